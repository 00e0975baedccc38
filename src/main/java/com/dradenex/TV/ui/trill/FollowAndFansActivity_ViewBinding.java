/*
 * Binds FollowAndFansActivity's pager, tab bar and three title views by id, from the window's
 * decor view or a given root. The back icon is also wired to a click listener that forwards to the
 * activity's onClick, and that view is kept so unbind can detach the listener. unbind nulls every
 * bound field and throws if it is called twice.
 */
package com.dradenex.TV.ui.trill;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dradenex.TV.R;

public class FollowAndFansActivity_ViewBinding implements Unbinder {
    private FollowAndFansActivity target;

    private View titleLeftView;

    @UiThread
    public FollowAndFansActivity_ViewBinding(FollowAndFansActivity target) {
        // With no root given, the whole window's decor view is searched for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FollowAndFansActivity_ViewBinding(final FollowAndFansActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab1_vp, "field 'mViewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab1_layout, "field 'tabLayout'", TabLayout.class);
        target.tv_title_center=Utils.findRequiredViewAsType(source,R.id.tv_title_center,"field 'tv_title_center'", TextView.class);
        // The view is found untyped first, so the same reference can be cast for the field and
        // kept in titleLeftView for the listener.
        View view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left' and method 'onClick'");
        target.iv_title_left=Utils.castView(view, R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
        titleLeftView = view;
        // The debouncing listener ignores repeat taps that come in quick succession, so a burst of
        // taps does not call finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.iv_title_right=Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'iv_title_right'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        FollowAndFansActivity target = this.target;
        // The target is cleared on the first call, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.tabLayout = null;
        target.tv_title_center=null;
        target.iv_title_left=null;
        target.iv_title_right=null;
        // Detaching the listener drops the anonymous listener's hold on the activity along with
        // the stored view.
        titleLeftView.setOnClickListener(null);
        titleLeftView = null;
    }
}
