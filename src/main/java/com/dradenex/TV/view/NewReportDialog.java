/*
 * Shows a bottom sheet of report reasons and hands the chosen Report to a listener. The
 * constructor picks one of two fixed reason lists. onCreate sets the layout and calls initView,
 * which builds the list, wires the tap handler, and sizes and positions the window. The dialog
 * dismisses itself before calling the listener.
 */
package com.dradenex.TV.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Report;
import com.dradenex.TV.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的举报弹窗
 */
public class NewReportDialog extends Dialog {
    private Context mContext;
    private List<Report> mReportList = new ArrayList<>();
    private OnReportListItemClickListener mOnReportListItemClickListener;

    /**
     * When flag is true, 11 reasons are loaded from string resources, with codes 100 to 106 and
     * then 120 to 150 in steps of 10. When it is false, 17 fixed Chinese labels coded 401 to 417
     * are used. The code is what the listener receives in the Report. listener may be null; that
     * is only checked on tap.
     */
    public NewReportDialog(Context context, boolean flag, OnReportListItemClickListener listener) {
        super(context, R.style.BottomDialog);
        mContext = context;
        if (flag) {
            mReportList.add(new Report(100, mContext.getResources().getString(R.string.report_reason_5)));
            mReportList.add(new Report(101, mContext.getResources().getString(R.string.report_reason_6)));
            mReportList.add(new Report(102, mContext.getResources().getString(R.string.report_reason_7)));
            mReportList.add(new Report(103, mContext.getResources().getString(R.string.report_reason_8)));
            mReportList.add(new Report(104, mContext.getResources().getString(R.string.report_reason_9)));
            mReportList.add(new Report(105, mContext.getResources().getString(R.string.report_reason_10)));
            mReportList.add(new Report(106, mContext.getResources().getString(R.string.report_reason_11)));
            mReportList.add(new Report(120, mContext.getResources().getString(R.string.report_reason_12)));
            mReportList.add(new Report(130, mContext.getResources().getString(R.string.report_reason_13)));
            mReportList.add(new Report(140, mContext.getResources().getString(R.string.report_reason_14)));
            mReportList.add(new Report(150, mContext.getResources().getString(R.string.report_reason_15)));
        } else {
            mReportList.add(new Report(401, "色情低俗"));
            mReportList.add(new Report(402, "时政不实信息"));
            mReportList.add(new Report(403, "违法犯罪"));
            mReportList.add(new Report(404, "垃圾广告、售卖假货等"));
            mReportList.add(new Report(405, "造谣传谣"));
            mReportList.add(new Report(406, "涉嫌欺诈"));
            mReportList.add(new Report(407, "侮辱谩骂"));
            mReportList.add(new Report(408, "非原创内容"));
            mReportList.add(new Report(409, "危险行为"));
            mReportList.add(new Report(410, "涉嫌非法集资"));
            mReportList.add(new Report(411, "侵犯名誉、隐私、肖像、著作权等"));
            mReportList.add(new Report(412, "未成年人不当行为"));
            mReportList.add(new Report(413, "内容不适合未成年观看"));
            mReportList.add(new Report(414, "引人不适"));
            mReportList.add(new Report(415, "疑似自我伤害"));
            mReportList.add(new Report(416, "诱导点赞、分享、关注"));
            mReportList.add(new Report(417, "其他"));
        }
        mOnReportListItemClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_report);
        // Tapping outside cancels the dialog without any callback.
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_report);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        BaseQuickAdapter<Report, BaseViewHolder> adapter = new BaseQuickAdapter<Report, BaseViewHolder>(R.layout.item_report, mReportList) {
            @Override
            protected void convert(BaseViewHolder helper, Report item) {
                helper.setText(R.id.tv_report_reason, item.getReportContent());
                // Only the reason text view is registered, so taps elsewhere on a row do nothing.
                helper.addOnClickListener(R.id.tv_report_reason);
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Report report = (Report) adapter.getData().get(position);
                // With no listener, a tap neither dismisses the dialog nor reports anything. With
                // one, the dialog is dismissed first and the listener then receives the Report.
                if (mOnReportListItemClickListener != null) {
                    dismiss();
                    mOnReportListItemClickListener.onReportItemClick(report);
                }
            }
        });

        // The width is the full screen width and the height two thirds of the screen height, for
        // example 2400 px giving 1600. Integer math multiplies before dividing, so a height of
        // 1000 gives 666.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtil.getScreenWidth(getContext());
        layoutParams.height = ScreenUtil.getScreenHeight(getContext()) * 2 / 3;
        window.setAttributes(layoutParams);
        // Anchored to the bottom of the screen with the bottom-sheet animation style.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    /**
     * Receives the Report whose code identifies the chosen reason.
     */
    public interface OnReportListItemClickListener {
        void onReportItemClick(Report report);
    }
}
