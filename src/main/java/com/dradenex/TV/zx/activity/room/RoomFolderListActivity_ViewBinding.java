/*
 * Wires the @BindView fields of RoomFolderListActivity to the views with matching ids and clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view,
 * the two-argument one searches any given root, and both fail through ButterKnife's required-view
 * lookup if an id is absent.
 */
package com.dradenex.TV.zx.activity.room;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class RoomFolderListActivity_ViewBinding implements Unbinder {
    private RoomFolderListActivity target;

    @UiThread
    public RoomFolderListActivity_ViewBinding(RoomFolderListActivity target) {
        // Searching the decor view covers the whole window, so setContentView must already have
        // run, as it does before ButterKnife.bind in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RoomFolderListActivity_ViewBinding(RoomFolderListActivity target, View source) {
        this.target = target;

        target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
        target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TitleBar.class);
        // post and noDataTV are plain View fields, so they are found without a type cast.
        target.post = Utils.findRequiredView(source, R.id.post, "field 'post'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.noDataTV = Utils.findRequiredView(source, R.id.noDataTV, "field 'noDataTV'");
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomFolderListActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first, so a later unbind takes the throwing path above.
        this.target = null;

        target.ms_title = null;
        target.tbTitle = null;
        target.post = null;
        target.recyclerView = null;
        target.noDataTV = null;
    }
}
