/*
 * Binds six views from the activity layout to fields of SelectFileNewWayActivity and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the lookup root,
 * so the activity's content view must already be set before binding.
 */
package com.dradenex.TV.zx.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.zx.view.GroupFolderView;

public class SelectFileNewWayActivity_ViewBinding implements Unbinder {
  private SelectFileNewWayActivity target;

  @UiThread
  public SelectFileNewWayActivity_ViewBinding(SelectFileNewWayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectFileNewWayActivity_ViewBinding(SelectFileNewWayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted field name is used in that error message.
    target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
    target.rl_content_two = Utils.findRequiredViewAsType(source, R.id.rl_content_two, "field 'rl_content_two'", RecyclerView.class);
    target.title_back_iv = Utils.findRequiredViewAsType(source, R.id.title_back_iv, "field 'title_back_iv'", ImageView.class);
    target.btn_create_group = Utils.findRequiredViewAsType(source, R.id.btn_create_group, "field 'btn_create_group'", Button.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.groupFolder = Utils.findRequiredViewAsType(source, R.id.groupFolder, "field 'groupFolder'", GroupFolderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFileNewWayActivity target = this.target;
    // A binding can be cleared only once; a second unbind throws because the first one nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what makes any later unbind call fail fast.
    this.target = null;

    target.tvFile = null;
    target.rl_content_two = null;
    target.title_back_iv = null;
    target.btn_create_group = null;
    target.tv_title = null;
    target.groupFolder = null;
  }
}
