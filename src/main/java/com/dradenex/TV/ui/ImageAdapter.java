/*
 * Banner adapter that shows each AdvertBean as a full-size Fresco SimpleDraweeView. onCreateHolder
 * builds one view per holder, and onBindView only sets its image address, which is the configured
 * download URL with the bean's mobile URL appended.
 */
package com.dradenex.TV.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dradenex.TV.bean.AdvertBean;
import com.dradenex.TV.ui.base.CoreManager;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<AdvertBean, ImageAdapter.BannerViewHolder>   {

    /**
     * Kept for the CoreManager.requireConfig lookup that runs on every bind.
     */
    private Context context;
    public ImageAdapter(Context context, List<AdvertBean> mDatas) {
        super(mDatas);
        this.context = context;
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;

        public BannerViewHolder(@NonNull SimpleDraweeView view) {
            super(view);
            this.imageView = view;
        }
    }

    @Override
    public ImageAdapter.BannerViewHolder onCreateHolder(ViewGroup viewGroup, int i) {
        // 每个轮播项是一个铺满的图片
        SimpleDraweeView imageView = new SimpleDraweeView(viewGroup.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the banner area and cuts off overflow rather than leaving empty bands.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView( BannerViewHolder holder, AdvertBean data, int position, int size) {
        // Plain string concatenation with no separator added: a downloadUrl ending in "/" and a
        // mobile URL "img/a.jpg" are simply joined, so the slash must come from one of the two
        // parts.
        String baseBean = CoreManager.requireConfig(context).downloadUrl;
        String url = data.getMobileUrl();
        holder.imageView.setImageURI(baseBean+url);
    }

}
