/*
 * Binds FileMessage items into grid cells showing a selection badge and an image loaded from the
 * message's URL through ImageLoadHelper.showImage. Selection state lives on each item and is
 * re-applied on every bind. The private helpers compute a screen-based cell size and decode a
 * bitmap from a uri, returning null when decoding fails.
 */
package com.dradenex.TV.zx.adapter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.demo.beauty.utils.ResourceUtils;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.zx.bean.FileMessage;

import java.util.List;

public class GroupNoticeImageSaveAdapter extends BaseQuickAdapter<FileMessage, BaseViewHolder> {
    public GroupNoticeImageSaveAdapter(int spanCount, @Nullable List<FileMessage> data) {
        super(R.layout.adapter_notice_video, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FileMessage item) {
        // Both badge states are written explicitly because the cell view may have been used by
        // another message before.
        if (item.isSelect()) {
            holder.setBackgroundRes(R.id.iv_select, R.mipmap.crow_select);
        } else {
            holder.setBackgroundRes(R.id.iv_select, R.mipmap.crow_no_select);
        }
        // The URL is handed to the loader unchanged, without a size, so the loader decides the
        // decode size.
        ImageLoadHelper.showImage(mContext,item.getUrl(),(ImageView) holder.getView(R.id.iv_image));
    }
    /**
     * For example, on a 720 px wide screen at 320 dpi the column count is 4; if space_size were 8
     * px, (720 - 24) / 4 = 174 px.
     */
    private int getItemImageWidth() {
        int numColnums = getNumColnums();
        int screenWidth = ResourceUtils.getResources().getDisplayMetrics().widthPixels;
        int imageWidth = screenWidth - ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.space_size) * (numColnums - 1);
        return imageWidth / numColnums;
    }
    /**
     * The pixel width divided by dpi is truncated to whole inches and then raised to at least 4
     * columns.
     */
    private int getNumColnums() {
        int screenWidth = ResourceUtils.getResources().getDisplayMetrics().widthPixels;
        int screenDpi = ResourceUtils.getResources().getDisplayMetrics().densityDpi;
        int numColumns = screenWidth / screenDpi;
        if (numColumns < 4) return 4;
        return numColumns;
    }

    /**
     * On any exception this logs the message and the uri and returns null instead of a bitmap.
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
            return bitmap;
        } catch (Exception e) {
            Log.e("[Android]", e.getMessage());
            Log.e("[Android]", "目录为：" + uri);
            e.printStackTrace();
            return null;
        }
    }
}
