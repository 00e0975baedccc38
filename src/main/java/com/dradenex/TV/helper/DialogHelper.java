/*
 * Builds the app's dialogs on the Activity found behind a Context, unwrapping ContextWrapper
 * layers until one is an Activity. The methods that show a dialog, except showTwoButtonDialog, do
 * nothing (returning null where a dialog is returned) when no live Activity is found, so callers
 * must cope with a missing dialog. The progress dialog is held in one static field: showing a new
 * one first dismisses the old one, so at most one is tracked. Confirm buttons get their listener
 * after show(), which replaces AlertDialog's own click handling.
 */
package com.dradenex.TV.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dradenex.TV.R;

/**
 * The app's dialogs: one progress dialog at a time, tips and confirmations (android dialogs).
 */
public class DialogHelper {
    /**
     * The tracked progress dialog; it is null when none has been shown and after
     * dismissProgressDialog.
     */
    private static ProgressDialog sProgressDialog;

    public static void showDefaulteMessageProgressDialog(Context ctx) {
        showMessageProgressDialog(ctx, ctx.getString(R.string.loading));
    }

    public static void showMessageProgressDialog(Context ctx, String message) {
        Activity activity = activityOf(ctx);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Dismisses any earlier progress dialog so that none stays on screen without a reference
        // once the field is overwritten.
        dismissProgressDialog();
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        // The back key can cancel it; the field still points at it until dismissProgressDialog
        // runs, and since isShowing() is then false, nothing is dismissed.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        sProgressDialog = dialog;
    }

    public static void dismissProgressDialog() {
        ProgressDialog dialog = sProgressDialog;
        // Clearing the field before dismissing means that a second call finds nothing to do.
        sProgressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
                // its window is already gone
            }
        }
    }

    public static boolean isShowing() {
        return sProgressDialog != null && sProgressDialog.isShowing();
    }

    /** A message with one button that closes it. */
    public static void tip(Context ctx, String message) {
        Activity activity = activityOf(ctx);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.core_tip)
                .setMessage(message)
                .setPositiveButton(R.string.sure, null)
                .show();
    }

    public static AlertDialog showCommonDialog(Context ctx, String message) {
        return showCommonDialog(ctx, message, null);
    }

    /**
     * A message with cancel and confirm; confirm calls the listener (which closes the dialog
     * when it wants to), or just closes it without one.
     */
    public static AlertDialog showCommonDialog(Context ctx, String message, View.OnClickListener onSure) {
        Activity activity = activityOf(ctx);
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.core_tip)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, null)
                .show();
        // getButton only returns the button once the dialog exists, hence after show(). The
        // replaced listener keeps the dialog open unless onSure closes it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (onSure != null) {
                onSure.onClick(v);
            } else {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /** A confirmation not shown yet: cancel closes it, the named button calls the listener. */
    public static Dialog showTwoButtonDialog(Context ctx, String message, String sureText, View.OnClickListener onSure) {
        Activity activity = activityOf(ctx);
        // No Activity check here: without an Activity behind ctx the builder uses ctx itself. The
        // dialog is only created, so the caller decides when to show it.
        AlertDialog dialog = new AlertDialog.Builder(activity != null ? activity : ctx)
                .setTitle(R.string.core_tip)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(TextUtils.isEmpty(sureText) ? ctx.getString(R.string.sure) : sureText, null)
                .create();
        // The buttons exist only once the dialog is shown, so the listener is attached in the show
        // listener. With a null onSure the positive button no longer closes the dialog.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(onSure));
        return dialog;
    }

    /**
     * One-line input of at most maxLength characters, pre-filled with text; confirm passes the
     * EditText to the listener and closes the dialog.
     */
    public static AlertDialog showLimitSingleInputDialog(Activity activity, String title, String text,
                                                         int minLines, int maxLines, int maxLength,
                                                         View.OnClickListener onSure) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        EditText editText = new EditText(activity);
        // Line counts are clamped to at least 1, e.g. minLines 0 becomes 1.
        editText.setMinLines(Math.max(1, minLines));
        editText.setMaxLines(Math.max(1, maxLines));
        // A maxLength of 0 or less means there is no length limit and no truncation below.
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (text != null) {
            // Example: text "abcdef" with maxLength 4 is pre-filled as "abcd".
            editText.setText(text.length() > maxLength && maxLength > 0 ? text.substring(0, maxLength) : text);
            // Puts the cursor after the pre-filled text.
            editText.setSelection(editText.getText().length());
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(editText)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // The dialog closes first, and onSure receives the EditText rather than the button, so
            // the listener reads the input from its View argument.
            dialog.dismiss();
            if (onSure != null) {
                onSure.onClick(editText);
            }
        });
        return dialog;
    }

    private static Activity activityOf(Context ctx) {
        // Walks the base-context chain, e.g. a theme wrapper around an Activity yields that
        // Activity; the application context leads to a non-wrapper base and gives null.
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }
}
