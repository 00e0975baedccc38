/*
 * Connects a GiftRankFragment to its layout. The constructor looks up fifteen views by id and
 * stores each one in the matching fragment field: the tabs, the list, the refresh layout, three
 * header avatars and a name, count and status text for each of them. unbind sets the same fifteen
 * fields back to null. No click listeners are attached, so unbind has nothing to detach. unbind
 * works once, and a second call throws.
 */
package com.dradenex.TV.ui.live.rank;

import android.view.View;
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

public class GiftRankFragment_ViewBinding implements Unbinder {
  private GiftRankFragment target;

  /**
   * Each findRequiredViewAsType call fails if the id is missing from source or the view has a
   * different class, and the quoted field name goes into that error message. The fragment's
   * initView reads these fields, so binding must be complete before it runs.
   */
  @UiThread
  public GiftRankFragment_ViewBinding(GiftRankFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab1_layout, "field 'tabLayout'", TabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.frist01_iv = Utils.findRequiredViewAsType(source, R.id.frist01_iv, "field 'frist01_iv'", SimpleDraweeView.class);
    target.frist02_iv = Utils.findRequiredViewAsType(source, R.id.frist02_iv, "field 'frist02_iv'", SimpleDraweeView.class);
    target.frist03_iv = Utils.findRequiredViewAsType(source, R.id.frist03_iv, "field 'frist03_iv'", SimpleDraweeView.class);
    target.nick_name01_tv = Utils.findRequiredViewAsType(source, R.id.nick_name01_tv, "field 'nick_name01_tv'", TextView.class);
    target.diamondNum01_tv = Utils.findRequiredViewAsType(source, R.id.diamondNum01_tv, "field 'diamondNum01_tv'", TextView.class);
    target.status01_tv = Utils.findRequiredViewAsType(source, R.id.status01_tv, "field 'status01_tv'", TextView.class);
    target.nick_name02_tv = Utils.findRequiredViewAsType(source, R.id.nick_name02_tv, "field 'nick_name02_tv'", TextView.class);
    target.diamondNum02_tv = Utils.findRequiredViewAsType(source, R.id.diamondNum02_tv, "field 'diamondNum02_tv'", TextView.class);
    target.status02_tv = Utils.findRequiredViewAsType(source, R.id.status02_tv, "field 'status02_tv'", TextView.class);
    target.nick_name03_tv = Utils.findRequiredViewAsType(source, R.id.nick_name03_tv, "field 'nick_name03_tv'", TextView.class);
    target.diamondNum03_tv = Utils.findRequiredViewAsType(source, R.id.diamondNum03_tv, "field 'diamondNum03_tv'", TextView.class);
    target.status03_tv = Utils.findRequiredViewAsType(source, R.id.status03_tv, "field 'status03_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a repeated unbind reach the
    // exception instead of clearing the fields a second time.
    GiftRankFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.frist01_iv = null;
    target.frist02_iv = null;
    target.frist03_iv = null;
    target.nick_name01_tv = null;
    target.diamondNum01_tv = null;
    target.status01_tv = null;
    target.nick_name02_tv = null;
    target.diamondNum02_tv = null;
    target.status02_tv = null;
    target.nick_name03_tv = null;
    target.diamondNum03_tv = null;
    target.status03_tv = null;
  }
}
