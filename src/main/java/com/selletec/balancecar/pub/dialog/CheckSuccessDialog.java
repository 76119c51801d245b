/*
 * Shows a waiting dialog with a seconds number. The timing lives in a TimeCounter built here, and
 * the start, stop and listener methods pass straight through to it. The number only changes when
 * setTime is called, because nothing in this class calls it.
 */
package com.selletec.balancecar.pub.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.selletec.balancecar.R;
import com.sellevia.kiralibrary.style.Mdialog;
import com.sellevia.kiralibrary.tools.TimeCounter;
import com.sellevia.kiralibrary.tools.ViewTools;

/**
 * 倒计时等待对话框
 */

public class CheckSuccessDialog implements View.OnClickListener {
    //上下文
    private Activity activity;
    //控件
    private View view;
    //对话框
    private Dialog dialog;
    //计时器
    private TimeCounter counter;

    public CheckSuccessDialog(Activity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.dialog_check_success, null);
        dialog = Mdialog.createMyViewAndStyleDialog(activity, R.style.my_style_dialog, view);

        // setTime subtracts from the same 60, so change both together.
        counter = new TimeCounter(60);
    }

    //倒计时
    public void setCountDown() {
        counter.setCountDown();
    }

    public void stopCountDown() {
        counter.stopCountDown();
    }

    //计时回调
    public void setOnCountingListener(TimeCounter.OnCountingListener listener) {
        counter.setOnCountingListener(listener);
    }

    //到点回调
    public void setCountDownFinishListener(TimeCounter.CountDownFinishListener listener) {
        counter.setCountDownFinishListener(listener);
    }

    public void setTime(int time) {
        // Turns an elapsed count into seconds left. Time 15 shows "45", and a time above 60 shows
        // a negative number.
        ViewTools.setStringToTextView(view, R.id.time_text, "" + (60 - time));
    }

    public void setContent(String text) {
        ViewTools.setStringToTextView(view, R.id.wait_text, text);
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
        }
    }
}
