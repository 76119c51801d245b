/*
 * Robolectric tests for the home map: the site page opened from a marker, scanning a scooter to
 * unlock it, returning it to a cabinet to end the ride, and the order of checks before a scan may
 * start. main builds MainActivity at one fixed location and waits until markers and the profile
 * reply are in. The camera preview is fed a generated QR frame, and dialog contents are read
 * through dialogView and dialogText. Tests drive the gate branches by writing the static
 * AppConstant fields directly.
 */
package com.selletec.balancecar;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selletec.balancecar.activity.MainActivity;
import com.selletec.balancecar.activity.PayActivity;
import com.selletec.balancecar.activity.PayDepositActivity;
import com.selletec.balancecar.activity.SiteActivity;
import com.selletec.balancecar.activity.ZxingActivity;
import com.selletec.balancecar.activity.login.LoginActivity;
import com.selletec.balancecar.activity.my.auth.AuthActivity;
import com.selletec.balancecar.pub.AppConstant;
import com.selletec.balancecar.pub.connect.MConnect;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RideTest extends AppTestBase {
    /** A marker tap opens the site page with its name, address, count and scooters. */
    @Test
    public void markerOpensSitePage() throws Exception {
        newUser();
        MainActivity main = main();
        ((MapView) main.findViewById(R.id.map)).getChildAt(0).performClick();
        Intent intent = next(main, SiteActivity.class);
        // The expected site data comes from the same server reply the page uses, site id 1.
        JSONObject data = post("/user_api/siteInfo", "id", "1").getJSONObject("data");
        JSONArray cars = data.getJSONArray("car");
        SiteActivity site = Robolectric.buildActivity(SiteActivity.class, intent).setup().get();
        ListView list = site.findViewById(R.id.listview);
        // The list fills asynchronously, so it is polled until it holds one row per car in the
        // reply.
        waitUntil(() -> list.getAdapter().getCount() == cars.length());
        assertEquals("市民中心站", text(site.findViewById(R.id.name_text)));
        assertEquals(data.getJSONObject("site").getString("address"), text(site.findViewById(R.id.address_text)));
        // The count line is built from the car count: for example, three cars give 设备（3台）.
        assertEquals("设备（" + cars.length() + "台）", text(site.findViewById(R.id.num_text)));
        for (int i = 0; i < cars.length(); i++) {
            assertEquals(cars.getJSONObject(i).getString("macno"),
                    text(list.getAdapter().getView(i, null, list).findViewById(R.id.num_text)));
        }
    }

    /** Scan a scooter, confirm, the unlock check counts and polls, then the ride dialog runs. */
    @Test
    public void scanUnlocksAndShowsRide() throws Exception {
        riderUser();
        MainActivity main = main();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.scan_layout).performClick();
        Intent scan = next(main, ZxingActivity.class);
        ZxingActivity zxing = Robolectric.buildActivity(ZxingActivity.class, scan).setup().get();
        // The scanner fragment keeps its Camera in a private field named camera, which is read by
        // reflection to reach its preview callback.
        Camera camera = ReflectionHelpers.getField(
                zxing.getSupportFragmentManager().findFragmentById(R.id.fl_my_container), "camera");
        // Decoding a single frame is enough for the scanner to finish with its result.
        shadowOf(camera).invokePreviewCallback(qrFrame(camera, "QR-BC0101"));
        assertTrue(zxing.isFinishing());
        // The scanner's result intent is delivered to main as its activity result, which is how
        // the app receives the scan in normal use.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(zxing).getResultIntent());
        waitUntil(() -> "是否确认开锁？".equals(dialogText(R.id.content_text)));
        dialogView(R.id.post_btn).performClick();
        waitUntil(() -> dialogView(R.id.wait_text) != null);
        // The unlock wait counts down from 60: one tick shows 59. Four more ticks let the poll see
        // the unlock, and the ride dialog then shows the car number.
        assertEquals("60", dialogText(R.id.time_text));
        tick(1);
        assertEquals("59", dialogText(R.id.time_text));
        tick(4);
        waitUntil(() -> "正在用车  BC0101".equals(dialogText(R.id.car_num_text)));
        // The ride clock must read as HH:MM:SS and have started, so 00:00:00 is excluded.
        waitUntil(() -> dialogText(R.id.time_text).matches("\\d\\d:\\d\\d:\\d\\d")
                && !dialogText(R.id.time_text).equals("00:00:00"));
    }

    /** A ride restored at start gets its order id; scan the cabinet, the return is polled, the ride ends and pay opens. */
    @Test
    public void returnEndsRideAndOpensPay() throws Exception {
        int id = riderUser();
        startRide(id, "QR-BC0102");
        MainActivity main = main();
        // A ride already in progress when main opens is restored by the CHECK_UNLOCK_SUCCESS
        // reply, whose dialog offers the cabinet scan.
        waitUntil(() -> replies(MConnect.CHECK_UNLOCK_SUCCESS) > 0);
        Dialog ride = ShadowDialog.getLatestDialog();
        assertEquals("扫一扫开柜", text(ride.findViewById(R.id.post_btn)));
        ride.findViewById(R.id.post_btn).performClick();
        Intent scan = next(main, ZxingActivity.class);
        // Instead of decoding a camera frame again, the cabinet code GC01 is handed back as the
        // scan result.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "GC01"));
        waitUntil(() -> "等候还车".equals(dialogText(R.id.wait_text)));
        // Five ticks let the return poll run until the end-ride button appears.
        tick(5);
        waitUntil(() -> "结束用车".equals(text(ride.findViewById(R.id.post_btn))));
        ride.findViewById(R.id.post_btn).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent pay = next(main, PayActivity.class);
        // The home reply after the ride ends shows car_status 2 and the order number the pay
        // screen was opened with.
        JSONObject now = post("/user_api/home", "userid", "" + id, "lat", "22.5431", "lng", "114.0579")
                .getJSONObject("data");
        assertEquals(2, now.getInt("car_status"));
        assertEquals(now.getJSONObject("dataNow").getString("orderno"), pay.getStringExtra("orderno"));
        assertEquals("3.00", pay.getStringExtra("money"));
        assertTrue(pay.getStringExtra("keepingTime").matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    /** The scan gates in order: login, check pending, not checked, deposit, riding, unpaid. */
    @Test
    public void scanGatesInOrder() throws Exception {
        int id = riderUser();
        MainActivity main = main();
        View scan = main.findViewById(R.id.scan_layout);
        // Each gate is met by changing one static field, so the next click reaches the next
        // branch: user id 0 sends the user to login, AUTH 3 gives the pending-check toast, AUTH 0
        // opens the real-name page, and FOREGIFI 0 asks about the deposit.
        AppConstant.USERID = 0;
        scan.performClick();
        next(main, LoginActivity.class);
        AppConstant.USERID = id;
        AppConstant.AUTH = 3;
        scan.performClick();
        assertEquals("实名认证正在审核，请稍等...", ShadowToast.getTextOfLatestToast());
        AppConstant.AUTH = 0;
        scan.performClick();
        next(main, AuthActivity.class);
        AppConstant.AUTH = 1;
        AppConstant.FOREGIFI = 0;
        scan.performClick();
        assertEquals("您还未缴纳押金，是否前往缴纳？", dialogText(R.id.content_text));
        dialogView(R.id.post_btn).performClick();
        next(main, PayDepositActivity.class);

        startRide(id, "QR-BC0103");
        MainActivity riding = main();
        // The restored ride dialog is dismissed first, so the scan click must reopen it by itself.
        ShadowDialog.getLatestDialog().dismiss();
        riding.findViewById(R.id.scan_layout).performClick();
        assertEquals("正在用车  BC0103", dialogText(R.id.car_num_text));

        String u = "" + id;
        String order = post("/user_api/checkcar", "userid", u).getString("order_id");
        String code = post("/user_api/scanCode", "userid", u, "type", "2", "code", "GC01").getString("data");
        // The ride is ended on the server only, so a fresh main finds an unpaid order.
        post("/user_api/endOrder", "userid", u, "order_id", order, "g_num", "GC01", "code", code);
        MainActivity unpaid = main();
        // The fresh screen opens the pay page by itself on load. A scan click then opens it again
        // with a toast.
        next(unpaid, PayActivity.class);
        unpaid.findViewById(R.id.scan_layout).performClick();
        assertTrue(next(unpaid, PayActivity.class).getStringExtra("keepingTime").matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("请先完成支付", ShadowToast.getTextOfLatestToast());
    }

    /** MainActivity at site 1 once its profile and home replies are in. */
    private static MainActivity main() {
        // Both fields are set to −1 so that the wait below can tell when the profile reply has
        // stored real values.
        AppConstant.AUTH = AppConstant.FOREGIFI = -1;
        MainActivity a = home(22.5431, 114.0579);
        MapView map = a.findViewById(R.id.map);
        waitUntil(() -> map.getChildCount() > 0 && AppConstant.FOREGIFI != -1);
        return a;
    }

    private static Intent next(Activity a, Class<?> started) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Takes the next started intent and fails unless it targets the expected screen.
        assertEquals(started.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static String dialogText(int id) {
        View v = dialogView(id);
        // Returns null when the latest dialog has no such view, so callers can poll before the
        // dialog changes.
        return v == null ? null : text(v);
    }

    /** An NV21 preview frame showing a QR code of the text. */
    private static byte[] qrFrame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // An NV21 frame is a luminance plane of width×height bytes followed by a chroma plane half
        // that size. For example, 640×480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luminance plane is written: dark modules become 0 and light ones 0xFF,
                // while the chroma bytes stay 0.
                frame[y * size.width + x] = m.get(x, y) ? 0 : (byte) 0xFF;
            }
        }
        return frame;
    }
}
