/*
 * Binds ParticipateSolitaireActivity's title views and list to its fields by id, and unbind clears
 * them again. The one-argument constructor searches from the window's decor view. unbind sets each
 * field to null and can run only once per binding.
 */
package com.dradenex.TV.zx.activity.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class ParticipateSolitaireActivity_ViewBinding implements Unbinder {
  private ParticipateSolitaireActivity target;

  @UiThread
  public ParticipateSolitaireActivity_ViewBinding(ParticipateSolitaireActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParticipateSolitaireActivity_ViewBinding(ParticipateSolitaireActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has another type, naming the field in
    // its message.
    target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
    target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
    target.iv_title_left = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
    target.tv_title_right = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", SwipeRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParticipateSolitaireActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ms_title = null;
    target.tv_title_center = null;
    target.iv_title_left = null;
    target.tv_title_right = null;
    target.rl_content = null;
  }
}
