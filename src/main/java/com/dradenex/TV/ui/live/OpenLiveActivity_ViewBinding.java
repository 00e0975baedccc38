/*
 * Connects OpenLiveActivity's bound fields to views in its layout and sends taps on the confirm
 * button to its onClick. The constructor looks up each view by id and fails if one is missing or
 * of the wrong type; unbind clears those fields and the click listener and may run only once.
 */
package com.dradenex.TV.ui.live;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class OpenLiveActivity_ViewBinding implements Unbinder {
  private OpenLiveActivity target;

  /**
   * Kept so that unbind can remove the click listener set below.
   */
  private View view7f0902d6;

  @UiThread
  public OpenLiveActivity_ViewBinding(OpenLiveActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenLiveActivity_ViewBinding(final OpenLiveActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.confirm_live_tv, "field 'confirm_live_tv' and method 'onClick'");
    target.confirm_live_tv = Utils.castView(view, R.id.confirm_live_tv, "field 'confirm_live_tv'", TextView.class);
    view7f0902d6 = view;
    // ButterKnife's debouncing listener drops rapid repeat taps before it calls onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
    target.room_name_et = Utils.findRequiredViewAsType(source, R.id.room_name_et, "field 'room_name_et'", EditText.class);
    target.announcement_et = Utils.findRequiredViewAsType(source, R.id.announcement_et, "field 'announcement_et'", EditText.class);
    target.live_type_rg = Utils.findRequiredViewAsType(source, R.id.live_type_rg, "field 'live_type_rg'", RadioGroup.class);
    target.amusement_rb = Utils.findRequiredViewAsType(source, R.id.amusement_rb, "field 'amusement_rb'", RadioButton.class);
    target.share_rb = Utils.findRequiredViewAsType(source, R.id.share_rb, "field 'share_rb'", RadioButton.class);
    target.instruction_tv = Utils.findRequiredViewAsType(source, R.id.instruction_tv, "field 'instruction_tv'", TextView.class);
    target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", ImageView.class);
    target.type_rg = Utils.findRequiredViewAsType(source, R.id.type_rg, "field 'type_rg'", RadioGroup.class);
    target.amusement_select_rb = Utils.findRequiredViewAsType(source, R.id.amusement_select_rb, "field 'amusement_select_rb'", RadioButton.class);
    target.share_select_rb = Utils.findRequiredViewAsType(source, R.id.share_select_rb, "field 'share_select_rb'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenLiveActivity target = this.target;
    // The first call sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirm_live_tv = null;
    target.tv_title_center = null;
    target.room_name_et = null;
    target.announcement_et = null;
    target.live_type_rg = null;
    target.amusement_rb = null;
    target.share_rb = null;
    target.instruction_tv = null;
    target.head_iv = null;
    target.type_rg = null;
    target.amusement_select_rb = null;
    target.share_select_rb = null;

    // Removes the listener so the view no longer refers back to the activity.
    view7f0902d6.setOnClickListener(null);
    view7f0902d6 = null;
  }
}
