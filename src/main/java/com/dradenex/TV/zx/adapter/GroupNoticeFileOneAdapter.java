/*
 * Binds ChatRecord file messages for selection. The display name comes from the last path segment
 * of getContent, the thumbnail from the public url field, and the selection mark from isSelect.
 * Image extensions load the file itself as the thumbnail; any other extension gets a type icon
 * from AvatarHelper.fillFileView.
 */
package com.dradenex.TV.zx.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.ChatRecord;
import com.dradenex.TV.helper.AvatarHelper;

import java.io.File;
import java.util.List;

public class GroupNoticeFileOneAdapter extends BaseQuickAdapter<ChatRecord, BaseViewHolder> {

    public GroupNoticeFileOneAdapter(int page, @Nullable List<ChatRecord> data) {
        super(page, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRecord noticeFile) {
        String url = noticeFile.getContent();
        // The name and the suffix are both lowercased. When there is no slash or no dot,
        // lastIndexOf returns -1, so the substring starts at 0 and the whole string is used.
        String content = url.substring(url.lastIndexOf("/") + 1).toLowerCase();
        String suffix = url.substring(url.lastIndexOf(".") + 1).toLowerCase();
        helper.setText(R.id.tv_names, content);

        // The thumbnail is set only when url contains a dot; otherwise the ImageView keeps what it
        // showed before, which on a recycled row is another item's image.
        int position2 = noticeFile.url.lastIndexOf(".");
        if (position2 != -1) {
            suffix = noticeFile.url.substring(position2 + 1).toLowerCase();
            if (suffix != null) {
                // jpeg, jpg and png are loaded as images from url, so a url ending in photo.JPG
                // lowercases to "jpg" and is displayed directly.
                if (suffix.equals("jpeg") || suffix.equals("jpg") || suffix.equals("png")) {
                    AvatarHelper.getInstance().displayUrl(noticeFile.url, (ImageView) helper.getView(R.id.iv_select_type));
                } else {
                    AvatarHelper.getInstance().fillFileView(suffix, (ImageView) helper.getView(R.id.iv_select_type));
                }
            }
        }

        if (noticeFile.isSelect()) {
            helper.setBackgroundRes(R.id.iv_select, R.mipmap.crow_select);
        } else {
            helper.setBackgroundRes(R.id.iv_select, R.mipmap.crow_no_select);
        }
    }

    /**
     * Builds the same truncating KB/MB/GB label as the other notice adapters: 2,048 bytes gives "2
     * K", and a directory gives an empty string.
     */
    private String getSize(File file) {
        if (file.isDirectory()) {
            return "";
        }
        long sizeInKB = file.length() / 1024;
        long sizeInMB = sizeInKB / 1024;
        long sizeInGB = sizeInMB / 1024;
        if (sizeInGB > 0) {
            return sizeInGB + " G";
        } else if (sizeInMB > 0) {
            return sizeInMB + " M";
        } else {
            return sizeInKB + " K";
        }
    }
}
