/*
 * Room owner's settings screen for the room given by the roomId extra. onCreate reads the extras,
 * wires each row and starts loadRoom, which fills mMucRoom from the server. The charge and
 * extension rows do nothing until that load succeeds, because both need the loaded room. The
 * onlooker switch and each extension choice send one request and report the outcome in a toast.
 */
package com.dradenex.TV.ui.message.multi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.Constants;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.MsgSyncDays2Dialog;
import com.dradenex.TV.view.SwitchButton;
import com.dradenex.TV.zx.activity.community.CombinationCommunityGroupActivity;
import com.dradenex.TV.zx.activity.official.CombinationGroupActivity;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import okhttp3.Call;

/**
 * 群管理（群主）：围观开关、群组合、群收费、临时群延期。
 * extras: roomId, roomJid, roomRole, GROUP_STATUS_LIST, copy_name, copy_size, isSecretGroup, isLook
 * (1 while onlookers may watch), type, officialGroupId.
 */
public class GroupManager extends BaseActivity {
    /**
     * Seconds in a day, 24 × 60 × 60 = 86400; the watch time and the end time are computed in this
     * unit.
     */
    private static final long ONE_DAY = 24 * 60 * 60;
    // started by name: the charge screen belongs to the room screens' part
    private static final String GROUP_CHARGE_ACTIVITY = "com.dradenex.TV.zx.activity.room.GroupChargeActivity";

    @BindView(R.id.ms_title)
    MergerStatus ms_title;
    @BindView(R.id.tb_title)
    TitleBar tbTitle;
    @BindView(R.id.sb_onlookers)
    SwitchButton sb_onlookers;
    @BindView(R.id.rl_group_combination)
    RelativeLayout rl_group_combination;
    @BindView(R.id.rl_group_charge)
    RelativeLayout rl_group_charge;
    @BindView(R.id.rl_delayed_temporary_group)
    RelativeLayout rl_delayed_temporary_group;
    @BindView(R.id.rl_onlookers)
    RelativeLayout rl_onlookers;
    @BindView(R.id.tv_onlookers_tip)
    TextView tv_onlookers_tip;

    /**
     * The room id and name from the extras are passed on unchanged to the combination and charge
     * screens.
     */
    private String mRoomId;
    private String mRoomName;
    private int mType;
    /**
     * A non-empty value sends the combination row to the official-group screen, and an empty one
     * to the community screen.
     */
    private String mOfficialGroupId;
    /**
     * Filled by loadRoom. It stays null until the load succeeds, and also after an error or a
     * result code other than 1.
     */
    private MucRoom mMucRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manager);
        ButterKnife.bind(this);
        mRoomId = getIntent().getStringExtra("roomId");
        mRoomName = getIntent().getStringExtra("copy_name");
        mType = getIntent().getIntExtra("type", 0);
        mOfficialGroupId = getIntent().getStringExtra("officialGroupId");
        tbTitle.setTitle(R.string.group_manager_title);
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
        // The switch is set before its listener is attached, so showing the current state sends no
        // request.
        sb_onlookers.setChecked(getIntent().getIntExtra("isLook", 0) == 1);
        // 开启：一天内可围观；关闭：watchTime 为 0
        sb_onlookers.setOnCheckedChangeListener((view, isChecked) ->
                watchSetting(isChecked ? String.valueOf(TimeUtils.sk_time_current_time() / 1000 + ONE_DAY) : "0"));
        rl_group_combination.setOnClickListener(v -> {
            Intent intent;
            // Only the official screen gets the type extra; both screens get the room id and name
            // under the keys mRoomId and mRoomName.
            if (!TextUtils.isEmpty(mOfficialGroupId)) {
                intent = new Intent(this, CombinationGroupActivity.class);
                intent.putExtra("type", mType);
            } else {
                intent = new Intent(this, CombinationCommunityGroupActivity.class);
            }
            intent.putExtra("mRoomId", mRoomId);
            intent.putExtra("mRoomName", mRoomName);
            startActivity(intent);
        });
        rl_group_charge.setOnClickListener(v -> {
            if (mMucRoom == null) {
                return;
            }
            // The charge screen is started by class name. chargeOrNot is true only when the room's
            // charge flag equals 1.
            Intent intent = new Intent().setClassName(this, GROUP_CHARGE_ACTIVITY);
            intent.putExtra("mRoomId", mRoomId);
            intent.putExtra("mucRoom", mMucRoom);
            intent.putExtra("chargeOrNot", mMucRoom.getChargeOrNot() == 1);
            startActivity(intent);
        });
        rl_delayed_temporary_group.setOnClickListener(v -> {
            // The dialog's choices call delay, which reads mMucRoom's end time, so this row waits
            // for the loaded room.
            if (mMucRoom != null) {
                new MsgSyncDays2Dialog(this, mDelayListener).show();
            }
        });
        loadRoom();
    }

    /**
     * Maps the dialog's choices to day counts: the second to eighth choices add 1, 3, 7, 14, 30,
     * 60 and 90 days, and the first choice sends nothing.
     */
    private final MsgSyncDays2Dialog.OnMsgSaveDaysDialogClickListener mDelayListener = new MsgSyncDays2Dialog.OnMsgSaveDaysDialogClickListener() {
        @Override
        public void tv1Click() {
        }

        @Override
        public void tv2Click() {
            delay(1);
        }

        @Override
        public void tv3Click() {
            delay(3);
        }

        @Override
        public void tv4Click() {
            delay(7);
        }

        @Override
        public void tv5Click() {
            delay(14);
        }

        @Override
        public void tv6Click() {
            delay(30);
        }

        @Override
        public void tv7Click() {
            delay(60);
        }

        @Override
        public void tv8Click() {
            delay(90);
        }
    };

    private void loadRoom() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", mRoomId);
        params.put("pageSize", Constants.MUC_MEMBER_PAGE_SIZE);
        HttpUtils.get().url(coreManager.getConfig().ROOM_GET)
                .params(params)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        // Only a result code of 1 that comes with data replaces the room. A failed
                        // result leaves mMucRoom null without any message, while a network error
                        // shows a toast.
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            mMucRoom = result.getData();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    private void watchSetting(String watchTime) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", mRoomId);
        // The value is either the computed end of onlooking or "0". A failed request only shows a
        // toast and leaves the switch as the user set it.
        params.put("watchTime", watchTime);
        HttpUtils.get().url(coreManager.getConfig().WATCH_SETTING)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        ToastUtil.showToast(mContext, result.getResultCode() == 1 ? getString(R.string.update_success) : result.getResultMsg());
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    // 临时群延期：在当前结束时间上顺延
    private void delay(int days) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", mRoomId);
        // The new end time is the loaded end time plus whole days in seconds; for example, 7 days
        // adds 7 × 86400 = 604800.
        params.put("endTime", String.valueOf(mMucRoom.getEndTime() + ONE_DAY * days));
        // Shows a progress dialog that both callbacks dismiss.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().TEMPORARYSETTING)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            // The local end time moves forward only after the server accepts, so a
                            // later extension builds on the confirmed value; on failure the old
                            // end time stays.
                            mMucRoom.setEndTime(mMucRoom.getEndTime() + ONE_DAY * days);
                            ToastUtil.showToast(mContext, R.string.update_success);
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }
}
