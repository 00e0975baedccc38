/*
 * Binds the views of GroupNoticeImageFragment's layout onto the fragment's fields and later clears
 * them. The constructor looks up each id under the given root view and assigns it, and it stops
 * with an exception at the first id that is missing or has the wrong view type. unbind() then sets
 * the same eleven fields to null. The two calls must come in that order, once each, because
 * unbind() throws if the bindings are already cleared.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class GroupNoticeImageFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind(); a null value here marks the binding
   * as already released.
   */
  private GroupNoticeImageFragment target;

  @UiThread
  public GroupNoticeImageFragment_ViewBinding(GroupNoticeImageFragment target, View source) {
    this.target = target;

    target.fl_add_img = Utils.findRequiredViewAsType(source, R.id.fl_add_img, "field 'fl_add_img'", FrameLayout.class);
    target.fl_img_content = Utils.findRequiredViewAsType(source, R.id.fl_img_content, "field 'fl_img_content'", FrameLayout.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
    target.btn_create_syn = Utils.findRequiredViewAsType(source, R.id.btn_create_syn, "field 'btn_create_syn'", Button.class);
    target.btn_create_group = Utils.findRequiredViewAsType(source, R.id.btn_create_group, "field 'btn_create_group'", Button.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.input_des_xz = Utils.findRequiredViewAsType(source, R.id.input_des_xz, "field 'input_des_xz'", TextView.class);
    // The id and the field name differ here: R.id.allow_download fills cbAllowDownload, so a
    // search by field name will not find the id.
    target.cbAllowDownload = Utils.findRequiredViewAsType(source, R.id.allow_download, "field 'cbAllowDownload'", CheckBox.class);
    target.cb_public_display = Utils.findRequiredViewAsType(source, R.id.cb_public_display, "field 'cb_public_display'", CheckBox.class);
    // This lookup has no type argument, so selectFolder receives a plain View with no cast check.
    target.selectFolder = Utils.findRequiredView(source, R.id.selectFolder, "field 'selectFolder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupNoticeImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind() fails at the null check
    // above.
    this.target = null;

    target.fl_add_img = null;
    target.fl_img_content = null;
    target.iv_image = null;
    target.iv_del = null;
    target.btn_create_syn = null;
    target.btn_create_group = null;
    target.et_content = null;
    target.input_des_xz = null;
    target.cbAllowDownload = null;
    target.cb_public_display = null;
    target.selectFolder = null;
  }
}
