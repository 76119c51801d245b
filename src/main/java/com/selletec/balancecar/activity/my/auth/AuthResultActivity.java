/*
 * Shows the outcome of identity verification from a boolean passed in the start bundle. A failure
 * swaps in the fail layout with a button that closes the screen. Going back after a success
 * reports RESULT_OK to the caller.
 */
package com.selletec.balancecar.activity.my.auth;

import android.os.Bundle;
import android.view.View;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.base.MyActivityBase;
import com.sellevia.kiralibrary.tools.ViewTools;

public class AuthResultActivity extends MyActivityBase{

    private boolean isSuccess;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auth_result);
        // Bundle.getBoolean returns false when the key is missing, so a missing flag shows the
        // failure layout.
        isSuccess = bundle.getBoolean("isSuccess");
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("实名认证");

        // Only the failure case changes visibility; a success shows the layout as inflated.
        if (!isSuccess){
            ViewTools.setGone(this,R.id.auth_success_layout);
            ViewTools.setVisible(this,R.id.auth_fail_layout);

            ViewTools.setViewClickListener(this,R.id.post_btn,this);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setSpecialListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_left_btn:
                // RESULT_OK is reported only after a success.
                if (isSuccess){
                    setResult(RESULT_OK);
                }
                finish();
                break;
            // Closes without setting a result; unlike the other screens, this onClick never calls
            // super.
            case R.id.post_btn:
                finish();
                break;
        }
    }
}
