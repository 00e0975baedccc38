/*
 * Implements the view-holder pattern for ListView rows. get either reuses the holder kept in
 * convertView's tag, or inflates a new row and tags it; getView caches findViewById results per
 * id. Inside an adapter's getView, call get, fill the child views, then return getConvertView.
 */
package com.dradenex.TV.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holder for ListView rows: inflates the row once, keeps it in the view's tag and caches the
 * child views looked up.
 */
public class CommonViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        // attachToRoot is false because the ListView attaches the row itself; the parent still
        // supplies the layout params.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mPosition = position;
        mConvertView.setTag(this);
    }

    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A convertView whose tag is not a holder, such as a row from another adapter, is not
        // reused, and a new row is inflated.
        if (convertView == null || !(convertView.getTag() instanceof CommonViewHolder)) {
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        // A reused holder keeps its cached children, since the row layout is the same; only the
        // position changes.
        holder.mPosition = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View v = mViews.get(id);
        if (v == null) {
            v = mConvertView.findViewById(id);
            mViews.put(id, v);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment.
        return (T) v;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
