/*
 * Shows one tile per string in the list and paints each tile's background with main_color; the
 * string itself is not read when binding.
 */
package com.dradenex.TV.zx.adapter;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;

import java.util.List;

public class EnterpriseStyleImagesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public EnterpriseStyleImagesAdapter(int layoutResId, @Nullable List<String> data) {
        // The layout is fixed to adapter_enterprise_style_image_item regardless of layoutResId.
        super(R.layout.adapter_enterprise_style_image_item, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        ((RoundedImageView)baseViewHolder.getView(R.id.iv_img)).setBackgroundResource(R.color.main_color);
    }
}
