/*
 * Base for the app's activities: onCreate sets up an image loader, a navigation helper, a progress
 * dialog, the intent bundle and an MConnect request wrapper, then runs four abstract hooks in a
 * fixed order. The title-bar helpers look up fixed view ids in the subclass layout. The right-side
 * buttons send their clicks to this activity's onClick. As a KiraHttp.HttpCallback it gets request
 * results: fail closes the dialog and shows a network toast, while success is left to subclasses.
 */
package com.selletec.balancecar.pub.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.pub.util.ActivityEntrance;
import com.selletec.balancecar.pub.util.http.KiraHttp;
import com.sellevia.kiralibrary.style.Mdialog;
import com.sellevia.kiralibrary.tools.MJsonUtil;
import com.sellevia.kiralibrary.tools.PictureUtil;
import com.sellevia.kiralibrary.tools.UsualTools;
import com.sellevia.kiralibrary.tools.ViewTools;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity基类，封装了标题栏、等待对话框、提示信息及网络请求回调等公共方法
 */
public abstract class MyActivityBase extends AppCompatActivity implements View.OnClickListener,
                                                                          KiraHttp.HttpCallback
 {
    public ActivityEntrance entrance;
    public Bundle bundle;
    public MConnect connect;
    public FinalBitmap fb;
    /**
     * Null until onCreate creates it, so setDialogMessage, showDialog and dismissDialog only work
     * from onCreate on.
     */
    private ProgressDialog dialog;//加载等待
    
    /**
     * The helpers are built before the hooks, so onCreateView, initModule, initData and
     * setSpecialListener can already use dialog, bundle and connect. The hooks run in that order,
     * so the layout set in onCreateView exists when the later hooks look up views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fb = FinalBitmap.create(this);
        entrance=new ActivityEntrance(this);
        dialog = Mdialog.createProgressDialog(this);
        bundle = UsualTools.getIntentBundle(this);
        // Must come after the dialog is created above, because it calls into dialog.
        setDialogMessage("正在请求...");
        connect=new MConnect(getActivity());
        onCreateView(savedInstanceState);
        initModule();
        initData();
        setSpecialListener();
    }
    
    public abstract void onCreateView(Bundle savedInstanceState);
    
    public abstract void initModule();
    
    public abstract void initData();
    
    public abstract void setSpecialListener();
    
    @Override
    public void onClick(View v) {
    
    }
    
    /**
     * 返回键
     */
    public ImageView setBackBtn() {
        // Needs a view with id title_left_btn in the current layout, so call it after the content
        // view is set. A tap requests garbage collection and then runs the normal back handling.
        ImageView backBtn = findViewById(R.id.title_left_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.gc();
                onBackPressed();
            }
        });
        ViewTools.setImageViewBackround(getActivity(), R.id.title_left_btn,
                R.mipmap.nav_icon_back);
        return backBtn;
    }
    
    /**
     * Text variant: fills title_right_text and makes this activity its click listener, so a
     * subclass handles the tap in its own onClick.
     */
    public TextView setRightButton(String string){
        TextView rightText = ViewTools.setStringToTextView(this, R.id.title_right_text, string);
        rightText.setOnClickListener(this);
        return rightText;
    }
    
    /**
     * Image variant: the argument is a drawable resource id, decoded to a bitmap for
     * title_right_btn. Taps go to onClick, as in the text variant.
     */
    public ImageView setRightButton(int rightButtonBackground) {
        ImageView button = findViewById(R.id.title_right_btn);
        button.setOnClickListener(this);
        Bitmap bitmap = PictureUtil.readBitMap(this, rightButtonBackground);
        button.setImageBitmap(bitmap);
        return button;
    }
    
    /**
     * 为主标题赋值
     */
    public void setMyTitle(String s) {
        ViewTools.setStringToTextView(this, R.id.title_text, s);
    }
    
    /**
     * 为主标题赋值(主题白色)
     */
    public void setMyTitle2(String s) {
        setMyTitle(s);
        ViewTools.setTextViewTextColor(this, R.id.title_text, getResources().getColor(
                R.color.theme_white));
    }
    
    public Activity getActivity() {
        return this;
    }
    
    @Override
    public void success(int requestCode, String result) {
    }
    
    /**
     * Default handling for every failed request; a subclass that overrides it must close the
     * dialog itself.
     */
    @Override
    public void fail(int requestCode, int errorCode, String errorMsg) {
        dismissDialog();
        showNetErrorToast();
    }
    
    /**
     * 可以自己实现cancel场景
     */
    public void cancelByOutTime() {
    
    }
    
    /**
     * 显示错误信息
     */
    public void showError(String str) {
        // Reads the "error" array and joins its entries with newlines, so ["a","b"] shows as two
        // lines. An empty array gives an empty string and no toast. Text that is not valid JSON
        // shows the data-error toast.
        try {
            JSONObject o = new JSONObject(str);
            JSONArray array = MJsonUtil.getJSONArray(o, "error");
            int len = array.length();
            int i = 0;
            String result = "";
            while (i < len) {
                if (i == 0) {
                    result = array.getString(i);
                }
                else {
                    result += "\n" + array.getString(i);
                }
                i++;
            }
            if (!result.equals("")) {
                showShortToast(result);
            }
        } catch (JSONException e) {
            showDataErrorToast();
        }
    }
    
    /**
     * 打印消息,提供快捷方法
     */
    public void sPM(String msg) {
        UsualTools.showPrintMsg(msg);
    }
    
    /**
     * 显示短提示信息
     */
    public void showShortToast(String str) {
        UsualTools.showShortToast(this, str);
    }
    
    /**
     * 显示信息：数据错误
     */
    public void showDataErrorToast() {
        UsualTools.showDataErrorToast(this);
    }
    
    /**
     * 显示信息：网络异常
     */
    public void showNetErrorToast() {
        UsualTools.showNetErrorToast(this);
    }
    
    public void setDialogMessage(String message) {
        dialog.setMessage(message);
    }
    
    public void showDialog() {
        dialog.show();
    }
    
    public void dismissDialog() {
        dialog.dismiss();
    }
}
