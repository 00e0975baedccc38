/*
 * Connects a WallPayFragment to its inflated layout. The constructor looks up each required view
 * by resource id in the source view, casts it to the expected type and stores it in the fragment's
 * fields. It also wires the clicks of three views to the fragment's onViewClick. It keeps those
 * three views so that unbind, called once after the constructor, can detach their listeners and
 * null every field it set.
 */
package com.dradenex.TV.ui.me.redpacket.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.view.HeadView;

public class WallPayFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings were already
   * released.
   */
  private WallPayFragment target;

  /**
   * These three references are kept only so unbind can remove the click listeners; user_content
   * has no matching field in the fragment.
   */
  private View btnCopyView;
  private View imgDownView;
  private View userContentView;

  @UiThread
  public WallPayFragment_ViewBinding(final WallPayFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name in its message if the id is missing from
    // source or the view has another type, so the constructor stops at the first missing or
    // mistyped view.
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'imgUser'", RoundedImageView.class);
    target.rvStorage = Utils.findRequiredViewAsType(source, R.id.rv_storage, "field 'rvStorage'", RecyclerView.class);
    target.rvCartoon = Utils.findRequiredViewAsType(source, R.id.rv_cartoon, "field 'rvCartoon'", RecyclerView.class);
    // The view is fetched untyped first because it serves both as the field value and as the click
    // target; castView then checks its type.
    view = Utils.findRequiredView(source, R.id.btn_copy, "field 'btnCopy' and method 'onViewClick'");
    target.btnCopy = Utils.castView(view, R.id.btn_copy, "field 'btnCopy'", ImageView.class);
    btnCopyView = view;
    // The debouncing listener drops a click that comes too soon after another, then passes the
    // clicked view itself, so one onViewClick serves all three views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
    target.storageContent = Utils.findRequiredViewAsType(source, R.id.storage_content, "field 'storageContent'", LinearLayout.class);
    target.cartoonContent = Utils.findRequiredViewAsType(source, R.id.cartoon_content, "field 'cartoonContent'", LinearLayout.class);
    target.groupContent = Utils.findRequiredViewAsType(source, R.id.group_content, "field 'groupContent'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_down, "field 'imgDown' and method 'onViewClick'");
    target.imgDown = Utils.castView(view, R.id.img_down, "field 'imgDown'", ImageView.class);
    imgDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.imgOfficeGroup = Utils.findRequiredViewAsType(source, R.id.img_office_group, "field 'imgOfficeGroup'", ImageView.class);
    target.tvAccountTitle = Utils.findRequiredViewAsType(source, R.id.tv_account_title, "field 'tvAccountTitle'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", HeadView.class);
    target.clHeadLayout = Utils.findRequiredViewAsType(source, R.id.cl_head_layout, "field 'clHeadLayout'", ConstraintLayout.class);
    target.mAccountMsg = Utils.findRequiredViewAsType(source, R.id.account_msg, "field 'mAccountMsg'", LinearLayout.class);
    target.llPayContent = Utils.findRequiredViewAsType(source, R.id.ll_pay_content, "field 'llPayContent'", LinearLayout.class);
    target.tvStorageFree = Utils.findRequiredViewAsType(source, R.id.tv_storage_free, "field 'tvStorageFree'", TextView.class);
    target.tvNumFree = Utils.findRequiredViewAsType(source, R.id.tv_free_mum, "field 'tvNumFree'", TextView.class);
    target.tvUserStorage = Utils.findRequiredViewAsType(source, R.id.tv_user_storage, "field 'tvUserStorage'", TextView.class);
    target.tvCartoonNum = Utils.findRequiredViewAsType(source, R.id.tv_cartoon_num, "field 'tvCartoonNum'", TextView.class);
    target.tvGroupNum = Utils.findRequiredViewAsType(source, R.id.tv_group_num, "field 'tvGroupNum'", TextView.class);
    // tv_empty_content is bound as a ConstraintLayout despite its tv prefix; changing its type in
    // the layout without changing it here makes this lookup throw.
    target.tvEmptyContent = Utils.findRequiredViewAsType(source, R.id.tv_empty_content, "field 'tvEmptyContent'", ConstraintLayout.class);
    target.tvEmptyMsg = Utils.findRequiredViewAsType(source, R.id.tv_empty_msg, "field 'tvEmptyMsg'", TextView.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_title, "field 'tvEmptyTitle'", TextView.class);
    // user_content is looked up only to receive clicks and is never stored on the fragment.
    view = Utils.findRequiredView(source, R.id.user_content, "method 'onViewClick'");
    userContentView = view;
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
    WallPayFragment target = this.target;
    // A second unbind throws instead of doing nothing, because this.target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this object drops its hold on the fragment while
    // the rest of the method works through the local copy.
    this.target = null;

    target.imgUser = null;
    target.rvStorage = null;
    target.rvCartoon = null;
    target.btnCopy = null;
    target.rvGroup = null;
    target.storageContent = null;
    target.cartoonContent = null;
    target.groupContent = null;
    target.tvName = null;
    target.tvAccount = null;
    target.imgDown = null;
    target.imgOfficeGroup = null;
    target.tvAccountTitle = null;
    target.imgHead = null;
    target.clHeadLayout = null;
    target.mAccountMsg = null;
    target.llPayContent = null;
    target.tvStorageFree = null;
    target.tvNumFree = null;
    target.tvUserStorage = null;
    target.tvCartoonNum = null;
    target.tvGroupNum = null;
    target.tvEmptyContent = null;
    target.tvEmptyMsg = null;
    target.tvEmptyTitle = null;

    // Removing the listeners stops the views from holding anonymous classes that refer to the
    // fragment; the saved view references are then dropped.
    btnCopyView.setOnClickListener(null);
    btnCopyView = null;
    imgDownView.setOnClickListener(null);
    imgDownView = null;
    userContentView.setOnClickListener(null);
    userContentView = null;
  }
}
