/*
 * Binds NeedsDetailActivity's views. The one-argument constructor uses the window's decor view as
 * the root. The two-argument one looks up each required view and stores the typed ones in the
 * activity's fields. It also gives eight views a debouncing click listener forwarding to
 * target.onViewClick. The clickable views are kept in private fields too, so unbind can remove
 * their listeners after nulling the activity fields; unbind must run once, since a second call
 * throws.
 */
package com.dradenex.TV.fragment;

import android.view.View;
import android.widget.LinearLayout;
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

import de.hdodenhof.circleimageview.CircleImageView;

public class NeedsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null tells unbind the bindings are already gone.
   */
  private NeedsDetailActivity target;

  /**
   * Same view as mUserAvatar, held here because unbind nulls that field before detaching
   * listeners.
   */
  private View userAvatarClickView;

  private View userNameClickView;

  private View publishTimeClickView;

  private View thumbTextClickView;

  private View collectionClickView;

  /**
   * The comment, transmit and save views have no activity field, so these references are the only
   * way unbind reaches them.
   */
  private View commentClickView;

  private View transmitClickView;

  private View saveClickView;

  @UiThread
  public NeedsDetailActivity_ViewBinding(NeedsDetailActivity target) {
    // The decor view spans the whole window, so this must be called after the activity's content
    // view is set, or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NeedsDetailActivity_ViewBinding(final NeedsDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.title_radio_group, "field 'mRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.user_avatar, "field 'mUserAvatar' and method 'onViewClick'");
    target.mUserAvatar = Utils.castView(view, R.id.user_avatar, "field 'mUserAvatar'", CircleImageView.class);
    userAvatarClickView = view;
    // A debounced listener ignores a click arriving before the previous debounced click's
    // re-enable has run on the main thread, so fast repeat taps reach onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call one handler and pass the clicked view, which is the only thing
        // telling the handler which control fired.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name, "field 'mTvUserName' and method 'onViewClick'");
    target.mTvUserName = Utils.castView(view, R.id.user_name, "field 'mTvUserName'", TextView.class);
    userNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_time, "field 'mTvTime' and method 'onViewClick'");
    target.mTvTime = Utils.castView(view, R.id.publish_time, "field 'mTvTime'", TextView.class);
    publishTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTvPublishContent = Utils.findRequiredViewAsType(source, R.id.content_desc, "field 'mTvPublishContent'", TextView.class);
    // The view at rv_images is cast to LinearLayout, so the layout must declare a LinearLayout or
    // a subclass there.
    target.mImagesContainer = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'mImagesContainer'", LinearLayout.class);
    target.mCountDetail = Utils.findRequiredViewAsType(source, R.id.count_detail, "field 'mCountDetail'", TextView.class);
    target.mCountReplay = Utils.findRequiredViewAsType(source, R.id.reply_tv, "field 'mCountReplay'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_comm, "field 'mRecyclerView'", RecyclerView.class);
    // Like the avatar, name and time views, the thumb and collection texts are both stored fields
    // and click targets.
    view = Utils.findRequiredView(source, R.id.thumb_text, "field 'mBtnThumb' and method 'onViewClick'");
    target.mBtnThumb = Utils.castView(view, R.id.thumb_text, "field 'mBtnThumb'", TextView.class);
    thumbTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_collection, "field 'mBtnCollection' and method 'onViewClick'");
    target.mBtnCollection = Utils.castView(view, R.id.btn_collection, "field 'mBtnCollection'", TextView.class);
    collectionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mSaveCount = Utils.findRequiredViewAsType(source, R.id.tv_save_count, "field 'mSaveCount'", TextView.class);
    target.mForwardCount = Utils.findRequiredViewAsType(source, R.id.tv_transmit_count, "field 'mForwardCount'", TextView.class);
    target.mResourceProvide = Utils.findRequiredViewAsType(source, R.id.rb_resource_provide, "field 'mResourceProvide'", RadioButton.class);
    target.mResourceNeed = Utils.findRequiredViewAsType(source, R.id.rb_resource_need, "field 'mResourceNeed'", RadioButton.class);
    target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", SkinImageView.class);
    // Bound without a cast, so any view type at these two ids is accepted.
    target.mRadioLine = Utils.findRequiredView(source, R.id.radio_line, "field 'mRadioLine'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // The remaining three ids are bound only for clicks; each reference is saved before its
    // listener is attached so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.comment_tv, "method 'onViewClick'");
    commentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_transmit, "method 'onViewClick'");
    transmitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClick'");
    saveClickView = view;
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
    // Read into a local first so the activity fields can still be cleared after this.target is
    // nulled.
    NeedsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases the views, and the listeners are then removed so they
    // stop referencing the activity.
    target.mRadioGroup = null;
    target.mUserAvatar = null;
    target.mTvUserName = null;
    target.mTvTime = null;
    target.mTvPublishContent = null;
    target.mImagesContainer = null;
    target.mCountDetail = null;
    target.mCountReplay = null;
    target.mRecyclerView = null;
    target.mBtnThumb = null;
    target.mBtnCollection = null;
    target.mSaveCount = null;
    target.mForwardCount = null;
    target.mResourceProvide = null;
    target.mResourceNeed = null;
    target.ivTitleLeft = null;
    target.mRadioLine = null;
    target.line = null;

    // These private fields are all non-null here because the constructor either assigned each one
    // or threw before returning.
    userAvatarClickView.setOnClickListener(null);
    userAvatarClickView = null;
    userNameClickView.setOnClickListener(null);
    userNameClickView = null;
    publishTimeClickView.setOnClickListener(null);
    publishTimeClickView = null;
    thumbTextClickView.setOnClickListener(null);
    thumbTextClickView = null;
    collectionClickView.setOnClickListener(null);
    collectionClickView = null;
    commentClickView.setOnClickListener(null);
    commentClickView = null;
    transmitClickView.setOnClickListener(null);
    transmitClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
  }
}
