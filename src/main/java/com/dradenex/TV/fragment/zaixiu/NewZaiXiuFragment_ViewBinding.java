/*
 * Looks up the fragment's views inside a source view, stores them in the fragment's fields, and
 * sends clicks on three views to onClickCheckLogin. The constructor does all the binding and
 * throws if a required view is missing or has the wrong type. unbind reverses it by clearing the
 * fields and detaching the listeners. unbind works only once, because it nulls target and a second
 * call throws. The three view7f… fields exist only to keep the clickable views reachable so their
 * listeners can be removed in unbind.
 */
package com.dradenex.TV.fragment.zaixiu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.ClearEditText;
import com.dradenex.TV.view.MergerStatus;

public class NewZaiXiuFragment_ViewBinding implements Unbinder {
	private NewZaiXiuFragment target;
	private View view7f09067b;
	private View view7f0906b1;
	private View view7f090692;

	@UiThread
	public NewZaiXiuFragment_ViewBinding(final NewZaiXiuFragment target, View source) {
		this.target = target;

		View view;
		// The quoted text only names the field in the exception thrown when the id is absent or
		// the view is of another type.
		target.mMergerStatus = Utils.findRequiredViewAsType(source, R.id.merge_view, "field 'mMergerStatus'", MergerStatus.class);
		target.mVpZaiXiuType = Utils.findRequiredViewAsType(source, R.id.vp_zaixiu_type, "field 'mVpZaiXiuType'", ViewPager.class);
		target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
		target.mTvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'mTvRecommend'", TextView.class);
		target.mTvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'mTvAttention'", TextView.class);
		target.mTvGlobal = Utils.findRequiredViewAsType(source, R.id.tv_global, "field 'mTvGlobal'", TextView.class);
		target.mVRecommend = Utils.findRequiredView(source, R.id.v_recommend, "field 'mVRecommend'");
		target.mVAttention = Utils.findRequiredView(source, R.id.v_attention, "field 'mVAttention'");
		target.mVGlobal = Utils.findRequiredView(source, R.id.v_global, "field 'mVGlobal'");
		// This one view is both stored in mIvMore and given a click listener, which is why its
		// description names a field and a method.
		view = Utils.findRequiredView(source, R.id.iv_more, "field 'mIvMore' and method 'onClickCheckLogin'");
		target.mIvMore = view;
		view7f09067b = view;
		// The debouncing listener ignores repeat clicks that arrive in quick succession. The
		// anonymous class captures the final target, so each listener keeps the fragment reachable
		// until it is removed in unbind.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickCheckLogin(p0);
			}
		});
		target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mEditSearch'", ClearEditText.class);
		// Bound only for its click, so no fragment field receives this view.
		view = Utils.findRequiredView(source, R.id.ll_recommemd, "method 'onClickCheckLogin'");
		view7f0906b1 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickCheckLogin(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_seach, "method 'onClickCheckLogin'");
		view7f090692 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickCheckLogin(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		NewZaiXiuFragment target = this.target;
		// Makes unbind single-use; the second call finds target already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mMergerStatus = null;
		target.mVpZaiXiuType = null;
		target.mLlTitle = null;
		target.mTvRecommend = null;
		target.mTvAttention = null;
		target.mTvGlobal = null;
		target.mVRecommend = null;
		target.mVAttention = null;
		target.mVGlobal = null;
		target.mIvMore = null;
		target.mEditSearch = null;

		// Removing the listeners drops their captured reference to the fragment, which nulling the
		// fields alone would not do.
		view7f09067b.setOnClickListener(null);
		view7f09067b = null;
		view7f0906b1.setOnClickListener(null);
		view7f0906b1 = null;
		view7f090692.setOnClickListener(null);
		view7f090692 = null;
	}
}
