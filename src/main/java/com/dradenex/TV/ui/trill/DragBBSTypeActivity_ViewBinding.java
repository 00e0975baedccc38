/*
 * Binds the activity's views and click handlers as ButterKnife does: it looks up each required
 * view under a root view, stores it in the activity field and routes clicks on the confirm, edit,
 * back and close views to onViewClick. unbind undoes all of this once. mIvRight is not set here
 * but in the activity's initActionBar.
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

public class DragBBSTypeActivity_ViewBinding implements Unbinder {
	private DragBBSTypeActivity target;

	private View llConfirmView;

	private View llEditTheOrderView;

	private View actionBarBackView;

	private View actionBarRightView;

	@UiThread
	public DragBBSTypeActivity_ViewBinding(DragBBSTypeActivity target) {
		// Uses the window's decor view as the root, so any view in the activity layout can be
		// found.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public DragBBSTypeActivity_ViewBinding(final DragBBSTypeActivity target, View source) {
		this.target = target;

		View view;
		// Throws if the id is missing or the view has a different type.
		target.mRcvImg = Utils.findRequiredViewAsType(source, R.id.rcv_img, "field 'mRcvImg'", RecyclerView.class);
		target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
		view = Utils.findRequiredView(source, R.id.ll_confirm, "field 'mLlConfirm' and method 'onViewClick'");
		target.mLlConfirm = Utils.castView(view, R.id.ll_confirm, "field 'mLlConfirm'", LinearLayout.class);
		llConfirmView = view;
		// DebouncingOnClickListener ignores further clicks until the main thread runs the
		// re-enable step it posts after each click.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_edit_the_order, "field 'mLlEditTheOrder' and method 'onViewClick'");
		target.mLlEditTheOrder = Utils.castView(view, R.id.ll_edit_the_order, "field 'mLlEditTheOrder'", LinearLayout.class);
		llEditTheOrderView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClick(clicked);
			}
		});
		target.mMergerStatus = Utils.findRequiredViewAsType(source, R.id.merger_status, "field 'mMergerStatus'", MergerStatus.class);
		// Back has no field here, and the activity later replaces this listener with its own in
		// initActionBar.
		view = Utils.findRequiredView(source, R.id.iv_title_left, "method 'onViewClick'");
		actionBarBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_title_right, "method 'onViewClick'");
		actionBarRightView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClick(clicked);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		DragBBSTypeActivity target = this.target;
		// A second call throws, so each binding is released only once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRcvImg = null;
		target.mTvEdit = null;
		target.mLlConfirm = null;
		target.mLlEditTheOrder = null;
		target.mMergerStatus = null;

		// Clearing the listeners stops the views from holding the activity through the anonymous
		// callbacks.
		llConfirmView.setOnClickListener(null);
		llConfirmView = null;
		llEditTheOrderView.setOnClickListener(null);
		llEditTheOrderView = null;
		actionBarBackView.setOnClickListener(null);
		actionBarBackView = null;
		actionBarRightView.setOnClickListener(null);
		actionBarRightView = null;
	}
}
