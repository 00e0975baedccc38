/*
 * Fills the view fields of a GroupNoticeActivityFragment from an already inflated layout, then
 * clears them again. The constructor looks up each of the thirteen views by resource ID and stores
 * it, checked against its declared type, in the fragment's field. unbind is the only teardown path
 * and may run once. It drops this object's link to the fragment and nulls every field set by the
 * constructor, so the fragment stops holding the old views.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class GroupNoticeActivityFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fragment. Null means the bindings were already cleared.
   */
  private GroupNoticeActivityFragment target;

  @UiThread
  public GroupNoticeActivityFragment_ViewBinding(GroupNoticeActivityFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is not in source or the view is not a TextView. The
    // quoted field name goes into that error message.
    target.tv_one_type = Utils.findRequiredViewAsType(source, R.id.tv_one_type, "field 'tv_one_type'", TextView.class);
    target.tv_two_type = Utils.findRequiredViewAsType(source, R.id.tv_two_type, "field 'tv_two_type'", TextView.class);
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
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupNoticeActivityFragment target = this.target;
    // A second unbind call throws here instead of clearing an already cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so a later call hits the guard above.
    this.target = null;

    target.tv_one_type = null;
    target.tv_two_type = null;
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
    target.ll_content = null;
  }
}
