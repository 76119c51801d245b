/*
 * Robolectric tests for paying a ride by each method, paying and refunding the deposit, and
 * sending a top-up order. Server state is prepared with post(...) calls and endedRide, and screens
 * are driven with click. Asynchronous outcomes are read back from ShadowLog: under the tag
 * "KiraLog" the app logs each request parameter as "params:..." and each reply as "onSuccess
 * result:...", which reply and logged search. Outcomes are confirmed by reading the trip status
 * and the wallet from the server before and after each step. The static
 * WXPayEntryActivity.isPaySuccess is set in one test and cleared after every test by resetFlags.
 */
package com.selletec.balancecar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.selletec.balancecar.activity.PayActivity;
import com.selletec.balancecar.activity.PayDepositActivity;
import com.selletec.balancecar.activity.PayResultActivity;
import com.selletec.balancecar.activity.ReturnDepositeResultActivity;
import com.selletec.balancecar.activity.my.RechargeActivity;
import com.selletec.balancecar.activity.my.WalletActivity;
import com.selletec.balancecar.pub.AppConstant;
import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends AppTestBase {
    /**
     * isPaySuccess is static, so a true value left by weChatAnswerClosesPayScreen would otherwise
     * make a later PayActivity act as already paid.
     */
    @After
    public void resetFlags() {
        WXPayEntryActivity.isPaySuccess = false;
    }

    /** WeChat and Alipay reach their stand-ins unpaid; the balance pays the ride. */
    @Test
    public void paysRideFromBalance() throws Exception {
        int id = riderUser();
        // The wallet is credited with 10.00 so the 3.00 fee can be paid from it, leaving 10.00 −
        // 3.00 = 7.00.
        payNotified(id, "1", "10.00");
        PayActivity pay = start(PayActivity.class, endedRide(id, "QR-BC0202")).get();
        assertEquals("3.00", text(pay, R.id.fee_text));
        assertEquals("00:00:00", text(pay, R.id.time_text));

        // Pays by WeChat. The SDK cannot deliver the request under Robolectric, so the failed
        // sendReq log line is the signal that the request was attempted.
        click(pay, R.id.wx_layout, R.id.post_btn);
        waitUntil(() -> logged("sendReq failed"));
        // The order reply carries the WeChat package. The SDK's init log must name the same appid,
        // so the app registers with the id the server sent.
        JSONObject pkg = new JSONObject(reply("prepayid")).getJSONObject("data")
                .getJSONObject("success").getJSONObject("package");
        assertTrue(logged("<init>, appId = " + pkg.getString("appid")));
        click(pay, R.id.alipay_layout, R.id.post_btn);
        waitForToast("支付失败");
        // Neither failed attempt may close the screen or set the flag, and status 2 shows the trip
        // is still unpaid.
        assertFalse(pay.isFinishing() || WXPayEntryActivity.isPaySuccess);
        assertEquals(2, tripStatus(id));

        // Only the balance method completes here: trip status moves from 2 to 3 and 3.00 is taken
        // from the 10.00.
        click(pay, R.id.balance_layout, R.id.post_btn);
        waitUntil(pay::isFinishing);
        assertPaid(pay);
        assertEquals(3, tripStatus(id));
        assertEquals("7.00", wallet(id).getString("money"));
    }

    /** The deposit answered unpaid, then counted once the payment service confirms its order. */
    @Test
    public void paysDeposit() throws Exception {
        int id = newUser();
        PayDepositActivity pay = start(PayDepositActivity.class, null).get();
        // The deposit amount arrives from the server. Paying before it loads is refused, as
        // refusesPaymentsThatCannotGoAhead shows.
        waitUntil(() -> "199".equals(text(pay, R.id.deposit_text)));
        click(pay, R.id.alipay_layout, R.id.post_btn);
        waitForToast("支付失败");
        // The logged Alipay order string, which contains out_trade_no=, is passed to notifyPaid,
        // which confirms the order on the server side.
        notifyPaid(reply("out_trade_no="));
        assertEquals(1, post("/user_api/userData", "userid", "" + id)
                .getJSONObject("data").getInt("foregift_has_payed"));
    }

    /** Wallet texts and records, reloaded once after a top-up; the deposit refunded with a picked reason. */
    @Test
    public void refundsDeposit() throws Exception {
        int id = riderUser();
        // 20.00 is credited before the wallet opens, so the first load already shows ¥20.00 and
        // two records, the newest first.
        payNotified(id, "1", "20.00");
        WalletActivity w = wallet();
        assertEquals("¥20.00", text(w, R.id.balance_text));
        assertEquals("199.00元", text(w, R.id.deposit_text));
        ListView records = w.findViewById(R.id.listview);
        assertEquals(2, records.getAdapter().getCount());
        TextView title = records.getAdapter().getView(0, null, records).findViewById(R.id.title_text);
        assertEquals("余额充值", title.getText().toString());

        // Opens the top-up screen. The credit is then made directly, and RESULT_OK is delivered as
        // if that screen had finished, which makes the wallet reload: 20.00 + 5.00 = 25.00 and one
        // more record.
        w.findViewById(R.id.title_right_text).performClick();
        payNotified(id, "1", "5.00");
        shadowOf(w).receiveResult(shadowOf(w).getNextStartedActivity(), Activity.RESULT_OK, null);
        waitUntil(() -> "¥25.00".equals(text(w, R.id.balance_text)));
        assertEquals(3, records.getAdapter().getCount());

        ListView reasons = reasons(w);
        // Picks the second of the four reasons. The position and id are both 1, matching the
        // adapter row.
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
        dialogView(R.id.post_btn).performClick();
        waitForToast("押金退还成功");
        assertEquals(ReturnDepositeResultActivity.class.getName(),
                shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        // A foregift_id of 0 on the server means the deposit record was removed by the refund.
        assertEquals(0, wallet(id).getInt("foregift_id"));
        // After the refund the wallet reloads: the deposit text changes and the refund adds a
        // fourth record.
        waitUntil(() -> "未缴纳".equals(text(w, R.id.deposit_text)));
        assertEquals(4, records.getAdapter().getCount());
    }

    /** The four amounts, and the Alipay order sent for the second one. */
    @Test
    public void sendsTopUpOrder() throws Exception {
        int id = newUser();
        RechargeActivity r = start(RechargeActivity.class, null).get();
        // The first tier's label shows that the tier list has loaded, so the remaining buttons can
        // be read at once.
        waitUntil(() -> "充¥10.00".equals(text(r, R.id.btn1)));
        assertEquals("充¥20.00 充¥50.00 充¥100.00",
                text(r, R.id.btn2) + " " + text(r, R.id.btn3) + " " + text(r, R.id.btn4));
        // Clearing the log first leaves only the recharge request's parameters, so their exact
        // order can be compared.
        ShadowLog.clear();
        click(r, R.id.btn2, R.id.alipay_layout, R.id.post_btn);
        waitForToast("支付失败");
        assertEquals(Arrays.asList("params:userid=" + id, "params:type=1", "params:pay_type=alipay",
                "params:money=20.00"), ShadowLog.getLogsForTag("KiraLog").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("params:")).collect(Collectors.toList()));
        // The order was only sent, never confirmed, so the wallet stays at 0.00.
        assertEquals("0.00", wallet(id).getString("money"));
    }

    /** WeChat's OK answer (to onResp: handleIntent refuses a non-WeChat intent) closes PayActivity. */
    @Test
    public void weChatAnswerClosesPayScreen() throws Exception {
        ActivityController<PayActivity> c = start(PayActivity.class, endedRide(riderUser(), "QR-BC0301"));
        // Pausing mirrors leaving for WeChat. The paid state is read when the screen resumes at
        // the end.
        c.pause();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Bundle extras = new Bundle();
        // errCode 0 marks success. The response is serialized into the extras that
        // WXPayEntryActivity receives.
        resp.toBundle(extras);
        WXPayEntryActivity wx = start(WXPayEntryActivity.class, new Intent().putExtras(extras)).get();
        // The SDK rejects the intent because it does not come from WeChat, so onResp is called
        // directly to deliver the answer.
        assertTrue(logged("handleIntent fail, intent not from weixin msg"));
        wx.onResp(resp);
        assertTrue(WXPayEntryActivity.isPaySuccess && wx.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Resuming PayActivity after the static flag was set makes it finish as paid and open the
        // result page.
        c.resume();
        assertPaid(c.get());
    }

    /** No refund without a reason; a short balance, a deposit amount and top-up tiers never loaded pay nothing. */
    @Test
    public void refusesPaymentsThatCannotGoAhead() throws Exception {
        int id = riderUser();
        reasons(wallet());
        // After the log is cleared, an empty KiraLog shows that pressing refund without a chosen
        // reason sent no request.
        ShadowLog.clear();
        dialogView(R.id.post_btn).performClick();
        assertEquals("请选择退押金原因", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("KiraLog").isEmpty());

        // Toasts are reset so the assertNull below proves the short-balance reply produced no
        // toast.
        ShadowToast.reset();
        // This user's wallet was never credited, so the balance cannot cover the fee, and the
        // server's refusal is read from the log.
        PayActivity pay = start(PayActivity.class, endedRide(id, "QR-BC0301")).get();
        click(pay, R.id.balance_layout, R.id.post_btn);
        waitUntil(() -> reply("余额不足") != null);
        assertFalse(pay.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, tripStatus(id));

        // With user id 0 the deposit request is refused by the server, so the amount never loads
        // and pressing pay closes the screen with a toast.
        AppConstant.USERID = 0;
        PayDepositActivity deposit = start(PayDepositActivity.class, null).get();
        waitUntil(() -> reply("请先登录") != null);
        click(deposit, R.id.post_btn);
        assertEquals("押金获取失败，请重新尝试！", ShadowToast.getTextOfLatestToast());
        assertTrue(deposit.isFinishing());
        RechargeActivity r = start(RechargeActivity.class, null).get();
        // The reply is awaited only so the screen has settled. The tier buttons stay without an
        // amount, and pressing one must not close the screen.
        waitUntil(() -> replies(MConnect.RECHARGE_IMF) > 0);
        click(r, R.id.btn1);
        assertFalse(r.isFinishing());
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume. A null intent builds it with
        // a default one.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Starts and ends a ride at the stand-in, unpaid; returns the intent for its pay screen. */
    private static Intent endedRide(int id, String qrcode) throws Exception {
        // Ends the ride through the same server calls the app makes: checkcar gives the order id,
        // scanCode with type 2 and cabinet GC02 gives a code, and endOrder closes the order with
        // both.
        startRide(id, qrcode);
        String order = post("/user_api/checkcar", "userid", "" + id).getString("order_id");
        String code = post("/user_api/scanCode", "userid", "" + id, "type", "2", "code", "GC02").getString("data");
        JSONObject end = post("/user_api/endOrder", "userid", "" + id, "order_id", order, "g_num", "GC02", "code", code);
        // A keepingTime of 00:00:00 is what paysRideFromBalance expects the time field to show.
        return new Intent(app(), PayActivity.class).putExtra("orderno", end.getString("orderno"))
                .putExtra("money", end.getString("money")).putExtra("keepingTime", "00:00:00");
    }

    private static WalletActivity wallet() {
        WalletActivity w = start(WalletActivity.class, null).get();
        // Only a loaded deposit amount ends in 元, such as 199.00元, so this waits for the first
        // wallet reply. It would not return once the deposit shows 未缴纳.
        waitUntil(() -> text(w, R.id.deposit_text).endsWith("元"));
        return w;
    }

    /** Opens the refund dialogs up to the loaded reason list. */
    private static ListView reasons(WalletActivity w) {
        // The first dialog asks for confirmation, and its post button opens a second dialog
        // holding the reason list, which loads asynchronously with four rows.
        w.findViewById(R.id.deposit_layout).performClick();
        dialogView(R.id.post_btn).performClick();
        ListView reasons = (ListView) dialogView(R.id.listview);
        waitUntil(() -> reasons.getAdapter().getCount() == 4);
        return reasons;
    }

    private static void assertPaid(Activity pay) {
        // A paid screen returns RESULT_OK and starts PayResultActivity.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(PayResultActivity.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    private static JSONObject wallet(int id) throws Exception {
        return post("/user_api/myWallet", "userid", "" + id).getJSONObject("data");
    }

    private static int tripStatus(int id) throws Exception {
        // Reads the status of the first trip in the server's list. The callers rely on it being
        // the trip just ended.
        return post("/user_api/myTrips", "userid", "" + id).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getInt("status");
    }

    private static boolean logged(String text) {
        // Searches all tags, not just KiraLog, because SDK lines such as sendReq failures come
        // from other tags.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    /** The first reply the app logged that contains the text, or null. */
    private static String reply(String text) {
        // substring(17) strips the 17-character prefix "onSuccess result:".
        return ShadowLog.getLogsForTag("KiraLog").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("onSuccess result:") && m.contains(text))
                .map(m -> m.substring(17)).findFirst().orElse(null);
    }

    private static void click(Activity a, int... ids) {
        // Clicks in the given order, so a payment method is chosen before post_btn is pressed.
        for (int id : ids) {
            a.findViewById(id).performClick();
        }
    }
}
