/*
 * Wires three view fields of SelectContactsNewActivity to the views with ids ms_title, tb_title
 * and btn_create_group, checking each one's type, and nulls them again in unbind. As with the
 * other binding, the single-argument constructor searches the activity window's decor view.
 */
package com.dradenex.TV.zx.activity.room;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class SelectContactsNewActivity_ViewBinding implements Unbinder {
    private SelectContactsNewActivity target;

    @UiThread
    public SelectContactsNewActivity_ViewBinding(SelectContactsNewActivity target) {
        // The decor view must already hold the layout, so this runs after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectContactsNewActivity_ViewBinding(SelectContactsNewActivity target, View source) {
        this.target = target;

        target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
        target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TitleBar.class);
        // findRequiredViewAsType fails if the view with this id is not a Button.
        target.btn_create_group = Utils.findRequiredViewAsType(source, R.id.btn_create_group, "field 'btn_create_group'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectContactsNewActivity target = this.target;
        // Unbinding twice throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ms_title = null;
        target.tbTitle = null;
        target.btn_create_group = null;
    }
}
