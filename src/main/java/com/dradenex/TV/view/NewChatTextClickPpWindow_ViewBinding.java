/*
 * Fills the three view fields of NewChatTextClickPpWindow by id from the inflated view, and clears
 * them again on unbind. findRequiredViewAsType fails if an id is missing or has the wrong type, so
 * the layout must contain all three views. unbind works once; a second call throws, because target
 * is already null.
 */
package com.dradenex.TV.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class NewChatTextClickPpWindow_ViewBinding implements Unbinder {
    private NewChatTextClickPpWindow target;

    @UiThread
    public NewChatTextClickPpWindow_ViewBinding(NewChatTextClickPpWindow target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.upperIv = Utils.findRequiredViewAsType(source, R.id.upperIv, "field 'upperIv'", ImageView.class);
        target.lowerIv = Utils.findRequiredViewAsType(source, R.id.lowerIv, "field 'lowerIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewChatTextClickPpWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.upperIv = null;
        target.lowerIv = null;
    }
}
