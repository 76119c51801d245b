/*
 * Lists trips with start time, status label, fee and the getMacno value, and hands a tapped trip
 * to entrance for its detail screen. getView reuses row views through the ViewHolder tag. It
 * rebuilds the texts and the click listener from the entry at that position. dataChange swaps in a
 * new list and redraws.
 */
package com.selletec.balancecar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.ViewHolder;
import com.selletec.balancecar.pub.base.MBaseAdapter;
import com.selletec.balancecar.pub.result.TravelListResult;
import com.sellevia.kiralibrary.tools.UsualTools;

import java.util.ArrayList;

public class MyTravelListAdapter extends MBaseAdapter {

    private ArrayList<TravelListResult.DataBean.ListBean> list = new ArrayList<>();

    public MyTravelListAdapter(Context context, ArrayList<TravelListResult.DataBean.ListBean> list) {
        super(context);
        this.list = list;
    }


    public void dataChange(ArrayList<TravelListResult.DataBean.ListBean> list) {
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
            convertView = getLayoutInflater().inflate(R.layout.adapter_travel, null);
            holder = new ViewHolder();
            holder.timeText = convertView.findViewById(R.id.time_text);
            holder.statusText = convertView.findViewById(R.id.status_text);
            holder.feeText = convertView.findViewById(R.id.fee_text);
            holder.numText = convertView.findViewById(R.id.num_text);
            holder.itemLayout = convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TravelListResult.DataBean.ListBean data = list.get(position);
        // The start time is shown down to the minute.
        holder.timeText.setText(UsualTools.TimestampToDate(data.getStime(), "yyyy-MM-dd HH:mm"));
        holder.statusText.setText(getStatusText(data.getStatus()));
        // The null test runs first so that equals is never called on null. Both a null value and
        // the literal text null show ¥ 0, while a value such as 12.5 shows ¥ 12.5.
        if (data.getMoney() == null || data.getMoney().equals("null")) {
            holder.feeText.setText("¥ 0");
        } else {
            holder.feeText.setText("¥ " + data.getMoney());
        }
        holder.numText.setText(data.getMacno());
        // The listener is rebuilt on each bind so that a recycled row opens the trip it currently
        // shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entrance.toMyTravelDetailActivity(data);
            }
        });
        return convertView;
    }

    /**
     * Maps status codes 0 to 3 to fixed labels. Any other code, such as 4 or -1, yields an empty
     * string, so the status view is left blank.
     */
    private String getStatusText(int statu) {
        String msg = "";
        switch (statu) {
            case 0:
                msg = "未开始行程";
                break;
            case 1:
                msg = "行程开始";
                break;
            case 2:
                msg = "已完成未支付";
                break;
            case 3:
                msg = "支付完成";
                break;
        }
        return msg;
    }
}
