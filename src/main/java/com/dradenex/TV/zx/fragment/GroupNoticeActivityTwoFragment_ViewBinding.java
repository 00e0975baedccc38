/*
 * Connects a GroupNoticeActivityTwoFragment to the views inside an inflated layout, and later
 * clears those links. The constructor looks up each view by resource id under the given root.
 * Where a specific widget type is needed it casts the view, then writes it into a field of the
 * fragment. Ten of these views also get a click listener that forwards to the fragment's
 * onViewClick. The binding keeps its own references to those ten clickable views so that unbind
 * can detach their listeners. The constructor must run first, and unbind may run only once per
 * instance: a second call throws.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.SwitchButton;

/**
 * Implements Unbinder, so the owner holds one handle and releases every view reference and
 * listener with a single unbind call.
 */
public class GroupNoticeActivityTwoFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields get filled. It is set to null by unbind, and that null is what
     * marks the binding as cleared.
     */
    private GroupNoticeActivityTwoFragment target;
    /**
     * These ten fields each hold a clickable view so that unbind can remove its listener. They are
     * kept apart from the fragment's fields because the release button has no fragment field at
     * all.
     */
    private View tvActivityEndTimeView;
    private View tvActivityStartTimeView;
    private View tvRegistrationEndTimeView;
    private View tvRegistrationStartTimeView;
    private View tvZdNameView;
    private View delIvView;
    private View ivDelView;
    private View selectCoverView;
    private View coverThumbnailView;
    private View btnReleaseView;

    /**
     * Must run on the main thread, since it touches the view tree and sets listeners. Every id is
     * searched under source; a missing id makes the lookup throw with a message naming the field
     * or method that needed it.
     */
    @UiThread
    public GroupNoticeActivityTwoFragment_ViewBinding(final GroupNoticeActivityTwoFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType does the lookup and the cast together, so a view of the wrong
        // class fails here during binding rather than later when the field is used.
        target.edTitle = Utils.findRequiredViewAsType(source, R.id.ed_title, "field 'edTitle'", EditText.class);
        target.etType = Utils.findRequiredViewAsType(source, R.id.et_type, "field 'etType'", EditText.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
        target.ll_time = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", FrameLayout.class);
        target.ll_money = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'll_money'", LinearLayout.class);
        // view and source are the same root, so the lookups below may use either one.
        View view = source;
        // A view that is both a field and a click target is looked up once as a plain View. It is
        // then cast for the fragment field, and the uncast reference is kept for unbinding. The
        // message names both the field and onViewClick, so a failure points to both uses.
        View view2 = Utils.findRequiredView(view, R.id.tv_activity_start_time, "field 'tvActivityStartTime' and method 'onViewClick'");
        target.tvActivityStartTime = Utils.castView(view2, R.id.tv_activity_start_time, "field 'tvActivityStartTime'", TextView.class);
        this.tvActivityStartTimeView = view2;
        // The debouncing listener drops clicks that arrive before it re-enables itself on the main
        // thread. A quick double tap therefore reaches onViewClick only once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this constructor calls the same onViewClick, so the fragment
                // must tell the sources apart using the view it receives.
                target.onViewClick(v);
            }
        });
        // The activity end time and both registration time fields below follow the same find,
        // cast, store and listen pattern.
        View view3 = Utils.findRequiredView(view, R.id.tv_activity_end_time, "field 'tvActivityEndTime' and method 'onViewClick'");
        target.tvActivityEndTime = Utils.castView(view3, R.id.tv_activity_end_time, "field 'tvActivityEndTime'", TextView.class);
        this.tvActivityEndTimeView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.tv_registration_start_time, "field 'tvRegistrationStartTime' and method 'onViewClick'");
        target.tvRegistrationStartTime = Utils.castView(view4, R.id.tv_registration_start_time, "field 'tvRegistrationStartTime'", TextView.class);
        this.tvRegistrationStartTimeView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        View view5 = Utils.findRequiredView(view, R.id.tv_registration_end_time, "field 'tvRegistrationEndTime' and method 'onViewClick'");
        target.tvRegistrationEndTime = Utils.castView(view5, R.id.tv_registration_end_time, "field 'tvRegistrationEndTime'", TextView.class);
        this.tvRegistrationEndTimeView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // These two text views are bound as fields only; this class attaches no click listener to
        // them.
        target.tv_add_content = Utils.findRequiredViewAsType(source, R.id.tv_add_content, "field 'tv_add_content'", TextView.class);
        target.tv_add_img = Utils.findRequiredViewAsType(source, R.id.tv_add_img, "field 'tv_add_img'", TextView.class);
        // SwitchButton is the app's own widget class. The cast fails if the layout puts a
        // different type at this id.
        target.msbDissolution = Utils.findRequiredViewAsType(source, R.id.msb_dissolution, "field 'msbDissolution'", SwitchButton.class);
        View view6 = Utils.findRequiredView(view, R.id.tv_zd_name, "field 'tvZdName' and method 'onViewClick'");
        target.tvZdName = Utils.castView(view6, R.id.tv_zd_name, "field 'tvZdName'", TextView.class);
        this.tvZdNameView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
        target.tv_yuan = Utils.findRequiredViewAsType(source, R.id.tv_yuan, "field 'tv_yuan'", TextView.class);
        target.etNotice = Utils.findRequiredViewAsType(source, R.id.et_notice, "field 'etNotice'", EditText.class);
        target.etRule = Utils.findRequiredViewAsType(source, R.id.et_rule, "field 'etRule'", EditText.class);
        // Both RecyclerViews, rl_content here and rl_file below, are only located; this class sets
        // no adapter or layout manager on them.
        target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RecyclerView.class);
        target.new_scan_ll = Utils.findRequiredViewAsType(source, R.id.new_scan_ll, "field 'new_scan_ll'", NestedScrollView.class);
        target.cbAllowDownload = Utils.findRequiredViewAsType(source, R.id.cb_allow_download, "field 'cbAllowDownload'", CheckBox.class);
        target.cbPublicDisplay = Utils.findRequiredViewAsType(source, R.id.cb_public_display, "field 'cbPublicDisplay'", CheckBox.class);
        target.btn_create_syn = Utils.findRequiredViewAsType(source, R.id.btn_create_syn, "field 'btn_create_syn'", Button.class);
        target.input_des_xz = Utils.findRequiredViewAsType(source, R.id.input_des_xz, "field 'input_des_xz'", TextView.class);
        target.input_des_return = Utils.findRequiredViewAsType(source, R.id.input_des_return, "field 'input_des_return'", TextView.class);
        target.input_des = Utils.findRequiredViewAsType(source, R.id.input_des, "field 'input_des'", TextView.class);
        target.rl_payee = Utils.findRequiredViewAsType(source, R.id.rl_payee, "field 'rl_payee'", LinearLayout.class);
        target.cbPic = Utils.findRequiredViewAsType(source, R.id.cb_pic, "field 'cbPic'", CheckBox.class);
        target.cbFile = Utils.findRequiredViewAsType(source, R.id.cb_file, "field 'cbFile'", CheckBox.class);
        // file_view, cover_thumbnail_root and selectFolder are stored as plain View with no cast,
        // so any widget type at those ids is accepted.
        target.file_view = Utils.findRequiredView(source, R.id.file_view, "field 'file_view'");
        target.ivFileImage = Utils.findRequiredViewAsType(source, R.id.iv_file_image, "field 'ivFileImage'", ImageView.class);
        // del_iv and iv_del are two separate ids, each with its own field and listener, although
        // both forward to onViewClick.
        View view7 = Utils.findRequiredView(view, R.id.del_iv, "field 'del_iv' and method 'onViewClick'");
        target.del_iv = Utils.castView(view7, R.id.del_iv, "field 'del_iv'", ImageView.class);
        this.delIvView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        View view8 = Utils.findRequiredView(view, R.id.iv_del, "field 'iv_del' and method 'onViewClick'");
        target.iv_del = Utils.castView(view8, R.id.iv_del, "field 'iv_del'", ImageView.class);
        this.ivDelView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
        target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tvFileSize'", TextView.class);
        target.rl_file = Utils.findRequiredViewAsType(source, R.id.rl_file, "field 'rl_file'", RecyclerView.class);
        target.ll_file = Utils.findRequiredViewAsType(source, R.id.ll_file, "field 'll_file'", LinearLayout.class);
        target.et_group_notice_content = Utils.findRequiredViewAsType(source, R.id.et_group_notice_content, "field 'et_group_notice_content'", EditText.class);
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
        target.et_group_contactPhone = Utils.findRequiredViewAsType(source, R.id.et_group_contactPhone, "field 'et_group_contactPhone'", EditText.class);
        // select_cover is stored uncast, so the fragment field and the reference kept for
        // unbinding are the same View object.
        View view9 = Utils.findRequiredView(view, R.id.select_cover, "field 'select_cover' and method 'onViewClick'");
        target.select_cover = view9;
        this.selectCoverView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        View view10 = Utils.findRequiredView(view, R.id.cover_thumbnail, "field 'cover_thumbnail' and method 'onViewClick'");
        target.cover_thumbnail = Utils.castView(view10, R.id.cover_thumbnail, "field 'cover_thumbnail'", ImageView.class);
        this.coverThumbnailView = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.cover_thumbnail_root = Utils.findRequiredView(source, R.id.cover_thumbnail_root, "field 'cover_thumbnail_root'");
        target.selectFolder = Utils.findRequiredView(source, R.id.selectFolder, "field 'selectFolder'");
        target.tv_check_sf = Utils.findRequiredViewAsType(source, R.id.tv_check_sf, "field 'tv_check_sf'", TextView.class);
        // The release button is bound only for its click. No fragment field receives it, so this
        // reference is the only way unbind can reach its listener.
        View view11 = Utils.findRequiredView(source, R.id.btn_release, "method 'onViewClick'");
        this.btnReleaseView = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    /**
     * CallSuper requires any subclass that overrides unbind to call this method, so these
     * references are still released.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be nulled right away while the fragment's fields are
        // still cleared through the local.
        GroupNoticeActivityTwoFragment target = this.target;
        // A null target means unbind has already run. It throws instead of returning quietly, so a
        // second release shows up at once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the field before clearing the views means any later call fails at the check
        // above.
        this.target = null;
        // Each view field is nulled so the fragment no longer keeps the view tree reachable.
        // Fragment code must not use these fields after unbind.
        target.edTitle = null;
        target.etType = null;
        target.etAddress = null;
        target.ll_time = null;
        target.ll_money = null;
        target.tvActivityStartTime = null;
        target.tvActivityEndTime = null;
        target.tvRegistrationStartTime = null;
        target.tvRegistrationEndTime = null;
        target.tv_add_content = null;
        target.tv_add_img = null;
        target.msbDissolution = null;
        target.tvZdName = null;
        target.etMoney = null;
        target.tv_yuan = null;
        target.etNotice = null;
        target.etRule = null;
        target.rl_content = null;
        target.new_scan_ll = null;
        target.cbAllowDownload = null;
        target.cbPublicDisplay = null;
        target.btn_create_syn = null;
        target.input_des_xz = null;
        target.input_des_return = null;
        target.input_des = null;
        target.rl_payee = null;
        target.cbPic = null;
        target.cbFile = null;
        target.file_view = null;
        target.ivFileImage = null;
        target.del_iv = null;
        target.iv_del = null;
        target.tvFileName = null;
        target.tvFileSize = null;
        target.rl_file = null;
        target.ll_file = null;
        target.et_group_notice_content = null;
        target.ll_content = null;
        target.et_group_contactPhone = null;
        target.select_cover = null;
        target.cover_thumbnail = null;
        target.cover_thumbnail_root = null;
        target.selectFolder = null;
        target.tv_check_sf = null;
        // Listeners are removed before the references are dropped. Each anonymous listener
        // captures the fragment, and a listener left on a view would keep the fragment reachable
        // from that view.
        this.tvActivityStartTimeView.setOnClickListener(null);
        this.tvActivityStartTimeView = null;
        this.tvActivityEndTimeView.setOnClickListener(null);
        this.tvActivityEndTimeView = null;
        this.tvRegistrationStartTimeView.setOnClickListener(null);
        this.tvRegistrationStartTimeView = null;
        this.tvRegistrationEndTimeView.setOnClickListener(null);
        this.tvRegistrationEndTimeView = null;
        this.tvZdNameView.setOnClickListener(null);
        this.tvZdNameView = null;
        this.delIvView.setOnClickListener(null);
        this.delIvView = null;
        this.ivDelView.setOnClickListener(null);
        this.ivDelView = null;
        this.selectCoverView.setOnClickListener(null);
        this.selectCoverView = null;
        this.coverThumbnailView.setOnClickListener(null);
        this.coverThumbnailView = null;
        // The release button is detached the same way as the others, even though the fragment
        // never held a field for it.
        this.btnReleaseView.setOnClickListener(null);
        this.btnReleaseView = null;
    }
}
