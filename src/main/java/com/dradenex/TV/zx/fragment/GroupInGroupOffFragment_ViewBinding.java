/*
 * Looks up six views in the given source view and stores them in the matching fields of a
 * GroupInGroupOffFragment: two RecyclerViews, two EditTexts, a TextView and a Button. The
 * constructor fills the fields, and unbind later sets them and the held target back to null, so
 * each binding can be unbound once only.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class GroupInGroupOffFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value afterwards marks the binding as already cleared.
     */
    private com.dradenex.TV.zx.fragment.GroupInGroupOffFragment target;

    /**
     * Each lookup fails at once if its id is absent from source or holds a view of another type,
     * so the layout must carry all six ids.
     */
    @UiThread
    public GroupInGroupOffFragment_ViewBinding(com.dradenex.TV.zx.fragment.GroupInGroupOffFragment target, View source) {
        this.target = target;

        target.rl_one_nbq = Utils.findRequiredViewAsType(source, R.id.rl_one_nbq, "field 'rl_one_nbq'", RecyclerView.class);
        target.rl_two_nbq = Utils.findRequiredViewAsType(source, R.id.rl_two_nbq, "field 'rl_two_nbq'", RecyclerView.class);
        target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
        target.et_move_group = Utils.findRequiredViewAsType(source, R.id.et_move_group, "field 'et_move_group'", EditText.class);
        target.tv_move_name = Utils.findRequiredViewAsType(source, R.id.tv_move_name, "field 'tv_move_name'", TextView.class);
        target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        com.dradenex.TV.zx.fragment.GroupInGroupOffFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_one_nbq = null;
        target.rl_two_nbq = null;
        target.search_et = null;
        target.et_move_group = null;
        target.tv_move_name = null;
        target.btn_ok = null;
    }
}
