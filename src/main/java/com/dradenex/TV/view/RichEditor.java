/*
 * Keeps each inserted mention as a coloured span that records a user id. This lets the ids be read
 * back and lets one backspace remove a whole mention. insertAtUser writes the text and its span,
 * and getAtUserIds collects the spans still present. The wrapped input connection catches both DEL
 * key events and soft-keyboard deletions and sends them through deleteAtBeforeCursor.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 可插入"@某人"的输入框：@用户作为一个整体显示为蓝色，退格时整段删除。
 */
public class RichEditor extends AppCompatEditText {
    private static final int AT_COLOR = 0xFF1E88E5;

    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inserts "@nickName " at the cursor, tied to userId.
     */
    public void insertAtUser(String userId, String nickName) {
        Editable text = getText();
        if (text == null) {
            return;
        }
        String token = "@" + nickName + " ";
        // With no cursor, getSelectionStart returns -1, so the token goes at the start. With a
        // selection, the token is inserted before it and the selected text is kept.
        int start = Math.max(getSelectionStart(), 0);
        text.insert(start, token);
        // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the mention out of the span.
        text.setSpan(new AtSpan(userId), start, start + token.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + token.length());
    }

    /**
     * The ids of the users still mentioned in the text, in text order.
     */
    public List<String> getAtUserIds() {
        List<String> ids = new ArrayList<>();
        Editable text = getText();
        if (text != null) {
            AtSpan[] spans = text.getSpans(0, text.length(), AtSpan.class);
            // getSpans does not return spans in text order, so they are sorted by start offset.
            java.util.Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
            for (AtSpan span : spans) {
                ids.add(span.userId);
            }
        }
        return ids;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The wrapper is mutable (true) and passes every call it does not override to the
        // connection built by the superclass.
        return new InputConnectionWrapper(super.onCreateInputConnection(outAttrs), true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // Some keyboards send backspace as a DEL key event. Only key down is handled, so
                // one press deletes once.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                        && deleteAtBeforeCursor()) {
                    return true;
                }
                return super.sendKeyEvent(event);
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Soft keyboards often send a backspace as a one-character deletion before the
                // cursor. That deletion is taken over only when it sits at the end of a mention.
                if (beforeLength == 1 && afterLength == 0 && deleteAtBeforeCursor()) {
                    return true;
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }

    /**
     * A backspace right after a mention removes the whole mention.
     */
    private boolean deleteAtBeforeCursor() {
        Editable text = getText();
        int cursor = getSelectionStart();
        // A selected range, or a cursor at the very start, falls through to normal deletion.
        if (text == null || cursor <= 0 || cursor != getSelectionEnd()) {
            return false;
        }
        for (AtSpan span : text.getSpans(cursor, cursor, AtSpan.class)) {
            // getSpans at a point also returns spans that start there, so only a span ending at
            // the cursor is deleted.
            if (text.getSpanEnd(span) == cursor) {
                int start = text.getSpanStart(span);
                text.removeSpan(span);
                text.delete(start, cursor);
                return true;
            }
        }
        return false;
    }

    private static class AtSpan extends ForegroundColorSpan {
        final String userId;

        AtSpan(String userId) {
            super(AT_COLOR);
            this.userId = userId;
        }
    }
}
