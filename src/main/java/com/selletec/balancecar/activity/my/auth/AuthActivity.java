/*
 * Runs the identity check form, where the user enters a name and ID number and picks photos of the
 * card's front and back. Each photo comes from a popup action that takes an image from the phone;
 * it then passes through a crop step that onActivityResult starts. clickType sends the cropped
 * file to frontPath or backPath. Submitting checks every field and sends both files through
 * connect.auth, and the reply opens the result screen with success or failure. Write-external
 * permission is asked for at start and checked again before each photo pick.
 */
package com.selletec.balancecar.activity.my.auth;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.base.MyActivityBase;
import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.pub.result.Result;
import com.selletec.balancecar.pub.util.ActivityEntrance;
import com.selletec.balancecar.pub.util.PopWindowUtil;
import com.sellevia.kiralibrary.tools.MGson;
import com.sellevia.kiralibrary.tools.PermissionUtil;
import com.sellevia.kiralibrary.tools.PictureUtil;
import com.sellevia.kiralibrary.tools.SystemTools;
import com.sellevia.kiralibrary.tools.ViewTools;

import java.io.File;

public class AuthActivity extends MyActivityBase {

    private PopWindowUtil popWindowUtil;

    private PermissionUtil permissionUtil;

    /**
     * 1 means front and 2 means back; it is set before the popup opens and read when the camera,
     * album and crop results return, and any value other than 1 is treated as back.
     */
    private int clickType;

    /**
     * The inflated root view is kept as the anchor for the photo popup.
     */
    private View view;

    /**
     * Each path stays null until a crop for that side completes, and submission requires both.
     */
    private String frontPath;
    private String backPath;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        view = LayoutInflater.from(this).inflate(R.layout.activity_auth, null);
        setContentView(view);
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("实名认证");
        setRightButton("确定");

        ViewTools.setViewClickListener(this, R.id.front_img, this);
        ViewTools.setViewClickListener(this, R.id.back_img, this);

        popWindowUtil = new PopWindowUtil(this);
        popWindowUtil.initPopWindow(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onActivityResult handles the camera, album and crop request codes that follow.
                SystemTools.getImageUrlFromPhone(AuthActivity.this);
                popWindowUtil.hidePopWindow();
            }
        });
    }

    @Override
    public void initData() {
        permissionUtil = new PermissionUtil(this);
        // Asked up front; the photo clicks check again because the user may have refused.
        if (!permissionUtil.isHasWriteExternalPermission()) {
            permissionUtil.requestWriteExternalPermisson();
        }
    }

    @Override
    public void setSpecialListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.front_img:
                // Without permission the popup never opens and clickType stays unchanged.
                if (permissionUtil.isHasWriteExternalPermission()) {
                    clickType = 1;
                    popWindowUtil.showPopWindow(this.view);
                } else {
                    permissionUtil.requestWriteExternalPermisson();
                }
                break;
            case R.id.back_img:
                if (permissionUtil.isHasWriteExternalPermission()) {
                    clickType = 2;
                    popWindowUtil.showPopWindow(this.view);
                } else {
                    permissionUtil.requestWriteExternalPermisson();
                }
                break;
            case R.id.title_right_text:
                String name = ViewTools.getStringFromEdittext(this, R.id.name_edit);
                // Checks run in order: name, ID number, front photo, back photo. The first one
                // missing shows a toast and returns, which also skips super.onClick.
                if (name.equals("")) {
                    showShortToast("请输入真实姓名");
                    return;
                }
                String idNum = ViewTools.getStringFromEdittext(this, R.id.id_num_edit);
                if (idNum.equals("")) {
                    showShortToast("请输入身份证号");
                    return;
                }

                if (frontPath == null) {
                    showShortToast("请传入身份证正面照");
                    return;
                }
                if (backPath == null) {
                    showShortToast("请传入身份证反面照");
                    return;
                }

                showDialog();
                // Any exception while building the files or sending the request closes the
                // progress dialog and shows the image error toast.
                try {
                    sPM("frontPath:" + frontPath);
                    sPM("backPath:"+backPath);
                    connect.auth(name, idNum, new File(frontPath), new File(backPath), this);
                } catch (Exception e) {
                    dismissDialog();
                    showShortToast("图片信息出错");
                }
                break;
        }
        super.onClick(view);
    }

    @Override
    public void success(int requestCode, String json) {
        switch (requestCode) {
            case MConnect.AUTH:
                try {
                    dismissDialog();
                    Result result = MGson.fromJson(json, Result.class);
                    showShortToast(result.getMsg());
                    // On success this form closes with RESULT_OK and opens the result screen with
                    // true; on failure the form stays open and the result screen opens with false.
                    if (result.getCode() == 1) {
                        setResult(RESULT_OK);
                        finish();
                        entrance.toAuthResultActivity(true);
                    } else {
                        entrance.toAuthResultActivity(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
        }
        super.success(requestCode, json);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // An OK result under AUTH_CODE closes this form too, passing RESULT_OK to its own
                // caller.
                case ActivityEntrance.AUTH_CODE:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case SystemTools.CAMERA_CODE:
                    if (clickType == 1) {
                        // Both sources crop with 1000 and 500 as size arguments and a file name
                        // that depends on the side.
                        SystemTools.cropImageUri(this, SystemTools.imageUri, 1000, 500, "front.jpg");
                    } else {
                        SystemTools.cropImageUri(this, SystemTools.imageUri, 1000, 500, "back.jpg");
                    }
                    break;
                case SystemTools.ALBUM_CODE:
                    // An album result without data does nothing.
                    if (data != null) {
                        try {
                            Uri selectedImage = data.getData();
                            if (clickType == 1) {
                                SystemTools.cropImageUri(this, selectedImage, 1000, 500, "front.jpg");
                            } else {
                                SystemTools.cropImageUri(this, selectedImage, 1000, 500, "back.jpg");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case SystemTools.CROP_CODE:
                    // The cropped image is read from SystemTools.HEAD_PATH, and that path is
                    // stored in the field for the side being edited.
                    Bitmap bitmap = PictureUtil.getsmallthumbBitmap(SystemTools.HEAD_PATH);
                    if (clickType == 1) {
                        frontPath = SystemTools.HEAD_PATH;
                        ViewTools.setImageViewBitmap(this, R.id.front_img, bitmap);
                    } else {
                        backPath = SystemTools.HEAD_PATH;
                        ViewTools.setImageViewBitmap(this, R.id.back_img, bitmap);
                    }
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 5 is checked; a refusal there shows a toast asking the user to enable
        // write permission.
        if (requestCode == 5) {
            // The length check covers an empty result array, which Android delivers when the
            // request is interrupted.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showShortToast("请打开写入权限");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
