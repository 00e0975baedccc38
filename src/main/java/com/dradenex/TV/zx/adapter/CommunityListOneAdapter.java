/*
 * Supplies one section of a vlayout page, with one row per live room inflated from
 * adapter_official_group. The section's arrangement comes from the LayoutHelper passed in, which
 * onCreateLayoutHelper returns unchanged. Binding only attaches a click listener that toasts the
 * row's position; no room data is put into the row.
 */
package com.dradenex.TV.zx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dradenex.TV.R;
import com.dradenex.TV.ui.live.liveroom.roomutil.commondef.RoomInfo;
import com.dradenex.TV.util.ToastUtil;

import java.util.List;

/**
 * 直播间列表适配器 横向
 */


public class CommunityListOneAdapter extends DelegateAdapter.Adapter<CommunityListOneAdapter.CommunityListViewHolder> {

    private Context context;
    private List<RoomInfo> itemBeanList;
    private LayoutHelper layoutHelper;
    RecyclerView.RecycledViewPool mPool;

    public CommunityListOneAdapter(Context context, List<RoomInfo> Living_homeList, LayoutHelper layoutHelper) {
        this.context = context;
        this.itemBeanList = Living_homeList;
        this.layoutHelper = layoutHelper ;
    }

    /**
     * Package-private constructor used by CommunityListOneRvAdapter. It also keeps the shared view
     * pool, which the public constructor leaves null.
     */
    CommunityListOneAdapter(Context context, List<RoomInfo> Living_homeList, LayoutHelper layoutHelper, RecyclerView.RecycledViewPool mPool) {
        this.context = context;
        this.itemBeanList = Living_homeList;
        this.layoutHelper = layoutHelper ;
        this.mPool = mPool;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public CommunityListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommunityListViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_official_group, parent, false));
    }

    @Override
    public void onBindViewHolder(CommunityListViewHolder helper, @SuppressLint("RecyclerView") int position) {
        // The listener captures the position from this bind; the SuppressLint annotation silences
        // lint's warning about using that parameter inside a listener.
        helper.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(context,  " position "+position+"dsds");
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the room list, so the list passed in must not be null.
        return itemBeanList.size();
    }

    public class CommunityListViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;

        public CommunityListViewHolder(View itemView) {
            super(itemView);
            layout =  itemView.findViewById(R.id.ll_gq);
        }
    }
}
