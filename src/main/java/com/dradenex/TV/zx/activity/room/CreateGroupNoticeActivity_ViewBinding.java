/*
 * Binds CreateGroupNoticeActivity's eight annotated view fields to views under a root view, and
 * clears them again on unbind. Each lookup throws, naming the field, if the id is missing or the
 * view has the wrong type.
 */
package com.dradenex.TV.zx.activity.room;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class CreateGroupNoticeActivity_ViewBinding implements Unbinder {
  private CreateGroupNoticeActivity target;

  @UiThread
  public CreateGroupNoticeActivity_ViewBinding(CreateGroupNoticeActivity target) {
    // With the single-argument constructor, the window's decor view is the root, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateGroupNoticeActivity_ViewBinding(CreateGroupNoticeActivity target, View source) {
    this.target = target;

    target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_titles, "field 'ms_title'", MergerStatus.class);
    target.btn_create_group = Utils.findRequiredViewAsType(source, R.id.btn_create_group, "field 'btn_create_group'", Button.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab1_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab1_vp, "field 'mViewPager'", ViewPager.class);
    target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
    target.tv_title_right = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tv_title_right'", ImageView.class);
    target.iv_title_left = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
    target.et_group_key = Utils.findRequiredViewAsType(source, R.id.et_group_key, "field 'et_group_key'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateGroupNoticeActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so the binding no longer holds the activity.
    this.target = null;

    target.ms_title = null;
    target.btn_create_group = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.tv_title_center = null;
    target.tv_title_right = null;
    target.iv_title_left = null;
    target.et_group_key = null;
  }
}
