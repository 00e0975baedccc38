/*
 * Wires the activity's views into its fields by id and sends clicks on the count text and the
 * confirm button to onViewClick. It does this through debouncing listeners. unbind reverses this
 * and may run only once.
 */
package com.dradenex.TV.ui.me.cartoon;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class CartoonHeadActivity_ViewBinding implements Unbinder {
    private CartoonHeadActivity target;

    private View cartoonNumView;
    private View sureView;

    @UiThread
    public CartoonHeadActivity_ViewBinding(CartoonHeadActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CartoonHeadActivity_ViewBinding(final CartoonHeadActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from the layout, so layout and fields
        // must stay in step.
        target.mBtnMore = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'mBtnMore'", ImageView.class);
        target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
        target.mTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitleCenter'", TextView.class);
        target.imageMattingView = Utils.findRequiredViewAsType(source, R.id.image_matting_view, "field 'imageMattingView'", ImageView.class);
        target.tvHeadNotice = Utils.findRequiredViewAsType(source, R.id.tv_cartoon_head_notice, "field 'tvHeadNotice'", TextView.class);
        // The count text is both a field and a click target, so one lookup is cast for the field
        // and kept in cartoonNumView for unbind.
        View view = Utils.findRequiredView(source, R.id.tv_cartoon_num, "field 'tvCartoonNum' and method 'onViewClick'");
        target.tvCartoonNum = Utils.castView(view, R.id.tv_cartoon_num, "field 'tvCartoonNum'", TextView.class);
        cartoonNumView = view;
        // The debouncing listener swallows rapid repeat taps, which limits duplicate uploads from
        // a double tap on confirm.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        target.cbStyle = Utils.findRequiredViewAsType(source, R.id.cb_style, "field 'cbStyle'", CheckBox.class);
        target.tvPhotoToCartoon = Utils.findRequiredViewAsType(source, R.id.tv_photo_to_cartoon, "field 'tvPhotoToCartoon'", TextView.class);
        // The confirm button has no field; only its reference is kept so unbind can remove its
        // listener.
        view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onViewClick'");
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CartoonHeadActivity target = this.target;
        // A second unbind throws because target is already null.
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBtnMore = null;
        target.mBtnBack = null;
        target.mTvTitleCenter = null;
        target.imageMattingView = null;
        target.tvHeadNotice = null;
        target.tvCartoonNum = null;
        target.cbStyle = null;
        target.tvPhotoToCartoon = null;

        // Removing the listeners drops the views' references to the activity through the anonymous
        // click classes.
        cartoonNumView.setOnClickListener(null);
        cartoonNumView = null;
        sureView.setOnClickListener(null);
        sureView = null;

    }
}
