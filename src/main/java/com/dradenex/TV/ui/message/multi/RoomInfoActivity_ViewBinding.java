/*
 * Wires three views from an inflated layout into fields of a RoomInfoActivity and clears them
 * again when unbound. A constructor fills the fields, and unbind nulls them and drops the
 * reference to the activity.
 */
package com.dradenex.TV.ui.message.multi;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class RoomInfoActivity_ViewBinding implements Unbinder {
    private RoomInfoActivity target;

    @UiThread
    public RoomInfoActivity_ViewBinding(RoomInfoActivity target) {
        // The window's decor view is the root of the whole activity layout, so all three ids are
        // searched there.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RoomInfoActivity_ViewBinding(RoomInfoActivity target, View source) {
        this.target = target;
        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in that error.
        target.mergerStatus = Utils.findRequiredViewAsType(source, R.id.merger_status, "field 'mergerStatus'", MergerStatus.class);
        target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TitleBar.class);
        target.btn_add_group = Utils.findRequiredViewAsType(source, R.id.btn_add_group, "field 'btn_add_group'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomInfoActivity target = this.target;
        // The target is nulled below, so a second unbind call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mergerStatus = null;
        target.tbTitle = null;
        target.btn_add_group = null;
    }
}
