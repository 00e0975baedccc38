/*
 * Binds the five annotated view fields of SelectImageForTwoWayActivity to views found by id, and
 * sets them back to null on unbind. The one-argument constructor searches the activity's decor
 * view, and the two-argument one searches any given root view. unbind clears target first, so a
 * second call throws.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.zx.view.GroupFolderView;

public class SelectImageForTwoWayActivity_ViewBinding implements Unbinder {
    private SelectImageForTwoWayActivity target;

    @UiThread
    public SelectImageForTwoWayActivity_ViewBinding(SelectImageForTwoWayActivity target) {
        // The decor view is the window's root, so every id in the content layout can be found
        // under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectImageForTwoWayActivity_ViewBinding(SelectImageForTwoWayActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is missing or its view has a different type; the
        // description string names the field in that error.
        target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
        target.rl_content_two = Utils.findRequiredViewAsType(source, R.id.rl_content_two, "field 'rl_content_two'", RecyclerView.class);
        target.title_back_iv = Utils.findRequiredViewAsType(source, R.id.title_back_iv, "field 'title_back_iv'", ImageView.class);
        target.btn_create_group = Utils.findRequiredViewAsType(source, R.id.btn_create_group, "field 'btn_create_group'", Button.class);
        target.groupFolder = Utils.findRequiredViewAsType(source, R.id.groupFolder, "field 'groupFolder'", GroupFolderView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectImageForTwoWayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFile = null;
        target.rl_content_two = null;
        target.title_back_iv = null;
        target.btn_create_group = null;
        target.groupFolder = null;
    }
}
