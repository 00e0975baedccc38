/*
 * Binds SquareFragment's recycler view and title-bar layout from the given view, throwing if
 * either id is missing or of another type. unbind clears both fields and throws if called twice.
 */
package com.dradenex.TV.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class SquareFragment_ViewBinding implements Unbinder {
  private SquareFragment target;

  @UiThread
  public SquareFragment_ViewBinding(SquareFragment target, View source) {
    // Stored so that unbind can reach the fragment and detect a second call.
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.shop_title_rl = Utils.findRequiredViewAsType(source, R.id.shop_title_rl, "field 'shop_title_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.shop_title_rl = null;
  }
}
