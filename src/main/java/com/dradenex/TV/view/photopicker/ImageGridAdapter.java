/*
 * Feeds a GridView with square tiles whose side is mItemSize. Each tile is a FrameLayout built
 * once in ItemHolder, holding a full-size ImageView and a small corner TextView, and it is reused
 * through the view's tag. With showCamera, position 0 is a dark camera tile whose indicator is
 * stretched into a centred label, and every later position is shifted by one into mImages. Other
 * tiles load the file with Glide and turn the indicator into a tick, which is blue when selected
 * and hidden when showSelectIndicator is off. Changes to the data, the size or the indicator call
 * notifyDataSetChanged to redraw.
 */
package com.dradenex.TV.view.photopicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradenex.TV.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片宫格：每格是一张正方形缩略图，显示选择标记时右上角标出是否选中；
 * showCamera 时第一格是"拍照"（getItem 返回 null）。
 */
public class ImageGridAdapter extends BaseAdapter {
    private final Context mContext;
    private final boolean showCamera;
    private boolean showSelectIndicator = true;
    private int mItemSize;
    /**
     * setNewData keeps the caller's list itself, so selection changes made on its Image objects
     * show after notifyDataSetChanged.
     */
    private List<Image> mImages = new ArrayList<>();

    public ImageGridAdapter(Context context, boolean showCamera, int itemSize) {
        mContext = context;
        this.showCamera = showCamera;
        mItemSize = itemSize;
    }

    public void showSelectIndicator(boolean show) {
        showSelectIndicator = show;
        notifyDataSetChanged();
    }

    public void setItemSize(int itemSize) {
        if (mItemSize == itemSize) {
            return;
        }
        mItemSize = itemSize;
        notifyDataSetChanged();
    }

    public void setNewData(List<Image> images) {
        mImages = images == null ? new ArrayList<>() : images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra slot for the camera tile: 10 images with showCamera give 11 positions.
        return mImages.size() + (showCamera ? 1 : 0);
    }

    @Override
    public Image getItem(int position) {
        if (showCamera) {
            // null marks the camera tile; position 3 maps to image index 2.
            return position == 0 ? null : mImages.get(position - 1);
        }
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder(mContext);
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // Params are set on every bind so that a size change through setItemSize also reaches
        // recycled tiles.
        holder.root.setLayoutParams(new AbsListView.LayoutParams(mItemSize, mItemSize));
        Image image = getItem(position);
        if (image == null) {
            // The pending Glide load is cleared so that a recycled photo tile does not later paint
            // its image over the camera tile.
            Glide.with(mContext).clear(holder.image);
            holder.image.setImageDrawable(null);
            holder.image.setBackgroundColor(Color.parseColor("#404040"));
            holder.indicator.setVisibility(View.VISIBLE);
            holder.indicator.setText(R.string.photo_picker_camera);
            // The indicator covers the whole tile as the label; photo tiles put markParams back
            // below, so a tile can be reused in either role.
            holder.indicator.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            holder.indicator.setBackgroundColor(Color.TRANSPARENT);
            return convertView;
        }
        holder.image.setBackgroundColor(Color.parseColor("#EEEEEE"));
        Glide.with(mContext).load(new File(image.path)).centerCrop().into(holder.image);
        // Text, colour, params and visibility are all reset on each bind, since a recycled tile
        // may have been the camera tile or had another selection state.
        holder.indicator.setLayoutParams(holder.markParams);
        holder.indicator.setText(image.isSelect() ? "\u2713" : "");
        holder.indicator.setBackgroundColor(image.isSelect() ? Color.parseColor("#1E88E5") : Color.parseColor("#80FFFFFF"));
        holder.indicator.setVisibility(showSelectIndicator ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ItemHolder {
        final FrameLayout root;
        final ImageView image;
        final TextView indicator;
        final FrameLayout.LayoutParams markParams;

        ItemHolder(Context context) {
            root = new FrameLayout(context);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            indicator = new TextView(context);
            indicator.setGravity(Gravity.CENTER);
            indicator.setTextColor(Color.WHITE);
            // 22 dp in pixels, e.g. 66 px at density 3.
            int mark = (int) (22 * context.getResources().getDisplayMetrics().density);
            markParams = new FrameLayout.LayoutParams(mark, mark, Gravity.TOP | Gravity.END);
            root.addView(indicator, markParams);
        }
    }
}
