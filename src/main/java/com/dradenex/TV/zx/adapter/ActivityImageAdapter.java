/*
 * Shows picked image URLs as a grid with a trailing add tile, nested in an outer list whose row
 * index is parentPosition. getItemCount and getItemViewType together decide the tiles: positions
 * below the data size show images with a delete button, and the extra position shows the add tile.
 * Taps on delete, add and the cover area go to the SelectImageListener with parentPosition and the
 * tile's position, and the host makes the actual list changes.
 */
package com.dradenex.TV.zx.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.zx.view.SelectImageListener;

import java.util.List;

public class ActivityImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public static final int VIEW_TYPE_ADD_IMAGE = 0;
    public static final int VIEW_TYPE_NORMAL_IMAGE = 1;

    /**
     * Cap on the number of tiles; once the data reaches it, the add tile disappears.
     */
    private int maxPhotoLength;
    private int parentPosition;
    private SelectImageListener mListener;
    private boolean isCbSet;//checkBox显示与否
    private int selectPosition=-1;//当前点击位置
    int childPosition=-1;//子位置

    public ActivityImageAdapter(int layoutResId, @Nullable List<String> data, int maxPhotoLength,int parentPosition,int childPosition, int selectPosition, boolean isCbSet, SelectImageListener listener) {
        super(layoutResId, data);
        this.maxPhotoLength = maxPhotoLength;
        this.parentPosition = parentPosition;
        this.mListener = listener;
        this.isCbSet = isCbSet;
        this.selectPosition=selectPosition;
        this.childPosition=childPosition;

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        RoundedImageView ivImage = helper.getView(R.id.iv_image);
        ImageView ivAddImage = helper.getView(R.id.iv_item_img);
        CheckBox mChechBox=helper.getView(R.id.cb_set);
        ImageView ivCb=helper.getView(R.id.iv_cb);
        ivCb.setVisibility(View.GONE);
        LinearLayout linearLayout = helper.getView(R.id.ll_fm);
        // The type is read from getItemViewType rather than from the item, because the add tile
        // has no backing entry in the data list.
        if (getItemViewType(helper.getAdapterPosition()) == VIEW_TYPE_NORMAL_IMAGE) {
            ivImage.setVisibility(View.VISIBLE);
            ivAddImage.setVisibility(View.GONE);
            ImageLoadHelper.showImageWithSizeError(mContext, item, R.mipmap.pic_error, ScreenUtil.dip2px(mContext, 80), ScreenUtil.dip2px(mContext, 80), ivImage);

            helper.setVisible(R.id.iv_del, true);

            linearLayout.setVisibility(View.GONE);
            helper.getView(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition is read at click time, so the index reflects where the
                        // tile is now, even after earlier deletions shifted it.
                        mListener.delPicListener(parentPosition, helper.getLayoutPosition());
                    }
                }
            });
        } else {
            ivImage.setVisibility(View.GONE);
            ivAddImage.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.iv_del, false);
            linearLayout.setVisibility(View.GONE);
            ivAddImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.addPicListener(parentPosition, helper.getLayoutPosition());
                    }
                }
            });
        }
        // A tile is marked as the chosen cover only when selectPosition matches this grid's
        // parentPosition and childPosition matches the tile's position; iv_cb was hidden above, so
        // this only sets its image.
        if (selectPosition==parentPosition&&childPosition==helper.getLayoutPosition()){
            ivCb.setImageResource(R.mipmap.crow_select);
        }else{
            ivCb.setImageResource(R.mipmap.crow_no_select);
        }

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.setCoverListener(parentPosition, helper.getLayoutPosition(), item);
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        // Example with a cap of 9: 3 images give 4 tiles (3 images and one add tile), 9 images
        // give 9 tiles and no add tile, and 12 images still give 9, so only the first 9 are shown.
        // An empty list gives a single add tile.
        if (getData().size() >= maxPhotoLength) {
            return maxPhotoLength;
        } else {
            return getData().size() + 1;
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (getData().size() == 0) {
            return VIEW_TYPE_ADD_IMAGE;
        }
        // When the size equals the cap, every position is below the size, so all tiles are images.
        if (getData().size() <= maxPhotoLength) {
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
