/*
 * Shows the full text of one message passed in from the list and, on opening, tells the server the
 * message was read; the server's reply text appears as a toast.
 */
package com.selletec.balancecar.activity;

import android.os.Bundle;
import android.view.View;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.MessageListResult;
import com.selletec.balancecar.pub.base.MyActivityBase;
import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.pub.result.Result;
import com.sellevia.kiralibrary.tools.MGson;
import com.sellevia.kiralibrary.tools.ViewTools;

public class MessageDetailActivity extends MyActivityBase {

    private MessageListResult.DataBean.ListBean data;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_detail);
        // The message is read from the bundle here, ahead of initModule, which uses its text, and
        // initData, which uses its id.
        data = (MessageListResult.DataBean.ListBean) bundle.getSerializable("data");
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("消息");
        ViewTools.setStringToTextView(this, R.id.content_text, data.getText());
    }

    @Override
    public void initData() {
        // Marks this message id as read. The reply comes back as request code 28.
        connect.readMessage(data.getId(), this);
    }

    @Override
    public void setSpecialListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_btn:
                entrance.toPayResultActivity();
                break;
        }
        super.onClick(v);
    }

    @Override
    public void success(int requestCode, String result) {
        switch (requestCode) {
            case MConnect.READ_MESSAGE:
                try {
                    dismissDialog();
                    Result parseResult = MGson.fromJson(result, Result.class);
                    // The server's msg is shown whether or not the read succeeded; a reply that
                    // fails to parse shows the data error toast instead.
                    showShortToast(parseResult.getMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;

        }
        super.success(requestCode, result);
    }
}
