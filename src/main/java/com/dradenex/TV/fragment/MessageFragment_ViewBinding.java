/*
 * Binds MessageFragment's single mergerStatus field: the constructor looks it up in source and
 * casts it to MergerStatus, throwing if absent, and unbind, which throws on a second call, clears
 * that field and the stored target.
 */
package com.dradenex.TV.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    target.mergerStatus = Utils.findRequiredViewAsType(source, R.id.merger_status, "field 'mergerStatus'", MergerStatus.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mergerStatus = null;
  }
}
