/*
 * Binds a WallGroupActivity's views to its fields and click handling through ButterKnife, and
 * undoes that binding on unbind. The constructor looks up each required view under a root view and
 * casts it into the activity's field. Clicks on the title-left icon, both tabs and the confirm
 * view all go to the one onViewClick method. The View fields here exist so unbind can detach those
 * listeners, and unbind is meant to run once after construction.
 */
package com.dradenex.TV.ui.me.redpacket;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.SkinTextView;

/**
 * @see WallGroupActivity
 */
public class WallGroupActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as already cleared.
     */
    private WallGroupActivity target;

    private View ivTitleLeftView;
    private View tvOwnerTabView;
    private View tvManagerTabView;
    /**
     * tv_confirm has no activity field, so this is the only reference kept to it.
     */
    private View tvConfirmView;

    @UiThread
    public WallGroupActivity_ViewBinding(WallGroupActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WallGroupActivity_ViewBinding(final WallGroupActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClick'");
        target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", SkinImageView.class);
        ivTitleLeftView = view;
        // DebouncingOnClickListener ignores further clicks until the pending one has been
        // dispatched, so rapid taps reach onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'", SkinTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_owner_tab, "field 'tvOwnerTab' and method 'onViewClick'");
        target.tvOwnerTab = Utils.castView(view, R.id.tv_owner_tab, "field 'tvOwnerTab'", TextView.class);
        tvOwnerTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_manager_tab, "field 'tvManagerTab' and method 'onViewClick'");
        target.tvManagerTab = Utils.castView(view, R.id.tv_manager_tab, "field 'tvManagerTab'", TextView.class);
        tvManagerTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        // Only a listener is attached here, with no field assigned on the activity.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClick'");
        tvConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WallGroupActivity target = this.target;
        // A second call fails fast instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTitleLeft = null;
        target.tvTitleCenter = null;
        target.tvOwnerTab = null;
        target.tvManagerTab = null;
        target.mViewPager = null;

        // Each listener captures the activity, so it is removed to keep the views from holding the
        // activity.
        ivTitleLeftView.setOnClickListener(null);
        ivTitleLeftView = null;
        tvOwnerTabView.setOnClickListener(null);
        tvOwnerTabView = null;
        tvManagerTabView.setOnClickListener(null);
        tvManagerTabView = null;
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
    }
}
