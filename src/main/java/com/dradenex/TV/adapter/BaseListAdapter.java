package com.dradenex.TV.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over a list (datas); subclasses inflate their rows with inflater in getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected final LayoutInflater inflater;
    protected List<T> datas = new ArrayList<>();

    public BaseListAdapter(Context ctx) {
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
