/*
 * Shows an about page. initData opens the loading dialog and requests the about content, and
 * success fills the background image and the content text from the reply when its code is 1.
 */
package com.selletec.balancecar.activity.my;

import android.os.Bundle;
import android.view.View;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.base.MyActivityBase;
import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.pub.result.AboutResult;
import com.sellevia.kiralibrary.tools.MGson;
import com.sellevia.kiralibrary.tools.ViewTools;

public class AboutActivity extends MyActivityBase {

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("关于我们");
    }

    @Override
    public void initData() {
        showDialog();
        connect.getAbout(this);
    }

    @Override
    public void setSpecialListener() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
        super.onClick(v);
    }

    @Override
    public void success(int requestCode, String result) {
        switch (requestCode) {
            case MConnect.ABOUT:
                // Closed before the try, so the dialog goes away even when parsing fails.
                dismissDialog();
                try {
                    AboutResult parseResult = MGson.fromJson(result, AboutResult.class);
                    // Only code 1 updates the view; other codes leave the layout as it is and show
                    // no message. A null data object throws inside the try and ends in the
                    // data-error toast.
                    if (parseResult.getCode() == 1) {
                        AboutResult.DataBean data = parseResult.getData();
                        fb.display(findViewById(R.id.bg_img), data.getPic());
                        ViewTools.setStringToTextView(this, R.id.content_text, data.getContent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
        }
        super.success(requestCode, result);
    }
}
