/*
 * Request wrapper with one method per server endpoint. Each method builds a fresh KiraParams, adds
 * its fields, and passes MHttpUrl.HOST_NAME plus the endpoint path, a request id and the caller's
 * callback to KiraHttp.connect. Results come back through that callback tagged with the id, so one
 * screen can start several kinds of request and branch on requestCode. Many methods add
 * AppConstant.USERID as userid. The instance holds only the context handed to KiraHttp.
 */
package com.selletec.balancecar.pub.connect;

import android.content.Context;

import com.selletec.balancecar.pub.AppConstant;
import com.selletec.balancecar.pub.util.http.KiraHttp;
import com.selletec.balancecar.pub.util.http.KiraParams;
import com.sellevia.kiralibrary.tools.UsualTools;

import java.io.File;

/**
 * 本类用于最底层访问接口的封装
 */
public class MConnect {
    
    //=================网络===================
    public static final int SEND_MESSAGE = 1;//发送验证码
    /**
     * Each id is passed to KiraHttp.connect and comes back as requestCode in success and fail,
     * which lets one callback tell requests apart. The ids must stay unique.
     */
    public static final int LOGIN = 2;//登陆
    public static final int LOGIN_OUT = 3;//登出
    public static final int PERSON_IMF = 4;//获取个人信息
    public static final int MAIN_DATA = 5;//获取首页信息
    public static final int SITE_IMF = 6;//获取停车点信息
    public static final int MY_WALLET = 7;//个人钱包
    public static final int DEPOSIT_REASON = 8;//退押原因
    public static final int RETURN_DEPOSIT = 9;//退押金
    public static final int RECHARGE = 10;
    public static final int RECHARGE_IMF = 11;
    public static final int SCAN_CODE = 12;
    public static final int UNLOCK_CAR = 13;
    public static final int CHECK_UNLOCK_SUCCESS = 14;
    public static final int CHECK_VER = 15;
    public static final int ABOUT = 16;
    public static final int MESSAGE_LIST = 17;
    public static final int UPDATE_HEAD = 18;
    public static final int REVISE_NICKNAME = 19;
    public static final int REVISE_NAME = 20;
    public static final int REVISE_PHONE = 21;
    public static final int CHECK_RETURN_SUCCESS = 22;//检测还车是否成功
    public static final int RETURN_CAR = 23;
    public static final int AUTH = 24;
    public static final int AUTH_DETAIL = 25;
    public static final int MY_SERVICE = 26;
    public static final int MY_TRAVEL_LIST = 27;
    public static final int READ_MESSAGE=28;
    /**
     * AGREEMENT is the highest id, 29, so a new request takes 30 and needs a path of the same name
     * in MHttpUrl.
     */
    public static final int AGREEMENT=29;
    
    
    /**
     * Passed unchanged to every KiraHttp.connect call; the activity base supplies itself and the
     * fragment base supplies its context.
     */
    private Context context;
    
    public MConnect(Context context) {
        this.context = context;
    }
    
    /**
     * Sends only the account. login later sends the same account with the code entered by the user
     * as sms.
     */
    public void sendMessage(String num, KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("account", num);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.SEND_MESSAGE, SEND_MESSAGE, params,
                back);
    }
    
    public void login(String num, String code, KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("account", num);
        params.put("sms", code);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.LOGIN, LOGIN, params, back);
    }
    
    /**
     * Sends an empty parameter set, without even userid.
     */
    public void loginOut(KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.LOGIN_OUT, LOGIN_OUT, params, back);
    }
    
    public void getPersonImf(KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("userid", AppConstant.USERID);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.PERSON_IMF, PERSON_IMF, params,
                back);
    }
    
    /**
     * The coordinates become strings by concatenation, so 31.25 goes out as "31.25", while page
     * goes in as an int.
     */
    public void getMainData(double lat, double lng, int page, KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("userid", AppConstant.USERID);
        params.put("lat", lat + "");
        params.put("lng", lng + "");
        params.put("page", page);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.MAIN_DATA, MAIN_DATA, params, back);
    }
    
    /**
     * Sends only the site id, without userid.
     */
    public void getSiteImf(int id, KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("id", id);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.SITE_IMF, SITE_IMF, params, back);
    }
    
    public void getMyWallet(int page, KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("userid", AppConstant.USERID);
        params.put("page", page);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.MY_WALLET, MY_WALLET, params, back);
    }
    
    public void getDepositReason(KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("userid", AppConstant.USERID);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.DEPOSIT_REASON, DEPOSIT_REASON,
                params, back);
    }
    
    public void returnDeposit(int foregiftId, int causeId, KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("userid", AppConstant.USERID);
        params.put("foregift_id", foregiftId);
        params.put("cause_id", causeId);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.RETURN_DEPOSIT, RETURN_DEPOSIT,
                params, back);
    }
    
    /**
     * payType picks the pay_type text: 1, 2 and 3 map to the three literals below, so 3 sends
     * "money". Any other value leaves pay_type out of the request, while type, money and orderno
     * are still sent.
     */
    public void recharge(int type, int payType, String money, String orderno,
                         KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("userid", AppConstant.USERID);
        params.put("type", type);
        if (payType == 1) {
            params.put("pay_type", "wxpay");
        }
        else if (payType == 2) {
            params.put("pay_type", "alipay");
        }
        else if (payType == 3) {
            params.put("pay_type", "money");
        }
        params.put("money", money);
        params.put("orderno", orderno);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.RECHARGE, RECHARGE, params, back);
        
    }
    
    public void getRechargeImf(int type, KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("userid", AppConstant.USERID);
        params.put("type", type);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.RECHARGE_IMF, RECHARGE_IMF, params,
                back);
    }
    
    /**
     * The same code field is also sent by unlockCar and returnCar; this call adds type alongside
     * it.
     */
    public void getScanImf(int type, String code, KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("userid", AppConstant.USERID);
        params.put("type", type);
        params.put("code", code);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.SCAN_CODE, SCAN_CODE, params, back);
    }
    
    public void unlockCar(String code, KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("userid", AppConstant.USERID);
        params.put("code", code);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.UNLOCK_CAR, UNLOCK_CAR, params,
                back);
    }
    
    
    /**
     * checkUnlockSuccess and checkReturnSuccess send the same single userid field and differ only
     * in path and request id.
     */
    public void checkUnlockSuccess(KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("userid", AppConstant.USERID);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.CHECK_UNLOCK_SUCCESS,
                CHECK_UNLOCK_SUCCESS,
                params, back);
    }
    
    public void checkReturnSuccess(KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("userid", AppConstant.USERID);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.CHECK_RETURN_SUCCESS,
                CHECK_RETURN_SUCCESS,
                params, back);
    }
    
    /**
     * checkVer, getAbout and getAgreement send no fields at all.
     */
    public void checkVer(KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.CHECK_VER, CHECK_VER, params,
                back);
    }
    
    public void getAbout(KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.ABOUT, ABOUT, params, back);
    }
    
    
    public void getAgreement(KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.AGREEMENT, AGREEMENT, params, back);
    }
    
    
    public void getMessageList(int page, KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("userid", AppConstant.USERID);
        params.put("page", page);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.MESSAGE_LIST, MESSAGE_LIST, params,
                back);
    }
    
    /**
     * The File object itself goes into KiraParams under avatar, next to the plain userid field.
     */
    public void updateHead(File file, KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("userid", AppConstant.USERID);
        params.put("avatar", file);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.UPDATE_HEAD, UPDATE_HEAD, params,
                back);
    }
    
    public void reviseNickname(String name, KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("userid", AppConstant.USERID);
        params.put("nickname", name);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.REVISE_NICKNAME, REVISE_NICKNAME,
                params, back);
    }
    
    public void reviseName(String name, KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("userid", AppConstant.USERID);
        params.put("username", name);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.REVISE_NAME, REVISE_NAME, params,
                back);
    }
    
    public void revisePhone(String phone, KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("userid", AppConstant.USERID);
        params.put("phone", phone);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.REVISE_PHONE, REVISE_PHONE, params,
                back);
    }
    
    /**
     * orderId, gNum and code are sent as strings exactly as given.
     */
    public void returnCar(String orderId, String gNum, String code, KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("userid", AppConstant.USERID);
        params.put("order_id", orderId);
        params.put("g_num", gNum);
        params.put("code", code);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.RETURN_CAR, RETURN_CAR, params,
                back);
    }
    
    /**
     * Both images are sent as File values. Their lengths are logged first, and File.length()
     * returns 0 for a file that does not exist, so a 0 in the log points to a missing image.
     */
    public void auth(String name, String card, File pic1, File pic2, KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("userid", AppConstant.USERID);
        params.put("name", name);
        params.put("card", card);
        params.put("img1", pic1);
        params.put("img2", pic2);
        UsualTools.showPrintMsg("cardpic1:" + pic1.length());
        UsualTools.showPrintMsg("cardpic2:" + pic2.length());
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.AUTH, AUTH, params, back);
    }
    
    public void getAuthDetail(KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("userid", AppConstant.USERID);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.AUTH_DETAIL, AUTH_DETAIL, params,
                back);
    }
    
    /**
     * Sends only page. The other paged calls, getMyWallet, getMessageList and getTravelList, also
     * send userid.
     */
    public void getMyService(int page, KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("page", page);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.MY_SERVICE, MY_SERVICE, params, back);
    }
    
    public void getTravelList(int page, KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("userid", AppConstant.USERID);
        params.put("page", page);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.MY_TRAVEL_LIST, MY_TRAVEL_LIST,
                params, back);
    }
    
    /**
     * Sends only the message id, without userid.
     */
    public void readMessage(int id, KiraHttp.HttpCallback back) {
        KiraParams params = new KiraParams();
        params.put("id", id);
        KiraHttp.connect(context, MHttpUrl.HOST_NAME + MHttpUrl.READ_MESSAGE, READ_MESSAGE, params,
                back);
    }
}
