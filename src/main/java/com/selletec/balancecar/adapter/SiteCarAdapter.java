/*
 * Binds a site's cars into list rows and reuses recycled row views through a ViewHolder held in
 * the view tag. getCount and getView read the list reference from the constructor or dataChange
 * directly, so the list must not be null, and changing it in place needs notifyDataSetChanged.
 */
package com.selletec.balancecar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.ViewHolder;
import com.selletec.balancecar.pub.base.MBaseAdapter;
import com.selletec.balancecar.pub.result.SiteResult;

import java.util.ArrayList;

/**
 * Shows each car of a site: its number and whether it is free or in use.
 */
public class SiteCarAdapter extends MBaseAdapter {

    private ArrayList<SiteResult.DataBean.CarBean> list = new ArrayList<>();

    public SiteCarAdapter(Context context, ArrayList<SiteResult.DataBean.CarBean> list) {
        super(context);
        this.list = list;
    }


    /**
     * Replaces the list and redraws every row.
     */
    public void dataChange(ArrayList<SiteResult.DataBean.CarBean> list) {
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
        // The first use of a row inflates the layout and caches the number and status views in the
        // holder; recycled rows fetch that holder from the tag.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.adapter_site_car, null);
            holder = new ViewHolder();
            holder.numText = convertView.findViewById(R.id.num_text);
            holder.statusText = convertView.findViewById(R.id.status_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SiteResult.DataBean.CarBean data = list.get(position);
        // macno is shown exactly as received.
        holder.numText.setText(data.getMacno());
        // 0 空闲，其他值都按使用中显示
        holder.statusText.setText(data.getStatus() == 0 ? "空闲" : "使用中");
        return convertView;
    }
}
