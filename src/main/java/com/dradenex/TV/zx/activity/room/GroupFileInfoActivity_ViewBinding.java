/*
 * Finds seven TextViews of GroupFileInfoActivity by id under a root view and stores them in its
 * fields. The one-argument constructor uses the window's decor view as that root. unbind nulls
 * every field once and throws IllegalStateException if it is called again. No click listeners are
 * set, so only view references are kept.
 */
package com.dradenex.TV.zx.activity.room;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class GroupFileInfoActivity_ViewBinding implements Unbinder {
  private GroupFileInfoActivity target;

  @UiThread
  public GroupFileInfoActivity_ViewBinding(GroupFileInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupFileInfoActivity_ViewBinding(GroupFileInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing under the root or the view found there is not a
    // TextView, and the quoted field name appears in that error.
    target.folderName = Utils.findRequiredViewAsType(source, R.id.folderName, "field 'folderName'", TextView.class);
    target.updateTime = Utils.findRequiredViewAsType(source, R.id.updateTime, "field 'updateTime'", TextView.class);
    target.file_num = Utils.findRequiredViewAsType(source, R.id.file_num, "field 'file_num'", TextView.class);
    target.count_num = Utils.findRequiredViewAsType(source, R.id.count_num, "field 'count_num'", TextView.class);
    target.download_tv1 = Utils.findRequiredViewAsType(source, R.id.download_tv1, "field 'download_tv1'", TextView.class);
    target.download_tv2 = Utils.findRequiredViewAsType(source, R.id.download_tv2, "field 'download_tv2'", TextView.class);
    target.download_tv3 = Utils.findRequiredViewAsType(source, R.id.download_tv3, "field 'download_tv3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupFileInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a repeated unbind fails at the null check
    // above.
    this.target = null;

    target.folderName = null;
    target.updateTime = null;
    target.file_num = null;
    target.count_num = null;
    target.download_tv1 = null;
    target.download_tv2 = null;
    target.download_tv3 = null;
  }
}
