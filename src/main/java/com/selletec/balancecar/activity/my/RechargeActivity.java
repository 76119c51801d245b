/*
 * Lets the user top up a balance. initData registers the Alipay result callback and requests the
 * list of amounts, and the RECHARGE_IMF response labels four buttons with the first four amounts
 * and preselects the first. The amount buttons set charge_money, the two payment rows set payType,
 * and the submit button sends both. The RECHARGE response starts WeChat Pay from the returned
 * package fields or Alipay from the returned data string. Success ends the screen with RESULT_OK,
 * either through the Alipay callback or in onResume when WXPayEntryActivity.isPaySuccess is set.
 */
package com.selletec.balancecar.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.base.MyActivityBase;
import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.pub.result.RechargeImfResult;
import com.selletec.balancecar.wxapi.WXPayEntryActivity;
import com.sellevia.kiralibrary.tools.MGson;
import com.sellevia.kiralibrary.tools.MJsonUtil;
import com.sellevia.kiralibrary.tools.ViewTools;
import com.sellevia.sharelibrary.pay.MALiPay;
import com.sellevia.sharelibrary.pay.MWeChatPay;

import java.util.List;

import org.json.JSONObject;

public class RechargeActivity extends MyActivityBase {

    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;

    /**
     * Stays null until the amount list loads; indexes 0 to 3 are read, and a list with fewer than
     * four entries throws inside the success try, which shows the data error toast.
     */
    private List<RechargeImfResult.DataBean> data;
    /**
     * The amount sent on submit, kept as a string; it is replaced by the first listed amount once
     * the list loads.
     */
    private String charge_money = "150";
    /**
     * Read both when the recharge is sent and when its response arrives, so the value at response
     * time picks the parser.
     */
    private int payType = 1;//1-微信，2-支付宝

    private MALiPay maLiPay;
    private MWeChatPay weChatPay;


    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recharge);
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("充值");

        // The returned view is cast and kept so selectMoney can restyle the button and success can
        // relabel it.
        button1 = (Button) ViewTools.setViewClickListener(this, R.id.btn1, this);
        button2 = (Button) ViewTools.setViewClickListener(this, R.id.btn2, this);
        button3 = (Button) ViewTools.setViewClickListener(this, R.id.btn3, this);
        button4 = (Button) ViewTools.setViewClickListener(this, R.id.btn4, this);
        ViewTools.setViewClickListener(this, R.id.wx_layout, this);
        ViewTools.setViewClickListener(this, R.id.alipay_layout, this);
        ViewTools.setViewClickListener(this, R.id.post_btn, this);
    }

    @Override
    public void initData() {
        maLiPay = new MALiPay();
        // The Alipay callback is registered once, before any payment: success closes with
        // RESULT_OK, failure shows a toast and waiting does nothing.
        maLiPay.initALiPay(this, new MALiPay.PayCallback() {
            @Override
            public void onPaySuccess() {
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

        // The dialog is dismissed in the RECHARGE_IMF branch of success.
        showDialog();
        connect.getRechargeImf(1, this);
    }

    @Override
    public void setSpecialListener() {
    }

    private void selectMoney(int type) {
        // Until the tier list from code 11 has loaded, a tap picks nothing.
        if (data == null) return;
        // All four buttons are first reset to the unselected style, so after the switch only the
        // tapped one looks selected.
        button1.setBackgroundResource(R.mipmap.square_edge);
        button2.setBackgroundResource(R.mipmap.square_edge);
        button3.setBackgroundResource(R.mipmap.square_edge);
        button4.setBackgroundResource(R.mipmap.square_edge);
        button1.setTextColor(getResources().getColor(R.color.theme_black3));
        button2.setTextColor(getResources().getColor(R.color.theme_black3));
        button3.setTextColor(getResources().getColor(R.color.theme_black3));
        button4.setTextColor(getResources().getColor(R.color.theme_black3));

        // type is 1-based and maps to tier index type-1.
        switch (type) {
            case 1:
                button1.setBackgroundResource(R.drawable.black_round_solid);
                button1.setTextColor(getResources().getColor(R.color.theme_white));
                charge_money = data.get(0).getMoney();
                break;
            case 2:
                button2.setBackgroundResource(R.drawable.black_round_solid);
                button2.setTextColor(getResources().getColor(R.color.theme_white));
                charge_money = data.get(1).getMoney();
                break;
            case 3:
                button3.setBackgroundResource(R.drawable.black_round_solid);
                button3.setTextColor(getResources().getColor(R.color.theme_white));
                charge_money = data.get(2).getMoney();
                break;
            case 4:
                button4.setBackgroundResource(R.drawable.black_round_solid);
                button4.setTextColor(getResources().getColor(R.color.theme_white));
                charge_money = data.get(3).getMoney();
                break;
        }
    }

    @Override
    protected void onResume() {
        // WeChat Pay reports its result to WXPayEntryActivity rather than here, so its static flag
        // is checked whenever this screen comes back to the front.
        if (WXPayEntryActivity.isPaySuccess) {
            setResult(RESULT_OK);
            finish();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                selectMoney(1);
                break;
            case R.id.btn2:
                selectMoney(2);
                break;
            case R.id.btn3:
                selectMoney(3);
                break;
            case R.id.btn4:
                selectMoney(4);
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
            case R.id.post_btn:
                showDialog();
                // The amount and the current payment type go with the request; the reply is
                // handled in the RECHARGE branch of success.
                connect.recharge(1, payType, charge_money + "", null, this);
                break;
        }
        super.onClick(v);
    }

    @Override
    public void success(int requestCode, String result) {
        switch (requestCode) {
            case MConnect.RECHARGE_IMF:
                try {
                    // The dialog is closed inside the try, before parsing, so it closes even when
                    // parsing fails.
                    dismissDialog();
                    RechargeImfResult parseResult = MGson.fromJson(result, RechargeImfResult.class);
                    if (parseResult.getCode() == 1) {
                        data = parseResult.getData();

                        button1.setText("充" + "\u00a5" + data.get(0).getMoney());
                        button2.setText("充" + "\u00a5" + data.get(1).getMoney());
                        button3.setText("充" + "\u00a5" + data.get(2).getMoney());
                        button4.setText("充" + "\u00a5" + data.get(3).getMoney());
                        // The first amount becomes the default until another button is tapped.
                        charge_money = data.get(0).getMoney();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;

            case MConnect.RECHARGE:
                dismissDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    // Only code 1 starts a payment; any other code ends after the dialog closes.
                    if (MJsonUtil.getInt(object, "code") == 1) {
                        if (payType == 1) {
                            // The WeChat order is nested under data.success.package; a missing
                            // object throws JSONException, which is caught and shows the data
                            // error toast.
                            JSONObject packageD = object.getJSONObject("data").getJSONObject("success").getJSONObject("package");
                            String appid = MJsonUtil.getString(packageD, "appid");
                            String partnerid = MJsonUtil.getString(packageD, "partnerid");
                            String prepayid = MJsonUtil.getString(packageD, "prepayid");
                            String packages = MJsonUtil.getString(packageD, "package");
                            String noncestr = MJsonUtil.getString(packageD, "noncestr");
                            String timestamp = MJsonUtil.getString(packageD, "timestamp");
                            String paySign = MJsonUtil.getString(packageD, "paySign");
                            weChatPay = new MWeChatPay(this, appid);
                            // The arguments are given in the order pay takes them, with timestamp
                            // before package, which differs from the order they were read in.
                            weChatPay.pay(appid, partnerid, prepayid, noncestr, timestamp, packages, paySign);
                        } else if (payType == 2) {
                            // This local string hides the field of the same name and holds the
                            // whole "data" value, which is passed to Alipay as the order string.
                            String data = MJsonUtil.getString(object, "data");
                            maLiPay.pay(data);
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
