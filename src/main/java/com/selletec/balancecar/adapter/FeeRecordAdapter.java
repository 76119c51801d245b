/*
 * Binds wallet entries into list rows and reuses recycled row views through a ViewHolder kept as
 * the view tag. The constructor and dataChange keep the caller's list reference itself, not a
 * copy, and getCount and getView read that list directly, so it must not be null.
 */
package com.selletec.balancecar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.ViewHolder;
import com.selletec.balancecar.pub.base.MBaseAdapter;
import com.selletec.balancecar.pub.result.WalletResult;
import com.sellevia.kiralibrary.tools.UsualTools;

import java.util.ArrayList;

/**
 * Shows each wallet record: what it was, its amount and its time.
 */
public class FeeRecordAdapter extends MBaseAdapter {

    /**
     * The empty list is always replaced by the constructor's argument; a null passed there makes
     * getCount throw.
     */
    private ArrayList<WalletResult.DataBean.JiluBean.ListBean> list = new ArrayList<>();

    public FeeRecordAdapter(Context context, ArrayList<WalletResult.DataBean.JiluBean.ListBean> list) {
        super(context);
        this.list = list;
    }


    /**
     * Swaps in the new list and asks the attached view to rebuild its rows; changing the old list
     * in place also needs a notifyDataSetChanged call.
     */
    public void dataChange(ArrayList<WalletResult.DataBean.JiluBean.ListBean> list) {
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
        // A null convertView means there is no row to recycle, so the layout is inflated once and
        // its three text views are cached in a holder stored as the tag; recycled rows then skip
        // findViewById.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.adapter_fee_record, null);
            holder = new ViewHolder();
            holder.titleText = convertView.findViewById(R.id.title_text);
            holder.feeText = convertView.findViewById(R.id.fee_text);
            holder.timeText = convertView.findViewById(R.id.time_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WalletResult.DataBean.JiluBean.ListBean data = list.get(position);
        holder.titleText.setText(data.getRemark());
        // The money string is shown after a yuan sign, e.g. "12.50" becomes "¥12.50"; a null money
        // prints "¥null".
        holder.feeText.setText("¥" + data.getMoney());
        // ctime is formatted to minute precision, e.g. "2024-01-05 09:30" in this pattern's shape.
        holder.timeText.setText(UsualTools.TimestampToDate(data.getCtime(), "yyyy-MM-dd HH:mm"));
        return convertView;
    }
}
