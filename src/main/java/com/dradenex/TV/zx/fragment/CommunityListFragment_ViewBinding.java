/*
 * Binds a CommunityListFragment's banner and list to their views through ButterKnife's Unbinder
 * contract. The constructor looks up each view by id and fails if it is missing or of another
 * type. unbind clears both fields and may be called only once; a second call throws.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import com.youth.banner.Banner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class CommunityListFragment_ViewBinding implements Unbinder {
  private CommunityListFragment target;

  @UiThread
  public CommunityListFragment_ViewBinding(final CommunityListFragment target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rl_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rl_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.rl_list = null;
  }
}
