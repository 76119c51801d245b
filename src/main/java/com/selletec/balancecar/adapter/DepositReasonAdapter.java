/*
 * Shows deposit reason entries as list rows and highlights the entries marked selected. Each
 * getView call first applies the unselected look to a new or recycled row. It then overwrites that
 * look only when the entry is selected. dataChange replaces the whole list reference and redraws.
 */
package com.selletec.balancecar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.ViewHolder;
import com.selletec.balancecar.pub.base.MBaseAdapter;
import com.selletec.balancecar.pub.result.DepositReasonResult;

import java.util.ArrayList;

public class DepositReasonAdapter extends MBaseAdapter {

    private ArrayList<DepositReasonResult.DataBean> list = new ArrayList<>();
    /**
     * Theme colors are read from resources once, in the constructor, instead of on every getView
     * call.
     */
    private int black, green,white,blue;

    public DepositReasonAdapter(Context context, ArrayList<DepositReasonResult.DataBean> list) {
        super(context);
        this.list = list;
        black = context.getResources().getColor(R.color.theme_black3);
        green = context.getResources().getColor(R.color.theme_green40d0b5);
        white = context.getResources().getColor(R.color.theme_white);
        blue = context.getResources().getColor(R.color.theme_bluee5f7f7);
    }


    public void dataChange(ArrayList<DepositReasonResult.DataBean> list) {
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
        // A new row stores its holder in the view tag and a reused row reads it back, so
        // findViewById runs only once per inflated row.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.adapter_deposit_reason, null);
            holder = new ViewHolder();
            holder.reasonText = convertView.findViewById(R.id.reason_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DepositReasonResult.DataBean data = list.get(position);
        holder.reasonText.setText(data.getCause());

            // The last-row test comes before the first-row test, so the only row of a one-entry
            // list gets the bottom-rounded background. The background is reset on every bind
            // because a recycled view may still carry another row's highlight.
            if (position == list.size() - 1) {
                holder.reasonText.setBackgroundResource(R.drawable.white_round_soild_bottom);
            } else if (position == 0) {
                holder.reasonText.setBackgroundResource(R.drawable.white_round_soild_top);
            } else {
                holder.reasonText.setBackgroundColor(white);
            }

        if (data.isSelect()){
            if (position == list.size() - 1) {
                holder.reasonText.setBackgroundResource(R.drawable.blue_round_soild_bottom);
            } else if (position == 0) {
                holder.reasonText.setBackgroundResource(R.drawable.blue_round_soild_top);
            } else {
                holder.reasonText.setBackgroundColor(blue);
            }
            holder.reasonText.setTextColor(green);
        }else{
            holder.reasonText.setTextColor(black);
        }
        return convertView;
    }
}
