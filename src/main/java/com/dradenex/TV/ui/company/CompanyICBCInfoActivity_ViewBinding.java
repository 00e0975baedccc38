/*
 * ButterKnife binding for CompanyICBCInfoActivity that assigns only the back icon view and clears
 * it on unbind. The one-argument constructor searches the window's decor view. A missing or
 * mistyped id makes the lookup fail.
 */
package com.dradenex.TV.ui.company;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class CompanyICBCInfoActivity_ViewBinding implements Unbinder {
  private CompanyICBCInfoActivity target;

  @UiThread
  public CompanyICBCInfoActivity_ViewBinding(CompanyICBCInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyICBCInfoActivity_ViewBinding(CompanyICBCInfoActivity target, View source) {
    this.target = target;

    target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyICBCInfoActivity target = this.target;
    // Nulling target first makes a repeated unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleLeft = null;
  }
}
