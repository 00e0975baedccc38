/*
 * Fills the fragment's three view fields from the inflated layout and sets them back to null on
 * unbind.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class SearchGroupHierarchy_ViewBinding implements Unbinder {
    private SearchGroupHierarchy target;

    @UiThread
    public SearchGroupHierarchy_ViewBinding(SearchGroupHierarchy target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, so a layout
        // that drops one of these views fails here at bind time.
        target.rl_list = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rl_list'", RecyclerView.class);
        target.iv_cj = Utils.findRequiredViewAsType(source, R.id.iv_cj, "field 'iv_cj'", ImageView.class);
        target.node_value = Utils.findRequiredViewAsType(source, R.id.node_value, "field 'node_value'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchGroupHierarchy target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_list = null;
        target.iv_cj = null;
        target.node_value = null;
    }
}
