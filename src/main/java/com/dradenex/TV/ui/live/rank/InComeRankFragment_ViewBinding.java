/*
 * Binds the views of InComeRankFragment by resource id and releases them again. The constructor
 * looks up each of the fragment's 18 @BindView views in the given root and assigns it to the
 * matching field. unbind sets all of those fields back to null and drops the reference to the
 * fragment, and it may run only once per binding.
 */
package com.dradenex.TV.ui.live.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dradenex.TV.R;

public class InComeRankFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while bound; it is null after unbind, which is what unbind checks to reject
   * a second call.
   */
  private InComeRankFragment target;

  @UiThread
  public InComeRankFragment_ViewBinding(InComeRankFragment target, View source) {
    this.target = target;

    // Fails with an exception naming the quoted field when the id is missing from the layout or
    // the view has a different type, so the layout and these field types must match.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab1_layout, "field 'tabLayout'", TabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.frist01_iv = Utils.findRequiredViewAsType(source, R.id.frist01_iv, "field 'frist01_iv'", SimpleDraweeView.class);
    target.frist02_iv = Utils.findRequiredViewAsType(source, R.id.frist02_iv, "field 'frist02_iv'", SimpleDraweeView.class);
    target.frist03_iv = Utils.findRequiredViewAsType(source, R.id.frist03_iv, "field 'frist03_iv'", SimpleDraweeView.class);
    target.nick_name01_tv = Utils.findRequiredViewAsType(source, R.id.nick_name01_tv, "field 'nick_name01_tv'", TextView.class);
    target.sex01_iv = Utils.findRequiredViewAsType(source, R.id.sex01_iv, "field 'sex01_iv'", ImageView.class);
    target.diamondNum01_tv = Utils.findRequiredViewAsType(source, R.id.diamondNum01_tv, "field 'diamondNum01_tv'", TextView.class);
    target.status01_tv = Utils.findRequiredViewAsType(source, R.id.status01_tv, "field 'status01_tv'", TextView.class);
    target.nick_name02_tv = Utils.findRequiredViewAsType(source, R.id.nick_name02_tv, "field 'nick_name02_tv'", TextView.class);
    target.sex02_iv = Utils.findRequiredViewAsType(source, R.id.sex02_iv, "field 'sex02_iv'", ImageView.class);
    target.diamondNum02_tv = Utils.findRequiredViewAsType(source, R.id.diamondNum02_tv, "field 'diamondNum02_tv'", TextView.class);
    target.status02_tv = Utils.findRequiredViewAsType(source, R.id.status02_tv, "field 'status02_tv'", TextView.class);
    target.nick_name03_tv = Utils.findRequiredViewAsType(source, R.id.nick_name03_tv, "field 'nick_name03_tv'", TextView.class);
    target.sex03_iv = Utils.findRequiredViewAsType(source, R.id.sex03_iv, "field 'sex03_iv'", ImageView.class);
    target.diamondNum03_tv = Utils.findRequiredViewAsType(source, R.id.diamondNum03_tv, "field 'diamondNum03_tv'", TextView.class);
    target.status03_tv = Utils.findRequiredViewAsType(source, R.id.status03_tv, "field 'status03_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InComeRankFragment target = this.target;
    // A second unbind on the same binding throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be freed while the fragment lives on, so the fragment must
    // not use them after this.
    target.tabLayout = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.frist01_iv = null;
    target.frist02_iv = null;
    target.frist03_iv = null;
    target.nick_name01_tv = null;
    target.sex01_iv = null;
    target.diamondNum01_tv = null;
    target.status01_tv = null;
    target.nick_name02_tv = null;
    target.sex02_iv = null;
    target.diamondNum02_tv = null;
    target.status02_tv = null;
    target.nick_name03_tv = null;
    target.sex03_iv = null;
    target.diamondNum03_tv = null;
    target.status03_tv = null;
  }
}
