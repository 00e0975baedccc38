/*
 * Assigns the activity's RecyclerView, RefreshLayout and two TextView fields by looking up their
 * ids under a root view, and sets them back to null on unbind. The activity's request callbacks
 * check refreshLayout for null because of that clearing. The target is forgotten on the first
 * unbind, so a second unbind throws.
 */
package com.dradenex.TV.ui.live.center;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dradenex.TV.R;

public class ConsumeListActivity_ViewBinding implements Unbinder {
  private ConsumeListActivity target;

  @UiThread
  public ConsumeListActivity_ViewBinding(ConsumeListActivity target) {
    // Searches the window's whole decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsumeListActivity_ViewBinding(ConsumeListActivity target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.total_num_tv = Utils.findRequiredViewAsType(source, R.id.total_num_tv, "field 'total_num_tv'", TextView.class);
    target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Forgetting the target before clearing fields makes a repeated unbind fail at the check
    // above.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.total_num_tv = null;
    target.tv_title_center = null;
  }
}
