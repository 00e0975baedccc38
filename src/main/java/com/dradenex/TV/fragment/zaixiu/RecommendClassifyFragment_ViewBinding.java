/*
 * Finds the video grid and the empty-state frame in the fragment's root view and stores them in
 * the fragment's fields. It throws if either view is missing or has another type. unbind nulls
 * both fields and can run only once, because target is cleared on the first call.
 */
package com.dradenex.TV.fragment.zaixiu;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class RecommendClassifyFragment_ViewBinding implements Unbinder {
	private RecommendClassifyFragment target;

	@UiThread
	public RecommendClassifyFragment_ViewBinding(RecommendClassifyFragment target, View source) {
		this.target = target;

		target.mRcvVideo = Utils.findRequiredViewAsType(source, R.id.rcv_video, "field 'mRcvVideo'", RecyclerView.class);
		target.mEmptyTips = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'mEmptyTips'", FrameLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		RecommendClassifyFragment target = this.target;
		// A second unbind throws here, since the first one already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRcvVideo = null;
		target.mEmptyTips = null;
	}
}
