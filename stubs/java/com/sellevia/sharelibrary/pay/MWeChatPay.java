// Stand-in for the payment wrappers (billing): it never pays by itself (see README).
package com.sellevia.sharelibrary.pay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Stand-in for the WeChat pay wrapper: hands the pay request to the WeChat SDK. The outcome comes
 * back through the app's WXPayEntryActivity; this class reports none itself.
 */
public class MWeChatPay {
    private final IWXAPI api;

    public MWeChatPay(Context context, String appid) {
        api = WXAPIFactory.createWXAPI(context, appid);
        api.registerApp(appid);
    }

    public void pay(String appid, String partnerid, String prepayid, String noncestr, String timestamp,
                    String packageValue, String sign) {
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = packageValue;
        req.sign = sign;
        api.sendReq(req);
    }
}
