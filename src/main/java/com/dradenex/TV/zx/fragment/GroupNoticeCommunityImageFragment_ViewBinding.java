/*
 * Connects GroupNoticeCommunityImageFragment to its layout: the constructor finds each view by id
 * in the inflated source view and assigns it to the matching fragment field. unbind clears those
 * same fields so the fragment keeps no view references, and a second unbind throws.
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

public class GroupNoticeCommunityImageFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled; unbind sets this to null, which is how a repeated call is detected.
   */
  private GroupNoticeCommunityImageFragment target;

  @UiThread
  public GroupNoticeCommunityImageFragment_ViewBinding(
      GroupNoticeCommunityImageFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different class, and the quoted string names the field in that error, so the layout must
    // hold all of these ids.
    target.fl_add_img = Utils.findRequiredViewAsType(source, R.id.fl_add_img, "field 'fl_add_img'", FrameLayout.class);
    target.fl_img_content = Utils.findRequiredViewAsType(source, R.id.fl_img_content, "field 'fl_img_content'", FrameLayout.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
    target.btn_create_syn = Utils.findRequiredViewAsType(source, R.id.btn_create_syn, "field 'btn_create_syn'", Button.class);
    target.btn_create_group = Utils.findRequiredViewAsType(source, R.id.btn_create_group, "field 'btn_create_group'", Button.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.input_des_xz = Utils.findRequiredViewAsType(source, R.id.input_des_xz, "field 'input_des_xz'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.cbAllowDownload = Utils.findRequiredViewAsType(source, R.id.cb_allow_download, "field 'cbAllowDownload'", CheckBox.class);
    target.cb_public_display = Utils.findRequiredViewAsType(source, R.id.cb_public_display, "field 'cb_public_display'", CheckBox.class);
    // selectFolder is declared as a plain View, so it is looked up without a class check.
    target.selectFolder = Utils.findRequiredView(source, R.id.selectFolder, "field 'selectFolder'");
    target.tv_choose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tv_choose'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupNoticeCommunityImageFragment target = this.target;
    // Guards against a second unbind, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is cleared here; any new binding needs a matching
    // line in both places.
    target.fl_add_img = null;
    target.fl_img_content = null;
    target.iv_image = null;
    target.iv_del = null;
    target.btn_create_syn = null;
    target.btn_create_group = null;
    target.et_content = null;
    target.input_des_xz = null;
    target.tvNum = null;
    target.cbAllowDownload = null;
    target.cb_public_display = null;
    target.selectFolder = null;
    target.tv_choose = null;
  }
}
