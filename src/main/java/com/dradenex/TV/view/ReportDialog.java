/*
 * Builds a bottom sheet of report reasons, each a Report made of a numeric code and its text. The
 * set of reasons depends on whether the target is a group, a video or neither. mReportList holds
 * the reasons in display order, and the ListView shows their texts, so a row position indexes
 * straight back into that list. Tapping a row dismisses the sheet and hands that Report to the
 * listener.
 */
package com.dradenex.TV.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.Report;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部举报原因列表：群聊 200–230，视频/内容 401–417，其余（用户）100–150。
 * 点一项即关闭并把该 Report 交给调用方。
 */
public class ReportDialog extends Dialog {
    private final List<Report> mReportList = new ArrayList<>();

    public ReportDialog(Context context, boolean isGroup, boolean isVideo, OnReportListItemClickListener listener) {
        super(context, R.style.BottomDialog);
        // isGroup is checked first, so the group reasons are used even when isVideo is also true.
        if (isGroup) {
            add(200, context.getString(R.string.report_reason_1));
            add(210, context.getString(R.string.report_reason_2));
            add(220, context.getString(R.string.report_reason_3));
            add(230, context.getString(R.string.report_reason_4));
        } else if (isVideo) {
            String[] reasons = context.getResources().getStringArray(R.array.report_video_reasons);
            for (int i = 0; i < reasons.length; i++) {
                // Video codes count up from 401 in array order, and the length of the array sets
                // how many reasons appear.
                add(401 + i, reasons[i]);
            }
        } else {
            int[] ids = {R.string.report_reason_5, R.string.report_reason_6, R.string.report_reason_7,
                    R.string.report_reason_8, R.string.report_reason_9, R.string.report_reason_10,
                    R.string.report_reason_11, R.string.report_reason_12, R.string.report_reason_13,
                    R.string.report_reason_14, R.string.report_reason_15};
            // codes pairs with ids by index, so both arrays must keep the same length and order.
            int[] codes = {100, 101, 102, 103, 104, 105, 106, 120, 130, 140, 150};
            for (int i = 0; i < ids.length; i++) {
                add(codes[i], context.getString(ids[i]));
            }
        }
        setContentView(R.layout.dialog_report);
        setCanceledOnTouchOutside(true);
        List<String> texts = new ArrayList<>();
        for (Report report : mReportList) {
            texts.add(report.getReportContent());
        }
        ListView listView = findViewById(R.id.report_lv);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, texts));
        // position matches mReportList because the texts list was built from it in the same order.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (listener != null) {
                listener.onReportItemClick(mReportList.get(position));
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());

        Window window = getWindow();
        // The sheet spans the full width and two thirds of the screen height; for example, a
        // 2400-pixel-tall display gives 1600 pixels.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDisplayMetrics().heightPixels * 2 / 3);
        window.setGravity(Gravity.BOTTOM);
    }

    private void add(int id, String content) {
        mReportList.add(new Report(id, content));
    }

    public interface OnReportListItemClickListener {
        void onReportItemClick(Report report);
    }
}
