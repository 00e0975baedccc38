/*
 * Attaches the views of a diamond withdrawal screen to fields on DiamondWithDrawActivity and sends
 * clicks from three of them to the activity's onClick. The constructor looks up each view by id
 * under a root view and stores it on the target. It also keeps the three clickable views in its
 * own fields. unbind reverses this by nulling the target's fields and removing the listeners.
 * Binding must happen after the activity's layout is set, and unbind may run only once.
 */
package com.dradenex.TV.ui.live.center;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class DiamondWithDrawActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private DiamondWithDrawActivity target;

  /**
   * The clickable views are kept here as well as on the target, so unbind can still reach them to
   * detach listeners after the target's fields are cleared.
   */
  private View viewOkRecharge;

  private View viewTitleRight;

  private View viewAccount;

  @UiThread
  public DiamondWithDrawActivity_ViewBinding(DiamondWithDrawActivity target) {
    // Uses the window's decor view as the search root, so the whole activity hierarchy is searched
    // for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiamondWithDrawActivity_ViewBinding(final DiamondWithDrawActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.below_arrow_iv = Utils.findRequiredViewAsType(source, R.id.below_arrow_iv, "field 'below_arrow_iv'", ImageView.class);
    target.account_pay_name_tv = Utils.findRequiredViewAsType(source, R.id.account_pay_name_tv, "field 'account_pay_name_tv'", TextView.class);
    // The view is fetched untyped first so the same reference can be cast into the field,
    // remembered for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.ok_recharge_tv, "field 'ok_recharge_tv' and method 'onClick'");
    target.ok_recharge_tv = Utils.castView(view, R.id.ok_recharge_tv, "field 'ok_recharge_tv'", TextView.class);
    viewOkRecharge = view;
    // All three listeners forward to the same target.onClick, so that method has to tell the views
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.input_et = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'input_et'", EditText.class);
    target.total_money_tv = Utils.findRequiredViewAsType(source, R.id.total_money_tv, "field 'total_money_tv'", TextView.class);
    target.fees_tv = Utils.findRequiredViewAsType(source, R.id.fees_tv, "field 'fees_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right' and method 'onClick'");
    target.tv_title_right = Utils.castView(view, R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.usable_tv = Utils.findRequiredViewAsType(source, R.id.usable_tv, "field 'usable_tv'", TextView.class);
    target.min_tv = Utils.findRequiredViewAsType(source, R.id.min_tv, "field 'min_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.account_rl, "field 'account_rl' and method 'onClick'");
    target.account_rl = Utils.castView(view, R.id.account_rl, "field 'account_rl'", RelativeLayout.class);
    viewAccount = view;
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
    DiamondWithDrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.below_arrow_iv = null;
    target.account_pay_name_tv = null;
    target.ok_recharge_tv = null;
    target.input_et = null;
    target.total_money_tv = null;
    target.fees_tv = null;
    target.tv_title_right = null;
    target.usable_tv = null;
    target.min_tv = null;
    target.account_rl = null;

    // The anonymous listeners hold the target activity, so detaching them drops those references
    // along with the field values.
    viewOkRecharge.setOnClickListener(null);
    viewOkRecharge = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewAccount.setOnClickListener(null);
    viewAccount = null;
  }
}
