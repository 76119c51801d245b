/*
 * Shows one service entry. onCreateView reads the title and content strings from bundle, and
 * initModule puts them into the title bar and content_text, so both must be set before initModule
 * runs. success parses a MY_SERVICE reply as PersonImfResult.
 */
package com.selletec.balancecar.activity.my;

import android.os.Bundle;
import android.view.View;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.base.MyActivityBase;
import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.pub.result.PersonImfResult;
import com.sellevia.kiralibrary.tools.MGson;
import com.sellevia.kiralibrary.tools.ViewTools;

public class MyServiceDetailActivity extends MyActivityBase {

    private String title;
    private String content;
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_service_detail);
        // A missing key gives null here, which is passed on as is to the title and the text view.
        title = bundle.getString("title");
        content = bundle.getString("content");
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle(title);
        ViewTools.setStringToTextView(this, R.id.content_text, content);
    }

    @Override
    public void initData() {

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
            case MConnect.MY_SERVICE:
                // Closed before the try, so a parse failure still clears the dialog before the
                // data-error toast.
                dismissDialog();
                try {
                    PersonImfResult parseResult = MGson.fromJson(result, PersonImfResult.class);
                    if (parseResult.getCode() == 1) {
                        parseResult.getData();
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
