/*
 * Asks the user to confirm a deposit refund, showing the amount passed to setDeposit. Cancel
 * dismisses the dialog here. Confirm runs the listener the caller set with setPostListener, and
 * this class never dismisses on confirm.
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
 * 退还押金 对话框
 */

public class ReturnDepositDialog implements View.OnClickListener {
    //上下文
    private Activity activity;
    //控件
    private View view;

    private Dialog dialog;

    public ReturnDepositDialog(Activity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.dialog_return_deposit, null);
        dialog = Mdialog.createMyViewAndStyleDialog(activity, R.style.my_style_dialog, view);

        // Wiring cancel in the constructor means it works even if setPostListener is never called.
        ViewTools.setViewClickListener(view, R.id.cancel_btn, this);
    }

    public void setPostListener(View.OnClickListener clickListener) {
        ViewTools.setViewClickListener(view, R.id.post_btn, clickListener);
    }

    public void setDeposit(String deposit) {
        // The amount is shown as given, so the caller must add any formatting or unit text.
        ViewTools.setStringToTextView(view, R.id.deposit_text, deposit);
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
