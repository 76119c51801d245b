package com.selletec.balancecar;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selletec.balancecar.activity.MainActivity;
import com.selletec.balancecar.pub.AppConfig;
import com.selletec.balancecar.pub.AppConstant;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import balancecar.server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in once per JVM and points balancecar.host at it before the app reads
 * MHttpUrl. The fixtures below talk to the stand-in directly, as another phone would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String CARD = "44030419900101123X";
    private static final AtomicLong ACCOUNTS = new AtomicLong(System.nanoTime() % 100000000L);

    static {
        if (System.getProperty("balancecar.host") == null) {
            try {
                System.setProperty("balancecar.host", StandInServer.start(0).base());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; replies arrive on xUtils' threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Advances the main looper one second at a time, so each 1-second TimeCounter tick runs. */
    protected static void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** How many replies to this request code the app has had (as KiraHttp logs them). */
    protected static long replies(int requestCode) {
        return ShadowLog.getLogsForTag("KiraLog").stream()
                .filter(l -> l.msg.equals("onSuccess requestCode:" + requestCode)).count();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
    }

    /** A form POST to the stand-in; returns its JSON reply. */
    protected static JSONObject post(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(
                System.getProperty("balancecar.host") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    protected static String newAccount() {
        return "139" + String.format("%08d", ACCOUNTS.incrementAndGet() % 100000000L);
    }

    /** Runs send, which asks the stand-in for an SMS code, and reads the code it prints. */
    protected static String smsCode(String account, Runnable send) {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            Pattern line = Pattern.compile("\\[sms\\] " + account + " code (\\d+)");
            send.run();
            waitUntil(() -> line.matcher(console.toString()).find());
            Matcher m = line.matcher(console.toString());
            m.find();
            return m.group(1);
        } finally {
            System.setOut(out);
        }
    }

    /** Logs a new account in at the stand-in and saves it as the app's user. */
    protected static int newUser() throws Exception {
        String account = newAccount();
        String code = smsCode(account, () -> {
            try {
                post("/user_api/sms", "account", account);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        int id = post("/user_api/login", "account", account, "sms", code)
                .getJSONObject("data").getInt("id");
        new AppConfig(app()).saveUserId(id);
        AppConstant.USERID = id;
        return id;
    }

    /** A new user with the real-name check passed and the deposit paid. */
    protected static int riderUser() throws Exception {
        int id = newUser();
        post("/user_api/certification", "userid", "" + id, "name", "张三", "card", CARD);
        payNotified(id, "2", "");
        return id;
    }

    /** Pays through Alipay at the stand-in and has the payment service confirm it. */
    protected static void payNotified(int id, String type, String money) throws Exception {
        String order = post("/user_api/confirmRecharge", "userid", "" + id, "type", type,
                "pay_type", "alipay", "money", money).getString("data");
        notifyPaid(order);
    }

    protected static JSONObject notifyPaid(String alipayOrder) throws Exception {
        Matcher m = Pattern.compile("out_trade_no=([^&]+)").matcher(alipayOrder);
        m.find();
        return post("/notify/pay", "out_trade_no", m.group(1));
    }

    /** Starts a ride on the scooter with this code for the user. */
    protected static void startRide(int id, String qrcode) throws Exception {
        post("/user_api/confirmOpen", "userid", "" + id, "code", qrcode);
    }

    /** MainActivity with location granted and a fix at the given place. */
    protected static MainActivity home(double lat, double lng) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        return activity;
    }
}
