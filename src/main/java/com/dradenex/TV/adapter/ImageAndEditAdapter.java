/*
 * Binds a mixed list of text and image entries for a draggable editor. Type 1 items render an
 * editable text box, and type 2 items render an image loaded from the item's content URL. Edits
 * flow back into the bound ImageAndEdit through a watcher that is attached only while the box has
 * focus, then out to an optional OnPushListener with the position captured at bind time. An
 * optional length cap adds an input filter and a LimitLengthTextWatcher, which is kept on the view
 * under a keyed tag so that rebinding a recycled row swaps the old watcher out.
 */
package com.dradenex.TV.adapter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.bbs.ImageAndEdit;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.util.LimitLengthTextWatcher;
import com.dradenex.TV.util.ScreenUtil;

import java.lang.reflect.Field;
import java.util.List;

public class ImageAndEditAdapter extends BaseItemDraggableAdapter<ImageAndEdit, BaseViewHolder> {
    /**
     * Maximum character count. Any value above zero turns on the filter and the counter; zero
     * (left by the one-argument constructor) or below hides the counter.
     */
    private int mLimitLength;
    /**
     * Applied as the box hint only when non-empty; otherwise the layout's own hint stays.
     */
    private String mHint;
    /**
     * Minimum height in pixels, handed to setMinHeight on every bind; it stays zero with the
     * one-argument constructor.
     */
    private int mMinHeight;

    /**
     * Optional, and checked for null on each text change, so it may be set before or after rows
     * are bound.
     */
    private OnPushListener mOnPushListener;

    private int selectedEditTextPosition;


    public ImageAndEditAdapter(@Nullable List<ImageAndEdit> data) {
        super(R.layout.item_img_and_edit, data);
    }

    public ImageAndEditAdapter(@Nullable List<ImageAndEdit> data, int limitLength, int mMinHeight) {
        super(R.layout.item_img_and_edit, data);
        this.mMinHeight=mMinHeight;
        this.mLimitLength = limitLength;
    }

    /**
     * Takes hint, then minimum height, then limit, which is a different order from the
     * three-argument constructor above.
     */
    public ImageAndEditAdapter(@Nullable List<ImageAndEdit> data, String hint,int mMinHeight, int limitLength) {
        super(R.layout.item_img_and_edit, data);
        this.mHint = hint;
        this.mMinHeight=mMinHeight;
        this.mLimitLength = limitLength;
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageAndEdit item) {
        // Type 1 is a text entry and type 2 an image whose content string is its URL; any other
        // type leaves the recycled row as it was last bound.
        switch (item.getType()) {
            case 1:
                // setGone(id, true) shows a view and false removes it, so the close button is
                // hidden only on the first row.
                if (holder.getAdapterPosition() == 0) {
                    holder.setGone(R.id.img_close, false);
                } else {
                    holder.setGone(R.id.img_close, true);
                }
                EditText et = holder.getView(R.id.et_content);
                TextView tvMaxLength = holder.getView(R.id.tv_max_length);
                TextView inputContentTv = holder.getView(R.id.input_content_tv);
                // Width is the screen width less 32dp; for example, 1080px at density 3 gives 1080
                // - 96 = 984px. The cast requires the box's parent to be a ConstraintLayout.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) et.getLayoutParams();
                layoutParams.width = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 32);
                et.setLayoutParams(layoutParams);
                et.setMinHeight(mMinHeight);

                // The untagged slot holds the row position, separate from the keyed slot used for
                // the length watcher below.
                et.setTag(holder.getAdapterPosition());

                if (mLimitLength > 0) {
                    tvMaxLength.setVisibility(View.VISIBLE);
                    et.setMaxEms(mLimitLength);
                    // Replaces any filters already on the box with a single length filter, so text
                    // beyond the cap is cut off whether typed or pasted.
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(mLimitLength);
                    et.setFilters(FilterArray);
                    // The watcher from the previous bind is kept under this key, so a recycled box
                    // does not pile up one counter per bind.
                    Object oldLimitWatcher = et.getTag(R.id.et_content);
                    if (oldLimitWatcher instanceof TextWatcher) {
                        et.removeTextChangedListener((TextWatcher) oldLimitWatcher);
                    }
                    TextWatcher limitWatcher = new LimitLengthTextWatcher(tvMaxLength, mLimitLength);
                    et.addTextChangedListener(limitWatcher);
                    et.setTag(R.id.et_content, limitWatcher);
                } else {
                    tvMaxLength.setVisibility(View.GONE);
                }



                // Runs after the length watcher is attached, so the counter reflects the bound
                // text. The content watcher is attached only while focused, so this normally
                // neither writes back nor notifies the listener.
                et.setText(item.getContent());

                if (!TextUtils.isEmpty(mHint)) {
                    et.setHint(mHint);
                }
                // Runs on every bind, because recycled rows may come with a fresh editor state.
                setInsertionDisabled(et);

                // Passes the position as of this bind; it is not refreshed if rows move without
                // being rebound.
                setTextWatchListener(item, et, inputContentTv, holder.getAdapterPosition());

                // Close-icon taps go to the adapter's item-child click listener, not to the text
                // watcher.
                holder.addOnClickListener(R.id.img_close);
                holder.setGone(R.id.et_content, true);
                holder.setGone(R.id.fl_img_content, false);
                break;
            case 2:
                // Image rows hide the text box, its counter and the close button, and show only
                // the image frame.
                holder.setGone(R.id.img_close, false);
                holder.setGone(R.id.et_content, false);
                holder.setGone(R.id.tv_max_length, false);
                holder.setGone(R.id.fl_img_content, true);
                // Delete-icon taps also go to the item-child click listener, where the host can
                // tell them apart by view ID.
                holder.addOnClickListener(R.id.sdv_del);
                AvatarHelper.getInstance().displayUrl(item.getContent(), holder.getView(R.id.sdv));
                break;

            default:
                break;
        }
    }

    /**
     * 设置EditText的监听器
     */
    private void setTextWatchListener(ImageAndEdit item, EditText editText, TextView inputContentTv, int position) {

        // Only afterTextChanged does work; the other two callbacks are required by the interface.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the model in step with the box, so the text survives the row being
                // recycled and rebound.
                item.setContent(editable.toString());
                // Empty text leaves the label as it was. Otherwise it shows the length over a
                // fixed 228; for example, 12 characters shows "12/228".
                if (!TextUtils.isEmpty(editable.toString())) {
                    if (inputContentTv != null) {
                        inputContentTv.setText(editable.toString().length() + "/" + 228);
                    }
                }

                // Fires on every edit, after the item already holds the new text.
                if (mOnPushListener != null) {
                    mOnPushListener.onTextChangeListener(item, position);
                }

            }
        };

        // Setting a focus listener replaces the one from an earlier bind. Each focus gain adds
        // this bind's watcher and each loss removes it, so edits are recorded only while the box
        // has focus.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    editText.addTextChangedListener(textWatcher);
                } else {
                    editText.removeTextChangedListener(textWatcher);
                }
            }
        });
    }

    private void setEtHeight(EditText editText, boolean focused) {
        if(focused){
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) editText.getLayoutParams();
        if(!TextUtils.isEmpty(editText.getText().toString().trim())) {
           layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        }else{
            layoutParams.height = ScreenUtil.dip2px(mContext, 150);
        }
        editText.setLayoutParams(layoutParams);
    }



    /**
     * 通过反射禁用EditText的插入光标控制器，保留选择控制器
     */
    private void setInsertionDisabled(EditText editText) {
        // Reads TextView's private mEditor field, then, on android.widget.Editor, turns the
        // insertion controller off and keeps the selection controller on. A missing field or
        // class, or refused access, is printed and ignored, leaving the box with its default
        // handles.
        try {
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editorObject = editorField.get(editText);

            Class editorClass = Class.forName("android.widget.Editor");
            Field mInsertionControllerEnabledField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            mInsertionControllerEnabledField.setAccessible(true);
            mInsertionControllerEnabledField.set(editorObject, false);

            Field mSelectionControllerEnabledField = editorClass.getDeclaredField("mSelectionControllerEnabled");
            mSelectionControllerEnabledField.setAccessible(true);
            mSelectionControllerEnabledField.set(editorObject, true);

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Implemented by the host to hear about each edit, receiving the edited item and its bound
     * position.
     */
    public interface OnPushListener {
        void onTextChangeListener(ImageAndEdit item, int position);
    }

    public void setOnPushListener(OnPushListener listener) {
        this.mOnPushListener = listener;
    }
}
