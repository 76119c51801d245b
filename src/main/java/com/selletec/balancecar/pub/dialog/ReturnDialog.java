/*
 * Shows the vehicle in use and a running hh:mm:ss clock of how long it has been in use, started
 * from a timestamp by setCountDown. A Timer thread adds one to the shared sec field each second
 * and posts an empty message. The Handler then formats sec and writes it to the time text. The
 * timer keeps running until stopCountDown cancels it, so call that before the dialog or activity
 * goes away.
 */
package com.selletec.balancecar.pub.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.selletec.balancecar.R;
import com.sellevia.kiralibrary.style.Mdialog;
import com.sellevia.kiralibrary.tools.UsualTools;
import com.sellevia.kiralibrary.tools.ViewTools;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 还车 对话框
 */

public class ReturnDialog implements View.OnClickListener {
    //上下文
    private Activity activity;
    //控件
    private View view;

    private Dialog dialog;

    private Timer timer;

    private TimerTask task;

    private long sec;


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Splits sec into parts: 3725 gives hour 1, min 2 and lSec 5, shown as "01:02:05".
            // Hours over 99 print in full.
            int hour = (int) (sec / 60 / 60);
            int min = (int) ((sec - hour * 60 * 60) / 60);
            int lSec = (int) (sec - hour * 60 * 60 - min * 60);

            String hourS = "" + hour;
            String minS = "" + min;
            String secS = "" + lSec;

            if (hourS.length() == 1) {
                hourS = "0" + hourS;
            }

            if (minS.length() == 1) {
                minS = "0" + minS;
            }

            if (secS.length() == 1) {
                secS = "0" + secS;
            }

            ViewTools.setStringToTextView(view, R.id.time_text, hourS + ":" + minS + ":" + secS);
            super.handleMessage(msg);
        }
    };

    public ReturnDialog(Activity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.dialog_return, null);
        dialog = Mdialog.createMyViewAndStyleDialog(activity, R.style.my_style_dialog, view);
    }

    public void setCarNum(String string) {
        ViewTools.setStringToTextView(view, R.id.car_num_text, "正在用车  " + string);
    }

    public void setCountDown(long time) {
        // A 13-digit value is taken as milliseconds and divided by 1000, and any other length is
        // used as seconds.
        if (("" + time).length() == 13) {
            time = time / 1000;
        }

        long cTime = System.currentTimeMillis();
        if (("" + cTime).length() == 13) {
            cTime = cTime / 1000;
        }
        sec = cTime - time;
        UsualTools.showPrintMsg("sec:" + sec);
        /*新建定时器，每秒执行一次，使sec累加*/
        if (timer != null && task != null) {
            task.cancel();
            timer.cancel();

            task = null;
            timer = null;
        }

        timer = new Timer();

        task = new TimerTask() {
            @Override
            public void run() {
                // The first run has no delay and raises sec before posting, so the first value
                // shown is one more than the computed difference.
                sec += 1;
                handler.sendEmptyMessage(0);
            }
        };
        timer.schedule(task, 0, 1000);
    }

    public void stopCountDown() {
        if (timer != null && task != null) {
            task.cancel();
            timer.cancel();

            task = null;
            timer = null;
        }
    }


    public void setPostContent(String content) {
        ViewTools.setStringToButton(view, R.id.post_btn, content);
    }

    public void setPostListener(View.OnClickListener clickListener) {
        ViewTools.setViewClickListener(view, R.id.post_btn, clickListener);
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
