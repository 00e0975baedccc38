/*
 * Binds the style screen's views into the activity's fields and routes taps on the confirm text to
 * onViewClick through a debouncing listener. The instance keeps the target and the clickable view
 * so unbind can null the fields and detach the listener, which may happen only once.
 */
package com.dradenex.TV.ui.me.cartoon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class CartoonStyleActivity_ViewBinding implements Unbinder {
    private CartoonStyleActivity target;

    private View viewTvSure;


    @UiThread
    public CartoonStyleActivity_ViewBinding(CartoonStyleActivity target) {
        // Uses the window's decor view as the root when searching for the views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CartoonStyleActivity_ViewBinding(final CartoonStyleActivity target, View source) {
        this.target = target;
        View view;

        target.imgStyle = Utils.findRequiredViewAsType(source, R.id.img_style, "field 'imgStyle'", ImageView.class);
        // The confirm view is looked up once and used both as the tvSure field and as the click
        // source.
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClick'");
        target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
        viewTvSure = view;
        // The debouncing listener forwards only clicks that are not quick repeats to the
        // activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        target.rvPic = Utils.findRequiredViewAsType(source,
                com.dradenex.TV.R.id.rv_pic, "field 'rvPic'", RecyclerView.class);

        target.ivTitleLeft = Utils.findRequiredViewAsType(source, com.dradenex.TV.R.id.iv_title_left,
                "field 'ivTitleLeft'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CartoonStyleActivity target = this.target;
        // A second unbind finds the target already cleared and throws instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgStyle = null;
        target.tvSure = null;
        target.rvPic = null;
        target.ivTitleLeft = null;

        // The listener is removed so the view no longer calls back into the activity after
        // unbinding.
        viewTvSure.setOnClickListener(null);
        viewTvSure = null;

    }
}
