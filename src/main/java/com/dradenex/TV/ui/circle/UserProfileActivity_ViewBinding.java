/*
 * Looks up every view of the user profile screen by layout id, stores each into the activity's
 * fields and routes clicks on 21 of them to the activity's single onViewClick. The constructor
 * does all lookups in one pass, so every id must already exist in the inflated layout when it
 * runs. unbind reverses it by nulling those activity fields and detaching each listener. The view_
 * fields exist only so that unbind can reach the clicked views again, including the ones that have
 * no activity field.
 */
package com.dradenex.TV.ui.circle;

import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.lihang.ShadowLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

/**
 * Butter Knife binding for UserProfileActivity: each view is required; a missing id or another view type throws
 * at bind time. Clicks go to onViewClick.
 */
public class UserProfileActivity_ViewBinding implements Unbinder {
  /**
   * Activity the views are written into; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private UserProfileActivity target;

  /**
   * Each view_ field holds a view that got a click listener in the constructor; nothing but unbind
   * reads them.
   */
  private View view_btn_back;
  private View view_btn_more;
  private View view_user_avatar;
  private View view_title_publishes;
  private View view_title_works;
  private View view_title_accectInfo;
  private View view_title_action;
  private View view_title_circle;
  private View view_user_follow;
  private View view_user_fans;
  private View view_user_group_status;
  private View view_user_id;
  private View view_btn_message;
  private View view_btn_follow;
  private View view_protocol_cb;
  private View view_iv_profile_mall;
  /**
   * From check_more_all down, the views are bound only for clicks and have no matching field in
   * the activity.
   */
  private View view_check_more_all;
  private View view_relay_tv;
  private View view_more_tv;
  private View view_del_tv;
  private View view_save_tv;

  /**
   * Uses the window's decor view as the search root, so ids are found anywhere in the activity's
   * content; it must run after setContentView, or the first required lookup throws.
   */
  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in a fixed order. A missing id throws IllegalStateException, and so does a view of the
   * wrong class, each with a message built from the quoted field or method description. Fields
   * assigned before the failing lookup stay set on the activity.
   */
  @UiThread
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view across the lookup, the cast and the
    // listener setup.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvNameInBar = Utils.findRequiredViewAsType(source, R.id.user_name_in_bar, "field 'mTvNameInBar'", TextView.class);
    target.mIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.indicator_layout, "field 'mIndicatorLayout'", ConstraintLayout.class);
    // Clickable views that also have a field are found untyped first, so the same View object can
    // be kept for unbinding, and are then cast to the field's type.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClick'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    view_btn_back = view;
    // Butter Knife's debouncing listener shares one enabled flag across all its instances and
    // re-enables it with a post to the main thread, so a second click on any bound view within the
    // same frame is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards the clicked view unchanged to the same onViewClick, so the
        // view's id is the only thing that tells the clicks apart.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'mBtnMore' and method 'onViewClick'");
    target.mBtnMore = Utils.castView(view, R.id.btn_more, "field 'mBtnMore'", ImageView.class);
    view_btn_more = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The avatar is typed as RoundedImageView; a plain ImageView at user_avatar in the layout
    // would fail the cast.
    view = Utils.findRequiredView(source, R.id.user_avatar, "field 'mIvUserAvatar' and method 'onViewClick'");
    target.mIvUserAvatar = Utils.castView(view, R.id.user_avatar, "field 'mIvUserAvatar'", RoundedImageView.class);
    view_user_avatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Display-only text and image views use findRequiredViewAsType, which does the lookup and the
    // cast in one call and sets no listener.
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mTvUserName'", TextView.class);
    target.mIvUserGender = Utils.findRequiredViewAsType(source, R.id.user_gender, "field 'mIvUserGender'", ImageView.class);
    target.mTvUserProfile = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'mTvUserProfile'", TextView.class);
    // The id text takes clicks, unlike the name, gender, profile and city views around it.
    view = Utils.findRequiredView(source, R.id.user_id, "field 'mTvUserId' and method 'onViewClick'");
    target.mTvUserId = Utils.castView(view, R.id.user_id, "field 'mTvUserId'", TextView.class);
    view_user_id = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTvUserCity = Utils.findRequiredViewAsType(source, R.id.user_city, "field 'mTvUserCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_follow, "field 'mTvUserFollow' and method 'onViewClick'");
    target.mTvUserFollow = Utils.castView(view, R.id.user_follow, "field 'mTvUserFollow'", TextView.class);
    view_user_follow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_fans, "field 'mTvUserFans' and method 'onViewClick'");
    target.mTvUserFans = Utils.castView(view, R.id.user_fans, "field 'mTvUserFans'", TextView.class);
    view_user_fans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // user_thumbs is display-only, while the follow and fans counts just above take clicks.
    target.mTvUserThumbs = Utils.findRequiredViewAsType(source, R.id.user_thumbs, "field 'mTvUserThumbs'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_group_status, "field 'mTvUserGroupStatus' and method 'onViewClick'");
    target.mTvUserGroupStatus = Utils.castView(view, R.id.user_group_status, "field 'mTvUserGroupStatus'", TextView.class);
    view_user_group_status = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Each tab title gets a click listener and is followed by its v_ view, which gets none. The
    // pairs are publishes, works, accectInfo, action and circle.
    view = Utils.findRequiredView(source, R.id.title_publishes, "field 'mTitlePublishes' and method 'onViewClick'");
    target.mTitlePublishes = Utils.castView(view, R.id.title_publishes, "field 'mTitlePublishes'", TextView.class);
    view_title_publishes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Typed as plain View, so any view class at v_publishes is accepted.
    target.mLinePublishes = Utils.findRequiredViewAsType(source, R.id.v_publishes, "field 'mLinePublishes'", View.class);
    view = Utils.findRequiredView(source, R.id.title_works, "field 'mTitleWorks' and method 'onViewClick'");
    target.mTitleWorks = Utils.castView(view, R.id.title_works, "field 'mTitleWorks'", TextView.class);
    view_title_works = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mLineWorks = Utils.findRequiredViewAsType(source, R.id.v_works, "field 'mLineWorks'", View.class);
    view = Utils.findRequiredView(source, R.id.title_accectInfo, "field 'mTitleAccectInfo' and method 'onViewClick'");
    target.mTitleAccectInfo = Utils.castView(view, R.id.title_accectInfo, "field 'mTitleAccectInfo'", TextView.class);
    view_title_accectInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mLineAccectInfo = Utils.findRequiredViewAsType(source, R.id.v_accectInfo, "field 'mLineAccectInfo'", View.class);
    view = Utils.findRequiredView(source, R.id.title_action, "field 'mTitleAction' and method 'onViewClick'");
    target.mTitleAction = Utils.castView(view, R.id.title_action, "field 'mTitleAction'", TextView.class);
    view_title_action = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mLineAction = Utils.findRequiredViewAsType(source, R.id.v_action, "field 'mLineAction'", View.class);
    view = Utils.findRequiredView(source, R.id.title_circle, "field 'mTitleCircle' and method 'onViewClick'");
    target.mTitleCircle = Utils.castView(view, R.id.title_circle, "field 'mTitleCircle'", TextView.class);
    view_title_circle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mLineCircle = Utils.findRequiredViewAsType(source, R.id.v_circle, "field 'mLineCircle'", View.class);
    // Message and follow each bind a text view and a separate btn_ view; only the btn_ view takes
    // clicks, not the text.
    target.mTextMessage = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'mTextMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_message, "field 'mBtnMessage' and method 'onViewClick'");
    // Cast to View, so btn_message may be any container or widget.
    target.mBtnMessage = Utils.castView(view, R.id.btn_message, "field 'mBtnMessage'", View.class);
    view_btn_message = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTextFollow = Utils.findRequiredViewAsType(source, R.id.text_follow, "field 'mTextFollow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'mBtnFollow' and method 'onViewClick'");
    target.mBtnFollow = Utils.castView(view, R.id.btn_follow, "field 'mBtnFollow'", View.class);
    view_btn_follow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The pager, the app bar and the button root are bound for the activity's own use and take no
    // clicks here.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mBtnsRoot = Utils.findRequiredViewAsType(source, R.id.btns_root, "field 'mBtnsRoot'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_profile_mall, "field 'mBtnMall' and method 'onViewClick'");
    target.mBtnMall = Utils.castView(view, R.id.iv_profile_mall, "field 'mBtnMall'", ImageView.class);
    view_iv_profile_mall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // mCheckMore is a ShadowLayout from com.lihang; the layout must use that class at
    // checkMore_ll, or the cast throws.
    target.mCheckMore = Utils.findRequiredViewAsType(source, R.id.checkMore_ll, "field 'mCheckMore'", ShadowLayout.class);
    // A CheckBox toggles its checked state before it calls its click listener, so onViewClick sees
    // the new state of mCheckBoxAll.
    view = Utils.findRequiredView(source, R.id.protocol_cb, "field 'mCheckBoxAll' and method 'onViewClick'");
    target.mCheckBoxAll = Utils.castView(view, R.id.protocol_cb, "field 'mCheckBoxAll'", CheckBox.class);
    view_protocol_cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // A ViewStub removes itself from the hierarchy once inflated, so this lookup succeeds only
    // while comment_view_stub has not been inflated yet.
    target.commentViewStub = Utils.findRequiredViewAsType(source, R.id.comment_view_stub, "field 'commentViewStub'", ViewStub.class);
    // The description names only the method because check_more_all has no activity field; the view
    // is kept only in view_check_more_all.
    view = Utils.findRequiredView(source, R.id.check_more_all, "method 'onViewClick'");
    view_check_more_all = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relay_tv, "method 'onViewClick'");
    view_relay_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_tv, "method 'onViewClick'");
    view_more_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.del_tv, "method 'onViewClick'");
    view_del_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_tv, "method 'onViewClick'");
    view_save_tv = view;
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
    // Reads target into a local before clearing the field, so the rest of the method still works
    // on the activity while a repeated call sees null.
    UserProfileActivity target = this.target;
    // A second unbind fails here, before it can reach view_ fields that the first call already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field the constructor set, so the activity no longer holds the inflated
    // views.
    target.mToolbar = null;
    target.mTvNameInBar = null;
    target.mIndicatorLayout = null;
    target.mBtnBack = null;
    target.mBtnMore = null;
    target.mIvUserAvatar = null;
    target.mTvUserName = null;
    target.mIvUserGender = null;
    target.mTvUserProfile = null;
    target.mTvUserId = null;
    target.mTvUserCity = null;
    target.mTvUserFollow = null;
    target.mTvUserFans = null;
    target.mTvUserThumbs = null;
    target.mTvUserGroupStatus = null;
    target.mTitlePublishes = null;
    target.mLinePublishes = null;
    target.mTitleWorks = null;
    target.mLineWorks = null;
    target.mTitleAccectInfo = null;
    target.mLineAccectInfo = null;
    target.mTitleAction = null;
    target.mLineAction = null;
    target.mTitleCircle = null;
    target.mLineCircle = null;
    target.mTextMessage = null;
    target.mBtnMessage = null;
    target.mTextFollow = null;
    target.mBtnFollow = null;
    target.mViewPager = null;
    target.mAppBarLayout = null;
    target.mBtnsRoot = null;
    target.mBtnMall = null;
    target.mCheckMore = null;
    target.mCheckBoxAll = null;
    target.commentViewStub = null;

    // Removing each listener drops the anonymous class that captured target, so the views no
    // longer keep the activity reachable; the view_ reference is then cleared as well.
    view_btn_back.setOnClickListener(null);
    view_btn_back = null;
    view_btn_more.setOnClickListener(null);
    view_btn_more = null;
    view_user_avatar.setOnClickListener(null);
    view_user_avatar = null;
    view_title_publishes.setOnClickListener(null);
    view_title_publishes = null;
    view_title_works.setOnClickListener(null);
    view_title_works = null;
    view_title_accectInfo.setOnClickListener(null);
    view_title_accectInfo = null;
    view_title_action.setOnClickListener(null);
    view_title_action = null;
    view_title_circle.setOnClickListener(null);
    view_title_circle = null;
    view_user_follow.setOnClickListener(null);
    view_user_follow = null;
    view_user_fans.setOnClickListener(null);
    view_user_fans = null;
    view_user_group_status.setOnClickListener(null);
    view_user_group_status = null;
    view_user_id.setOnClickListener(null);
    view_user_id = null;
    view_btn_message.setOnClickListener(null);
    view_btn_message = null;
    view_btn_follow.setOnClickListener(null);
    view_btn_follow = null;
    view_protocol_cb.setOnClickListener(null);
    view_protocol_cb = null;
    view_iv_profile_mall.setOnClickListener(null);
    view_iv_profile_mall = null;
    view_check_more_all.setOnClickListener(null);
    view_check_more_all = null;
    view_relay_tv.setOnClickListener(null);
    view_relay_tv = null;
    view_more_tv.setOnClickListener(null);
    view_more_tv = null;
    view_del_tv.setOnClickListener(null);
    view_del_tv = null;
    view_save_tv.setOnClickListener(null);
    view_save_tv = null;
  }
}
