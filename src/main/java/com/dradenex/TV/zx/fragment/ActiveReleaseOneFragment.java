/*
 * Lets the user fill in a link activity for a room and hands it to GroupUtils.synForwardActivity
 * as a string map. The time fields use a date-time picker, which writes epoch milliseconds into
 * mTimes. publish checks, in order, the required text, the two activity times, sensitive words
 * and, when the charge switch is on, the amount. It then builds the request parameters. The host
 * must be an ActiveReleaseActivity, because its roomId is read directly, and that activity is
 * finished when the callback runs.
 */
package com.dradenex.TV.zx.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.SwitchButton;
import com.dradenex.TV.zx.activity.room.ActiveReleaseActivity;
import com.dradenex.TV.zx.util.GroupUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布活动（链接活动）：标题、链接、类型、地点、活动与报名时间、是否收费、须知与规则
 */
public class ActiveReleaseOneFragment extends EasyFragment {
    /**
     * None of these view fields is assigned in this class; onActivityCreated and publish use them,
     * so they must be bound before either runs.
     */
    FrameLayout ll_time;
    LinearLayout ll_money;
    TextView tvActivityStartTime;
    TextView tvActivityEndTime;
    TextView tvRegistrationStartTime;
    TextView tvRegistrationEndTime;
    EditText etTitle;
    EditText et_html;
    EditText et_group_des;
    EditText et_group_address;
    EditText et_notice;
    EditText et_rule;
    SwitchButton msbDissolution;
    EditText et_group_money;
    LinearLayout rl_payee;
    TextView tv_zd_name;
    TextView tv_yuan;
    Button btn_create_syn;
    Button btn_create_group;
    TextView input_des;
    TextView input_des_xz;
    CheckBox cbAllowDownload;
    CheckBox cbPublicDisplay;
    View ll_line;

    // 活动开始、结束，报名开始、结束
    private final long[] mTimes = new long[4];

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_active_release_one;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean createView) {
        // The fee section is visible only while the charge switch is on; the next line hides it at
        // start, so the form opens without it.
        msbDissolution.setOnCheckedChangeListener((view, isChecked) -> ll_money.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        ll_money.setVisibility(View.GONE);
        // When the isShow argument is true, the sync button, payee row and divider are hidden;
        // with no arguments, or with false, the full form stays.
        if (getArguments() != null && getArguments().getBoolean("isShow", false)) {
            btn_create_syn.setVisibility(View.GONE);
            rl_payee.setVisibility(View.GONE);
            ll_line.setVisibility(View.GONE);
        }
        btn_create_group.setOnClickListener(v -> publish());
    }

    /**
     * Click handler for the four time fields, each passing its slot in mTimes: 0 activity start, 1
     * activity end, 2 sign-up start, 3 sign-up end. It is not attached in this class, so these
     * views must be wired to it before it can run.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tvActivityStartTime:
                pickTime(tvActivityStartTime, 0);
                break;
            case R.id.tvActivityEndTime:
                pickTime(tvActivityEndTime, 1);
                break;
            case R.id.tvRegistrationStartTime:
                pickTime(tvRegistrationStartTime, 2);
                break;
            case R.id.tvRegistrationEndTime:
                pickTime(tvRegistrationEndTime, 3);
                break;
        }
    }

    /**
     * Opens a picker dialog for year, month, day, hour and minute, with no seconds; the chosen
     * date is passed to setTime with the same slot.
     */
    private void pickTime(TextView tvTime, int index) {
        new TimePickerBuilder(getContext(), (date, v) -> setTime(tvTime, index, date))
                .setType(new boolean[]{true, true, true, true, true, false})
                .isDialog(true)
                .build()
                .show();
    }

    /**
     * The label is for display only; publish reads the milliseconds stored in mTimes, not the
     * text.
     */
    void setTime(TextView tvTime, int index, Date date) {
        mTimes[index] = date.getTime();
        tvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast, so the user sees one
     * problem at a time. Sign-up times are not required; an unpicked slot stays 0 and is sent as
     * "0".
     */
    private void publish() {
        String title = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast(getContext(), "请输入标题");
            return;
        }
        String html = et_html.getText().toString().trim();
        if (TextUtils.isEmpty(html)) {
            ToastUtil.showToast(getContext(), "请输入活动链接");
            return;
        }
        String type = et_group_des.getText().toString().trim();
        if (TextUtils.isEmpty(type)) {
            ToastUtil.showToast(getContext(), "请输入活动类型");
            return;
        }
        String address = et_group_address.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showToast(getContext(), "请输入活动的详细地址");
            return;
        }
        // A value of 0 means the slot was never picked, since mTimes starts zeroed.
        if (mTimes[0] == 0) {
            ToastUtil.showToast(getContext(), "请选择活动开始时间");
            return;
        }
        if (mTimes[1] == 0) {
            ToastUtil.showToast(getContext(), "请选择活动结束时间");
            return;
        }
        // Spaces are removed before the check, so a sensitive word split by spaces is still
        // caught; the link is not among the texts checked.
        for (String s : new String[]{title, type, address, et_notice.getText().toString(), et_rule.getText().toString()}) {
            if (SensitiveWordsUtils.contains(s.replace(" ", ""))) {
                ToastUtil.showToast(getContext(), "您输入的内容包含敏感词，请重新输入！");
                return;
            }
        }
        String money = "";
        if (msbDissolution.isChecked()) {
            money = et_group_money.getText().toString().trim();
            if (TextUtils.isEmpty(money)) {
                ToastUtil.showToast(getContext(), "请输入金额");
                return;
            }
            // Text that is not a number gets the same toast as an empty amount. For example,
            // "12.5" passes, "200.01" fails the limit below and "abc" fails parsing.
            float value;
            try {
                value = Float.parseFloat(money);
            } catch (NumberFormatException e) {
                ToastUtil.showToast(getContext(), "请输入金额");
                return;
            }
            // Only an upper bound is checked, and the trimmed text is sent rather than the parsed
            // float, so "050" goes out exactly as typed.
            if (value > 200) {
                ToastUtil.showToast(getContext(), "金额最大200元");
                return;
            }
        }
        // Every value is sent as a string; times become text by concatenation, so an unpicked slot
        // is sent as "0".
        Map<String, String> params = new HashMap<>();
        params.put("roomId", ((ActiveReleaseActivity) requireActivity()).roomId);
        params.put("title", title);
        params.put("webUrl", html);
        params.put("type", type);
        params.put("address", address);
        params.put("beginTime", mTimes[0] + "");
        params.put("endTime", mTimes[1] + "");
        params.put("signUpBegin", mTimes[2] + "");
        params.put("signUpEnd", mTimes[3] + "");
        // 0 收费 1 免费
        params.put("charge", msbDissolution.isChecked() ? "0" : "1");
        params.put("money", money);
        params.put("notice", et_notice.getText().toString());
        params.put("rule", et_rule.getText().toString());
        // 0 允许 1 不允许；0 公开 1 私有
        params.put("isMemberDownload", cbAllowDownload.isChecked() ? "0" : "1");
        params.put("isWatchDownload", cbAllowDownload.isChecked() ? "0" : "1");
        params.put("isPublic", cbPublicDisplay.isChecked() ? "0" : "1");
        // This form sends the forward lists, contents and cover as empty strings.
        params.put("insideForwards", "");
        params.put("externalForwards", "");
        params.put("contents", "");
        params.put("cover", "");
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        GroupUtils.synForwardActivity(getContext(), params, result -> {
            // The fragment may be detached by the time the callback runs, so the activity is
            // checked for null before finish is called.
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }
}
