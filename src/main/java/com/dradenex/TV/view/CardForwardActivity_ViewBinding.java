/*
 * Binds CardForwardActivity's annotated fields to views in its layout and sends clicks on
 * select_group and tv_send to onViewClick; unbind clears the fields and removes both listeners.
 */
package com.dradenex.TV.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class CardForwardActivity_ViewBinding implements Unbinder {
    private CardForwardActivity target;

    /**
     * Both clickable views are kept so unbind can remove the listeners set on them.
     */
    private View view7f090bd3;
    private View view7f090f1c;

    @UiThread
    public CardForwardActivity_ViewBinding(CardForwardActivity target) {
        // The window's decor view is the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CardForwardActivity_ViewBinding(final CardForwardActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws when the id is missing or has the wrong type, naming the
        // field in its message.
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", ClearEditText.class);
        target.tvSelGroup = Utils.findRequiredViewAsType(source, R.id.tv_sel_group, "field 'tvSelGroup'", TextView.class);
        view = Utils.findRequiredView(source, R.id.select_group, "field 'selectGroup' and method 'onViewClick'");
        target.selectGroup = Utils.castView(view, R.id.select_group, "field 'selectGroup'", ConstraintLayout.class);
        view7f090bd3 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, which limits duplicate sends from
        // tv_send.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.ivTitleLeft, "field 'ivTitleLeft'", SkinImageView.class);
        target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right_finish, "field 'ivTitleRight'", SkinTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_send, "method 'onViewClick'");
        view7f090f1c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the first one sets target to null.
        CardForwardActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.searchEdit = null;
        target.tvSelGroup = null;
        target.selectGroup = null;
        target.recyclerView = null;
        target.ivTitleLeft = null;
        target.ivTitleRight = null;

        // Removing the listeners stops the views from calling back into the unbound activity.
        view7f090bd3.setOnClickListener(null);
        view7f090bd3 = null;
        view7f090f1c.setOnClickListener(null);
        view7f090f1c = null;
    }
}
