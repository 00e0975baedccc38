/*
 * Binds the title bar, title widget, total-count text and participant grid of
 * AllActivePersonsActivity by id, and clears them in unbind. With one argument, the source is the
 * window's decor view, so the layout must already be set. Any missing id or mismatched type makes
 * the constructor throw.
 */
package com.dradenex.TV.zx.activity.room;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class AllActivePersonsActivity_ViewBinding implements Unbinder {
  private AllActivePersonsActivity target;

  @UiThread
  public AllActivePersonsActivity_ViewBinding(AllActivePersonsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllActivePersonsActivity_ViewBinding(AllActivePersonsActivity target, View source) {
    this.target = target;

    target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TitleBar.class);
    target.tvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tvTotalNum'", TextView.class);
    target.gvActivePersons = Utils.findRequiredViewAsType(source, R.id.gv_active_persons, "field 'gvActivePersons'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllActivePersonsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind throws rather than nulling the fields again.
    this.target = null;

    target.ms_title = null;
    target.tbTitle = null;
    target.tvTotalNum = null;
    target.gvActivePersons = null;
  }
}
