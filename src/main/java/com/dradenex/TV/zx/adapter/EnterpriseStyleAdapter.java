/*
 * Renders a read-only list of content blocks. Type 1 shows the content as text. Type 2 loads the
 * content string as an image through Glide and sizes the view to fill the available width. Each
 * load's target is kept as a view tag, so rebinding a recycled row cancels the earlier load before
 * starting a new one. Blocks of any other type leave the row's views as the last bind left them.
 */
package com.dradenex.TV.zx.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.view.cjt2325.cameralibrary.util.ScreenUtils;
import com.dradenex.TV.zx.bean.GroupActivityBean;

import java.util.List;

public class EnterpriseStyleAdapter extends BaseQuickAdapter<GroupActivityBean, BaseViewHolder> {
    public EnterpriseStyleAdapter(int layoutResId, @Nullable List<GroupActivityBean> data) {
        // The layout is fixed to adapter_enterprise_style_item whatever layoutResId is passed.
        super(R.layout.adapter_enterprise_style_item, data);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GroupActivityBean groupActivityBean) {
        if (groupActivityBean.getType() == 1) {
            baseViewHolder.setVisible(R.id.tv_content, true);
            baseViewHolder.setGone(R.id.iv_img, false);
            baseViewHolder.setText(R.id.tv_content, groupActivityBean.getContent());
        } else if (groupActivityBean.getType() == 2) {
            baseViewHolder.setGone(R.id.tv_content, false);
            baseViewHolder.setVisible(R.id.iv_img, true);
            ImageView ivImg = baseViewHolder.getView(R.id.iv_img);
            // Clearing the stored target stops an earlier, slower load from setting its bitmap and
            // size into this row after the row has been rebound to another block.
            Object previous = ivImg.getTag(R.id.iv_img);
            if (previous instanceof SimpleTarget) {
                ivImg.setImageDrawable(null);
                Glide.with(mContext).clear((SimpleTarget<?>) previous);
            }
            ivImg.setTag(R.id.iv_img, Glide.with(mContext).
                    asBitmap().
                    load(groupActivityBean.getContent()).
                    into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            //按屏幕可用宽度缩放图片
                            int screenWidth = ScreenUtils.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 32.0f);
                            float mHeight = resource.getHeight();
                            float mWidth = resource.getWidth();
                            float targetWidth = screenWidth;
                            // Net effect of the steps below: the view width ends at targetWidth
                            // and the height keeps the bitmap's aspect ratio. For a bitmap 500
                            // wide and 2000 high with targetWidth 1000, the height is first scaled
                            // to 1000 and the width to 250; then the width is scaled up by 4,
                            // giving 1000 by 4000. A bitmap 2000 wide and 500 high instead shrinks
                            // by 2 to 1000 by 250.
                            if (mHeight > targetWidth) {
                                float a = mHeight / targetWidth;
                                mHeight = mHeight / a;
                                mWidth = mWidth / a;
                            }

                            if (mWidth > targetWidth) {
                                float b = mWidth / targetWidth;
                                mHeight = mHeight / b;
                                mWidth = mWidth / b;
                            }

                            if (mWidth < targetWidth) {
                                mHeight = mHeight * (targetWidth / mWidth);
                            } else {
                                targetWidth = mWidth;
                            }

                            baseViewHolder.getView(R.id.iv_img).getLayoutParams().height = (int)mHeight;
                            baseViewHolder.getView(R.id.iv_img).getLayoutParams().width = (int)targetWidth;
                            ((ImageView) baseViewHolder.getView(R.id.iv_img)).setImageBitmap(resource);
                        }
                    }));
        }

    }
}
