/*
 * Shows the user agreement as HTML. initData requests it, and success sets the title from the
 * reply and loads the returned markup into the WebView when the code is 1. Any exception while
 * parsing or filling the view shows the data-error toast.
 */
package com.selletec.balancecar.activity.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.base.MyActivityBase;
import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.pub.result.AgreementResult;
import com.sellevia.kiralibrary.tools.MGson;

public class AgreementActivity extends MyActivityBase{

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_agreement);
    }

    @Override
    public void initModule() {
        // No title is set here; it comes from the reply in success.
        setBackBtn();
    }

    @Override
    public void initData() {
        showDialog();
        connect.getAgreement(this);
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
            case MConnect.AGREEMENT:
                // Closed before parsing, so a bad reply does not leave the dialog showing.
                dismissDialog();
                try {
                    AgreementResult parseResult = MGson.fromJson(result, AgreementResult.class);
                    // Other codes leave the page blank and show no message.
                    if (parseResult.getCode() == 1) {
                        AgreementResult.DataBean data = parseResult.getData();
                        setMyTitle(data.getTitle());
                        WebView webView = findViewById(R.id.webview);
                        WebSettings settings = webView.getSettings();
                        // Together these two settings lay the page out at its viewport width and
                        // then zoom out so that the whole width fits the screen.
                        settings.setUseWideViewPort(true);
                        settings.setLoadWithOverviewMode(true);

                        // 支持JavaScript
                        settings.setJavaScriptEnabled(true);
                        // 不使用缓存
                        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                        // 滚动条覆盖在内容之上
                        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                        webView.setFocusable(true); // 使页面获取焦点

                        // getVal() holds the markup itself, not a URL. With a base URL the markup is
                        // taken as it is, so a '%' or '#' in it is not read as URL encoding.
                        webView.loadDataWithBaseURL(null, data.getVal(), "text/html", "utf-8", null);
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
