/*
 * Shows the deposit-return result screen. It sets only the back button and title, with no
 * clickable views and no request started here. success() still handles a MConnect.SEND_MESSAGE
 * reply by showing the server msg, and all codes also reach the base class.
 */
package com.selletec.balancecar.activity;

import android.os.Bundle;
import android.view.View;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.base.MyActivityBase;
import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.pub.result.Result;
import com.sellevia.kiralibrary.tools.MGson;

/**
 * Description:<操作><br>
 */

public class ReturnDepositeResultActivity extends MyActivityBase {
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_return_deposit_result);
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("押金退还");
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
        }
        super.onClick(view);
    }

    @Override
    public void success(int requestCode,String result) {
        switch (requestCode){
            // A request 1 reply is shown as the server msg toast. A reply that fails to parse shows
            // the data-error toast instead.
            case MConnect.SEND_MESSAGE:
                try{
                    dismissDialog();
                    Result parseResult = MGson.fromJson(result,Result.class);
                    // No code check comes before the toast, so a failed reply shows its msg the
                    // same way as a successful one.
                    showShortToast(parseResult.getMsg());
                }catch (Exception e){
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
        }
        super.success(requestCode,result);
    }

}
