/*
 * Wires ActiveReleaseActivity's views. It binds the title bar and the two type labels into the
 * activity's fields and puts a debouncing click listener on four views, all calling onViewClick.
 * Each clicked view is also kept in a field here so unbind can detach its listener. unbind clears
 * the target first, then the activity's fields, then removes and drops the four listeners.
 */
package com.dradenex.TV.zx.activity.room;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class ActiveReleaseActivity_ViewBinding implements Unbinder {
  private ActiveReleaseActivity target;

  /**
   * Together with the three fields below, this keeps a click target so unbind can remove its
   * listener.
   */
  private View view7f090ecb;

  private View view7f090f53;

  private View view7f0906b1;

  private View view7f090f47;

  @UiThread
  public ActiveReleaseActivity_ViewBinding(ActiveReleaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActiveReleaseActivity_ViewBinding(final ActiveReleaseActivity target, View source) {
    this.target = target;

    View view;
    target.msTitle = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'msTitle'", MergerStatus.class);
    // One findRequiredView followed by castView both fills the activity field and receives the
    // listener; the description names both uses in the failure message.
    view = Utils.findRequiredView(source, R.id.tv_one_type, "field 'tvOneType' and method 'onViewClick'");
    target.tvOneType = Utils.castView(view, R.id.tv_one_type, "field 'tvOneType'", TextView.class);
    view7f090ecb = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so rapid taps do not
    // call onViewClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_two_type, "field 'tvTwoType' and method 'onViewClick'");
    target.tvTwoType = Utils.castView(view, R.id.tv_two_type, "field 'tvTwoType'", TextView.class);
    view7f090f53 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // The back icon and the right title view are only listened to, not stored on the activity.
    // tv_title_right matches no case in onViewClick, so its taps change nothing.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "method 'onViewClick'");
    view7f0906b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_right, "method 'onViewClick'");
    view7f090f47 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveReleaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msTitle = null;
    target.tvOneType = null;
    target.tvTwoType = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the unbound activity.
    view7f090ecb.setOnClickListener(null);
    view7f090ecb = null;
    view7f090f53.setOnClickListener(null);
    view7f090f53 = null;
    view7f0906b1.setOnClickListener(null);
    view7f0906b1 = null;
    view7f090f47.setOnClickListener(null);
    view7f090f47 = null;
  }
}
