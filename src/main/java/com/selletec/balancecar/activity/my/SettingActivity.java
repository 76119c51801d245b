/*
 * Shows the settings screen, where the user can see and clear the external cache size, see the app
 * version, open the about page, log out, and check for a newer version. initData creates the
 * update dialog and sends the version check, and success parses the reply. It then uses isUpdate
 * to compare version numbers, fills the dialog and stores the download url. setSpecialListener
 * reads updateDialog, so initData must run before it. Tapping the version row opens the dialog
 * only when the last check found a newer version.
 */
package com.selletec.balancecar.activity.my;

import android.os.Bundle;
import android.view.View;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.AppConfig;
import com.selletec.balancecar.pub.AppConstant;
import com.selletec.balancecar.pub.base.MyActivityBase;
import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.pub.dialog.UpdateDialog;
import com.selletec.balancecar.pub.result.CheckVerResult;
import com.selletec.balancecar.pub.util.http.KiraHttp;
import com.sellevia.kiralibrary.tools.DataCleanManager;
import com.sellevia.kiralibrary.tools.MGson;
import com.sellevia.kiralibrary.tools.SystemTools;
import com.sellevia.kiralibrary.tools.UsualTools;
import com.sellevia.kiralibrary.tools.ViewTools;

public class SettingActivity extends MyActivityBase {

    /**
     * Stays false until a check reply with code 1 reports a newer server version, so a failed or
     * rejected check leads to the "already latest" toast.
     */
    private boolean isUpdate;

    private UpdateDialog updateDialog;

    /**
     * Download address from the last check reply with code 1, handed to SystemTools.updateApp; it
     * is null before any such reply.
     */
    private String url;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("设置");

        ViewTools.setViewClickListener(this, R.id.cache_layout, this);
        ViewTools.setViewClickListener(this, R.id.ver_layout, this);
        ViewTools.setViewClickListener(this, R.id.about_layout, this);
        ViewTools.setViewClickListener(this, R.id.post_btn, this);

        // Reading the cache size can throw; catching it lets the screen still load, with the text
        // view left at its layout value.
        try {
            ViewTools.setStringToTextView(this, R.id.cache_text, "" + DataCleanManager.getCacheSize(getApplicationContext().getExternalCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewTools.setStringToTextView(this, R.id.ver_text, "V" + UsualTools.getAppVerson(this));
    }

    @Override
    public void initData() {
        // Must exist before setSpecialListener attaches the post listener to it.
        updateDialog = new UpdateDialog(this);

        showDialog();
        // The reply comes back through success under MConnect.CHECK_VER.
        connect.checkVer(this);
    }

    @Override
    public void setSpecialListener() {
        updateDialog.setPostListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemTools.updateApp(getApplicationContext(), url);
                updateDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.post_btn:
                // Logging out clears the cookie, the static user and deposit values and the stored
                // account config, then notifies the server and finishes with RESULT_OK so the
                // caller can react.
                KiraHttp.clearCookie(this);
                AppConstant.USERID = 0;
                AppConstant.FOREGIFI = 0;
                new AppConfig(this).clearAccountConfig();

                connect.loginOut(this);

                setResult(RESULT_OK);
                finish();

                break;
            case R.id.cache_layout:
                DataCleanManager.cleanExternalCache(this);
                // The label is set straight to "0" instead of measuring the cache again.
                ViewTools.setStringToTextView(this, R.id.cache_text, "0");
                break;
            case R.id.ver_layout:
                if (isUpdate) {
                    updateDialog.show();
                } else {
                    showShortToast("当前已经是最新版本！");
                }
                break;
            case R.id.about_layout:
                entrance.toAboutActivity();
                break;
        }

        // The base class still receives every click, including those handled above.
        super.onClick(view);
    }

    @Override
    public void success(int requestCode, String json) {
        switch (requestCode) {
            case MConnect.CHECK_VER:
                try {
                    // Dismissed before parsing so the progress dialog closes even when parsing
                    // throws.
                    dismissDialog();
                    CheckVerResult result = MGson.fromJson(json, CheckVerResult.class);
                    if (result.getCode() == 1) {
                        CheckVerResult.DataBean dataBean = result.getData();
                        String ver = dataBean.getVersion();
                        isUpdate = isUpdate(ver);
                        // The dialog is filled on every reply with code 1, but the version row
                        // shows it only when isUpdate is true.
                        updateDialog.setData(dataBean.getTitle(), dataBean.getContent(), dataBean.getVersion(), dataBean.getSize());
                        url = dataBean.getUrl();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDataErrorToast();
                }
                break;
        }

        super.success(requestCode, json);
    }

    /**
     * Compares dot-separated numbers part by part over the server's parts only, stopping at the
     * first difference. Server 1.2.0 against installed 1.1.9: 1 equals 1, then 2 > 1, so the
     * result is true. Server 1.0 against installed 1.0.5: both server parts match, so the result
     * is false. A non-numeric part throws, which success catches.
     */
    private boolean isUpdate(String ver) throws Exception {
        boolean isUpdate = false;
        String currentVer = UsualTools.getAppVerson(this);
        String[] verS = ver.split("\\.");
        String[] cVerS = currentVer.split("\\.");
        int size = verS.length;
        for (int i = 0; i < size; i++) {
            int v = Integer.parseInt(verS[i]);
            // A part the installed version lacks counts as 0, so 1.0.0.1 is newer than 1.0.0.
            int cv = i < cVerS.length ? Integer.parseInt(cVerS[i]) : 0;
            if (v > cv) {
                isUpdate = true;
                break;
            }
            // a lower leading segment means the server version is older
            if (v < cv) {
                break;
            }
        }
        return isUpdate;
    }
}
