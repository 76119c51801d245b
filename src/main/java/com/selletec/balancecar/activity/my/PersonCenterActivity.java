/*
 * Shows the user's personal center: loading data opens a progress dialog and requests the profile,
 * and the PERSON_IMF branch of success() fills in the nickname, total riding distance and avatar.
 * Taps on the menu items open other screens through entrance. Opening messages first checks
 * AppConstant.USERID. When a launched screen returns RESULT_OK, the profile screen's result
 * triggers a reload and the settings screen's result closes this screen with RESULT_OK too.
 * setHeadAndBackground downloads an image, shrinks it to at most 500 px on its longer side, blurs
 * a copy and shows the sharp bitmap as the avatar and the blurred one as the background.
 */
package com.selletec.balancecar.activity.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.AppConstant;
import com.selletec.balancecar.pub.base.MyActivityBase;
import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.pub.result.PersonImfResult;
import com.selletec.balancecar.pub.util.ActivityEntrance;
import com.selletec.balancecar.pub.util.PicUtil;
import com.selletec.balancecar.pub.util.http.KiraParams;
import com.sellevia.kiralibrary.tools.MGson;
import com.sellevia.kiralibrary.tools.StatusBarUtil;
import com.sellevia.kiralibrary.tools.ViewTools;
import com.sellevia.kiralibrary.view.circularimg.CircularImage;

import org.xutils.common.Callback;
import org.xutils.x;

public class PersonCenterActivity extends MyActivityBase {
    /**
     * Holds the decoded avatar, replaced by a downscaled copy when it is too large; it is set in
     * the download callback and read later inside runOnUiThread.
     */
    private Bitmap bp;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // The status bar is made transparent before the layout is set, so the layout is drawn
        // under it.
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_person_center);
    }

    @Override
    public void initModule() {
        // Each listed view reports to this activity's onClick, which switches on the view id.
        ViewTools.setViewClickListener(this, R.id.title_left_btn, this);
        ViewTools.setViewClickListener(this, R.id.message_img, this);
        ViewTools.setViewClickListener(this, R.id.head_img, this);
        ViewTools.setViewClickListener(this, R.id.wallet_layout, this);
        ViewTools.setViewClickListener(this, R.id.travel_layout, this);
        ViewTools.setViewClickListener(this, R.id.service_layout, this);
        ViewTools.setViewClickListener(this, R.id.setting_layout, this);
    }

    @Override
    public void initData() {
        getData();
    }

    /**
     * The dialog opened here is closed in the PERSON_IMF branch of success; onActivityResult
     * reuses this method to refresh after the profile changes.
     */
    private void getData() {
        showDialog();
        connect.getPersonImf(this);
    }

    @Override
    public void setSpecialListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.message_img:
                // A USERID of 0 sends the user to login instead of the message list.
                if (AppConstant.USERID == 0) {
                    entrance.toLoginActivity();
                } else {
                    entrance.toMessageActivity();
                }
                break;
            case R.id.head_img:
                entrance.toPersonImfActivity();
                break;
            case R.id.wallet_layout:
                entrance.toWalletActivity();
                break;
            case R.id.travel_layout:
                entrance.toMyTravelActivity();
                break;
            case R.id.service_layout:
                entrance.toMyServiceActivity();
                break;
            case R.id.setting_layout:
                entrance.toSettingActivity();
                break;
        }
        // The base class still sees every click after the screen-specific handling.
        super.onClick(v);
    }

    @Override
    public void success(int requestCode, String result) {
        switch (requestCode) {
            // The dialog is dismissed before parsing, so it closes even when the parse below
            // throws.
            case MConnect.PERSON_IMF:
                dismissDialog();
                try {
                    PersonImfResult parseResult = MGson.fromJson(result, PersonImfResult.class);
                    // Only code 1 updates the views; any other code leaves the previous text and
                    // shows nothing.
                    if (parseResult.getCode() == 1) {
                        PersonImfResult.DataBean data = parseResult.getData();
                        // An empty nickname is replaced by a placeholder; a null nickname throws
                        // here, is caught below and shows the data error toast.
                        if (data.getNickname().equals("")) {
                            ViewTools.setStringToTextView(this, R.id.name_text, "未设置昵称");
                        } else {
                            ViewTools.setStringToTextView(this, R.id.name_text, data.getNickname());
                        }

                        // The label is plain concatenation, e.g. a total_run of 12.5 gives
                        // "共骑行公里数：12.5km".
                        ViewTools.setStringToTextView(this, R.id.km_text, "共骑行公里数：" + data.getTotal_run() + "km");
                        fb.display(findViewById(R.id.head_img), data.getAvatar());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
        }
        // The base class receives every result, whatever the request code.
        super.success(requestCode, result);
    }

    //最终的背景图片
    private void setHeadAndBackground(String head) {
        // The image bytes are fetched with an xUtils GET on the given URI, and the callbacks below
        // handle the result.
        KiraParams params = new KiraParams();
        params.setUri(head);
        x.http().get(params, new Callback.CommonCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] result) {
                // An empty body is skipped, and decodeByteArray returns null for bytes it cannot
                // decode, so both cases leave the views unchanged.
                if (result.length != 0) {

                    bp = BitmapFactory.decodeByteArray(result, 0, result.length);

                    if (bp != null) {
                        int x = bp.getWidth();
                        int y = bp.getHeight();

                        // The longer side is scaled to 500 and the other side is scaled in
                        // proportion with integer division; e.g. 1000x600 gives y = 600*500/1000 =
                        // 300, then x = 500. For 400x800 it gives x = 400*500/800 = 250 and y =
                        // 500. y must be computed before x is overwritten.
                        if (x > 500 || y > 500) {
                            if (x > y) {
                                y = y * 500 / x;
                                x = 500;
                                bp = Bitmap.createScaledBitmap(bp, x, y, true);
                            } else {
                                x = x * 500 / y;
                                y = 500;
                                bp = Bitmap.createScaledBitmap(bp, x, y, true);
                            }
                        }
                        // The view is declared final so the anonymous listener below can use it.
                        final ImageView bgImg = findViewById(R.id.bg_img);
                        PicUtil picUtil = new PicUtil();
                        picUtil.BoxBlurFilter(bp, new PicUtil.DrawableCreateListener() {
                            @Override
                            public void onDrawableCreate(final Drawable bd) {
                                // Both views are updated through runOnUiThread, so the update
                                // works whichever thread delivers the blurred drawable.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        CircularImage headImg = findViewById(R.id.head_img);
                                        headImg.setImageBitmap(bp);
                                        bgImg.setBackground(bd);
                                        dismissDialog();
                                    }
                                });
                            }
                        });
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed download closes the progress dialog so it does not stay on screen.
                sPM("onError");
                dismissDialog();
            }

            // Cancellation and completion do nothing, so the dialog is not dismissed on those
            // paths.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored and only passed to the base class.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ActivityEntrance.SETTING_CODE:
                    // A RESULT_OK from settings is passed on to this screen's caller before the
                    // screen closes.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case ActivityEntrance.PERSON_CODE:
                    // The profile screen returned RESULT_OK after a change, so the profile is
                    // fetched again.
                    getData();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
