/*
 * Lets the user pick a report reason and submit it for the id passed as "roomId". onCreate fills
 * mReportList with group or personal reasons according to the "isGroup" extra, shows them through
 * ReportAdapter, and asks for confirmation in a SelectionFrame when one is tapped. Confirming
 * calls report, which sends the reason's numeric code to the server and closes the screen on
 * success.
 */
package com.dradenex.TV.zx.activity.room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Report;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.CommonAdapter;
import com.dradenex.TV.util.CommonViewHolder;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.SelectionFrame;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ReportActivity extends BaseActivity {


    /**
     * Read from the intent and false when absent; it picks which reason list is shown.
     */
    private boolean isGroup;
    /**
     * Sent as the roomId parameter whichever reason list is shown.
     */
    private String roomId;

    /**
     * Backs the adapter one item per row, so a tapped list position indexes straight into this
     * list.
     */
    private List<Report> mReportList = new ArrayList<>();

    private ReportAdapter mReportAdapter;
    private ListView mReportListView;
    private OnReportListItemClickListener mOnReportListItemClickListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_room);
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        roomId = getIntent().getStringExtra("roomId");
        // Group reports offer four codes, 200 to 230 in steps of 10. Other reports offer eleven:
        // 100 to 106, then 120, 130, 140 and 150. report sends the code, not the text.
        if (isGroup) {
            mReportList.add(new Report(200, getString(R.string.report_reason_1)));
            mReportList.add(new Report(210, getString(R.string.report_reason_2)));
            mReportList.add(new Report(220, getString(R.string.report_reason_3)));
            mReportList.add(new Report(230, getString(R.string.report_reason_4)));
        } else {
            mReportList.add(new Report(100, getString(R.string.report_reason_5)));
            mReportList.add(new Report(101, getString(R.string.report_reason_6)));
            mReportList.add(new Report(102, getString(R.string.report_reason_7)));
            mReportList.add(new Report(103, getString(R.string.report_reason_8)));
            mReportList.add(new Report(104, getString(R.string.report_reason_9)));
            mReportList.add(new Report(105, getString(R.string.report_reason_10)));
            mReportList.add(new Report(106, getString(R.string.report_reason_11)));
            mReportList.add(new Report(120, getString(R.string.report_reason_12)));
            mReportList.add(new Report(130, getString(R.string.report_reason_13)));
            mReportList.add(new Report(140, getString(R.string.report_reason_14)));
            mReportList.add(new Report(150, getString(R.string.report_reason_15)));
        }

        findViewById(R.id.ms_title);

        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("举报");
        // Only the left button acts, closing the screen.
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }
        });

        mReportListView = findViewById(R.id.report_list);
        mReportAdapter = new ReportAdapter(this, mReportList);
        mReportListView.setAdapter(mReportAdapter);
        mReportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Report report = mReportList.get(position);
                if (report != null) {
                    final SelectionFrame selectionFrame = new SelectionFrame(ReportActivity.this);
                    selectionFrame.setSomething(null, getString(R.string.dialog_report), new SelectionFrame.OnSelectionFrameClickListener() {
                        // Sends the report first, then dismisses the dialog.
                        @Override
                        public void confirmClick() {
                            report(roomId, report);
                            selectionFrame.dismiss();
                        }

                        // Cancel does nothing in this listener.
                        @Override
                        public void cancelClick() {
                        }
                    });
                    selectionFrame.show();
                }
            }
        });
    }

    /**
     * 提交举报
     */
    private void report(String roomId, Report report) {
        // Sends a GET to USER_REPORT with access_token, roomId and reason; picking the second
        // group reason sends reason=210. Only result code 1 gives feedback: a success toast, and
        // the screen closes. Other codes and request errors just dismiss the progress dialog.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", roomId);
        params.put("reason", String.valueOf(report.getReportId()));
        DialogHelper.showDefaulteMessageProgressDialog(ReportActivity.this);
        HttpUtils.get().url(coreManager.getConfig().USER_REPORT)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(ReportActivity.this, R.string.report_success);
                            ReportActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });

    }


    /**
     * Renders each Report as a row_report row showing its reason text. The row view comes from
     * CommonViewHolder.get, which is given the recycled convertView.
     */
    public class ReportAdapter extends CommonAdapter<Report> {

        public ReportAdapter(Context ctx, List<Report> listData) {
            super(ctx, listData);
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CommonViewHolder holder = CommonViewHolder.get(ReportActivity.this, convertView, parent, R.layout.row_report, position);

            TextView tv = (TextView) holder.getView(R.id.report_tv);
            tv.setText(data.get(position).getReportContent());
            return holder.getConvertView();
        }
    }


    /**
     * Callback type that receives the chosen Report; mOnReportListItemClickListener is declared
     * with it.
     */
    public interface OnReportListItemClickListener {
        void onReportItemClick(Report report);
    }
}
