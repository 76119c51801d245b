package com.selletec.balancecar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selletec.balancecar.activity.MessageActivity;
import com.selletec.balancecar.activity.MessageDetailActivity;
import com.selletec.balancecar.activity.my.MyServiceActivity;
import com.selletec.balancecar.activity.my.MyServiceDetailActivity;
import com.selletec.balancecar.activity.my.MyTravelActivity;
import com.selletec.balancecar.activity.my.MyTravelDetailActivity;
import com.selletec.balancecar.pub.connect.MConnect;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ListsTest extends AppTestBase {
    /** A ridden trip is listed; tapping it opens its detail with scooter, fee and status. */
    @Test
    public void tripListAndDetail() throws Exception {
        // riderUser passes the real-name check and pays the deposit, so this user can start a
        // ride.
        int id = riderUser();
        String user = "" + id;
        startRide(id, "QR-BC0302");
        // To end the ride, checkcar gives the open order id and scanCode with type 2 and GC03
        // gives a code. endOrder then takes both, along with g_num GC03.
        String order = post("/user_api/checkcar", "userid", user).getString("order_id");
        String code = post("/user_api/scanCode", "userid", user, "type", "2", "code", "GC03").getString("data");
        post("/user_api/endOrder", "userid", user, "order_id", order, "g_num", "GC03", "code", code);

        Activity a = Robolectric.buildActivity(MyTravelActivity.class).setup().get();
        // The user is new, so the list holds exactly one row, the trip that just ended.
        Intent detail = tap(a, 0, 1, MyTravelDetailActivity.class);
        Activity d = Robolectric.buildActivity(MyTravelDetailActivity.class, detail).setup().get();
        // The expected detail shows the scooter code without its QR- prefix, a fee of 3.00 and the
        // completed-but-unpaid status.
        assertEquals("BC0302|¥ 3.00|已完成未支付", text(d, R.id.car_num_text) + "|" + text(d, R.id.fee_text)
                + "|" + text(d, R.id.status_text));
    }

    /** 联系客服 shows the call dialog and calls the number; another entry opens its detail page. */
    @Test
    public void serviceListCallAndDetail() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity a = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
        // Row 3 of four is the 联系客服 entry, which opens a dialog instead of a screen, so no next
        // activity is checked.
        tap(a, 3, 4, null);
        assertEquals("4008001234", ((TextView) dialogView(R.id.content_text)).getText().toString());
        // Clicking post_btn should start an ACTION_CALL Intent for the number the dialog showed.
        dialogView(R.id.post_btn).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:4008001234", call.getAction() + " " + call.getData());

        // The same list is used again, and its row 0 opens MyServiceDetailActivity.
        Intent detail = tap(a, 0, 4, MyServiceDetailActivity.class);
        Activity d = Robolectric.buildActivity(MyServiceDetailActivity.class, detail).setup().get();
        assertEquals("如何租车？", text(d, R.id.title_text));
        assertEquals("完成实名认证并缴纳押金后，在首页点击扫码用车，扫描车身上的二维码即可开锁。", text(d, R.id.content_text));
    }

    /** A message is listed and each pull refreshes it; its detail shows the text and the read is held by the server. */
    @Test
    public void messageListAndDetailMarksRead() throws Exception {
        // A 10.00 recharge of type 1 for a new user is expected to leave exactly one message.
        int id = newUser();
        payNotified(id, "1", "10.00");
        Activity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        Intent detail = tap(a, 0, 1, MessageDetailActivity.class);
        // Clearing the log resets replies(), so the counts below cover only the pulls and not the
        // first load.
        ShadowLog.clear();
        for (int pulls = 1; pulls <= 2; pulls++) {
            View layout = a.findViewById(R.id.smart_layout);
            // A down at y 0 and an up at y 1000 make a downward drag on the refresh layout; obtain
            // takes downTime, eventTime, action, x, y and metaState.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000, 0));
            // n copies pulls because the lambda needs an effectively final value. Waiting for n
            // replies makes sure each pull sent one more MESSAGE_LIST request.
            long n = pulls;
            waitUntil(() -> replies(MConnect.MESSAGE_LIST) == n);
        }
        // After two refreshes there is still one row, so a refresh replaces the list instead of
        // adding to it.
        assertEquals(1, ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount());
        Activity d = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        assertEquals("您已成功充值10.00元", text(d, R.id.content_text));
        waitForToast("已读");
        JSONObject notice = post("/user_api/notice", "userid", "" + id).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0);
        assertEquals(1, notice.getInt("status"));
    }

    /** Waits for the list's rows, taps one and returns the screen it started (checked if given). */
    private static Intent tap(Activity a, int row, int rows, Class<?> next) {
        ListView list = a.findViewById(R.id.listview);
        // The looper is idled until the adapter has exactly rows items, so any other count fails
        // by timeout.
        waitUntil(() -> list.getAdapter().getCount() == rows);
        // The row view is built by getView outside the ListView's layout and then clicked, so this
        // depends on the row having its own click listener; an OnItemClickListener on the ListView
        // would not be reached.
        list.getAdapter().getView(row, null, list).performClick();
        if (next == null) {
            return null;
        }
        // getNextStartedActivity takes the oldest Intent started from a that has not yet been
        // read.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(next.getName(), started.getComponent().getClassName());
        return started;
    }
}
