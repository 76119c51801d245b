/*
 * Receives the result of a WeChat Pay request. onCreate and onNewIntent both pass the launching
 * intent to the IWXAPI, which calls back onResp with the outcome. onResp turns the error code into
 * the static isPaySuccess flag and a short toast, then closes the activity.
 */
package com.selletec.balancecar.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付 回调activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	public static boolean isPaySuccess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on each creation so that a result from an earlier payment is not read as this
        // one's.
        isPaySuccess = false;
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that later getIntent calls return this newer intent rather than the first one.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	private void showToast(String tip){
		Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
            isPaySuccess = true;
            showToast("支付成功");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
            isPaySuccess = false;
            showToast("取消支付");
			break;
		case BaseResp.ErrCode.ERR_COMM:
            isPaySuccess = false;
            showToast("支付失败");
			break;
		// Any other code leaves isPaySuccess unchanged and shows no toast.
		default:
			break;
		}
        finish();
	}
}
