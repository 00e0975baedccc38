package com.dradenex.TV.util;

import android.text.Editable;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputManager {
    private static final Pattern EMOJI_AT_END = Pattern.compile("\\[[a-z0-9_]+\\]$");

    /**
     * Backspace for the chat input: deletes the selection, or the character before the cursor,
     * or a whole emoji tag such as "[smile]" when the cursor stands right after one.
     */
    public static void backSpaceChatEdit(EditText editText) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart(), end = editText.getSelectionEnd();
        if (start < 0) {
            start = end = text.length();
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
            return;
        }
        if (start == 0) {
            return;
        }
        Matcher m = EMOJI_AT_END.matcher(text.subSequence(0, start));
        if (m.find()) {
            text.delete(m.start(), start);
        } else {
            int before = Character.isLowSurrogate(text.charAt(start - 1)) && start >= 2 ? 2 : 1;
            text.delete(start - before, start);
        }
    }
}
