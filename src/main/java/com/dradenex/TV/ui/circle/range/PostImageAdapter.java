/*
 * Feeds a grid of picked image paths, adding one trailing add-image cell while fewer than
 * maxPhotoLength paths are held. getItemCount and getItemViewType share that layout rule. convert
 * asks getItemViewType for each bound position, then either loads the path as an image or shows
 * the add icon.
 */
package com.dradenex.TV.ui.circle.range;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.ImageLoadHelper;

import java.util.List;

public class PostImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public static final int VIEW_TYPE_ADD_IMAGE=0;
    public static final int VIEW_TYPE_NORMAL_IMAGE=1;
    /**
     * Caps both the cell count and the view types; stays 9 unless the three-argument constructor
     * sets it.
     */
    private int maxPhotoLength=9;

    public PostImageAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }
    public PostImageAdapter(int layoutResId, @Nullable List<String> data,int maxPhotoLength) {
        super(layoutResId, data);
        this.maxPhotoLength=maxPhotoLength;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (getItemViewType(helper.getAdapterPosition()) == VIEW_TYPE_NORMAL_IMAGE) {
            ImageLoadHelper.showImageWithSizeError(mContext, item, R.mipmap.pic_error,150,150, (ImageView) helper.getView(R.id.sdv));

        } else {
            helper.setImageResource(R.id.sdv, R.mipmap.send_image);

        }
    }

    // One extra slot for the "add image" button until the limit is reached
    @Override
    public int getItemCount(){
        // With 3 paths and a limit of 9 this gives 4 cells; with 9 or more it gives 9, so paths
        // past the limit are never shown.
        return getData().size() >= maxPhotoLength?maxPhotoLength:getData().size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if (getData().size() == 0) {
            return VIEW_TYPE_ADD_IMAGE;
        } else if (getData().size() < maxPhotoLength) {

            // Positions 0 to size-1 are images; position size is the add cell.
            if (position < getData().size()) {
                return VIEW_TYPE_NORMAL_IMAGE;
            } else {
                return VIEW_TYPE_ADD_IMAGE;
            }

        } else {
            return VIEW_TYPE_NORMAL_IMAGE;
        }

    }



}
