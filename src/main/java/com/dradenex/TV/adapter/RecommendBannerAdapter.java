/*
 * Supplies banner pages that each show one image loaded from a URL string. onCreateHolder builds a
 * bare ImageView in code instead of inflating a layout. onBindView then has Glide load the page's
 * string into that view with rounded corners, and the holder only keeps the ImageView for that
 * step.
 */
package com.dradenex.TV.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class RecommendBannerAdapter extends BannerAdapter<String, RecommendBannerAdapter.BannerViewHolder> {
    public RecommendBannerAdapter(List<String> datas) {
        super(datas);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Fills the whole page and center-crops, so images of any shape cover it without being
        // stretched.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, String data, int position, int size) {
        // RoundedCorners takes its radius in pixels, so the corners are 30px at any screen
        // density; Glide.with(view) ties the request to that view's lifecycle.
        Glide.with(holder.imageView).load(data).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(holder.imageView);
    }

    /**
     * Keeps the page's ImageView so onBindView can reach it without a cast.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
