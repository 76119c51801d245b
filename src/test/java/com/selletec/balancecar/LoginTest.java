/*
 * Robolectric tests for SMS login, the agreement page, input checks on the login form and expiry
 * of a stored session. Each test builds a screen with setup(), clicks views by id, and blocks on
 * asynchronous work with the base class's waitUntil or waitForToast. It then checks the app's
 * stored state against what the server returns through post(...). Some tests write the static
 * AppConstant.USERID and the saved token, which other code in the same JVM reads afterwards.
 */
package com.selletec.balancecar;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selletec.balancecar.activity.login.LoginActivity;
import com.selletec.balancecar.activity.my.AgreementActivity;
import com.selletec.balancecar.activity.my.PersonCenterActivity;
import com.selletec.balancecar.pub.AppConfig;
import com.selletec.balancecar.pub.AppConstant;
import com.selletec.balancecar.pub.util.http.KiraHttp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {
    /** The code button counts down and unlocks, login stores the user and returns RESULT_OK. */
    @Test
    public void smsLoginStoresUser() throws Exception {
        String account = newAccount();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button codeBtn = a.findViewById(R.id.code_btn);
        ((EditText) a.findViewById(R.id.phone_edit)).setText(account);
        // The click and the wait for the sent toast run as the callback. smsCode returns the code
        // that is typed into code_edit further down.
        String code = smsCode(account, () -> {
            codeBtn.performClick();
            waitForToast("验证码已发送");
        });
        // One tick takes the countdown from 60 to 59. While it counts, the button has no listener,
        // so a second request cannot be sent.
        tick(1);
        assertEquals("59s后重发", codeBtn.getText().toString());
        assertFalse(codeBtn.hasOnClickListeners());
        // After 1 + 59 = 60 ticks the countdown is over, and the button text and its listener are
        // restored.
        tick(59);
        assertEquals("获取验证码", codeBtn.getText().toString());
        assertTrue(codeBtn.hasOnClickListeners());

        ((EditText) a.findViewById(R.id.code_edit)).setText(code);
        // Ticking the agreement is the last gate before the request is sent. Without it, post_btn
        // only shows the agreement toast, as emptyFieldsAreRefused checks.
        a.findViewById(R.id.agreement_layout).performClick();
        a.findViewById(R.id.post_btn).performClick();
        // Login answers asynchronously, so the result code is only read once the activity has
        // finished itself.
        waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(AppConstant.USERID, new AppConfig(app()).getUserId());
        // The server's profile for the stored user id must hold the number typed into the form, so
        // the login went to the right account.
        assertEquals(account, post("/user_api/userData", "userid", "" + AppConstant.USERID)
                .getJSONObject("data").getString("account"));
    }

    /** The agreement link opens the page with the server's title and HTML. */
    @Test
    public void agreementShowsServerPage() throws Exception {
        // The expected title and HTML are fetched from the same endpoint the screen uses, so no
        // value is hard-coded.
        JSONObject data = post("/user_api/protocol").getJSONObject("data");
        String title = data.getString("title");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.agreement_text).performClick();
        // The intent the click started is replayed into AgreementActivity, so the page receives
        // the same extras as in the app.
        Intent intent = shadowOf(login).getNextStartedActivity();
        AgreementActivity a = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        TextView titleText = a.findViewById(R.id.title_text);
        // The title arrives with the server reply, not in onCreate, so it is polled for.
        waitUntil(() -> title.equals(titleText.getText().toString()));
        WebView web = a.findViewById(R.id.webview);
        // The WebView is loaded with loadDataWithBaseURL, and its data must equal the reply's
        // "val" field unchanged.
        assertEquals(data.getString("val"), shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    /** Empty phone, empty code and an unticked agreement are refused with a toast and no request. */
    @Test
    public void emptyFieldsAreRefused() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = a.findViewById(R.id.phone_edit);
        phone.setText("");
        // The code button runs the same phone check as post_btn, so neither click gets past an
        // empty number.
        a.findViewById(R.id.code_btn).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.post_btn).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Each step fills in one more field. This shows the order of the checks: phone, then code,
        // then agreement.
        phone.setText(newAccount());
        a.findViewById(R.id.post_btn).performClick();
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.code_edit)).setText("123456");
        a.findViewById(R.id.post_btn).performClick();
        assertEquals("请阅读《用户注册协议》", ShadowToast.getTextOfLatestToast());
        // A login request would be logged with its "params:account" line, so the absence of any
        // such line proves nothing was sent.
        assertTrue(ShadowLog.getLogsForTag("KiraLog").stream().noneMatch(l -> l.msg.startsWith("params:account")));
    }

    /** Status 89757 for an unknown user clears the token and opens login. */
    @Test
    public void expiredSessionOpensLogin() {
        // A user id with no account on the server, paired with a saved token, makes the first
        // request from the person centre fail.
        AppConstant.USERID = 99999999;
        KiraHttp.saveToken(app(), "old-token");
        PersonCenterActivity a = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        // The token is cleared asynchronously by the reply handler. Polling for an empty token
        // waits for that handling before the started activity is checked.
        waitUntil(() -> KiraHttp.getToken(app()).isEmpty());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
