/*
 * Holds one row's item view for a RecyclerView adapter, adding nothing to ViewHolder.
 */
package com.dradenex.TV.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecViewHolder extends RecyclerView.ViewHolder {

    public BaseRecViewHolder(View itemView) {
        super(itemView);
    }
}
