/*
 * Connects a LiveRoomListFragment to views found under a root view. The constructor stores the
 * center image, the list and the refresh layout into the fragment's fields and routes clicks on
 * the center image to the fragment's onClick. unbind undoes all of this and may run only once,
 * after the constructor.
 */
package com.dradenex.TV.ui.live.liveroom.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dradenex.TV.R;

public class LiveRoomListFragment_ViewBinding implements Unbinder {
    private LiveRoomListFragment target;

    /**
     * Kept so that unbind can remove the click listener from the same view that received it.
     */
    private View liveCenterView;

    @UiThread
    public LiveRoomListFragment_ViewBinding(final LiveRoomListFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.live_center_iv, "field 'live_center_iv' and method 'onClick'");
        target.live_center_iv = Utils.castView(view, R.id.live_center_iv, "field 'live_center_iv'", ImageView.class);
        liveCenterView = view;
        // DebouncingOnClickListener drops clicks that arrive right after an accepted one, so rapid
        // taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveRoomListFragment target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.live_center_iv = null;
        target.recyclerView = null;
        target.refreshLayout = null;

        liveCenterView.setOnClickListener(null);
        liveCenterView = null;
    }
}
