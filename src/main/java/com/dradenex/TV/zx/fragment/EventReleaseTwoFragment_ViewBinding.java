/*
 * Connects each of the thirty view fields of EventReleaseTwoFragment to its view in the inflated
 * layout, and clears them all in unbind. Every lookup is required, so a missing ID or a view of
 * the wrong class throws while the fragment is being set up rather than later at first use. The
 * constructor must run after the layout is inflated, and unbind may be called only once, since it
 * clears its own reference to the fragment.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.ChatImageView;

/**
 * A null target marks an instance that has already been unbound.
 */
public class EventReleaseTwoFragment_ViewBinding implements Unbinder {
    private EventReleaseTwoFragment target;

    @UiThread
    public EventReleaseTwoFragment_ViewBinding(EventReleaseTwoFragment target, View source) {
        this.target = target;

        // The string is used only in the error message, naming the field that could not be bound.
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.flUploadFile = Utils.findRequiredViewAsType(source, R.id.fl_upload_file, "field 'flUploadFile'", FrameLayout.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
        target.ivImageDel = Utils.findRequiredViewAsType(source, R.id.iv_image_del, "field 'ivImageDel'", ImageView.class);
        target.ivFileDel = Utils.findRequiredViewAsType(source, R.id.iv_file_del, "field 'ivFileDel'", ImageView.class);
        target.flImage = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'flImage'", FrameLayout.class);
        target.cbAllowDownload = Utils.findRequiredViewAsType(source, R.id.cb_allow_download, "field 'cbAllowDownload'", CheckBox.class);
        target.cbPublicDisplay = Utils.findRequiredViewAsType(source, R.id.cb_public_display, "field 'cbPublicDisplay'", CheckBox.class);
        target.llAllowDownload = Utils.findRequiredViewAsType(source, R.id.ll_allow_download, "field 'llAllowDownload'", LinearLayout.class);
        target.cbAllowDownloadInternal = Utils.findRequiredViewAsType(source, R.id.cb_allow_download_internal, "field 'cbAllowDownloadInternal'", CheckBox.class);
        target.cbAllowDownloadExternal = Utils.findRequiredViewAsType(source, R.id.cb_allow_download_external, "field 'cbAllowDownloadExternal'", CheckBox.class);
        target.cbAllowDownloadOnlookers = Utils.findRequiredViewAsType(source, R.id.cb_allow_download_onlookers, "field 'cbAllowDownloadOnlookers'", CheckBox.class);
        target.llPublicDisplay = Utils.findRequiredViewAsType(source, R.id.ll_public_display, "field 'llPublicDisplay'", LinearLayout.class);
        target.cbPublicDisplayInternal = Utils.findRequiredViewAsType(source, R.id.cb_public_display_internal, "field 'cbPublicDisplayInternal'", CheckBox.class);
        target.cbPublicDisplayExternal = Utils.findRequiredViewAsType(source, R.id.cb_public_display_external, "field 'cbPublicDisplayExternal'", CheckBox.class);
        target.cbPublicDisplayOnlookers = Utils.findRequiredViewAsType(source, R.id.cb_public_display_onlookers, "field 'cbPublicDisplayOnlookers'", CheckBox.class);
        // These two fields must be RadioButton views in the layout, not the CheckBox their names
        // suggest, or the cast check throws.
        target.cb_pic = Utils.findRequiredViewAsType(source, R.id.cb_pic, "field 'cb_pic'", RadioButton.class);
        target.cb_file = Utils.findRequiredViewAsType(source, R.id.cb_file, "field 'cb_file'", RadioButton.class);
        target.btn_create_group = Utils.findRequiredViewAsType(source, R.id.btn_create_group, "field 'btn_create_group'", Button.class);
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
        // The field name does not match the ID: collection_file is looked up under R.id.file_view,
        // so renaming either side means updating this line.
        target.collection_file = Utils.findRequiredViewAsType(source, R.id.file_view, "field 'collection_file'", RelativeLayout.class);
        target.ivFileImage = Utils.findRequiredViewAsType(source, R.id.iv_file_image, "field 'ivFileImage'", ImageView.class);
        target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
        target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tvFileSize'", TextView.class);
        target.flFile = Utils.findRequiredViewAsType(source, R.id.fl_file, "field 'flFile'", FrameLayout.class);
        target.rg_group = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'rg_group'", RadioGroup.class);
        target.rl_video = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rl_video'", RelativeLayout.class);
        // The view must be a ChatImageView, the app's own view class; a plain ImageView under this
        // ID fails the type check.
        target.chat_jcvideo = Utils.findRequiredViewAsType(source, R.id.chat_jcvideo, "field 'chat_jcvideo'", ChatImageView.class);
        target.iv_start = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'iv_start'", ImageView.class);
        // Bound without a type, so any View under this ID is accepted.
        target.selectFolder = Utils.findRequiredView(source, R.id.selectFolder, "field 'selectFolder'");
    }

    @Override
    @CallSuper
    public void unbind() {
        EventReleaseTwoFragment target = this.target;
        // Makes a repeated unbind fail at once instead of quietly clearing an already cleared
        // fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding no longer keeps
        // the fragment reachable.
        this.target = null;

        // Each field set in the constructor is cleared here; a field added to one list must be
        // added to the other, or its view stays referenced after unbind.
        target.etTitle = null;
        target.flUploadFile = null;
        target.ivImage = null;
        target.ivImageDel = null;
        target.ivFileDel = null;
        target.flImage = null;
        target.cbAllowDownload = null;
        target.cbPublicDisplay = null;
        target.llAllowDownload = null;
        target.cbAllowDownloadInternal = null;
        target.cbAllowDownloadExternal = null;
        target.cbAllowDownloadOnlookers = null;
        target.llPublicDisplay = null;
        target.cbPublicDisplayInternal = null;
        target.cbPublicDisplayExternal = null;
        target.cbPublicDisplayOnlookers = null;
        target.cb_pic = null;
        target.cb_file = null;
        target.btn_create_group = null;
        target.ll_content = null;
        target.collection_file = null;
        target.ivFileImage = null;
        target.tvFileName = null;
        target.tvFileSize = null;
        target.flFile = null;
        target.rg_group = null;
        target.rl_video = null;
        target.chat_jcvideo = null;
        target.iv_start = null;
        target.selectFolder = null;
    }
}
