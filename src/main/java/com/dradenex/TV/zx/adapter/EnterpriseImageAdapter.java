/*
 * Binds a grid of image tiles from a list of strings. Each string is an image location, except the
 * literal "add", which draws a placeholder tile for picking a new image. Clicks go to a
 * SelectImageListener with two values: parentPosition, which tells the listener which outer row
 * the grid belongs to, and the tile's own position in the grid. The longer constructors set the
 * listener, the checkbox visibility and the edit flag. The two-argument constructor leaves the
 * listener null, so taps do nothing.
 */
package com.dradenex.TV.zx.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.zx.view.SelectImageListener;

import java.util.List;

public class EnterpriseImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public static final int VIEW_TYPE_ADD_IMAGE = 0;
    public static final int VIEW_TYPE_NORMAL_IMAGE = 1;

    private int maxPhotoLength = 9;
    /**
     * Position of the enclosing row in the outer list; it is passed back unchanged as the first
     * argument of every listener call.
     */
    private int parentPosition;
    private SelectImageListener mListener;
    /**
     * When false, the checkbox on image tiles is hidden (GONE); the add tile hides it in every
     * case.
     */
    private boolean isCbSet = true;
    boolean isEdit = false;

    public EnterpriseImageAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public EnterpriseImageAdapter(int layoutResId, @Nullable List<String> data, int maxPhotoLength, int parentPosition, boolean isCbSet, SelectImageListener listener) {
        super(layoutResId, data);
        this.maxPhotoLength = maxPhotoLength;
        this.parentPosition = parentPosition;
        this.mListener = listener;
        this.isCbSet = isCbSet;
    }

    public EnterpriseImageAdapter(int layoutResId, @Nullable List<String> data, int maxPhotoLength, int parentPosition, boolean isCbSet, SelectImageListener listener,boolean isEdit) {
        super(layoutResId, data);
        this.maxPhotoLength = maxPhotoLength;
        this.parentPosition = parentPosition;
        this.mListener = listener;
        this.isCbSet = isCbSet;
        this.isEdit = isEdit;
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        RoundedImageView iv = helper.getView(R.id.iv_image);
        final CheckBox cb_set = helper.getView(R.id.cb_set);
        // Entries must be non-null, because equals is called on the item itself.
        if (!item.equals("add")) {
            // Loads the image at 150x150 and shows pic_error if loading fails.
            ImageLoadHelper.showImageWithSizeError(mContext, item, R.mipmap.pic_error, 150, 150, iv);
            cb_set.setVisibility(isCbSet ? View.VISIBLE : View.GONE);
            helper.setVisible(R.id.iv_del, true);

            // getLayoutPosition is read when the click happens, not when the tile is bound, so the
            // reported index still matches the tile after tiles before it are removed.
            helper.getView(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.delPicListener(parentPosition, helper.getLayoutPosition());
                    }
                }
            });
        } else {
            // On the add tile the delete icon is shown only in edit mode, and its click reports
            // the add tile's own position to delPicListener.
            if(isEdit){
                helper.setVisible(R.id.iv_del,true);
            }else{
                helper.setVisible(R.id.iv_del,false);
            }
            iv.setImageResource(R.mipmap.icon_qyfc_add);
            cb_set.setVisibility(View.GONE);
            helper.getView(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.delPicListener(parentPosition, helper.getLayoutPosition());
                    }
                }
            });
            // Tapping the add tile's image asks the listener to add a picture; for data [a, b,
            // "add"] it reports grid position 2.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.addPicListener(parentPosition, helper.getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * Every position reports VIEW_TYPE_NORMAL_IMAGE, so add and image tiles share one layout and
     * are told apart only by the "add" string in convert.
     */
    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_NORMAL_IMAGE;
    }


    /**
     * Returns exactly the size of the data list, replacing the base adapter's own count.
     */
    @Override
    public int getItemCount() {
        return getData().size();
    }


}
