/*
 * Lets the user create a memo, or edit one passed in through the "remind" intent extra, then
 * submits it to the server and copies its reminder times into the device calendar. The no-argument
 * initView fills the form from the passed Remind. The switch and the time chips open RemindDialog,
 * whose result replaces mRemindTimeList and redraws the flex-wrapped chips. Tapping the confirm
 * text goes through the permission dispatcher to addNewRemind. postRemind then checks the fields
 * and builds the request parameters; on success it rewrites the calendar entries, sets the
 * activity result and finishes. mRemindTimeList, mColor and mRemind are the state these steps
 * share.
 */
package com.dradenex.TV.ui.me.remind;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Remind;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.me.remind.calendar.RemindManager;
import com.dradenex.TV.util.LimitLengthTextWatcher;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.view.RemindDialog;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.SkinTextView;
import com.dradenex.TV.view.SwitchButton;
import com.dradenex.TV.zx.util.StatusBarUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 新增备忘录
 */
@RuntimePermissions
public class NewRemainActivity extends BaseActivity {
    private static final String TAG = "NewRemainActivity";
    @BindView(R.id.cb_sign_color_red)
    CheckBox cbSignColorRed;
    @BindView(R.id.cb_sign_color_green)
    CheckBox cbSignColorGreen;
    @BindView(R.id.cb_sign_color_blue)
    CheckBox cbSignColorBlue;
    @BindView(R.id.switch_remind)
    SwitchButton switchRemind;
    @BindView(R.id.bottom_remind_menu)
    ConstraintLayout bottomRemindMenu;
    @BindView(R.id.iv_title_left)
    SkinImageView ivTitleLeft;
    @BindView(R.id.tv_title_right)
    SkinTextView tvTitleRight;
    @BindView(R.id.et_remind)
    EditText etRemind;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.rv_times)
    RecyclerView rvTimes;
    @BindView(R.id.fl_show_time)
    FrameLayout mShowTimeLayout;
    @BindView(R.id.tv_max_length)
    TextView tvMaxLength;

    /**
     * Reminder times picked in the dialog or loaded from an edited memo. It stays null until one
     * of those happens, and postRemind, setResult and addCalendarRemind all read it.
     */
    private List<Remind.RemindTimes> mRemindTimeList;
    /**
     * Colour code sent as "colour": 0 means none, 1 red, 2 green and 3 blue, matching the mapping
     * in initView and setCheckColor.
     */
    private int mColor;
    /**
     * Memo being edited, or null when creating. It decides the create or update URL, whether
     * memorandumId is sent, and whether setResult returns data.
     */
    private Remind mRemind;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_remind;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (getIntent() != null) {
            // With no "remind" extra this stays null, so the screen works in create mode.
            mRemind = (Remind) getIntent().getSerializableExtra("remind");
        }
        StatusBarUtil.darkMode(this);
        setWhiteTitleBar("");
        tvTitleRight.setText(getResources().getString(R.string.sure));
        ivTitleLeft.setImageTintList(getResources().getColorStateList(R.color.grey_99));
        tvTitleRight.setTextColor(getResources().getColor(R.color.grey_66));
        tvCurrentTime.setText(TimeUtils.s_long_2_str(System.currentTimeMillis()));
        etRemind.addTextChangedListener(new LimitLengthTextWatcher(tvMaxLength, 800));
        switchRemind.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Only switching on with no times yet opens the dialog. Switching off keeps
                // mRemindTimeList, and postRemind then leaves remindTimes out because the switch
                // is off.
                if (isChecked) {
                    if (mRemindTimeList == null || mRemindTimeList.isEmpty()) {
                        showRemindDialog();
                    }
                }
            }
        });

        // True when WRITE_CALENDAR is not granted. The request below uses code 1, which the
        // dispatcher's result handler ignores because it only acts on its own code 40.
        boolean permissionCheck = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED);
        // 如果没有添加日历事件需要的权限，动态申请
        if (permissionCheck) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 1);
        }
        initView();
    }

    private void initView() {
        if (mRemind == null) {
            return;
        }
        // The time list is assigned before the switch is set below, so the switch listener finds
        // the memo's own times and opens no dialog when they exist.
        mRemindTimeList = mRemind.getRemindTimes();
        etTitle.setText(mRemind.getTitle());
        List<Remind.MemorandumTextsBean> memorandumTexts = mRemind.getMemorandumTexts();
        StringBuilder builder = new StringBuilder();
        // All text parts are joined with no separator: parts "a" and "b" show as "ab". postRemind
        // later sends the body back as a single part.
        if (memorandumTexts != null && memorandumTexts.size() > 0) {
            for (Remind.MemorandumTextsBean bean : memorandumTexts) {
                builder.append(bean.getBody());
            }
        }
        mColor = mRemind.getColour();
        etRemind.setText(builder.toString());
        // A colour outside 1–3 leaves every box unchecked, while mColor keeps the loaded value.
        if (mRemind.getColour() == 1) {//红色
            cbSignColorRed.setChecked(true);
        } else if (mRemind.getColour() == 2) {
            cbSignColorGreen.setChecked(true);
        } else if (mRemind.getColour() == 3) {
            cbSignColorBlue.setChecked(true);
        }
        switchRemind.setChecked(mRemind.getRemind() == 1);
        setShowTime(mRemind.getRemindTimes());
    }

    private void showRemindDialog() {
        // Receives the current list, which may be null, so the dialog can show times already
        // chosen.
        RemindDialog remindDialog = new RemindDialog(mRemindTimeList);
        remindDialog.show(getSupportFragmentManager(), TAG);
        remindDialog.setOnRemindDialogListener(new RemindDialog.OnRemindDialogListener() {
            @Override
            public void onDismissListener(List<Remind.RemindTimes> data, boolean save) {
                // A null or empty result turns the switch off. If save is also true, the next
                // branch stores the empty list and turns the switch back on, and postRemind then
                // stops with the time prompt.
                if (data == null || data.isEmpty()) {
                    switchRemind.setChecked(false);
                }
                if (save) {
                    mRemindTimeList = data;
                    setShowTime(data);
                    switchRemind.setChecked(true);
                }
            }
        });
    }

    /**
     * Empty data returns before touching rvTimes, so chips shown earlier stay visible. Each call
     * builds a new layout manager and adapter over the given list.
     */
    private void setShowTime(List<Remind.RemindTimes> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        rvTimes.setVisibility(View.VISIBLE);
        FlexboxLayoutManager linearLayoutManager = new FlexboxLayoutManager(this);
        linearLayoutManager.setFlexWrap(FlexWrap.WRAP);
        linearLayoutManager.setFlexDirection(FlexDirection.ROW);
        rvTimes.setLayoutManager(linearLayoutManager);
        BaseQuickAdapter<Remind.RemindTimes, BaseViewHolder> adapter = new BaseQuickAdapter<Remind.RemindTimes, BaseViewHolder>(R.layout.item_remind_detail, data) {
            @Override
            protected void convert(BaseViewHolder helper, Remind.RemindTimes item) {
                // The first flag is true only for the chip at position 0, so the first time can be
                // formatted differently from the rest.
                helper.setText(R.id.tv_remind_time, TimeUtils.getFormatRemindTime(helper.getAdapterPosition() == 0, item.getRemindTime(), item.getType()));
                helper.addOnClickListener(R.id.tv_remind_time);
            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any chip reopens the dialog with the whole current list; the tapped position is
                // not used.
                showRemindDialog();
            }
        });
        rvTimes.setAdapter(adapter);
    }


    @OnClick({R.id.cb_sign_color_red, R.id.cb_sign_color_green, R.id.cb_sign_color_blue, R.id.tv_title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_sign_color_red:
            case R.id.cb_sign_color_green:
            case R.id.cb_sign_color_blue:
                setCheckColor(view.getId());
                break;
            case R.id.tv_title_right:
                // Confirm goes through the dispatcher, so postRemind runs only once both calendar
                // permissions are held, either at once or after the user grants them.
                NewRemainActivityPermissionsDispatcher.addNewRemindWithPermissionCheck(NewRemainActivity.this);
                break;
        }
    }

    /**
     * A CheckBox changes its checked state before its click listener runs. Clicking a checked red
     * box therefore sets mColor to 0, and clicking green while red is checked sets 2 and clears
     * red. At most one box stays checked.
     */
    private void setCheckColor(int id) {
        if (id == R.id.cb_sign_color_red) {
            mColor = cbSignColorRed.isChecked() ? 1 : 0;
            cbSignColorGreen.setChecked(false);
            cbSignColorBlue.setChecked(false);
        } else if (id == R.id.cb_sign_color_green) {
            mColor = cbSignColorGreen.isChecked() ? 2 : 0;
            cbSignColorRed.setChecked(false);
            cbSignColorBlue.setChecked(false);
        } else if (id == R.id.cb_sign_color_blue) {
            mColor = cbSignColorBlue.isChecked() ? 3 : 0;
            cbSignColorGreen.setChecked(false);
            cbSignColorRed.setChecked(false);
        }
    }

    private void postRemind() {
        final String title = etTitle.getText().toString().trim();
        String content = etRemind.getText().toString().trim();
        // Checks run in order: title, then body, then reminder times when the switch is on. Only
        // the first failure is shown as a toast.
        if (TextUtils.isEmpty(title)) {
            showToast("备忘录标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast("备忘录内容不能为空");
            return;
        }
        if (switchRemind.isChecked() && (mRemindTimeList == null || mRemindTimeList.isEmpty())) {
            showToast("请输入备忘录时间");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("colour", mColor + "");
        params.put("title", title);
        if (mRemind != null) {
            // Sent only in edit mode, so the update endpoint knows which memo to change.
            params.put("memorandumId", mRemind.getMemorandumId());
        }
        params.put("remind", switchRemind.isChecked() ? "1" : "0");
        // The body goes as a one-element JSON array, [{"body": content}], even if the memo was
        // loaded from several text parts.
        JSONArray memorandumText = new JSONArray();
        JSONObject object = new JSONObject();
        object.put("body", content);
        memorandumText.add(object);
        params.put("content", memorandumText.toJSONString());
        // Times are included only when the switch is on. Each time is formatted with the first
        // flag false, unlike the chip list, where position 0 uses true.
        if (switchRemind.isChecked()) {
            JSONArray remindTimeArray = new JSONArray();
            for (Remind.RemindTimes times : mRemindTimeList) {
                JSONObject remindTime = new JSONObject();
                remindTime.put("type", times.getType());
                remindTime.put("remindTime", TimeUtils.getFormatRemindTime(false, times.getRemindTime(), times.getType()));
                remindTimeArray.add(remindTime);
            }
            params.put("remindTimes", remindTimeArray.toJSONString());
        }
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        // The create URL is used when mRemind is null and the update URL otherwise. Both send the
        // same params.
        HttpUtils.get().url(mRemind == null
                ? coreManager.getConfig().COMMUNITY_MEMORANDUM
                : coreManager.getConfig().COMMUNITY_UPDATE_MEMORANDUM).params(params).build().execute(new BaseCallback<Void>(
                Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                if (Result.checkSuccess(mContext, result)) {
                    // Calendar entries change only after the server reports success.
                    addCalendarRemind(switchRemind.isChecked(), title, content);
                    // Edit mode returns the updated Remind as result data; create mode returns
                    // only RESULT_OK.
                    if (mRemind != null) {
                        setResult();
                    } else {
                        setResult(RESULT_OK);
                    }
                    showToast(getResources().getString(R.string.successful_submission));
                } else {
                    showToast(result.getResultMsg());
                }
                DialogHelper.dismissProgressDialog();
                // The screen finishes after both server success and a server-side failure. onError
                // leaves it open, so the user can tap confirm again.
                finish();
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                showToast(getResources().getString(R.string.save_failed));
            }
        });
    }

    /**
     * In edit mode the old memo's calendar entries are deleted first, even when the reminder is
     * now off. This is how switching off removes them; new entries are added only when isRemind is
     * true.
     */
    private void addCalendarRemind(boolean isRemind, String title, String content) {
        if (mRemind != null) {
            RemindManager.getInstance().deleteCalendarRemind(this, mRemind);
        }
        if (isRemind) {
            RemindManager.getInstance().addCalendarRemind(this, title, content, mRemindTimeList);
        }
    }

    /**
     * Writes the form values into mRemind itself (remind is the same object) and returns it in the
     * result intent. The body becomes one part stamped with the current time.
     */
    private void setResult() {
        if (mRemind == null) {
            return;
        }
        Remind remind = mRemind;
        remind.setTitle(etTitle.getText().toString().trim());
        remind.setId(remind.getOrderId());
        remind.setColour(mColor);
        remind.setUpdateTime(System.currentTimeMillis());
        List<Remind.MemorandumTextsBean> memorandumTexts = new ArrayList<>();
        Remind.MemorandumTextsBean bean = new Remind.MemorandumTextsBean();
        bean.setBody(etRemind.getText().toString().trim());
        bean.setCurrentTime(System.currentTimeMillis());
        memorandumTexts.add(bean);
        mRemind.setMemorandumTexts(memorandumTexts);
        mRemind.setRemind(switchRemind.isChecked() ? 1 : 0);
        // Times are replaced only when the list is non-empty; otherwise the memo keeps its earlier
        // remindTimes. They are copied into a List<Object> because that is the type setRemindTimes
        // takes.
        if (mRemindTimeList != null && mRemindTimeList.size() > 0) {
            List<Object> o = new ArrayList<>();
            for (Remind.RemindTimes remindTime : mRemindTimeList) {
                o.add(remindTime);
            }
            remind.setRemindTimes(o);
        }
        Intent data = new Intent();
        data.putExtra("remind", remind);
        setResult(RESULT_OK, data);
    }

    /**
     * The dispatcher calls this only when both calendar permissions are granted.
     */
    @NeedsPermission(value = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR})
    void addNewRemind() {
        postRemind();
    }

    /**
     * Denial does nothing, so a confirm tap without permission has no visible effect.
     */
    @OnPermissionDenied(value = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR})
    void showDeniedCalendar() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results so the dispatcher can resume addNewRemind after its own request code
        // 40.
        NewRemainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
