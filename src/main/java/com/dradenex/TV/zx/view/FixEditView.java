/*
 * An EditText that can pin leading text: once setFixText sets a non-empty prefix,
 * onSelectionChanged moves any cursor placed inside it to its end. Unless setIsDelete(true) is
 * called, dispatchKeyEvent consumes delete key-downs, so delete sent as a key event removes
 * nothing. A text watcher added in init turns all text grey after every change, which replaces the
 * setFixTextColor colour on the next edit.
 */
package com.dradenex.TV.zx.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class FixEditView extends EditText {
    /**
     * Stays false until setIsDelete(true); while false, dispatchKeyEvent swallows the delete key.
     */
    private boolean isDelete = false;// 是否允许删除
    /**
     * Set only when setFixText gets non-empty text and never reset, so clamping stays on after
     * that.
     */
    private boolean isFix = false;
    /**
     * Zero means no colour was chosen, and setFixText then keeps the current colour.
     */
    private int fixColor = 0;

    private String fixText;
    private Context context;
    private ColorStateList defColor;

    public FixEditView(Context context) {
        super(context);
        this.context = context;

        init();
    }

    public FixEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public String getFixText() {
        return fixText;
    }

    public void setFixTextColor(int color) {
        fixColor = color;
    }

    /**
     * setText runs the watcher's grey recolour first, so the fix colour applied next is what
     * shows; null text fails at length().
     */
    public void setFixText(String fixText) {
        this.fixText = fixText;
        setText(fixText);
        if (fixColor != 0) {
            setTextColor(fixColor);
        }
        if (fixText.length() > 0)
            isFix = true;
        setSelection(fixText.length());

    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void init() {
        defColor = this.getTextColors();
        this.addTextChangedListener(textWatcher);
        this.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        this.setLongClickable(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if (isFix) {
            // Example: with prefix "ab", a tap at index 1 moves the cursor to 2; min() covers text
            // that has become shorter than the prefix.
            if (selStart < fixText.length()) {
                selStart = Math.min(fixText.length(), length());
            }
            setSelection(selStart, selStart);// 设置当前光标显示的位置
            selEnd = selStart;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down is consumed, so the key-up still reaches the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DEL && !isDelete) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    TextWatcher textWatcher = new TextWatcher() {// 输入后将文字颜色设为 #666666
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            int themeColor = Color.parseColor("#666666");
            setTextColor(themeColor);
        }
    };

}
