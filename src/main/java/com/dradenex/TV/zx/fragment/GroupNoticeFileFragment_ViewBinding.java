/*
 * Connects GroupNoticeFileFragment to its layout by assigning eight views, found by id in the
 * source view, to the fragment's fields. unbind sets those fields back to null and rejects a
 * second call with IllegalStateException.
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

public class GroupNoticeFileFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private GroupNoticeFileFragment target;

  @UiThread
  public GroupNoticeFileFragment_ViewBinding(GroupNoticeFileFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class, such as
    // the RecyclerView or the custom GroupFolderView; the quoted string names the field in that
    // error.
    target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
    target.rl_content_two = Utils.findRequiredViewAsType(source, R.id.rl_content_two, "field 'rl_content_two'", RecyclerView.class);
    target.cbAllowDownload = Utils.findRequiredViewAsType(source, R.id.cb_allow_download, "field 'cbAllowDownload'", CheckBox.class);
    target.cbPublicDisplay = Utils.findRequiredViewAsType(source, R.id.cb_public_display, "field 'cbPublicDisplay'", CheckBox.class);
    target.btn_create_syn = Utils.findRequiredViewAsType(source, R.id.btn_create_syn, "field 'btn_create_syn'", Button.class);
    target.btn_create_group = Utils.findRequiredViewAsType(source, R.id.btn_create_group, "field 'btn_create_group'", Button.class);
    // Bound as a plain View, without a class check.
    target.selectFolder = Utils.findRequiredView(source, R.id.selectFolder, "field 'selectFolder'");
    target.groupFolder = Utils.findRequiredViewAsType(source, R.id.groupFolder, "field 'groupFolder'", GroupFolderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupNoticeFileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears one field per binding made in the constructor, so the fragment keeps no references to
    // released views.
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
