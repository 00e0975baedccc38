/*
 * Connects the eight view fields of GroupHierarchySynchronizationActivity to their views, and
 * clears them again. Without an explicit root, the activity window's decor view is searched. Each
 * lookup throws when the id is missing or the view has another class, so the layout must keep
 * these ids with these types. unbind nulls the same fields and throws if called a second time.
 */
package com.dradenex.TV.zx.activity.official;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class GroupHierarchySynchronizationActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null here means the bindings are already gone.
     */
    private GroupHierarchySynchronizationActivity target;

    @UiThread
    public GroupHierarchySynchronizationActivity_ViewBinding(GroupHierarchySynchronizationActivity target) {
        // The decor view covers the whole activity layout, so every id below is searched from
        // there.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupHierarchySynchronizationActivity_ViewBinding(GroupHierarchySynchronizationActivity target, View source) {
        this.target = target;

        target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
        target.tv_inner_group = Utils.findRequiredViewAsType(source, R.id.tv_inner_group, "field 'tv_inner_group'", TextView.class);
        target.tv_out_group = Utils.findRequiredViewAsType(source, R.id.tv_out_group, "field 'tv_out_group'", TextView.class);
        target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
        target.iv_title_left = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
        // iv_title_right is looked up as a TextView, the type its field declares, so the layout
        // view with this id must be a TextView.
        target.iv_title_right = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'iv_title_right'", TextView.class);
        target.et_group_key = Utils.findRequiredViewAsType(source, R.id.et_group_key, "field 'et_group_key'", EditText.class);
        target.group_type_ll = Utils.findRequiredViewAsType(source, R.id.group_type_ll, "field 'group_type_ll'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupHierarchySynchronizationActivity target = this.target;
        // Guards against a second unbind, which would otherwise null fields on an already released
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the activity's listeners and methods see null for each view.
        target.ms_title = null;
        target.tv_inner_group = null;
        target.tv_out_group = null;
        target.tv_title_center = null;
        target.iv_title_left = null;
        target.iv_title_right = null;
        target.et_group_key = null;
        target.group_type_ll = null;
    }
}
