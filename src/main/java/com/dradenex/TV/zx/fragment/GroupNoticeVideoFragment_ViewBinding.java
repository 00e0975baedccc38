/*
 * Binds fl_video_add from GroupNoticeVideoFragment's layout onto the fragment and clears it in
 * unbind(), which throws if it runs a second time.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class GroupNoticeVideoFragment_ViewBinding implements Unbinder {
  private GroupNoticeVideoFragment target;

  @UiThread
  public GroupNoticeVideoFragment_ViewBinding(GroupNoticeVideoFragment target, View source) {
    this.target = target;

    target.fl_video_add = Utils.findRequiredViewAsType(source, R.id.fl_video_add, "field 'fl_video_add'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupNoticeVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any repeated unbind() throw the exception above.
    this.target = null;

    target.fl_video_add = null;
  }
}
