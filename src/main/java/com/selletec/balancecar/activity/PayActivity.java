/*
 * Pays an existing order. The launching bundle supplies the order number, amount and keeping time,
 * the user picks one of three pay methods, and the submit button sends a recharge request with
 * that choice. success() routes the reply by payType. The WeChat path builds an MWeChatPay from
 * the returned package fields, the Alipay path hands the data string to the MALiPay set up in
 * initData(), and the balance path finishes at once. Each successful route sets RESULT_OK,
 * finishes and calls entrance.toPayResultActivity(), whether from the Alipay callback, from
 * onResume() when WXPayEntryActivity.isPaySuccess is set, or directly for balance.
 */
package com.selletec.balancecar.activity;

import android.os.Bundle;
import android.view.View;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.base.MyActivityBase;
import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.wxapi.WXPayEntryActivity;
import com.sellevia.kiralibrary.tools.MJsonUtil;
import com.sellevia.kiralibrary.tools.ViewTools;
import com.sellevia.sharelibrary.pay.MALiPay;
import com.sellevia.sharelibrary.pay.MWeChatPay;

import org.json.JSONObject;

/**
 * Description:<支付><br>
 */

public class PayActivity extends MyActivityBase {
    private MALiPay maLiPay;
    private MWeChatPay weChatPay;
    /**
     * Selected pay method, kept in step with the check images by onClick(): 1 is WeChat, 2 is
     * Alipay and 3 is balance. It stays 1 until the user taps another row.
     */
    private int payType = 1;
    private String orderno;
    private String money;
    private String keepingTime;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);
        // The launching screen must set these keys. money and orderno go unchanged into the
        // recharge request, while money and keepingTime are only shown as text.
        orderno = bundle.getString("orderno");
        money = bundle.getString("money");
        keepingTime = bundle.getString("keepingTime");

    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("平衡车APP");

        ViewTools.setViewClickListener(this, R.id.wx_layout, this);
        ViewTools.setViewClickListener(this, R.id.alipay_layout, this);
        ViewTools.setViewClickListener(this, R.id.balance_layout, this);
        ViewTools.setViewClickListener(this, R.id.post_btn, this);

        ViewTools.setStringToTextView(this, R.id.fee_text,money);
        ViewTools.setStringToTextView(this, R.id.time_text,keepingTime);
    }

    @Override
    public void initData() {
        maLiPay = new MALiPay();
        // success() reuses this same instance for the Alipay path, so initData() must run before a
        // recharge reply arrives.
        maLiPay.initALiPay(this, new MALiPay.PayCallback() {
            @Override
            public void onPaySuccess() {
                showShortToast("支付成功");
                setResult(RESULT_OK);
                finish();
                // finish() does not stop this method, so the result screen is still started after
                // it, and the caller gets RESULT_OK.
                entrance.toPayResultActivity();
            }

            @Override
            public void onPayWaiting() {

            }

            @Override
            public void onPayFail(String resultInfo) {
                showShortToast("支付失败");
            }
        });
    }

    @Override
    protected void onResume() {
        // WeChat payment completes in WXPayEntryActivity. This screen learns the outcome only by
        // reading that static flag when it comes back to the foreground.
        if (WXPayEntryActivity.isPaySuccess) {
            setResult(RESULT_OK);
            finish();
            entrance.toPayResultActivity();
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
                showDialog();
                // PayDepositActivity calls the same method with 2 and a null order number. The
                // reply returns to success() as MConnect.RECHARGE, where payType is read again, so
                // the row selected when the reply arrives picks the branch.
                connect.recharge(0, payType, money, orderno, this);
                break;
            case R.id.wx_layout:
                // Each row sets its own check image and clears the other two, so one row shows
                // selected after any tap.
                ViewTools.setImageViewBackround(this, R.id.wx_select_img, R.mipmap.select2);
                ViewTools.setImageViewBackround(this, R.id.alipay_select_img, R.mipmap.not_select2);
                ViewTools.setImageViewBackround(this, R.id.balance_select_img, R.mipmap.not_select2);
                payType = 1;
                break;
            case R.id.alipay_layout:
                ViewTools.setImageViewBackround(this, R.id.wx_select_img, R.mipmap.not_select2);
                ViewTools.setImageViewBackround(this, R.id.alipay_select_img, R.mipmap.select2);
                ViewTools.setImageViewBackround(this, R.id.balance_select_img, R.mipmap.not_select2);
                payType = 2;
                break;
            case R.id.balance_layout:
                ViewTools.setImageViewBackround(this, R.id.wx_select_img, R.mipmap.not_select2);
                ViewTools.setImageViewBackround(this, R.id.alipay_select_img, R.mipmap.not_select2);
                ViewTools.setImageViewBackround(this, R.id.balance_select_img, R.mipmap.select2);
                payType = 3;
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
                    // A code other than 1 is dropped silently, because the dialog is already
                    // dismissed and no toast is shown.
                    if (code == 1) {
                        if (payType == 1) {
                            // The WeChat reply nests the signed order under data.success.package.
                            // A missing level makes getJSONObject throw, and the catch below turns
                            // that into the data-error toast.
                            JSONObject data = object.getJSONObject("data").getJSONObject("success").getJSONObject("package");
                            String appid = MJsonUtil.getString(data, "appid");
                            String partnerid = MJsonUtil.getString(data, "partnerid");
                            String prepayid = MJsonUtil.getString(data, "prepayid");
                            String packages = MJsonUtil.getString(data, "package");
                            String noncestr = MJsonUtil.getString(data, "noncestr");
                            String timestamp = MJsonUtil.getString(data, "timestamp");
                            String paySign = MJsonUtil.getString(data, "paySign");
                            // The reply's appid is used both to build MWeChatPay and as the first
                            // pay() argument. The field named package is passed as packages in
                            // sixth position, after timestamp.
                            weChatPay = new MWeChatPay(this, appid);
                            weChatPay.pay(appid, partnerid, prepayid, noncestr, timestamp, packages, paySign);
                        } else if (payType == 2) {
                            // For Alipay the whole data value is one string passed to
                            // maLiPay.pay(), and the outcome arrives in the PayCallback from
                            // initData().
                            String data = MJsonUtil.getString(object,"data");
                            maLiPay.pay(data);
                        } else {
                            // Balance payment has no client-side step. Code 1 alone counts as
                            // paid, so the server msg is shown and the screen closes with
                            // RESULT_OK.
                            showShortToast(MJsonUtil.getString(object,"msg"));
                            setResult(RESULT_OK);
                            finish();
                            entrance.toPayResultActivity();
                        }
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
