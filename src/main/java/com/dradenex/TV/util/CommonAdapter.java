/*
 * Supplies count, item and id to a ListView from a backing list, so subclasses write only getView.
 * The list is stored as given, so changes to it show after notifyDataSetChanged.
 */
package com.dradenex.TV.util;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over a list; subclasses write getView.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> data;

    public CommonAdapter(Context context, List<T> data) {
        this.mContext = context;
        // A null list becomes an empty one, so getCount returns 0 rather than throwing.
        this.data = data == null ? new ArrayList<>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
