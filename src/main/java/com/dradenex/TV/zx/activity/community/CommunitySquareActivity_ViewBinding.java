/*
 * Assigns CommunitySquareActivity's nine bound view fields by looking up their ids under a root
 * view, and routes clicks on iv_all_category to the activity's onViewClick. unbind sets those
 * fields to null, removes the click listener and drops the held view, so it must run at most once.
 * The one-argument constructor searches the window's decor view, so the content view must already
 * be set.
 */
package com.dradenex.TV.zx.activity.community;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SearchTitleView;

public class CommunitySquareActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, so a repeated unbind is caught by the check below.
     */
    private CommunitySquareActivity target;
    /**
     * Keeps the iv_all_category view so unbind can remove the click listener it attached.
     */
    private View view7f09061f;

    @UiThread
    public CommunitySquareActivity_ViewBinding(CommunitySquareActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommunitySquareActivity_ViewBinding(CommunitySquareActivity target, View source) {
        this.target = target;
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab1_layout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab1_vp, "field 'mViewPager'", ViewPager.class);
        // Any missing id or wrong view type throws at bind time rather than later at first use.
        target.mergerStatus = Utils.findRequiredViewAsType(source, R.id.mergerStatus, "field 'mergerStatus'", MergerStatus.class);
        target.iv_title_right = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'iv_title_right'", ImageView.class);
        target.et_group_key = Utils.findRequiredViewAsType(source, R.id.et_group_key, "field 'et_group_key'", EditText.class);
        target.rlv_list_seacher = Utils.findRequiredViewAsType(source, R.id.rlv_list_seacher, "field 'rlv_list_seacher'", RecyclerView.class);
        target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
        target.ll_type = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'll_type'", LinearLayout.class);
        target.search_view = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'search_view'", SearchTitleView.class);
        view7f09061f = Utils.findRequiredView(source, R.id.iv_all_category, "method 'onViewClick'");
        // DebouncingOnClickListener drops further clicks on debounced views until its posted
        // re-enable runs on the main thread, so a rapid double tap calls onViewClick only once.
        view7f09061f.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunitySquareActivity target = this.target;
        // A second unbind throws here before any field is changed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mergerStatus = null;
        target.iv_title_right = null;
        target.et_group_key = null;
        target.rlv_list_seacher = null;
        target.ll_top = null;
        target.ll_type = null;
        target.search_view = null;
        // Removing the listener stops clicks from reaching the activity after its fields have been
        // cleared.
        view7f09061f.setOnClickListener(null);
        view7f09061f = null;
    }
}
