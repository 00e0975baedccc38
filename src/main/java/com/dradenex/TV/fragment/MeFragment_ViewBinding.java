/*
 * Wires MeFragment's layout to its fields and click handling. The constructor looks up each
 * required view in the given root and casts and stores the ones the fragment keeps as fields. It
 * also attaches, to fourteen views, a debouncing click listener that forwards to
 * target.onViewClick. Every clickable view is also remembered in a private field, so that unbind,
 * which may run only once, can remove every listener after nulling every fragment field.
 */
package com.dradenex.TV.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.view.NumberShowTextView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private MeFragment target;

  /**
   * Same view as mMyAvatarImg, held separately so unbind can still detach its listener after the
   * fragment field has been nulled.
   */
  private View avatarClickView;

  private View phoneNumClickView;

  private View thumbsClickView;

  private View followedClickView;

  private View fansClickView;

  private View circleClickView;

  private View worksClickView;

  /**
   * Click-only views such as this one have no fragment field, so this reference is the only handle
   * unbind has to reach them.
   */
  private View infoClickView;

  private View myMoneyClickView;

  private View collectionClickView;

  private View qrcodeClickView;

  private View mySpaceClickView;

  private View ordersClickView;

  private View likesClickView;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message Butter Knife raises when the id is
    // absent or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mMyAvatarImg' and method 'onViewClick'");
    target.mMyAvatarImg = Utils.castView(view, R.id.iv_avatar, "field 'mMyAvatarImg'", RoundedImageView.class);
    avatarClickView = view;
    // The debouncing listener drops clicks that come in before the main thread has run its posted
    // re-enable, so a quick double tap reaches onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same handler and passes the clicked view, so onViewClick
        // has to tell the sources apart from that view.
        target.onViewClick(p0);
      }
    });
    // findRequiredViewAsType combines lookup and cast for views that take no click listener.
    target.mLatestUpdateAvatar = Utils.findRequiredViewAsType(source, R.id.iv_latest_avatar, "field 'mLatestUpdateAvatar'", RoundedImageView.class);
    target.mNickNameTv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'mNickNameTv'", TextView.class);
    target.mTvIntro = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'mTvIntro'", TextView.class);
    view = Utils.findRequiredView(source, R.id.phone_number_tv, "field 'mPhoneNumTv' and method 'onViewClick'");
    target.mPhoneNumTv = Utils.castView(view, R.id.phone_number_tv, "field 'mPhoneNumTv'", TextView.class);
    phoneNumClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_thumbs, "field 'mTvMyThumbCount' and method 'onViewClick'");
    // The cast targets the app's NumberShowTextView, so the layout must declare that class for
    // this id or binding fails with an error naming mTvMyThumbCount.
    target.mTvMyThumbCount = Utils.castView(view, R.id.tv_my_thumbs, "field 'mTvMyThumbCount'", NumberShowTextView.class);
    thumbsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_followed, "field 'mTvMyFollowCount' and method 'onViewClick'");
    target.mTvMyFollowCount = Utils.castView(view, R.id.tv_my_followed, "field 'mTvMyFollowCount'", NumberShowTextView.class);
    followedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_fans, "field 'mTvMyFansCount' and method 'onViewClick'");
    target.mTvMyFansCount = Utils.castView(view, R.id.tv_my_fans, "field 'mTvMyFansCount'", NumberShowTextView.class);
    fansClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_circle, "field 'mTvMyPublishes' and method 'onViewClick'");
    target.mTvMyPublishes = Utils.castView(view, R.id.tv_my_circle, "field 'mTvMyPublishes'", NumberShowTextView.class);
    circleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_works, "field 'mTvMyWorksCount' and method 'onViewClick'");
    target.mTvMyWorksCount = Utils.castView(view, R.id.tv_my_works, "field 'mTvMyWorksCount'", NumberShowTextView.class);
    worksClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    // Kept as a plain View with no cast, so any view type at that id is accepted.
    target.mFlagUnread = Utils.findRequiredView(source, R.id.unread_flag, "field 'mFlagUnread'");
    // From here on views are bound only for clicks; the shared local is reused and its reference
    // stored before the listener is set.
    view = Utils.findRequiredView(source, R.id.info_rl, "method 'onViewClick'");
    infoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_money, "method 'onViewClick'");
    myMoneyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_collection, "method 'onViewClick'");
    collectionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_qrcode, "method 'onViewClick'");
    qrcodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_space, "method 'onViewClick'");
    mySpaceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_orders, "method 'onViewClick'");
    ordersClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_likes, "method 'onViewClick'");
    likesClickView = view;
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
    // Copied to a local before this.target is cleared so the fragment fields can still be reached
    // below.
    MeFragment target = this.target;
    // A second call finds target null and throws, so the cleanup runs once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops it from holding the old hierarchy once those views
    // are gone.
    target.mMyAvatarImg = null;
    target.mLatestUpdateAvatar = null;
    target.mNickNameTv = null;
    target.mTvIntro = null;
    target.mPhoneNumTv = null;
    target.mTvMyThumbCount = null;
    target.mTvMyFollowCount = null;
    target.mTvMyFansCount = null;
    target.mTvMyPublishes = null;
    target.mTvMyWorksCount = null;
    target.mRecyclerView = null;
    target.mFlagUnread = null;

    // Removing each listener drops the anonymous class's reference to the fragment; these fields
    // are non-null here because the constructor assigned all of them or threw.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    phoneNumClickView.setOnClickListener(null);
    phoneNumClickView = null;
    thumbsClickView.setOnClickListener(null);
    thumbsClickView = null;
    followedClickView.setOnClickListener(null);
    followedClickView = null;
    fansClickView.setOnClickListener(null);
    fansClickView = null;
    circleClickView.setOnClickListener(null);
    circleClickView = null;
    worksClickView.setOnClickListener(null);
    worksClickView = null;
    infoClickView.setOnClickListener(null);
    infoClickView = null;
    myMoneyClickView.setOnClickListener(null);
    myMoneyClickView = null;
    collectionClickView.setOnClickListener(null);
    collectionClickView = null;
    qrcodeClickView.setOnClickListener(null);
    qrcodeClickView = null;
    mySpaceClickView.setOnClickListener(null);
    mySpaceClickView = null;
    ordersClickView.setOnClickListener(null);
    ordersClickView = null;
    likesClickView.setOnClickListener(null);
    likesClickView = null;
  }
}
