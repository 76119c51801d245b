/*
 * Runs the phone-and-SMS-code login screen. initData restores the last phone number from private
 * preferences, creates a 60-second TimeCounter and calls connect.loginOut; setSpecialListener then
 * wires listeners onto that counter, so it must run after initData. onClick sends either the code
 * request or the login request through connect, and success parses each reply. A good code reply
 * starts the countdown and disables the code button; a good login reply stores the user id and
 * closes the screen with RESULT_OK.
 */
package com.selletec.balancecar.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.AppConfig;
import com.selletec.balancecar.pub.AppConstant;
import com.selletec.balancecar.pub.base.MyActivityBase;
import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.pub.result.LoginResult;
import com.selletec.balancecar.pub.result.Result;
import com.selletec.balancecar.pub.util.ActivityEntrance;
import com.sellevia.kiralibrary.tools.MGson;
import com.sellevia.kiralibrary.tools.TimeCounter;
import com.sellevia.kiralibrary.tools.ViewTools;

public class LoginActivity extends MyActivityBase {

    /**
     * Preferences file in which the last phone number is kept under the key "phone".
     */
    private final String LOGIN_SP = "LOGIN_SP";
    private SharedPreferences sharedPreferences;

    /**
     * Agreement checkbox state. It starts false, each tap on agreement_layout flips it, and login
     * is refused while it is false.
     */
    private boolean isRead;
    /**
     * Created in initData with 60 and drives the resend countdown label on code_btn.
     */
    private TimeCounter counter;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("登录");

        ViewTools.setViewClickListener(this, R.id.code_btn, this);
        ViewTools.setViewClickListener(this, R.id.agreement_text, this);
        ViewTools.setViewClickListener(this, R.id.agreement_layout, this);
        ViewTools.setViewClickListener(this, R.id.post_btn, this);
    }

    @Override
    public void initData() {
        sharedPreferences = getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE); //私有数据
        // Prefills the phone field with the number saved on the last code request, or an empty
        // string on first run.
        ViewTools.setStringToEditText(this, R.id.phone_edit, sharedPreferences.getString("phone", ""));
        counter = new TimeCounter(60);
        connect.loginOut(this);
    }

    @Override
    public void setSpecialListener() {
        counter.setOnCountingListener(new TimeCounter.OnCountingListener() {
            @Override
            public void onCounting(int countingTime) {
                // The label shows 60 minus countingTime, so a countingTime of 15 reads 45s后重发. The
                // 60 matches the length given to the counter in initData.
                ViewTools.setStringToButton(LoginActivity.this, R.id.code_btn, (60 - countingTime) + "s后重发");
            }
        });

        counter.setCountDownFinishListener(new TimeCounter.CountDownFinishListener() {
            @Override
            public void onCountDownFinish() {
                ViewTools.setStringToButton(LoginActivity.this, R.id.code_btn, "获取验证码");
                // Restores the click listener that success removed when the countdown began, so a
                // new code can be requested.
                ViewTools.setViewClickListener(LoginActivity.this, R.id.code_btn, LoginActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        String phone;
        switch (v.getId()) {
            case R.id.code_btn:
                phone = ViewTools.getStringFromEdittext(this, R.id.phone_edit);
                // An empty field stops here with a toast, and nothing is saved or sent.
                if (phone.equals("")) {
                    showShortToast("请输入手机号码");
                    return;
                }
                // The number is saved before the request is sent, whatever the reply, so the next
                // visit prefills it.
                SharedPreferences.Editor editor = sharedPreferences.edit();//拿到Editor
                editor.putString("phone", phone);// 用putString的方法保存数据
                editor.apply();// 提交当前数据
                // The dialog stays up until success dismisses it for SEND_MESSAGE.
                showDialog();
                connect.sendMessage(phone, this);
                break;
            case R.id.agreement_text:
                entrance.toAgreementActivity();
                break;
            case R.id.agreement_layout:
                // Flips isRead and swaps the check image to match the new state.
                if (isRead) {
                    isRead = false;
                    ViewTools.setImageViewBackround(this, R.id.check_img, R.mipmap.select_false);
                } else {
                    isRead = true;
                    ViewTools.setImageViewBackround(this, R.id.check_img, R.mipmap.select_true);
                }
                break;
            case R.id.post_btn:
                phone = ViewTools.getStringFromEdittext(this, R.id.phone_edit);
                // Checks run in the order phone, code, agreement. The first failure shows its
                // toast and returns, which also skips super.onClick.
                if (phone.equals("")) {
                    showShortToast("请输入手机号码");
                    return;
                }
                String code = ViewTools.getStringFromEdittext(this, R.id.code_edit);
                if (code.equals("")) {
                    showShortToast("请输入短信验证码");
                    return;
                }
                if (!isRead) {
                    showShortToast("请阅读《用户注册协议》");
                    return;
                }
                showDialog();
                connect.login(phone, code, this);
                break;
        }
        super.onClick(v);
    }

    @Override
    public void success(int requestCode, String result) {
        switch (requestCode) {
            case MConnect.SEND_MESSAGE:
                try {
                    // Dismissed before parsing, so a malformed reply still closes the dialog.
                    dismissDialog();
                    Result parseResult = MGson.fromJson(result, Result.class);
                    showShortToast(parseResult.getMsg());
                    // Code 1 means success: the countdown starts and the button's listener is
                    // cleared, so it can't be pressed until onCountDownFinish restores it. Any
                    // other code only shows the server message.
                    if (parseResult.getCode() == 1) {
                        counter.setCountDown();
                        ViewTools.setViewClickListener(this, R.id.code_btn, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
            case MConnect.LOGIN:
                try {
                    dismissDialog();
                    LoginResult parseResult = MGson.fromJson(result, LoginResult.class);
                    showShortToast(parseResult.getMsg());
                    if (parseResult.getCode() == 1) {
                        // The id is kept both in AppConfig storage and in the static
                        // AppConstant.USERID, and RESULT_OK tells the caller that the login
                        // succeeded.
                        int id = parseResult.getData().getId();
                        AppConfig appConfig = new AppConfig(this.getApplicationContext());
                        appConfig.saveUserId(id);
                        AppConstant.USERID = id;
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
        }
        super.success(requestCode, result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // When a screen started with LOGIN_CODE returns RESULT_OK, that result is passed
                // on and this screen closes too.
                case ActivityEntrance.LOGIN_CODE:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
