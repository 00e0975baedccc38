/*
 * The constructor fills CompanyAuthFragment's view fields from the inflated layout and hooks up
 * two click listeners; unbind undoes both. Each binding can be unbound only once, and a second
 * call throws. Every lookup is required, so a layout missing one of these ids fails at bind time
 * rather than later through a null field.
 */
package com.dradenex.TV.ui.live.livelist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

/**
 * Binds the company application form's views and sends clicks on the submit button and the protocol link to target.onClick.
 */
public class CompanyAuthFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private CompanyAuthFragment target;

  /**
   * Held apart from the fragment's fields so unbind can still remove the listener after it clears
   * those fields.
   */
  private View viewconfirm_submit_tv;
  private View viewprotocol01_tv;

  @UiThread
  public CompanyAuthFragment_ViewBinding(final CompanyAuthFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, and names the
    // field in the message.
    target.name_et = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'name_et'", EditText.class);
    target.idCardLincence_et = Utils.findRequiredViewAsType(source, R.id.idCardLincence_et, "field 'idCardLincence_et'", EditText.class);
    target.bank_card_et = Utils.findRequiredViewAsType(source, R.id.bank_card_et, "field 'bank_card_et'", EditText.class);
    target.bank_account_open_et = Utils.findRequiredViewAsType(source, R.id.bank_account_open_et, "field 'bank_account_open_et'", EditText.class);
    target.branch_bank_name_et = Utils.findRequiredViewAsType(source, R.id.branch_bank_name_et, "field 'branch_bank_name_et'", EditText.class);
    target.bank_location_et = Utils.findRequiredViewAsType(source, R.id.bank_location_et, "field 'bank_location_et'", EditText.class);
    target.live_content_et = Utils.findRequiredViewAsType(source, R.id.live_content_et, "field 'live_content_et'", EditText.class);
    target.email_et = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'email_et'", EditText.class);
    // Fetched as a plain View first, so the same reference serves both the typed field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.confirm_submit_tv, "field 'confirm_submit_tv' and method 'onClick'");
    target.confirm_submit_tv = Utils.castView(view, R.id.confirm_submit_tv, "field 'confirm_submit_tv'", TextView.class);
    viewconfirm_submit_tv = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views share target.onClick, which receives the clicked view.
        target.onClick(p0);
      }
    });
    target.protocol_cb = Utils.findRequiredViewAsType(source, R.id.protocol_cb, "field 'protocol_cb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.protocol01_tv, "field 'protocol01_tv' and method 'onClick'");
    target.protocol01_tv = Utils.castView(view, R.id.protocol01_tv, "field 'protocol01_tv'", TextView.class);
    viewprotocol01_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerView02 = Utils.findRequiredViewAsType(source, R.id.recyclerView02, "field 'recyclerView02'", RecyclerView.class);
    target.examples_rv = Utils.findRequiredViewAsType(source, R.id.examples_rv, "field 'examples_rv'", RecyclerView.class);
    target.examples_rv02 = Utils.findRequiredViewAsType(source, R.id.examples_rv02, "field 'examples_rv02'", RecyclerView.class);
    // The field named tv holds the view whose id is bottom_delete_tv.
    target.tv = Utils.findRequiredViewAsType(source, R.id.bottom_delete_tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyAuthFragment target = this.target;
    // A second unbind fails here; this.target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its view without holding on to the old view
    // tree.
    target.name_et = null;
    target.idCardLincence_et = null;
    target.bank_card_et = null;
    target.bank_account_open_et = null;
    target.branch_bank_name_et = null;
    target.bank_location_et = null;
    target.live_content_et = null;
    target.email_et = null;
    target.confirm_submit_tv = null;
    target.protocol_cb = null;
    target.protocol01_tv = null;
    target.recyclerView = null;
    target.recyclerView02 = null;
    target.examples_rv = null;
    target.examples_rv02 = null;
    target.tv = null;

    // Removing the listeners drops the views' hold on the anonymous classes, which refer to the
    // fragment.
    viewconfirm_submit_tv.setOnClickListener(null);
    viewconfirm_submit_tv = null;
    viewprotocol01_tv.setOnClickListener(null);
    viewprotocol01_tv = null;
  }
}
