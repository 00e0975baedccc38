/*
 * Wires the recharge screen to its views with ButterKnife. The constructor finds each required
 * view in source, casts it into the activity's fields, and hooks debounced listeners on three
 * views that all forward to target.onClick. unbind clears the fields and listeners in one pass and
 * throws if called a second time. The one-argument constructor searches the window's decor view,
 * so it must run after the content view is set.
 */
package com.dradenex.TV.ui.live.center;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

/**
 * Binds the recharge screen's views and sends clicks on the protocol link, the recharge button and the record link to target.onClick.
 */
public class DiamondRechargeActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null afterwards, which makes a second unbind throw.
   */
  private DiamondRechargeActivity target;

  /**
   * Clickable views held so unbind can remove their listeners.
   */
  private View viewlive_recharge_protocol_tv;
  private View viewok_recharge_tv;
  private View viewtv_title_right;

  @UiThread
  public DiamondRechargeActivity_ViewBinding(DiamondRechargeActivity target) {
    // Uses the decor view as the search root, so the views must already be in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiamondRechargeActivity_ViewBinding(final DiamondRechargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, naming
    // the field in the message.
    target.hint_text = Utils.findRequiredViewAsType(source, R.id.hint_text, "field 'hint_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.live_recharge_protocol_tv, "field 'live_recharge_protocol_tv' and method 'onClick'");
    target.live_recharge_protocol_tv = Utils.castView(view, R.id.live_recharge_protocol_tv, "field 'live_recharge_protocol_tv'", TextView.class);
    viewlive_recharge_protocol_tv = view;
    // The debouncing listener keeps a rapid double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.total_diamond_et = Utils.findRequiredViewAsType(source, R.id.total_diamond_et, "field 'total_diamond_et'", EditText.class);
    target.recharge_rg = Utils.findRequiredViewAsType(source, R.id.recharge_rg, "field 'recharge_rg'", RadioGroup.class);
    target.total_price_tv = Utils.findRequiredViewAsType(source, R.id.total_price_tv, "field 'total_price_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right' and method 'onClick'");
    target.tv_title_right = Utils.castView(view, R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
    viewtv_title_right = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a listener is bound here; the activity has no field for this view, so the view is kept
    // only in viewok_recharge_tv.
    view = Utils.findRequiredView(source, R.id.ok_recharge_tv, "method 'onClick'");
    viewok_recharge_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiamondRechargeActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hint_text = null;
    target.live_recharge_protocol_tv = null;
    target.recyclerView = null;
    target.total_diamond_et = null;
    target.recharge_rg = null;
    target.total_price_tv = null;
    target.tv_title_right = null;

    // Removing the listeners drops their references to the activity held through target.
    viewlive_recharge_protocol_tv.setOnClickListener(null);
    viewlive_recharge_protocol_tv = null;
    viewok_recharge_tv.setOnClickListener(null);
    viewok_recharge_tv = null;
    viewtv_title_right.setOnClickListener(null);
    viewtv_title_right = null;
  }
}
