/*
 * Inflates one fixed layout with no parent and has no logic of its own, so the fragment only
 * displays static content.
 */
package com.selletec.balancecar.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.base.MyFragmentBase;

/**
 * 没有相机权限时代替扫码界面显示的提示页
 */
public class HnNoCameraPermissionFragment extends MyFragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_no_camera_permission, null);
    }
}
