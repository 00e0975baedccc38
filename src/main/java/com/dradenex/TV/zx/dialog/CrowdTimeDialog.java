/*
 * Shows a bottom sheet where the user either ticks a checkbox or picks a future date and time on
 * an embedded wheel picker, and reports the choice through OnConfirmListener. The picker updates
 * selectTime as the wheels move; the confirm button turns that into the milliseconds from now, or
 * -1 when the checkbox is ticked. isEnterOK separates a confirmed close from any other close:
 * every dismissal without a confirmation, whether by the cancel button or otherwise, reports
 * onCancelListener from the dismiss listener.
 */
package com.dradenex.TV.zx.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.dradenex.TV.R;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CrowdTimeDialog extends Dialog {
    TextView tv_cancel, tv_sure;
    Activity activity ;
    private TimePickerView pvTime;
    FrameLayout ll_content, fl_time;
    CheckBox check_time;
    View viewMark;
    WheelView wheelView, wheelview;
    LinearLayout ll_wheel, ll_empt;
    private OnConfirmListener mOnConfirmListener;
    /**
     * Mirrors the checkbox; when true, confirm reports -1 and ignores the picked time.
     */
    private boolean isCrowdTime = false;
    private int selectMonth = 0;
    private int selectMonthDay = 0;
    private int selectMonthHour = 0;
    private int selectMonthMine = 0;
    //标识是否是点击了确定按钮
    private  boolean isEnterOK = false;
    private Date selectDate;
    /**
     * Picked time in epoch milliseconds; it stays 0 until the wheels are moved, and 0 is never
     * after the current time, so confirming without moving them shows the toast.
     */
    private long selectTime;

    public interface OnConfirmListener {
        void onCancelListener();
        /**
         * @param time 勾选时为 -1，否则为距选中时间的毫秒数
         */
        void onConfirmListener(long time);
    }
    public CrowdTimeDialog(@NonNull Context context, OnConfirmListener onConfirmListener) {
        super(context);
        // The context must be an Activity, since it is cast here and later used to build the
        // picker and show toasts.
        activity = (Activity) context;
        this.mOnConfirmListener = onConfirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_crow_time);
        ll_content = findViewById(R.id.ll_content);
        fl_time = findViewById(R.id.fl_time);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_sure = findViewById(R.id.tv_sure);
        check_time = findViewById(R.id.check_time);
        viewMark = findViewById(R.id.time_mark);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnConfirmListener != null) {
                    // isEnterOK is set before dismiss so that the dismiss listener does not also
                    // report a cancel.
                    isEnterOK = true;
                    if (isCrowdTime) {
                        mOnConfirmListener.onConfirmListener(-1);
                    } else {
                        // A time at or before now is rejected and the dialog stays open; the flag
                        // is cleared again so a later close still counts as a cancel.
                        if(selectTime<=System.currentTimeMillis()){
                            ToastUtil.showToast(activity,"选中的时间不能小于当前时间");
                            isEnterOK = false;
                            return;
                        }
                        // The delay is measured against a fresh clock reading, e.g. a selectTime
                        // 3,600,000 ms ahead of now gives about 3,600,000.
                        long millis = selectTime-System.currentTimeMillis();
                        Log.i("====","========millis:  "+millis);
                        mOnConfirmListener.onConfirmListener(millis);
                    }
                    dismiss();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEnterOK = false;
                dismiss();
            }
        });
        check_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // viewMark is shown over the picker while the checkbox is ticked and hidden
                // otherwise.
                isCrowdTime = isChecked;
                if (isCrowdTime) {
                    viewMark.setVisibility(View.VISIBLE);
                } else {
                    viewMark.setVisibility(View.GONE);
                }
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                /**
                 * 点击取消按钮的回调
                 */
                if(mOnConfirmListener != null) {
                    // Any dismissal, including back or a touch outside, reaches here; only a
                    // confirmed one has isEnterOK set.
                    if(!isEnterOK) {
                        mOnConfirmListener.onCancelListener();
                    }
                }
            }
        });

        /**
         * 填充全屏
         */
        Window window = getWindow();
        WindowManager.LayoutParams params  = window.getAttributes();
        //去掉Dialog默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置dialog的宽高为铺满全屏
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.horizontalMargin = 0f;
        window.setAttributes(layoutParams);
        window.getDecorView().setMinimumWidth(getContext().getResources().getDisplayMetrics().widthPixels);
        //去掉系统默认加上的背景颜色
        window.getDecorView().setBackgroundColor(Color.WHITE);
        window.setDimAmount(0.5f);
        params.width = ScreenUtil.getScreenWidth(getContext());
        window.setAttributes(params);

        //设置动画
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        showDataTime();
    }

    private void showDataTime(){
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 11 is the last month of the year; the picker's range
        // runs from now to this end date, and now is also the starting selection.
        endDate.set(2030, 11, 30);

        // The picker is built with year, month, day, hour and minute wheels and no seconds, and is
        // placed inside fl_time rather than in its own dialog. Both the select and the change
        // callbacks write selectTime; only the change callback also logs the time and keeps
        // selectDate.
        pvTime = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                selectTime = dateToStamp(date);
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("times", getTime(date));
                        selectDate = date;
                        selectTime = dateToStamp(selectDate);
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setOutSideCancelable(false)
                .setContentTextSize(15)
                .setDividerColor(0)
                .isCyclic(false)
                .setBgColor(getContext().getResources().getColor(R.color.Grey_100))
                .setDate(selectedDate)
                .setRangDate(selectedDate,endDate)
                .setLabel("年","月","日","时","分","")
                .isCenterLabel(false)
                .isDialog(false)
                .setTextColorCenter(getContext().getResources().getColor(R.color.fen_tian_lan))
                .setTextColorOut(getContext().getResources().getColor(R.color.grey_bb))
                .setDecorView(fl_time)
                .setDividerColor(Color.parseColor("#DFDFDF"))
                .build();

        // The picker's own top bar is hidden, so the dialog's tv_sure and tv_cancel are the only
        // buttons; cancelling the picker with the back key is off as well.
        pvTime.findViewById(R.id.rv_topbar).setVisibility(View.GONE);
        pvTime.setKeyBackCancelable(false);
        pvTime.show();
    }

    @Override
    public void show() {
        // super.show runs onCreate the first time; the flag is reset afterwards so a dialog shown
        // again starts out unconfirmed.
        super.show();
        isEnterOK = false;
    }

    private String getTime(Date date) {
        // Used only for the log line, formatted as year-month-day hour:minute:second.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
    private long dateToStamp(Date datetime) {
        // Epoch milliseconds of the date, the same scale as System.currentTimeMillis used in the
        // confirm check.
        return datetime.getTime();
    }

}
