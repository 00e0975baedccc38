/*
 * Connects CardReportActivity's annotated fields to views in its layout and wires the report
 * button to onViewClick. The constructor looks up each required view by id and assigns it. unbind,
 * which may run only once, clears those fields and removes the button's listener so the activity
 * no longer holds its views.
 */
package com.dradenex.TV.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.SkinImageView;

public class CardReportActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CardReportActivity target;

  /**
   * Kept only so unbind can remove the click listener from the report button.
   */
  private View view7f0901d2;

  @UiThread
  public CardReportActivity_ViewBinding(CardReportActivity target) {
    // The window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardReportActivity_ViewBinding(final CardReportActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from the layout or has another
    // view type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
    target.etReport = Utils.findRequiredViewAsType(source, R.id.et_report, "field 'etReport'", EditText.class);
    target.postReportContent = Utils.findRequiredViewAsType(source, R.id.post_report_content, "field 'postReportContent'", ConstraintLayout.class);
    target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", SkinImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_report, "field 'btnReport' and method 'onViewClick'");
    target.btnReport = Utils.castView(view, R.id.btn_report, "field 'btnReport'", Button.class);
    view7f0901d2 = view;
    // The debouncing listener ignores a click that follows too closely on an earlier one, so a
    // quick double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.mMaxLength = Utils.findRequiredViewAsType(source, R.id.tv_max_length, "field 'mMaxLength'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardReportActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rvPic = null;
    target.etReport = null;
    target.postReportContent = null;
    target.ivTitleLeft = null;
    target.btnReport = null;
    target.mMaxLength = null;

    view7f0901d2.setOnClickListener(null);
    view7f0901d2 = null;
  }
}
