/*
 * Connects ReChargeOrWithDrawResultActivity to its layout by finding each bound view by id and
 * writing it into the activity's fields. It also attaches debounced listeners to tv6 and tv7 that
 * forward clicks to the activity's onClick. unbind nulls those fields, detaches both listeners,
 * and throws if it is called a second time.
 */
package com.dradenex.TV.ui.live.center;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class ReChargeOrWithDrawResultActivity_ViewBinding implements Unbinder {
    private ReChargeOrWithDrawResultActivity target;

    /**
     * Separate references to the clickable views are needed because unbind has already nulled the
     * activity's tv6 and tv7 fields by the time it detaches their listeners.
     */
    private View tv6ClickView;
    private View tv7ClickView;

    @UiThread
    public ReChargeOrWithDrawResultActivity_ViewBinding(ReChargeOrWithDrawResultActivity target) {
        // Searches the whole window, starting from its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReChargeOrWithDrawResultActivity_ViewBinding(final ReChargeOrWithDrawResultActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is missing or the view is not of the
        // requested class, so the layout must contain all eleven views.
        target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
        target.iv_title_left = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
        target.result_tv = Utils.findRequiredViewAsType(source, R.id.result_tv, "field 'result_tv'", TextView.class);
        target.status_iv = Utils.findRequiredViewAsType(source, R.id.status_iv, "field 'status_iv'", ImageView.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
        target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
        target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.tv6, "field 'tv6' and method 'onClick'");
        target.tv6 = Utils.castView(view, R.id.tv6, "field 'tv6'", TextView.class);
        tv6ClickView = view;
        // The listener passes on the clicked view, so onClick can switch on its id to tell tv6
        // from tv7. Debouncing drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv7, "field 'tv7' and method 'onClick'");
        target.tv7 = Utils.castView(view, R.id.tv7, "field 'tv7'", TextView.class);
        tv7ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ReChargeOrWithDrawResultActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first marks the binding as cleared for the check above.
        this.target = null;

        target.tv_title_center = null;
        target.iv_title_left = null;
        target.result_tv = null;
        target.status_iv = null;
        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
        target.tv4 = null;
        target.tv5 = null;
        target.tv6 = null;
        target.tv7 = null;

        // Removing the listeners releases their captured reference to the activity.
        tv6ClickView.setOnClickListener(null);
        tv6ClickView = null;
        tv7ClickView.setOnClickListener(null);
        tv7ClickView = null;
    }
}
