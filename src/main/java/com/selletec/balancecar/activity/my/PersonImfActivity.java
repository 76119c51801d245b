/*
 * Shows and edits the user's profile. The profile request fills in the avatar, name, nickname,
 * phone and certification status, and stores the status in AppConstant.AUTH. The nickname, name
 * and phone rows share one EditDialog; editType records which field was tapped, and the dialog's
 * post listener sends the matching revise request. Tapping the avatar needs write permission and
 * then offers an album picker. onActivityResult crops the picked or captured image to 500x500 and
 * uploads it. Each successful change or upload sets RESULT_OK for the caller and reloads the
 * profile.
 */
package com.selletec.balancecar.activity.my;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.AppConstant;
import com.selletec.balancecar.pub.base.MyActivityBase;
import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.pub.dialog.EditDialog;
import com.selletec.balancecar.pub.result.PersonImfResult;
import com.selletec.balancecar.pub.result.Result;
import com.selletec.balancecar.pub.util.ActivityEntrance;
import com.selletec.balancecar.pub.util.PopWindowUtil;
import com.sellevia.kiralibrary.tools.MGson;
import com.sellevia.kiralibrary.tools.PermissionUtil;
import com.sellevia.kiralibrary.tools.StatusBarUtil;
import com.sellevia.kiralibrary.tools.SystemTools;
import com.sellevia.kiralibrary.tools.ViewTools;

import java.io.File;

public class PersonImfActivity extends MyActivityBase {
    /**
     * The inflated root is kept because the avatar popup is shown anchored on it.
     */
    private View view;

    private PermissionUtil permissionUtil;
    private PopWindowUtil popWindowUtil;
    private EditDialog editDialog;

    /**
     * 1 means nickname, 2 name and 3 phone; onClick sets it before showing the dialog and the post
     * listener reads it. The initial 0 matches no case, so nothing is sent.
     */
    private int editType;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        StatusBarUtil.setTransparent(this);
        // The layout is inflated with no parent so the root view can be kept for the popup.
        view = LayoutInflater.from(this).inflate(R.layout.activity_person_imf, null);
        setContentView(view);
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("个人资料");

        ViewTools.setViewClickListener(this, R.id.head_img, this);
        ViewTools.setViewClickListener(this, R.id.nickname_layout, this);
        ViewTools.setViewClickListener(this, R.id.name_layout, this);
        ViewTools.setViewClickListener(this, R.id.phone_layout, this);
        ViewTools.setViewClickListener(this, R.id.auth_layout, this);

        // One dialog instance is reused for all three fields; onClick changes its title and clears
        // its content before each use.
        editDialog = new EditDialog(this);
        popWindowUtil = new PopWindowUtil(this);
        // Picking the album entry closes the popup; the chosen image comes back through
        // onActivityResult, which handles the album, camera and crop request codes.
        popWindowUtil.initPopWindow(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //相册
                SystemTools.getImageUrlFromPhone(PersonImfActivity.this);
                popWindowUtil.hidePopWindow();
            }
        });
    }

    @Override
    public void initData() {
        // The permission helper is created here, and onClick uses it when the avatar is tapped.
        permissionUtil = new PermissionUtil(this);
        getData();
    }

    private void getData() {
        showDialog();
        connect.getPersonImf(this);
    }

    @Override
    public void setSpecialListener() {
        editDialog.setPostListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before validation, so an empty entry shows a toast and the
                // user has to reopen the dialog.
                editDialog.dismiss();
                String content = editDialog.getContent();
                switch (editType) {
                    case 1:
                        // Only the empty string is rejected; any other text, including blanks, is
                        // sent as typed.
                        if (content.equals("")) {
                            showShortToast("请输入昵称");
                        } else {
                            showDialog();
                            // The response arrives in success under REVISE_NICKNAME, which closes
                            // the dialog opened just above.
                            connect.reviseNickname(content, PersonImfActivity.this);
                        }
                        break;
                    case 2:
                        if (content.equals("")) {
                            showShortToast("请输入姓名");
                        } else {
                            showDialog();
                            connect.reviseName(content, PersonImfActivity.this);
                        }
                        break;
                    case 3:
                        if (content.equals("")) {
                            showShortToast("请输入手机号码");
                        } else {
                            showDialog();
                            connect.revisePhone(content, PersonImfActivity.this);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nickname_layout:
                editType = 1;
                editDialog.setTitle("修改昵称");
                // Clearing first means text typed for an earlier field does not carry over into
                // this one.
                editDialog.clearContent();
                editDialog.show();
                break;
            case R.id.name_layout:
                editType = 2;
                editDialog.setTitle("修改姓名");
                editDialog.clearContent();
                editDialog.show();
                break;
            case R.id.phone_layout:
                editType = 3;
                editDialog.setTitle("修改手机号码");
                editDialog.clearContent();
                editDialog.show();
                break;
            case R.id.head_img:
                // Without permission, this only requests it; after granting, the user must tap
                // again because the popup is not opened from onRequestPermissionsResult.
                if (permissionUtil.isHasWriteExternalPermission()) {
                    popWindowUtil.showPopWindow(view);
                } else {
                    permissionUtil.requestWriteExternalPermisson();
                }
                break;
            case R.id.auth_layout:
                // The status labels set in success are 0 uncertified, 1 certified, 2 failed and 3
                // waiting. Uncertified and failed open the certification form, waiting shows a
                // toast, certified opens the details, and any other value does nothing.
                if (AppConstant.AUTH == 0 || AppConstant.AUTH == 2) {
                    entrance.toAuthActivity();
                } else if (AppConstant.AUTH == 3) {
                    showShortToast("请等待认证");
                } else if (AppConstant.AUTH == 1) {
                    entrance.toAuthDetailActivity();
                }

                break;
        }
        super.onClick(v);
    }

    @Override
    public void success(int requestCode, String result) {
        switch (requestCode) {
            case MConnect.PERSON_IMF:
                dismissDialog();
                try {
                    PersonImfResult parseResult = MGson.fromJson(result, PersonImfResult.class);
                    if (parseResult.getCode() == 1) {
                        PersonImfResult.DataBean data = parseResult.getData();
                        fb.display(findViewById(R.id.head_img), data.getAvatar());
                        ViewTools.setStringToTextView(this, R.id.name_text, data.getUsername());
                        ViewTools.setStringToTextView(this, R.id.nickname_text, data.getNickname());
                        // An empty phone falls back to showing the account in the phone row.
                        if (data.getPhone().equals("")) {
                            ViewTools.setStringToTextView(this, R.id.phone_text, data.getAccount());
                        } else {
                            ViewTools.setStringToTextView(this, R.id.phone_text, data.getPhone());
                        }
                        // The global status is refreshed on each load, so the certification row's
                        // click branches use the latest value.
                        AppConstant.AUTH = data.getAuth();
                        if (AppConstant.AUTH == 0) {
                            ViewTools.setStringToTextView(this, R.id.auth_text, "未认证");
                        } else if (AppConstant.AUTH == 1) {
                            ViewTools.setStringToTextView(this, R.id.auth_text, "已认证");
                        } else if (AppConstant.AUTH == 2) {
                            ViewTools.setStringToTextView(this, R.id.auth_text, "认证失败");
                        } else if (AppConstant.AUTH == 3) {
                            ViewTools.setStringToTextView(this, R.id.auth_text, "等待认证");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
            // The avatar and three field updates are handled the same way: code 1 tells the caller
            // that something changed and reloads the profile, and any other code only closes the
            // dialog.
            case MConnect.UPDATE_HEAD:
                dismissDialog();
                try {
                    Result parseResult = MGson.fromJson(result, Result.class);
                    if (parseResult.getCode() == 1) {
                        // The caller gets RESULT_OK; PersonCenterActivity reloads its profile when
                        // PERSON_CODE returns that result.
                        setResult(RESULT_OK);
                        getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
            case MConnect.REVISE_NICKNAME:
                dismissDialog();
                try {
                    Result parseResult = MGson.fromJson(result, Result.class);
                    if (parseResult.getCode() == 1) {
                        setResult(RESULT_OK);
                        getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
            case MConnect.REVISE_NAME:
                dismissDialog();
                try {
                    Result parseResult = MGson.fromJson(result, Result.class);
                    if (parseResult.getCode() == 1) {
                        setResult(RESULT_OK);
                        getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
            case MConnect.REVISE_PHONE:
                dismissDialog();
                try {
                    Result parseResult = MGson.fromJson(result, Result.class);
                    if (parseResult.getCode() == 1) {
                        setResult(RESULT_OK);
                        getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
        }
        super.success(requestCode, result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SystemTools.CAMERA_CODE://相机获取图片
                    // The camera image at SystemTools.imageUri goes to the same 500x500 crop as
                    // album picks, and its result comes back as CROP_CODE.
                    SystemTools.cropImageUri(this, SystemTools.imageUri, 500, 500, "head.jpg");
                    break;
                case SystemTools.ALBUM_CODE://相册获取图片
                    // A null intent means nothing was chosen, so no crop is started.
                    if (data != null) {
                        try {
                            Uri selectedImage = data.getData();
                            SystemTools.cropImageUri(this, selectedImage, 500, 500, "head.jpg");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case SystemTools.CROP_CODE://裁剪之后回调
                    try {
                        showDialog();
                        // The upload reads the cropped file from SystemTools.HEAD_PATH; if
                        // building the request throws, a toast reports a bad image path.
                        connect.updateHead(new File(SystemTools.HEAD_PATH), this);
                    } catch (Exception e) {
                        showShortToast("图片地址出错");
                        e.printStackTrace();
                    }
                    break;
                case ActivityEntrance.AUTH_CODE:
                    // After the certification screen returns RESULT_OK, the profile is reloaded so
                    // the status label and AppConstant.AUTH are updated.
                    setResult(RESULT_OK);
                    getData();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only request code 5 is handled here.
            case 5:
                // An empty grantResults array, such as from an interrupted request, is skipped;
                // only an explicit denial shows the toast.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showShortToast("请打开写入权限");
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
