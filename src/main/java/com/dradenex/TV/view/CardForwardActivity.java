/*
 * Lets the user pick chats to forward a BusinessCard to, taken from the "user_card" extra. The
 * list shows either group rooms or friends from FriendDao, filtered by the search text, and
 * clicking a row's check box or content toggles that Friend's check flag. Switching mode through
 * the pop window, typing, or pressing search reloads the list on a background thread and posts it
 * back no sooner than 200 ms after the query began. Friend sends save and send one type-11 message
 * per checked row at once, while group sends first fetch each room from the server and forward
 * only where the reply allows. Group sends share sendSize and currentSendSerialNumber: each group
 * adds one to the counter whether it is sent or refused, and finishThis broadcasts and toasts once
 * the counter equals sendSize.
 */
package com.dradenex.TV.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.RoomMember;
import com.dradenex.TV.bean.company.BusinessCard;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.bean.message.MucRoomMember;
import com.dradenex.TV.broadcast.MsgBroadcast;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.db.dao.RoomMemberDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.JsonUtils;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.zx.util.StatusBarUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

public class CardForwardActivity extends BaseActivity {
    @BindView(R.id.tv_title_right_finish)
    SkinTextView ivTitleRight;
    @BindView(R.id.ivTitleLeft)
    SkinImageView ivTitleLeft;
    @BindView(R.id.search_edit)
    ClearEditText searchEdit;
    @BindView(R.id.tv_sel_group)
    TextView tvSelGroup;
    @BindView(R.id.select_group)
    ConstraintLayout selectGroup;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The current user's cached membership in the group being forwarded to; instantChatMessage
     * resets and reloads it for each group, and isOk reads it.
     */
    private RoomMember mRoomMember;
    /**
     * Card to forward, read in initView; every outgoing message takes its object id and JSON
     * content from it.
     */
    private BusinessCard mBusinessCard;
    /**
     * Rows are Friend entries whether they are groups or friends; each Friend's check flag is the
     * selection that both send methods read.
     */
    private BaseQuickAdapter<Friend, BaseViewHolder> mAdapter;
    /**
     * True shows group rooms and false shows friends; it picks both the loader and the send
     * method, and starts true to match the first getGroupList call.
     */
    private boolean isSelGroup = true;
    /**
     * Number of checked groups, fixed in sentGroupCard before any request starts; finishThis
     * compares the counter against it.
     */
    private int sendSize;
    /**
     * Groups handled so far in a group send, raised once per group on every outcome; nothing in
     * this class resets it.
     */
    private int currentSendSerialNumber;

    /**
     * The card goes in as a Serializable extra because initView reads it back with
     * getSerializableExtra.
     */
    public static void startCardForwardActivity(Activity ctx, BusinessCard businessCard) {
        Intent intent = new Intent(ctx, CardForwardActivity.class);
        intent.putExtra("user_card", businessCard);
        ctx.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // With no intent, setup stops here, so no card is read, no adapter is set and no listeners
        // are added.
        if (getIntent() == null) {
            return;
        }
        StatusBarUtil.darkMode(this);
        setWhiteTitleBar("选择发送对象");
        ivTitleRight.setText("全选");
        mBusinessCard = (BusinessCard) getIntent().getSerializableExtra("user_card");
        initView();
        // First load is groups, matching isSelGroup's initial true.
        getGroupList();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Each row binds a Friend: roomFlag 0 is a one-to-one chat shown with a RoundedImageView
        // or a device icon, and any other value is a group shown through HeadView.
        mAdapter = new BaseQuickAdapter<Friend, BaseViewHolder>(R.layout.dialog_item_card_transmit, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, Friend item) {
                if (item.getRoomFlag() == 0) {
                    // 单聊
                    helper.setGone(R.id.user_img, true);
                    helper.setGone(R.id.avatar_img, false);
                    helper.setGone(R.id.avatar_img_divices, false);

                    ImageView avatar_img_divices = helper.getView(R.id.avatar_img_divices);
                    RoundedImageView userImg = helper.getView(R.id.user_img);
                    // Two fixed user ids get bundled icons instead of a loaded avatar: "10000"
                    // gets the notice icon and "10001" the new-friend icon.
                    if (item.getUserId().equals("10000")) {
                        userImg.setImageResource(R.mipmap.im_notice);
                    } else if (item.getUserId().equals("10001")) {
                        userImg.setImageResource(R.mipmap.new_friend);
                    } else if (item.getIsDevice() == 1) {
                        userImg.setVisibility(View.GONE);
                        avatar_img_divices.setVisibility(View.VISIBLE);
                        if ("android".equals(item.getUserId())) {
                            avatar_img_divices.setImageResource(R.mipmap.my_android_icon);
                        } else if ("ios".equals(item.getUserId())) {
                            avatar_img_divices.setImageResource(R.mipmap.my_iphone_icon);
                        } else if ("mac".equals(item.getUserId())) {
                            avatar_img_divices.setImageResource(R.mipmap.my_mac_computer_icon);
                        } else if ("web".equals(item.getUserId())) {
                            avatar_img_divices.setImageResource(R.mipmap.my_web_icon);
                        } else if ("pc".equals(item.getUserId())) {
                            avatar_img_divices.setImageResource(R.mipmap.my_windows_icon);
                        }
                    } else {
                        userImg.setVisibility(View.VISIBLE);
                        AvatarHelper.getInstance().displayAvatar(item.getUserId(), userImg, true);
                    }
                } else {
                    helper.setGone(R.id.user_img, false);
                    helper.setGone(R.id.avatar_img, true);
                    helper.setGone(R.id.avatar_img_divices, false);
                    HeadView headView = helper.getView(R.id.avatar_img);
                    AvatarHelper.getInstance().displayAvatar(CoreManager.requireSelf(mContext).getUserId(),
                            item, headView);
                }
                // The remark name wins over the nick name whenever it is non-empty.
                helper.setText(R.id.chat_content, !TextUtils.isEmpty(item.getRemarkName()) ? item.getRemarkName() : item.getNickName());
                // The box mirrors the Friend's own flag, so the selection survives scrolling and
                // rebinding; both the box and the row content report child clicks.
                helper.setChecked(R.id.check_box, item.isCheck());
                helper.addOnClickListener(R.id.check_box);
                helper.addOnClickListener(R.id.content);
            }
        };

        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_list_empty_view, null, false);
        mAdapter.setEmptyView(emptyView);
        // Either child click flips the flag and redraws the whole list, so convert runs again and
        // shows the new state.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Friend friend = (Friend) adapter.getData().get(position);
                friend.setCheck(!friend.isCheck());
                mAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(mAdapter);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Every edit reloads the current mode with the new text as filter; each edit starts
            // its own async load, and the last one posted sets the rows.
            @Override
            public void afterTextChanged(Editable editable) {
                if (isSelGroup) {
                    getGroupList();
                } else {
                    getFriendList();
                }
            }
        });
        // The search key drops focus and reloads; returning true consumes every editor action,
        // including actions other than search.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchEdit.clearFocus();
                    if (isSelGroup) {
                        getGroupList();
                    } else {
                        getFriendList();
                    }
                }
                return true;
            }
        });
    }

    /**
     * The generated binding routes clicks on both select_group and tv_send here.
     */
    @OnClick({R.id.select_group, R.id.tv_send})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.select_group:
                // The pop window chooses group or friend mode; its callback updates the label,
                // resets the background and reloads the matching list.
                new CardForwardPopWindow(CardForwardActivity.this,
                        isSelGroup, new CardForwardPopWindow.OnCardForwardListener() {
                    @Override
                    public void onCardTransmit(boolean sel) {
                        isSelGroup = sel;
                        if (sel) {
                            tvSelGroup.setText("选择一个群");
                            selectGroup.setBackgroundResource(R.drawable.pop_checkbox_bg);
                            getGroupList();
                        } else {
                            tvSelGroup.setText("选择一个秀友");
                            selectGroup.setBackgroundResource(R.drawable.pop_checkbox_bg);
                            getFriendList();
                        }
                    }
                }).showAsDropDown(selectGroup);
                // The background stays gray while the pop window is open; the callback sets
                // pop_checkbox_bg again.
                selectGroup.setBackgroundResource(R.color.gray_f5);
                break;
            case R.id.tv_send:
                if (isSelGroup) {
                    sentGroupCard();
                } else {
                    sendFriendCard();
                }
                break;
        }
    }

    // 获取群组列表
    private void getGroupList() {
        // Loads the current user's rooms off the UI thread; on failure it reports the error and
        // shows data_exception on the UI thread.
        AsyncUtils.doAsync(this, e -> {
            Reporter.post("加载数据失败，", e);
            AsyncUtils.runOnUiThread(this, ctx -> ToastUtil.showToast(this, R.string.data_exception));
        }, ctx -> {
            long time = System.currentTimeMillis();
            String selfId = coreManager.getSelf().getUserId();
            List<Friend> list = FriendDao.getInstance().getAllRooms(selfId);

            // The text is read when the background task runs, so it reflects the field at that
            // moment, not at the time of the edit.
            String selectStr = searchEdit.getText().toString();
            List<Friend> selectList = new ArrayList<>();
            // A room is kept only when groupType is non-null and not "2"; with search text, its
            // nick name must also be non-empty and contain the text, case-sensitively.
            if (list != null && list.size() > 0) {
                for (Friend selectFriend : list) {
                    if (!TextUtils.isEmpty(selectStr)) {
                        if (!TextUtils.isEmpty(selectStr) && !TextUtils.isEmpty(selectFriend.getNickName())) {
                            if (selectFriend.getNickName().contains(selectStr)) {
                                if (selectFriend.getGroupType() != null && !selectFriend.getGroupType().equals("2")) {
                                    selectList.add(selectFriend);
                                }
                            }
                        }
                    } else {
                        if (selectFriend.getGroupType() != null && !selectFriend.getGroupType().equals("2")) {
                            selectList.add(selectFriend);
                        }
                    }
                }
            }

            // Pads the load to at least 200 ms: a 50 ms query posts after 150 ms, and a 300 ms
            // query gives -100, which is clamped to 0.
            long delay = 200 - (System.currentTimeMillis() - time);
            if (delay < 0) {
                delay = 0;
            }
            // setNewData runs on the UI thread after the delay and replaces every row shown.
            ctx.postDelayed(aVoid -> mAdapter.setNewData(selectList), delay);
        });
    }

    // 获取好友列表
    private void getFriendList() {
        // Same flow as getGroupList, but FriendDao.searchMyFriend filters when there is text, and
        // no groupType check applies.
        AsyncUtils.doAsync(this, e -> {
            Reporter.post("加载数据失败，", e);
            AsyncUtils.runOnUiThread(this, ctx -> ToastUtil.showToast(this, R.string.data_exception));
        }, ctx -> {
            String selfId = coreManager.getSelf().getUserId();
            long time = System.currentTimeMillis();
            String selectStr = searchEdit.getText().toString();
            List<Friend> selectList;
            if (!TextUtils.isEmpty(selectStr)) {
                // 筛选
                selectList = FriendDao.getInstance().searchMyFriend(selfId, selectStr);
            } else {
                selectList = FriendDao.getInstance().getAllFriends(selfId);
            }

            // Same 200 ms minimum as in getGroupList.
            long delay = 200 - (System.currentTimeMillis() - time);
            if (delay < 0) {
                delay = 0;
            }
            ctx.postDelayed(aVoid -> mAdapter.setNewData(selectList), delay);
        });
    }

    /**
     * --------------------------------------------------------------------------------------------
     * 好友转发
     * --------------------------------------------------------------------------------------------
     */
    private void sendFriendCard() {
        // Sends one card message per checked row right away, with no server check; each packet id
        // is a random UUID with its dashes removed, leaving 32 hex characters.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            Friend friend = mAdapter.getData().get(i);
            if (friend.isCheck()) {
                String selfUserName = coreManager.getSelf().getNickName();
                String userId = coreManager.getSelf().getUserId();
                ChatMessage message = new ChatMessage();
                message.setFromUserId(userId);
                message.setFromUserName(selfUserName);
                message.setToUserId(friend.getUserId());
                message.setType(11);
                message.setIsEncrypt(0);
                message.setMySend(true);
                message.setObjectId(mBusinessCard.getId());
                message.setContent(JsonUtils.initForwardCardJsonContent(mBusinessCard.getTitle(), mBusinessCard.getUserName(), mBusinessCard.getAccount(), mBusinessCard.getHead()));
                message.setTimeSend(TimeUtils.sk_time_current_time());
                message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
                // The message is stored in the local single-chat table first and then handed to
                // coreManager for delivery.
                ChatMessageDao.getInstance().saveNewSingleChatMessage(userId, friend.getUserId(),
                        message);
                coreManager.sendChatMessage(friend.getUserId(), message);
            }
        }
        // After the loop, one broadcast refreshes the message UI and the success toast appears
        // whatever number of rows was checked, zero included.
        MsgBroadcast.broadcastMsgUiUpdate(mContext);
        ToastUtil.showToast(mContext, "发送成功");
        finish();
    }

    /**
     * --------------------------------------------------------------------------------------------
     * 群转发
     * --------------------------------------------------------------------------------------------
     */
    private void sentGroupCard() {
        // Checked rows are collected first so sendSize holds the full count before any request can
        // finish.
        List<Friend> selFriends = new ArrayList<>();
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            Friend friend = mAdapter.getData().get(i);
            if (friend.isCheck()) {
                selFriends.add(friend);
            }
        }
        sendSize = selFriends.size();
        for (Friend selFriend : selFriends) {
            // A group with getIsLostChatKeyGroup() == 1 is refused locally and counted at once.
            if (selFriend.getIsLostChatKeyGroup() == 1) {
                ToastUtil.showToast(mContext, mContext.getString(R.string.is_lost_key_cannot_support_send_msg, selFriend.getNickName()));
                faultTolerance();
            } else {
                // Otherwise an async room request decides, and its callback does the counting.
                isSupportSend(selFriend);
            }
        }
        // Runs right after the requests start; their callbacks arrive later and still update the
        // counter and show toasts.
        finish();
    }

    /**
     * Fetches the room from ROOM_GET_ROOM with the access token and room id, refreshes local group
     * state from the reply, then forwards the card or refuses with a toast. Every outcome adds one
     * to currentSendSerialNumber, either just before forwardingStep or inside faultTolerance.
     */
    private void isSupportSend(final Friend friend) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("access_token", coreManager.getSelfStatus().accessToken);
        mapParams.put("roomId", friend.getRoomId());
        String userId = coreManager.getSelf().getUserId();

        HttpUtils.get().url(coreManager.getConfig().ROOM_GET_ROOM)
                .params(mapParams)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {

                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        // A failing result code or missing data stores status 2 under the friend's
                        // user id and refuses the group.
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            MucRoom mucRoom = result.getData();
                            // A reply without a member object stores status 1 for the room's jid
                            // and refuses.
                            if (mucRoom.getMember() == null) {
                                FriendDao.getInstance().updateFriendGroupStatus(userId,
                                        mucRoom.getJid(), 1);
                                ToastUtil.showToast(mContext, mContext.getString(R.string.tip_forward_kick));
                                faultTolerance();
                                return;
                            }

                            // A reply with s equal to -1 stores status 3 and refuses.
                            if (mucRoom.getS() == -1) {
                                FriendDao.getInstance().updateFriendGroupStatus(userId,
                                        mucRoom.getJid(), 3);
                                ToastUtil.showToast(mContext, mContext.getString(R.string.tip_group_disable_by_service));
                                faultTolerance();
                                return;
                            }

                            // 更新禁言时间戳
                            int role = mucRoom.getMember().getRole();
                            // Talk time, the group switches and the member role are saved before
                            // the role checks, so they are stored even when the send is refused.
                            FriendDao.getInstance().updateRoomTalkTime(userId, mucRoom.getJid(),
                                    mucRoom.getMember().getTalkTime());

                            MyApplication.getInstance().saveGroupPartStatus(mucRoom
                                            .getJid(), mucRoom.getShowRead(), mucRoom.getAllowSendCard(),
                                    mucRoom.getAllowConference(), mucRoom.getAllowSpeakCourse(),
                                    mucRoom.getTalkTime());

                            RoomMemberDao.getInstance().updateRoomMemberRole(mucRoom.getId(),
                                    userId, role);

                            // Checks run in order: role 4 refuses; roles 1 and 2 forward and skip
                            // the mute checks; any other role is refused when the room's talkTime
                            // is positive or the member's talkTime is later than now.
                            if (role == 4) {
                                ToastUtil.showToast(mContext, mContext.getString(R.string.hint_invisible));
                                faultTolerance();
                                return;
                            }

                            if (role == 1 || role == 2) {
                                currentSendSerialNumber++;
                                forwardingStep(friend);
                                return;
                            }

                            if (mucRoom.getTalkTime() > 0) {
                                ToastUtil.showToast(mContext, mContext.getString(R.string.tip_now_ban_all));
                                faultTolerance();
                                return;
                            }

                            // Current time in seconds, for comparison with the member's talkTime;
                            // a talkTime of now plus 600 refuses for the next 600 seconds.
                            long time = System.currentTimeMillis() / 1000;
                            if (mucRoom.getMember().getTalkTime() > time) {
                                ToastUtil.showToast(mContext, mContext.getString(R.string.tip_forward_ban));
                                faultTolerance();
                                return;
                            }

                            currentSendSerialNumber++;
                            forwardingStep(friend);
                        } else {
                            FriendDao.getInstance().updateFriendGroupStatus(userId, friend.getUserId(),
                                    2);
                            ToastUtil.showToast(mContext, mContext.getString(R.string.tip_forward_disbanded));
                            faultTolerance();
                        }
                    }

                    // A network failure shows a toast and counts the group as handled.
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(mContext);
                        faultTolerance();
                    }
                });

    }

    /**
     * Only delegates to instantChatMessage.
     */
    private void forwardingStep(Friend friend) {
        instantChatMessage(friend);
    }

    /**
     * Builds a type-11 card message addressed to the group's user id, stores it and passes it to
     * send, unless the cached member role stops it.
     */
    private void instantChatMessage(Friend friend) {
        String userId = coreManager.getSelf().getUserId();
        ChatMessage message = new ChatMessage();
        // The preference key is per group, and an unset key reads as true.
        boolean isUpload = PreferenceUtils.getBoolean(mContext, "is_allow_normal_send_upload" + friend.getUserId(), true);
        // mRoomMember is a field: it is cleared first, so when the group status is not 0 or no
        // members are cached, it stays null for this group.
        mRoomMember = null;
        if (friend.getGroupStatus() == 0) {
            // The member row is looked up only when the room has any cached members.
            List<RoomMember> mRoomMembers = RoomMemberDao.getInstance().getRoomMember(friend.getRoomId());
            if (mRoomMembers.size() > 0) {
                mRoomMember = RoomMemberDao.getInstance().getSingleRoomMember(friend.getRoomId(), userId);
            }
        }
        if (message.getType() == 9
                && !isUpload
                && !isOk()) {
            Toast.makeText(mContext, mContext.getString(R.string.tip_cannot_upload), Toast.LENGTH_SHORT).show();
            return;
        }
        // The caller has already counted this group, so the role refusal below only runs the
        // completion check.
        if (mRoomMember != null && MucRoomMember.disallowPublicAction(mRoomMember.getRole())) {
            // The refusal text includes the name of the cached role.
            ToastUtil.showToast(mContext, mContext.getString(R.string.tip_action_disallow_place_holder,
                    mContext.getString(MucRoomMember.getRoleName(mRoomMember.getRole()))));
            finishThis();
            return;
        }
        message.setFromUserId(userId);
        message.setFromUserName(coreManager.getSelf().getNickName());
        message.setToUserId(friend.getUserId());
        message.setType(11);
        message.setUpload(true);
        message.setMySend(true);
        message.setIsEncrypt(0);
        message.setObjectId(mBusinessCard.getId());
        message.setContent(JsonUtils.initForwardCardJsonContent(mBusinessCard.getTitle(), mBusinessCard.getUserName(), mBusinessCard.getAccount(), mBusinessCard.getHead()));
        message.setTimeSend(TimeUtils.sk_time_current_time());

        // The packet id is built the same way as in sendFriendCard: a UUID with its dashes
        // removed.
        message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        // The message is stored through the single-chat method with the group's user id as the
        // peer, then sent as a MUC message.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(userId, friend.getUserId(),
                message);
        send(friend.getUserId(), message);
    }

    /**
     * Starts an automatic reconnect when not logged in; every path returns false, so send always
     * goes on to sendMucChatMessage.
     */
    public boolean isAuthenticated() {
        if (!coreManager.isLogin()) {
            coreManager.autoReconnect(this);
        }
        return false;
    }

    /**
     * Sends the group message, then checks whether the whole batch is done.
     */
    private void send(String toUserId, ChatMessage message) {
        if (isAuthenticated()) {
            return;
        }
        coreManager.sendMucChatMessage(toUserId, message);
        finishThis();
    }

    /**
     * True when no membership is cached or the cached role is 1 or 2.
     */
    public boolean isOk() {
        if (mRoomMember == null || mRoomMember.getRole() == 1 || mRoomMember.getRole() == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts a refused or failed group as handled so the total can still reach sendSize; with
     * three groups and one refused, the count still ends at 3 == 3.
     */
    private void faultTolerance() {
        currentSendSerialNumber++;
        finishThis();
    }

    /**
     * Called after each group outcome; only the call that brings the count level with sendSize,
     * such as the third of three, broadcasts and toasts. It does not close the screen.
     */
    public void finishThis() {
        // 已处理的个数=需要发送的个数
        if (currentSendSerialNumber == sendSize) {
            MsgBroadcast.broadcastMsgUiUpdate(mContext);
            ToastUtil.showToast(mContext, mContext.getString(R.string.instant_succ));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields and wires onViewClick through
        // CardForwardActivity_ViewBinding.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id the binding looks up, or the required-view lookups
        // throw.
        return R.layout.activity_card_forward;
    }
}
