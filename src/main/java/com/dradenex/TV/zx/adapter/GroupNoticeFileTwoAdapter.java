/*
 * Binds FileMessage items to a selectable file row showing a name, a thumbnail or type icon, a
 * size label and a selection mark. The name source falls back from the file name to the message
 * text to the URL. The size comes from the stored byte count, not from a file on disk.
 */
package com.dradenex.TV.zx.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.zx.bean.FileMessage;

import java.util.List;

public class GroupNoticeFileTwoAdapter extends BaseQuickAdapter<FileMessage, BaseViewHolder> {

    public GroupNoticeFileTwoAdapter(int page, @Nullable List<FileMessage> data) {
        super(page, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileMessage noticeFile) {
        String url = noticeFile.getFileName();
        // TextUtils.isEmpty treats null and "" alike, so each fallback runs when the source before
        // it is missing or blank.
        if (TextUtils.isEmpty(url)) {
            url = noticeFile.getMsg();
        }
        if (TextUtils.isEmpty(url)) {
            url = noticeFile.getUrl();
        }
        String content = "";
        // When all three sources are null, the name and icon views are not set in this call; the
        // size and the selection mark below are still bound.
        if (url != null) {
            // The name is the text after the last slash, so "docs/report.pdf" gives "report.pdf";
            // a value with no slash is shown whole.
            if (url.contains("/")) {
                content = url.substring(url.lastIndexOf("/") + 1);
            } else {
                content = url;
            }
            helper.setText(R.id.tv_names, content);
            String suffix = "";
            int position2 = url.lastIndexOf(".");
            if (position2 != -1) {
                suffix = url.substring(position2 + 1).toLowerCase();
                if (suffix != null) {
                    // Image extensions are displayed from the same string used for the name. That
                    // string can be a file name or message text rather than a URL when those
                    // sources were present.
                    if (suffix.equals("jpeg") || suffix.equals("jpg") || suffix.equals("png")) {
                        AvatarHelper.getInstance().displayUrl(url, (ImageView) helper.getView(R.id.iv_select_type));
                    } else {
                        AvatarHelper.getInstance().fillFileView(suffix, (ImageView) helper.getView(R.id.iv_select_type));
                    }
                }
            }
        }

        helper.setText(R.id.tv_sizes, getSize(noticeFile.getFileSize()));
        if (noticeFile.isSelect()) {
            helper.setBackgroundRes(R.id.iv_select, R.mipmap.crow_select);
        } else {
            helper.setBackgroundRes(R.id.iv_select, R.mipmap.crow_no_select);
        }
    }

    /**
     * Takes a byte count and truncates at each unit. For example, 5,368,709,120 bytes is 5,242,880
     * KB, 5,120 MB and 5 GB, and returns "5 G". Values under 1024 return "0 K".
     */
    private String getSize(long l) {
        long sizeInKB = l / 1024;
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
