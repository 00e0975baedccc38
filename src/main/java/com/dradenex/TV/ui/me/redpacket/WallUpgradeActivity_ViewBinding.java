/*
 * Connects a WallUpgradeActivity to the views in its layout, and later disconnects it. The
 * constructor looks up each view by id under a root view and stores it in a field on the target.
 * Five of those views also get a click listener that forwards to the target's single onViewClick
 * method. Their View objects are kept in the private fields so that unbind can remove the
 * listeners. unbind clears everything, and a second call throws.
 */
package com.dradenex.TV.ui.me.redpacket;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.SkinTextView;
import com.dradenex.TV.view.WrapContentHeightViewPager;

public class WallUpgradeActivity_ViewBinding implements Unbinder {
  private WallUpgradeActivity target;

  private View view7f0900be;

  private View view7f0900bf;

  private View view7f0900c0;

  private View view7f0901a1;

  private View view7f090214;

  @UiThread
  public WallUpgradeActivity_ViewBinding(WallUpgradeActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WallUpgradeActivity_ViewBinding(final WallUpgradeActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description appears only in the error raised when the id is absent or the view is
    // not of the given class.
    target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", SkinImageView.class);
    target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'", SkinTextView.class);
    // Fetched first as a plain View so the same object can be cast into mTvPersonTab and also kept
    // in view7f0900bf for removing the listener later.
    view = Utils.findRequiredView(source, R.id.tv_person_tab, "field 'mTvPersonTab' and method 'onViewClick'");
    target.mTvPersonTab = Utils.castView(view, R.id.tv_person_tab, "field 'mTvPersonTab'", TextView.class);
    view7f0900bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same onViewClick, so that method has to tell the views
        // apart, for example by v's id.
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_association_tab, "field 'mTvAssociationTab' and method 'onViewClick'");
    target.mTvAssociationTab = Utils.castView(view, R.id.tv_association_tab, "field 'mTvAssociationTab'", TextView.class);
    view7f0900be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_officer_tab, "field 'mTvOfficerTab' and method 'onViewClick'");
    target.mTvOfficerTab = Utils.castView(view, R.id.tv_officer_tab, "field 'mTvOfficerTab'", TextView.class);
    view7f0900c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'mPay' and method 'onViewClick'");
    target.mPay = Utils.castView(view, R.id.tv_pay, "field 'mPay'", TextView.class);
    view7f090214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
    target.llPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'llPay'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", WrapContentHeightViewPager.class);
    // tv_storage gets no field on the target; view7f0901a1 is the only reference to it, and unbind
    // needs that reference.
    view = Utils.findRequiredView(source, R.id.tv_storage, "method 'onViewClick'");
    view7f0901a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target and nulls the field first, so a repeated unbind finds null and throws instead
    // of clearing an already-cleared activity.
    WallUpgradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that still reads these fields gets null rather than the old
    // views.
    target.ivTitleLeft = null;
    target.tvTitleCenter = null;
    target.mTvPersonTab = null;
    target.mTvAssociationTab = null;
    target.mTvOfficerTab = null;
    target.mPay = null;
    target.checkBox = null;
    target.recyclerView = null;
    target.llPay = null;
    target.mViewPager = null;

    // Each anonymous listener holds the activity, so detaching it stops the views from keeping the
    // activity reachable.
    view7f0900bf.setOnClickListener(null);
    view7f0900bf = null;
    view7f0900be.setOnClickListener(null);
    view7f0900be = null;
    view7f0900c0.setOnClickListener(null);
    view7f0900c0 = null;
    view7f090214.setOnClickListener(null);
    view7f090214 = null;
    view7f0901a1.setOnClickListener(null);
    view7f0901a1 = null;
  }
}
