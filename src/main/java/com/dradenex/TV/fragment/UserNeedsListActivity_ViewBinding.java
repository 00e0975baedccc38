/*
 * Connects UserNeedsListActivity's annotated view fields to views found by id, and routes clicks
 * on the title-right button and the card link to its onClick. unbind later clears those fields and
 * listeners.
 */
package com.dradenex.TV.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class UserNeedsListActivity_ViewBinding implements Unbinder {
  private UserNeedsListActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View ivTitleRightView;

  private View itemCardView;

  @UiThread
  public UserNeedsListActivity_ViewBinding(UserNeedsListActivity target) {
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserNeedsListActivity_ViewBinding(final UserNeedsListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is of another type; the
    // quoted text names the field in that error.
    target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", SkinImageView.class);
    target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.iv_title_center, "field 'tvTitleCenter'", SkinTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_title_right, "field 'ivTitleRight' and method 'onClick'");
    target.ivTitleRight = Utils.castView(view, R.id.iv_title_right, "field 'ivTitleRight'", SkinImageView.class);
    ivTitleRightView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession before calling
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRbProvide = Utils.findRequiredViewAsType(source, R.id.rb_resource_provide, "field 'mRbProvide'", RadioButton.class);
    target.mRbNeed = Utils.findRequiredViewAsType(source, R.id.rb_resource_need, "field 'mRbNeed'", RadioButton.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.title_radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_user_resource, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'mEmptyLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.item_card, "field 'mTvItemCard' and method 'onClick'");
    target.mTvItemCard = Utils.castView(view, R.id.item_card, "field 'mTvItemCard'", TextView.class);
    itemCardView = view;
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
    UserNeedsListActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleLeft = null;
    target.tvTitleCenter = null;
    target.ivTitleRight = null;
    target.mRbProvide = null;
    target.mRbNeed = null;
    target.mRadioGroup = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mTvItemCard = null;

    // Listeners are removed so the views no longer reference the activity after unbinding.
    ivTitleRightView.setOnClickListener(null);
    ivTitleRightView = null;
    itemCardView.setOnClickListener(null);
    itemCardView = null;
  }
}
