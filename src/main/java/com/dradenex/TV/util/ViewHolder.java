/*
 * Finds a row's child views once and reuses them, keyed by id in a SparseArray kept as the row's
 * tag.
 */
package com.dradenex.TV.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Child view lookup for ListView rows, cached in the row's tag.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // A tag of any other type is replaced by a new cache, so the row's tag must not be used
        // for anything else.
        SparseArray<View> holder = view.getTag() instanceof SparseArray ? (SparseArray<View>) view.getTag() : null;
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
