/*
 * Connects EventReleaseActivity's annotated fields to views found under a root view and sends
 * clicks on both tab labels to onViewClick. The one-argument constructor uses the window's decor
 * view as that root. Both clickable views are kept so that unbind can detach their listeners.
 * unbind works once; a second call throws IllegalStateException.
 */
package com.dradenex.TV.zx.activity.room;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class EventReleaseActivity_ViewBinding implements Unbinder {
  private EventReleaseActivity target;

  private View viewTvOneType;

  private View viewTvTwoType;

  @UiThread
  public EventReleaseActivity_ViewBinding(EventReleaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventReleaseActivity_ViewBinding(final EventReleaseActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong type, and the quoted text names the
    // field in that error.
    target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tbTitle, "field 'tbTitle'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.tvOneType, "field 'tvOneType' and method 'onViewClick'");
    target.tvOneType = Utils.castView(view, R.id.tvOneType, "field 'tvOneType'", TextView.class);
    viewTvOneType = view;
    // ButterKnife's debouncing listener drops a click that comes before the previous click's frame
    // has been posted, and both tab labels share that rule.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTwoType, "field 'tvTwoType' and method 'onViewClick'");
    target.tvTwoType = Utils.castView(view, R.id.tvTwoType, "field 'tvTwoType'", TextView.class);
    viewTvTwoType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventReleaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later unbind fails at the null check above.
    this.target = null;

    target.ms_title = null;
    target.tbTitle = null;
    target.tvOneType = null;
    target.tvTwoType = null;

    // Clearing the listeners stops the views from holding the activity through the click
    // callbacks.
    viewTvOneType.setOnClickListener(null);
    viewTvOneType = null;
    viewTvTwoType.setOnClickListener(null);
    viewTvTwoType = null;
  }
}
