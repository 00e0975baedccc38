/*
 * ButterKnife view binder for DragVideoTypeActivity. The constructor finds each required view in
 * the source view, casts it and assigns it to its activity field. It also routes clicks on five
 * views to onViewClick through debouncing listeners. unbind undoes this by clearing the fields and
 * detaching the listeners, and it may run only once.
 */
package com.dradenex.TV.ui.trill;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SkinImageView;

public class DragVideoTypeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind. Null marks the bindings as cleared.
     */
    private DragVideoTypeActivity target;

    /**
     * The view-named fields keep each clickable view so that unbind can remove its listener.
     */
    private View view7f09081b;

    private View view7f0904f8;

    private View view7f090513;

    private View view7f09065e;

    private View view7f09080e;

    @UiThread
    public DragVideoTypeActivity_ViewBinding(DragVideoTypeActivity target) {
        // Binds against the window's decor view, so it must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DragVideoTypeActivity_ViewBinding(final DragVideoTypeActivity target, View source) {
        this.target = target;

        View view;
        // The required-view lookups throw if an id is absent or has the wrong type. The quoted
        // text names the field in that error.
        target.mRcvImg = Utils.findRequiredViewAsType(source, R.id.rcv_img, "field 'mRcvImg'", RecyclerView.class);
        target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
        target.mMergerStatus = Utils.findRequiredViewAsType(source, R.id.mergerstatus, "field 'mMergerStatus'", MergerStatus.class);
        view = Utils.findRequiredView(source, R.id.siv_title_left, "field 'mIvTitleLeft' and method 'onViewClick'");
        target.mIvTitleLeft = Utils.castView(view, R.id.siv_title_left, "field 'mIvTitleLeft'", SkinImageView.class);
        view7f09081b = view;
        // The debouncing listener makes rapid repeated taps reach onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_confirm, "field 'mLlConfirm' and method 'onViewClick'");
        target.mLlConfirm = Utils.castView(view, R.id.ll_confirm, "field 'mLlConfirm'", LinearLayout.class);
        view7f09065e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_edit_the_order, "field 'mLlEditTheOrder' and method 'onViewClick'");
        target.mLlEditTheOrder = Utils.castView(view, R.id.ll_edit_the_order, "field 'mLlEditTheOrder'", LinearLayout.class);
        view7f0904f8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.siv_cancel_drag, "field 'mSivCancelDrag' and method 'onViewClick'");
        target.mSivCancelDrag = Utils.castView(view, R.id.siv_cancel_drag, "field 'mSivCancelDrag'", SkinImageView.class);
        view7f090513 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // siv_title_right gets only a click listener here. The activity looks it up itself into
        // mIvRight.
        view = Utils.findRequiredView(source, R.id.siv_title_right, "method 'onViewClick'");
        view7f09080e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DragVideoTypeActivity target = this.target;
        // A second unbind throws here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRcvImg = null;
        target.mTvEdit = null;
        target.mMergerStatus = null;
        target.mIvTitleLeft = null;
        target.mLlConfirm = null;
        target.mLlEditTheOrder = null;
        target.mSivCancelDrag = null;

        // Detaching the listeners stops the views from keeping a reference to the activity through
        // them.
        view7f09081b.setOnClickListener(null);
        view7f09081b = null;
        view7f09065e.setOnClickListener(null);
        view7f09065e = null;
        view7f0904f8.setOnClickListener(null);
        view7f0904f8 = null;
        view7f090513.setOnClickListener(null);
        view7f090513 = null;
        view7f09080e.setOnClickListener(null);
        view7f09080e = null;
    }
}
