/*
 * Wires four views of SportsCompilation2Activity's layout into its fields and routes clicks from
 * five more views to its onViewClick method; unbind undoes both. The two-argument constructor does
 * all the work, and the one-argument constructor just searches the activity's window decor view.
 * Every lookup is a required one, so a layout that lacks any of these ids, or has a view of the
 * wrong type, fails here at construction instead of later with a null field.
 */
package com.dradenex.TV.zx.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

/**
 * The binding ButterKnife generates for SportsCompilation2Activity's @BindView fields and its
 * @OnClick method (five views, one handler).
 */
public class SportsCompilation2Activity_ViewBinding implements Unbinder {
  private SportsCompilation2Activity target;

  /**
   * Views that got a click listener, kept so unbind can detach them; same order as the ids array
   * in the constructor.
   */
  private View[] clickViews;

  @UiThread
  public SportsCompilation2Activity_ViewBinding(SportsCompilation2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SportsCompilation2Activity_ViewBinding(final SportsCompilation2Activity target, View source) {
    this.target = target;

    target.msTitle = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'msTitle'", MergerStatus.class);
    target.gvPictures = Utils.findRequiredViewAsType(source, R.id.gv_pictures, "field 'gvPictures'", GridView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitle'", TextView.class);
    // All five ids share one handler, so onViewClick must tell them apart by the clicked view's
    // id.
    int[] ids = {R.id.title_back_iv, R.id.tv_cancel, R.id.tv_selete, R.id.tv_delete, R.id.tv_forward};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      View view = Utils.findRequiredView(source, ids[i], "method 'onViewClick'");
      clickViews[i] = view;
      // The debouncing listener suppresses a click that arrives before the previous one has been
      // handled, so a fast double tap reaches onViewClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    SportsCompilation2Activity target = this.target;
    // A second unbind throws; target is nulled before the fields are cleared, so the guard catches
    // every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msTitle = null;
    target.gvPictures = null;
    target.llBottom = null;
    target.tvTitle = null;
    // Detaching the listeners drops the views' references to the activity held through the
    // anonymous listeners.
    for (View view : clickViews) view.setOnClickListener(null);
    clickViews = null;
  }
}
