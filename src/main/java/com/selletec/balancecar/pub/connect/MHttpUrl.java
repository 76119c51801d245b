/*
 * Holds the server base address and the endpoint paths that MConnect appends to it. HOST_NAME
 * comes from a system property with a built-in default, and being static final it is read once
 * when the class loads. Because every path starts with "/", a host value ending in "/" would
 * produce a double slash.
 */
package com.selletec.balancecar.pub.connect;

/**
 * 此类用于所用链接的收集
 **/
public class MHttpUrl {
    /**
     * Set the system property balancecar.host to point the app at another server.
     */
    public static final String HOST_NAME = System.getProperty("balancecar.host",
            "https://balancecar.example");
    
    /**
     * The endpoint paths below do not include this prefix; MConnect joins them straight onto
     * HOST_NAME.
     */
    public static final String API = "/api";
    
    /**
     * Each path is relative to HOST_NAME, and each MConnect method pairs the path with the request
     * id of the same name.
     */
    public static final String SEND_MESSAGE = "/user_api/sms";
    public static final String LOGIN = "/user_api/login";
    public static final String LOGIN_OUT = "/user_api/logout";
    public static final String PERSON_IMF = "/user_api/userData";
    public static final String MAIN_DATA = "/user_api/home";
    public static final String SITE_IMF = "/user_api/siteInfo";
    public static final String MY_WALLET = "/user_api/myWallet";
    public static final String DEPOSIT_REASON = "/user_api/cause_show";
    public static final String RETURN_DEPOSIT = "/user_api/foregift_reback";
    public static final String RECHARGE = "/user_api/confirmRecharge";
    public static final String RECHARGE_IMF = "/user_api/recharge";
    public static final String SCAN_CODE = "/user_api/scanCode";
    public static final String UNLOCK_CAR = "/user_api/confirmOpen";
    public static final String CHECK_UNLOCK_SUCCESS = "/user_api/checkcar";
    public static final String CHECK_RETURN_SUCCESS = "/user_api/checkback";//检测还车是否成功
    public static final String CHECK_VER = "/user_api/version";
    public static final String ABOUT = "/user_api/about";
    public static final String MESSAGE_LIST = "/user_api/notice";
    public static final String UPDATE_HEAD = "/user_api/headimgSave";
    public static final String REVISE_NICKNAME = "/user_api/nicknameSave";
    public static final String REVISE_NAME = "/user_api/usernameSave";
    public static final String REVISE_PHONE = "/user_api/mobileSave";
    public static final String RETURN_CAR = "/user_api/endOrder";
    public static final String AUTH = "/user_api/certification";
    public static final String AUTH_DETAIL = "/user_api/certification_data";
    public static final String MY_SERVICE = "/user_api/questions";
    public static final String MY_TRAVEL_LIST = "/user_api/myTrips";
    public static final String READ_MESSAGE="/user_api/notice_read";
    public static final String AGREEMENT="/user_api/protocol";
}
