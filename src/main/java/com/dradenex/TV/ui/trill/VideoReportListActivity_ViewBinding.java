/*
 * Wires VideoReportListActivity to its layout. It looks up 21 views by id, stores them in the
 * activity's fields, and gives 18 of them a debounced click listener that forwards to the
 * activity's onViewClick. Each clickable view is also kept in a private field here, so unbind can
 * detach its listener later. The constructor does all of this in one pass. Unbind reverses it
 * exactly once: it nulls the activity's fields, then detaches and drops every stored view.
 */
package com.dradenex.TV.ui.trill;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.SkinTextView;

public class VideoReportListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null state to reject a second call.
   */
  private VideoReportListActivity target;

  /**
   * Each view7f... field holds one clickable view, kept only so unbind can detach its listener.
   * Every one is written once in the constructor, one per clickable view.
   */
  private View view7f0906b1;

  private View view7f090e2d;

  private View view7f090e9a;

  private View view7f090e1a;

  private View view7f090f29;

  private View view7f090f0b;

  private View view7f090dc6;

  private View view7f090e6a;

  private View view7f090ec4;

  private View view7f090e11;

  private View view7f090e5d;

  private View view7f090f63;

  private View view7f090e99;

  private View view7f090e98;

  private View view7f090f56;

  private View view7f090f1b;

  private View view7f090e62;

  private View view7f090f08;

  @UiThread
  public VideoReportListActivity_ViewBinding(VideoReportListActivity target) {
    // Roots the lookups at the window's decor view, so setContentView must have run first;
    // otherwise findRequiredView throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoReportListActivity_ViewBinding(final VideoReportListActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found untyped, cast to its field's type, kept in
    // its own field, and then given a listener.
    View view;
    // The first three views are bound as fields only, with no click handling.
    target.mTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitleCenter'", SkinTextView.class);
    target.mMergerStatusRl = Utils.findRequiredViewAsType(source, R.id.mergerStatus_rl, "field 'mMergerStatusRl'", RelativeLayout.class);
    target.mMergerStatus = Utils.findRequiredViewAsType(source, R.id.mergerStatus, "field 'mMergerStatus'", MergerStatus.class);
    // The description names both the field and the method, so a missing id reports which binding
    // needed it; findRequiredView throws IllegalStateException when the id is not found under
    // source.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'mIvTitleLeft' and method 'onViewClick'");
    // castView throws IllegalStateException, not ClassCastException, if the found view is not a
    // SkinImageView.
    target.mIvTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'mIvTitleLeft'", SkinImageView.class);
    view7f0906b1 = view;
    // Butter Knife's DebouncingOnClickListener ignores a click that arrives before the re-enable
    // posted after the previous click has run on the main thread. That gate is shared by all such
    // listeners, so quick taps on different rows are filtered too, not only repeated taps on one
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, and onViewClick switches on its id to pick the action; for this
        // view, the action is finishing the activity.
        target.onViewClick(p0);
      }
    });
    // The reason rows are bound in the same order as their codes in onViewClick, from "401" for
    // tv_eroticism through "417" for tv_reportTitleStyle. Each row follows the same find, cast,
    // store, listen pattern as the title icon.
    view = Utils.findRequiredView(source, R.id.tv_eroticism, "field 'mTvEroticism' and method 'onViewClick'");
    target.mTvEroticism = Utils.castView(view, R.id.tv_eroticism, "field 'mTvEroticism'", TextView.class);
    view7f090e2d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_misinformation, "field 'mTvMisinformation' and method 'onViewClick'");
    target.mTvMisinformation = Utils.castView(view, R.id.tv_misinformation, "field 'mTvMisinformation'", TextView.class);
    view7f090e9a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delinquency, "field 'mTvDelinquency' and method 'onViewClick'");
    target.mTvDelinquency = Utils.castView(view, R.id.tv_delinquency, "field 'mTvDelinquency'", TextView.class);
    view7f090e1a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_spam_advertising, "field 'mTvSpamAdvertising' and method 'onViewClick'");
    target.mTvSpamAdvertising = Utils.castView(view, R.id.tv_spam_advertising, "field 'mTvSpamAdvertising'", TextView.class);
    view7f090f29 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rumor_tale, "field 'mTvRumorTale' and method 'onViewClick'");
    target.mTvRumorTale = Utils.castView(view, R.id.tv_rumor_tale, "field 'mTvRumorTale'", TextView.class);
    view7f090f0b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_alleged_fraud, "field 'mTvAllegedFraud' and method 'onViewClick'");
    target.mTvAllegedFraud = Utils.castView(view, R.id.tv_alleged_fraud, "field 'mTvAllegedFraud'", TextView.class);
    view7f090dc6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_insults_abuse, "field 'mTvInsultsAbuse' and method 'onViewClick'");
    target.mTvInsultsAbuse = Utils.castView(view, R.id.tv_insults_abuse, "field 'mTvInsultsAbuse'", TextView.class);
    view7f090e6a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_the_original, "field 'mTvNotTheOriginal' and method 'onViewClick'");
    target.mTvNotTheOriginal = Utils.castView(view, R.id.tv_not_the_original, "field 'mTvNotTheOriginal'", TextView.class);
    view7f090ec4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dangerous_behavior, "field 'mTvDangerousBehavior' and method 'onViewClick'");
    target.mTvDangerousBehavior = Utils.castView(view, R.id.tv_dangerous_behavior, "field 'mTvDangerousBehavior'", TextView.class);
    view7f090e11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_illegal_fundraising, "field 'mTvIllegalFundraising' and method 'onViewClick'");
    target.mTvIllegalFundraising = Utils.castView(view, R.id.tv_illegal_fundraising, "field 'mTvIllegalFundraising'", TextView.class);
    view7f090e5d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_violation_of_a_right, "field 'mTvViolationOfARight' and method 'onViewClick'");
    target.mTvViolationOfARight = Utils.castView(view, R.id.tv_violation_of_a_right, "field 'mTvViolationOfARight'", TextView.class);
    view7f090f63 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_misconduct_by_a_minor, "field 'mTvMisconductByAMinor' and method 'onViewClick'");
    target.mTvMisconductByAMinor = Utils.castView(view, R.id.tv_misconduct_by_a_minor, "field 'mTvMisconductByAMinor'", TextView.class);
    view7f090e99 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_minors_are_not_allowed_to_watch, "field 'mTvMinorsAreNotAllowedToWatch' and method 'onViewClick'");
    target.mTvMinorsAreNotAllowedToWatch = Utils.castView(view, R.id.tv_minors_are_not_allowed_to_watch, "field 'mTvMinorsAreNotAllowedToWatch'", TextView.class);
    view7f090e98 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_uncomfortable, "field 'mTvUncomfortable' and method 'onViewClick'");
    target.mTvUncomfortable = Utils.castView(view, R.id.tv_uncomfortable, "field 'mTvUncomfortable'", TextView.class);
    view7f090f56 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_self_harm, "field 'mTvSelfHarm' and method 'onViewClick'");
    target.mTvSelfHarm = Utils.castView(view, R.id.tv_self_harm, "field 'mTvSelfHarm'", TextView.class);
    view7f090f1b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_induce, "field 'mTvInduce' and method 'onViewClick'");
    target.mTvInduce = Utils.castView(view, R.id.tv_induce, "field 'mTvInduce'", TextView.class);
    view7f090e62 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Bound last; this is the row for code "417", the final reason case in onViewClick.
    view = Utils.findRequiredView(source, R.id.tv_reportTitleStyle, "field 'mTvReportTitleStyle' and method 'onViewClick'");
    target.mTvReportTitleStyle = Utils.castView(view, R.id.tv_reportTitleStyle, "field 'mTvReportTitleStyle'", TextView.class);
    view7f090f08 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears this.target first, so a second call finds null and throws; the activity
    // must unbind exactly once.
    VideoReportListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all 21 activity fields drops the activity's references to its views; any later read
    // of them in the activity gets null.
    target.mTvTitleCenter = null;
    target.mMergerStatusRl = null;
    target.mMergerStatus = null;
    target.mIvTitleLeft = null;
    target.mTvEroticism = null;
    target.mTvMisinformation = null;
    target.mTvDelinquency = null;
    target.mTvSpamAdvertising = null;
    target.mTvRumorTale = null;
    target.mTvAllegedFraud = null;
    target.mTvInsultsAbuse = null;
    target.mTvNotTheOriginal = null;
    target.mTvDangerousBehavior = null;
    target.mTvIllegalFundraising = null;
    target.mTvViolationOfARight = null;
    target.mTvMisconductByAMinor = null;
    target.mTvMinorsAreNotAllowedToWatch = null;
    target.mTvUncomfortable = null;
    target.mTvSelfHarm = null;
    target.mTvInduce = null;
    target.mTvReportTitleStyle = null;

    // Detaching each listener matters because every anonymous listener captures the activity, so a
    // view left holding one keeps the activity reachable for as long as the view itself is. All 18
    // stored views are non-null here, because the constructor either set every one or threw. Each
    // field is nulled right after its listener is removed.
    view7f0906b1.setOnClickListener(null);
    view7f0906b1 = null;
    view7f090e2d.setOnClickListener(null);
    view7f090e2d = null;
    view7f090e9a.setOnClickListener(null);
    view7f090e9a = null;
    view7f090e1a.setOnClickListener(null);
    view7f090e1a = null;
    view7f090f29.setOnClickListener(null);
    view7f090f29 = null;
    view7f090f0b.setOnClickListener(null);
    view7f090f0b = null;
    view7f090dc6.setOnClickListener(null);
    view7f090dc6 = null;
    view7f090e6a.setOnClickListener(null);
    view7f090e6a = null;
    view7f090ec4.setOnClickListener(null);
    view7f090ec4 = null;
    view7f090e11.setOnClickListener(null);
    view7f090e11 = null;
    view7f090e5d.setOnClickListener(null);
    view7f090e5d = null;
    view7f090f63.setOnClickListener(null);
    view7f090f63 = null;
    view7f090e99.setOnClickListener(null);
    view7f090e99 = null;
    view7f090e98.setOnClickListener(null);
    view7f090e98 = null;
    view7f090f56.setOnClickListener(null);
    view7f090f56 = null;
    view7f090f1b.setOnClickListener(null);
    view7f090f1b = null;
    view7f090e62.setOnClickListener(null);
    view7f090e62 = null;
    view7f090f08.setOnClickListener(null);
    view7f090f08 = null;
  }
}
