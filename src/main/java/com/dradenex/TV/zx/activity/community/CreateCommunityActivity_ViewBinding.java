/*
 * Finds each view by id under a root view and assigns it to the matching field of
 * CreateCommunityActivity. The lookup fails, naming the field, when a view is missing or has the
 * wrong type. unbind clears the same fields and allows only one call.
 */
package com.dradenex.TV.zx.activity.community;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SwitchButton;

public class CreateCommunityActivity_ViewBinding implements Unbinder {
  private CreateCommunityActivity target;

  /**
   * Uses the window's decor view as the root, so the activity must already have its content view
   * set.
   */
  @UiThread
  public CreateCommunityActivity_ViewBinding(CreateCommunityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateCommunityActivity_ViewBinding(CreateCommunityActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the exception raised when the id is absent or the view
    // cannot be cast to the class given.
    target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tbTitle, "field 'tbTitle'", TitleBar.class);
    target.rl_dissolution = Utils.findRequiredViewAsType(source, R.id.rl_dissolution, "field 'rl_dissolution'", RelativeLayout.class);
    target.rl_group_type = Utils.findRequiredViewAsType(source, R.id.rl_group_type, "field 'rl_group_type'", RelativeLayout.class);
    target.msb_dissolution = Utils.findRequiredViewAsType(source, R.id.msb_dissolution, "field 'msb_dissolution'", SwitchButton.class);
    target.ll_dis_time = Utils.findRequiredViewAsType(source, R.id.ll_dis_time, "field 'll_dis_time'", LinearLayout.class);
    target.et_group_des = Utils.findRequiredViewAsType(source, R.id.et_group_des, "field 'et_group_des'", EditText.class);
    target.et_group_name = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'et_group_name'", EditText.class);
    target.input_des = Utils.findRequiredViewAsType(source, R.id.input_des, "field 'input_des'", TextView.class);
    target.btn_create_group = Utils.findRequiredViewAsType(source, R.id.btn_create_group, "field 'btn_create_group'", Button.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.ll_time = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", FrameLayout.class);
    target.tv_week = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tv_week'", TextView.class);
    target.tv_content_type = Utils.findRequiredViewAsType(source, R.id.tv_content_type, "field 'tv_content_type'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is moved to a local and cleared first, so a second call throws
    // IllegalStateException instead of repeating.
    CreateCommunityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so code that still runs later must not use
    // them.
    target.ms_title = null;
    target.tbTitle = null;
    target.rl_dissolution = null;
    target.rl_group_type = null;
    target.msb_dissolution = null;
    target.ll_dis_time = null;
    target.et_group_des = null;
    target.et_group_name = null;
    target.input_des = null;
    target.btn_create_group = null;
    target.rl_content = null;
    target.ll_time = null;
    target.tv_week = null;
    target.tv_content_type = null;
  }
}
