/*
 * Shows messages with their text, send time and a read or unread icon, and passes a tapped message
 * on to its detail screen. getView fills a recycled row from the entry at its position. The tap
 * handler marks that entry read in the adapter's list, redraws, and then navigates. dataChange
 * swaps in a new list and redraws.
 */
package com.selletec.balancecar.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.selletec.balancecar.R;
import com.selletec.balancecar.pub.MessageListResult;
import com.selletec.balancecar.pub.ViewHolder;
import com.selletec.balancecar.pub.base.MBaseAdapter;
import com.sellevia.kiralibrary.tools.PictureUtil;
import com.sellevia.kiralibrary.tools.UsualTools;

import java.util.ArrayList;

public class MessageAdapter extends MBaseAdapter {

    private ArrayList<MessageListResult.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Both icons are decoded once and shared by every row, instead of being decoded on each bind.
     */
    private Bitmap readBitmap, unreadBitmap;

    public MessageAdapter(Context context, ArrayList<MessageListResult.DataBean.ListBean> list) {
        super(context);
        this.list = list;
        readBitmap = PictureUtil.readBitMap(context, R.mipmap.message_read);
        unreadBitmap = PictureUtil.readBitMap(context, R.mipmap.message_unread);
    }


    public void dataChange(ArrayList<MessageListResult.DataBean.ListBean> list) {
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
            convertView = getLayoutInflater().inflate(R.layout.adapter_message, null);
            holder = new ViewHolder();
            holder.titleText = convertView.findViewById(R.id.title_text);
            holder.contentText = convertView.findViewById(R.id.content_text);
            holder.timeText = convertView.findViewById(R.id.time_text);
            holder.readImg = convertView.findViewById(R.id.read_img);
            holder.itemLayout = convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MessageListResult.DataBean.ListBean data = list.get(position);
        holder.contentText.setText(data.getText());
        // getCtime is formatted with the pattern below, down to the second.
        holder.timeText.setText(UsualTools.TimestampToDate(data.getCtime(), "yyyy-MM-dd HH:mm:ss"));
        // Only status 0 shows the unread icon, and any other value shows the read icon.
        if (data.getStatus() == 0) {
            holder.readImg.setImageBitmap(unreadBitmap);
        } else {
            holder.readImg.setImageBitmap(readBitmap);
        }
        // A fresh listener is attached on every bind so that it captures the entry this recycled
        // row shows now.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is changed on the entry held in the list before notifyDataSetChanged,
                // so the icon turns to read when the list redraws.
                data.setStatus(1);
                notifyDataSetChanged();
                entrance.toMessageDetailActivity(data);
            }
        });
        return convertView;
    }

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
