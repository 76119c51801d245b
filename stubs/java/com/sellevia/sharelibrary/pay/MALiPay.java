// Stand-in for the payment wrappers (billing): it never pays by itself (see README).
package com.sellevia.sharelibrary.pay;

import android.app.Activity;

/**
 * Stand-in for the Alipay wrapper. Alipay's SDK is not here, so each pay is answered unpaid
 * through onPayFail on the main thread, unless a test has called setAnswerPaidForTest(true).
 */
public class MALiPay {
    private static boolean answerPaid;
    private Activity activity;
    private PayCallback callback;

    /** For tests only: makes every later pay answer onPaySuccess (true) or onPayFail (false). */
    public static void setAnswerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public void initALiPay(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void pay(String orderInfo) {
        final boolean paid = answerPaid;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onPaySuccess();
                } else {
                    callback.onPayFail("支付宝不可用");
                }
            }
        });
    }

    public interface PayCallback {
        void onPaySuccess();

        void onPayWaiting();

        void onPayFail(String resultInfo);
    }
}
