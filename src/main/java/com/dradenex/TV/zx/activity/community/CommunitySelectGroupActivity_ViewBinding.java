/*
 * Assigns CommunitySelectGroupActivity's four bound view fields by looking up their ids under a
 * root view, and sets them back to null in unbind. The one-argument constructor uses the window's
 * decor view as the root, so the content view must already be set.
 */
package com.dradenex.TV.zx.activity.community;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class CommunitySelectGroupActivity_ViewBinding implements Unbinder {

    /**
     * Becomes null after unbind; this lets a second unbind call be detected.
     */
    private CommunitySelectGroupActivity target;

    @UiThread
    public CommunitySelectGroupActivity_ViewBinding(CommunitySelectGroupActivity target) {
        // The decor view is the root of the whole window, so lookups search the full layout set by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommunitySelectGroupActivity_ViewBinding(CommunitySelectGroupActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout mismatch fails at bind time.
        target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
        target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TitleBar.class);
        target.tv_move_group = Utils.findRequiredViewAsType(source, R.id.tv_move_group, "field 'tv_move_group'", TextView.class);
        target.tv_in_group = Utils.findRequiredViewAsType(source, R.id.tv_in_group, "field 'tv_in_group'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunitySelectGroupActivity target = this.target;
        // unbind may run only once; the second call throws here before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ms_title = null;
        target.tbTitle = null;
        target.tv_move_group = null;
        target.tv_in_group = null;
    }
}
