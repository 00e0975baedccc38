/*
 * Binds four views of an ImageFragment from the inflated source view into its fields: a text
 * label, a RecyclerView, a button and a GroupFolderView. The constructor must run on the UI thread
 * after inflation. unbind releases those references and can succeed only once.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.zx.view.GroupFolderView;

public class ImageFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null afterwards, which marks the bindings as cleared.
   */
  private ImageFragment target;

  @UiThread
  public ImageFragment_ViewBinding(ImageFragment target, View source) {
    this.target = target;

    // Each lookup fails with the quoted description if the id is missing from source or the view
    // is not of the requested class, so a layout change breaks here and not later.
    target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
    target.rl_content_two = Utils.findRequiredViewAsType(source, R.id.rl_content_two, "field 'rl_content_two'", RecyclerView.class);
    target.btn_create_group = Utils.findRequiredViewAsType(source, R.id.btn_create_group, "field 'btn_create_group'", Button.class);
    target.groupFolder = Utils.findRequiredViewAsType(source, R.id.groupFolder, "field 'groupFolder'", GroupFolderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFile = null;
    target.rl_content_two = null;
    target.btn_create_group = null;
    target.groupFolder = null;
  }
}
