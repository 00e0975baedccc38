/*
 * Binds a list of text and image entries, using the same row layout and flow as the draggable
 * variant but on a plain BaseQuickAdapter. Type 1 items get an editable box whose edits are
 * written back to the item and reported to an optional OnPushListener, but only while the box has
 * focus. Type 2 items show an image loaded from the content URL. An optional length cap installs a
 * filter and a LimitLengthTextWatcher, which is stored under a keyed tag so that recycled rows
 * drop the previous one.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.bbs.ImageAndEdit;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.util.LimitLengthTextWatcher;
import com.dradenex.TV.util.ScreenUtil;

import java.lang.reflect.Field;
import java.util.List;

public class ImageEditAdapter extends BaseQuickAdapter<ImageAndEdit, BaseViewHolder> {
    /**
     * Above zero, this enables the length filter and counter; zero, the default with the
     * one-argument constructor, or below hides the counter.
     */
    private int mLimitLength;
    /**
     * Set on the box only when non-empty.
     */
    private String mHint;
    /**
     * Pixel minimum height applied on each bind.
     */
    private int mMinHeight;

    /**
     * May be null; each edit checks before calling it.
     */
    private OnPushListener mOnPushListener;

    private int selectedEditTextPosition;


    public ImageEditAdapter(@Nullable List<ImageAndEdit> data) {
        super(R.layout.item_img_and_edit, data);
    }

    public ImageEditAdapter(@Nullable List<ImageAndEdit> data, int limitLength, int mMinHeight) {
        super(R.layout.item_img_and_edit, data);
        this.mMinHeight=mMinHeight;
        this.mLimitLength = limitLength;
    }

    /**
     * Argument order here is hint, minimum height, limit, which differs from the three-argument
     * constructor.
     */
    public ImageEditAdapter(@Nullable List<ImageAndEdit> data, String hint,int mMinHeight, int limitLength) {
        super(R.layout.item_img_and_edit, data);
        this.mHint = hint;
        this.mMinHeight=mMinHeight;
        this.mLimitLength = limitLength;
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageAndEdit item) {
        // Type 1 means editable text and type 2 means an image URL; other values leave the row
        // untouched.
        switch (item.getType()) {
            case 1:
                // The close button is removed on row 0 and shown on every other text row.
                if (holder.getAdapterPosition() == 0) {
                    holder.setGone(R.id.img_close, false);
                } else {
                    holder.setGone(R.id.img_close, true);
                }
                EditText et = holder.getView(R.id.et_content);
                TextView tvMaxLength = holder.getView(R.id.tv_max_length);
                // Width is the screen width minus 32dp; for example, 720px at density 2 gives 720
                // - 64 = 656px.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) et.getLayoutParams();
                layoutParams.width = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 32);
                et.setLayoutParams(layoutParams);
                et.setMinHeight(mMinHeight);

                // The position sits in the plain tag; the limit watcher uses the keyed tag, so the
                // two do not overwrite each other.
                et.setTag(holder.getAdapterPosition());

                if (mLimitLength > 0) {
                    tvMaxLength.setVisibility(View.VISIBLE);
                    et.setMaxEms(mLimitLength);
                    // This single-element array replaces every filter already on the box.
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(mLimitLength);
                    et.setFilters(FilterArray);
                    // The previous bind's watcher is removed before the new one is added, so
                    // counters do not multiply on recycled views.
                    Object oldLimitWatcher = et.getTag(R.id.tv_max_length);
                    if (oldLimitWatcher instanceof TextWatcher) {
                        et.removeTextChangedListener((TextWatcher) oldLimitWatcher);
                    }
                    LimitLengthTextWatcher limitWatcher = new LimitLengthTextWatcher(tvMaxLength, mLimitLength);
                    et.addTextChangedListener(limitWatcher);
                    et.setTag(R.id.tv_max_length, limitWatcher);
                } else {
                    tvMaxLength.setVisibility(View.GONE);
                }



                // Runs after the limit watcher is in place, so the counter matches the bound text.
                // No content watcher is attached unless the box has focus, so binding normally
                // does not write back to the item.
                et.setText(item.getContent());

                if (!TextUtils.isEmpty(mHint)) {
                    et.setHint(mHint);
                }
                // Re-applies the editor tweak on each bind.
                setInsertionDisabled(et);

                // The position captured here is what the listener later receives.
                setTextWatchListener(item, et, holder.getAdapterPosition());

                holder.addOnClickListener(R.id.img_close);
                holder.setGone(R.id.et_content, true);
                holder.setGone(R.id.fl_img_content, false);
                break;
            case 2:
                // Image rows show only the image frame; the box, counter and close button are
                // removed.
                holder.setGone(R.id.img_close, false);
                holder.setGone(R.id.et_content, false);
                holder.setGone(R.id.tv_max_length, false);
                holder.setGone(R.id.fl_img_content, true);
                holder.addOnClickListener(R.id.sdv_del);
                // The content string is passed as the image URL.
                AvatarHelper.getInstance().displayUrl(item.getContent(), holder.getView(R.id.sdv));
                break;

            default:
                break;
        }
    }

    /**
     * 设置EditText的监听器
     */
    private void setTextWatchListener(ImageAndEdit item, EditText editText, int position) {

        // Only afterTextChanged carries behaviour; the other callbacks are empty.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Writes the new text into the item so that a later rebind restores it.
                item.setContent(editable.toString());

                // Called after the item is updated, on every change while focused.
                if (mOnPushListener != null) {
                    mOnPushListener.onTextChangeListener(item, position);
                }

            }
        };

        // Replaces any focus listener from an earlier bind. The watcher is added on focus and
        // removed on blur, so unfocused text changes are not recorded.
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
        // Reaches into TextView's private editor object by reflection, turning off insertion
        // handles and leaving selection handles on. Any failure is printed and swallowed, and the
        // box keeps its defaults.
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
     * The host receives the edited item and its bind-time position.
     */
    public interface OnPushListener {
        void onTextChangeListener(ImageAndEdit item, int position);
    }

    public void setOnPushListener(OnPushListener listener) {
        this.mOnPushListener = listener;
    }
}
