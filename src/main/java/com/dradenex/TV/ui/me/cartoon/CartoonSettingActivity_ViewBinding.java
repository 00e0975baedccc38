/*
 * Binds CartoonSettingActivity's views to its annotated fields and routes clicks on tv_cartoon_num
 * and btn_sure to onViewClick, then undoes both in unbind. The constructor finds each view by ID
 * under the root and fails if one is missing or of the wrong type. It keeps the two clickable
 * views in its own fields, so unbind can remove their listeners after nulling the target's fields
 * and dropping the target. unbind works once; a second call throws.
 */
package com.dradenex.TV.ui.me.cartoon;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.SkinTextView;

public class CartoonSettingActivity_ViewBinding implements Unbinder {
  private CartoonSettingActivity target;

  private View view7f090de7;

  private View view7f0901de;

  @UiThread
  public CartoonSettingActivity_ViewBinding(CartoonSettingActivity target) {
    // The decor view is used as the root, so the activity's layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CartoonSettingActivity_ViewBinding(final CartoonSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mergerStatus = Utils.findRequiredViewAsType(source, R.id.mergerStatus, "field 'mergerStatus'", MergerStatus.class);
    view = Utils.findRequiredView(source, R.id.tv_cartoon_num, "field 'tvCartoonNum' and method 'onViewClick'");
    target.tvCartoonNum = Utils.castView(view, R.id.tv_cartoon_num, "field 'tvCartoonNum'", TextView.class);
    view7f090de7 = view;
    // Both listeners call the same onViewClick, which switches on the clicked view's ID; the
    // debouncing listener filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", SkinImageView.class);
    target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'", SkinTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClick'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    view7f0901de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // These three views get no listener; the activity checks rbStyle when it starts and reads
    // rbHeadCartoon when btn_sure is clicked.
    target.rgCartoonSetting = Utils.findRequiredViewAsType(source, R.id.rg_cartoon_setting, "field 'rgCartoonSetting'", RadioGroup.class);
    target.rbStyle = Utils.findRequiredViewAsType(source, R.id.rb_style, "field 'rbStyle'", RadioButton.class);
    target.rbHeadCartoon = Utils.findRequiredViewAsType(source, R.id.rb_head_cartoon, "field 'rbHeadCartoon'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartoonSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    target.mergerStatus = null;
    target.tvCartoonNum = null;
    target.ivTitleLeft = null;
    target.tvTitleCenter = null;
    target.btnSure = null;
    target.rgCartoonSetting = null;
    target.rbStyle = null;
    target.rbHeadCartoon = null;

    // Detaching the listeners drops the reference each one holds to the activity through target.
    view7f090de7.setOnClickListener(null);
    view7f090de7 = null;
    view7f0901de.setOnClickListener(null);
    view7f0901de = null;
  }
}
