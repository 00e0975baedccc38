/*
 * Binds the fragment's two @BindView fields: the constructor looks up rl_list and btn_ok in the
 * given root view and assigns them, and unbind sets them back to null. unbind also drops the
 * target, so a second call throws IllegalStateException.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class GroupHomingFragment_ViewBinding implements Unbinder {
    private GroupHomingFragment target;

    @UiThread
    public GroupHomingFragment_ViewBinding(GroupHomingFragment target, View source) {
        this.target = target;

        target.rl_list = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rl_list'", SwipeRecyclerView.class);
        target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupHomingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_list = null;
        target.btn_ok = null;
    }
}
