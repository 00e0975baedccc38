/*
 * Looks up views in a root View, stores them into a ZaiXiuNewFragment's fields, and wires
 * listeners: clicks on seven views go to the fragment's onViewClick, and a long press on image
 * goes to onLongClick. unbind undoes this work. It first nulls the target's fields and then
 * detaches every listener the constructor set. The views that carry listeners are kept in their
 * own fields, because the target's fields are already null by the time listeners are removed.
 * Construct once over a hierarchy that holds every listed id, and call unbind at most once.
 */
package com.dradenex.TV.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class ZaiXiuNewFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It stays non-null until unbind, and unbind treats null as "already
   * cleared".
   */
  private ZaiXiuNewFragment target;

  /**
   * These references to the listener-bearing views exist only so unbind can remove the listeners
   * they carry.
   */
  private View imgMoreClickView;
  private View imageLongClickView;
  private View bottom1ClickView;
  private View bottom2ClickView;
  private View bottom3ClickView;
  private View bottom4ClickView;
  private View bottom5ClickView;
  private View bottom6ClickView;

  /**
   * This must run on the UI thread. The Utils lookups below throw an IllegalStateException when an
   * id is absent from source or when the view is not of the requested type, and the quoted
   * description names the field in that message.
   */
  @UiThread
  public ZaiXiuNewFragment_ViewBinding(final ZaiXiuNewFragment target, View source) {
    this.target = target;

    target.rl_list = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rl_list'", RecyclerView.class);
    target.my_video = Utils.findRequiredViewAsType(source, R.id.my_video, "field 'my_video'", VideoView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    View view;
    // Lookup and cast are split here because the same View must both be assigned to the field and
    // be remembered for its listener.
    view = Utils.findRequiredView(source, R.id.img_more, "field 'imgMore' and method 'onViewClick'");
    target.imgMore = Utils.castView(view, R.id.img_more, "field 'imgMore'", ImageView.class);
    imgMoreClickView = view;
    // DebouncingOnClickListener forwards to doClick only when its shared enabled flag is set, so a
    // second click on any debounced view before the re-enable post runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // imgMore and all six bottom views call the same onViewClick, so the fragment must tell
        // them apart by the view passed in.
        target.onViewClick(p0);
      }
    });
    target.imgStylePic = Utils.findRequiredViewAsType(source, R.id.img_style_pic, "field 'imgStylePic'", ImageView.class);
    target.imgCartoonPic = Utils.findRequiredViewAsType(source, R.id.img_cartoon_pic, "field 'imgCartoonPic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'onLongClick'");
    target.image = Utils.castView(view, R.id.image, "field 'image'", ImageView.class);
    imageLongClickView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onLongClick(p0);
        // Returning true marks the long press as consumed, so releasing the finger does not also
        // count as a click on this view.
        return true;
      }
    });
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    // bottom1 is cast to ConstraintLayout while bottom2 to bottom6 are cast to LinearLayout, so
    // the layout's view types must match these or the cast fails.
    view = Utils.findRequiredView(source, R.id.bottom_gq, "field 'bottom1' and method 'onViewClick'");
    target.bottom1 = Utils.castView(view, R.id.bottom_gq, "field 'bottom1'", ConstraintLayout.class);
    bottom1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_sq, "field 'bottom2' and method 'onViewClick'");
    target.bottom2 = Utils.castView(view, R.id.bottom_sq, "field 'bottom2'", LinearLayout.class);
    bottom2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_zy, "field 'bottom3' and method 'onViewClick'");
    target.bottom3 = Utils.castView(view, R.id.bottom_zy, "field 'bottom3'", LinearLayout.class);
    bottom3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_sp, "field 'bottom4' and method 'onViewClick'");
    target.bottom4 = Utils.castView(view, R.id.bottom_sp, "field 'bottom4'", LinearLayout.class);
    bottom4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_xb, "field 'bottom5' and method 'onViewClick'");
    target.bottom5 = Utils.castView(view, R.id.bottom_xb, "field 'bottom5'", LinearLayout.class);
    bottom5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_hd, "field 'bottom6' and method 'onViewClick'");
    target.bottom6 = Utils.castView(view, R.id.bottom_hd, "field 'bottom6'", LinearLayout.class);
    bottom6ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.rlImgStyleBg = Utils.findRequiredViewAsType(source, R.id.rl_img_style_bg, "field 'rlImgStyleBg'", RelativeLayout.class);
  }

  /**
   * Subclasses must call super. A second call finds target already null and throws instead of
   * touching the views again.
   */
  @Override
  @CallSuper
  public void unbind() {
    ZaiXiuNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest of the work means any later call fails fast on the check
    // above.
    this.target = null;

    // Nulling the fragment's fields lets it drop its references to views that belong to a
    // torn-down hierarchy.
    target.rl_list = null;
    target.my_video = null;
    target.ll_content = null;
    target.imgMore = null;
    target.imgStylePic = null;
    target.imgCartoonPic = null;
    target.image = null;
    target.root = null;
    target.bottom1 = null;
    target.bottom2 = null;
    target.bottom3 = null;
    target.bottom4 = null;
    target.bottom5 = null;
    target.bottom6 = null;
    target.rlImgStyleBg = null;

    // The anonymous listeners capture target, so removing them keeps the views from holding the
    // fragment alive.
    imgMoreClickView.setOnClickListener(null);
    imgMoreClickView = null;
    imageLongClickView.setOnLongClickListener(null);
    imageLongClickView = null;
    bottom1ClickView.setOnClickListener(null);
    bottom1ClickView = null;
    bottom2ClickView.setOnClickListener(null);
    bottom2ClickView = null;
    bottom3ClickView.setOnClickListener(null);
    bottom3ClickView = null;
    bottom4ClickView.setOnClickListener(null);
    bottom4ClickView = null;
    bottom5ClickView.setOnClickListener(null);
    bottom5ClickView = null;
    bottom6ClickView.setOnClickListener(null);
    bottom6ClickView = null;
  }
}
