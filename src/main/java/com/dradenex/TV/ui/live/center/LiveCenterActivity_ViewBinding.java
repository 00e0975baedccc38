/*
 * Connects LiveCenterActivity to its layout. The constructor looks up each required view by id and
 * stores it in the activity's fields. For five of those views it also attaches a debounced click
 * listener that forwards the clicked view to the activity's single onClick. unbind reverses this
 * by clearing the fields and detaching the listeners, and it may run only once per binding. Build
 * the binding after the activity's content view is set, because every lookup fails if its id is
 * absent.
 */
package com.dradenex.TV.ui.live.center;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dradenex.TV.R;

public class LiveCenterActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a second unbind call is detected.
     */
    private LiveCenterActivity target;

    /**
     * The clickable views are kept here as well as in the activity. unbind nulls the activity's
     * fields before it detaches the listeners, so it needs its own references.
     */
    private View rechargeLlClickView;
    private View withdrawTvClickView;
    private View consumRecordRlClickView;
    private View incomeRecordRlClickView;
    private View openLiveLlClickView;

    @UiThread
    public LiveCenterActivity_ViewBinding(LiveCenterActivity target) {
        // Uses the window's decor view as the lookup root, so the whole activity hierarchy is
        // searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveCenterActivity_ViewBinding(final LiveCenterActivity target, View source) {
        this.target = target;

        target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
        target.open_live_tv = Utils.findRequiredViewAsType(source, R.id.open_live_tv, "field 'open_live_tv'", TextView.class);

        View view;
        // findRequiredView throws IllegalStateException, naming the field and method, if the id is
        // not in the hierarchy. castView then throws if the view is not a LinearLayout.
        view = Utils.findRequiredView(source, R.id.recharge_ll, "field 'recharge_ll' and method 'onClick'");
        target.recharge_ll = Utils.castView(view, R.id.recharge_ll, "field 'recharge_ll'", LinearLayout.class);
        rechargeLlClickView = view;
        // All five listeners call the same onClick, so the activity must tell the clicks apart by
        // the clicked view's id. ButterKnife's debouncing drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.withdraw_tv, "field 'withdraw_tv' and method 'onClick'");
        target.withdraw_tv = Utils.castView(view, R.id.withdraw_tv, "field 'withdraw_tv'", TextView.class);
        withdrawTvClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.consum_record_rl, "field 'consum_record_rl' and method 'onClick'");
        target.consum_record_rl = Utils.castView(view, R.id.consum_record_rl, "field 'consum_record_rl'", RelativeLayout.class);
        consumRecordRlClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.income_record_rl, "field 'income_record_rl' and method 'onClick'");
        target.income_record_rl = Utils.castView(view, R.id.income_record_rl, "field 'income_record_rl'", RelativeLayout.class);
        incomeRecordRlClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // These three views only display values, so they are looked up and cast in one step with
        // no listener.
        target.diamond_tv = Utils.findRequiredViewAsType(source, R.id.diamond_tv, "field 'diamond_tv'", TextView.class);
        target.sendDiamond_tv = Utils.findRequiredViewAsType(source, R.id.sendDiamond_tv, "field 'sendDiamond_tv'", TextView.class);
        target.incomeDiamond_tv = Utils.findRequiredViewAsType(source, R.id.incomeDiamond_tv, "field 'incomeDiamond_tv'", TextView.class);

        view = Utils.findRequiredView(source, R.id.open_live_ll, "field 'open_live_ll' and method 'onClick'");
        target.open_live_ll = Utils.castView(view, R.id.open_live_ll, "field 'open_live_ll'", LinearLayout.class);
        openLiveLlClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LiveCenterActivity target = this.target;
        // A second call to unbind lands here, because the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first marks the binding as cleared before any field is reset.
        this.target = null;

        target.tv_title_center = null;
        target.open_live_tv = null;
        target.recharge_ll = null;
        target.withdraw_tv = null;
        target.consum_record_rl = null;
        target.income_record_rl = null;
        target.diamond_tv = null;
        target.sendDiamond_tv = null;
        target.incomeDiamond_tv = null;
        target.open_live_ll = null;
        target.refreshLayout = null;

        // Detaching each listener releases the anonymous listener's hold on the activity through
        // its captured final target.
        rechargeLlClickView.setOnClickListener(null);
        rechargeLlClickView = null;
        withdrawTvClickView.setOnClickListener(null);
        withdrawTvClickView = null;
        consumRecordRlClickView.setOnClickListener(null);
        consumRecordRlClickView = null;
        incomeRecordRlClickView.setOnClickListener(null);
        incomeRecordRlClickView = null;
        openLiveLlClickView.setOnClickListener(null);
        openLiveLlClickView = null;
    }
}
