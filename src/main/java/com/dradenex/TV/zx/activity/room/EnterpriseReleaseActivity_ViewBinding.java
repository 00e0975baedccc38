/*
 * Wires EnterpriseReleaseActivity's thirteen view fields and six click listeners to views under a
 * root. Every listener calls the single target.onViewClick. Each view that has a listener is also
 * kept in a private field, because unbind needs it to detach that listener. Both the field lookups
 * and the listener views are required: a missing id or a wrong type throws an exception that names
 * the field or method.
 */
package com.dradenex.TV.zx.activity.room;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class EnterpriseReleaseActivity_ViewBinding implements Unbinder {
  private EnterpriseReleaseActivity target;

  /**
   * The six private View fields below keep the clicked views, and unbind uses them to remove the
   * listeners.
   */
  private View view7f090ecb;

  private View view7f090f53;

  private View view7f0901ca;

  private View view7f0901e1;

  private View view7f090dbf;

  private View view7f090dbb;

  @UiThread
  public EnterpriseReleaseActivity_ViewBinding(EnterpriseReleaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterpriseReleaseActivity_ViewBinding(final EnterpriseReleaseActivity target, View source) {
    this.target = target;

    View view;
    target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TitleBar.class);
    // Finding the view and casting it are separate steps, so the plain View can be stored and
    // given a listener as well as being assigned to the typed field.
    view = Utils.findRequiredView(source, R.id.tv_one_type, "field 'tvOneType' and method 'onViewClick'");
    target.tvOneType = Utils.castView(view, R.id.tv_one_type, "field 'tvOneType'", TextView.class);
    view7f090ecb = view;
    // DebouncingOnClickListener is shared across bound views and drops a tap that arrives while an
    // earlier one is still being dispatched, so quick double taps reach onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, so onViewClick has to branch on its id to tell the six sources
        // apart.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_two_type, "field 'tvTwoType' and method 'onViewClick'");
    target.tvTwoType = Utils.castView(view, R.id.tv_two_type, "field 'tvTwoType'", TextView.class);
    view7f090f53 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.llModeOne = Utils.findRequiredViewAsType(source, R.id.ll_mode_one, "field 'llModeOne'", LinearLayout.class);
    target.etUrlLink = Utils.findRequiredViewAsType(source, R.id.et_url_link, "field 'etUrlLink'", EditText.class);
    target.nsvModeTwo = Utils.findRequiredViewAsType(source, R.id.nsv_mode_two, "field 'nsvModeTwo'", NestedScrollView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_one_release, "field 'btn_one_release' and method 'onViewClick'");
    target.btn_one_release = Utils.castView(view, R.id.btn_one_release, "field 'btn_one_release'", Button.class);
    view7f0901ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_two_release, "field 'btn_two_release' and method 'onViewClick'");
    target.btn_two_release = Utils.castView(view, R.id.btn_two_release, "field 'btn_two_release'", Button.class);
    view7f0901e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_img, "field 'tv_add_img' and method 'onViewClick'");
    target.tv_add_img = Utils.castView(view, R.id.tv_add_img, "field 'tv_add_img'", TextView.class);
    view7f090dbf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.input_content_tv = Utils.findRequiredViewAsType(source, R.id.input_content_tv, "field 'input_content_tv'", TextView.class);
    // This view only gets a click listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_add_file, "method 'onViewClick'");
    view7f090dbb = view;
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
    EnterpriseReleaseActivity target = this.target;
    // A second unbind throws instead of failing on the views, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ms_title = null;
    target.tbTitle = null;
    target.tvOneType = null;
    target.tvTwoType = null;
    target.llModeOne = null;
    target.etUrlLink = null;
    target.nsvModeTwo = null;
    target.rvContent = null;
    target.btn_one_release = null;
    target.btn_two_release = null;
    target.iv_del = null;
    target.tv_add_img = null;
    target.input_content_tv = null;

    // Removing each listener breaks the view's link to the anonymous listener, which holds the
    // target activity.
    view7f090ecb.setOnClickListener(null);
    view7f090ecb = null;
    view7f090f53.setOnClickListener(null);
    view7f090f53 = null;
    view7f0901ca.setOnClickListener(null);
    view7f0901ca = null;
    view7f0901e1.setOnClickListener(null);
    view7f0901e1 = null;
    view7f090dbf.setOnClickListener(null);
    view7f090dbf = null;
    view7f090dbb.setOnClickListener(null);
    view7f090dbb = null;
  }
}
