package com.dradenex.TV.view;

import android.content.Context;

import com.dradenex.TV.R;

import java.io.File;

/**
 * 发布通知/活动时选附件：最多选 maxCount 个文件；singleTapConfirm 为 true 且只能选一个时，
 * 点中文件即确定。
 */
public class SelectFileNoticeDialog extends SelectFileDialog {
    private final boolean mSingleTapConfirm;

    public SelectFileNoticeDialog(Context context, OptionFileListener listener, int maxCount, boolean singleTapConfirm) {
        super(context, listener, R.layout.dialog_select_file_notice);
        mMaxCount = maxCount;
        mSingleTapConfirm = singleTapConfirm;
    }

    @Override
    protected void onItemClick(File file) {
        super.onItemClick(file);
        if (mSingleTapConfirm && mMaxCount == 1 && mSelected.contains(file)) {
            confirm();
        }
    }

    /**
     * Declared here as well so that callers (Kotlin included) can name it through this class.
     */
    public interface OptionFileListener extends SelectFileDialog.OptionFileListener {
    }
}
