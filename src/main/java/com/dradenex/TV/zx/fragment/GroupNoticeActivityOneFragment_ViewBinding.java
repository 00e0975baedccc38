/*
 * Connects a GroupNoticeActivityOneFragment to its inflated layout. It stores views in the
 * fragment's fields and sends clicks on seven of them to the fragment's single onViewClick. The
 * constructor binds fields by resource ID, using checked casts. For each clickable view it also
 * installs a debouncing listener and keeps that view in a private field here. unbind must be
 * called once, after the constructor. It nulls every bound field in the fragment, then uses the
 * kept views to detach their listeners, because each listener captures the fragment.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.SwitchButton;

public class GroupNoticeActivityOneFragment_ViewBinding implements Unbinder {
  private GroupNoticeActivityOneFragment target;

  /**
   * Each of these seven view fields exists only so unbind can remove the click listener later. The
   * fragment's own copy of the view is nulled before that step.
   */
  private View tvActivityStartTimeView;

  private View tvActivityEndTimeView;

  private View tvRegistrationStartTimeView;

  private View tvRegistrationEndTimeView;

  private View coverThumbnailView;

  /**
   * This view and secondClickView have no field in the fragment. They are bound only for their
   * click handler, so this class is the only place that holds them.
   */
  private View firstClickView;

  private View secondClickView;

  @UiThread
  public GroupNoticeActivityOneFragment_ViewBinding(GroupNoticeActivityOneFragment target,
      View source) {
    this.target = target;

    // One local is reused for every view that needs both a field and a listener, or a listener
    // alone.
    View view;
    target.ll_time = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", FrameLayout.class);
    target.ll_money = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'll_money'", LinearLayout.class);
    // The lookup and the cast are two steps so the same View object can get both the typed field
    // and the listener. The description names both uses, so a missing ID reports both of them.
    view = Utils.findRequiredView(source, R.id.tvActivityStartTime, "field 'tvActivityStartTime' and method 'onViewClick'");
    target.tvActivityStartTime = Utils.castView(view, R.id.tvActivityStartTime, "field 'tvActivityStartTime'", TextView.class);
    tvActivityStartTimeView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until a reset posted to the
    // main thread has run. This keeps one tap from firing onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was clicked. It is the only thing the shared onViewClick gets to
        // tell apart the seven views that route to it.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActivityEndTime, "field 'tvActivityEndTime' and method 'onViewClick'");
    target.tvActivityEndTime = Utils.castView(view, R.id.tvActivityEndTime, "field 'tvActivityEndTime'", TextView.class);
    tvActivityEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRegistrationStartTime, "field 'tvRegistrationStartTime' and method 'onViewClick'");
    target.tvRegistrationStartTime = Utils.castView(view, R.id.tvRegistrationStartTime, "field 'tvRegistrationStartTime'", TextView.class);
    tvRegistrationStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRegistrationEndTime, "field 'tvRegistrationEndTime' and method 'onViewClick'");
    target.tvRegistrationEndTime = Utils.castView(view, R.id.tvRegistrationEndTime, "field 'tvRegistrationEndTime'", TextView.class);
    tvRegistrationEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    target.et_html = Utils.findRequiredViewAsType(source, R.id.et_html, "field 'et_html'", EditText.class);
    target.et_group_des = Utils.findRequiredViewAsType(source, R.id.et_group_des, "field 'et_group_des'", EditText.class);
    target.et_group_address = Utils.findRequiredViewAsType(source, R.id.et_group_address, "field 'et_group_address'", EditText.class);
    target.et_notice = Utils.findRequiredViewAsType(source, R.id.et_notice, "field 'et_notice'", EditText.class);
    target.et_rule = Utils.findRequiredViewAsType(source, R.id.et_rule, "field 'et_rule'", EditText.class);
    // This is a checked cast to the app's own SwitchButton type. A layout that uses a different
    // widget for this ID fails here, not at first use.
    target.msbDissolution = Utils.findRequiredViewAsType(source, R.id.msbDissolution, "field 'msbDissolution'", SwitchButton.class);
    target.et_group_money = Utils.findRequiredViewAsType(source, R.id.et_group_money, "field 'et_group_money'", EditText.class);
    target.rl_payee = Utils.findRequiredViewAsType(source, R.id.rl_payee, "field 'rl_payee'", LinearLayout.class);
    target.tv_zd_name = Utils.findRequiredViewAsType(source, R.id.tv_zd_name, "field 'tv_zd_name'", TextView.class);
    target.tv_yuan = Utils.findRequiredViewAsType(source, R.id.tv_yuan, "field 'tv_yuan'", TextView.class);
    target.btn_create_syn = Utils.findRequiredViewAsType(source, R.id.btn_create_syn, "field 'btn_create_syn'", Button.class);
    target.btn_create_group = Utils.findRequiredViewAsType(source, R.id.btn_create_group, "field 'btn_create_group'", Button.class);
    target.input_des = Utils.findRequiredViewAsType(source, R.id.input_des, "field 'input_des'", TextView.class);
    target.input_des_xz = Utils.findRequiredViewAsType(source, R.id.input_des_xz, "field 'input_des_xz'", TextView.class);
    target.input_des_return = Utils.findRequiredViewAsType(source, R.id.input_des_return, "field 'input_des_return'", TextView.class);
    target.cbAllowDownload = Utils.findRequiredViewAsType(source, R.id.cbAllowDownload, "field 'cbAllowDownload'", CheckBox.class);
    target.cbPublicDisplay = Utils.findRequiredViewAsType(source, R.id.cbPublicDisplay, "field 'cbPublicDisplay'", CheckBox.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.tv_check_sf = Utils.findRequiredViewAsType(source, R.id.tv_check_sf, "field 'tv_check_sf'", TextView.class);
    target.et_group_contactPhone = Utils.findRequiredViewAsType(source, R.id.et_group_contactPhone, "field 'et_group_contactPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cover_thumbnail, "field 'cover_thumbnail' and method 'onViewClick'");
    target.cover_thumbnail = Utils.castView(view, R.id.cover_thumbnail, "field 'cover_thumbnail'", ImageView.class);
    coverThumbnailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Only findRequiredView is used here, with no type check, so any View class is accepted for
    // cover_thumbnail_root and selectFolder.
    target.cover_thumbnail_root = Utils.findRequiredView(source, R.id.cover_thumbnail_root, "field 'cover_thumbnail_root'");
    target.selectFolder = Utils.findRequiredView(source, R.id.selectFolder, "field 'selectFolder'");
    // The description names only the method, because this view fills no field in the fragment.
    view = Utils.findRequiredView(source, R.id.cover_thumbnail_add, "method 'onViewClick'");
    firstClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cover_thumbnail_delete, "method 'onViewClick'");
    secondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupNoticeActivityOneFragment target = this.target;
    // A repeated unbind throws here, so the listener removal below never runs on views that were
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These thirty fields match the constructor's assignments one for one. A field added there
    // must also be cleared here, or the fragment keeps the view.
    target.ll_time = null;
    target.ll_money = null;
    target.tvActivityStartTime = null;
    target.tvActivityEndTime = null;
    target.tvRegistrationStartTime = null;
    target.tvRegistrationEndTime = null;
    target.etTitle = null;
    target.et_html = null;
    target.et_group_des = null;
    target.et_group_address = null;
    target.et_notice = null;
    target.et_rule = null;
    target.msbDissolution = null;
    target.et_group_money = null;
    target.rl_payee = null;
    target.tv_zd_name = null;
    target.tv_yuan = null;
    target.btn_create_syn = null;
    target.btn_create_group = null;
    target.input_des = null;
    target.input_des_xz = null;
    target.input_des_return = null;
    target.cbAllowDownload = null;
    target.cbPublicDisplay = null;
    target.ll_content = null;
    target.tv_check_sf = null;
    target.et_group_contactPhone = null;
    target.cover_thumbnail = null;
    target.cover_thumbnail_root = null;
    target.selectFolder = null;

    // Each anonymous listener holds the constructor's target, so a view that outlives this binding
    // would keep the fragment reachable. Setting the listener to null breaks that link, and then
    // the view field here is dropped.
    tvActivityStartTimeView.setOnClickListener(null);
    tvActivityStartTimeView = null;
    tvActivityEndTimeView.setOnClickListener(null);
    tvActivityEndTimeView = null;
    tvRegistrationStartTimeView.setOnClickListener(null);
    tvRegistrationStartTimeView = null;
    tvRegistrationEndTimeView.setOnClickListener(null);
    tvRegistrationEndTimeView = null;
    coverThumbnailView.setOnClickListener(null);
    coverThumbnailView = null;
    firstClickView.setOnClickListener(null);
    firstClickView = null;
    secondClickView.setOnClickListener(null);
    secondClickView = null;
  }
}
