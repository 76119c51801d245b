package com.selletec.balancecar.pub.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.selletec.balancecar.pub.util.ActivityEntrance;

/**
 * Adapter base class. Subclasses write getCount and getView; rows are read from their own lists,
 * so getItem returns null.
 */
public abstract class MBaseAdapter extends BaseAdapter {

    protected Context context;
    protected ActivityEntrance entrance;

    public MBaseAdapter(Context context) {
        this.context = context;
        entrance = new ActivityEntrance(context);
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
