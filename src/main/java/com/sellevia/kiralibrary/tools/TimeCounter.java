/*
 * Counts up on the main thread. setCountDown clears any pending tick, zeroes elapsed and posts
 * tick one second later. Each tick adds one to elapsed and reports it to the counting listener,
 * then either reports the finish once elapsed reaches seconds or posts itself again for the next
 * second. stopCountDown only removes the pending tick, leaving elapsed as it was.
 */
package com.sellevia.kiralibrary.tools;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts seconds on the main thread. setCountDown() starts from 0 and reports 1, 2, ... once a
 * second; after the given number of seconds it reports the finish and stops.
 */
public class TimeCounter {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int seconds;
    private int elapsed;
    private OnCountingListener countingListener;
    private CountDownFinishListener finishListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed++;
            if (countingListener != null) {
                countingListener.onCounting(elapsed);
            }
            // With seconds 3 the listener gets 1, 2 and 3, and the finish comes on the third tick;
            // with seconds 0 the first tick still reports 1 and then finishes.
            if (elapsed >= seconds) {
                if (finishListener != null) {
                    finishListener.onCountDownFinish();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TimeCounter(int seconds) {
        this.seconds = seconds;
    }

    public void setCountDown() {
        // Removing first keeps a restart from running two tick chains at once, which would count
        // twice a second.
        handler.removeCallbacks(tick);
        elapsed = 0;
        handler.postDelayed(tick, 1000);
    }

    public void stopCountDown() {
        handler.removeCallbacks(tick);
    }

    public void setOnCountingListener(OnCountingListener listener) {
        countingListener = listener;
    }

    public void setCountDownFinishListener(CountDownFinishListener listener) {
        finishListener = listener;
    }

    public interface OnCountingListener {
        void onCounting(int countingTime);
    }

    public interface CountDownFinishListener {
        void onCountDownFinish();
    }
}
