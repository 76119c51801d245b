/*
 * Wraps a single-line input dialog. Cancel dismisses it here, the confirm action comes from the
 * caller via setPostListener, and the caller reads the typed text with getContent. The view is
 * inflated once, so the field keeps its text across show and dismiss, and clearContent resets it
 * for reuse.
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
 * 单行编辑框对话框
 */

public class EditDialog implements View.OnClickListener {
    //上下文
    private Activity activity;
    //控件
    private View view;

    private Dialog dialog;

    public EditDialog(Activity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.dialog_edit, null);
        dialog = Mdialog.createMyViewAndStyleDialog(activity, R.style.my_style_dialog, view);

        // Only cancel closes the dialog here, so the caller's post listener must dismiss it
        // itself.
        ViewTools.setViewClickListener(view, R.id.cancel_btn, this);
    }

    public void setPostListener(View.OnClickListener clickListener) {
        ViewTools.setViewClickListener(view, R.id.post_btn, clickListener);
    }

    public void setTitle(String string) {
        ViewTools.setStringToTextView(view, R.id.title_text, string);
    }


    public String getContent() {
        // Reads the edit field, not the title set by setTitle.
        return ViewTools.getStringFromEdittext(view, R.id.content_edit);
    }

    public void clearContent() {
        ViewTools.setStringToEditText(view, R.id.content_edit, "");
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
