package com.sellevia.kiralibrary.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers for logging, starting activities, toasts and formatting. showPrintMsg only logs
 * while isShowPrintMsg is true.
 */
public class UsualTools {
    public static boolean isShowPrintMsg = false;

    public static void showPrintMsg(String msg) {
        if (isShowPrintMsg) {
            Log.i("KiraLog", msg);
        }
    }

    public static void jumpActivity(Context context, Class<?> cls) {
        jumpActivity(context, cls, null);
    }

    public static void jumpActivity(Context context, Class<?> cls, Bundle bundle) {
        context.startActivity(getIntent(context, cls, bundle));
    }

    public static void jumpActivityForResult(Context context, Class<?> cls, int requestCode) {
        jumpActivityForResult(context, cls, null, requestCode);
    }

    /**
     * context must be an Activity.
     */
    public static void jumpActivityForResult(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        ((Activity) context).startActivityForResult(getIntent(context, cls, bundle), requestCode);
    }

    private static Intent getIntent(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * The extras of the intent that started the activity, or an empty Bundle when there are none.
     */
    public static Bundle getIntentBundle(Activity activity) {
        Bundle bundle = activity.getIntent() == null ? null : activity.getIntent().getExtras();
        return bundle == null ? new Bundle() : bundle;
    }

    public static void showShortToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    public static void showDataErrorToast(Context context) {
        showShortToast(context, "数据错误");
    }

    public static void showNetErrorToast(Context context) {
        showShortToast(context, "网络异常");
    }

    public static String getStackTraceInfo(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * timestamp is in seconds, or in milliseconds when it has 13 digits.
     */
    public static String TimestampToDate(String timestamp, String pattern) {
        String ts = timestamp.trim();
        long time = Long.parseLong(ts);
        if (ts.length() != 13) {
            time *= 1000;
        }
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * The versionName of this app, or "" when the package cannot be found.
     */
    public static String getAppVerson(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Calls the number at once (needs CALL_PHONE).
     */
    public static void telNumber(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }
}
