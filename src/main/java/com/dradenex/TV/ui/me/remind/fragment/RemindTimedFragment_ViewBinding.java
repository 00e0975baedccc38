/*
 * Butter Knife binding for RemindTimedFragment: the constructor looks up the RecyclerView in the
 * given root view and stores it in mRvRemind, and unbind clears that field and the target.
 */
package com.dradenex.TV.ui.me.remind.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class RemindTimedFragment_ViewBinding implements Unbinder {
    private RemindTimedFragment target;

    @UiThread
    public RemindTimedFragment_ViewBinding(RemindTimedFragment target, View source) {
        this.target = target;

        target.mRvRemind = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRvRemind'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RemindTimedFragment target = this.target;
        // A second unbind fails at once, since the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvRemind = null;
    }
}
