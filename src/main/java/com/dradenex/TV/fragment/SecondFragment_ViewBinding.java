/*
 * Assigns SecondFragment's seven annotated view fields from the given view and clears them on
 * unbind. Each lookup throws if the id is absent or the view is of another type, so the layout
 * must contain all seven. No listeners are attached here; the fragment wires its own clicks.
 */
package com.dradenex.TV.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.stx.xhb.xbanner.XBanner;
import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class SecondFragment_ViewBinding implements Unbinder {
  private SecondFragment target;

  @UiThread
  public SecondFragment_ViewBinding(SecondFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab1_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab1_vp, "field 'mViewPager'", ViewPager.class);
    target.mMergerStatus = Utils.findRequiredViewAsType(source, R.id.mergerStatus, "field 'mMergerStatus'", MergerStatus.class);
    target.mBtnPublish = Utils.findRequiredViewAsType(source, R.id.btn_publish, "field 'mBtnPublish'", TextView.class);
    target.mXBanner = Utils.findRequiredViewAsType(source, R.id.xbanner, "field 'mXBanner'", XBanner.class);
    target.mBtnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'mBtnLeft'", ImageView.class);
    target.fl_more = Utils.findRequiredViewAsType(source, R.id.fl_more, "field 'fl_more'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondFragment target = this.target;
    // Nulling target before the fields turns a repeated unbind into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the fragment no longer keeps this view hierarchy reachable
    // after unbinding.
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mMergerStatus = null;
    target.mBtnPublish = null;
    target.mXBanner = null;
    target.mBtnLeft = null;
    target.fl_more = null;
  }
}
