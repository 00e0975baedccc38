/*
 * Connects NewUserProfileActivity to its layout. The constructor looks up each required view by
 * id, stores it in the activity's fields, and attaches a click listener that forwards to the
 * activity's single onViewClick handler. The binding keeps its own reference to every view that
 * got a listener, and unbind uses those references to detach the listeners and null out the
 * activity fields. Construction must run on the UI thread after the activity's content view is
 * set. Unbind may run only once per instance; a second call throws.
 */
package com.dradenex.TV.ui.circle;

import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.lihang.ShadowLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;

/**
 * Holds the bound activity plus one reference per clickable view. The activity fields alone are
 * not enough, because five clickable views have no activity field at all and unbind needs every
 * one of them to clear its listener.
 */
public class NewUserProfileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses its null state to detect a repeated call.
   */
  private NewUserProfileActivity target;

  /**
   * Kept only so unbind can remove the listener. This and the other View fields below are assigned
   * once in the constructor and set back to null in unbind.
   */
  private View userIdView;

  private View titleWorksView;

  private View titlePublishesView;

  private View titleAccectInfoView;

  private View titleActionView;

  private View btnFollowView;

  private View btnMessageView;

  private View titleCircleView;

  private View userAvatarView;

  private View btnBackView;

  private View btnMoreView;

  private View appBarLayoutView;

  private View btnMallView;

  private View checkBoxAllView;

  private View relayTvView;

  private View delTvView;

  private View saveTvView;

  private View moreTvView;

  private View checkMoreAllView;

  /**
   * Binds against the window's decor view, so each id below must be found somewhere in the
   * activity's whole view tree. If the content view has not been set yet, the ids are not found
   * and the lookups throw.
   */
  @UiThread
  public NewUserProfileActivity_ViewBinding(NewUserProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order written and stop at the first failure. A missing id or a view of the
   * wrong class throws IllegalStateException with the quoted field or method description in its
   * message; earlier fields stay assigned and later ones are left untouched.
   */
  @UiThread
  public NewUserProfileActivity_ViewBinding(final NewUserProfileActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, so the same found instance is both cast into the activity
    // field and kept for unbind.
    View view;
    // Finds the view and casts it in one step; used for views that need only a field and no
    // listener.
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mTvUserName'", TextView.class);
    target.mTvNameInBar = Utils.findRequiredViewAsType(source, R.id.user_name_in_bar, "field 'mTvNameInBar'", TextView.class);
    target.mTvUserProfile = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'mTvUserProfile'", TextView.class);
    target.mTvUserFollow = Utils.findRequiredViewAsType(source, R.id.user_follow, "field 'mTvUserFollow'", TextView.class);
    target.mTvUserFans = Utils.findRequiredViewAsType(source, R.id.user_fans, "field 'mTvUserFans'", TextView.class);
    target.mTvUserThumbs = Utils.findRequiredViewAsType(source, R.id.user_thumbs, "field 'mTvUserThumbs'", TextView.class);
    target.mIvUserGender = Utils.findRequiredViewAsType(source, R.id.user_gender, "field 'mIvUserGender'", ImageView.class);
    // Clickable views take two steps. First an untyped lookup, whose description names both the
    // field and onViewClick for the error message, then a checked cast to the field's type.
    view = Utils.findRequiredView(source, R.id.user_id, "field 'mTvUserId' and method 'onViewClick'");
    target.mTvUserId = Utils.castView(view, R.id.user_id, "field 'mTvUserId'", TextView.class);
    userIdView = view;
    // Clicks are debounced across all of these listeners. After one click, any click on any bound
    // view is ignored until a re-enable message posted to the main thread has run. The clicked
    // view is then passed to onViewClick, which must tell the sources apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTvUserCity = Utils.findRequiredViewAsType(source, R.id.user_city, "field 'mTvUserCity'", TextView.class);
    target.mTvUserGroupStatus = Utils.findRequiredViewAsType(source, R.id.user_group_status, "field 'mTvUserGroupStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_works, "field 'mTitleWorks' and method 'onViewClick'");
    target.mTitleWorks = Utils.castView(view, R.id.title_works, "field 'mTitleWorks'", TextView.class);
    titleWorksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_publishes, "field 'mTitlePublishes' and method 'onViewClick'");
    target.mTitlePublishes = Utils.castView(view, R.id.title_publishes, "field 'mTitlePublishes'", TextView.class);
    titlePublishesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_accectInfo, "field 'mTitleAccectInfo' and method 'onViewClick'");
    target.mTitleAccectInfo = Utils.castView(view, R.id.title_accectInfo, "field 'mTitleAccectInfo'", TextView.class);
    titleAccectInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_action, "field 'mTitleAction' and method 'onViewClick'");
    target.mTitleAction = Utils.castView(view, R.id.title_action, "field 'mTitleAction'", TextView.class);
    titleActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTextFollow = Utils.findRequiredViewAsType(source, R.id.text_follow, "field 'mTextFollow'", TextView.class);
    target.mTextMessage = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'mTextMessage'", TextView.class);
    // Divider views are bound as plain View, so no cast is done and any view class at these ids is
    // accepted.
    target.mLineWorks = Utils.findRequiredView(source, R.id.v_works, "field 'mLineWorks'");
    target.mLineAction = Utils.findRequiredView(source, R.id.v_action, "field 'mLineAction'");
    target.mLineAccectInfo = Utils.findRequiredView(source, R.id.v_accectInfo, "field 'mLineAccectInfo'");
    target.mLinePublishes = Utils.findRequiredView(source, R.id.v_publishes, "field 'mLinePublishes'");
    // The follow and message buttons are stored without a cast, so any view class at these ids is
    // accepted.
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'mBtnFollow' and method 'onViewClick'");
    target.mBtnFollow = view;
    btnFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_message, "field 'mBtnMessage' and method 'onViewClick'");
    target.mBtnMessage = view;
    btnMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_circle, "field 'mTitleCircle' and method 'onViewClick'");
    target.mTitleCircle = Utils.castView(view, R.id.title_circle, "field 'mTitleCircle'", TextView.class);
    titleCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mLineCircle = Utils.findRequiredView(source, R.id.v_circle, "field 'mLineCircle'");
    // The avatar must be a RoundedImageView in the layout; a plain ImageView at this id fails the
    // cast.
    view = Utils.findRequiredView(source, R.id.user_avatar, "field 'mIvUserAvatar' and method 'onViewClick'");
    target.mIvUserAvatar = Utils.castView(view, R.id.user_avatar, "field 'mIvUserAvatar'", RoundedImageView.class);
    userAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClick'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'mBtnMore' and method 'onViewClick'");
    target.mBtnMore = Utils.castView(view, R.id.btn_more, "field 'mBtnMore'", ImageView.class);
    btnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // The app bar layout itself gets a listener too, so taps on the app bar that its children do
    // not handle reach onViewClick.
    view = Utils.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout' and method 'onViewClick'");
    target.mAppBarLayout = Utils.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    appBarLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.indicator_layout, "field 'mIndicatorLayout'", ConstraintLayout.class);
    target.mBtnsRoot = Utils.findRequiredViewAsType(source, R.id.btns_root, "field 'mBtnsRoot'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_profile_mall, "field 'mBtnMall' and method 'onViewClick'");
    target.mBtnMall = Utils.castView(view, R.id.iv_profile_mall, "field 'mBtnMall'", ImageView.class);
    btnMallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mCheckMore = Utils.findRequiredViewAsType(source, R.id.checkMore_ll, "field 'mCheckMore'", ShadowLayout.class);
    // The checkbox gets an OnClickListener rather than a change listener. So onViewClick runs when
    // the user taps it, but not when its checked state is set from code.
    view = Utils.findRequiredView(source, R.id.protocol_cb, "field 'mCheckBoxAll' and method 'onViewClick'");
    target.mCheckBoxAll = Utils.castView(view, R.id.protocol_cb, "field 'mCheckBoxAll'", CheckBox.class);
    checkBoxAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The ViewStub is stored uninflated. Once it is inflated, the stub is removed from the
    // hierarchy, so this field then no longer points at a view in the layout.
    target.commentViewStub = Utils.findRequiredViewAsType(source, R.id.comment_view_stub, "field 'commentViewStub'", ViewStub.class);
    // This view and the next four get a listener but no activity field, so the binding's own
    // reference is the only handle unbind has to detach them.
    view = Utils.findRequiredView(source, R.id.relay_tv, "method 'onViewClick'");
    relayTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.del_tv, "method 'onViewClick'");
    delTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_tv, "method 'onViewClick'");
    saveTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_tv, "method 'onViewClick'");
    moreTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_more_all, "method 'onViewClick'");
    checkMoreAllView = view;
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
    NewUserProfileActivity target = this.target;
    // A second call finds target null and throws instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work, so even if a later line throws, this instance is already
    // marked as unbound.
    this.target = null;

    // Nulling the activity fields lets the views be collected while the activity object is still
    // alive. Any activity code that reads these fields after this point gets null.
    target.mTvUserName = null;
    target.mTvNameInBar = null;
    target.mTvUserProfile = null;
    target.mTvUserFollow = null;
    target.mTvUserFans = null;
    target.mTvUserThumbs = null;
    target.mIvUserGender = null;
    target.mTvUserId = null;
    target.mTvUserCity = null;
    target.mTvUserGroupStatus = null;
    target.mTitleWorks = null;
    target.mTitlePublishes = null;
    target.mTitleAccectInfo = null;
    target.mTitleAction = null;
    target.mTextFollow = null;
    target.mTextMessage = null;
    target.mLineWorks = null;
    target.mLineAction = null;
    target.mLineAccectInfo = null;
    target.mLinePublishes = null;
    target.mBtnFollow = null;
    target.mBtnMessage = null;
    target.mTitleCircle = null;
    target.mLineCircle = null;
    target.mIvUserAvatar = null;
    target.mBtnBack = null;
    target.mBtnMore = null;
    target.mToolbar = null;
    target.mViewPager = null;
    target.mAppBarLayout = null;
    target.mIndicatorLayout = null;
    target.mBtnsRoot = null;
    target.mBtnMall = null;
    target.mCheckMore = null;
    target.mCheckBoxAll = null;
    target.commentViewStub = null;

    // Removing each listener drops the anonymous class that captured the activity, so views that
    // outlive this binding no longer keep the activity reachable. Each View field is then nulled
    // as well.
    userIdView.setOnClickListener(null);
    userIdView = null;
    titleWorksView.setOnClickListener(null);
    titleWorksView = null;
    titlePublishesView.setOnClickListener(null);
    titlePublishesView = null;
    titleAccectInfoView.setOnClickListener(null);
    titleAccectInfoView = null;
    titleActionView.setOnClickListener(null);
    titleActionView = null;
    btnFollowView.setOnClickListener(null);
    btnFollowView = null;
    btnMessageView.setOnClickListener(null);
    btnMessageView = null;
    titleCircleView.setOnClickListener(null);
    titleCircleView = null;
    userAvatarView.setOnClickListener(null);
    userAvatarView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
    appBarLayoutView.setOnClickListener(null);
    appBarLayoutView = null;
    btnMallView.setOnClickListener(null);
    btnMallView = null;
    checkBoxAllView.setOnClickListener(null);
    checkBoxAllView = null;
    relayTvView.setOnClickListener(null);
    relayTvView = null;
    delTvView.setOnClickListener(null);
    delTvView = null;
    saveTvView.setOnClickListener(null);
    saveTvView = null;
    moreTvView.setOnClickListener(null);
    moreTvView = null;
    checkMoreAllView.setOnClickListener(null);
    checkMoreAllView = null;
  }
}
