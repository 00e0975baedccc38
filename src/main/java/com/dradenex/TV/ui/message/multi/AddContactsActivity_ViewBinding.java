/*
 * Finds the activity's button, status view and title bar by id in a view tree, stores them in the
 * activity's fields, and clears those fields on unbind. The lookups run on the UI thread, and
 * unbind may be called only once per binding.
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

public class AddContactsActivity_ViewBinding implements Unbinder {
    private AddContactsActivity target;

    @UiThread
    public AddContactsActivity_ViewBinding(AddContactsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddContactsActivity_ViewBinding(AddContactsActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent or the view has
        // another type.
        target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
        target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
        target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddContactsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_ok = null;
        target.ms_title = null;
        target.tbTitle = null;
    }
}
