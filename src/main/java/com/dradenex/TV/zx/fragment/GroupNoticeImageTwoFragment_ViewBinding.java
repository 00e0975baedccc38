/*
 * Binds the eight views of GroupNoticeImageTwoFragment's layout onto the fragment's fields, among
 * them a RecyclerView and a GroupFolderView. unbind() sets those same fields back to null. The
 * constructor must run once and unbind() once after it, because a second unbind() throws.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.zx.view.GroupFolderView;

public class GroupNoticeImageTwoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind() resets it to null, and that is what its own check detects.
   */
  private GroupNoticeImageTwoFragment target;

  @UiThread
  public GroupNoticeImageTwoFragment_ViewBinding(GroupNoticeImageTwoFragment target,
      View source) {
    this.target = target;

    target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
    target.rl_content_two = Utils.findRequiredViewAsType(source, R.id.rl_content_two, "field 'rl_content_two'", RecyclerView.class);
    // R.id.allow_download and R.id.cb_public_display fill fields named cbAllowDownload and
    // cbPublicDisplay, whose names do not follow their ids.
    target.cbAllowDownload = Utils.findRequiredViewAsType(source, R.id.allow_download, "field 'cbAllowDownload'", CheckBox.class);
    target.cbPublicDisplay = Utils.findRequiredViewAsType(source, R.id.cb_public_display, "field 'cbPublicDisplay'", CheckBox.class);
    target.btn_create_syn = Utils.findRequiredViewAsType(source, R.id.btn_create_syn, "field 'btn_create_syn'", Button.class);
    target.btn_create_group = Utils.findRequiredViewAsType(source, R.id.btn_create_group, "field 'btn_create_group'", Button.class);
    // No type argument is given, so selectFolder is bound as a plain View.
    target.selectFolder = Utils.findRequiredView(source, R.id.selectFolder, "field 'selectFolder'");
    target.groupFolder = Utils.findRequiredViewAsType(source, R.id.groupFolder, "field 'groupFolder'", GroupFolderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupNoticeImageTwoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so after this call the binding no longer refers to
    // the fragment.
    this.target = null;

    target.tvFile = null;
    target.rl_content_two = null;
    target.cbAllowDownload = null;
    target.cbPublicDisplay = null;
    target.btn_create_syn = null;
    target.btn_create_group = null;
    target.selectFolder = null;
    target.groupFolder = null;
  }
}
