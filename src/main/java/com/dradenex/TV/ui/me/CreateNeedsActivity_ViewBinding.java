/*
 * Butter Knife binding that looks up views of CreateNeedsActivity, stores them in the activity's
 * fields, and sends clicks on five views to target.onViewClick. Every lookup is required, so the
 * constructor must run after the activity's layout is set. Views are matched by id, and a missing
 * id fails with the given description. The binding keeps its own references to each clickable view
 * so that unbind can detach listeners, including on views the activity has no field for. unbind
 * clears both sets of references and may be called only once.
 */
package com.dradenex.TV.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class CreateNeedsActivity_ViewBinding implements Unbinder {
  private CreateNeedsActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View selectCityView;

  private View ivTitleLeftView;

  private View btnPublishView;

  private View btnSelectCityView;

  private View upLoadCardView;

  @UiThread
  public CreateNeedsActivity_ViewBinding(CreateNeedsActivity target) {
    // Uses the window's decor view as the root, so the whole activity hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateNeedsActivity_ViewBinding(final CreateNeedsActivity target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    View view;
    // The description string appears in the error raised when the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.select_city, "field 'mTvLocation' and method 'onViewClick'");
    target.mTvLocation = Utils.castView(view, R.id.select_city, "field 'mTvLocation'", TextView.class);
    selectCityView = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so the handler
    // is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClick'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    ivTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTvCardSelect = Utils.findRequiredViewAsType(source, R.id.tv_card_select, "field 'mTvCardSelect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'mBtnPublish' and method 'onViewClick'");
    target.mBtnPublish = Utils.castView(view, R.id.btn_publish, "field 'mBtnPublish'", Button.class);
    btnPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // This view is bound only for its click; the activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.btn_select_city, "method 'onViewClick'");
    btnSelectCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.up_load_card, "method 'onViewClick'");
    upLoadCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateNeedsActivity target = this.target;
    // A second unbind fails here instead of calling methods on listener views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so any later unbind call fails at the
    // check above.
    this.target = null;

    target.mContainer = null;
    target.mTvLocation = null;
    target.ivTitleLeft = null;
    target.mTvCardSelect = null;
    target.mBtnPublish = null;

    // Listeners are removed because each one holds the activity and would keep it reachable
    // through the view.
    selectCityView.setOnClickListener(null);
    selectCityView = null;
    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;
    btnPublishView.setOnClickListener(null);
    btnPublishView = null;
    btnSelectCityView.setOnClickListener(null);
    btnSelectCityView = null;
    upLoadCardView.setOnClickListener(null);
    upLoadCardView = null;
  }
}
