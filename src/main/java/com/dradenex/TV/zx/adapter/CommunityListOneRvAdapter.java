/*
 * Supplies a vlayout section whose rows each hold a horizontal RecyclerView of live rooms. The row
 * count comes from the strings list, while every row shows the same full room list through a new
 * CommunityListOneAdapter, so two strings give two identical strips. The LayoutHelper and view
 * pool given here are passed on to that inner adapter.
 */
package com.dradenex.TV.zx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dradenex.TV.R;
import com.dradenex.TV.ui.live.liveroom.roomutil.commondef.RoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间列表适配器 横向
 */


public class CommunityListOneRvAdapter extends DelegateAdapter.Adapter<CommunityListOneRvAdapter.CommunityListViewHolder> {

    private Context context;
    private List<RoomInfo> itemBeanList;
    private LayoutHelper layoutHelper;
    RecyclerView.RecycledViewPool mPool;
    private List<String >strings;

    public CommunityListOneRvAdapter(Context context, ArrayList<String> strings, List<RoomInfo> Living_homeList, LayoutHelper layoutHelper, RecyclerView.RecycledViewPool mPool) {
        this.context = context;
        this.itemBeanList = Living_homeList;
        this.strings = strings ;
        this.layoutHelper = layoutHelper ;
        this.mPool = mPool;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public CommunityListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommunityListViewHolder(LayoutInflater.from(context).inflate(R.layout.rlv_official, parent, false));
    }

    @Override
    public void onBindViewHolder(final CommunityListViewHolder helper, int position) {

        // A new layout manager and adapter are created on every bind, so a strip that is bound
        // again starts over at its first room.
        helper.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The inner adapter sits in a plain RecyclerView, so the LayoutHelper it returns is not
        // consulted there; its rows are laid out by the horizontal LinearLayoutManager.
        helper.recyclerView.setAdapter(new CommunityListOneAdapter(context,itemBeanList,layoutHelper, mPool));
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    public class CommunityListViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        public CommunityListViewHolder(View itemView) {
            super(itemView);
            recyclerView =  itemView.findViewById(R.id.rl_offices);
        }
    }
}
