/*
 * Butter Knife binding for GroupNoticeFragmentV2. The constructor looks up the groupFolder view
 * and the rl_content_list RecyclerView in the given root view and assigns them to the target's
 * fields. unbind clears those fields and its own reference, so a second unbind throws
 * IllegalStateException.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.zx.view.GroupFolderView;

public class GroupNoticeFragmentV2_ViewBinding implements Unbinder {
  private GroupNoticeFragmentV2 target;

  @UiThread
  public GroupNoticeFragmentV2_ViewBinding(GroupNoticeFragmentV2 target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if either id is missing from the layout or has a different
    // type.
    target.groupFolder = Utils.findRequiredViewAsType(source, R.id.groupFolder, "field 'groupFolder'", GroupFolderView.class);
    target.rlContentList = Utils.findRequiredViewAsType(source, R.id.rl_content_list, "field 'rlContentList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupNoticeFragmentV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind call hits the already-cleared check.
    this.target = null;

    target.groupFolder = null;
    target.rlContentList = null;
  }
}
