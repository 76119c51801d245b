/*
 * Builds a bottom-anchored popup with camera, album and cancel buttons for one Activity.
 * initPopWindow must run before showPopWindow or hidePopWindow, since both use the popup it
 * creates and would throw NullPointerException without it. Camera and cancel go through this
 * class's onClick, which closes the popup in both cases; closing after an album choice is left to
 * the caller.
 */
package com.selletec.balancecar.pub.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selletec.balancecar.R;
import com.sellevia.kiralibrary.tools.SystemTools;
import com.sellevia.kiralibrary.tools.ViewTools;

/**
 * 选择图片弹窗：拍照、从相册选择、取消
 */
public class PopWindowUtil implements View.OnClickListener {

    private Activity activity;
    private PopupWindow popupWindow;

    public PopWindowUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * The album button runs the caller's listener; taking a photo answers the activity with
     * SystemTools.CAMERA_CODE and leaves the picture at SystemTools.imageUri.
     */
    public void initPopWindow(View.OnClickListener albumListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_select_picture, null);
        // Full width and content height; the true argument makes the popup focusable, so it takes
        // touch and key input while shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ViewTools.setViewClickListener(view, R.id.camera_btn, this);
        ViewTools.setViewClickListener(view, R.id.album_btn, albumListener);
        ViewTools.setViewClickListener(view, R.id.cancel_btn, this);
    }

    public void showPopWindow(View anchor) {
        // The anchor only supplies the window; Gravity.BOTTOM with zero offsets puts the popup on
        // the bottom edge.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void hidePopWindow() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_btn:
                // The camera is launched first, then the popup is closed.
                SystemTools.getImageFromCamera(activity);
                hidePopWindow();
                break;
            case R.id.cancel_btn:
                hidePopWindow();
                break;
        }
    }
}
