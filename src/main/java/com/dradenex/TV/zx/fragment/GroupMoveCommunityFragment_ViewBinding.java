/*
 * Binds the result list, the two EditTexts and the OK button of a GroupMoveCommunityFragment from
 * its view. Those four fields have no access modifier in the same package, which is what lets this
 * class assign them directly. unbind sets them back to null along with the target.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class GroupMoveCommunityFragment_ViewBinding implements Unbinder {
    private GroupMoveCommunityFragment target;

    /**
     * rl_one_nbq and tv_move_name, which GroupInGroupOffFragment binds, are not looked up here, so
     * this layout does not need them.
     */
    @UiThread
    public GroupMoveCommunityFragment_ViewBinding(GroupMoveCommunityFragment target, View source) {
        this.target = target;

        target.rl_two_nbq = Utils.findRequiredViewAsType(source, R.id.rl_two_nbq, "field 'rl_two_nbq'", RecyclerView.class);
        target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
        target.et_move_group = Utils.findRequiredViewAsType(source, R.id.et_move_group, "field 'et_move_group'", EditText.class);
        target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupMoveCommunityFragment target = this.target;
        // Because target is cleared first, a second unbind throws instead of writing nulls again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_two_nbq = null;
        target.search_et = null;
        target.et_move_group = null;
        target.btn_ok = null;
    }
}
