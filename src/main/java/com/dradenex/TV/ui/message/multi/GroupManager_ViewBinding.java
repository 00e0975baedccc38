/*
 * Binds the group settings views: it looks up eight views by id, casts each to its expected type
 * and assigns it to a field of the GroupManager. Unbind then nulls all eight, so the screen no
 * longer holds those views through these fields. The one-argument constructor searches the whole
 * window, so the layout must already be set when it runs.
 */
package com.dradenex.TV.ui.message.multi;

import android.view.View;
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

public class GroupManager_ViewBinding implements Unbinder {
    private GroupManager target;

    @UiThread
    public GroupManager_ViewBinding(GroupManager target) {
        // Uses the decor view as the search root because it contains every view in the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupManager_ViewBinding(GroupManager target, View source) {
        this.target = target;

        target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
        target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TitleBar.class);
        target.sb_onlookers = Utils.findRequiredViewAsType(source, R.id.sb_onlookers, "field 'sb_onlookers'", SwitchButton.class);
        target.rl_group_combination = Utils.findRequiredViewAsType(source, R.id.rl_group_combination, "field 'rl_group_combination'", RelativeLayout.class);
        target.rl_group_charge = Utils.findRequiredViewAsType(source, R.id.rl_group_charge, "field 'rl_group_charge'", RelativeLayout.class);
        target.rl_delayed_temporary_group = Utils.findRequiredViewAsType(source, R.id.rl_delayed_temporary_group, "field 'rl_delayed_temporary_group'", RelativeLayout.class);
        target.rl_onlookers = Utils.findRequiredViewAsType(source, R.id.rl_onlookers, "field 'rl_onlookers'", RelativeLayout.class);
        target.tv_onlookers_tip = Utils.findRequiredViewAsType(source, R.id.tv_onlookers_tip, "field 'tv_onlookers_tip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupManager target = this.target;
        // A second call throws here because the first call cleared target before nulling the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same eight fields the constructor assigns; a field added there must also be
        // cleared here.
        target.ms_title = null;
        target.tbTitle = null;
        target.sb_onlookers = null;
        target.rl_group_combination = null;
        target.rl_group_charge = null;
        target.rl_delayed_temporary_group = null;
        target.rl_onlookers = null;
        target.tv_onlookers_tip = null;
    }
}
