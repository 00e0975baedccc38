/*
 * Binds editable group solitaire entries, each with an order number, a name field and a body field
 * whose edits are written back into the entry object. Each bind removes the watchers left from the
 * previous entry, fills the fields, then attaches new watchers. Those watchers are active only
 * while their field has focus, so typing changes only the entry currently shown. Order numbers
 * come from the entry's id or are derived from the row position, and are then stored in the entry.
 */
package com.dradenex.TV.zx.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.zx.bean.GroupSolitaire;

import java.util.List;

public class SolitaireAdapter extends BaseQuickAdapter<GroupSolitaire.Content, BaseViewHolder> {

    List<GroupSolitaire.Content> solitaireBodies;
    SaveEditListener saveEditListener;
    private int oldSize;
    private int mySelfSolitairesSize;
    /**
     * On touch down the parent is asked not to intercept, so dragging inside the body field
     * scrolls its text instead of the list. Touch up releases this, and returning false lets the
     * field still handle the event.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //触摸其他控件时，不影响滑动
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };


    /**
     * The context must implement SaveEditListener, or the cast throws ClassCastException. This
     * constructor leaves oldSize and mySelfSolitairesSize at 0.
     */
    public SolitaireAdapter(int layout, @Nullable List<GroupSolitaire.Content> data, Context context) {
        super(R.layout.adapter_solitaire, data);
        this.saveEditListener = (SaveEditListener) context;
        this.solitaireBodies = data;
    }


    /**
     * This constructor leaves solitaireBodies and saveEditListener null, so convert skips the
     * solitaireBodies check and uses its last body branch.
     */
    public SolitaireAdapter(int layout, @Nullable List<GroupSolitaire.Content> data,
                            int beforeDeleteSolitaireSize,
                            int mySelfSolitairesSize) {
        super(R.layout.adapter_solitaire, data);
        oldSize = beforeDeleteSolitaireSize;
        this.mySelfSolitairesSize = mySelfSolitairesSize;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupSolitaire.Content item) {
        String orderStr = "";
        if (!TextUtils.isEmpty(item.getId())) {
            orderStr = item.getId();
        } else {
            // For example, layout position 3 with oldSize 5 and mySelfSolitairesSize 2 gives order
            // 6.
            orderStr = (helper.getLayoutPosition() + oldSize - mySelfSolitairesSize) + "";
        }

        EditText mEditName = helper.getView(R.id.et_name);
        EditText mEditBody = helper.getView(R.id.et_content);
        // The previous bind's watchers are detached before setText, so they cannot write into the
        // old item.
        removeTextWatcher(mEditName);
        removeTextWatcher(mEditBody);
        helper.setText(R.id.tv_order, orderStr + "、")
                .setText(R.id.et_name, item.getUserName());
        if (!TextUtils.isEmpty(item.getBody())) {
            mEditBody.setText(item.getBody());
        } else if (helper.getLayoutPosition() == 1) {
            mEditBody.setText("");
            mEditBody.setHint(mContext.getResources().getString(R.string.solitaire_init_string));
        } else if (solitaireBodies != null && helper.getLayoutPosition() == solitaireBodies.size()) {
            mEditBody.setText("");
            mEditBody.setHint("");
            mEditBody.requestFocus();
        } else {
            mEditBody.setText("");
            mEditBody.setHint("");
            if (helper.getLayoutPosition() == getData().size()) {
                mEditBody.requestFocus();
            }
        }

        // Storing the derived number as the id makes later binds take the first branch above, so
        // the shown order stays fixed when the row moves.
        item.setId(TextUtils.isEmpty(item.getId())
                ? (helper.getLayoutPosition() + oldSize - mySelfSolitairesSize) + ""
                : item.getId());

        mEditBody.setOnTouchListener(onTouchListener);
        setTextWatcher(mEditBody, item, false);
        setTextWatcher(mEditName, item, true);
    }


    /**
     * Each bind creates a new watcher tied to this entry and stores it in the view tag, so
     * removeTextWatcher can find it at the next bind.
     */
    private void setTextWatcher(final EditText editText, final GroupSolitaire.Content mContent, final boolean isName) {

        final TextWatcher textWatch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isName) {
                    mContent.setUserName(editText.getText().toString());
                } else {
                    mContent.setBody(editText.getText().toString());
                }
            }
        };
        editText.setTag(textWatch);
        // A view holds a single focus listener, so this replaces the listener from the previous
        // bind along with its watcher.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    editText.addTextChangedListener(textWatch);

                } else {
                    // 此处为失去焦点时的处理内容
                    editText.removeTextChangedListener(textWatch);
                }
            }
        });
        // A field that is already focused at bind time gets no focus-gained event, so its watcher
        // is added here.
        if (editText.hasFocus()) {
            editText.addTextChangedListener(textWatch);
        }
    }

    private void removeTextWatcher(EditText editText) {
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
    }

    /**
     * 修改接龙内容的
     */
    public interface SaveEditListener {
        void SaveEdit(int i, String mEditBody);

        void SaveNameEdit(int mElegantOrderNo, String s);
    }
}
