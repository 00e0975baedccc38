/*
 * Shows a list of report reasons for a video. Tapping a reason opens VideoReportActivity with the
 * video id this screen received, plus a numeric reason code and its label; the left title icon
 * closes the screen instead. onCreate sets the layout and then binds the views, and onDestroy
 * releases the bindings. The click handler and the launch helper both rely on the views being
 * bound in between.
 */
package com.dradenex.TV.ui.trill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.SkinTextView;

public class VideoReportListActivity extends BaseActivity {
    /**
     * Returned by ButterKnife.bind in onCreate and used once in onDestroy; calling unbind on it a
     * second time throws.
     */
    private Unbinder mBind;
    @BindView(R.id.tv_title_center)
    SkinTextView   mTvTitleCenter;
    @BindView(R.id.mergerStatus_rl)
    RelativeLayout mMergerStatusRl;
    @BindView(R.id.mergerStatus)
    MergerStatus   mMergerStatus;
    @BindView(R.id.iv_title_left)
    SkinImageView  mIvTitleLeft;
    @BindView(R.id.tv_reportTitleStyle)
    TextView       mTvReportTitleStyle;
    @BindView(R.id.tv_eroticism)
    TextView       mTvEroticism;
    @BindView(R.id.tv_dangerous_behavior)
    TextView       mTvDangerousBehavior;
    @BindView(R.id.tv_minors_are_not_allowed_to_watch)
    TextView       mTvMinorsAreNotAllowedToWatch;
    @BindView(R.id.tv_misconduct_by_a_minor)
    TextView       mTvMisconductByAMinor;
    @BindView(R.id.tv_uncomfortable)
    TextView       mTvUncomfortable;
    @BindView(R.id.tv_self_harm)
    TextView       mTvSelfHarm;
    @BindView(R.id.tv_induce)
    TextView       mTvInduce;
    @BindView(R.id.tv_not_the_original)
    TextView       mTvNotTheOriginal;
    @BindView(R.id.tv_illegal_fundraising)
    TextView       mTvIllegalFundraising;
    @BindView(R.id.tv_misinformation)
    TextView       mTvMisinformation;
    @BindView(R.id.tv_rumor_tale)
    TextView       mTvRumorTale;
    @BindView(R.id.tv_insults_abuse)
    TextView       mTvInsultsAbuse;
    @BindView(R.id.tv_violation_of_a_right)
    TextView       mTvViolationOfARight;
    @BindView(R.id.tv_delinquency)
    TextView       mTvDelinquency;
    @BindView(R.id.tv_spam_advertising)
    TextView       mTvSpamAdvertising;
    @BindView(R.id.tv_alleged_fraud)
    TextView       mTvAllegedFraud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_report_list);
        setTransparentTitleBar();
        // The bind must follow setContentView, because the lookups search the window's decor view;
        // the setText below needs mTvTitleCenter to be bound already.
        mBind = ButterKnife.bind(this);
        mTvTitleCenter.setText("视频举报");
    }

    /**
     * The binding wires each of the 18 ids listed here to this method, and the switch has a case
     * for every one of them. An id added to one list but not the other either gets no listener or
     * does nothing when tapped.
     */
    @OnClick({R.id.iv_title_left, R.id.tv_eroticism, R.id.tv_delinquency, R.id.tv_spam_advertising, R.id.tv_rumor_tale, R.id.tv_alleged_fraud, R.id.tv_misinformation, R.id.tv_insults_abuse, R.id.tv_not_the_original, R.id.tv_dangerous_behavior, R.id.tv_illegal_fundraising, R.id.tv_violation_of_a_right, R.id.tv_misconduct_by_a_minor, R.id.tv_minors_are_not_allowed_to_watch, R.id.tv_uncomfortable, R.id.tv_self_harm, R.id.tv_induce, R.id.tv_reportTitleStyle})
    public void onViewClick(View view) {
        // Reason codes run from "401" to "417" and are passed as strings. Each reason row maps to
        // one fixed code and label, for example tv_eroticism to "401" and tv_reportTitleStyle to
        // "417". The title icon is the only case that launches nothing.
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.tv_eroticism:
                startActivity("401", "色情低俗");
                break;
            case R.id.tv_misinformation:
                startActivity("402", "时政不实信息");
                break;
            case R.id.tv_delinquency:
                startActivity("403", "违法犯罪");
                break;
            case R.id.tv_spam_advertising:
                startActivity("404", "垃圾广告、售卖假货等");
                break;
            case R.id.tv_rumor_tale:
                startActivity("405", "造谣传谣");
                break;
            case R.id.tv_alleged_fraud:
                startActivity("406", "涉嫌欺诈");
                break;
            case R.id.tv_insults_abuse:
                startActivity("407", "侮辱谩骂");
                break;
            case R.id.tv_not_the_original:
                startActivity("408", "非原创内容");
                break;
            case R.id.tv_dangerous_behavior:
                startActivity("409", "危险行为");
                break;
            case R.id.tv_illegal_fundraising:
                startActivity("410", "涉嫌非法集资");
                break;
            case R.id.tv_violation_of_a_right:
                startActivity("411", "侵犯名誉、隐私、肖像、著作权等");
                break;
            case R.id.tv_misconduct_by_a_minor:
                startActivity("412", "未成年人不当行为");
                break;
            case R.id.tv_minors_are_not_allowed_to_watch:
                startActivity("413", "内容不适合未成年观看");
                break;
            case R.id.tv_uncomfortable:
                startActivity("414", "引人不适");
                break;
            case R.id.tv_self_harm:
                startActivity("415", "疑似自我伤害");
                break;
            case R.id.tv_induce:
                startActivity("416", "诱导点赞、分享、关注");
                break;
            case R.id.tv_reportTitleStyle:
                startActivity("417", "其他");
                break;
        }
    }

    /**
     * Overloads Activity.startActivity(Intent) by its parameter list and hands off to that method
     * at the end. For example, tapping tv_alleged_fraud calls this with "406" and its label. The
     * new intent then carries videoId copied from this activity's own intent, reasonId "406", and
     * reason set to that label.
     */
    public void startActivity(String reasonId, String reason) {
        Intent intent = new Intent(this, VideoReportActivity.class);
        // If the launching intent had no videoId extra, getStringExtra returns null and null is
        // stored under that key.
        intent.putExtra("videoId",getIntent().getStringExtra("videoId"));
        intent.putExtra("reasonId", reasonId);
        intent.putExtra("reason", reason);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unbinding after super.onDestroy nulls every bound field and removes the click listeners,
        // so no bound view should be used past this point.
        super.onDestroy();
        mBind.unbind();
    }
}
