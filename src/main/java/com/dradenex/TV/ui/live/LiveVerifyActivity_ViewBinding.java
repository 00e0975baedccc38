/*
 * Fills three view fields of LiveVerifyActivity by looking up their ids in a view tree, and clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view, so
 * all of its content is covered.
 */
package com.dradenex.TV.ui.live;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dradenex.TV.R;

public class LiveVerifyActivity_ViewBinding implements Unbinder {
  private LiveVerifyActivity target;

  @UiThread
  public LiveVerifyActivity_ViewBinding(LiveVerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveVerifyActivity_ViewBinding(LiveVerifyActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, and the message names the field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab1_layout, "field 'tabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab1_vp, "field 'mViewPager'", ViewPager.class);
    target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveVerifyActivity target = this.target;
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeat call is detected.
    this.target = null;

    target.tabLayout = null;
    target.mViewPager = null;
    target.tv_title_center = null;
  }
}
