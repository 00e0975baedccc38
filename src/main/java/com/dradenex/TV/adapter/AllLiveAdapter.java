/*
 * RecyclerView adapter over a map from a string key to a list of live rooms, with one row per map
 * entry. Each row inflates row_live_room and holds a title, a grid for rooms and a "more" area.
 * freshData swaps in a new map and redraws every row.
 */
package com.dradenex.TV.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.live.bean.LiveRoom;
import com.dradenex.TV.view.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AllLiveAdapter extends RecyclerView.Adapter {
     private Context mContext;
    /**
     * Held by reference, so changes the caller makes to the map show up at the next notify.
     */
    private Map<String, ArrayList<LiveRoom>> mapBeans = new HashMap<>();
    private String name = "";

    public void freshData(Map<String, ArrayList<LiveRoom>> mapBeans) {
        this.mapBeans = mapBeans;
        // Full refresh, since the new map carries no per-row changes.
        notifyDataSetChanged();
    }
    public AllLiveAdapter(Context mContext, Map<String, ArrayList<LiveRoom>> mapBeans) {
        this.mContext = mContext;
        this.mapBeans = mapBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_live_room, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myholder = (MyViewHolder) holder;
        myholder.more_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts keys, not rooms: a map with two keys holding five rooms each gives two rows.
        return mapBeans.size();
    }

    /**
     * Looks up the row's views once per inflated row so that binding does not search the view tree
     * again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name_tv;

        private CustomGridView itemGridview;
        private LinearLayout more_ll;

        public MyViewHolder(View view) {
            super(view);

            name_tv = (TextView) view.findViewById(R.id.name_tv);
            itemGridview = (CustomGridView) view.findViewById(R.id.item_gridview);
            more_ll = (LinearLayout) view.findViewById(R.id.more_ll);
        }
    }
}
