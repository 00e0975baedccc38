/*
 * Butter Knife view binding for GroupAlbumListFragment: the constructor assigns the RecyclerView
 * with id rl_list to the fragment's rl_list field, failing if it is missing or of another type,
 * and unbind sets it to null.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class GroupAlbumListFragment_ViewBinding implements Unbinder {
  private GroupAlbumListFragment target;

  @UiThread
  public GroupAlbumListFragment_ViewBinding(GroupAlbumListFragment target, View source) {
    this.target = target;

    target.rl_list = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rl_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupAlbumListFragment target = this.target;
    // The target is nulled before the field, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_list = null;
  }
}
