/*
 * Connects a PreviewActivity to the views of its layout. The constructor looks up each required
 * view by resource id, casts it to the expected type and stores it in a field of the activity.
 * Clicks on ten of these views go to the activity's single onViewClick handler through debouncing
 * listeners. Those ten views are also kept in this object's own fields so that unbind can later
 * detach their listeners. Binding needs the layout to be in place, because a missing id or a wrong
 * type makes a lookup throw; unbind runs once and nulls every bound field.
 */
package com.dradenex.TV.ui.xrce;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lihang.ShadowLayout;
import com.dradenex.TV.R;
import com.dradenex.TV.ui.trill.MarqueTextView;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.video.TuSdkMovieScrollPlayLineView;

import fm.jiecao.jcvideoplayer_lib.JCVideoViewbyXuan;

public class PreviewActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, and a later unbind call uses that
   * null to detect that the bindings were already cleared.
   */
  private PreviewActivity target;

  /**
   * Views that carry a click listener, kept only so unbind can clear each listener. The other
   * bound views need no reference here.
   */
  private View tvEditView;
  private View tvVideoFilterView;
  private View tvEffectView;
  private View tvCoverView;
  private View tvMusicView;
  private View tvVolumeView;
  private View ivAttributeCloseView;
  private View ivBackView;
  private View ivShrinkView;
  private View ivStatusView;

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's window can be
    // found. The content view must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewActivity_ViewBinding(final PreviewActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the handler, and it is used in the error raised
    // when tv_edit is missing or has an incompatible type.
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'onViewClick'");
    target.mTvEdit = Utils.castView(view, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    tvEditView = view;
    // DebouncingOnClickListener ignores a click that comes too soon after a previous one, so a
    // fast double tap reaches onViewClick once. Every listener passes the clicked view itself,
    // which lets the shared handler tell the ten sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_filter, "field 'mTvVideoFilter' and method 'onViewClick'");
    target.mTvVideoFilter = Utils.castView(view, R.id.tv_video_filter, "field 'mTvVideoFilter'", TextView.class);
    tvVideoFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_effect, "field 'mTvEffect' and method 'onViewClick'");
    target.mTvEffect = Utils.castView(view, R.id.tv_effect, "field 'mTvEffect'", TextView.class);
    tvEffectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cover, "field 'mTvCover' and method 'onViewClick'");
    target.mTvCover = Utils.castView(view, R.id.tv_cover, "field 'mTvCover'", TextView.class);
    tvCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_music, "field 'mTvMusic' and method 'onViewClick'");
    target.mTvMusic = Utils.castView(view, R.id.tv_music, "field 'mTvMusic'", TextView.class);
    tvMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_volume, "field 'mTvVolume' and method 'onViewClick'");
    target.mTvVolume = Utils.castView(view, R.id.tv_volume, "field 'mTvVolume'", TextView.class);
    tvVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_attribute_close, "field 'mIvAttributeClose' and method 'onViewClick'");
    target.mIvAttributeClose = Utils.castView(view, R.id.iv_attribute_close, "field 'mIvAttributeClose'", ImageView.class);
    ivAttributeCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // From here to mScCar the views get no listener, so findRequiredViewAsType finds and casts in
    // one call and no View reference is kept for unbind.
    target.mSpeedBarView = Utils.findRequiredViewAsType(source, R.id.bar_change, "field 'mSpeedBarView'", Xspeedbar.class);
    target.mBarVolume = Utils.findRequiredViewAsType(source, R.id.bar_volume, "field 'mBarVolume'", AppCompatSeekBar.class);
    target.mBarVolume2 = Utils.findRequiredViewAsType(source, R.id.bar_volume_2, "field 'mBarVolume2'", AppCompatSeekBar.class);
    target.mLlVoice = Utils.findRequiredViewAsType(source, R.id.ll_voice, "field 'mLlVoice'", LinearLayout.class);
    target.mXcoverBar = Utils.findRequiredViewAsType(source, R.id.xcover_bar, "field 'mXcoverBar'", RecyclerView.class);
    target.mLlAttributeSet = Utils.findRequiredViewAsType(source, R.id.ll_attribute_set, "field 'mLlAttributeSet'", ConstraintLayout.class);
    target.mScCar = Utils.findRequiredViewAsType(source, R.id.sc_set, "field 'mScCar'", ShadowLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shrink, "field 'mIvShrink' and method 'onViewClick'");
    target.mIvShrink = Utils.castView(view, R.id.iv_shrink, "field 'mIvShrink'", ImageView.class);
    ivShrinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The video view, music name, music selection row, filter list and title are plain bindings.
    // The activity reads them through its fields only, without click forwarding.
    target.mJcvVideo = Utils.findRequiredViewAsType(source, R.id.jcv_video, "field 'mJcvVideo'", JCVideoViewbyXuan.class);
    target.mTvBgname = Utils.findRequiredViewAsType(source, R.id.tv_bgname, "field 'mTvBgname'", MarqueTextView.class);
    target.mLlSelectMusic = Utils.findRequiredViewAsType(source, R.id.ll_select_music, "field 'mLlSelectMusic'", LinearLayout.class);
    target.mRcvFilterList = Utils.findRequiredViewAsType(source, R.id.rcv_filter, "field 'mRcvFilterList'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // A ConstraintLayout Group holds references to other views in the layout rather than drawing
    // content of its own, so this field acts on that set of views.
    target.ctrlFullScreen = Utils.findRequiredViewAsType(source, R.id.fullscreen, "field 'ctrlFullScreen'", Group.class);
    target.mPlayLineView = Utils.findRequiredViewAsType(source, R.id.lsq_editor_scene_play_range, "field 'mPlayLineView'", TuSdkMovieScrollPlayLineView.class);
    // iv_status is the last clickable view, bound between plain fields. It follows the same find,
    // cast, keep and listen steps as the others.
    view = Utils.findRequiredView(source, R.id.iv_status, "field 'mIvStatus' and method 'onViewClick'");
    target.mIvStatus = Utils.castView(view, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    ivStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mCtlFrames = Utils.findRequiredViewAsType(source, R.id.ctl_frames, "field 'mCtlFrames'", ConstraintLayout.class);
    target.vide_time = Utils.findRequiredViewAsType(source, R.id.vide_time, "field 'vide_time'", TextView.class);
    target.iv_title_left = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'iv_title_left'", SkinImageView.class);
  }

  /**
   * The CallSuper annotation requires any subclass that overrides unbind to call this version, so
   * the nulling below still happens.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local before the field is cleared, so the activity's fields can
    // still be reached after this object marks itself unbound.
    PreviewActivity target = this.target;
    // A second call finds target null and throws instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each activity field drops the activity's references to the bound views, so nothing
    // is left pointing into the layout through these fields.
    target.mTvEdit = null;
    target.mTvVideoFilter = null;
    target.mTvEffect = null;
    target.mTvCover = null;
    target.mTvMusic = null;
    target.mTvVolume = null;
    target.mIvAttributeClose = null;
    target.mSpeedBarView = null;
    target.mBarVolume = null;
    target.mBarVolume2 = null;
    target.mLlVoice = null;
    target.mXcoverBar = null;
    target.mLlAttributeSet = null;
    target.mScCar = null;
    target.mIvBack = null;
    target.mIvShrink = null;
    target.mJcvVideo = null;
    target.mTvBgname = null;
    target.mLlSelectMusic = null;
    target.mRcvFilterList = null;
    target.mTvTitle = null;
    target.ctrlFullScreen = null;
    target.mPlayLineView = null;
    target.mIvStatus = null;
    target.mCtlFrames = null;
    target.vide_time = null;
    target.iv_title_left = null;

    // Each anonymous listener captures the final target parameter, so removing it stops a view
    // that outlives this binding from still reaching the activity. The stored view reference is
    // then dropped as well.
    tvEditView.setOnClickListener(null);
    tvEditView = null;
    tvVideoFilterView.setOnClickListener(null);
    tvVideoFilterView = null;
    tvEffectView.setOnClickListener(null);
    tvEffectView = null;
    tvCoverView.setOnClickListener(null);
    tvCoverView = null;
    tvMusicView.setOnClickListener(null);
    tvMusicView = null;
    tvVolumeView.setOnClickListener(null);
    tvVolumeView = null;
    ivAttributeCloseView.setOnClickListener(null);
    ivAttributeCloseView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShrinkView.setOnClickListener(null);
    ivShrinkView = null;
    ivStatusView.setOnClickListener(null);
    ivStatusView = null;
  }
}
