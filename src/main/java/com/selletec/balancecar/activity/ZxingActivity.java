/*
 * Hosts a QR scan. initData() probes the camera by opening and releasing it, then shows either the
 * ZXing CaptureFragment or a no-permission fragment in fl_my_container. A decoded code goes back
 * to the caller in the result extra with RESULT_OK. A failed decode shows a toast and closes the
 * screen without setting a result.
 */
package com.selletec.balancecar.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.selletec.balancecar.R;
import com.selletec.balancecar.fragment.HnNoCameraPermissionFragment;
import com.selletec.balancecar.pub.base.MyActivityBase;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * Description:<扫码><br>
 */

public class ZxingActivity extends MyActivityBase implements View.OnClickListener {

    private CaptureFragment captureFragment;
    private HnNoCameraPermissionFragment noPermissionFragment;

    public static final int INPUT = 0;
    private RelativeLayout activity_second; // 当没有拍照权限的时候，设置最外层布局为深色背景

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zxing);
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("扫码开锁");

        activity_second = findViewById(R.id.activity_second);
    }

    @Override
    public void initData() {
        captureFragment = new CaptureFragment();
        // Both fragments are built up front, so the callback below can be attached to
        // captureFragment even when the no-permission fragment is the one shown.
        noPermissionFragment = new HnNoCameraPermissionFragment();
        if (isCameraPermission()) {
            sPM("isCameraPermission true");
            // The scan layout is set as fragment arguments before the fragment is committed.
            CodeUtils.setFragmentArgs(captureFragment, R.layout.layout_zxing);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

        } else {
            sPM("isCameraPermission false");
            activity_second.setBackgroundColor(Color.parseColor("#333333"));
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, noPermissionFragment).commit();

        }
        captureFragment.setAnalyzeCallback(analyzeCallback);
    }

    /**
     * 返回 true 有权限
     */
    public boolean isCameraPermission() {
        boolean isCameraPermission = false;
        try {
            // Camera.open() throws when the camera cannot be opened, whether from a missing
            // permission or the camera being busy, so any failure counts as no permission.
            // release() frees the camera at once for the scan fragment.
            Camera camera = Camera.open();
            camera.release();
            isCameraPermission = true;

        } catch (Exception e) {
            isCameraPermission = false;
        }
        return isCameraPermission;
    }

    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Intent resultIntent = new Intent();
            // Callers read the decoded text from the returned Intent under the key result.
            resultIntent.putExtra("result", result);
            setResult(RESULT_OK, resultIntent);
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            showShortToast("扫码失败");
            finish();
        }
    };

    @Override
    public void setSpecialListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
        super.onClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // An OK result for request code INPUT also closes this screen, and any other result
            // leaves it open.
            case INPUT:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
