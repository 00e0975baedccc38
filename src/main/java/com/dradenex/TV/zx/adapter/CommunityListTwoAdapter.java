/*
 * Supplies a vlayout section with one row per live room, inflated from adapter_community_adapter
 * and arranged by the LayoutHelper passed in. Binding only attaches a click listener on ll_content
 * that toasts the row's position; no room fields are shown.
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
 * 直播间列表适配器
 */


public class CommunityListTwoAdapter extends DelegateAdapter.Adapter<CommunityListTwoAdapter.CommunityListViewHolder> {

    private Context context;
    private List<RoomInfo> itemBeanList;
    private LayoutHelper layoutHelper;

    /**
     * The room list is stored by reference, so changes to it show once this adapter is notified.
     * It must not be null, because getItemCount reads its size.
     */
    public CommunityListTwoAdapter(Context context, List<RoomInfo> Living_homeList, LayoutHelper layoutHelper) {
        this.context = context;
        this.itemBeanList = Living_homeList;
        this.layoutHelper = layoutHelper ;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public CommunityListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommunityListViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_community_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(CommunityListViewHolder helper, @SuppressLint("RecyclerView") int position) {
        // The position in the toast is the one from this bind, not one looked up at click time.
        helper.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(context,  " position "+position+"dsds");
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemBeanList.size();
    }

    public class CommunityListViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_content;

        public CommunityListViewHolder(View itemView) {
            super(itemView);
            ll_content =  itemView.findViewById(R.id.ll_content);
        }
    }
}
