/*
 * Binds nine views of CreateOfficialMainActivity to its fields by id and clears them again. Each
 * lookup goes through Utils.findRequiredViewAsType with the field name for its error message, so a
 * missing or mistyped view fails at bind time rather than on first use. unbind nulls every field
 * and the stored target, so a second call throws instead of clearing twice.
 */
package com.dradenex.TV.zx.activity.official;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class CreateOfficialMainActivity_ViewBinding implements Unbinder {
  private CreateOfficialMainActivity target;

  /**
   * With no view given, the whole window's decor view is searched.
   */
  @UiThread
  public CreateOfficialMainActivity_ViewBinding(CreateOfficialMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateOfficialMainActivity_ViewBinding(CreateOfficialMainActivity target, View source) {
    this.target = target;

    target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tbTitle, "field 'tbTitle'", TitleBar.class);
    // btn_create_group is filled here with the rest, which is why the activity can use it right
    // after binding even though its field is declared late.
    target.btn_create_group = Utils.findRequiredViewAsType(source, R.id.btn_create_group, "field 'btn_create_group'", Button.class);
    target.et_group_des = Utils.findRequiredViewAsType(source, R.id.et_group_des, "field 'et_group_des'", EditText.class);
    target.rg_ball = Utils.findRequiredViewAsType(source, R.id.rg_ball, "field 'rg_ball'", RadioGroup.class);
    target.tv_parent_name = Utils.findRequiredViewAsType(source, R.id.tv_parent_name, "field 'tv_parent_name'", TextView.class);
    target.ll_type = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'll_type'", LinearLayout.class);
    target.iv_type = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'iv_type'", ImageView.class);
    target.tv_group_name = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tv_group_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateOfficialMainActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ms_title = null;
    target.tbTitle = null;
    target.btn_create_group = null;
    target.et_group_des = null;
    target.rg_ball = null;
    target.tv_parent_name = null;
    target.ll_type = null;
    target.iv_type = null;
    target.tv_group_name = null;
  }
}
