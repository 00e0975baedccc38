/*
 * Supplies one section of a vlayout page: a list of title rows, each with a name and a more link.
 * onCreateLayoutHelper returns the caller's LayoutHelper, and the virtual layout manager places
 * this section by it. The index given at construction decides where every more link in the section
 * goes: 2 opens the community square, 1 opens the official list, and any other value does nothing.
 */
package com.dradenex.TV.zx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.blankj.utilcode.util.ActivityUtils;
import com.dradenex.TV.R;
import com.dradenex.TV.zx.activity.community.CommunitySquareActivity;
import com.dradenex.TV.zx.activity.official.AllOfficialActivity;

import java.util.List;

public class TitleListAdapter extends DelegateAdapter.Adapter<TitleListAdapter.TitleListViewHolder> {
    private Context context;
    private List<String> itemBeanList;
    private LayoutHelper layoutHelper;
    /**
     * Set once in the constructor and shared by all rows, so one adapter never sends its rows to
     * different screens.
     */
    int index = 0;

    public TitleListAdapter(Context context, List<String> itemBeanList, LayoutHelper layoutHelper, int index) {
        this.context = context;
        this.itemBeanList = itemBeanList;
        this.layoutHelper = layoutHelper;
        this.index = index;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public TitleListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleListViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_group_community_title, parent, false));
    }

    @Override
    public void onBindViewHolder(TitleListViewHolder holder, int position) {
        holder.tvName.setText(itemBeanList.get(position));
        // A new listener is set on each bind, replacing the one a recycled holder had.
        holder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index == 2) {
                    ActivityUtils.startActivity(new Intent(context, CommunitySquareActivity.class));
                } else if (index == 1) {
                    ActivityUtils.startActivity(new Intent(context, AllOfficialActivity.class));
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // There is one title row per string, so an empty list makes the section show nothing.
        return itemBeanList.size();
    }

    public class TitleListViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tv_more;

        public TitleListViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_group_name_title);
            tv_more = view.findViewById(R.id.tv_more);
        }
    }
}
