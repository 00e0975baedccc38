/*
 * Connects views in a CreateCardActivity's layout to that activity's fields and sends clicks on
 * seven of those views to its onViewClick method. The constructor finds each view by id under a
 * root view, casts it to the field's type and assigns it. For each clickable view it also stores
 * the view in a view7f0a… field. unbind later uses those fields to detach the listeners and null
 * every field. Construction must come first, and unbind may run only once per instance.
 */
package com.dradenex.TV.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.ItemView;
import com.dradenex.TV.view.SkinImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import me.next.tagview.TagCloudView;

/**
 * Holds the activity whose fields are filled; it is nulled by unbind, and that null value marks
 * the bindings as cleared.
 */
public class CreateCardActivity_ViewBinding implements Unbinder {
  private CreateCardActivity target;

  /**
   * Each view7f0a… field keeps one view that has a click listener, so unbind can remove the
   * listener without looking the view up again.
   */
  private View view7f0a0193;

  private View view7f0a031f;

  private View view7f0a0335;

  private View view7f0a0337;

  private View view7f0a0336;

  private View view7f0a07ac;

  private View view7f0a0861;

  @UiThread
  public CreateCardActivity_ViewBinding(CreateCardActivity target) {
    // Uses the window's decor view as the search root, so every id below must be present somewhere
    // in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateCardActivity_ViewBinding(final CreateCardActivity target, View source) {
    this.target = target;

    View view;
    // Views with no click handler are found and cast in one step, with no reference kept here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mImagesRecyclerView = Utils.findRequiredViewAsType(source, R.id.thumbs_recycler_view, "field 'mImagesRecyclerView'", RecyclerView.class);
    target.mInfoContainer = Utils.findRequiredViewAsType(source, R.id.main_info_container, "field 'mInfoContainer'", LinearLayout.class);
    // Clickable views are found first as plain Views so the same reference can be cast into the
    // field, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.et_expression, "field 'mEtExpression' and method 'onViewClick'");
    target.mEtExpression = Utils.castView(view, R.id.et_expression, "field 'mEtExpression'", TextView.class);
    view7f0a0193 = view;
    // A debouncing listener drops a click that arrives before the previous click has been
    // re-enabled, so a fast double tap calls onViewClick only once. Every clickable view passes
    // itself as p0, so onViewClick must tell the views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mExpressionIcon = Utils.findRequiredViewAsType(source, R.id.item_input_icon, "field 'mExpressionIcon'", ImageView.class);
    target.mTagCloudView = Utils.findRequiredViewAsType(source, R.id.tag_cloud_view, "field 'mTagCloudView'", TagCloudView.class);
    target.mTagCount = Utils.findRequiredViewAsType(source, R.id.tv_available_tag, "field 'mTagCount'", TextView.class);
    target.mMaxLength = Utils.findRequiredViewAsType(source, R.id.tv_max_length, "field 'mMaxLength'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mAvatarImage, "field 'mAvatarImage' and method 'onViewClick'");
    target.mAvatarImage = Utils.castView(view, R.id.mAvatarImage, "field 'mAvatarImage'", CircleImageView.class);
    view7f0a031f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mEtIntroduce = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'mEtIntroduce'", EditText.class);
    target.mEtCompanyInfo = Utils.findRequiredViewAsType(source, R.id.et_company_desc, "field 'mEtCompanyInfo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.open_company_info, "field 'mOpenCompanyInfo' and method 'onViewClick'");
    target.mOpenCompanyInfo = Utils.castView(view, R.id.open_company_info, "field 'mOpenCompanyInfo'", ItemView.class);
    view7f0a0337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_card, "field 'mOpenCard' and method 'onViewClick'");
    target.mOpenCard = Utils.castView(view, R.id.open_card, "field 'mOpenCard'", ItemView.class);
    view7f0a0335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_company_desc, "field 'mOpenCompanyDesc' and method 'onViewClick'");
    target.mOpenCompanyDesc = Utils.castView(view, R.id.open_company_desc, "field 'mOpenCompanyDesc'", ItemView.class);
    view7f0a0336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // ivTitleLeft gets no listener here; any click on it must be handled somewhere else.
    target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", SkinImageView.class);
    target.mCompanyContent = Utils.findRequiredViewAsType(source, R.id.company_content, "field 'mCompanyContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onViewClick'");
    target.btnPublish = Utils.castView(view, R.id.btn_publish, "field 'btnPublish'", Button.class);
    view7f0a07ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // tv_history fills no field and only gets the listener, so view7f0a0861 is the only reference
    // that unbind can use to detach it.
    view = Utils.findRequiredView(source, R.id.tv_history, "method 'onViewClick'");
    view7f0a0861 = view;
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
    CreateCardActivity target = this.target;
    // A second unbind call, or a call after the bindings are cleared, throws instead of failing
    // partway through with a null view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the state counts as unbound even if a later step
    // throws.
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind; code that reads these
    // fields afterwards gets null.
    target.mRecyclerView = null;
    target.mImagesRecyclerView = null;
    target.mInfoContainer = null;
    target.mEtExpression = null;
    target.mExpressionIcon = null;
    target.mTagCloudView = null;
    target.mTagCount = null;
    target.mMaxLength = null;
    target.mAvatarImage = null;
    target.mEtIntroduce = null;
    target.mEtCompanyInfo = null;
    target.mOpenCompanyInfo = null;
    target.mOpenCard = null;
    target.mOpenCompanyDesc = null;
    target.ivTitleLeft = null;
    target.mCompanyContent = null;
    target.btnPublish = null;

    // Removing each listener breaks the link from the view back to target through the anonymous
    // class, then the stored view reference is dropped as well.
    view7f0a0193.setOnClickListener(null);
    view7f0a0193 = null;
    view7f0a031f.setOnClickListener(null);
    view7f0a031f = null;
    view7f0a0337.setOnClickListener(null);
    view7f0a0337 = null;
    view7f0a0335.setOnClickListener(null);
    view7f0a0335 = null;
    view7f0a0336.setOnClickListener(null);
    view7f0a0336 = null;
    view7f0a07ac.setOnClickListener(null);
    view7f0a07ac = null;
    view7f0a0861.setOnClickListener(null);
    view7f0a0861 = null;
  }
}
