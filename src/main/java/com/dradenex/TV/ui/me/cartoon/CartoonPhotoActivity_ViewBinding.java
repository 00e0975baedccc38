/*
 * Binds the activity's title icon, title text and cartoon grid to their layout ids, and clears
 * them again on unbind. The one-argument constructor searches the whole window through its decor
 * view. unbind may run once; a second call throws IllegalStateException.
 */
package com.dradenex.TV.ui.me.cartoon;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.SkinTextView;

public class CartoonPhotoActivity_ViewBinding implements Unbinder {
  private CartoonPhotoActivity target;

  @UiThread
  public CartoonPhotoActivity_ViewBinding(CartoonPhotoActivity target) {
    // The decor view is the root so views anywhere in the window's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CartoonPhotoActivity_ViewBinding(CartoonPhotoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the
    // description string names the field in that error.
    target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", SkinImageView.class);
    target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'", SkinTextView.class);
    target.rvCartoon = Utils.findRequiredViewAsType(source, R.id.rv_cartoon, "field 'rvCartoon'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartoonPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind hits the check above.
    this.target = null;

    // Nulling the fields stops the activity from holding on to the views after unbinding.
    target.ivTitleLeft = null;
    target.tvTitleCenter = null;
    target.rvCartoon = null;
  }
}
