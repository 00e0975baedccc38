/*
 * ButterKnife binding for the recharge grid's row holder. The constructor looks up three required
 * TextViews in the row view, failing at once if any is missing, and stores them on the holder.
 * unbind() clears them and drops the holder, so it works only once per binding.
 */
package com.dradenex.TV.ui.live.center;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class DiamondRechargeActivity$ViewHolder_ViewBinding implements Unbinder {
  private DiamondRechargeActivity.ViewHolder target;

  @UiThread
  public DiamondRechargeActivity$ViewHolder_ViewBinding(DiamondRechargeActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.num_tv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'num_tv'", TextView.class);
    target.preferentialNum_tv = Utils.findRequiredViewAsType(source, R.id.preferentialNum_tv, "field 'preferentialNum_tv'", TextView.class);
    target.price_tv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'price_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiamondRechargeActivity.ViewHolder target = this.target;
    // The target is cleared just below, so a second unbind() call fails here and does not clear
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.num_tv = null;
    target.preferentialNum_tv = null;
    target.price_tv = null;
  }
}
