/*
 * Binds the view fields of a group-watch video fragment from an inflated layout and clears them
 * again. The constructor looks up each required view by resource id and casts it to the field's
 * type. unbind nulls the same fields so the fragment no longer holds the views, and it can succeed
 * only once per binding.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoViewbyXuan;

public class GroupWatchVideoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the binding as cleared.
   */
  private GroupWatchVideoFragment target;

  @UiThread
  public GroupWatchVideoFragment_ViewBinding(GroupWatchVideoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted field name goes into that error message.
    target.jcv_video = Utils.findRequiredViewAsType(source, R.id.jcv_video, "field 'jcv_video'", JCVideoViewbyXuan.class);
    target.iv_start = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'iv_start'", ImageView.class);
    target.back_tiny = Utils.findRequiredViewAsType(source, R.id.back_tiny, "field 'back_tiny'", ImageView.class);
    target.big_tiny = Utils.findRequiredViewAsType(source, R.id.big_tiny, "field 'big_tiny'", ImageView.class);
    // The field ll_empt is filled from the fl_empty id, so the field name and the id differ.
    target.ll_empt = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'll_empt'", FrameLayout.class);
    target.noDataTV = Utils.findRequiredViewAsType(source, R.id.noDataTV, "field 'noDataTV'", TextView.class);
    target.tvCurrt = Utils.findRequiredViewAsType(source, R.id.current, "field 'tvCurrt'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'tvTotal'", TextView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.bottom_seek_progress, "field 'mSeekBar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupWatchVideoFragment target = this.target;
    // A second unbind call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding drops its reference to the fragment even though
    // the fragment's fields are cleared after it.
    this.target = null;

    target.jcv_video = null;
    target.iv_start = null;
    target.back_tiny = null;
    target.big_tiny = null;
    target.ll_empt = null;
    target.noDataTV = null;
    target.tvCurrt = null;
    target.tvTotal = null;
    target.ll_bottom = null;
    target.mSeekBar = null;
  }
}
