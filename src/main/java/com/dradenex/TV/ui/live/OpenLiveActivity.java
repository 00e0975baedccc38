/*
 * Lets the signed-in user name and describe a live room, pick one of two room types, and then asks
 * the server whether that user may broadcast that type. On launch the name and notice inputs are
 * filled from a per-user JSON string kept in preferences or, when none is stored, from the user's
 * existing live room on the server. Confirming checks the inputs, stores them under a key that
 * depends on the type, and sends the permission request, whose status decides which screen opens
 * next. The roomType field is set only by the type listener and is sent with the permission, room
 * lookup, update, create and join requests.
 */
package com.dradenex.TV.ui.live;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.PersonalAuthBean;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.live.bean.LiveRoom;
import com.dradenex.TV.ui.live.liveroom.roomutil.commondef.RoomInfo;
import com.dradenex.TV.ui.live.liveroom.ui.LiveRoomActivity;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.SelectionFrame;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 开启直播
 */
public class OpenLiveActivity extends BaseActivity implements View.OnClickListener {

    // 确认开启直播
    @BindView(R.id.confirm_live_tv)
    TextView confirm_live_tv;

    /**
     * Title bar text, set to the open-live string in initActionBar.
     */
    @BindView(R.id.tv_title_center)
    TextView tv_title_center;

    // 房间名称
    @BindView(R.id.room_name_et)
    EditText room_name_et;

    // 房间公告
    @BindView(R.id.announcement_et)
    EditText announcement_et;

    /**
     * Its checked button decides roomType and the instruction text; see the listener in initView.
     */
    @BindView(R.id.live_type_rg)
    RadioGroup live_type_rg;

    // 娱乐直播type
    @BindView(R.id.amusement_rb)
    RadioButton amusement_rb;
    // 分享直播type
    @BindView(R.id.share_rb)
    RadioButton share_rb;

    /**
     * Starts with the amusement instruction and is swapped whenever the type changes.
     */
    @BindView(R.id.instruction_tv)
    TextView instruction_tv;

    /**
     * Shows the signed-in user's avatar, loaded in initView.
     */
    @BindView(R.id.head_iv)
    ImageView head_iv;

    /**
     * Second set of type buttons; checking one of them checks the matching button in live_type_rg,
     * so both groups end up in the same listener.
     */
    @BindView(R.id.type_rg)
    RadioGroup type_rg;
    @BindView(R.id.amusement_select_rb)
    RadioButton amusement_select_rb;
    @BindView(R.id.share_select_rb)
    RadioButton share_select_rb;

    private TextView mTvTitle;
    private ImageView mIvTitleRight;
    /**
     * Read once in initView and sent as userId by most requests below.
     */
    private String mLoginUserId;
    // 房间类型：1分享直播；2娱乐直播
    private String roomType = "-1";

    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_live);
        // Binding must happen before the init calls, since both of them write to the bound views.
        ButterKnife.bind(this);
        context = this;
        // initActionBar runs first, so the cached data is loaded before initView attaches the type
        // listener.
        initActionBar();
        initView();
    }

    private void initActionBar() {
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_center.setText(R.string.open_live);
        instruction_tv.setText(R.string.amusement_instruction);
        // At this point no type listener exists yet, so roomType is still -1 and the amusement
        // cache key is the one that gets read.
        loadSaveData();
    }

    /**
     * 加载本地缓存数据
     */
    private void loadSaveData() {
        // Without a user id there is no cache key, so neither the cache nor the server lookup
        // fills the inputs.
        String id = coreManager.getSelf().getUserId();
        String openLiveInfo;
        if ((id == null) || "".equals(id)) {
            return;
        }

        // Keys join the user id and a fixed suffix; for user 42 that is "42openLiveShareInfo" for
        // type 1 and "42openLiveAmusementInfo" for any other value, including -1.
        if ("1".equals(roomType)) {
            openLiveInfo = PreferenceUtils.getString(this, id + "openLiveShareInfo", "");
        } else {
            openLiveInfo = PreferenceUtils.getString(this, id + "openLiveAmusementInfo", "");
        }

        // The empty default means nothing was stored, in which case the user's existing room on
        // the server is used to fill the inputs.
        if (!openLiveInfo.isEmpty()) {
            // The stored JSON has the keys name and announcement, the same keys onClick writes.
            JSONObject jsonObject = JSON.parseObject(openLiveInfo);
            String name = jsonObject.getString("name");
            String announcement = jsonObject.getString("announcement");
            // 房间名
            room_name_et.setText(name);
            // Moves the caret to the end of the name so further typing adds to it.
            room_name_et.setSelection(name.length());
            // 房间公告
            announcement_et.setText(announcement);
        } else {
            isExistLiveRoom02();
        }

    }

    private void initView() {
        mLoginUserId = coreManager.getSelf().getUserId();
        AvatarHelper.getInstance();
        // Builds the avatar URL for the signed-in user and shows it in head_iv.
        String userIconUrl = AvatarHelper.getAvatarUrl(mLoginUserId, true);
        head_iv.setImageURI(Uri.parse(userIconUrl));

        // Checking a type makes its label 16 and the other 14, swaps the instruction text and sets
        // roomType: amusement gives 2, share gives 1.
        live_type_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.amusement_rb) {
                    amusement_rb.setTextSize(16f);
                    share_rb.setTextSize(14f);
                    instruction_tv.setText(R.string.amusement_instruction);
                    roomType = "2";
                } else if (checkedId == R.id.share_rb) {
                    share_rb.setTextSize(16f);
                    amusement_rb.setTextSize(14f);
                    instruction_tv.setText(R.string.share_instruction);
                    roomType = "1";
                }
                // Adds 5 px of extra line spacing with multiplier 1, applied again after every
                // text swap.
                instruction_tv.setLineSpacing(5,1.0f);
            }
        });

        // Only forwards the choice; setChecked on a live_type_rg button fires the listener above,
        // which does the real update.
        type_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.amusement_select_rb) {
                    amusement_rb.setChecked(true);
                } else if (checkedId == R.id.share_select_rb) {
                    share_rb.setChecked(true);
                }
            }
        });
    }


    @OnClick({R.id.confirm_live_tv})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_live_tv:
                // The JSON is built before validation but stored only after the name, notice and
                // type all pass.
                String name = room_name_et.getText().toString();
                String announcement = announcement_et.getText().toString();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", name);
                jsonObject.put("announcement", announcement);
                // 将本次开播的信息存入本地
                String saveData = JSON.toJSONString(jsonObject);

                // Each failed check shows a dialog and returns, so nothing is stored and no
                // request is sent; a blank notice stops here even when the name is filled.
                if (TextUtils.isEmpty(name)) {
                    DialogHelper.showCommonDialog(this, getString(R.string.name_cannot_ull));
                    confirm_live_tv.setClickable(true);
                    return;
                }
                if (TextUtils.isEmpty(announcement)) {
                    DialogHelper.showCommonDialog(this, getString(R.string.notice_cannot_null));
                    confirm_live_tv.setClickable(true);
                    return;
                }
                // -1 means no type button has been checked since launch.
                if ("-1".equals(roomType)) {
                    DialogHelper.showCommonDialog(this, getString(R.string.select_live_type));
                    confirm_live_tv.setClickable(true);
                    return;
                }
                // Type 1 writes the share key and type 2 writes the amusement key, so that key
                // holds this text the next time it is read.
                String id = coreManager.getSelf().getUserId();
                if ((id != null) && !"".equals(id)) {
                    if ("1".equals(roomType)) {
                        PreferenceUtils.putString(this, id + "openLiveShareInfo", saveData);
                    } else if ("2".equals(roomType)) {
                        PreferenceUtils.putString(this, id + "openLiveAmusementInfo", saveData);
                    }
                }
                // The permission check runs even when the id was empty and nothing was stored.
                getLivePermissionByuser();
                break;
        }
    }

    /**
     * 判断用户的开播权限
     */
    private void getLivePermissionByuser() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", mLoginUserId);
        params.put("roomType", roomType);
        // GET with the token, user id and chosen roomType; the status in the returned
        // PersonalAuthBean picks the next screen.
        HttpUtils.get().url(coreManager.getConfig().GET_LIVE_PERMISSION_BYUSER)
                .params(params)
                .build()
                .execute(new BaseCallback<PersonalAuthBean>(PersonalAuthBean.class) {

                    @Override
                    public void onResponse(ObjectResult<PersonalAuthBean> result) {
                        // Result code 1 means success; any other code shows the server message as
                        // a toast.
                        if (result.getResultCode() == 1) {
                            // When data is null, no screen opens.
                            if (result.getData() != null) {
                                PersonalAuthBean data = result.getData();
                                String status = data.getStatus();

                                // Status "0" means under review, "1" allowed, "2" rejected and
                                // "-1" never applied. Any other value opens no screen.
                                if ("0".equals(status)) {
                                    // 开播申请审核中
                                    Intent intent = new Intent(OpenLiveActivity.this, AuthResultActivity.class);
                                    // The review-pending screen gets the type, the status and the
                                    // record id.
                                    intent.putExtra("roomType", roomType);
                                    intent.putExtra("status", status);
                                    intent.putExtra("id", data.getId());
                                    startActivity(intent);
                                } else if ("1".equals(status)) {
                                    // 允许开播，跳转直播界面
                                    Intent intent = new Intent(OpenLiveActivity.this, LiveRoomActivity.class);
                                    // The room screen gets a RoomInfo built from the current input
                                    // text, the user's id and nickname and roomType, and then this
                                    // screen closes; in the other branches it stays open.
                                    RoomInfo roomInfo = new RoomInfo();
                                    roomInfo.roomName = room_name_et.getText().toString();
                                    roomInfo.roomInfo = announcement_et.getText().toString();
                                    roomInfo.roomCreator = coreManager.getSelf().getUserId();
                                    roomInfo.anchorName = coreManager.getSelf().getNickName();
                                    roomInfo.roomType = roomType;
                                    intent.putExtra("roomInfo", roomInfo);

                                    startActivity(intent);
                                    finish();
                                } else if ("2".equals(status)) {
                                    // 开播申请被拒绝
                                    Intent intent = new Intent(OpenLiveActivity.this, AuthResultActivity.class);
                                    // The rejected branch opens the same result screen as the
                                    // pending branch, with the same three extras.
                                    intent.putExtra("status", status);
                                    intent.putExtra("roomType", roomType);
                                    intent.putExtra("id", data.getId());
                                    startActivity(intent);
                                } else if ("-1".equals(status)) {
                                    // 未审核
                                    Intent intent = new Intent(OpenLiveActivity.this, LiveVerifyActivity.class);
                                    intent.putExtra("roomType", roomType);
                                    intent.putExtra("status", status);
                                    startActivity(intent);
                                }
                            }
                        } else {
                            Toast.makeText(OpenLiveActivity.this, result.getResultMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after any response, success or not; onError does not touch the
                        // button.
                        confirm_live_tv.setClickable(true);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(OpenLiveActivity.this);
                    }
                });
    }

    /**
     * 获取开播信息中的房间name和公告并填入输入框
     */
    private void getLivePermissionByuser02() {
        // Same permission endpoint as above, used here to read the name and content saved with the
        // application.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", mLoginUserId);
        // The type is fixed to 2 here instead of being read from roomType.
        params.put("roomType", "2");
        HttpUtils.get().url(coreManager.getConfig().GET_LIVE_PERMISSION_BYUSER)
                .params(params)
                .build()
                .execute(new BaseCallback<PersonalAuthBean>(PersonalAuthBean.class) {

                    @Override
                    public void onResponse(ObjectResult<PersonalAuthBean> result) {
                        if (result.getResultCode() == 1) {
                            if (result.getData() != null) {
                                PersonalAuthBean data = result.getData();
                                // The record's name and content replace whatever is in the two
                                // inputs.
                                String name = data.getName();
                                // 房间名
                                room_name_et.setText(name);
                                room_name_et.setSelection(name.length());
                                // 房间公告
                                announcement_et.setText(data.getContent());
                            }
                        } else {
                            Toast.makeText(OpenLiveActivity.this, result.getResultMsg(), Toast.LENGTH_SHORT).show();
                        }
                        confirm_live_tv.setClickable(true);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(OpenLiveActivity.this);
                    }
                });
    }

    /**
     * Looks up the user's room of the chosen roomType, then either reuses it after the user
     * confirms or creates a new one.
     */
    private void isExistLiveRoom() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", mLoginUserId);
        params.put("roomType", roomType);
        HttpUtils.get().url(coreManager.getConfig().LIVE_GET_LIVEROOM)
                .params(params)
                .build()
                .execute(new BaseCallback<LiveRoom>(LiveRoom.class) {

                    @Override
                    public void onResponse(ObjectResult<LiveRoom> result) {
                        // The progress dialog is dismissed first and the callback stops if the
                        // activity is finishing, so nothing is shown on a closing screen.
                        DialogHelper.dismissProgressDialog();
                        if (isFinishing()) {
                            return;
                        }
                        if (result.getResultCode() == 1) {
                            if (result.getData() != null) {
                                LiveRoom roomBean = result.getData();

                                // 判断此房间是否被锁
                                // 1为锁定
                                if (roomBean.getCurrentState() == 1) {
                                    DialogHelper.tip(OpenLiveActivity.this, getString(R.string.tip_live_locking));
                                    return;
                                }

                                // 1为开启
                                if (roomBean.getStatus() == 1) {
                                    ToastUtil.showToast(mContext, "您在其他端已经开启了一个直播，不能重复创建！");
                                    return;
                                }

                                // The room exists and is neither locked nor live, so the user is
                                // asked whether to start it; cancel does nothing.
                                SelectionFrame selectionFrame = new SelectionFrame(OpenLiveActivity.this);
                                selectionFrame.setSomething(null, getString(R.string.you_have_one_live_room) + "，" + getString(R.string.start_live) + "？", new SelectionFrame.OnSelectionFrameClickListener() {
                                    @Override
                                    public void cancelClick() {

                                    }

                                    @Override
                                    public void confirmClick() {
                                        // On confirm, the current input text is copied into the
                                        // same LiveRoom and passed to modifyLiveRoom, which
                                        // updates the room and then joins it.
                                        String name = room_name_et.getText().toString();
                                        String announcement = announcement_et.getText().toString();
                                        LiveRoom liveRoom = result.getData();
                                        liveRoom.setName(name);
                                        liveRoom.setNotice(announcement);
                                        modifyLiveRoom(liveRoom);
                                    }
                                });
                                selectionFrame.show();

                            } else {
                                // No room yet: a MUC chat room is created with the typed name, and
                                // its jid goes to openLive02 to create the live room.
                                String name = room_name_et.getText().toString();
                                String announcement = announcement_et.getText().toString();
                                String jid = coreManager.createMucRoom(name);
                                openLive02(jid, name, announcement);
                            }
                        } else {
                            // Any result code other than 1 ends here with the server message as a
                            // toast.
                            Toast.makeText(OpenLiveActivity.this, result.getResultMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(OpenLiveActivity.this);
                    }
                });
    }

    /**
     * 获取已有直播间的name和notice并填入输入框，
     * 没有直播间时创建muc房间并开播
     */
    private void isExistLiveRoom02() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        // Unlike isExistLiveRoom, no roomType is sent with this lookup.
        params.put("userId", coreManager.getSelf().getUserId());
        HttpUtils.get().url(coreManager.getConfig().LIVE_GET_LIVEROOM)
                .params(params)
                .build()
                .execute(new BaseCallback<LiveRoom>(LiveRoom.class) {

                    @Override
                    public void onResponse(ObjectResult<LiveRoom> result) {
                        DialogHelper.dismissProgressDialog();
                        if (isFinishing()) {
                            return;
                        }
                        if (result.getResultCode() == 1) {
                            if (result.getData() != null) {
                                LiveRoom liveRoom = result.getData();
                                // The existing room's name and notice replace the current input
                                // text.
                                String name = liveRoom.getName();
                                // 房间名
                                room_name_et.setText(name);
                                room_name_et.setSelection(name.length());
                                // 房间公告
                                announcement_et.setText(liveRoom.getNotice());
                            } else {
                                // Reached from loadSaveData at launch when nothing is cached and
                                // no room exists; the current input text and roomType, still -1,
                                // go to openLive02.
                                String name = room_name_et.getText().toString();
                                String announcement = announcement_et.getText().toString();
                                String jid = coreManager.createMucRoom(name);
                                openLive02(jid, name, announcement);
                            }
                        } else {
                            Toast.makeText(OpenLiveActivity.this, result.getResultMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(OpenLiveActivity.this);
                    }
                });
    }

    public void modifyLiveRoom(final LiveRoom liveRoom) {
        // The progress dialog stays up until the update callback dismisses it.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", liveRoom.getRoomId());
        params.put("name", liveRoom.getName());
        params.put("notice", liveRoom.getNotice());
        params.put("roomType", roomType);
        // Sends the room id, the new name and notice, and roomType to the update endpoint.
        HttpUtils.get().url(coreManager.getConfig().LIVE_ROOM_UPDATE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        // The flow goes on to openLive only if Result.checkSuccess accepts the
                        // result; the stream URL, ids and text all come from the same LiveRoom.
                        if (Result.checkSuccess(OpenLiveActivity.this.mContext, result)) {
                            openLive(liveRoom.getUrl(), liveRoom.getRoomId(), liveRoom.getJid(), liveRoom.getName()
                                    , liveRoom.getNotice());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(OpenLiveActivity.this);
                    }
                });
    }

    /**
     * 打开直播接口
     * jid房间id（需同时传）
     */
    private void openLive02(String jid, String name, String notice) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", mLoginUserId);
        params.put("nickName", coreManager.getSelf().getNickName());
        params.put("jid", jid);
        params.put("name", name);
        params.put("notice", notice);
        params.put("roomType", roomType);

        // The create endpoint returns the new LiveRoom, whose URL, ids, name, owner id and notice
        // become extras for the push screen.
        HttpUtils.get().url(coreManager.getConfig().CREATE_LIVE_ROOM)
                .params(params)
                .build()
                .execute(new BaseCallback<LiveRoom>(LiveRoom.class) {

                    @Override
                    public void onResponse(ObjectResult<LiveRoom> result) {
                        DialogHelper.dismissProgressDialog();
                        // A result code other than 1 only dismisses the dialog; the button is made
                        // clickable again only on a network error.
                        if (result.getResultCode() == 1) {
                            LiveRoom liveRoom = result.getData();

                            Intent intent = new Intent(OpenLiveActivity.this, PushFlowActivity.class);
                            intent.putExtra(LiveConstants.LIVE_PUSH_FLOW_URL, liveRoom.getUrl());
                            intent.putExtra(LiveConstants.LIVE_ROOM_ID, liveRoom.getRoomId());
                            intent.putExtra(LiveConstants.LIVE_CHAT_ROOM_ID, liveRoom.getJid());
                            intent.putExtra(LiveConstants.LIVE_ROOM_NAME, liveRoom.getName());
                            intent.putExtra(LiveConstants.LIVE_ROOM_PERSON_ID, String.valueOf(liveRoom.getUserId()));
                            intent.putExtra(LiveConstants.LIVE_ROOM_NOTICE, String.valueOf(liveRoom.getNotice()));
                            startActivity(intent);
                            // This screen closes once the push screen has started.
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        confirm_live_tv.setClickable(true);
                        ToastUtil.showNetError(OpenLiveActivity.this);
                    }
                });
    }

    /**
     * 加入直播间并跳转推流界面
     *
     * @param pushUrl 推流地址
     * @param roomId  推流房间Id
     */
    private void openLive(String pushUrl, final String roomId, final String csJid, final String
            roomName, final String roomNotice) {
        // The progress dialog is dismissed by either callback below.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", roomId);
        params.put("userId", mLoginUserId);
        params.put("roomType", roomType);

        // Joins the room as the signed-in user with roomType; the push screen opens only on result
        // code 1, using the values passed in.
        HttpUtils.get().url(coreManager.getConfig().JOIN_LIVE_ROOM)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();

                        if (result.getResultCode() == 1) {

                            Intent intent = new Intent(OpenLiveActivity.this, PushFlowActivity.class);
                            intent.putExtra(LiveConstants.LIVE_PUSH_FLOW_URL, pushUrl);
                            intent.putExtra(LiveConstants.LIVE_ROOM_ID, roomId);
                            intent.putExtra(LiveConstants.LIVE_CHAT_ROOM_ID, csJid);
                            intent.putExtra(LiveConstants.LIVE_ROOM_NAME, roomName);
                            // The signed-in user's id is used as the room owner, not an id read
                            // from the room.
                            intent.putExtra(LiveConstants.LIVE_ROOM_PERSON_ID, mLoginUserId);
                            intent.putExtra(LiveConstants.LIVE_ROOM_NOTICE, roomNotice);
                            // Unlike openLive02, this path leaves the screen open after starting
                            // the push screen.
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(OpenLiveActivity.this);
                    }
                });
    }
}
