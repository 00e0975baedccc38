/*
 * Assigns MyConsumeRecord's indicator and view pager fields from the given root view. It fails
 * with the quoted field description if either view is missing or of the wrong type. unbind nulls
 * both fields and throws IllegalStateException on a second call.
 */
package com.dradenex.TV.ui.me.redpacket;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyConsumeRecord_ViewBinding implements Unbinder {
  private MyConsumeRecord target;

  @UiThread
  public MyConsumeRecord_ViewBinding(MyConsumeRecord target, View source) {
    this.target = target;
    target.mTitlePageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mTitlePageIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyConsumeRecord target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTitlePageIndicator = null;
    target.mViewPager = null;
  }
}
