/*
 * Binds the views of ActiveReleaseTwoFragment's layout to its fields, wires their click handling,
 * and undoes both in unbind. The constructor looks up each view by id under the source view, casts
 * it to the field's type and stores it on the target. Six of the views (the four time fields,
 * tv_zd_name and btn_release) also get a debouncing click listener that forwards to
 * target.onViewClick. The binding keeps its own references to those six views so unbind can detach
 * their listeners, and unbind may run only once per binding.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.SwitchButton;

public class ActiveReleaseTwoFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private ActiveReleaseTwoFragment target;

  /**
   * This and the next five fields hold the views that got click listeners, kept only so unbind can
   * remove those listeners again.
   */
  private View tvActivityStartTimeView;

  private View tvActivityEndTimeView;

  private View tvRegistrationStartTimeView;

  private View tvRegistrationEndTimeView;

  private View tvZdNameView;

  private View btnReleaseView;

  /**
   * Must run on the main thread after the layout is inflated. Every lookup is required: if an id
   * is missing under source, or the view is not of the requested class, the ButterKnife helper
   * throws, and its message names the field through the quoted description string.
   */
  @UiThread
  public ActiveReleaseTwoFragment_ViewBinding(final ActiveReleaseTwoFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a listener.
    View view;
    target.edTitle = Utils.findRequiredViewAsType(source, R.id.ed_title, "field 'edTitle'", EditText.class);
    target.etType = Utils.findRequiredViewAsType(source, R.id.et_type, "field 'etType'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.ll_time = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", FrameLayout.class);
    target.ll_money = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'll_money'", LinearLayout.class);
    // Found as a plain View first so the same reference can be cast into the field and also
    // receive the listener; all six listeners call the same onViewClick, which must tell these
    // views apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.tv_activity_start_time, "field 'tvActivityStartTime' and method 'onViewClick'");
    target.tvActivityStartTime = Utils.castView(view, R.id.tv_activity_start_time, "field 'tvActivityStartTime'", TextView.class);
    tvActivityStartTimeView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has finished
    // with an earlier one, so a fast double tap calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_activity_end_time, "field 'tvActivityEndTime' and method 'onViewClick'");
    target.tvActivityEndTime = Utils.castView(view, R.id.tv_activity_end_time, "field 'tvActivityEndTime'", TextView.class);
    tvActivityEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_registration_start_time, "field 'tvRegistrationStartTime' and method 'onViewClick'");
    target.tvRegistrationStartTime = Utils.castView(view, R.id.tv_registration_start_time, "field 'tvRegistrationStartTime'", TextView.class);
    tvRegistrationStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_registration_end_time, "field 'tvRegistrationEndTime' and method 'onViewClick'");
    target.tvRegistrationEndTime = Utils.castView(view, R.id.tv_registration_end_time, "field 'tvRegistrationEndTime'", TextView.class);
    tvRegistrationEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tv_add_content = Utils.findRequiredViewAsType(source, R.id.tv_add_content, "field 'tv_add_content'", TextView.class);
    target.tv_add_img = Utils.findRequiredViewAsType(source, R.id.tv_add_img, "field 'tv_add_img'", TextView.class);
    target.msbDissolution = Utils.findRequiredViewAsType(source, R.id.msb_dissolution, "field 'msbDissolution'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.tv_zd_name, "field 'tvZdName' and method 'onViewClick'");
    target.tvZdName = Utils.castView(view, R.id.tv_zd_name, "field 'tvZdName'", TextView.class);
    tvZdNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    target.etNotice = Utils.findRequiredViewAsType(source, R.id.et_notice, "field 'etNotice'", EditText.class);
    target.etRule = Utils.findRequiredViewAsType(source, R.id.et_rule, "field 'etRule'", EditText.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RecyclerView.class);
    target.new_scan_ll = Utils.findRequiredViewAsType(source, R.id.new_scan_ll, "field 'new_scan_ll'", NestedScrollView.class);
    target.cbAllowDownload = Utils.findRequiredViewAsType(source, R.id.cb_allow_download, "field 'cbAllowDownload'", CheckBox.class);
    target.cbPublicDisplay = Utils.findRequiredViewAsType(source, R.id.cb_public_display, "field 'cbPublicDisplay'", CheckBox.class);
    target.btn_create_syn = Utils.findRequiredViewAsType(source, R.id.btn_create_syn, "field 'btn_create_syn'", Button.class);
    target.input_des_xz = Utils.findRequiredViewAsType(source, R.id.input_des_xz, "field 'input_des_xz'", TextView.class);
    target.input_des_return = Utils.findRequiredViewAsType(source, R.id.input_des_return, "field 'input_des_return'", TextView.class);
    target.input_des = Utils.findRequiredViewAsType(source, R.id.input_des, "field 'input_des'", TextView.class);
    target.rl_payee = Utils.findRequiredViewAsType(source, R.id.rl_payee, "field 'rl_payee'", LinearLayout.class);
    // ll_line is bound without a cast, so the field only needs to accept a View.
    target.ll_line = Utils.findRequiredView(source, R.id.ll_line, "field 'll_line'");
    // btn_release has no field on the target; it is looked up only for its click listener, so
    // btnReleaseView is the only reference to it here.
    view = Utils.findRequiredView(source, R.id.btn_release, "method 'onViewClick'");
    btnReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Clears target before anything else, so a second call finds null and throws
   * IllegalStateException instead of running again.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActiveReleaseTwoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the fragment no longer holds views of the torn-down layout.
    target.edTitle = null;
    target.etType = null;
    target.etAddress = null;
    target.ll_time = null;
    target.ll_money = null;
    target.tvActivityStartTime = null;
    target.tvActivityEndTime = null;
    target.tvRegistrationStartTime = null;
    target.tvRegistrationEndTime = null;
    target.tv_add_content = null;
    target.tv_add_img = null;
    target.msbDissolution = null;
    target.tvZdName = null;
    target.etMoney = null;
    target.etNotice = null;
    target.etRule = null;
    target.rl_content = null;
    target.new_scan_ll = null;
    target.cbAllowDownload = null;
    target.cbPublicDisplay = null;
    target.btn_create_syn = null;
    target.input_des_xz = null;
    target.input_des_return = null;
    target.input_des = null;
    target.rl_payee = null;
    target.ll_line = null;

    // Each anonymous listener captures the fragment, so a listener left on a view would keep the
    // fragment reachable from that view.
    tvActivityStartTimeView.setOnClickListener(null);
    tvActivityStartTimeView = null;
    tvActivityEndTimeView.setOnClickListener(null);
    tvActivityEndTimeView = null;
    tvRegistrationStartTimeView.setOnClickListener(null);
    tvRegistrationStartTimeView = null;
    tvRegistrationEndTimeView.setOnClickListener(null);
    tvRegistrationEndTimeView = null;
    tvZdNameView.setOnClickListener(null);
    tvZdNameView = null;
    btnReleaseView.setOnClickListener(null);
    btnReleaseView = null;
  }
}
