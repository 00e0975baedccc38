/*
 * Connects BBSDetailActivity's layout to its view fields and click handling through Butter Knife.
 * The constructor looks up each required view under the source view, casts it to the field's type
 * and assigns it to the target. Nine of those views also get a debouncing listener that forwards
 * to target.onViewClick, and each is kept in a private field. unbind needs those fields to detach
 * the listeners. unbind may run only once; afterwards every bound field on the activity is null.
 */
package com.dradenex.TV.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.view.CommentBottomView;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.SkinTextView;

public class BBSDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null here marks the binding as cleared and makes a second
   * unbind throw.
   */
  private BBSDetailActivity target;

  /**
   * Each of the nine View fields holds one clickable view from the constructor, the same object
   * also stored on the target (this one alongside target.ivTitleLeft), so unbind can remove its
   * listener.
   */
  private View view7f0906b1;

  private View view7f0906b2;

  private View view7f090f8b;

  private View view7f090f98;

  private View view7f090f31;

  private View view7f090f50;

  private View view7f090f0c;

  private View view7f0902a5;

  private View view7f0902cb;

  @UiThread
  public BBSDetailActivity_ViewBinding(BBSDetailActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set;
    // otherwise the first required lookup fails and the constructor throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BBSDetailActivity_ViewBinding(final BBSDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which needs both the cast field assignment and a listener on
    // the raw view.
    View view;
    // findRequiredView throws IllegalStateException when the id is absent under source; the
    // description text, naming both the field and the method, is what appears in that error.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClick'");
    // castView throws if the found view is not a SkinImageView, so the layout's element type must
    // match the field.
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", SkinImageView.class);
    view7f0906b1 = view;
    // DebouncingOnClickListener ignores further clicks until the re-enable it posts to the main
    // thread has run, so a rapid double tap reaches onViewClick once. All nine listeners call the
    // same method with the clicked view, so onViewClick has to tell them apart by the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Views without a click handler are found and cast in one call; a missing id or wrong type
    // throws just as for the clickable ones.
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", SkinTextView.class);
    target.pbTitleCenter = Utils.findRequiredViewAsType(source, R.id.pb_title_center, "field 'pbTitleCenter'", ProgressBar.class);
    target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'", SkinTextView.class);
    target.ivTitleCenter = Utils.findRequiredViewAsType(source, R.id.iv_title_center, "field 'ivTitleCenter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_title_right, "field 'ivTitleRight' and method 'onViewClick'");
    target.ivTitleRight = Utils.castView(view, R.id.iv_title_right, "field 'ivTitleRight'", SkinImageView.class);
    view7f0906b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.ivTitleRightRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right_right, "field 'ivTitleRightRight'", SkinImageView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", SkinTextView.class);
    target.tvTitleRightLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_right_left, "field 'tvTitleRightLeft'", SkinTextView.class);
    target.titleBbs = Utils.findRequiredViewAsType(source, R.id.title_bbs, "field 'titleBbs'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_avatar, "field 'userAvatar' and method 'onViewClick'");
    target.userAvatar = Utils.castView(view, R.id.user_avatar, "field 'userAvatar'", RoundedImageView.class);
    view7f090f8b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name, "field 'userName' and method 'onViewClick'");
    target.userName = Utils.castView(view, R.id.user_name, "field 'userName'", TextView.class);
    view7f090f98 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sub_title, "field 'tvSubTitle' and method 'onViewClick'");
    target.tvSubTitle = Utils.castView(view, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    view7f090f31 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.publishTime = Utils.findRequiredViewAsType(source, R.id.publish_time, "field 'publishTime'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_transmit, "field 'tvTransmit' and method 'onViewClick'");
    target.tvTransmit = Utils.castView(view, R.id.tv_transmit, "field 'tvTransmit'", TextView.class);
    view7f090f50 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tvTransmitCount = Utils.findRequiredViewAsType(source, R.id.tv_transmit_count, "field 'tvTransmitCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    view7f090f0c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tvSaveCount = Utils.findRequiredViewAsType(source, R.id.tv_save_count, "field 'tvSaveCount'", TextView.class);
    target.imgPraise = Utils.findRequiredViewAsType(source, R.id.img_praise, "field 'imgPraise'", ImageView.class);
    target.tvPraised = Utils.findRequiredViewAsType(source, R.id.tv_praised, "field 'tvPraised'", TextView.class);
    // The praise click is registered on the clPraise container, while imgPraise and tvPraised
    // above are bound without listeners.
    view = Utils.findRequiredView(source, R.id.cl_praise, "field 'clPraise' and method 'onViewClick'");
    target.clPraise = Utils.castView(view, R.id.cl_praise, "field 'clPraise'", ConstraintLayout.class);
    view7f0902a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tvPraisedCount = Utils.findRequiredViewAsType(source, R.id.tv_praised_count, "field 'tvPraisedCount'", TextView.class);
    target.imgAd = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'imgAd'", ImageView.class);
    target.imgAdTitleBg = Utils.findRequiredViewAsType(source, R.id.img_ad_title_bg, "field 'imgAdTitleBg'", ImageView.class);
    target.clBbsDetailAd = Utils.findRequiredViewAsType(source, R.id.cl_bbs_detail_ad, "field 'clBbsDetailAd'", ConstraintLayout.class);
    target.replyTv = Utils.findRequiredViewAsType(source, R.id.reply_tv, "field 'replyTv'", TextView.class);
    target.replyTvCount = Utils.findRequiredViewAsType(source, R.id.reply_tv_count, "field 'replyTvCount'", TextView.class);
    target.rvComm = Utils.findRequiredViewAsType(source, R.id.rv_comm, "field 'rvComm'", RecyclerView.class);
    target.bbsDetailContent = Utils.findRequiredViewAsType(source, R.id.bbs_detail_content, "field 'bbsDetailContent'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.comment_tv, "field 'commentTv' and method 'onViewClick'");
    target.commentTv = Utils.castView(view, R.id.comment_tv, "field 'commentTv'", TextView.class);
    view7f0902cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mergerStatusRl = Utils.findRequiredViewAsType(source, R.id.mergerStatus_rl, "field 'mergerStatusRl'", RelativeLayout.class);
    target.mergerStatus = Utils.findRequiredViewAsType(source, R.id.mergerStatus, "field 'mergerStatus'", MergerStatus.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    target.commentView = Utils.findRequiredViewAsType(source, R.id.comment_view, "field 'commentView'", CommentBottomView.class);
    // If any lookup before this throws, the fields already assigned stay set on the activity and
    // no binding object is returned, so unbind can never run for that attempt.
    target.tvFailMessage = Utils.findRequiredViewAsType(source, R.id.tv_fail_message, "field 'tvFailMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before clearing so the remaining steps can still reach the activity while
    // this.target is already null for any repeat call.
    BBSDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block any activity code that reads these fields gets null, so view access must
    // stop once unbind has run.
    target.ivTitleLeft = null;
    target.tvTitleLeft = null;
    target.pbTitleCenter = null;
    target.tvTitleCenter = null;
    target.ivTitleCenter = null;
    target.ivTitleRight = null;
    target.ivTitleRightRight = null;
    target.tvTitleRight = null;
    target.tvTitleRightLeft = null;
    target.titleBbs = null;
    target.userAvatar = null;
    target.userName = null;
    target.tvSubTitle = null;
    target.publishTime = null;
    target.rvContent = null;
    target.tvTransmit = null;
    target.tvTransmitCount = null;
    target.tvSave = null;
    target.tvSaveCount = null;
    target.imgPraise = null;
    target.tvPraised = null;
    target.clPraise = null;
    target.tvPraisedCount = null;
    target.imgAd = null;
    target.imgAdTitleBg = null;
    target.clBbsDetailAd = null;
    target.replyTv = null;
    target.replyTvCount = null;
    target.rvComm = null;
    target.bbsDetailContent = null;
    target.commentTv = null;
    target.mergerStatusRl = null;
    target.mergerStatus = null;
    target.toolbar = null;
    target.commentView = null;
    target.tvFailMessage = null;

    // Removing the listener matters because each anonymous listener captures the activity; without
    // it a click after unbind would still call onViewClick and keep the activity reachable through
    // the view.
    view7f0906b1.setOnClickListener(null);
    view7f0906b1 = null;
    view7f0906b2.setOnClickListener(null);
    view7f0906b2 = null;
    view7f090f8b.setOnClickListener(null);
    view7f090f8b = null;
    view7f090f98.setOnClickListener(null);
    view7f090f98 = null;
    view7f090f31.setOnClickListener(null);
    view7f090f31 = null;
    view7f090f50.setOnClickListener(null);
    view7f090f50 = null;
    view7f090f0c.setOnClickListener(null);
    view7f090f0c = null;
    view7f0902a5.setOnClickListener(null);
    view7f0902a5 = null;
    view7f0902cb.setOnClickListener(null);
    view7f0902cb = null;
  }
}
