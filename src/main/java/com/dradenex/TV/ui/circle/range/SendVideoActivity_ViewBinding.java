/*
 * Wires SendVideoActivity's layout into its fields and click handling through ButterKnife. The
 * constructor looks up each required view under the given root and casts it into the matching
 * activity field. It also installs a debouncing click listener that forwards the clicked view to
 * target.onClickView. Views with listeners are kept in this object's own fields, and unbind
 * reverses both steps once; a second call throws.
 */
package com.dradenex.TV.ui.circle.range;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.ItemView;
import com.dradenex.TV.view.RichEditor;

public class SendVideoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private SendVideoActivity target;

  /**
   * Each of the seven view fields holds a view that got a listener, so unbind can detach it later.
   */
  private View btnAtFriendView;

  private View itemLocationView;

  private View itemVideoTagView;

  private View itemProductView;

  private View itemOpenScopeView;

  private View videoCoverView;

  private View btnPublishView;

  @UiThread
  public SendVideoActivity_ViewBinding(SendVideoActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendVideoActivity_ViewBinding(final SendVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so a layout change fails at bind time rather than later.
    target.mTextEdit = Utils.findRequiredViewAsType(source, R.id.text_edit, "field 'mTextEdit'", RichEditor.class);
    target.mInputCount = Utils.findRequiredViewAsType(source, R.id.et_input_count, "field 'mInputCount'", TextView.class);
    // Fetched as a plain View first so one reference can be cast into mBtnAtFriend and also get
    // the listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.btn_at_friend, "field 'mBtnAtFriend' and method 'onClickView'");
    target.mBtnAtFriend = Utils.castView(view, R.id.btn_at_friend, "field 'mBtnAtFriend'", ItemView.class);
    btnAtFriendView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap does not run onClickView twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_location, "field 'mItemLocation' and method 'onClickView'");
    target.mItemLocation = Utils.castView(view, R.id.rl_location, "field 'mItemLocation'", ItemView.class);
    itemLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_video_tag, "field 'mItemVideoTag' and method 'onClickView'");
    target.mItemVideoTag = Utils.castView(view, R.id.item_video_tag, "field 'mItemVideoTag'", ItemView.class);
    itemVideoTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    // mRadioGroup and horizontalScrollView get no listener, so they need no extra field for
    // unbinding.
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.tags_container, "field 'mRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.item_video_product, "field 'mItemProduct' and method 'onClickView'");
    target.mItemProduct = Utils.castView(view, R.id.item_video_product, "field 'mItemProduct'", ItemView.class);
    itemProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_see, "field 'mItemOpenScope' and method 'onClickView'");
    target.mItemOpenScope = Utils.castView(view, R.id.rl_see, "field 'mItemOpenScope'", ItemView.class);
    itemOpenScopeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_cover, "field 'mVideoCover' and method 'onClickView'");
    target.mVideoCover = Utils.castView(view, R.id.iv_video_cover, "field 'mVideoCover'", ImageView.class);
    videoCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    // The publish button has no activity field, only a click handler; btnPublishView is the sole
    // reference kept to detach it.
    view = Utils.findRequiredView(source, R.id.btn_publish, "method 'onClickView'");
    btnPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field the constructor assigned, so the activity drops its view
    // references.
    target.mTextEdit = null;
    target.mInputCount = null;
    target.mBtnAtFriend = null;
    target.mItemLocation = null;
    target.mItemVideoTag = null;
    target.mRadioGroup = null;
    target.mItemProduct = null;
    target.mItemOpenScope = null;
    target.mVideoCover = null;
    target.horizontalScrollView = null;

    // Removing each listener breaks the link from the view back to the activity held by the
    // anonymous listener.
    btnAtFriendView.setOnClickListener(null);
    btnAtFriendView = null;
    itemLocationView.setOnClickListener(null);
    itemLocationView = null;
    itemVideoTagView.setOnClickListener(null);
    itemVideoTagView = null;
    itemProductView.setOnClickListener(null);
    itemProductView = null;
    itemOpenScopeView.setOnClickListener(null);
    itemOpenScopeView = null;
    videoCoverView.setOnClickListener(null);
    videoCoverView = null;
    btnPublishView.setOnClickListener(null);
    btnPublishView = null;
  }
}
