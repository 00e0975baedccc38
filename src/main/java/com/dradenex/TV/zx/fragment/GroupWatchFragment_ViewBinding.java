/*
 * Connects GroupWatchFragment's five view fields to views in its inflated layout and clears them
 * again. The constructor looks each view up by ID in the given root and casts it, failing if a
 * required view is absent or of another type. unbind nulls the same fields and may run only once
 * per binding.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;

public class GroupWatchFragment_ViewBinding implements Unbinder {
  private GroupWatchFragment target;

  @UiThread
  public GroupWatchFragment_ViewBinding(GroupWatchFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab1_vp, "field 'mViewPager'", ViewPager.class);
    target.ri_one = Utils.findRequiredViewAsType(source, R.id.ri_one, "field 'ri_one'", RoundedImageView.class);
    target.ri_two = Utils.findRequiredViewAsType(source, R.id.ri_two, "field 'ri_two'", RoundedImageView.class);
    target.btn_create_group = Utils.findRequiredViewAsType(source, R.id.btn_create_group, "field 'btn_create_group'", Button.class);

    target.llBottomRi = Utils.findRequiredViewAsType(source, R.id.ll_bottom_ri, "field 'llBottomRi'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupWatchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of nulling the fields twice.
    this.target = null;

    target.mViewPager = null;
    target.ri_one = null;
    target.ri_two = null;
    target.btn_create_group = null;
    target.llBottomRi = null;
  }
}
