/*
 * Binds each GroupNoticeSyn to a file row: an icon chosen from the URL's extension, a display
 * name, the uploader's nickname, an optional title and the upload time. The row is filled only
 * when the URL contains a dot. convert gets the icon from AvatarHelper.fillFileView, while the
 * private fillFileIcon holds its own table from extension to icon.
 */
package com.dradenex.TV.zx.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.zx.bean.GroupNoticeSyn;

import java.util.List;

/**
 * 群文件列表
 *
 */
public class GroupFileListAdapter extends BaseQuickAdapter<GroupNoticeSyn, BaseViewHolder> {

    public GroupFileListAdapter(int page, @Nullable List<GroupNoticeSyn> data) {
        super(R.layout.adapter_group_file_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupNoticeSyn noticeFile) {
        String url = noticeFile.getUrl();
        // The extension is the text after the last dot, lowercased, so a URL ending in
        // /f/Plan.DOCX gives suffix "docx" and content "plan.docx". If the URL has no dot, none of
        // the row's views are set in this call.
        int position2 = url.lastIndexOf(".");
        String suffix = "";
        if (position2 != -1) {
            suffix = url.substring(position2 + 1);
            //转小写
            suffix = suffix.toLowerCase();
            AvatarHelper.getInstance().fillFileView(suffix, (ImageView) helper.getView(R.id.iv_content));
            String content = url.substring(url.lastIndexOf("/") + 1).toLowerCase();
            // The original file name from the resource is shown when present; otherwise the row
            // falls back to the lowercased last path segment of the URL.
            if (noticeFile.getResource() != null && noticeFile.getResource().getoFileName() != null) {
                helper.setText(R.id.tv_content, noticeFile.getResource().getoFileName());
            } else {
                helper.setText(R.id.tv_content, content);
            }
            helper.setText(R.id.tv_name, noticeFile.getNickname());
            // A non-empty title shows both the title and the divider line. An empty or null title
            // sets both to GONE, because setGone(id, false) hides the view without keeping its
            // space.
            if (!TextUtils.isEmpty(noticeFile.getTitle())) {
                helper.setVisible(R.id.iv_line, true);
                helper.setVisible(R.id.tv_title, true);
            } else {
                helper.setGone(R.id.tv_title, false);
                helper.setGone(R.id.iv_line, false);
            }
            helper.setText(R.id.tv_title, noticeFile.getTitle());
            // getTime is multiplied by 1000 because the formatter takes milliseconds, so the
            // stored value is treated as seconds.
            helper.setText(R.id.tv_time, TimeUtils.f_long_2_str(noticeFile.getTime() * 1000L));
        }

    }

    /**
     * 填充文件图标
     *
     * @param suffix
     * @param ivHeader
     */
    private void fillFileIcon(String suffix, ImageView ivHeader) {
        // Maps a lowercase extension to an icon resource. Any extension not listed, such as "xlsx"
        // or "pptx", falls through to the generic unknown-type icon.
        if (suffix.equals("mp3")) {
            ivHeader.setImageResource(R.mipmap.ic_muc_flie_type_y);
        } else if (suffix.equals("mp4") || suffix.equals("avi")) {
            ivHeader.setImageResource(R.mipmap.ic_muc_flie_type_v);
        } else if (suffix.equals("xls")) {
            ivHeader.setImageResource(R.mipmap.ic_muc_flie_type_x);
        } else if (suffix.equals("doc") || suffix.equals("docx")) {
            ivHeader.setImageResource(R.mipmap.ic_muc_flie_type_w);
        } else if (suffix.equals("ppt")) {
            ivHeader.setImageResource(R.mipmap.ic_file_type_ppt);
        } else if (suffix.equals("pdf")) {
            ivHeader.setImageResource(R.mipmap.ic_muc_flie_type_f);
        } else if (suffix.equals("apk")) {
            ivHeader.setImageResource(R.mipmap.ic_muc_flie_type_a);
        } else if (suffix.equals("txt")) {
            ivHeader.setImageResource(R.mipmap.ic_muc_flie_type_t);
        } else if (suffix.equals("rar") || suffix.equals("zip")) {
            ivHeader.setImageResource(R.mipmap.ic_muc_flie_type_z);
        } else {
            ivHeader.setImageResource(R.mipmap.ic_muc_flie_type_what);
        }
    }
}
