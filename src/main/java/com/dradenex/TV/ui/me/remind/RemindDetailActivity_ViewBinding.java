/*
 * Connects RemindDetailActivity's nine bound fields to views in the given root and forwards
 * debounced clicks on tv_title_right to its onClick. Lookups fail if an id is missing or has the
 * wrong type, so the layout must be in place first. unbind clears the fields and the listener, and
 * a second call throws.
 */
package com.dradenex.TV.ui.me.remind;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.SkinTextView;

public class RemindDetailActivity_ViewBinding implements Unbinder {
  private RemindDetailActivity target;

  /**
   * Held only so unbind can remove the click listener from the tv_title_right view.
   */
  private View view7f090f47;

  @UiThread
  public RemindDetailActivity_ViewBinding(RemindDetailActivity target) {
    // The decor view makes the whole window the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemindDetailActivity_ViewBinding(final RemindDetailActivity target, View source) {
    this.target = target;

    View view;
    target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", SkinImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvRemindContent = Utils.findRequiredViewAsType(source, R.id.tv_remind_content, "field 'tvRemindContent'", TextView.class);
    target.rvTimes = Utils.findRequiredViewAsType(source, R.id.rv_times, "field 'rvTimes'", RecyclerView.class);
    target.tvRemindTime = Utils.findRequiredViewAsType(source, R.id.tv_remind_time, "field 'tvRemindTime'", TextView.class);
    target.tvWait = Utils.findRequiredViewAsType(source, R.id.tv_wait, "field 'tvWait'", TextView.class);
    // This one lookup fills tvTitleRight and also carries the click binding.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'onClick'");
    target.tvTitleRight = Utils.castView(view, R.id.tv_title_right, "field 'tvTitleRight'", SkinTextView.class);
    view7f090f47 = view;
    // Clicks arriving before the previous one has been handled are dropped, so the edit screen
    // opens once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bottomRemindMenu = Utils.findRequiredViewAsType(source, R.id.bottom_remind_menu, "field 'bottomRemindMenu'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindDetailActivity target = this.target;
    // Clearing target first makes any later unbind call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleLeft = null;
    target.tvTitle = null;
    target.tvCurrentTime = null;
    target.tvRemindContent = null;
    target.rvTimes = null;
    target.tvRemindTime = null;
    target.tvWait = null;
    target.tvTitleRight = null;
    target.bottomRemindMenu = null;

    // Detaching the listener stops the view from holding a reference to the activity.
    view7f090f47.setOnClickListener(null);
    view7f090f47 = null;
  }
}
