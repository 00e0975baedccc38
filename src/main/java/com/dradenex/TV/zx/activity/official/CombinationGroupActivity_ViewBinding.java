/*
 * Fills CombinationGroupActivity's six view fields from a layout and clears them again. Each
 * lookup throws when the id is missing or the view is not the expected class, and names the field
 * in its message. unbind nulls every field and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.dradenex.TV.zx.activity.official;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class CombinationGroupActivity_ViewBinding implements Unbinder {
    private CombinationGroupActivity target;

    @UiThread
    public CombinationGroupActivity_ViewBinding(CombinationGroupActivity target) {
        // Searches the activity's decor view, so it only works after the content view has been
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CombinationGroupActivity_ViewBinding(CombinationGroupActivity target, View source) {
        this.target = target;

        target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
        target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tbTitle, "field 'tbTitle'", TitleBar.class);
        target.tv_move_group = Utils.findRequiredViewAsType(source, R.id.tv_move_group, "field 'tv_move_group'", TextView.class);
        target.tv_in_group = Utils.findRequiredViewAsType(source, R.id.tv_in_group, "field 'tv_in_group'", TextView.class);
        target.tv_group_homing = Utils.findRequiredViewAsType(source, R.id.tv_group_homing, "field 'tv_group_homing'", TextView.class);
        target.group_type_tab_ll = Utils.findRequiredViewAsType(source, R.id.group_type_tab_ll, "field 'group_type_tab_ll'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CombinationGroupActivity target = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ms_title = null;
        target.tbTitle = null;
        target.tv_move_group = null;
        target.tv_in_group = null;
        target.tv_group_homing = null;
        target.group_type_tab_ll = null;

    }
}
