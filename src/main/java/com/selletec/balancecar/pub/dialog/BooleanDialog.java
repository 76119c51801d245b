/*
 * Builds a two-button confirmation dialog from one inflated view. Cancel is wired here to dismiss,
 * while the confirm action comes from the caller through setPostListener. Text set through
 * setBusinessType or setContent goes to that same view, so it can be changed before or after show.
 */
package com.selletec.balancecar.pub.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.selletec.balancecar.R;
import com.sellevia.kiralibrary.style.Mdialog;
import com.sellevia.kiralibrary.tools.ViewTools;

/**
 * 确认对话框
 */

public class BooleanDialog implements View.OnClickListener {
    //上下文
    private Activity activity;
    //控件
    private View view;

    private Dialog dialog;

    public BooleanDialog(Activity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.dialog_boolean, null);
        dialog = Mdialog.createMyViewAndStyleDialog(activity, R.style.my_style_dialog, view);

        // Only cancel gets a listener here. The confirm button does nothing until setPostListener
        // is called, and this class never dismisses on confirm.
        ViewTools.setViewClickListener(view, R.id.cancel_btn, this);
    }

    public void setPostListener(View.OnClickListener clickListener) {
        ViewTools.setViewClickListener(view, R.id.post_btn, clickListener);
    }

    /**
     * 设置所属业务 2开锁 3客服电话
     */
    public void setBusinessType(int type) {
        // Type 2 fills the message and button text, and type 3 fills the title and button text.
        // Any other value leaves the layout as inflated.
        switch (type) {
            case 2:
                ViewTools.setVisible(view, R.id.title_text);
                ViewTools.setStringToTextView(view, R.id.content_text, "是否确认开锁？");
                ViewTools.setStringToButton(view, R.id.post_btn, "确定");
                break;
            case 3:
                ViewTools.setVisible(view, R.id.title_text);
                ViewTools.setStringToTextView(view, R.id.title_text, "客服电话");
                ViewTools.setStringToButton(view, R.id.post_btn, "拨打");
                break;
        }
    }

    public void setContent(String string) {
        ViewTools.setStringToTextView(view, R.id.content_text, string);
    }

    public String getContent() {
        return ViewTools.getStringFromTextView(view, R.id.content_text);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
        }
    }
}
