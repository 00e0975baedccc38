/*
 * Binds NewRemainActivity's annotated view fields to views found under a root, by default the
 * window's decor view. Clicks on the confirm text and the three colour boxes go to target.onClick
 * through debouncing listeners. unbind clears those fields and listeners and may run only once; a
 * second call throws.
 */
package com.dradenex.TV.ui.me.remind;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.dradenex.TV.view.SwitchButton;

public class NewRemainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding sets. unbind sets it to null to mark the bindings as
   * cleared.
   */
  private NewRemainActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the target's fields
   * are nulled.
   */
  private View tvTitleRightView;

  private View cbSignColorRedView;

  private View cbSignColorGreenView;

  private View cbSignColorBlueView;

  @UiThread
  public NewRemainActivity_ViewBinding(NewRemainActivity target) {
    // Uses the decor view as the root, so ids anywhere in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewRemainActivity_ViewBinding(final NewRemainActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws when the id is missing or the view has another
    // type. The quoted text names the field in that error message.
    target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", SkinImageView.class);
    // Clickable views are first looked up untyped, so the same view can be stored in the field,
    // kept for unbind and given a listener. The description names both the field and the method
    // for error messages.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'onClick'");
    target.tvTitleRight = Utils.castView(view, R.id.tv_title_right, "field 'tvTitleRight'", SkinTextView.class);
    tvTitleRightView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks, so a fast double tap on
    // confirm does not call onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.etRemind = Utils.findRequiredViewAsType(source, R.id.et_remind, "field 'etRemind'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cb_sign_color_red, "field 'cbSignColorRed' and method 'onClick'");
    target.cbSignColorRed = Utils.castView(view, R.id.cb_sign_color_red, "field 'cbSignColorRed'", CheckBox.class);
    cbSignColorRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_sign_color_green, "field 'cbSignColorGreen' and method 'onClick'");
    target.cbSignColorGreen = Utils.castView(view, R.id.cb_sign_color_green, "field 'cbSignColorGreen'", CheckBox.class);
    cbSignColorGreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_sign_color_blue, "field 'cbSignColorBlue' and method 'onClick'");
    target.cbSignColorBlue = Utils.castView(view, R.id.cb_sign_color_blue, "field 'cbSignColorBlue'", CheckBox.class);
    cbSignColorBlueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.switchRemind = Utils.findRequiredViewAsType(source, R.id.switch_remind, "field 'switchRemind'", SwitchButton.class);
    target.bottomRemindMenu = Utils.findRequiredViewAsType(source, R.id.bottom_remind_menu, "field 'bottomRemindMenu'", ConstraintLayout.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.rvTimes = Utils.findRequiredViewAsType(source, R.id.rv_times, "field 'rvTimes'", RecyclerView.class);
    target.mShowTimeLayout = Utils.findRequiredViewAsType(source, R.id.fl_show_time, "field 'mShowTimeLayout'", FrameLayout.class);
    target.tvMaxLength = Utils.findRequiredViewAsType(source, R.id.tv_max_length, "field 'tvMaxLength'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewRemainActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views that are being destroyed.
    target.ivTitleLeft = null;
    target.tvTitleRight = null;
    target.tvCurrentTime = null;
    target.etRemind = null;
    target.cbSignColorRed = null;
    target.cbSignColorGreen = null;
    target.cbSignColorBlue = null;
    target.switchRemind = null;
    target.bottomRemindMenu = null;
    target.etTitle = null;
    target.rvTimes = null;
    target.mShowTimeLayout = null;
    target.tvMaxLength = null;

    // Listeners are removed because they hold the target; the stored views are then released as
    // well.
    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;
    cbSignColorRedView.setOnClickListener(null);
    cbSignColorRedView = null;
    cbSignColorGreenView.setOnClickListener(null);
    cbSignColorGreenView = null;
    cbSignColorBlueView.setOnClickListener(null);
    cbSignColorBlueView = null;
  }
}
