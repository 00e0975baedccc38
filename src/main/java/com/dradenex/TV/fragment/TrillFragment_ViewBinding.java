/*
 * Binds TrillFragment's tag row and its two status-bar views, and routes clicks on the title's
 * right button to onClickCheckLogin. Lookups happen once, in the constructor. unbind nulls the
 * fields, detaches the listener, and throws if the bindings were already cleared.
 */
package com.dradenex.TV.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class TrillFragment_ViewBinding implements Unbinder {
  private TrillFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View mOnClickCheckLoginView;

  @UiThread
  public TrillFragment_ViewBinding(final TrillFragment target, View source) {
    this.target = target;

    target.ll_tag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'll_tag'", LinearLayout.class);
    target.mergerStatus = Utils.findRequiredViewAsType(source, R.id.mergerStatus, "field 'mergerStatus'", MergerStatus.class);
    target.mergerStatus_rl = Utils.findRequiredViewAsType(source, R.id.mergerStatus_rl, "field 'mergerStatus_rl'", RelativeLayout.class);
    View view;
    // The title's right button; it must exist in the layout or binding throws.
    view = Utils.findRequiredView(source, R.id.iv_title_right, "method 'onClickCheckLogin'");
    mOnClickCheckLoginView = view;
    // Debounced, so a quick double tap triggers onClickCheckLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheckLogin(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrillFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.ll_tag = null;
    target.mergerStatus = null;
    target.mergerStatus_rl = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    mOnClickCheckLoginView.setOnClickListener(null);
    mOnClickCheckLoginView = null;
  }
}
