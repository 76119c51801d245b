/*
 * Sends HTTP requests through x.http() and routes each outcome to a caller callback tagged with
 * the caller's request code. The POST overload of connect takes body parameters. The GET overload
 * takes only a URL but adds the saved token as an Authorization header via setHeader, and download
 * fetches raw bytes. Successful text responses first pass through isLoginOut, which clears the
 * session and opens login when the body carries one particular status; the callback still runs
 * afterwards. Failures are reduced to an error code and message parsed out of the exception text.
 */
package com.selletec.balancecar.pub.util.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.selletec.balancecar.pub.util.ActivityEntrance;
import com.sellevia.kiralibrary.tools.MJsonUtil;
import com.sellevia.kiralibrary.tools.UsualTools;

import java.net.HttpCookie;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

public class KiraHttp {

    /**
     * Name of the private preferences file that holds the token under the key "token".
     */
    private static String TOKEN = "TOKEN";

    public static void connect(final Context context, final String url, final int requestCode, KiraParams params, final HttpCallback callback) {
        // A null params becomes an empty set. In either case, the URI and multipart flag set below
        // override anything the caller put there.
        if (params == null) {
            params = new KiraParams();
        }
        params.setUri(url);
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UsualTools.showPrintMsg("onSuccess url:" + url);
                UsualTools.showPrintMsg("onSuccess requestCode:" + requestCode);
                UsualTools.showPrintMsg("onSuccess result:" + result);
                // Runs before the callback, so a forced sign-out is handled whatever the caller
                // does with the body. Its return value is not used here.
                isLoginOut(context, result);
                callback.success(requestCode, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                UsualTools.showPrintMsg("onError url:" + url);
                UsualTools.showPrintMsg("onError result:" + ex.toString());
                // Example: exception text containing "errorCode: 404, result: not found" splits
                // into parts, giving 404 and "not found". Only the text between the first and
                // second ": " of a part is kept. Missing fields leave 0 and null, and a later
                // matching part overwrites an earlier one.
                String[] errorMsgs = ex.toString().split(", ");
                int errorCode = 0;
                String result = null;
                for (String msg : errorMsgs) {
                    if (msg.contains("errorCode") && msg.contains(": ")) {
                        errorCode = Integer.parseInt(msg.split(": ")[1]);
                    }
                    if (msg.contains("result") && msg.contains(": ")) {
                        result = msg.split(": ")[1];
                    }
                }
                callback.fail(requestCode, errorCode, result);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Unlike the POST overload, this one adds the token header before sending, and the caller
     * cannot supply any parameters.
     */
    public static void connect(final Context context, final String url, final int requestCode, final HttpCallback callback) {
        KiraParams params = new KiraParams();
        params.setUri(url);
        params.setMultipart(true);
        setHeader(context, params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UsualTools.showPrintMsg("onSuccess url:" + url);
                UsualTools.showPrintMsg("onSuccess requestCode:" + requestCode);
                UsualTools.showPrintMsg("onSuccess result:" + result);
                isLoginOut(context, result);
                callback.success(requestCode, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                UsualTools.showPrintMsg("onError url:" + url);
                UsualTools.showPrintMsg("onError result:" + ex.toString());
                // Parses errors the same way as the POST overload.
                String[] errorMsgs = ex.toString().split(", ");
                int errorCode = 0;
                String result = null;
                for (String msg : errorMsgs) {
                    if (msg.contains("errorCode") && msg.contains(": ")) {
                        errorCode = Integer.parseInt(msg.split(": ")[1]);
                    }
                    if (msg.contains("result") && msg.contains(": ")) {
                        result = msg.split(": ")[1];
                    }
                }
                callback.fail(requestCode, errorCode, result);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends no token header and makes no sign-out check. Errors are parsed as in connect and
     * passed on without a request code.
     */
    public static void download(final Context context, final String url, final DownloadCallback callback) {
        KiraParams params = new KiraParams();
        params.setUri(url);
        x.http().get(params, new Callback.CommonCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] result) {
                UsualTools.showPrintMsg("onSuccess url:" + url);
                callback.doanloadSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                UsualTools.showPrintMsg("onError url:" + url);
                UsualTools.showPrintMsg("onError result:" + ex.toString());
                String[] errorMsgs = ex.toString().split(", ");
                int errorCode = 0;
                String result = null;
                for (String msg : errorMsgs) {
                    if (msg.contains("errorCode") && msg.contains(": ")) {
                        errorCode = Integer.parseInt(msg.split(": ")[1]);
                    }
                    if (msg.contains("result") && msg.contains(": ")) {
                        result = msg.split(": ")[1];
                    }
                }
                callback.doanloadFail(errorCode, result);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public static void setHeader(Context context, KiraParams params) {

        // getToken returns "" when nothing was saved or after clearCookie, so such requests go out
        // with neither header. Accept is only ever sent together with the token.
        if (!getToken(context).equals("")) {
            params.addHeader("Accept", "application/json");
            params.addHeader("Authorization", "Bearer " + getToken(context));
        }
    }

    public static void saveToken(Context context, String token) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("token", token);
        // commit writes synchronously, so a getToken call right after saveToken sees the new
        // value.
        editor.commit();
    }

    public static String getToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE);
        return sharedPreferences.getString("token", "");
    }

    /**
     * True when the xUtils cookie store holds at least one cookie.
     */
    public static boolean isHasCookie() {
        DbCookieStore instance = DbCookieStore.INSTANCE;
        List<HttpCookie> cookies = instance.getCookies();
        if (cookies.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Clears both forms of session, the stored cookies and the token, so setHeader stops adding
     * headers afterwards.
     */
    public static void clearCookie(Context context) {
        DbCookieStore instance = DbCookieStore.INSTANCE;
        instance.removeAll();
        saveToken(context, "");
    }

    private static boolean isLoginOut(Context context, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Only the numeric "status" field is checked, against this fixed value. Any other
            // status, or a non-JSON body that lands in the catch, leaves the session alone.
            if (MJsonUtil.getInt(jsonObject, "status") == 89757) {
                KiraHttp.clearCookie(context);
                ActivityEntrance entrance = new ActivityEntrance(context);
                entrance.toLoginActivity();
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * success receives the raw body. fail receives the parsed code and message, which default to 0
     * and null when they cannot be found.
     */
    public interface HttpCallback {

        void success(int requestCode, String result);

        void fail(int requestCode, int errorCode, String errorMsg);
    }

    public interface DownloadCallback {

        void doanloadSuccess(byte[] result);

        void doanloadFail(int errorCode,String erroeMsg);
    }
}
