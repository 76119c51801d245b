/*
 * Pays the deposit. initData() calls getRechargeImf(2, ...), and a reply with code 1 stores the
 * amount in charge_money and shows it. The user then picks WeChat or Alipay, and the submit button
 * sends a recharge with that amount and no order number. The recharge reply is routed by payType
 * as in PayActivity, but success here only sets RESULT_OK and finishes, with no result screen.
 * Submitting before the amount is known closes the screen with a toast instead of sending
 * anything.
 */
package com.selletec.balancecar.activity;

import android.os.Bundle;
import android.view.View;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.base.MyActivityBase;
import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.pub.result.DepositImfResult;
import com.selletec.balancecar.wxapi.WXPayEntryActivity;
import com.sellevia.kiralibrary.tools.MGson;
import com.sellevia.kiralibrary.tools.MJsonUtil;
import com.sellevia.kiralibrary.tools.ViewTools;
import com.sellevia.sharelibrary.pay.MALiPay;
import com.sellevia.sharelibrary.pay.MWeChatPay;

import org.json.JSONObject;

/**
 * Description:<支付><br>
 */

public class PayDepositActivity extends MyActivityBase {
    private MALiPay maLiPay;
    private MWeChatPay weChatPay;
    /**
     * -1 means the deposit amount is not loaded yet. Only a request 11 reply with code 1 replaces
     * it.
     */
    private int charge_money = -1;
    /**
     * 1 selects WeChat and 2 selects Alipay. This screen has no third choice, so success() has no
     * fallback branch.
     */
    private int payType = 1;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_deposit);
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("交纳押金");

        ViewTools.setViewClickListener(this, R.id.wx_layout, this);
        ViewTools.setViewClickListener(this, R.id.alipay_layout, this);
        ViewTools.setViewClickListener(this, R.id.post_btn, this);

    }

    @Override
    public void initData() {
        maLiPay = new MALiPay();
        // Unlike PayActivity, this callback only returns RESULT_OK to the caller and does not open
        // the result screen.
        maLiPay.initALiPay(this, new MALiPay.PayCallback() {
            @Override
            public void onPaySuccess() {
                showShortToast("支付成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onPayWaiting() {

            }

            @Override
            public void onPayFail(String resultInfo) {
                showShortToast("支付失败");
            }
        });

        // The RECHARGE_IMF branch of success() closes this dialog. If no reply comes, charge_money
        // stays -1.
        showDialog();
        connect.getRechargeImf(2, this);
    }

    @Override
    protected void onResume() {
        if (WXPayEntryActivity.isPaySuccess) {
            setResult(RESULT_OK);
            finish();
        }
        super.onResume();
    }

    @Override
    public void setSpecialListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.post_btn:
                // The screen closes instead of retrying, so the caller must reopen it to fetch the
                // amount again, for example after a reply whose code was not 1.
                if (charge_money == -1) {
                    showShortToast("押金获取失败，请重新尝试！");
                    finish();
                    return;
                }
                showDialog();
                // The int amount is sent as text, so 199 becomes "199". This is the same value
                // shown in deposit_text, so the shown and charged amounts match.
                connect.recharge(2, payType, charge_money + "", null, this);
                break;
            case R.id.wx_layout:
                ViewTools.setImageViewBackround(this, R.id.wx_select_img, R.mipmap.select2);
                ViewTools.setImageViewBackround(this, R.id.alipay_select_img, R.mipmap.not_select2);
                payType = 1;
                break;
            case R.id.alipay_layout:
                ViewTools.setImageViewBackround(this, R.id.wx_select_img, R.mipmap.not_select2);
                ViewTools.setImageViewBackround(this, R.id.alipay_select_img, R.mipmap.select2);
                payType = 2;
                break;
        }
        super.onClick(view);
    }

    @Override
    public void success(int requestCode, String result) {
        switch (requestCode) {
            case MConnect.RECHARGE:
                dismissDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    int code = MJsonUtil.getInt(object, "code");
                    if (code == 1) {
                        if (payType == 1) {
                            // A missing data, success or package level throws and ends in the
                            // data-error toast, while a code other than 1 is ignored without a
                            // message.
                            JSONObject data = object.getJSONObject("data").getJSONObject("success").getJSONObject("package");
                            String appid = MJsonUtil.getString(data, "appid");
                            String partnerid = MJsonUtil.getString(data, "partnerid");
                            String prepayid = MJsonUtil.getString(data, "prepayid");
                            String packages = MJsonUtil.getString(data, "package");
                            String noncestr = MJsonUtil.getString(data, "noncestr");
                            String timestamp = MJsonUtil.getString(data, "timestamp");
                            String paySign = MJsonUtil.getString(data, "paySign");
                            weChatPay = new MWeChatPay(this, appid);
                            weChatPay.pay(appid, partnerid, prepayid, noncestr, timestamp, packages, paySign);
                        } else if (payType == 2) {
                            String data = MJsonUtil.getString(object, "data");
                            maLiPay.pay(data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
            case MConnect.RECHARGE_IMF:
                try {
                    dismissDialog();
                    // Gson leaves absent fields null, so a reply without a data object makes
                    // getData().getMoney() throw inside the try. That shows the data-error toast
                    // and leaves charge_money at -1.
                    DepositImfResult parseResult = MGson.fromJson(result, DepositImfResult.class);
                    if (parseResult.getCode() == 1) {
                        charge_money = parseResult.getData().getMoney();
                        ViewTools.setStringToTextView(this, R.id.deposit_text, charge_money + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
        }
        super.success(requestCode, result);
    }
}
