/*
 * Butter Knife binding for GroupWatchImageFragment: the constructor looks up the four views by id
 * in the inflated layout and assigns them to the fragment's fields, and unbind clears them again.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;

public class GroupWatchImageFragment_ViewBinding implements Unbinder {
  private GroupWatchImageFragment target;

  @UiThread
  public GroupWatchImageFragment_ViewBinding(GroupWatchImageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.riv_img = Utils.findRequiredViewAsType(source, R.id.riv_img, "field 'riv_img'", RoundedImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_empt = Utils.findRequiredViewAsType(source, R.id.ll_empt, "field 'll_empt'", FrameLayout.class);
    target.noDataTV = Utils.findRequiredViewAsType(source, R.id.noDataTV, "field 'noDataTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupWatchImageFragment target = this.target;
    // Calling unbind a second time throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what makes the fragment's null checks skip UI updates after the views
    // are gone.
    target.riv_img = null;
    target.tv_title = null;
    target.ll_empt = null;
    target.noDataTV = null;
  }
}
