/*
 * Centralizes screen navigation: each method builds the extras its target screen needs, if any,
 * and hands the target class to UsualTools with the single Context given at construction. Methods
 * that pass a request code use the constants below, so a caller's result handling is keyed on
 * those numbers. Methods without a code just open the screen. Several methods share one code, so a
 * result handler cannot tell those screens apart by code alone.
 */
package com.selletec.balancecar.pub.util;

import android.content.Context;
import android.os.Bundle;

import com.selletec.balancecar.activity.MessageActivity;
import com.selletec.balancecar.activity.MessageDetailActivity;
import com.selletec.balancecar.activity.PayActivity;
import com.selletec.balancecar.activity.PayDepositActivity;
import com.selletec.balancecar.activity.PayResultActivity;
import com.selletec.balancecar.activity.ReturnDepositeResultActivity;
import com.selletec.balancecar.activity.SiteActivity;
import com.selletec.balancecar.activity.ZxingActivity;
import com.selletec.balancecar.activity.login.LoginActivity;
import com.selletec.balancecar.activity.my.AboutActivity;
import com.selletec.balancecar.activity.my.AgreementActivity;
import com.selletec.balancecar.activity.my.MyServiceActivity;
import com.selletec.balancecar.activity.my.MyServiceDetailActivity;
import com.selletec.balancecar.activity.my.MyTravelActivity;
import com.selletec.balancecar.activity.my.MyTravelDetailActivity;
import com.selletec.balancecar.activity.my.PersonCenterActivity;
import com.selletec.balancecar.activity.my.PersonImfActivity;
import com.selletec.balancecar.activity.my.RechargeActivity;
import com.selletec.balancecar.activity.my.SettingActivity;
import com.selletec.balancecar.activity.my.WalletActivity;
import com.selletec.balancecar.activity.my.auth.AuthActivity;
import com.selletec.balancecar.activity.my.auth.AuthDetailActivity;
import com.selletec.balancecar.activity.my.auth.AuthResultActivity;
import com.selletec.balancecar.pub.MessageListResult;
import com.selletec.balancecar.pub.result.TravelListResult;
import com.sellevia.kiralibrary.tools.UsualTools;

/**
 * 描述：统一管理活动跳转
 */

public class ActivityEntrance {

    /**
     * Request codes passed along with the for-result jumps. LOGIN_CODE is also sent when KiraHttp
     * opens the login screen after a forced sign-out response.
     */
    public static final int LOGIN_CODE = 2;
    /**
     * Shared by toAuthActivity and toAuthResultActivity, so auth result handling sees both screens
     * under this one code.
     */
    public static final int AUTH_CODE = 3;
    public static final int SETTING_CODE = 4;
    public static final int PAY_CODE = 5;
    /**
     * Used by both toPayDepositActivity and toRechargeActivity, so a result carrying this code may
     * come from either screen.
     */
    public static final int RECHARGE_CODE = 6;
    public static final int ZXING_CODE = 7;
    public static final int PERSON_CODE = 8;

    public static final int POST_CODE = 9;


    /**
     * Origin of every jump this instance makes; it is fixed at construction and never replaced.
     */
    private Context context;

    public ActivityEntrance(Context context) {
        this.context = context;
    }


    public void toLoginActivity() {
        UsualTools.jumpActivityForResult(context, LoginActivity.class, LOGIN_CODE);
    }

    // 跳转实名验证
    public void toAuthActivity() {
        UsualTools.jumpActivityForResult(context, AuthActivity.class, AUTH_CODE);
    }

    /**
     * Passes the outcome under the key "isSuccess" and reuses AUTH_CODE rather than a code of its
     * own.
     */
    public void toAuthResultActivity(boolean isSuccess) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", isSuccess);
        UsualTools.jumpActivityForResult(context, AuthResultActivity.class, bundle, AUTH_CODE);
    }

    // 跳转网点列表
    public void toSiteActivity(int id) {
        // The id travels under the key "id". The key strings in every bundle here must match what
        // the target screen reads, or the value arrives missing.
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        UsualTools.jumpActivity(context, SiteActivity.class, bundle);
    }

    // 跳转缴纳押金
    public void toPayDepositActivity() {
        UsualTools.jumpActivityForResult(context, PayDepositActivity.class, RECHARGE_CODE);
    }

    // 跳转支付
    public void toPayActivity(String orderno, String money, String keepingTime) {
        // All three values are passed unchanged as strings, under keys equal to their parameter
        // names. A null argument is stored as a null entry rather than being dropped.
        Bundle bundle = new Bundle();
        bundle.putString("orderno", orderno);
        bundle.putString("money", money);
        bundle.putString("keepingTime", keepingTime);
        UsualTools.jumpActivityForResult(context, PayActivity.class, bundle, PAY_CODE);
    }

    public void toPayResultActivity() {
        UsualTools.jumpActivity(context, PayResultActivity.class);
    }

    // 跳转个人中心
    public void toPersonCenterActivity() {
        UsualTools.jumpActivity(context, PersonCenterActivity.class);
    }

    // 跳转个人信息
    public void toPersonImfActivity() {
        UsualTools.jumpActivityForResult(context, PersonImfActivity.class, PERSON_CODE);
    }

    // 跳转审核详情
    public void toAuthDetailActivity() {
        UsualTools.jumpActivity(context, AuthDetailActivity.class);
    }

    // 跳转我的钱包
    public void toWalletActivity() {
        UsualTools.jumpActivity(context, WalletActivity.class);
    }

    // 还押金结果
    public void toReturnDepositeResultActivity() {
        UsualTools.jumpActivity(context, ReturnDepositeResultActivity.class);
    }

    // 跳转充值
    public void toRechargeActivity() {
        UsualTools.jumpActivityForResult(context, RechargeActivity.class, RECHARGE_CODE);
    }

    // 跳转我的行程
    public void toMyTravelActivity() {
        UsualTools.jumpActivity(context, MyTravelActivity.class);
    }

    // 跳转我的行程详情
    public void toMyTravelDetailActivity(TravelListResult.DataBean.ListBean data) {
        Bundle bundle = new Bundle();
        // The list item is stored whole as a Serializable under "data", so any field later added
        // to its class must itself be serializable for the extras to be written.
        bundle.putSerializable("data", data);
        UsualTools.jumpActivity(context, MyTravelDetailActivity.class, bundle);
    }

    // 跳转我的服务
    public void toMyServiceActivity() {
        UsualTools.jumpActivity(context, MyServiceActivity.class);
    }

    // 跳转设置
    public void toSettingActivity() {
        UsualTools.jumpActivityForResult(context, SettingActivity.class, SETTING_CODE);
    }

    // 关于me
    public void toAboutActivity() {
        UsualTools.jumpActivity(context, AboutActivity.class);
    }

    // 用户协议
    public void toAgreementActivity() {
        UsualTools.jumpActivity(context, AgreementActivity.class);
    }

    // 跳转消息
    public void toMessageActivity() {
        UsualTools.jumpActivity(context, MessageActivity.class);
    }

    // 跳转消息详情
    public void toMessageDetailActivity(MessageListResult.DataBean.ListBean data) {
        Bundle bundle = new Bundle();
        // Uses the same "data" key as the travel detail jump, but with the message list item type.
        bundle.putSerializable("data", data);
        UsualTools.jumpActivity(context, MessageDetailActivity.class, bundle);
    }

    // 跳转扫描
    public void toZxingActivity() {
        UsualTools.jumpActivityForResult(context, ZxingActivity.class, ZXING_CODE);
    }

    // 我的服务详情
    public void toMyServiceDetailActivity(String title, String content) {
        // Title and content are passed as plain strings under keys matching their parameter names.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        UsualTools.jumpActivity(context, MyServiceDetailActivity.class, bundle);
    }
}
