/*
 * Assigns the activity's ViewPager and TabLayout fields by looking up their view ids under a root
 * view, and clears them again on unbind. The one-argument constructor searches the window's whole
 * decor view. The target is forgotten on the first unbind, so a second unbind throws.
 */
package com.dradenex.TV.ui.live;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dradenex.TV.R;

public class RankHomeActivity_ViewBinding implements Unbinder {
  private RankHomeActivity target;

  @UiThread
  public RankHomeActivity_ViewBinding(RankHomeActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankHomeActivity_ViewBinding(RankHomeActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab1_vp, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab1_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankHomeActivity target = this.target;
    // Clearing target on the first call makes any later call fail here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tabLayout = null;
  }
}
