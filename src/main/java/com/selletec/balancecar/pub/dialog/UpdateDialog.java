/*
 * Wraps a styled dialog around one inflated layout. The constructor inflates the view and builds
 * the dialog, setData fills four text views, and show and dismiss toggle it. The cancel button is
 * handled by this class's own onClick, while the post button has no listener until setPostListener
 * is called.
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
 * 版本更新对话框
 */

public class UpdateDialog implements View.OnClickListener {
    //上下文
    private Activity activity;
    //控件
    private View view;

    /**
     * Built once in the constructor around the same view that setData writes to, so data can be
     * set before or after show.
     */
    private Dialog dialog;

    /**
     * Cancel is wired here. The post button needs setPostListener.
     */
    public UpdateDialog(Activity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
        dialog = Mdialog.createMyViewAndStyleDialog(activity, R.style.my_style_dialog, view);

        ViewTools.setViewClickListener(view, R.id.cancel_btn, this);
    }

    /**
     * Works at any time after construction, because the view already exists.
     */
    public void setPostListener(View.OnClickListener clickListener) {
        ViewTools.setViewClickListener(view, R.id.post_btn, clickListener);
    }

    public void setData(String title, String content, String version, String size) {
        ViewTools.setStringToTextView(view, R.id.title_text, title);
        ViewTools.setStringToTextView(view, R.id.content_text, content);
        // Adds a V in front, so version "1.2.0" reads "V1.2.0".
        ViewTools.setStringToTextView(view, R.id.ver_text, "V" + version);
        ViewTools.setStringToTextView(view, R.id.size_text, size);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Only cancel_btn is handled here; clicks from any other id fall through and do nothing.
        switch (view.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
        }
    }
}
