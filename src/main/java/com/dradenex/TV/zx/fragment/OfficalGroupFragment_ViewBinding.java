/*
 * Binds OfficalGroupFragment's msTitle to the ms_title view as a MergerStatus on construction, and
 * clears that field on unbind.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class OfficalGroupFragment_ViewBinding implements Unbinder {
  private OfficalGroupFragment target;

  @UiThread
  public OfficalGroupFragment_ViewBinding(OfficalGroupFragment target, View source) {
    this.target = target;

    // Fails if the layout has no ms_title view of that type.
    target.msTitle = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'msTitle'", MergerStatus.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficalGroupFragment target = this.target;
    // Calling unbind a second time throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msTitle = null;
  }
}
