/*
 * Lists service entries by title, and a tap either opens a confirm dialog that places a phone call
 * or opens a detail screen with the entry's title and content. One BooleanDialog built in the
 * constructor serves every row. A row click writes that row's content into the dialog, and the
 * confirm listener reads it back as the number to dial.
 */
package com.selletec.balancecar.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.ViewHolder;
import com.selletec.balancecar.pub.base.MBaseAdapter;
import com.selletec.balancecar.pub.dialog.BooleanDialog;
import com.selletec.balancecar.pub.result.ServiceListResult;
import com.sellevia.kiralibrary.tools.PermissionUtil;
import com.sellevia.kiralibrary.tools.UsualTools;

import java.util.ArrayList;

public class ServiceAdapter extends MBaseAdapter {

    private ArrayList<ServiceListResult.DataBean.ListBean> list = new ArrayList<>();
    private BooleanDialog booleanDialog;

    private PermissionUtil permissionUtil;

    public ServiceAdapter(final Context context, ArrayList<ServiceListResult.DataBean.ListBean> list) {
        super(context);
        this.list = list;
        // Both casts require the context passed in to be an Activity, and any other Context throws
        // ClassCastException here.
        permissionUtil = new PermissionUtil((Activity) context);
        booleanDialog = new BooleanDialog((Activity) context);
        booleanDialog.setBusinessType(3);
        booleanDialog.setPostListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without phone permission, this tap only requests it and does not dial.
                if (permissionUtil.isHasPhonePermission()) {
                    UsualTools.telNumber(context, booleanDialog.getContent());
                } else {
                    permissionUtil.requestPhonePermisson();
                }
            }
        });
    }


    public void dataChange(ArrayList<ServiceListResult.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.adapter_service, null);
            holder = new ViewHolder();
            holder.contentText = convertView.findViewById(R.id.content_text);
            holder.itemLayout = convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ServiceListResult.DataBean.ListBean data = list.get(position);
        holder.contentText.setText(data.getTitle());
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a title equal to this exact text opens the dialog, and that entry's content
                // becomes the number to dial.
                if (data.getTitle().equals("联系客服")) {
                    booleanDialog.setContent(data.getContent());
                    booleanDialog.show();
                } else {
                    // Every other row opens the detail screen with its own title and content.
                    entrance.toMyServiceDetailActivity(data.getTitle(), data.getContent());
                }
            }
        });
        return convertView;
    }
}
