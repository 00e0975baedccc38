/*
 * Binds LiveActivity's open-live text, live-center icon, pager and tab layout by id, sending
 * clicks on the first two to the activity's onClick through debounced listeners; unbind nulls the
 * four fields and detaches both listeners.
 */
package com.dradenex.TV.ui.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dradenex.TV.R;

public class LiveActivity_ViewBinding implements Unbinder {
  private LiveActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View view2131298621;

  private View view2131298085;

  @UiThread
  public LiveActivity_ViewBinding(LiveActivity target) {
    // Roots lookups at the decor view, so setContentView must have run; LiveActivity binds right
    // after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveActivity_ViewBinding(final LiveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.open_live_tv, "field 'open_live_tv' and method 'onClick'");
    target.open_live_tv = Utils.castView(view, R.id.open_live_tv, "field 'open_live_tv'", TextView.class);
    view2131298621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_center_iv, "field 'live_center_iv' and method 'onClick'");
    target.live_center_iv = Utils.castView(view, R.id.live_center_iv, "field 'live_center_iv'", ImageView.class);
    view2131298085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Field names differ from the ids (tab1_vp, tab1_layout); the description strings use the
    // field names.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab1_vp, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab1_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveActivity target = this.target;
    // LiveActivity unbinds in onDestroy; a second call would throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.open_live_tv = null;
    target.live_center_iv = null;
    target.mViewPager = null;
    target.tabLayout = null;

    // Clearing the listeners drops their references back to the activity.
    view2131298621.setOnClickListener(null);
    view2131298621 = null;
    view2131298085.setOnClickListener(null);
    view2131298085 = null;
  }
}
