/*
 * Binds views from a CircleDetailActivity layout into the activity's fields and sends clicks on
 * five of those views to its onClickView method, using ButterKnife helpers. The constructor looks
 * up each view by id and casts it to its field's type. It gives each clickable view a debouncing
 * listener and keeps a reference to that view. unbind must come after binding and may run only
 * once. It nulls the activity's fields, detaches the listeners and drops the kept views; a second
 * call throws IllegalStateException.
 */
package com.dradenex.TV.ui.circle;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.util.link.HttpTextView;

public class CircleDetailActivity_ViewBinding implements Unbinder {
  private CircleDetailActivity target;

  /**
   * This field and the four below exist only so unbind can remove the click listeners it attached;
   * they are never read elsewhere.
   */
  private View thumbStatusView;

  private View titleRightView;

  private View commentIconView;

  private View commentTextView;

  private View thumbTextView;

  @UiThread
  public CircleDetailActivity_ViewBinding(CircleDetailActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleDetailActivity_ViewBinding(final CircleDetailActivity target, View source) {
    this.target = target;

    View view;
    // The quoted string only names the field in the exception ButterKnife throws when the id is
    // missing or the view has the wrong type.
    target.mThumbsRecyclerView = Utils.findRequiredViewAsType(source, R.id.thumbs_recycler_view, "field 'mThumbsRecyclerView'", RecyclerView.class);
    target.mCommentRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recycler_view, "field 'mCommentRecyclerView'", RecyclerView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'mTvCommentCount'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTvTime'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'mTvNickName'", TextView.class);
    target.mOptionLayout = Utils.findRequiredViewAsType(source, R.id.llOperator, "field 'mOptionLayout'", LinearLayout.class);
    target.mHotCommentLayout = Utils.findRequiredViewAsType(source, R.id.hot_comments, "field 'mHotCommentLayout'", LinearLayout.class);
    target.mThumbHeadLayout = Utils.findRequiredViewAsType(source, R.id.thumbs_layout, "field 'mThumbHeadLayout'", LinearLayout.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_fl, "field 'mContentLayout'", FrameLayout.class);
    target.mTvBody = Utils.findRequiredViewAsType(source, R.id.body_tv, "field 'mTvBody'", HttpTextView.class);
    // This view both fills a field and takes a click handler, so the raw view is found first, then
    // cast for the field, and the listener is set on that same view.
    view = Utils.findRequiredView(source, R.id.iv_thumb, "field 'mThumbStatus' and method 'onClickView'");
    target.mThumbStatus = Utils.castView(view, R.id.iv_thumb, "field 'mThumbStatus'", ImageView.class);
    thumbStatusView = view;
    // The debouncing listener drops clicks that come in quick succession and passes the rest to
    // doClick, which forwards the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebar_right, "field 'mTitleRight' and method 'onClickView'");
    target.mTitleRight = Utils.castView(view, R.id.titlebar_right, "field 'mTitleRight'", ImageView.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // This view and the two below have no field on the activity; they only get the click handler.
    view = Utils.findRequiredView(source, R.id.iv_comment, "method 'onClickView'");
    commentIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_text, "method 'onClickView'");
    commentTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.thumb_text, "method 'onClickView'");
    thumbTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleDetailActivity target = this.target;
    // Catches a second unbind, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that any later call hits the check above.
    this.target = null;

    target.mThumbsRecyclerView = null;
    target.mCommentRecyclerView = null;
    target.mTvCommentCount = null;
    target.mTvTime = null;
    target.mAvatar = null;
    target.mTvNickName = null;
    target.mOptionLayout = null;
    target.mHotCommentLayout = null;
    target.mThumbHeadLayout = null;
    target.mContentLayout = null;
    target.mTvBody = null;
    target.mThumbStatus = null;
    target.mTitleRight = null;

    // The anonymous listeners capture the final target, so detaching them stops the views from
    // keeping the activity reachable.
    thumbStatusView.setOnClickListener(null);
    thumbStatusView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    commentIconView.setOnClickListener(null);
    commentIconView = null;
    commentTextView.setOnClickListener(null);
    commentTextView = null;
    thumbTextView.setOnClickListener(null);
    thumbTextView = null;
  }
}
