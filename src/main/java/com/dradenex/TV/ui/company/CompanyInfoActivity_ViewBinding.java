/*
 * Looks up four views by id under a root view and stores them in fields of a CompanyInfoActivity,
 * then clears those fields again on unbind. Construct once the layout is in place, and call unbind
 * exactly once, since a second call throws.
 */
package com.dradenex.TV.ui.company;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.SkinTextView;

public class CompanyInfoActivity_ViewBinding implements Unbinder {
    private CompanyInfoActivity target;

    @UiThread
    public CompanyInfoActivity_ViewBinding(CompanyInfoActivity target) {
        // Using the window's decor view as the search root means the activity's content view must
        // already be set, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CompanyInfoActivity_ViewBinding(CompanyInfoActivity target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent under the root or the found view is not of the
        // given class.
        target.mTvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mTvCompany'", TextView.class);
        target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tvTitleCenter, "field 'tvTitleCenter'", SkinTextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.ivTitleLeft, "field 'ivTitleLeft'", SkinImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CompanyInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields makes any later unbind call hit the check above.
        this.target = null;

        target.mTvCompany = null;
        target.tvTitleCenter = null;
        target.mRecyclerView = null;
        target.ivTitleLeft = null;
    }
}
