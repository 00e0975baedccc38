/*
 * Fills the five view fields of IdiomSolitaireActivity by looking up each id under a root view,
 * and sets them back to null on unbind. ButterKnife.bind(this) in the activity's onCreate creates
 * it with the window's decor view as the root.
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

public class IdiomSolitaireActivity_ViewBinding implements Unbinder {
  private IdiomSolitaireActivity target;

  @UiThread
  public IdiomSolitaireActivity_ViewBinding(IdiomSolitaireActivity target) {
    // Delegates to the two-argument constructor with the window's decor view, so the layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdiomSolitaireActivity_ViewBinding(IdiomSolitaireActivity target, View source) {
    this.target = target;

    // Each lookup is required and typed; the quoted field name is used in the error raised when
    // the id is missing or the view has a different class.
    target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", SwipeRecyclerView.class);
    target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
    target.iv_title_left = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
    target.tv_title_right = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdiomSolitaireActivity target = this.target;
    // Unbinding is one-shot: target is cleared first, so a second call throws instead of touching
    // the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ms_title = null;
    target.rl_content = null;
    target.tv_title_center = null;
    target.iv_title_left = null;
    target.tv_title_right = null;
  }
}
