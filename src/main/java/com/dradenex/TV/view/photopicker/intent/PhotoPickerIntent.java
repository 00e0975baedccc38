package com.dradenex.TV.view.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.dradenex.TV.view.photopicker.PhotoPickerActivity;
import com.dradenex.TV.view.photopicker.SelectModel;

import java.util.ArrayList;

/**
 * 打开图片选择页的 Intent。选择结果在 onActivityResult 的 "select_result"（路径列表）
 * 和 "select_result_Original"（是否原图）中返回。
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setShowCarema(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }

    /**
     * How many pictures may be chosen in total.
     */
    public void setMaxTotal(int total) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_COUNT, total);
    }

    public void setSelectModel(SelectModel model) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_MODE, model.ordinal());
    }

    /**
     * Paths shown as already ticked when the picker opens.
     */
    public void setSelectedPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPickerActivity.EXTRA_DEFAULT_SELECTED_LIST, paths);
    }

    public void setLoadVideo(boolean loadVideo) {
        putExtra(PhotoPickerActivity.EXTRA_LOAD_VIDEO, loadVideo);
    }
}
