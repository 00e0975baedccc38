/*
 * Wires PublishBBSActivity's view fields to views found under a source view, and attaches a
 * debounced click listener to seven of those views. All seven listeners call the single
 * onViewClick, so that method has to tell the views apart by their ids. The views that have
 * listeners are also kept in this object's own fields, so unbind can remove their listeners after
 * clearing the activity's fields. Unbind can run only once.
 */
package com.dradenex.TV.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.SkinTextView;
import com.dradenex.TV.view.SwitchButton;

/**
 * Binds PublishBBSActivity's @BindView fields and routes its @OnClick views to onViewClick.
 */
public class PublishBBSActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PublishBBSActivity target;
  /**
   * Each mView_ field holds a clickable view so that unbind can remove its listener. Only views
   * with a click handler get one of these fields.
   */
  private View mView_bbs_look;
  private View mView_iv_title_left;
  private View mView_tv_bbs_composing_text;
  private View mView_bbs_sel_composing;
  private View mView_tv_bbs_add_text;
  private View mView_bbs_sel_sort;
  private View mView_btn_publish;

  @UiThread
  public PublishBBSActivity_ViewBinding(PublishBBSActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishBBSActivity_ViewBinding(final PublishBBSActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, so a layout change that
    // drops one of these ids fails at bind time rather than later. bbs_look is kept as a plain
    // View with no cast.
    view = Utils.findRequiredView(source, R.id.bbs_look, "field 'llLook' and method 'onViewClick'");
    target.llLook = view;
    mView_bbs_look = view;
    // DebouncingOnClickListener drops quick repeat clicks. Every clickable view here routes to the
    // same onViewClick(View).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onViewClick'");
    target.btnPublish = Utils.castView(view, R.id.btn_publish, "field 'btnPublish'", Button.class);
    mView_btn_publish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bbs_add_text, "field 'tvBbsAddText' and method 'onViewClick'");
    target.tvBbsAddText = Utils.castView(view, R.id.tv_bbs_add_text, "field 'tvBbsAddText'", TextView.class);
    mView_tv_bbs_add_text = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The view with id tv_bbs_composing_text fills the field tvBbsAddImg.
    view = Utils.findRequiredView(source, R.id.tv_bbs_composing_text, "field 'tvBbsAddImg' and method 'onViewClick'");
    target.tvBbsAddImg = Utils.castView(view, R.id.tv_bbs_composing_text, "field 'tvBbsAddImg'", TextView.class);
    mView_tv_bbs_composing_text = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bbs_sel_sort, "field 'bbsSelSort' and method 'onViewClick'");
    target.bbsSelSort = Utils.castView(view, R.id.bbs_sel_sort, "field 'bbsSelSort'", ConstraintLayout.class);
    mView_bbs_sel_sort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // These views are only bound to fields and get no click handler.
    target.etBbsTitle = Utils.findRequiredViewAsType(source, R.id.et_bbs_title, "field 'etBbsTitle'", EditText.class);
    target.tvBbsBarType = Utils.findRequiredViewAsType(source, R.id.tv_bbs_bar_type, "field 'tvBbsBarType'", TextView.class);
    target.bbsScrollView = Utils.findRequiredViewAsType(source, R.id.bbs_scrollView, "field 'bbsScrollView'", NestedScrollView.class);
    target.tvLook = Utils.findRequiredViewAsType(source, R.id.tv_look_desc, "field 'tvLook'", TextView.class);
    target.mRvPublish = Utils.findRequiredViewAsType(source, R.id.rv_publish_content, "field 'mRvPublish'", RecyclerView.class);
    target.swComment = Utils.findRequiredViewAsType(source, R.id.sw_no_comment, "field 'swComment'", SwitchButton.class);
    target.rgComposing = Utils.findRequiredViewAsType(source, R.id.rg_composing, "field 'rgComposing'", RadioGroup.class);
    target.tvSelComposing = Utils.findRequiredViewAsType(source, R.id.tv_sel_composing, "field 'tvSelComposing'", TextView.class);
    target.tvSelSort = Utils.findRequiredViewAsType(source, R.id.tv_sel_sort, "field 'tvSelSort'", TextView.class);
    target.swComposing = Utils.findRequiredViewAsType(source, R.id.sw_composing, "field 'swComposing'", SwitchButton.class);
    target.rbLeftImg = Utils.findRequiredViewAsType(source, R.id.rb_left_img, "field 'rbLeftImg'", RadioButton.class);
    target.rbRightImg = Utils.findRequiredViewAsType(source, R.id.rb_right_img, "field 'rbRightImg'", RadioButton.class);
    target.rbBottomImg = Utils.findRequiredViewAsType(source, R.id.rb_bottom_img, "field 'rbBottomImg'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClick'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", SkinImageView.class);
    mView_iv_title_left = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", SkinTextView.class);
    // bbs_sel_composing has a click handler but no field in the activity, so it is kept only in
    // mView_bbs_sel_composing.
    view = Utils.findRequiredView(source, R.id.bbs_sel_composing, "method 'onViewClick'");
    mView_bbs_sel_composing = view;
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
    PublishBBSActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared first, then the listeners on the stored views are
    // removed, and those stored references are dropped as well.
    target.llLook = null;
    target.btnPublish = null;
    target.tvBbsAddText = null;
    target.tvBbsAddImg = null;
    target.bbsSelSort = null;
    target.etBbsTitle = null;
    target.tvBbsBarType = null;
    target.bbsScrollView = null;
    target.tvLook = null;
    target.mRvPublish = null;
    target.swComment = null;
    target.rgComposing = null;
    target.tvSelComposing = null;
    target.tvSelSort = null;
    target.swComposing = null;
    target.rbLeftImg = null;
    target.rbRightImg = null;
    target.rbBottomImg = null;
    target.ivTitleLeft = null;
    target.tvTitle = null;

    mView_bbs_look.setOnClickListener(null);
    mView_bbs_look = null;
    mView_iv_title_left.setOnClickListener(null);
    mView_iv_title_left = null;
    mView_tv_bbs_composing_text.setOnClickListener(null);
    mView_tv_bbs_composing_text = null;
    mView_bbs_sel_composing.setOnClickListener(null);
    mView_bbs_sel_composing = null;
    mView_tv_bbs_add_text.setOnClickListener(null);
    mView_tv_bbs_add_text = null;
    mView_bbs_sel_sort.setOnClickListener(null);
    mView_bbs_sel_sort = null;
    mView_btn_publish.setOnClickListener(null);
    mView_btn_publish = null;
  }
}
