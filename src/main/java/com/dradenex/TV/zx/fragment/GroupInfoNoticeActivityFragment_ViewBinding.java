/*
 * Binds the title bar (a MergerStatus) and the right-hand title TextView of a
 * GroupInfoNoticeActivityFragment from a source view, and clears both fields again in unbind.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class GroupInfoNoticeActivityFragment_ViewBinding implements Unbinder {
    private com.dradenex.TV.zx.fragment.GroupInfoNoticeActivityFragment target;

    /**
     * Either lookup fails immediately if its id is missing from source or has a different view
     * type.
     */
    @UiThread
    public GroupInfoNoticeActivityFragment_ViewBinding(com.dradenex.TV.zx.fragment.GroupInfoNoticeActivityFragment target, View source) {
        this.target = target;

        target.msTitle = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'msTitle'", MergerStatus.class);
        target.tv_title_right  = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        com.dradenex.TV.zx.fragment.GroupInfoNoticeActivityFragment target = this.target;
        // A second unbind finds target already null and throws, so unbinding happens once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.msTitle = null;
        target.tv_title_right=null;
    }
}
