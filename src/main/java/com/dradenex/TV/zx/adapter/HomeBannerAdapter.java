/*
 * Supplies a vlayout section made of exactly one row that holds a banner carousel. Each bind
 * builds a new ImageBannerAdapter over the current advert list and attaches it to the row's
 * Banner. Replacing the list through setDatas and notifying is therefore what refreshes the
 * carousel.
 */
package com.dradenex.TV.zx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.AdvertBean;
import com.youth.banner.Banner;

import java.util.List;

/**
 * 首页的banner
 */
public class HomeBannerAdapter extends DelegateAdapter.Adapter<HomeBannerAdapter.BannerListViewHolder> {


    private Context context;
    private List<AdvertBean> itemBeanList;
    private LayoutHelper layoutHelper;

    public HomeBannerAdapter(Context context, List<AdvertBean> list, LayoutHelper layoutHelper) {
        this.context = context;
        this.itemBeanList = list;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The caller-supplied helper decides how vlayout places this single-row section.
        return layoutHelper;
    }

    @NonNull
    @Override
    public BannerListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BannerListViewHolder(LayoutInflater.from(context).inflate(R.layout.vlayout_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(BannerListViewHolder bannerlist, int position) {
        // A new image adapter is built on every bind instead of updating the old one, picking up
        // whatever list setDatas last stored.
        ImageBannerAdapter imageBannerAdapter = new ImageBannerAdapter(context, itemBeanList);
        bannerlist.main_banner.setAdapter(imageBannerAdapter);
        bannerlist.main_banner.setBannerGalleryEffect(10, 10);

    }

    @Override
    public int getItemCount() {
        // Fixed at one row regardless of how many adverts the list holds, including an empty list.
        return 1;
    }


    public void setDatas(List<AdvertBean> list) {
        this.itemBeanList = list;
        notifyDataSetChanged();
    }

    public class BannerListViewHolder extends RecyclerView.ViewHolder {
        Banner main_banner;

        public BannerListViewHolder(View itemView) {
            super(itemView);
            main_banner = (Banner) itemView.findViewById(R.id.main_banner);

        }
    }

}
