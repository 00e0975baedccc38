/*
 * Binds four views of EnterpriseStyleActivity's layout into its fields: the status strip, the
 * title bar, the content list and the company name text. unbind clears them again. The
 * one-argument constructor searches the activity's window decor view, and each lookup is required,
 * so a missing id or a view of the wrong type fails at construction. No click handlers are bound
 * here.
 */
package com.dradenex.TV.zx.activity.room;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;
import com.hjq.bar.TitleBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the title, the company name and the content list of EnterpriseStyleActivity.
 */
public class EnterpriseStyleActivity_ViewBinding implements Unbinder {
  private EnterpriseStyleActivity target;

  @UiThread
  public EnterpriseStyleActivity_ViewBinding(EnterpriseStyleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterpriseStyleActivity_ViewBinding(EnterpriseStyleActivity target, View source) {
    this.target = target;
    target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TitleBar.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.tv_cname = Utils.findRequiredViewAsType(source, R.id.tv_cname, "field 'tv_cname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterpriseStyleActivity target = this.target;
    // A second unbind throws, because target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views once unbind has run.
    target.ms_title = null;
    target.tbTitle = null;
    target.rvContent = null;
    target.tv_cname = null;
  }
}
