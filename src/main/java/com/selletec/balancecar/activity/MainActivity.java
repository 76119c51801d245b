/*
 * Drives the home map screen: it locates the user, shows nearby sites as markers, and takes a
 * logged-in user through scanning to unlock a car, scanning to return it and paying. Requests go
 * out through connect, and each reply comes back into success, which switches on the request code,
 * parses the JSON and starts the next step, so each flow is a chain of request, reply and dialog.
 * The fields isUsing, order_id, scanType, code, g_num and keepingTime carry state between those
 * steps. AppConstant's USERID, AUTH and FOREGIFI decide what a tap on the scan button does.
 */
package com.selletec.balancecar.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.AppConstant;
import com.selletec.balancecar.pub.base.MyActivityBase;
import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.pub.dialog.BooleanDialog;
import com.selletec.balancecar.pub.dialog.CheckSuccessDialog;
import com.selletec.balancecar.pub.dialog.ReturnDialog;
import com.selletec.balancecar.pub.entity.MarkEntity;
import com.selletec.balancecar.pub.result.CheckReturnSuccessResult;
import com.selletec.balancecar.pub.result.CheckUnlockSuccessResult;
import com.selletec.balancecar.pub.result.MainDataResult;
import com.selletec.balancecar.pub.result.PersonImfResult;
import com.selletec.balancecar.pub.result.ReturnCarResult;
import com.selletec.balancecar.pub.result.ScanImfResult;
import com.selletec.balancecar.pub.result.ScanReturnResult;
import com.selletec.balancecar.pub.result.UnlockCarResult;
import com.selletec.balancecar.pub.util.ActivityEntrance;
import com.selletec.balancecar.pub.util.MMapUtil;
import com.sellevia.kiralibrary.tools.MGson;
import com.sellevia.kiralibrary.tools.PermissionUtil;
import com.sellevia.kiralibrary.tools.PictureUtil;
import com.sellevia.kiralibrary.tools.TimeCounter;
import com.sellevia.kiralibrary.tools.UsualTools;
import com.sellevia.kiralibrary.tools.ViewTools;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends MyActivityBase {
    private MMapUtil mapUtil;
    private PermissionUtil permissionUtil;
    /**
     * Both are BooleanDialog confirmations: depositeDialog sends the user to pay the deposit, and
     * unlockTipDialog sends the unlock request once the user confirms.
     */
    private BooleanDialog depositeDialog,unlockTipDialog;
    private ReturnDialog returnDialog;
    /**
     * The same CheckSuccessDialog class serves both polling waits, one after an unlock request and
     * one after a return scan.
     */
    private CheckSuccessDialog checkSuccessDialog,checkReturnSuccessDialog;
    /**
     * Rebuilt on every MAIN_DATA reply, it holds the site id of each marker placed, so a marker
     * tap can be mapped back to its site.
     */
    private ArrayList<MarkEntity> markList = new ArrayList<>();
    /**
     * Null until the first successful MAIN_DATA reply; onClick checks for null before reading
     * car_status.
     */
    private MainDataResult.DataBean mainData;
    /**
     * True while a car is out and its return is not yet confirmed; it decides whether the return
     * dialog's button starts a return scan or ends the ride.
     */
    private boolean isUsing;
    /**
     * order_id comes from the unlock check and is sent with returnCar; keepingTime is the hh:mm:ss
     * ride length built by calKeepingTime and passed to the payment screen.
     */
    private String order_id, keepingTime;
    /**
     * Set by a successful type 1 scan reply; its qrcode is what unlockCar sends once the user
     * confirms.
     */
    private ScanImfResult.DataBean scanData;
    /**
     * 1:扫码用车
     * 2:扫码还车
     */
    private int scanType = 1;

    /**
     * code is the data of a successful return-scan reply and g_num is the raw text of a return
     * scan; both are sent with returnCar.
     */
    private String code,g_num;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        // Created here, ahead of initData, so the map helper already exists when location setup
        // runs.
        mapUtil = new MMapUtil(this,savedInstanceState);
    }

    @Override
    public void initModule() {
        ViewTools.setViewClickListener(this, R.id.my_img, this);
        ViewTools.setViewClickListener(this, R.id.message_img, this);
        ViewTools.setViewClickListener(this, R.id.scan_layout, this);
        depositeDialog = new BooleanDialog(this);
        unlockTipDialog = new BooleanDialog(this);
        // Only this instance gets business type 2, which sets it apart from depositeDialog.
        unlockTipDialog.setBusinessType(2);
        returnDialog = new ReturnDialog(this);
        checkSuccessDialog = new CheckSuccessDialog(this);
        checkReturnSuccessDialog = new CheckSuccessDialog(this);
        checkReturnSuccessDialog.setContent("等候还车");
    }

    @Override
    public void initData() {
        permissionUtil = new PermissionUtil(this);
        // Map setup and location start only when permission is already held; otherwise
        // onRequestPermissionsResult makes the same three calls after a grant.
        if (permissionUtil.isHasLocationPermisson()) {
            mapUtil.init();
            setMapListener();
            mapUtil.startLocation();
        } else {
            permissionUtil.requestLocationPermisson();
        }
        // Personal info is fetched whether or not location is allowed; its reply fills AUTH and
        // FOREGIFI, which gate the scan button.
        showDialog();
        connect.getPersonImf(this);
    }

    private void setMapListener() {
        mapUtil.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                double latitude, longitude;
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                mapUtil.animateCamera(latitude, longitude);
                // Sites and ride state are fetched on every location update, but only for a
                // logged-in user (USERID non-zero); the camera is re-centred first in every case.
                if (AppConstant.USERID != 0) {
                    showDialog();
                    connect.getMainData(latitude, longitude, 1, MainActivity.this);
                }
            }
        });
        mapUtil.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                double latitude, longitude;
                latitude = marker.getPosition().latitude;
                longitude = marker.getPosition().longitude;
                // Matches the tapped marker to its site by exact coordinate equality against
                // markList; the first match opens that site, and a tap with no match opens
                // nothing.
                for (MarkEntity entity : markList) {
                    if (entity.getLat() == latitude && entity.getLng() == longitude) {
                        entrance.toSiteActivity(entity.getId());
                        break;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void setSpecialListener() {
        depositeDialog.setPostListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                depositeDialog.dismiss();
                entrance.toPayDepositActivity();
            }
        });
        unlockTipDialog.setPostListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockTipDialog.dismiss();
                showDialog();
                // scanData was set by the type 1 scan reply that showed this dialog.
                connect.unlockCar(scanData.getQrcode(), MainActivity.this);
            }
        });
        checkSuccessDialog.setOnCountingListener(new TimeCounter.OnCountingListener() {
            @Override
            public void onCounting(int countingTime) {
                checkSuccessDialog.setTime(countingTime);
                // Polls only when the count is a multiple of 5, for example at 5, 10 and 15, so
                // the server is asked once every five ticks rather than on every tick.
                if (countingTime % 5 == 0) {
                    connect.checkUnlockSuccess(MainActivity.this);
                }
            }
        });
        checkSuccessDialog.setCountDownFinishListener(new TimeCounter.CountDownFinishListener() {
            @Override
            public void onCountDownFinish() {
                checkSuccessDialog.dismiss();
            }
        });
        returnDialog.setPostListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While isUsing is true the button starts a return scan (scanType 2). Once
                // CHECK_RETURN_SUCCESS clears isUsing, the same button ends the ride by sending
                // returnCar with order_id, the scanned g_num and the reply's code.
                if (isUsing) {
                    scanType = 2;
                    entrance.toZxingActivity();
                } else {
                    showDialog();
                    connect.returnCar(order_id, g_num, code, MainActivity.this);
                }
            }
        });

        checkReturnSuccessDialog.setOnCountingListener(new TimeCounter.OnCountingListener() {
            @Override
            public void onCounting(int countingTime) {
                checkReturnSuccessDialog.setTime(countingTime);
                // Uses the same five-tick polling as the unlock wait, here to wait for the return
                // confirmation.
                if (countingTime % 5 == 0)
                connect.checkReturnSuccess(MainActivity.this);
            }
        });
        checkReturnSuccessDialog.setCountDownFinishListener(new TimeCounter.CountDownFinishListener() {
            @Override
            public void onCountDownFinish() {
                checkReturnSuccessDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_img:
                if (AppConstant.USERID == 0) {
                    entrance.toLoginActivity();
                    break;
                }
                entrance.toPersonCenterActivity();
                break;
            case R.id.message_img:
                if (AppConstant.USERID == 0) {
                    entrance.toLoginActivity();
                    break;
                }
                entrance.toMessageActivity();
                break;
            // The checks run in order and the first match wins: not logged in, real-name check
            // pending, not verified (AUTH other than 1), no deposit (FOREGIFI 0), car in use
            // (status 1), ride unpaid (status 2), and last the camera permission before a type 1
            // scan. For example, a verified user who has paid the deposit and has status 2 goes to
            // payment and never reaches the scanner.
            case R.id.scan_layout:
                if (AppConstant.USERID == 0) {
                    entrance.toLoginActivity();
                    break;
                }
                if (AppConstant.AUTH == 3) {
                    showShortToast("实名认证正在审核，请稍等...");
                    // This case uses return rather than break, so it is the only one that skips
                    // super.onClick.
                    return;
                }
                if (AppConstant.AUTH != 1) {
                    entrance.toAuthActivity();
                    break;
                }
                if (AppConstant.FOREGIFI == 0) {
                    depositeDialog.show();
                    break;
                }
                if (mainData != null && mainData.getCar_status() == 1) {
                    returnDialog.show();
                    break;
                }
                if (mainData != null && mainData.getCar_status() == 2) {
                    entrance.toPayActivity(mainData.getDataNow().getOrderno(),
                            mainData.getDataNow().getMoney(), keepingTime);
                    showShortToast("请先完成支付");
                    break;
                }
                if (permissionUtil.isHasCameraPermisson()) {
                    scanType = 1;
                    entrance.toZxingActivity();
                } else {
                    permissionUtil.requestCameraPermisson();
                }
                break;
            default:
                break;
        }

        super.onClick(v);
    }

    @Override
    public void success(int requestCode, String result) {
        // Each case parses the reply with MGson inside a try; a parse or null error falls into the
        // catch and shows the data error toast instead of moving the flow on.
        switch (requestCode) {
            case MConnect.PERSON_IMF:
                dismissDialog();
                try {
                    PersonImfResult parseResult = MGson.fromJson(result, PersonImfResult.class);
                    if (parseResult.getCode() == 1) {
                        PersonImfResult.DataBean data = parseResult.getData();
                        // Stored in static AppConstant fields so that onClick can gate the scan
                        // button on them.
                        AppConstant.FOREGIFI = data.getForegift_has_payed();
                        AppConstant.AUTH = data.getAuth();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
            case MConnect.MAIN_DATA:
                dismissDialog();
                try {
                    MainDataResult parseResult = MGson.fromJson(result, MainDataResult.class);
                    if (parseResult.getCode() == 1) {
                        mainData = parseResult.getData();
                        List<MainDataResult.DataBean.SiteBean.ListBean> list = mainData.getSite().getList();
                        markList = new ArrayList<>();
                        // The last reply's markers go first, so each site shows once.
                        mapUtil.clearMarkers();
                        for (MainDataResult.DataBean.SiteBean.ListBean bean : list) {
                            // Sites with an empty lat or lng are skipped. A non-numeric value
                            // makes parseDouble throw, which ends the loop and lands in the catch.
                            if (bean.getLat().equals("") || bean.getLng().equals("")) continue;
                            double latitude = Double.parseDouble(bean.getLat());
                            double longitude = Double.parseDouble(bean.getLng());
                            mapUtil.addMarker(latitude, longitude, PictureUtil.readBitMap(getApplicationContext(),
                                    R.mipmap.site));
                            MarkEntity entity = new MarkEntity();
                            entity.setLat(latitude);
                            entity.setLng(longitude);
                            entity.setId(bean.getId());
                            markList.add(entity);
                        }
                        MainDataResult.DataBean.DataNowBean dataNow = mainData.getDataNow();
                        // Status 1 means a car is in use: restore the return dialog and its timer,
                        // and ask the unlock check (request 14) for the order_id that returnCar needs.
                        // Status 2 means a ride that is ended but unpaid: go straight to payment.
                        if (mainData.getCar_status() == 1) {
                            isUsing = true;
                            returnDialog.setCarNum(dataNow.getCabinetno());
                            returnDialog.setPostContent("扫一扫开柜");
                            returnDialog.setCountDown(dataNow.getStart_time());
                            returnDialog.show();
                            connect.checkUnlockSuccess(MainActivity.this);
                        } else if (mainData.getCar_status() == 2) {
                            // keepingTime is computed first so the payment screen receives the
                            // ride length.
                            calKeepingTime(dataNow.getStart_time(), dataNow.getEtime());
                            entrance.toPayActivity(dataNow.getOrderno(), dataNow.getMoney(), keepingTime);
                        }
                    }
                } catch (Exception e) {
                    dismissDialog();
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
            case MConnect.SCAN_CODE:
                dismissDialog();
                try {
                    // scanType chooses the reply shape to parse: 1 is the unlock scan info, and
                    // any other value is a return scan whose data is a code string.
                    if(scanType == 1) {
                        ScanImfResult parseResult = MGson.fromJson(result, ScanImfResult.class);
                        if (parseResult.getCode() == 1) {
                            scanData = parseResult.getData();
                            unlockTipDialog.show();
                        } else {
                            showShortToast(parseResult.getMsg());
                        }
                    }else{
                        ScanReturnResult parseResult =
                                MGson.fromJson(result, ScanReturnResult.class);
                        if(parseResult.getCode() == 1){
                            code = parseResult.getData();
                            checkReturnSuccessDialog.show();
                            // The wait restarts from 0, so the five-tick polling set up in
                            // setSpecialListener begins fresh for this return.
                            checkReturnSuccessDialog.setTime(0);
                            checkReturnSuccessDialog.setCountDown();
                        }else{
                            showShortToast(parseResult.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
            case MConnect.UNLOCK_CAR:
                dismissDialog();
                try {
                    UnlockCarResult parseResult = MGson.fromJson(result, UnlockCarResult.class);
                    if (parseResult.getCode() == 1) {
                        // A successful unlock request shows the waiting dialog from 0 and starts
                        // its countdown; the unlock itself is confirmed only by the polled check.
                        checkSuccessDialog.show();
                        checkSuccessDialog.setTime(0);
                        checkSuccessDialog.setCountDown();
                    } else {
                        showShortToast(parseResult.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
            case MConnect.CHECK_UNLOCK_SUCCESS:
                dismissDialog();
                try {
                    CheckUnlockSuccessResult parseResult = MGson.fromJson(result, CheckUnlockSuccessResult.class);
                    // Codes other than 1 are ignored, so polling goes on until the countdown
                    // finishes. The MAIN_DATA status-1 path also ends here, where this reply
                    // supplies order_id and re-shows the return dialog with the server's car
                    // number and start time.
                    if (parseResult.getCode() == 1) {
                        order_id = parseResult.getOrder_id();
                        isUsing = true;
                        // The countdown is stopped before the dialog is dismissed, which ends the
                        // five-tick polling.
                        checkSuccessDialog.stopCountDown();
                        checkSuccessDialog.dismiss();
                        returnDialog.setCarNum(parseResult.getCarno());
                        returnDialog.setPostContent("扫一扫开柜");
                        returnDialog.setCountDown(parseResult.getStarttime());
                        returnDialog.show();
                    }
                } catch (Exception e) {
                    sPM(UsualTools.getStackTraceInfo(e));
                    showDataErrorToast();
                }
                break;
            case MConnect.CHECK_RETURN_SUCCESS:
                dismissDialog();
                try {
                    CheckReturnSuccessResult parseResult = MGson.fromJson(result, CheckReturnSuccessResult.class);
                    if(parseResult.getCode() == 1){
                        CheckReturnSuccessResult.DataBean data = parseResult.getData();
                        // Clearing isUsing switches the return dialog's button from scanning to
                        // returnCar; the ride timer stops, and keepingTime is fixed from the
                        // server's start and end times.
                        isUsing = false;
                        checkReturnSuccessDialog.stopCountDown();
                        checkReturnSuccessDialog.dismiss();
                        returnDialog.stopCountDown();
                        returnDialog.setPostContent("结束用车");
                        calKeepingTime(data.getStart_time(), data.getEnd_time());
                    }
                } catch (Exception e) {
                    sPM(UsualTools.getStackTraceInfo(e));
                    showDataErrorToast();
                }
                break;
            case MConnect.RETURN_CAR:
                dismissDialog();
                try {
                    ReturnCarResult parseResult = MGson.fromJson(result, ReturnCarResult.class);
                    // The server's message is shown whatever the code; only code 1 closes the
                    // return dialog and opens payment with the returned order number, amount and
                    // keepingTime.
                    showShortToast(parseResult.getMsg());
                    if(parseResult.getCode() == 1){
                        returnDialog.dismiss();
                        entrance.toPayActivity(parseResult.getOrderno(),
                                parseResult.getMoney(), keepingTime);
                    }
                } catch (Exception e) {
                    sPM(UsualTools.getStackTraceInfo(e));
                    showDataErrorToast();
                }
                break;
        }
        super.success(requestCode, result);
    }

    /**
     * A 13-digit value is treated as milliseconds and divided by 1000, so seconds and milliseconds
     * can be mixed; the difference is then split into hours, minutes and seconds, each padded to
     * two digits. Example: start 1500000000000 and end 1500003725 give 3725 s, that is 1 h, 2 min
     * and 5 s, so keepingTime is 01:02:05. Hours of 100 or more keep all their digits.
     */
    private void calKeepingTime(long start, long end) {
        if (("" + start).length() == 13)
            start /= 1000;
        if (("" + end).length() == 13)
            end /= 1000;
        long time = end - start;
        long hour, minute, second;
        hour = time / 3600;
        minute = (time - hour * 3600) / 60;
        second = (time - hour * 3600) - minute * 60;
        String hourString, minuteString, secondString;
        hourString = hour + "";
        minuteString = minute + "";
        secondString = second + "";
        if (hourString.length() == 1)
            hourString = "0" + hourString;
        if (minuteString.length() == 1)
            minuteString = "0" + minuteString;
        if (secondString.length() == 1)
            secondString = "0" + secondString;
        keepingTime = hourString + ":" + minuteString + ":" + secondString;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request code 1 is handled as the location request: a grant repeats the map setup
            // that initData skipped, and a denial only shows a toast.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mapUtil.init();
                    setMapListener();
                    mapUtil.startLocation();
                } else {
                    showShortToast("请在设置里打开定位权限！");
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK returns are acted on, so a cancelled screen changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Login, verification and recharge all end by re-reading personal info, so AUTH
                // and FOREGIFI are current before the next scan tap.
                case ActivityEntrance.LOGIN_CODE:
                    showDialog();
                    connect.getPersonImf(MainActivity.this);
                    break;
                case ActivityEntrance.AUTH_CODE:
                    showDialog();
                    connect.getPersonImf(MainActivity.this);
                    break;
                case ActivityEntrance.PAY_CODE:
                    // Restarting location leads, on the next fix, to a new main data request that
                    // refreshes the car status and the markers.
                    mapUtil.startLocation();
                    break;
                case ActivityEntrance.RECHARGE_CODE:
                    showDialog();
                    connect.getPersonImf(MainActivity.this);
                    break;
                case ActivityEntrance.ZXING_CODE:
                    // The scanned text goes to getScanImf with the current scanType; for a return
                    // scan it is also kept as g_num for returnCar.
                    String result = data.getStringExtra("result");
                    showDialog();
                    connect.getScanImf(scanType, result, MainActivity.this);
                    if(scanType == 2)
                    g_num = result;
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
