/*
 * Displays video thumbnail bitmaps in a strip and adds an outer margin at the ends: the first
 * thumbnail gets it on the left and the last on the right.
 */
package com.dradenex.TV.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;

public class VideoTrimmerAdapter extends BaseQuickAdapter<Bitmap, BaseViewHolder> {

    /**
     * Margin in pixels, applied through setMargins; set it before items are bound.
     */
    private int mMargin;

    public VideoTrimmerAdapter() {
        super(R.layout.item_video_thumb);
    }

    public void setMargin(int margin) {
        mMargin = margin;
    }

    @Override
    protected void convert(BaseViewHolder helper, Bitmap item) {
        final ImageView view = helper.getView(R.id.thumb);
        view.setImageBitmap(item);
        // Only the end items change their layout params. With a single item, position 0 is also
        // the last and gets only the left margin.
        if (helper.getAdapterPosition() == 0 || helper.getAdapterPosition() == getItemCount() - 1) {
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (helper.getAdapterPosition() == 0) {
                layoutParams.setMargins(mMargin, 0, 0, 0);
            } else {
                layoutParams.setMargins(0, 0, mMargin, 0);
            }
            view.setLayoutParams(layoutParams);
        }
    }
}
