/*
 * Binds the activity's three ButterKnife fields to views found by id and clears them again on
 * unbind. The one-argument constructor searches the window's decor view; findRequiredViewAsType
 * fails, naming the field, when a view is missing or has another type.
 */
package com.dradenex.TV.zx.activity.room;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class SelectRoomMemberNewActivity_ViewBinding implements Unbinder {
  private SelectRoomMemberNewActivity target;

  @UiThread
  public SelectRoomMemberNewActivity_ViewBinding(SelectRoomMemberNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectRoomMemberNewActivity_ViewBinding(SelectRoomMemberNewActivity target, View source) {
    this.target = target;

    target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tbTitle, "field 'tbTitle'", TitleBar.class);
    target.btn_create_group = Utils.findRequiredViewAsType(source, R.id.btn_create_group, "field 'btn_create_group'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectRoomMemberNewActivity target = this.target;
    // A second unbind throws, since the first one sets target to null before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ms_title = null;
    target.tbTitle = null;
    target.btn_create_group = null;
  }
}
