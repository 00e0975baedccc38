/*
 * Fills the sixteen view fields of CreateOfficialActivity from a layout and clears them again. The
 * fields cover the title bar, the create button, the protocol check box, the title and description
 * inputs, and two image areas. The activity can use these fields only between construction and
 * unbind. unbind nulls the same sixteen fields and the stored target.
 */
package com.dradenex.TV.zx.activity.official;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class CreateOfficialActivity_ViewBinding implements Unbinder {
    private CreateOfficialActivity target;

    @UiThread
    public CreateOfficialActivity_ViewBinding(CreateOfficialActivity target) {
        // Searches the activity's decor view, so it must run after the activity has set its
        // content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateOfficialActivity_ViewBinding(CreateOfficialActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view is not the expected class, and
        // names the field in the message. The first failure stops binding, so the later fields
        // stay unset.
        target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
        target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tbTitle, "field 'tbTitle'", TitleBar.class);
        target.btn_create_group = Utils.findRequiredViewAsType(source, R.id.btn_create_group, "field 'btn_create_group'", Button.class);
        target.protocol_cb = Utils.findRequiredViewAsType(source, R.id.protocol_cb, "field 'protocol_cb'", CheckBox.class);
        target.et_group_des = Utils.findRequiredViewAsType(source, R.id.et_group_des, "field 'et_group_des'", EditText.class);
        target.tv_cns = Utils.findRequiredViewAsType(source, R.id.tv_cns, "field 'tv_cns'", TextView.class);
        // The two image areas are bound as matching sets of four: an add frame, a content frame,
        // an image and a delete icon. The second set carries the _logo suffix.
        target.fl_add_img = Utils.findRequiredViewAsType(source, R.id.fl_add_img, "field 'fl_add_img'", FrameLayout.class);
        target.fl_img_content = Utils.findRequiredViewAsType(source, R.id.fl_img_content, "field 'fl_img_content'", FrameLayout.class);
        target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
        target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
        target.fl_add_img_logo = Utils.findRequiredViewAsType(source, R.id.fl_add_img_logo, "field 'fl_add_img_logo'", FrameLayout.class);
        target.fl_img_content_logo = Utils.findRequiredViewAsType(source, R.id.fl_img_content_logo, "field 'fl_img_content_logo'", FrameLayout.class);
        target.iv_image_logo = Utils.findRequiredViewAsType(source, R.id.iv_image_logo, "field 'iv_image_logo'", ImageView.class);
        target.iv_del_logo = Utils.findRequiredViewAsType(source, R.id.iv_del_logo, "field 'iv_del_logo'", ImageView.class);
        target.input_des = Utils.findRequiredViewAsType(source, R.id.input_des, "field 'input_des'", TextView.class);
        target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateOfficialActivity target = this.target;
        // target doubles as the bound flag, so calling unbind twice throws instead of silently
        // passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity holds no references to these views, and any later use of them
        // through the fields finds null.
        target.ms_title = null;
        target.tbTitle = null;
        target.btn_create_group = null;
        target.protocol_cb = null;
        target.et_group_des = null;
        target.tv_cns = null;
        target.fl_add_img = null;
        target.fl_img_content = null;
        target.iv_image = null;
        target.iv_del = null;
        target.fl_add_img_logo = null;
        target.fl_img_content_logo = null;
        target.iv_image_logo = null;
        target.iv_del_logo = null;
        target.input_des = null;
        target.et_title = null;
    }
}
