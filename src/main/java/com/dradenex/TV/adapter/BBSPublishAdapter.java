/*
 * Drag-sortable editor for a post made of blocks: type 1 items are text fields and type 2 items
 * are images. Both use one item layout with the unused half hidden. Text edits are written back
 * into the bound BBSPublish and reported to OnPushListener with the item's current position. Close
 * and delete buttons are registered as child clicks for the host to handle.
 */
package com.dradenex.TV.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.bbs.BBSPublish;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.util.LimitLengthTextWatcher;
import com.dradenex.TV.util.ScreenUtil;

import java.util.List;

public class BBSPublishAdapter extends BaseItemDraggableAdapter<BBSPublish, BaseViewHolder> {

    private OnPushListener mOnPushListener;

    public BBSPublishAdapter(@Nullable List<BBSPublish> data) {
        super(R.layout.item_push_bbs_edit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BBSPublish item) {
        switch (item.getType()) {
            // 文字
            case 1:
                // The text block at position 0 gets no close button; text blocks at other
                // positions show one.
                if (helper.getAdapterPosition() == 0) {
                    helper.setGone(R.id.img_close, false);
                } else {
                    helper.setGone(R.id.img_close, true);
                }

                EditText et_bbs_content = helper.getView(R.id.et_bbs_content);
                TextView tv_max_length = helper.getView(R.id.tv_max_length);

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) et_bbs_content.getLayoutParams();
                // The field spans the screen width less dip2px of 32, and this is recomputed on
                // each bind.
                layoutParams.width = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 32);
                et_bbs_content.setLayoutParams(layoutParams);
                et_bbs_content.setText(item.getContent());
                // The length watcher of an earlier bind of this view is removed first.
                Object oldLimitWatcher = et_bbs_content.getTag(R.id.tv_max_length);
                if (oldLimitWatcher instanceof TextWatcher) {
                    et_bbs_content.removeTextChangedListener((TextWatcher) oldLimitWatcher);
                }
                // 228 is passed as the limit to the counter shown in tv_max_length.
                LimitLengthTextWatcher limitWatcher = new LimitLengthTextWatcher(tv_max_length, 228);
                et_bbs_content.addTextChangedListener(limitWatcher);
                et_bbs_content.setTag(R.id.tv_max_length, limitWatcher);
                // This also replaces the field's focus listener, since a view holds only one.
                setTextWatchListener(item,et_bbs_content, helper.getAdapterPosition());
                helper.addOnClickListener(R.id.img_close);
                helper.setGone(R.id.et_bbs_content, true);
                helper.setGone(R.id.fl_img_content, false);
                break;
            // 图片
            case 2:
                helper.setGone(R.id.img_close, false);
                helper.setGone(R.id.et_bbs_content, false);
                helper.setGone(R.id.fl_img_content, true);
                // Only image rows register sdv_del; text rows register img_close instead.
                helper.addOnClickListener(R.id.sdv_del);
                // The item's content serves as the image URL for this block.
                AvatarHelper.getInstance().displayUrl(item.getContent(), (ImageView) helper.getView(R.id.sdv));
                break;
        }
    }

    //只在输入框获得焦点时监听文本变化
    private void setTextWatchListener(BBSPublish item, EditText et_bbs_content, int adapterPosition) {
        // The watcher is attached only while the field has focus, so text set during binding,
        // without focus, is not written back to an item.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setContent(s.toString());
                if (mOnPushListener != null) {
                    // The position is looked up in the data at call time, not captured at bind, so
                    // it stays right after rows are dragged; header count is added because adapter
                    // positions include headers.
                    mOnPushListener.onTextChangeListener(item, getData().indexOf(item) + getHeaderLayoutCount());
                }
            }
        };
        //添加焦点改变监听
        et_bbs_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    et_bbs_content.addTextChangedListener(watcher);
                } else {
                    et_bbs_content.removeTextChangedListener(watcher);
                }
            }
        });
    }

    /**
     * Sizes a text field only when it lacks focus. Blank or whitespace-only text gets a fixed
     * dip2px(150) height, and anything else wraps its content (-2 is WRAP_CONTENT).
     */
    private void setEtHeight(EditText et_bbs_content,  boolean isFocused) {
        if (isFocused) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) et_bbs_content.getLayoutParams();
        //内容为空时使用固定高度，否则自适应
        if (TextUtils.isEmpty(et_bbs_content.getText().toString().trim())) {
            layoutParams.height = ScreenUtil.dip2px(mContext, 150);
        } else {
            layoutParams.height = -2;
        }
        et_bbs_content.setLayoutParams(layoutParams);
    }

    public void setOnPushListener(OnPushListener listener) {
        mOnPushListener = listener;
    }

    public interface OnPushListener {
        /**
         * Receives the edited item and its adapter position, headers included.
         */
        void onTextChangeListener(BBSPublish item, int adapterPosition);
    }
}
