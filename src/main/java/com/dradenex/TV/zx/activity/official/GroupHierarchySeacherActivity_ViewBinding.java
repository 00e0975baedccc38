/*
 * Connects each view field of GroupHierarchySeacherActivity to its view in the layout, and clears
 * them again. The one-argument constructor uses the activity window's decor view as the root for
 * every lookup. Utils.findRequiredViewAsType throws when an id is missing or the view is not of
 * the given class, so the layout must keep all eleven ids with matching types. unbind nulls the
 * same fields and can run only once.
 */
package com.dradenex.TV.zx.activity.official;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dradenex.TV.R;
import com.dradenex.TV.util.sortlist.SideBar;
import com.dradenex.TV.view.MergerStatus;

public class GroupHierarchySeacherActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets it to null, which is how a second unbind is
     * detected.
     */
    private GroupHierarchySeacherActivity target;

    @UiThread
    public GroupHierarchySeacherActivity_ViewBinding(GroupHierarchySeacherActivity target) {
        // ButterKnife.bind(activity) in onCreate finds a binding class by this naming pattern and
        // uses this constructor.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupHierarchySeacherActivity_ViewBinding(GroupHierarchySeacherActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the exception raised if the lookup fails.
        target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
        target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
        target.iv_title_left = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
        target.iv_title_right = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'iv_title_right'", ImageView.class);
        target.node_value = Utils.findRequiredViewAsType(source, R.id.node_value, "field 'node_value'", TextView.class);
        target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.mPullToRefreshListView, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
        target.mSideBar = Utils.findRequiredViewAsType(source, R.id.mSideBar, "field 'mSideBar'", SideBar.class);
        target.iv_cj = Utils.findRequiredViewAsType(source, R.id.iv_cj, "field 'iv_cj'", ImageView.class);
        target.et_group_key = Utils.findRequiredViewAsType(source, R.id.et_group_key, "field 'et_group_key'", EditText.class);
        target.tv_inner_group = Utils.findRequiredViewAsType(source, R.id.tv_inner_group, "field 'tv_inner_group'", TextView.class);
        target.tv_out_group = Utils.findRequiredViewAsType(source, R.id.tv_out_group, "field 'tv_out_group'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupHierarchySeacherActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once nulled, any later use of these fields in the activity sees null.
        target.ms_title = null;
        target.tv_title_center = null;
        target.iv_title_left = null;
        target.iv_title_right = null;
        target.node_value = null;
        target.mPullToRefreshListView = null;
        target.mSideBar = null;
        target.iv_cj = null;
        target.et_group_key = null;
        target.tv_inner_group = null;
        target.tv_out_group = null;
    }
}
