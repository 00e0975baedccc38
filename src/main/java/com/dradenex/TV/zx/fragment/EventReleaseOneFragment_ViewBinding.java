/*
 * Connects each view field of EventReleaseOneFragment to the view with the matching ID inside the
 * inflated layout, and clears them again in unbind. The constructor must run after the layout
 * exists, because every lookup is required and throws if its ID is missing or the view has the
 * wrong type. An instance holds its fragment until unbind, and unbind can succeed only once.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

/**
 * Holds the fragment between binding and unbinding; a null target means the bindings have already
 * been cleared.
 */
public class EventReleaseOneFragment_ViewBinding implements Unbinder {
    private EventReleaseOneFragment target;

    @UiThread
    public EventReleaseOneFragment_ViewBinding(EventReleaseOneFragment target, View source) {
        this.target = target;

        // The quoted field name appears in the exception thrown when the ID is absent from source
        // or its view cannot be cast to EditText.
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.etNoticeContent = Utils.findRequiredViewAsType(source, R.id.et_notice_content, "field 'etNoticeContent'", EditText.class);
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
        target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
        target.btn_create_group = Utils.findRequiredViewAsType(source, R.id.btn_create_group, "field 'btn_create_group'", Button.class);
        target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
        // Bound as a plain View with no type check, so the layout may use any view class for this
        // ID.
        target.selectFolder = Utils.findRequiredView(source, R.id.selectFolder, "field 'selectFolder'");
    }

    @Override
    @CallSuper
    public void unbind() {
        EventReleaseOneFragment target = this.target;
        // A second call fails here, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the views be collected once the layout is gone, even while the
        // fragment object lives on.
        target.etTitle = null;
        target.etNoticeContent = null;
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
        target.tv_number = null;
        target.btn_create_group = null;
        target.iv_del = null;
        target.selectFolder = null;
    }
}
