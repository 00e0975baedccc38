/*
 * Looks up ten views of a VideoReportActivity by id and stores each one in the matching field of
 * that activity. On unbind it nulls the same fields, so the activity no longer holds them. No
 * click listeners are attached here, so clearing the fields is all unbind has to undo. Binding
 * happens once in the constructor, and unbind may run only once after that.
 */
package com.dradenex.TV.ui.trill;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.SkinTextView;

public class VideoReportActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity; it becomes null after unbind, which is how a
   * second unbind is detected.
   */
  private VideoReportActivity target;

  @UiThread
  public VideoReportActivity_ViewBinding(VideoReportActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoReportActivity_ViewBinding(VideoReportActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws IllegalStateException, naming the field in its
    // message, if the id is absent under source or the view is not of the given class; no field is
    // ever left null silently.
    target.mTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitleCenter'", SkinTextView.class);
    target.mMergerStatusRl = Utils.findRequiredViewAsType(source, R.id.mergerStatus_rl, "field 'mMergerStatusRl'", RelativeLayout.class);
    target.mMergerStatus = Utils.findRequiredViewAsType(source, R.id.mergerStatus, "field 'mMergerStatus'", MergerStatus.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mTextEdit = Utils.findRequiredViewAsType(source, R.id.text_edit, "field 'mTextEdit'", EditText.class);
    // The field mTvCount receives the view whose id is tv_sum.
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'mTvCount'", TextView.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    target.mRcvPhoto = Utils.findRequiredViewAsType(source, R.id.rcv_photo, "field 'mRcvPhoto'", RecyclerView.class);
    target.mTvPushReport = Utils.findRequiredViewAsType(source, R.id.tv_push_report, "field 'mTvPushReport'", TextView.class);
    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", SkinImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears this.target before touching any field, so a repeated call hits the null
    // check and throws instead of clearing twice.
    VideoReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleCenter = null;
    target.mMergerStatusRl = null;
    target.mMergerStatus = null;
    target.mTvHint = null;
    target.mTextEdit = null;
    target.mTvCount = null;
    target.mTvReason = null;
    target.mRcvPhoto = null;
    target.mTvPushReport = null;
    target.mIvTitleLeft = null;
  }
}
