/*
 * Binds CartoonPickerActivity's views to its fields and wires click handling, then undoes both in
 * unbind. The constructor looks up each view by ID under the given root and assigns it to the
 * matching field of the target. The lookup fails if a view is missing or has the wrong type. The
 * two clickable views, iv_down and tv_cartoon_style, are also kept in this class so unbind can
 * detach their listeners after clearing the target's fields. unbind may succeed only once.
 */
package com.dradenex.TV.ui.me.cartoon;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MyGridView;
import com.dradenex.TV.view.SkinImageView;

public class CartoonPickerActivity_ViewBinding implements Unbinder {
  private CartoonPickerActivity target;

  private View view7f090648;

  private View view7f090de8;

  @UiThread
  public CartoonPickerActivity_ViewBinding(CartoonPickerActivity target) {
    // With no explicit root, the activity's decor view is searched, so the layout must already be
    // set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CartoonPickerActivity_ViewBinding(final CartoonPickerActivity target, View source) {
    this.target = target;

    View view;
    target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", SkinImageView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGridView'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.iv_down, "field 'ivDown' and method 'onClick'");
    target.ivDown = Utils.castView(view, R.id.iv_down, "field 'ivDown'", ImageView.class);
    view7f090648 = view;
    // Both clickable views forward to the same target.onClick, which receives the clicked view to
    // tell them apart; the debouncing listener filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'emptyLayout'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cartoon_style, "field 'tvCartoonStyle' and method 'onClick'");
    target.tvCartoonStyle = Utils.castView(view, R.id.tv_cartoon_style, "field 'tvCartoonStyle'", TextView.class);
    view7f090de8 = view;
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
    CartoonPickerActivity target = this.target;
    // A second unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleLeft = null;
    target.mGridView = null;
    target.ivDown = null;
    target.emptyLayout = null;
    target.mRecyclerView = null;
    target.tvCartoonStyle = null;

    // Removing the listeners drops the reference each anonymous listener holds to the activity
    // through target.
    view7f090648.setOnClickListener(null);
    view7f090648 = null;
    view7f090de8.setOnClickListener(null);
    view7f090de8 = null;
  }
}
