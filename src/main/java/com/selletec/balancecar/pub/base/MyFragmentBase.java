/*
 * Base for the app's fragments. onCreateView builds or reuses the view and sets up the same
 * helpers as the activity base. By default the view is built once and handed back again on later
 * calls, and a registered startListener fires only on that first build; setReViewAble(true) builds
 * a new view on every call. setUserVisibleHint keeps a visibility flag that gates toasts and
 * showing the dialog, so a hidden page stays silent.
 */
package com.selletec.balancecar.pub.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selletec.balancecar.pub.connect.MConnect;
import com.selletec.balancecar.pub.util.ActivityEntrance;
import com.selletec.balancecar.pub.util.http.KiraHttp;
import com.sellevia.kiralibrary.style.Mdialog;
import com.sellevia.kiralibrary.tools.MJsonUtil;
import com.sellevia.kiralibrary.tools.UsualTools;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MyFragmentBase extends Fragment implements View.OnClickListener,
                                                                 KiraHttp.HttpCallback {
    public FinalBitmap fb;
    public MConnect connect;
    public ActivityEntrance entrance;
    private View view;
    /**
     * Starts true, so a fragment that never gets setUserVisibleHint still shows toasts and the
     * dialog.
     */
    private boolean isVisiable = true;
    private ProgressDialog dialog;
    private boolean reViewAble;
    private startListener listener;
    
    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        // entrance and connect are rebuilt on every call, in both branches.
        entrance = new ActivityEntrance(getContext());
        connect = new MConnect(getContext());
    
        // With reViewAble set, a new view is built on every call; fb and dialog are made on the
        // first call, as in the other branch.
        if (reViewAble) {
            if (dialog == null) {
                fb = FinalBitmap.create(getActivity());
                dialog = Mdialog.createProgressDialog(getActivity());
            }
            view = onCreateView(inflater);
        }
        else {
            // setReViewAble and setStartCallback only affect this first build if they are called
            // before the fragment's view is created.
            if (view == null) {//新建
                fb = FinalBitmap.create(getActivity());
                dialog = Mdialog.createProgressDialog(getActivity());
                view = onCreateView(inflater);
                if (listener != null) {
                    listener.start();
                }
            }
            else {//重复用
                // The cached view can still be attached to the container of the previous creation.
                // Android will not add a view that already has a parent, so it is detached before
                // being returned.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
        }
        return view;
    }
    
    public abstract View onCreateView(LayoutInflater inflater);
    
    /**
     * true表示该页每次都要刷新
     */
    public void setReViewAble(boolean b) {
        reViewAble = b;
    }
    
    public void setMyTitle(View view, String s) {
    }
    
    @Override
    public void onClick(View v) {

    }
    
    @Override
    public void success(int requestCode, String result) {
    }
    
    /**
     * The toast is muted while hidden, but the dialog is closed either way. Both steps need
     * onCreateView to have run, since dialog is null before that.
     */
    @Override
    public void fail(int requestCode, int errorCode, String msg) {
        showNetErrorToast();
        dismissDialog();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isVisiable = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }
    
    public void setDialogMessage(String message) {
        dialog.setMessage(message);
    }
    
    /**
     * 当前view的可见状态
     */
    public boolean isFragmentVisible(){
        return  isVisiable;
    }
    
    public void showShortToast(String str) {
        if (isVisiable && getActivity() != null) {
            UsualTools.showShortToast(getActivity(), str);
        }
    }
    
    public void showDataErrorToast() {
        if (isVisiable) {
            UsualTools.showDataErrorToast(getActivity());
        }
    }
    
    public void showNetErrorToast() {
        if (isVisiable) {
            UsualTools.showNetErrorToast(getActivity());
        }
    }
    
    public void showDialog() {
        if (isVisiable) {
            dialog.show();
        }
    }
    
    /**
     * Not gated by visibility, so a dialog opened while visible can still be closed after the page
     * is hidden.
     */
    public void dismissDialog() {
        dialog.dismiss();
    }
    
    public void setStartCallback(startListener l) {
        listener = l;
    }
    
    //开始请求数据操作的回调接口
    public interface startListener {
        void start();
    }
    
    /**
     * 打印消息,提供快捷方法
     */
    public void sPM(String msg) {
        UsualTools.showPrintMsg(msg);
    }
    
    /**
     * 显示错误信息
     */
    public void showError(String str) {
        // Joins the "error" array the same way as the activity base, but calls UsualTools
        // directly, so unlike showShortToast it is not muted while the fragment is hidden.
        try {
            JSONObject o = new JSONObject(str);
            JSONArray array = MJsonUtil.getJSONArray(o, "error");
            int len = array.length();
            int i = 0;
            String result = "";
            while (i < len) {
                if (i == 0) {
                    result = array.getString(i);
                } else {
                    result += "\n" + array.getString(i);
                }
                i++;
            }
            if (!result.equals("")) {
                UsualTools.showShortToast(getActivity(), result);
            }
        } catch (JSONException e) {
            UsualTools.showDataErrorToast(getActivity());
        }
    }
    
    /**
     * 未登陆返回值
     */
    public boolean isPowerLogin(){
        // True when the token from KiraHttp.getToken equals the empty string, false otherwise.
        String token=KiraHttp.getToken(getContext());
        return (token.equals(""));
    }
    
    
}
