/*
 * Wires a UserCardActivity's view fields to views found by id under a root view, and sends taps on
 * fifteen of those views to the activity's single onViewClick handler. The constructor looks up
 * each required view and casts it to the field's type. For clickable views it also installs a
 * debouncing click listener and keeps its own reference to the view. unbind() undoes this: it
 * nulls the activity's fields, detaches every stored listener and drops the references, and it may
 * run only once for each binding.
 */
package com.dradenex.TV.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SkinImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import me.next.tagview.TagCloudView;

public class UserCardActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; it is null afterwards, which is how unbind
   * detects a second call.
   */
  private UserCardActivity target;

  /**
   * Each reference is a view that received a click listener, kept so unbind can clear it; the five
   * copy buttons have no field on the activity, so these references are the only handle to them.
   */
  private View userNameViewRef;
  private View cardInfo1ViewRef;
  private View cardInfo2ViewRef;
  private View cardInfo3ViewRef;
  private View btnPublishViewRef;
  private View btnAddUserViewRef;
  private View btnRightViewRef;
  private View btnLeftViewRef;
  private View btnAccountCopyViewRef;
  private View imgEditNameViewRef;
  private View btnCopy5ViewRef;
  private View btnCopy4ViewRef;
  private View btnCopy3ViewRef;
  private View btnCopy2ViewRef;
  private View btnCopy1ViewRef;

  /**
   * Uses the activity's decor view as the search root, so every id must already be in the content
   * set on the activity when this runs.
   */
  @UiThread
  public UserCardActivity_ViewBinding(UserCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCardActivity_ViewBinding(final UserCardActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found first as a plain View and then cast, so the same
    // object both gets the listener and is stored for unbind.
    View view;
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatar'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.user_name, "field 'mUserName' and method 'onViewClick'");
    target.mUserName = Utils.castView(view, R.id.user_name, "field 'mUserName'", TextView.class);
    userNameViewRef = view;
    // The debouncing listener ignores a click while an earlier debounced click is still waiting
    // for its re-enable on the main thread, so a double tap fires once; every handler passes the
    // clicked view so onViewClick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // Display-only views get a field but no listener and no stored reference, so unbind only nulls
    // their fields.
    target.mUserTitle = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'mUserTitle'", TextView.class);
    target.mUserCompany = Utils.findRequiredViewAsType(source, R.id.user_company, "field 'mUserCompany'", TextView.class);
    target.mUserCompanyAddress = Utils.findRequiredViewAsType(source, R.id.user_company_address, "field 'mUserCompanyAddress'", TextView.class);
    target.mUserPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'mUserPhone'", TextView.class);
    target.mUserMailBox = Utils.findRequiredViewAsType(source, R.id.user_mail_box, "field 'mUserMailBox'", TextView.class);
    target.mUserWebsite = Utils.findRequiredViewAsType(source, R.id.user_website, "field 'mUserWebsite'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_info_1, "field 'mBtnInfo1' and method 'onViewClick'");
    target.mBtnInfo1 = Utils.castView(view, R.id.card_info_1, "field 'mBtnInfo1'", TextView.class);
    cardInfo1ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_info_2, "field 'mBtnInfo2' and method 'onViewClick'");
    target.mBtnInfo2 = Utils.castView(view, R.id.card_info_2, "field 'mBtnInfo2'", TextView.class);
    cardInfo2ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_info_3, "field 'mBtnInfo3' and method 'onViewClick'");
    target.mBtnInfo3 = Utils.castView(view, R.id.card_info_3, "field 'mBtnInfo3'", TextView.class);
    cardInfo3ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'mButton' and method 'onViewClick'");
    target.mButton = Utils.castView(view, R.id.btn_publish, "field 'mButton'", Button.class);
    btnPublishViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_user, "field 'mBtnAddUser' and method 'onViewClick'");
    target.mBtnAddUser = Utils.castView(view, R.id.btn_add_user, "field 'mBtnAddUser'", Button.class);
    btnAddUserViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.mTagCloudView = Utils.findRequiredViewAsType(source, R.id.tag_cloud_view, "field 'mTagCloudView'", TagCloudView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onViewClick'");
    target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", SkinImageView.class);
    btnRightViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'mBtnLeft' and method 'onViewClick'");
    target.mBtnLeft = Utils.castView(view, R.id.btn_left, "field 'mBtnLeft'", SkinImageView.class);
    btnLeftViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.mZaixuAccount = Utils.findRequiredViewAsType(source, R.id.user_zaixu_number, "field 'mZaixuAccount'", TextView.class);
    target.mIntroduce = Utils.findRequiredViewAsType(source, R.id.user_introduce, "field 'mIntroduce'", TextView.class);
    // The status view is only located and cast here; nothing else is wired to it.
    target.mergerStatus = Utils.findRequiredViewAsType(source, R.id.mergerStatus, "field 'mergerStatus'", MergerStatus.class);
    view = Utils.findRequiredView(source, R.id.btn_account_copy, "field 'mAccountCopy' and method 'onViewClick'");
    target.mAccountCopy = Utils.castView(view, R.id.btn_account_copy, "field 'mAccountCopy'", ImageView.class);
    btnAccountCopyViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.mRemarkName = Utils.findRequiredViewAsType(source, R.id.remark_user_name, "field 'mRemarkName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_edit_name, "field 'mImgEditName' and method 'onViewClick'");
    target.mImgEditName = Utils.castView(view, R.id.img_edit_name, "field 'mImgEditName'", ImageView.class);
    imgEditNameViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.rvTag = Utils.findRequiredViewAsType(source, R.id.rv_tag, "field 'rvTag'", RecyclerView.class);
    // The five copy buttons are looked up only for their clicks: the description names just the
    // method, and no activity field receives them.
    view = Utils.findRequiredView(source, R.id.btn_copy_5, "method 'onViewClick'");
    btnCopy5ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy_4, "method 'onViewClick'");
    btnCopy4ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy_3, "method 'onViewClick'");
    btnCopy3ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy_2, "method 'onViewClick'");
    btnCopy2ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy_1, "method 'onViewClick'");
    btnCopy1ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCardActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard trips on any later call.
    this.target = null;

    // Nulling the activity's view fields lets the views be collected while the activity object
    // lives on; code that reads these fields after unbind gets null.
    target.mUserAvatar = null;
    target.mUserName = null;
    target.mUserTitle = null;
    target.mUserCompany = null;
    target.mUserCompanyAddress = null;
    target.mUserPhone = null;
    target.mUserMailBox = null;
    target.mUserWebsite = null;
    target.mBtnInfo1 = null;
    target.mBtnInfo2 = null;
    target.mBtnInfo3 = null;
    target.mButton = null;
    target.mBtnAddUser = null;
    target.mTagCloudView = null;
    target.mBtnRight = null;
    target.mBtnLeft = null;
    target.mZaixuAccount = null;
    target.mIntroduce = null;
    target.mergerStatus = null;
    target.mAccountCopy = null;
    target.mRemarkName = null;
    target.mImgEditName = null;
    target.rvTag = null;

    // Each listener captures target, so removing it stops the view tree from keeping the activity
    // reachable; every stored reference is non-null here because the constructor either set all
    // fifteen or threw before returning.
    userNameViewRef.setOnClickListener(null);
    userNameViewRef = null;
    cardInfo1ViewRef.setOnClickListener(null);
    cardInfo1ViewRef = null;
    cardInfo2ViewRef.setOnClickListener(null);
    cardInfo2ViewRef = null;
    cardInfo3ViewRef.setOnClickListener(null);
    cardInfo3ViewRef = null;
    btnPublishViewRef.setOnClickListener(null);
    btnPublishViewRef = null;
    btnAddUserViewRef.setOnClickListener(null);
    btnAddUserViewRef = null;
    btnRightViewRef.setOnClickListener(null);
    btnRightViewRef = null;
    btnLeftViewRef.setOnClickListener(null);
    btnLeftViewRef = null;
    btnAccountCopyViewRef.setOnClickListener(null);
    btnAccountCopyViewRef = null;
    imgEditNameViewRef.setOnClickListener(null);
    imgEditNameViewRef = null;
    btnCopy5ViewRef.setOnClickListener(null);
    btnCopy5ViewRef = null;
    btnCopy4ViewRef.setOnClickListener(null);
    btnCopy4ViewRef = null;
    btnCopy3ViewRef.setOnClickListener(null);
    btnCopy3ViewRef = null;
    btnCopy2ViewRef.setOnClickListener(null);
    btnCopy2ViewRef = null;
    // Last of the fifteen clickable views; once this line runs, the binding holds no references at
    // all.
    btnCopy1ViewRef.setOnClickListener(null);
    btnCopy1ViewRef = null;
  }
}
