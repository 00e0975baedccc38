/*
 * Turns an existing group into a community. `start` packs the group's name, ids and setting flags
 * into an Intent, `onCreate` copies them into fields and locks the name field, and `initListener`
 * wires the widgets. `changeBtnStatus` enables the confirm button only after a description is
 * typed and a category is picked in `CommunityTypeTwoDialog`, which fills `groupCommunity` and
 * `groupSubclassList`. Pressing the button runs `upDataGroup`, which builds a parameter map from
 * the saved flags, location and category and sends it to the configured update URL. On success it
 * posts `EvenGroupUpDate` and returns `RESULT_OK` to the caller, while a time picker embedded in
 * `ll_time` keeps `tv_week` showing the weekday of the wheel's date.
 */
package com.dradenex.TV.zx.activity.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Area;
import com.dradenex.TV.bean.event.EvenGroupUpDate;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.Base64;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.util.SystemUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.secure.RSA;
import com.dradenex.TV.util.secure.chat.SecureChatUtil;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.NoDoubleClickListener;
import com.dradenex.TV.view.SwitchButton;
import com.dradenex.TV.zx.bean.GroupCommunity;
import com.dradenex.TV.zx.bean.GroupSubclassList;
import com.dradenex.TV.zx.dialog.CommunityTypeTwoDialog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

public class UpdateCommunityActivity extends BaseActivity {

    @BindView(R.id.ms_title)
    MergerStatus ms_title;
    @BindView(R.id.tb_title)
    TitleBar tbTitle;
    @BindView(R.id.rl_dissolution)
    RelativeLayout rl_dissolution;
    @BindView(R.id.rl_group_type)
    RelativeLayout rl_group_type;
    @BindView(R.id.msb_dissolution)
    SwitchButton msb_dissolution;
    @BindView(R.id.ll_dis_time)
    LinearLayout ll_dis_time;
    @BindView(R.id.et_group_des)
    EditText et_group_des;
    @BindView(R.id.et_group_name)
    EditText et_group_name;
    @BindView(R.id.input_des)
    TextView input_des;
    @BindView(R.id.btn_create_group)
    Button btn_create_group;
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;
    @BindView(R.id.ll_time)
    FrameLayout ll_time;
    @BindView(R.id.tv_week)
    TextView tv_week;
    TimePickerView pvTime;
    @BindView(R.id.tv_content_type)
    TextView tv_content_type;
    /**
     * Both fields are set together by the category dialog and stay null until a choice is made, so
     * the confirm button stays disabled and `upDataGroup` can read `groupSubclassList` without a
     * null check.
     */
    GroupSubclassList groupSubclassList;
    GroupCommunity groupCommunity;
    private int type;

    /**
     * 参数
     */
    private String mRoomName;
    private String mRoomJid;
    private String mRoomId;
    private String mRoomCreateId;
    /**
     * These six flags are 0/1 values copied from the Intent, defaulting to 0 when an extra is
     * absent, and are sent unchanged as request parameters in `upDataGroup`.
     */
    private int mIsRead;// 是否显示已读数
    private int mIsLook;// 是否可被搜索
    private int mIsNeedVerify;// 是否需要验证
    private int mIsShowMember;// 是否允许普通成员查看群成员
    private int mIsAllowSendCard;// 是否允许群内发送个人名片
    private int mIsSecretGroup;// 是否私密群

    /**
     * 启动升级群界面
     */
    public static void start(Activity activity, String roomName, String roomJid, String roomId, String roomCreateId,
                             int isRead, int isLook, int isNeedVerify, int isShowMember, int isAllowSendCard, int isSecretGroup,
                           boolean isUpDateGroup) {
        // Every extra key written here must match the key `onCreate` reads; a renamed key silently
        // falls back to null or 0 on the other side.
        Intent intent = new Intent(activity, UpdateCommunityActivity.class);
        //这里采用Intent传参
        // 群名称
        intent.putExtra("roomName", roomName);
        // 群jid
        intent.putExtra("roomJid", roomJid);
        // 群id
        intent.putExtra("roomId", roomId);
        // 群主id
        intent.putExtra("createId", roomCreateId);
        // 是否显示已读数 0-不显示，1-显示
        intent.putExtra("isRead", isRead);
        // 是否可被搜索
        intent.putExtra("isLook", isLook);
        // 加群验证 0-不需要，1-需要
        intent.putExtra("isNeedVerify", isNeedVerify);
        // 普通成员查看群成员 0-不可以，1-可以
        intent.putExtra("isShowMember", isShowMember);
        // 是否允许群内发送个人名片 0 不允许，1 允许
        intent.putExtra("isAllowSendCard", isAllowSendCard);
        intent.putExtra("isSecretGroup", isSecretGroup);
        // 是否升级群
        intent.putExtra("isUpDateGroup", isUpDateGroup);

        // The caller gets the outcome in `onActivityResult` with request code 10001, and
        // `RESULT_OK` is set only after a successful update.
        activity.startActivityForResult(intent, 10001);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_community);
        ButterKnife.bind(this);
        ms_title.setBackgroundResource(R.mipmap.me_top_bg);
        // `start` puts no "type" extra, so when launched through `start` this reads 0.
        type = getIntent().getIntExtra("type", 0);
        tbTitle.setTitle("升级群");
        findViewById(R.id.tbTitle).setVisibility(View.GONE);
        mRoomName = getIntent().getStringExtra("roomName");
        mRoomJid = getIntent().getStringExtra("roomJid");
        mRoomId = getIntent().getStringExtra("roomId");
        mRoomCreateId = getIntent().getStringExtra("createId");
        mIsRead = getIntent().getIntExtra("isRead", 0);
        mIsLook = getIntent().getIntExtra("isLook", 0);
        mIsNeedVerify = getIntent().getIntExtra("isNeedVerify", 0);
        mIsShowMember = getIntent().getIntExtra("isShowMember", 0);
        mIsAllowSendCard = getIntent().getIntExtra("isAllowSendCard", 0);
        mIsSecretGroup = getIntent().getIntExtra("isSecretGroup", 0);
        // The name is set before `initListener` attaches the TextWatchers, so this `setText` does
        // not run `changeBtnStatus`; if `roomName` is empty, the name check there keeps the button
        // disabled because the field cannot be edited.
        et_group_name.setText(mRoomName);
        et_group_name.setFocusable(false);
        et_group_name.setEnabled(false);
        btn_create_group.setText("确认升级");
        initListener();
    }

    private void initListener() {
        tbTitle.setOnTitleBarListener(new OnTitleBarListener() {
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
        et_group_des.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length while `changeBtnStatus` tests the untrimmed
                // text, so "  ab " shows 2 and spaces alone show 0 yet still count as a
                // description.
                if (s.length() > 0) {
                    input_des.setText(s.toString().trim().length() + "");
                } else {
                    input_des.setText("0");
                }
                changeBtnStatus();
            }
        });
        et_group_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeBtnStatus();
            }
        });

        // The switch only shows or hides `ll_dis_time`; its state is not read when the request is
        // built.
        msb_dissolution.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    ll_dis_time.setVisibility(View.VISIBLE);
                } else {
                    ll_dis_time.setVisibility(View.GONE);
                }
            }
        });

        btn_create_group.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                upDataGroup();
            }
        });

        rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemUtil.hideSoftKeyborad(UpdateCommunityActivity.this);
            }
        });

        /**
         * 选择社群分类
         */
        rl_group_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on each click; the reference is final so the delayed
                // Runnable below can dismiss that same instance.
                final CommunityTypeTwoDialog communityTypeDialog = new CommunityTypeTwoDialog(UpdateCommunityActivity.this);
                communityTypeDialog.setSomething(new CommunityTypeTwoDialog.OnSelectionFrameClickListener() {
                    @Override
                    public void setClickData(GroupCommunity groupCommunity, GroupSubclassList groupSubclassListData) {
                        UpdateCommunityActivity.this.groupCommunity = groupCommunity;
                        UpdateCommunityActivity.this.groupSubclassList = groupSubclassListData;
                        // Stores both selections, labels the row with the subclass full name and
                        // re-checks the button before the dialog closes.
                        tv_content_type.setText(groupSubclassListData.getFullName());
                        changeBtnStatus();
                        // The no-argument Handler posts to the current thread's Looper, so the
                        // dialog is dismissed on that thread 500 ms after the choice.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                communityTypeDialog.dismiss();
                            }
                        }, 500);

                    }
                });
                communityTypeDialog.show();
            }
        });
        // Builds and shows the embedded picker once during setup, so it is visible from the start
        // rather than on demand.
        showDataTime();
    }

    private void changeBtnStatus() {
        // The button is enabled only when all four hold: name text non-empty, description text
        // non-empty, and both category objects chosen.
        if (TextUtils.isEmpty(et_group_name.getText().toString()) || TextUtils.isEmpty(et_group_des.getText().toString()) || groupCommunity == null || groupSubclassList == null) {
            btn_create_group.setEnabled(false);
        } else {
            btn_create_group.setEnabled(true);
        }
    }

    /**
     * 选择时间
     */
    private void showDataTime() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 11 is December; the picker range runs from now to the
        // last day of that year.
        endDate.set(2030, 11, 31);
        tv_week.setText(getWeek(selectedDate.getTime()));
        // Built into `ll_time` through `setDecorView` rather than as a dialog, with looping wheels
        // for year, month, day, hour and minute, because the last `setType` flag hides seconds.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        // Fires as the wheels scroll, logging the date in yyyy-MM-dd HH:mm:ss form
                        // and relabelling `tv_week`.
                        Log.i("times", getTime(date));
                        tv_week.setText(getWeek(date));
                    }
                }).setType(new boolean[]{true, true, true, true, true, false})
                .setOutSideCancelable(false)
                .setContentTextSize(28)
                .isCyclic(true)// 是否循环滚动
                .setBgColor(getResources().getColor(R.color.Grey_100))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)// 起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false)
                .isDialog(false)
                .setDividerColor(getResources().getColor(R.color.color_DFDFDF))
                .setTextColorCenter(getResources().getColor(R.color.fen_tian_lan))
                .setTextColorOut(getResources().getColor(R.color.grey_bb))
                .setDecorView(ll_time)
                .build();
        // Hides the picker's `rv_topbar` view; `show(false)` displays it without animation, and
        // the back key cannot dismiss it.
        pvTime.findViewById(R.id.rv_topbar).setVisibility(View.GONE);
        pvTime.show(false);
        pvTime.setKeyBackCancelable(false);//系统返回键监听屏蔽掉
    }

    private String getTime(Date date) {
        // A new formatter is built per call, using the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Description 根据日期取得星期几
     */
    public static String getWeek(Date date) {

        // `Calendar.DAY_OF_WEEK` runs from 1 for Sunday to 7 for Saturday, so a Wednesday gives 4
        // and "周三"; the switch covers all seven values.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);//获取年份
        int month = c.get(Calendar.MONTH);//获取月份
        int day = c.get(Calendar.DATE);//获取日
        String week = "";
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                week = "周日";
                break;
            case 2:
                week = "周一";
                break;
            case 3:
                week = "周二";
                break;
            case 4:
                week = "周三";
                break;
            case 5:
                week = "周四";
                break;
            case 6:
                week = "周五";
                break;
            case 7:
                week = "周六";
                break;
        }
        return week;
    }

    /**
     * 升级群
     */
    private void upDataGroup() {
        // An empty room key from `createMucRoom` aborts here, before any preference, global field
        // or request is touched.
        String roomKey = coreManager.createMucRoom(mRoomName);
        if (TextUtils.isEmpty(roomKey)) {
            ToastUtil.showToast(mContext, getString(R.string.create_room_failed));
            return;
        }
        // The key is stored globally before the request; `onError` replaces it with "compatible",
        // while a success leaves it in place.
        MyApplication.mRoomKeyLastCreate = roomKey;
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("id", mRoomId);
        params.put("jid", mRoomJid);
        /**
         * 社群简介
         */
        params.put("desc", et_group_des.getText().toString());
        params.put("countryId", String.valueOf(Area.getDefaultCountyId()));
        // 是否显示已读数量
        params.put("showRead", mIsRead + "");
        // These preferences are keyed by a prefix plus `roomKey` and are written before the
        // request, so they persist even when the update fails.
        PreferenceUtils.putBoolean(mContext, "is_show_read" + roomKey, mIsRead == 1);
        // 是否可被搜索
        params.put("isLook", mIsLook + "");
        // 是否需要验证才能加群
        params.put("isNeedVerify", mIsNeedVerify + "");
        // 是否允许普通成员查看群成员
        params.put("showMember", mIsShowMember + "");
        // 是否允许群内发送个人名片消息
        params.put("allowSendCard", mIsAllowSendCard + "");
        // 允许群成员邀请好友
        params.put("allowInviteFriend", "1");
        // 允许群成员上传文件
        params.put("allowUploadFile", "1");
        // 允许群成员召开会议
        params.put("allowConference", "1");
        // 允许群成员发起讲课
        params.put("allowSpeakCourse", "1");
        // 群类型
        params.put("type", getIntent().getIntExtra("GroudType", 0) + "");
        PreferenceUtils.putBoolean(mContext, "is_send_card" + roomKey, mIsAllowSendCard == 1);

        // The province is looked up on its own, but the district lookup needs the city id, so
        // `areaId` is sent only when a default city exists.
        Area area = Area.getDefaultProvince();
        if (area != null) {
            params.put("provinceId", String.valueOf(area.getId()));
        }
        area = Area.getDefaultCity();
        if (area != null) {
            params.put("cityId", String.valueOf(area.getId()));
            area = Area.getDefaultDistrict(area.getId());
            if (area != null) {
                params.put("areaId", String.valueOf(area.getId()));
            }
        }
        double latitude = MyApplication.getInstance().getBdLocationHelper().getLatitude();
        double longitude = MyApplication.getInstance().getBdLocationHelper().getLongitude();
        // Zero is treated as no location fix, so a coordinate of exactly 0 is left out of the
        // request.
        if (latitude != 0) {
            params.put("latitude", String.valueOf(latitude));
        }
        if (longitude != 0) {
            params.put("longitude", String.valueOf(longitude));
        }
        // 是否私密群
        params.put("isSecretGroup", String.valueOf(mIsSecretGroup));
        String url = coreManager.getConfig().TEMPORARYUPDATE;
        // `groupSubclassList` is non-null here because the button that calls this method stays
        // disabled until a category is chosen.
        params.put("communityType", String.valueOf(groupSubclassList.getCid()));
        params.put("name", mRoomName);
        // This replaces the "type" entry put earlier from the GroudType extra, so the request
        // always carries type 5.
        params.put("type", "5");
        params.put("userId", mRoomCreateId);
        if (mIsSecretGroup == 1) {
            // The UUID string has 36 characters, and dropping its four dashes leaves 32 hex
            // characters as the key bytes. These are RSA-encrypted with the current user's
            // Base64-decoded public key, and the Base64 result is sent as JSON mapping that user
            // id to it.
            byte[] keyBytes = UUID.randomUUID().toString().replaceAll("-", "").getBytes();
            String mod = SecureChatUtil.getRSAPublicKey(coreManager.getSelf().getUserId());
            String sysString = RSA.encryptBase64(keyBytes, Base64.decode(mod));
            Map<String, String> keyMap = new HashMap<>();
            keyMap.put(coreManager.getSelf().getUserId(), sysString);
            params.put("keys", JSON.toJSONString(keyMap));
        }
        // Both callbacks dismiss this progress dialog, so it closes on success, on a rejected
        // result and on a network error.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(url)
                .params(params)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        DialogHelper.dismissProgressDialog();
                        // When the check fails the screen stays open; only success posts
                        // `EvenGroupUpDate`, sets `RESULT_OK` and finishes.
                        if (Result.checkSuccess(mContext, result)) {
                            EventBus.getDefault().post(new EvenGroupUpDate());
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        MyApplication.mRoomKeyLastCreate = "compatible";
                        ToastUtil.showErrorNet(mContext);
                    }
                });

    }


}
