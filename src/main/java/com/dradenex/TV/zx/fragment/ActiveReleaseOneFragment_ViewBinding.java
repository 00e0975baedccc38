/*
 * Binds the views of an ActiveReleaseOneFragment layout to the fragment's fields and sends clicks
 * on four time fields to its onViewClick method. The constructor looks up each view by id in
 * source, casts it to the field's type and stores it in target. The four clickable views are also
 * kept in this object's own fields so their listeners can be removed later. unbind undoes all of
 * this once: it nulls every target field, detaches the four listeners and drops its reference to
 * target, so the fragment must not use these fields after that call.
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.SwitchButton;

public class ActiveReleaseOneFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private ActiveReleaseOneFragment target;
    /**
     * Holds the tvActivityStartTime view so unbind can remove its click listener; the next three
     * fields do the same for the activity end time view and the two registration time views.
     */
    private View view7f090dba;
    private View view7f090db7;
    private View view7f090f01;
    private View view7f090f00;

    /**
     * Runs on the UI thread. A lookup throws if its id is missing from source or the view is not
     * of the field's type, so the layout has to contain every id listed here.
     */
    @UiThread
    public ActiveReleaseOneFragment_ViewBinding(final ActiveReleaseOneFragment target, View source) {
        this.target = target;

        // Reused for each clickable view: it is looked up untyped first so that one instance can
        // be cast into the field, remembered for unbind and given a listener.
        View view;
        target.ll_time = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", FrameLayout.class);
        target.ll_money = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'll_money'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvActivityStartTime, "field 'tvActivityStartTime' and method 'onViewClick'");
        target.tvActivityStartTime = Utils.castView(view, R.id.tvActivityStartTime, "field 'tvActivityStartTime'", TextView.class);
        view7f090dba = view;
        // The debouncing listener ignores a further click that arrives before the previous one has
        // been handled, then passes the clicked view on. All four views call the same onViewClick,
        // and the View argument is what distinguishes them there.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvActivityEndTime, "field 'tvActivityEndTime' and method 'onViewClick'");
        target.tvActivityEndTime = Utils.castView(view, R.id.tvActivityEndTime, "field 'tvActivityEndTime'", TextView.class);
        view7f090db7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRegistrationStartTime, "field 'tvRegistrationStartTime' and method 'onViewClick'");
        target.tvRegistrationStartTime = Utils.castView(view, R.id.tvRegistrationStartTime, "field 'tvRegistrationStartTime'", TextView.class);
        view7f090f01 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRegistrationEndTime, "field 'tvRegistrationEndTime' and method 'onViewClick'");
        target.tvRegistrationEndTime = Utils.castView(view, R.id.tvRegistrationEndTime, "field 'tvRegistrationEndTime'", TextView.class);
        view7f090f00 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // The remaining fields get no listener, so unbind only has to null them.
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
        target.et_html = Utils.findRequiredViewAsType(source, R.id.et_html, "field 'et_html'", EditText.class);
        target.et_group_des = Utils.findRequiredViewAsType(source, R.id.et_group_des, "field 'et_group_des'", EditText.class);
        target.et_group_address = Utils.findRequiredViewAsType(source, R.id.et_group_address, "field 'et_group_address'", EditText.class);
        target.et_notice = Utils.findRequiredViewAsType(source, R.id.et_notice, "field 'et_notice'", EditText.class);
        target.et_rule = Utils.findRequiredViewAsType(source, R.id.et_rule, "field 'et_rule'", EditText.class);
        target.msbDissolution = Utils.findRequiredViewAsType(source, R.id.msbDissolution, "field 'msbDissolution'", SwitchButton.class);
        target.et_group_money = Utils.findRequiredViewAsType(source, R.id.et_group_money, "field 'et_group_money'", EditText.class);
        target.rl_payee = Utils.findRequiredViewAsType(source, R.id.rl_payee, "field 'rl_payee'", LinearLayout.class);
        target.tv_zd_name = Utils.findRequiredViewAsType(source, R.id.tv_zd_name, "field 'tv_zd_name'", TextView.class);
        target.tv_yuan = Utils.findRequiredViewAsType(source, R.id.tv_yuan, "field 'tv_yuan'", TextView.class);
        target.btn_create_syn = Utils.findRequiredViewAsType(source, R.id.btn_create_syn, "field 'btn_create_syn'", Button.class);
        target.btn_create_group = Utils.findRequiredViewAsType(source, R.id.btn_create_group, "field 'btn_create_group'", Button.class);
        target.input_des = Utils.findRequiredViewAsType(source, R.id.input_des, "field 'input_des'", TextView.class);
        target.input_des_xz = Utils.findRequiredViewAsType(source, R.id.input_des_xz, "field 'input_des_xz'", TextView.class);
        target.cbAllowDownload = Utils.findRequiredViewAsType(source, R.id.cbAllowDownload, "field 'cbAllowDownload'", CheckBox.class);
        target.cbPublicDisplay = Utils.findRequiredViewAsType(source, R.id.cbPublicDisplay, "field 'cbPublicDisplay'", CheckBox.class);
        // ll_line is bound as a plain View, with no type check or cast.
        target.ll_line = Utils.findRequiredView(source, R.id.ll_line, "field 'll_line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActiveReleaseOneFragment target = this.target;
        // A second call to unbind fails here instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so any later call is caught by the check above.
        this.target = null;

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
        target.cbAllowDownload = null;
        target.cbPublicDisplay = null;
        target.ll_line = null;

        // Removing each listener stops the view from holding the anonymous listener, which
        // references target, after the fragment has released its views.
        this.view7f090dba.setOnClickListener(null);
        this.view7f090dba = null;
        this.view7f090db7.setOnClickListener(null);
        this.view7f090db7 = null;
        this.view7f090f01.setOnClickListener(null);
        this.view7f090f01 = null;
        this.view7f090f00.setOnClickListener(null);
        this.view7f090f00 = null;
    }
}
