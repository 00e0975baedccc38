/*
 * Binds local files picked for a group notice: the file name, a type icon resource carried by the
 * item, a size label, and a checked or unchecked mark from isSelect. The constructor passes page
 * to the base class as the row layout resource.
 */
package com.dradenex.TV.zx.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.zx.bean.GroupNoticeFile;

import java.io.File;
import java.util.List;

/**
 * 群公告文件列表适配器
 *
 */
public class GroupNoticeFileAdapter extends BaseQuickAdapter<GroupNoticeFile, BaseViewHolder> {

    public GroupNoticeFileAdapter(int page, @Nullable List<GroupNoticeFile> data) {
        super(page, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupNoticeFile noticeFile) {
        helper.setText(R.id.tv_names, noticeFile.getFile().getName());
        helper.setBackgroundRes(R.id.iv_select_type, noticeFile.getFileType());
        helper.setText(R.id.tv_sizes, getSize(noticeFile.getFile()));
        if (noticeFile.isSelect()) {
            helper.setBackgroundRes(R.id.iv_select, R.mipmap.crow_select);
        } else {
            helper.setBackgroundRes(R.id.iv_select, R.mipmap.crow_no_select);
        }
    }

    /**
     * Integer division truncates at each unit, so the largest nonzero unit wins. For example,
     * 1,572,864 bytes gives 1536 KB, 1 MB and 0 GB, and returns "1 M". Files under 1024 bytes
     * return "0 K", and directories return an empty string.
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
