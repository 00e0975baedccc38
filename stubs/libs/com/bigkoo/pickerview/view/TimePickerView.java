// Stand-in for Android-PickerView 4.x API: a time picker (one NumberPicker per shown field, cancel/confirm bar) shown as a dialog or inside a decor view; the picked time reaches the listeners.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder mOptions;
    private final Context mContext;
    private final FrameLayout mRootView;
    private final LinearLayout mContentContainer;
    private final NumberPicker[] mWheels = new NumberPicker[6];
    private final Calendar mCal = Calendar.getInstance();
    private Dialog mDialog;

    public TimePickerView(TimePickerBuilder options) {
        mOptions = options;
        mContext = options.context;
        if (options.date != null) mCal.setTimeInMillis(options.date.getTimeInMillis());
        clampToRange();

        mRootView = new FrameLayout(mContext);
        mContentContainer = new LinearLayout(mContext);
        mContentContainer.setOrientation(LinearLayout.VERTICAL);
        mContentContainer.setBackgroundColor(Color.WHITE);
        mContentContainer.setClickable(true);
        mRootView.addView(mContentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        FrameLayout topBar = new FrameLayout(mContext);
        int topBarId = mContext.getResources().getIdentifier("rv_topbar", "id", mContext.getPackageName());
        if (topBarId != 0) topBar.setId(topBarId);
        TextView cancel = barButton(topBar, "取消", Gravity.START);
        TextView submit = barButton(topBar, "确定", Gravity.END);
        cancel.setOnClickListener(v -> {
            if (mOptions.cancelListener != null) mOptions.cancelListener.onClick(v);
            dismiss();
        });
        submit.setOnClickListener(v -> {
            if (mOptions.timeSelectListener != null) mOptions.timeSelectListener.onTimeSelect(getTime(), null);
            dismiss();
        });
        mContentContainer.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        LinearLayout wheels = new LinearLayout(mContext);
        if (options.bgColor != 0) wheels.setBackgroundColor(options.bgColor);
        for (int i = 0; i < 6; i++) {
            if (options.type == null || i >= options.type.length || !options.type[i]) continue;
            final int index = i;
            final String label = options.labels[i] == null ? "" : options.labels[i];
            NumberPicker np = new NumberPicker(mContext);
            np.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            np.setFormatter(v -> (index == 0 || v >= 10 ? String.valueOf(v) : "0" + v) + label);
            np.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(index, newVal));
            if (options.textColorCenter != 0) np.setTextColor(options.textColorCenter);
            mWheels[i] = np;
            wheels.addView(np, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        mContentContainer.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        syncWheels();

        if (options.isDialog) {
            mDialog = new Dialog(mContext);
            mDialog.setContentView(mRootView);
            mDialog.setCanceledOnTouchOutside(options.outSideCancelable);
        } else if (options.decorView == null) {
            mRootView.setBackgroundColor(0x60000000);
            mRootView.setOnClickListener(v -> {
                if (mOptions.outSideCancelable) dismiss();
            });
        }
    }

    private TextView barButton(FrameLayout bar, String text, int gravity) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextColor(0xFF057DFF);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(16), 0, dp(16), 0);
        bar.addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        return tv;
    }

    private int dp(int v) {
        return Math.round(v * mContext.getResources().getDisplayMetrics().density);
    }

    private void onWheelChanged(int index, int value) {
        if (index == 0 || index == 1) {
            int day = mCal.get(Calendar.DAY_OF_MONTH);
            mCal.set(Calendar.DAY_OF_MONTH, 1);
            mCal.set(FIELDS[index], index == 1 ? value - 1 : value);
            mCal.set(Calendar.DAY_OF_MONTH, Math.min(day, mCal.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            mCal.set(FIELDS[index], value);
        }
        clampToRange();
        syncWheels();
        if (mOptions.timeSelectChangeListener != null) mOptions.timeSelectChangeListener.onTimeSelectChanged(getTime());
    }

    private void clampToRange() {
        if (mOptions.startDate != null && mCal.before(mOptions.startDate)) mCal.setTimeInMillis(mOptions.startDate.getTimeInMillis());
        if (mOptions.endDate != null && mCal.after(mOptions.endDate)) mCal.setTimeInMillis(mOptions.endDate.getTimeInMillis());
    }

    private void syncWheels() {
        int minYear = mOptions.startDate != null ? mOptions.startDate.get(Calendar.YEAR) : 1900;
        int maxYear = mOptions.endDate != null ? mOptions.endDate.get(Calendar.YEAR) : 2100;
        int[][] ranges = {{minYear, maxYear}, {1, 12}, {1, mCal.getActualMaximum(Calendar.DAY_OF_MONTH)},
                {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            NumberPicker np = mWheels[i];
            if (np == null) continue;
            np.setMinValue(ranges[i][0]);
            np.setMaxValue(ranges[i][1]);
            np.setWrapSelectorWheel(mOptions.cyclic);
            np.setValue(i == 1 ? mCal.get(Calendar.MONTH) + 1 : mCal.get(FIELDS[i]));
        }
    }

    private Date getTime() {
        return mCal.getTime();
    }

    public void show() {
        show(true);
    }

    /**
     * withAnim is ignored and the panel appears at once, while the library slides it in when
     * withAnim is true.
     */
    public void show(boolean withAnim) {
        if (mDialog != null) {
            mDialog.show();
            return;
        }
        ViewGroup parent = mOptions.decorView != null ? mOptions.decorView : activityContent(mContext);
        if (parent != null && mRootView.getParent() == null) {
            parent.addView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private static ViewGroup activityContent(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? ((Activity) c).getWindow().getDecorView().findViewById(android.R.id.content) : null;
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    /**
     * Only a dialog honours this here, so a picker shown inside a decor view never reacts to the
     * back key; the library also dismisses a non-dialog picker on back when this is true.
     */
    public void setKeyBackCancelable(boolean isCancelable) {
        if (mDialog != null) mDialog.setCancelable(isCancelable);
    }

    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /** The dialog the picker shows in, or null when it is not built as a dialog. */
    public Dialog getDialog() {
        return mDialog;
    }

    /** The picker panel (a child of a FrameLayout). */
    public ViewGroup getDialogContainerLayout() {
        return mContentContainer;
    }
}
