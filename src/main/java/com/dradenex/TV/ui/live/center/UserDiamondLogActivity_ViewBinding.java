/*
 * Fills the activity's two @BindView fields from a view hierarchy and clears them again on unbind.
 * The one-argument constructor uses the activity window's decor view as the source, so
 * setContentView must already have run; otherwise the required lookups fail.
 */
package com.dradenex.TV.ui.live.center;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dradenex.TV.R;

public class UserDiamondLogActivity_ViewBinding implements Unbinder {
	private UserDiamondLogActivity target;

	@UiThread
	public UserDiamondLogActivity_ViewBinding(UserDiamondLogActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public UserDiamondLogActivity_ViewBinding(UserDiamondLogActivity target, View source) {
		this.target = target;

		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		UserDiamondLogActivity target = this.target;
		// unbind may run only once. target is cleared first, so a second call throws instead of
		// nulling the fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.refreshLayout = null;
	}
}
