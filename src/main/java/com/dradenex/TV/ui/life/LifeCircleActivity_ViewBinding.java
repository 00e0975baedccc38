/*
 * Connects a LifeCircleActivity to its layout: the constructor finds the three title-bar views by
 * id, assigns them to the activity's fields and sends left-icon clicks to the activity's onClick,
 * while unbind clears those fields and removes that listener.
 */
package com.dradenex.TV.ui.life;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class LifeCircleActivity_ViewBinding implements Unbinder {
    private LifeCircleActivity target;

    /**
     * Kept only so unbind can remove the click listener from the left title icon.
     */
    private View view2131297969;

    @UiThread
    public LifeCircleActivity_ViewBinding(LifeCircleActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LifeCircleActivity_ViewBinding(final LifeCircleActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left' and method 'onClick'");
        target.iv_title_left = Utils.castView(view, R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
        view2131297969 = view;
        // DebouncingOnClickListener filters rapid repeated clicks before forwarding one to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
        target.iv_title_right = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'iv_title_right'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LifeCircleActivity target = this.target;
        // A second unbind call fails here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_title_left = null;
        target.tv_title_center = null;
        target.iv_title_right = null;

        view2131297969.setOnClickListener(null);
        view2131297969 = null;
    }
}
