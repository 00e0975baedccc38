/*
 * Binds five views of the scanner screen onto the activity's fields: the ZXing preview, the code
 * image and three title bar views. unbind sets those fields back to null.
 */
package com.dradenex.TV.ui.qrcode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

/**
 * Butter Knife binding for NewScannerActivity02: each view is required; a missing id or another view type throws
 * at bind time.
 */
public class NewScannerActivity02_ViewBinding implements Unbinder {
  private NewScannerActivity02 target;

  @UiThread
  public NewScannerActivity02_ViewBinding(NewScannerActivity02 target) {
    // The decor view is the search root, so setContentView must come before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewScannerActivity02_ViewBinding(final NewScannerActivity02 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view's class
    // differs, for example a TextView under zxingview.
    target.mZXingView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mZXingView'", ZXingView.class);
    target.ivZxCode = Utils.findRequiredViewAsType(source, R.id.iv_zx_code, "field 'ivZxCode'", ImageView.class);
    target.iv_title_left = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
    target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
    target.tv_title_right = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewScannerActivity02 target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbind.
    target.mZXingView = null;
    target.ivZxCode = null;
    target.iv_title_left = null;
    target.tv_title_center = null;
    target.tv_title_right = null;
  }
}
