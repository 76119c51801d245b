/*
 * Shows the verified name and ID number fetched from the server, under a transparent status bar,
 * with its own back button that closes the screen.
 */
package com.selletec.balancecar.activity.my.auth;

import android.os.Bundle;
import android.view.View;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.base.MyActivityBase;
import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.pub.result.AuthDetailResult;
import com.sellevia.kiralibrary.tools.MGson;
import com.sellevia.kiralibrary.tools.StatusBarUtil;
import com.sellevia.kiralibrary.tools.ViewTools;

public class AuthDetailActivity extends MyActivityBase {

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // Made transparent before the layout is set.
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_auth_detail);
    }

    @Override
    public void initModule() {
        ViewTools.setViewClickListener(this, R.id.title_left_btn, this);
    }

    @Override
    public void initData() {
        showDialog();
        // The reply is handled in success under AUTH_DETAIL, and the fields are filled only when
        // its code is 1.
        connect.getAuthDetail(this);
    }

    @Override
    public void setSpecialListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
        }
        super.onClick(view);
    }

    @Override
    public void success(int requestCode, String json) {
        switch (requestCode) {
            case MConnect.AUTH_DETAIL:
                // Dismissed before parsing so the progress dialog closes even when parsing throws.
                dismissDialog();
                try {
                    AuthDetailResult result = MGson.fromJson(json, AuthDetailResult.class);
                    if (result.getCode() == 1) {
                        AuthDetailResult.DataBean dataBean = result.getData();
                        ViewTools.setStringToTextView(this, R.id.name_text, dataBean.getName());
                        ViewTools.setStringToTextView(this, R.id.id_num_text, dataBean.getCard());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
        }
        super.success(requestCode, json);
    }
}
