/*
 * Connects BaseListFragment's four view fields to views found by id in the inflated layout, and
 * clears them again on unbind.
 */
package com.dradenex.TV.ui.base;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class BaseListFragment_ViewBinding implements Unbinder {
	private BaseListFragment target;

	@UiThread
	public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
		this.target = target;

		// Each lookup fails if the id is missing or the view is of another type, so the layout
		// must contain all four views.
		target.mSSRlayout = Utils.findRequiredViewAsType(source, R.id.fragment_list_swip, "field 'mSSRlayout'", SwipeRefreshLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_list_recyview, "field 'mRecyclerView'", SwipeRecyclerView.class);
		target.mEmptyTips = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'mEmptyTips'", FrameLayout.class);
		target.mMergerStatus = Utils.findRequiredViewAsType(source, R.id.mergerStatus, "field 'mMergerStatus'", MergerStatus.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BaseListFragment target = this.target;
		// unbind can succeed only once; a second call throws because target is already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSSRlayout = null;
		target.mRecyclerView = null;
		target.mEmptyTips = null;
		target.mMergerStatus = null;
	}
}
