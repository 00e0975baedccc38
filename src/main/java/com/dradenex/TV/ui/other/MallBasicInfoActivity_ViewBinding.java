/*
 * Wires MallBasicInfoActivity to its layout. The constructor looks up each required view by id,
 * casts it and stores it in a field of the activity. For six of those views it also installs a
 * debounced click listener that forwards to the activity's onClick. Those six clickable views are
 * also kept here, so that unbind can later detach their listeners and clear every field it set.
 * Unbind may run only once, after construction.
 */
package com.dradenex.TV.ui.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lihang.ShadowLayout;
import com.dradenex.TV.R;

public class MallBasicInfoActivity_ViewBinding implements Unbinder {
    private MallBasicInfoActivity target;

    /**
     * Views that carry a listener set here; they are held only so that unbind can remove those
     * listeners.
     */
    private View opusLlView;
    private View shopTitleRlView;
    private View videoFollowCountLlView;
    private View videoFansCountLlView;
    private View groupActionTvView;
    private View followTvView;

    @UiThread
    public MallBasicInfoActivity_ViewBinding(MallBasicInfoActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set, or the required-view lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MallBasicInfoActivity_ViewBinding(MallBasicInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source; the description string names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.opus_ll, "field 'opus_ll' and method 'onClick'");
        target.opus_ll = Utils.castView(view, R.id.opus_ll, "field 'opus_ll'", LinearLayout.class);
        opusLlView = view;
        // Each listener captures the constructor's target parameter, not the field, so nulling the
        // field in unbind does not release it; only removing the listener does.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six clickable views share the activity's single onClick, which must tell
                // them apart by the view passed in.
                target.onClick(p0);
            }
        });
        // Views without a click handler are looked up and cast in one step and are not kept in
        // this class.
        target.videoCount_tv = Utils.findRequiredViewAsType(source, R.id.videoCount_tv, "field 'videoCount_tv'", TextView.class);
        target.videoFansCount_tv = Utils.findRequiredViewAsType(source, R.id.videoFansCount_tv, "field 'videoFansCount_tv'", TextView.class);
        target.videoFollowCount_tv = Utils.findRequiredViewAsType(source, R.id.videoFollowCount_tv, "field 'videoFollowCount_tv'", TextView.class);
        // The field is named recyclerView, but the layout id is product_recyclerview; the lookup
        // uses the id.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.product_recyclerview, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.shop_title_rl, "field 'shop_title_rl' and method 'onClick'");
        target.shop_title_rl = Utils.castView(view, R.id.shop_title_rl, "field 'shop_title_rl'", RelativeLayout.class);
        shopTitleRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.videoFollowCount_ll, "field 'videoFollowCount_ll' and method 'onClick'");
        target.videoFollowCount_ll = Utils.castView(view, R.id.videoFollowCount_ll, "field 'videoFollowCount_ll'", LinearLayout.class);
        videoFollowCountLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.videoFansCount_ll, "field 'videoFansCount_ll' and method 'onClick'");
        target.videoFansCount_ll = Utils.castView(view, R.id.videoFansCount_ll, "field 'videoFansCount_ll'", LinearLayout.class);
        videoFansCountLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.group_action_tv, "field 'group_action_tv' and method 'onClick'");
        target.group_action_tv = Utils.castView(view, R.id.group_action_tv, "field 'group_action_tv'", TextView.class);
        groupActionTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.follow_tv, "field 'follow_tv' and method 'onClick'");
        target.follow_tv = Utils.castView(view, R.id.follow_tv, "field 'follow_tv'", TextView.class);
        followTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.shadowLayout = Utils.findRequiredViewAsType(source, R.id.shadowLayout, "field 'shadowLayout'", ShadowLayout.class);
        target.my_shop_tv = Utils.findRequiredViewAsType(source, R.id.my_shop_tv, "field 'my_shop_tv'", TextView.class);
        target.follow_iv = Utils.findRequiredViewAsType(source, R.id.follow_iv, "field 'follow_iv'", ImageView.class);
        target.go_shop_tv = Utils.findRequiredViewAsType(source, R.id.go_shop_tv, "field 'go_shop_tv'", TextView.class);
        target.follow_rl = Utils.findRequiredViewAsType(source, R.id.follow_rl, "field 'follow_rl'", RelativeLayout.class);
        target.tv_name_basic = Utils.findRequiredViewAsType(source, R.id.tv_name_basic, "field 'tv_name_basic'", TextView.class);
        target.ll_nickname = Utils.findRequiredViewAsType(source, R.id.ll_nickname, "field 'll_nickname'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local lets the null check and the clearing work on one reference
        // even after the field is set to null.
        MallBasicInfoActivity target = this.target;
        // A second call to unbind throws instead of clearing again, because the first call nulled
        // the field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears all seventeen activity fields set in the constructor, so the activity no longer
        // holds these views.
        target.opus_ll = null;
        target.videoCount_tv = null;
        target.videoFansCount_tv = null;
        target.videoFollowCount_tv = null;
        target.recyclerView = null;
        target.shop_title_rl = null;
        target.videoFollowCount_ll = null;
        target.videoFansCount_ll = null;
        target.group_action_tv = null;
        target.follow_tv = null;
        target.shadowLayout = null;
        target.my_shop_tv = null;
        target.follow_iv = null;
        target.go_shop_tv = null;
        target.follow_rl = null;
        target.tv_name_basic = null;
        target.ll_nickname = null;

        // Removing each listener breaks the view's reference to the anonymous listener and,
        // through it, to the activity; the stored views exist only for this step.
        opusLlView.setOnClickListener(null);
        opusLlView = null;
        shopTitleRlView.setOnClickListener(null);
        shopTitleRlView = null;
        videoFollowCountLlView.setOnClickListener(null);
        videoFollowCountLlView = null;
        videoFansCountLlView.setOnClickListener(null);
        videoFansCountLlView = null;
        groupActionTvView.setOnClickListener(null);
        groupActionTvView = null;
        followTvView.setOnClickListener(null);
        followTvView = null;
    }
}
