/*
 * Lets the user pick friends or groups and forwards one shared item, carried in the launching
 * intent, to each pick. loadData fills oDatas on a background thread, the search box filters it
 * into mCuttDatas, and taps or select-all store picks in mSelectPositions keyed by user id, which
 * the adapter reads to draw check marks. The send button runs sendMessage once per pick: it builds
 * a ChatMessage whose type follows the item's type, saves it locally, and sends it. Direct chats
 * go through sendMsg after a friend-status check, and groups go through send. For groups,
 * instantChatMessage first re-sends the original stored message and may set mForwardBlocked, which
 * stops that group's forward.
 */
package com.dradenex.TV.zx.activity.room;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.RoomMember;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.bean.message.MucRoomMember;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.db.dao.RoomMemberDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.TrillStatisticsHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.HeadView;
import com.dradenex.TV.zx.bean.InstantMessage;
import com.dradenex.TV.zx.dialog.InstantMessagePopupWindow;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

public class SelectForwadActivity extends BaseActivity {

    private ListView list_view_group;
    private EditText mEditText;
    private ListView mListView;

    private Context mContext;

    private String mLoginUserId;

    /**
     * Every entry of the current tab: the friends plus the self entry, or the kept groups. It is
     * reassigned by loadData on a background thread.
     */
    private List<Friend> oDatas = new ArrayList<>();
    /**
     * Entries shown after the search filter. The adapter holds this same list object, and every
     * row position used by the selection methods indexes into it.
     */
    private List<Friend> mCuttDatas = new ArrayList<>();

    private ListViewAdapter mAdapter;

    private InstantMessage instantMessage;

    /**
     * Picked friends and groups keyed by user id. It survives filtering and tab switches, and it
     * is what the send button iterates.
     */
    private Map<String, Friend> mSelectPositions;
    private InstantMessagePopupWindow selectCardTypePopupWindow;
    /**
     * Current tab: 1 for friends, any other value for groups. Starts on friends.
     */
    private int isGround = 1;
    /**
     * Whether the last select-all tap selected rather than cleared. It says nothing about
     * individual taps made since then.
     */
    private boolean isAllSelect = false;
    Button send_card;
    /**
     * Subtype from the intent, defaulting to 0. It is read only when the item type is 55.
     */
    private int msgType = 0;
    /**
     * Holds the fromUserId extra, which names the conversation where the message identified by
     * messageId is stored; instantChatMessage looks it up there.
     */
    private String toUserId;
    private String messageId;
    private RoomMember mRoomMember;
    // Set by instantChatMessage when the group does not allow this forward.
    private boolean mForwardBlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_send_forawd);
        instantMessage = (InstantMessage) getIntent().getSerializableExtra("instantMessage");
        toUserId = getIntent().getStringExtra("fromUserId");
        messageId = getIntent().getStringExtra("messageId");
        msgType = getIntent().getIntExtra("msgType", 0);
        // The map and the context must exist before initActionBar and initView run, because their
        // listeners, the adapter and the string lookups use them.
        mSelectPositions = new HashMap<>();
        mContext = this;
        mLoginUserId = coreManager.getSelf().getUserId();
        initActionBar();
        initView();
    }

    private void initView() {
        mEditText = findViewById(R.id.search_et);
        mEditText.setHint(mContext.getString(R.string.search));
        mEditText.requestFocus();
        mListView = findViewById(R.id.list_view);
        list_view_group = findViewById(R.id.list_view_group);

        mAdapter = new ListViewAdapter();
        mListView.setAdapter(mAdapter);
        loadData();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
                // Rebuilds the filtered list from oDatas after every edit. An empty or blank query
                // restores all entries.
                mCuttDatas.clear();
                String str = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    mCuttDatas.addAll(oDatas);
                } else {
                    for (int i = 0; i < oDatas.size(); i++) {
                        // The display name is the remark name when set, else the nickname.
                        // Matching is a case-sensitive substring test on the trimmed query, e.g.
                        // the query "an" matches "Dan" but not "AN".
                        String name = !TextUtils.isEmpty(oDatas.get(i).getRemarkName()) ? oDatas.get(i).getRemarkName() : oDatas.get(i).getNickName();
                        if (name.contains(str)) {
                            mCuttDatas.add(oDatas.get(i));
                        }
                    }
                }
                // mCuttDatas is already the adapter's list, so this mainly triggers the redraw.
                mAdapter.setData(mCuttDatas);
            }

        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping toggles the entry at that position of the filtered list.
                if (hasSelected(position)) {
                    removeSelect(position);
                } else {
                    addSelect(position);
                }
            }
        });

    }

    private void initActionBar() {
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = (TextView) findViewById(R.id.tv_title_center);
        titleTv.setText(mContext.getString(R.string.select_contacts));
        send_card = (Button) findViewById(R.id.send_card);
        TextView tv_select_group = findViewById(R.id.tv_select_group);
        TextView selectAllTv = findViewById(R.id.tv_title_right);
        selectAllTv.setText("全选");
        // The popup reports the chosen tab, and loadData reloads the list for it. Existing picks
        // stay in mSelectPositions across the switch, so friends and groups picked on both tabs
        // are sent together.
        selectCardTypePopupWindow = new InstantMessagePopupWindow(mContext, isGround,

                new InstantMessagePopupWindow.SelectCartTypeInterface() {
                    @Override
                    public void onSelectTypeInterface(int position) {
                        isGround = position;
                        if (isGround == 1) {
                            tv_select_group.setText("选择秀友");
                        } else {
                            tv_select_group.setText("选择一个群");
                        }
                        loadData();
                    }
                });

        tv_select_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative offset of 40 dp, converted to pixels, draws the dropdown higher
                // than directly below the label.
                int offsetY = ScreenUtil.dip2px(mContext, 40);
                selectCardTypePopupWindow.setType(isGround);
                selectCardTypePopupWindow.showAsDropDown(tv_select_group, 0, -offsetY, Gravity.CENTER);

            }

        });
        send_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the picks out of the map so that each selected friend or group gets one
                // sendMessage call. Keys are user ids, so a contact appears only once.
                List<Friend> sendDatas = new ArrayList<>();
                for (String userid : mSelectPositions.keySet()) {
                    sendDatas.add(mSelectPositions.get(userid));
                }
                DialogHelper.showDefaulteMessageProgressDialog(SelectForwadActivity.this);
                for (int i = 0; i < sendDatas.size(); i++) {
                    sendMessage(sendDatas.get(i));
                }
                // The dialog closes and the screen finishes after a fixed 5000 ms. This does not
                // wait for the network callbacks started by sendMsg.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissProgressDialog();
                        finish();
                    }
                }, 5000);
            }
        });
        //全选
        selectAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips on every tap, whatever the current check marks are. For example,
                // with three rows the first tap selects all three; if one is then unchecked by
                // hand, the next tap clears the remaining two.
                if (isAllSelect) {
                    for (int i = 0; i < mCuttDatas.size(); i++) {
                        removeSelect(i);

                    }
                } else {
                    for (int i = 0; i < mCuttDatas.size(); i++) {
                        addSelect(i);
                    }
                }
                isAllSelect = !isAllSelect;
            }
        });

    }

    /**
     * Asks the server for the friend status before a direct message goes out. The message is
     * already saved locally, so the callback either sends it or marks its stored row with state 3
     * and shows a toast.
     */
    private void sendMsg(ChatMessage chatMessage, Friend friend) {
        if (isAuthenticated()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", friend.getUserId());
        HttpUtils.get().url(CoreManager.requireConfig(mContext).FRIEND_STATUS)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> objectResult) {
                        Log.e("----------", "查询信息返回:" + objectResult.getData());
                        // friendStatus is read from the JSON string in the result data. fastjson's
                        // getIntValue gives 0 for a missing key, which takes the not-friends
                        // branch.
                        int status = JSONObject.parseObject(objectResult.getData()).getIntValue("friendStatus");

                        switch (status) {
                            case 0:
                                // 不是好友关系
                                if (TextUtils.equals(friend.getUserId(), mLoginUserId)) {
                                    coreManager.sendChatMessage(friend.getUserId(), chatMessage);
                                } else {
                                    showToast("你还不是他（她）的好友，请先发送朋友验证请求，对方验证通过后，才能聊天");
                                }
                                break;
                            case 3:
                            case 4:
                                // The row saved in sendMessage is found again by packet id, so the
                                // stored copy shows the same state 3 as the in-memory message.
                                chatMessage.setMessageState(3);
                                ChatMessageDao.getInstance().updateMessageState(mLoginUserId, friend.getUserId(),
                                        chatMessage.getPacketId(), 3);
                                showToast("消息已发出，但被对方拒收了。");
                                break;
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                chatMessage.setMessageState(3);
                                ChatMessageDao.getInstance().updateMessageState(mLoginUserId, friend.getUserId(),
                                        chatMessage.getPacketId(), 3);
                                showToast("你还不是他（她）的好友，请先发送朋友验证请求，对方验证通过后，才能聊天");
                                break;
                            default:
                                // 发送聊天消息
                                if (friend.getIsDevice() == 1) {
                                    coreManager.sendChatMessage(mLoginUserId, chatMessage);
                                } else {
                                    coreManager.sendChatMessage(friend.getUserId(), chatMessage);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed status query is treated like a refusal: the message is marked
                        // with state 3 in memory and in the database.
                        chatMessage.setMessageState(3);
                        ChatMessageDao.getInstance().updateMessageState(mLoginUserId, friend.getUserId(),
                                chatMessage.getPacketId(), 3);
                        showToast("消息发送失败");
                    }
                });
    }

    /**
     * Builds, saves and sends one forward to a single friend or group. The item's type picks the
     * branch, and roomFlag picks direct or group delivery inside it.
     */
    private void sendMessage(Friend friend) {
        // Types 1, 3, 4, 5 and 55 share this builder, and 958 has its own. Any other type is
        // forwarded as an activity of chat type 950.
        if (instantMessage.getType() == 1||instantMessage.getType() == 3||
                instantMessage.getType() == 4||instantMessage.getType() == 5||instantMessage.getType() == 55) {
            String messageBody;
            // Types 3, 4 and 5 use the file path as the body, and types 1 and 55 use the text
            // content. For example, a type 4 item with file path "a" and content "b" is sent with
            // content "a".
            if (instantMessage.getType() == 3||instantMessage.getType() == 4||instantMessage.getType() == 5){
                messageBody=instantMessage.getFilePath();
            }else{
                messageBody =instantMessage.getContent();

            }
            // roomFlag 0 is delivered as a one-to-one chat. Any other value takes the group
            // branch, which marks the message as a group message.
            if (friend.getRoomFlag() == 0) {
                ChatMessage chatMessage = new ChatMessage();
                TrillStatisticsHelper.share(this, coreManager, chatMessage);
                chatMessage.setFromUserId(mLoginUserId);
                chatMessage.setFromUserName(coreManager.getSelf().getNickName());
                chatMessage.setToUserId(friend.getUserId());
                chatMessage.setUpload(true);
                chatMessage.setMySend(true);
                chatMessage.setSendRead(false);

                // Item type maps to chat type as follows: 1 to 80, 5 to 2, 4 to 6 and 3 to 9. For
                // type 55, msgType decides.
                if (instantMessage.getType() == 1) {
                    chatMessage.setType(80);
                } else if (instantMessage.getType() == 5){
                    chatMessage.setType(2);
                }else if (instantMessage.getType() == 4){
                    chatMessage.setType(6);
                }else if (instantMessage.getType() == 3){
                    chatMessage.setType(9);
                    // The order matters for type 3. The title first sets other and filePath; then
                    // a non-empty file path overwrites filePath and a non-empty oFileName
                    // overwrites other. With title "t", file path "f" and oFileName "n", the
                    // message ends with filePath "f" and other "n".
                    if (!TextUtils.isEmpty(instantMessage.getTitle())){
                        chatMessage.setOther(new Gson().toJson(instantMessage));
                        chatMessage.setFilePath(instantMessage.getTitle());
                    }
                    if (!TextUtils.isEmpty(instantMessage.getFilePath())){
                        chatMessage.setFilePath(instantMessage.getFilePath());
                        chatMessage.setDownload(true);
                        chatMessage.setUpload(true);
                        chatMessage.setFileSize((int) instantMessage.getFiileSize());
                    }
                    if (!TextUtils.isEmpty(instantMessage.getoFileName())){
                        chatMessage.setOther(instantMessage.getoFileName());
                    }

                }else if (instantMessage.getType() == 55){
                    // msgType defaults to 0, which falls into the default case. That case sends
                    // chat type 1 with the item, text filled from content, serialized into other.
                    switch (msgType) {
                        case 1: {
                            chatMessage.setType(1);
                            instantMessage.setText(instantMessage.getContent());
                            chatMessage.setOther(new Gson().toJson(instantMessage));
                        }
                        break;
                        case 3: {
                            chatMessage.setType(3);
                            chatMessage.setFilePath(instantMessage.getContent());

                        }
                        break;
                        case 4: {
                            chatMessage.setType(4);
                            chatMessage.setContent(instantMessage.getContent());
                            chatMessage.setObjectId(instantMessage.getObjectId());
                            chatMessage.setLocation_x("" + instantMessage.getLatitude());
                            chatMessage.setLocation_y("" + instantMessage.getLongitude());
                        }
                        break;
                        case 5: {
                            chatMessage.setType(5);
                            chatMessage.setContent(instantMessage.getContent());
                        }
                        break;
                        default: {
                            // A positive msgType other than 1, 3, 4 or 5 leaves the chat type at
                            // whatever a new ChatMessage starts with.
                            if (msgType <= 0) {
                                chatMessage.setType(1);
                                instantMessage.setText(instantMessage.getContent());
                                chatMessage.setOther(new Gson().toJson(instantMessage));
                            }
                        }
                        break;
                    }

                } else {
                    chatMessage.setType(957);
                    instantMessage.setText(instantMessage.getContent());
                    chatMessage.setOther(new Gson().toJson(instantMessage));
                }
                // This is set after the switch, so it replaces the content written in msgType
                // cases 4 and 5. For type 55 both values come from getContent, so they are equal.
                chatMessage.setContent(messageBody);
                // Packet ids are random UUIDs with the dashes removed, giving 32 hex characters.
                // sendMsg later uses the id to update this row's state.
                chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
                chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
                LogUtils.e("发送的文件:" + chatMessage.toString());
                // 保存到本地数据库
                ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, friend.getUserId(), chatMessage);
                sendMsg(chatMessage, friend);
            } else {
                // This runs before the new group message is built. It may re-send the stored
                // original, and it resets and then sets mForwardBlocked, so a block applies only
                // to this group.
                instantChatMessage(friend, toUserId, messageId);
                if (mForwardBlocked) {
                    return;
                }
                // Unlike the direct path, there is no statistics call and no sendRead flag here.
                // The body is set before the type mapping, so msgType cases 4 and 5 overwrite it
                // with the same content.
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setFromUserId(mLoginUserId);
                chatMessage.setFromUserName(coreManager.getSelf().getNickName());
                chatMessage.setToUserId(friend.getUserId());
                chatMessage.setGroup(true);
                chatMessage.setUpload(true);
                chatMessage.setMySend(true);
                chatMessage.setContent(messageBody);
                if (instantMessage.getType() == 1) {
                    chatMessage.setType(80);
                } else if (instantMessage.getType() == 5){
                    chatMessage.setType(2);
                }else if (instantMessage.getType() == 4){
                    chatMessage.setType(6);
                }else if (instantMessage.getType() == 3){
                    // For type 3 the group path ignores the title; only the file path, file size
                    // and oFileName are copied.
                    chatMessage.setType(9);
                    if (!TextUtils.isEmpty(instantMessage.getFilePath())){
                        chatMessage.setFilePath(instantMessage.getFilePath());
                        chatMessage.setDownload(true);
                        chatMessage.setUpload(true);
                        chatMessage.setFileSize((int) instantMessage.getFiileSize());
                    }
                    if (!TextUtils.isEmpty(instantMessage.getoFileName())){
                        chatMessage.setOther(instantMessage.getoFileName());
                    }

                }else if (instantMessage.getType() == 55){
                    switch (msgType) {
                        case 1: {
                            chatMessage.setType(1);
                            instantMessage.setText(instantMessage.getContent());
                            chatMessage.setOther(new Gson().toJson(instantMessage));
                        }
                        break;
                        case 3: {
                            chatMessage.setType(3);
                            chatMessage.setFilePath(instantMessage.getContent());

                        }
                        break;
                        case 4: {
                            chatMessage.setType(4);
                            chatMessage.setContent(instantMessage.getContent());
                            chatMessage.setObjectId(instantMessage.getObjectId());
                            chatMessage.setLocation_x("" + instantMessage.getLatitude());
                            chatMessage.setLocation_y("" + instantMessage.getLongitude());
                        }
                        break;
                        case 5: {
                            chatMessage.setType(5);
                            chatMessage.setContent(instantMessage.getContent());
                        }
                        break;
                        default: {
                            if (msgType <= 0) {
                                chatMessage.setType(1);
                                instantMessage.setText(instantMessage.getContent());
                                chatMessage.setOther(new Gson().toJson(instantMessage));
                            }
                        }
                        break;
                    }

                }else {
                    chatMessage.setType(958);
                    instantMessage.setText(instantMessage.getContent());
                    instantMessage.setType(958);
                    chatMessage.setOther(new Gson().toJson(instantMessage));
                }
                // The group copy gets its own packet id and time even when instantChatMessage
                // already sent the original to this group.
                chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
                chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
                // 保存到本地数据库
                ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, friend.getUserId(), chatMessage);

                // Group forwards skip the friend-status query in sendMsg and go straight to the
                // group channel.
                send(friend.getUserId(), chatMessage);
            }
        }else if (instantMessage.getType() == 958){
            // Type 958 items are forwarded as chat type 958, with the whole item serialized into
            // other after its text is filled from content.
            if (friend.getRoomFlag() == 0) {
                ChatMessage chatMessage = new ChatMessage();
                instantMessage.setText(instantMessage.getContent());
                chatMessage.setOther(new Gson().toJson(instantMessage));
                chatMessage.setType(958);
                TrillStatisticsHelper.share(this, coreManager, chatMessage);
                chatMessage.setFromUserId(mLoginUserId);
                chatMessage.setFromUserName(coreManager.getSelf().getNickName());
                chatMessage.setToUserId(friend.getUserId());
                chatMessage.setUpload(true);
                chatMessage.setMySend(true);
                chatMessage.setSendRead(false);
                chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
                chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
                // 保存到本地数据库
                ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, friend.getUserId(), chatMessage);
                sendMsg(chatMessage, friend);
            } else {
                ChatMessage chatMessage = new ChatMessage();
                instantMessage.setText(instantMessage.getContent());
                // other is serialized before the block check, so the item's text is filled in even
                // when this group's forward is then stopped.
                chatMessage.setOther(new Gson().toJson(instantMessage));
                instantChatMessage(friend, toUserId, messageId);
                if (mForwardBlocked) {
                    return;
                }
                chatMessage.setFromUserId(mLoginUserId);
                chatMessage.setFromUserName(coreManager.getSelf().getNickName());
                chatMessage.setToUserId(friend.getUserId());
                chatMessage.setGroup(true);
                chatMessage.setUpload(true);
                chatMessage.setMySend(true);
                chatMessage.setType(958);
                chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
                chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
                // 保存到本地数据库
                ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, friend.getUserId(), chatMessage);

                send(friend.getUserId(), chatMessage);
            }
        }else {
            // 转发活动
            String bean = new Gson().toJson(instantMessage.getActiveBean());
            if (friend.getRoomFlag() == 0) {
                ChatMessage chatMessage = new ChatMessage();
                TrillStatisticsHelper.share(this, coreManager, chatMessage);
                chatMessage.setFromUserId(mLoginUserId);
                chatMessage.setFromUserName(coreManager.getSelf().getNickName());
                chatMessage.setToUserId(friend.getUserId());
                chatMessage.setUpload(true);
                chatMessage.setMySend(true);
                chatMessage.setSendRead(false);
                chatMessage.setType(950);
                chatMessage.setContent("活动");
                chatMessage.setOther(bean);
                chatMessage. setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
                chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
                // 保存到本地数据库
                ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, friend.getUserId(), chatMessage);
                sendMsg(chatMessage, friend);
            } else {

                instantChatMessage(friend, toUserId, messageId);
                if (mForwardBlocked) {
                    return;
                }
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setFromUserId(mLoginUserId);
                chatMessage.setFromUserName(coreManager.getSelf().getNickName());
                chatMessage.setToUserId(friend.getUserId());
                chatMessage.setGroup(true);
                chatMessage.setUpload(true);
                chatMessage.setMySend(true);
                chatMessage.setOther(bean);
                chatMessage.setContent("活动");
                chatMessage.setType(950);
                chatMessage. setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
                chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
                // 保存到本地数据库
                ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, friend.getUserId(), chatMessage);

                send(friend.getUserId(), chatMessage);
            }

        }
    }

    /**
     * Re-sends the message that msgId names, found in the conversation with toUserId, to the group
     * in friend unless a guard blocks it. With an empty msgId it does nothing and leaves
     * mForwardBlocked false, so the caller still sends its own message.
     */
    private void instantChatMessage(Friend friend, String toUserId, String msgId) {
        mForwardBlocked = false;
        if (!TextUtils.isEmpty(msgId)) {
            // The lookup is scoped to the logged-in user and the source conversation, so msgId
            // must belong to that conversation.
            ChatMessage chatMessage = ChatMessageDao.getInstance().findMsgById(mLoginUserId, toUserId, msgId);
            // The upload permission is a per-group preference keyed by the group's user id, and it
            // defaults to true when never stored.
            boolean isAllow = PreferenceUtils.getBoolean(mContext, "is_allow_normal_send_upload" + friend.getUserId(), true);
            // The member record is looked up only for groupStatus 0 and only when the member table
            // for the room is not empty. Otherwise mRoomMember stays null.
            mRoomMember = null;
            if (friend.getGroupStatus() == 0) {
                if (RoomMemberDao.getInstance().getRoomMember(friend.getRoomId()).size() > 0) {
                    mRoomMember = RoomMemberDao.getInstance().getSingleRoomMember(friend.getRoomId(), mLoginUserId);
                }
            }
            // Only an original of chat type 9 is subject to the upload switch. Other types pass
            // this guard even when uploads are off.
            if (chatMessage.getType() == 9 && !isAllow) {
                Toast.makeText(SelectForwadActivity.this, getString(R.string.tip_cannot_upload), Toast.LENGTH_SHORT).show();
                mForwardBlocked = true;
                return;
            }
            //判断是否有权限禁言拦截
            if (mRoomMember!=null&&MucRoomMember.disallowPublicAction(mRoomMember.getRole())) {
                ToastUtil.showToast(mContext,  getString(R.string.tip_action_disallow_place_holder, getString(MucRoomMember.getRoleName(mRoomMember.getRole()))));
                mForwardBlocked = true;
                return;
            }


            // The loaded message object itself is rewritten with the new sender, target, packet id
            // and time. It is then saved under the group's conversation and sent through the group
            // channel.
            TrillStatisticsHelper.share(this, coreManager, chatMessage);
            chatMessage.setFromUserId(mLoginUserId);
            chatMessage.setFromUserName(coreManager.getSelf().getNickName());
            chatMessage.setToUserId(friend.getUserId());
            chatMessage.setUpload(true);
            chatMessage.setMySend(true);
            chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
            chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
            ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, friend.getUserId(), chatMessage);
            send(friend.getUserId(), chatMessage);
        }
    }

    /**
     * Returns false on both paths, so the early returns in sendMsg and send do not fire. When the
     * user is logged out, its only effect is to start autoReconnect.
     */
    public boolean isAuthenticated() {
        if (!coreManager.isLogin()) {// 判断是否是登录状态
            coreManager.autoReconnect(this);
            return false;
        }
        return false;
    }

    /**
     * Sends through the group channel of coreManager, addressed by the group's user id. No
     * friend-status check is made.
     */
    private void send(String userId, ChatMessage chatMessage) {
        if (isAuthenticated()) {
            return;
        }
        coreManager.sendMucChatMessage(userId, chatMessage);
    }

    /**
     * Replaces oDatas on a background thread and hands the result to the list on the UI thread.
     * The search text is not reapplied, so the list shows every entry after a reload.
     */
    private void loadData() {
        if (isGround == 1) {
            AsyncUtils.doAsync(this, t -> {
                User loginUer = CoreManager.requireSelf(mContext);
                oDatas = FriendDao.getInstance().getAllFriends(loginUer.getUserId());
                Friend friend = new Friend();
                friend.setUserId(loginUer.getUserId());
                friend.setNickName(loginUer.getNickName());
                // A Friend built from the logged-in user is appended so that the user can forward
                // to themselves. It carries only the user id and nickname.
                oDatas.add(friend);
                AsyncUtils.runOnUiThread(this, t1 -> {
                    // mCuttDatas is changed only on the UI thread because the adapter reads that
                    // same list while drawing.
                    mCuttDatas.clear();
                    mCuttDatas.addAll(oDatas);
                    mAdapter.setData(mCuttDatas);
                });
            });
        } else {
            AsyncUtils.doAsync(this, t -> {
                User loginUser = CoreManager.requireSelf(mContext);
                oDatas = FriendDao.getInstance().getAllRooms(loginUser.getUserId());
                List<Friend> zhixinRooms = new ArrayList<>();
                for (int i = 0; i < oDatas.size(); i++) {
                    Friend friend = oDatas.get(i);
                    // Rooms whose groupType is "2" are dropped, and the kept rooms replace the
                    // contents of oDatas in place.
                    if (!friend.getGroupType().equals("2")) {
                        zhixinRooms.add(oDatas.get(i));
                    }
                }
                oDatas.clear();
                oDatas.addAll(zhixinRooms);

                AsyncUtils.runOnUiThread(this, t1 -> {
                    mCuttDatas.clear();
                    mCuttDatas.addAll(oDatas);
                    mAdapter.setData(mCuttDatas);
                });
            });
        }


    }

    /**
     * Selection is keyed by user id, not by position. The row at n in the filtered list is looked
     * up, so the same contact stays picked after filtering or a reload. The send button is enabled
     * only while the map holds at least one entry.
     */
    private void addSelect(int n) {
        if (!hasSelected(n)) {
            Friend friend = mCuttDatas.get(n);
            mSelectPositions.put(friend.getUserId(), friend);
            // Invalidating the list redraws every visible row, so the check marks follow the map.
            mAdapter.notifyDataSetInvalidated();
        }
        if (mSelectPositions.size() > 0) {
            send_card.setEnabled(true);
        } else {
            send_card.setEnabled(false);
        }
    }

    /**
     * n indexes mCuttDatas, the list the adapter shows, so it matches the ListView position.
     */
    private boolean hasSelected(int n) {
        Friend friend = mCuttDatas.get(n);
        return mSelectPositions.containsKey(friend.getUserId());
    }

    /**
     * The put followed by the remove leaves the user id absent, whether or not it was selected
     * before. The send button is disabled once the map is empty.
     */
    private void removeSelect(int n) {
        Friend friend = mCuttDatas.get(n);
        mSelectPositions.put(friend.getUserId(), friend);
        mSelectPositions.remove(friend.getUserId());
        mAdapter.notifyDataSetInvalidated();

        if (mSelectPositions.size() > 0) {
            send_card.setEnabled(true);
        } else {
            send_card.setEnabled(false);
        }
    }

    /**
     * Draws one row per friend or group, with an avatar style chosen by isGround and a check mark
     * taken from mSelectPositions.
     */
    private class ListViewAdapter extends BaseAdapter {
        private List<Friend> mFriends = new ArrayList<>();

        public ListViewAdapter() {
        }

        /**
         * Keeps the given list by reference. Callers pass mCuttDatas, so later edits to that list
         * appear after a notify.
         */
        public void setData(List<Friend> friends) {
            mFriends = friends;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mFriends.size();
        }

        @Override
        public Object getItem(int position) {
            return mFriends.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; selection does not use it.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and their views are cached in a ViewHolder tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.row_select_contacts_new, parent, false);
                holder.sortTv = (TextView) convertView.findViewById(R.id.catagory_title);
                holder.bgView = convertView.findViewById(R.id.view_bg_friend);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
                holder.avatarImg = (ImageView) convertView.findViewById(R.id.avatar_img);
                holder.avatarImgs = (HeadView) convertView.findViewById(R.id.avatar_imgs);
                holder.userNameTv = (TextView) convertView.findViewById(R.id.user_name_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.sortTv.setVisibility(View.GONE);
            // The divider view is hidden above the first row only.
            holder.bgView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            Friend friend = mFriends.get(position);
            if (friend == null) {
                return convertView;
            }

            // isGround 2 shows the group HeadView avatar. Any other value shows the cartoon avatar
            // built from the display name.
            if (isGround == 2) {
                AvatarHelper.getInstance().displayAvatar(CoreManager.requireSelf(mContext).getUserId(), friend, holder.avatarImgs);
                holder.avatarImg.setVisibility(View.GONE);
                holder.avatarImgs.setVisibility(View.VISIBLE);
            } else {
                holder.avatarImg.setVisibility(View.VISIBLE);
                holder.avatarImgs.setVisibility(View.GONE);
                AvatarHelper.getInstance().displayCartoonAvatar(!TextUtils.isEmpty(friend.getRemarkName()) ?
                        friend.getRemarkName() : friend.getNickName(), friend.getUserId(), holder.avatarImg, true);

            }

            holder.userNameTv.setText(!TextUtils.isEmpty(friend.getRemarkName()) ?
                    friend.getRemarkName() : friend.getNickName());
            // Recycled rows may carry the checked state of another contact, so every bind resets
            // to the unselected drawable before checking the map.
            holder.checkBox.setChecked(false);
            holder.checkBox.setButtonDrawable(mContext.getResources().getDrawable(R.mipmap.group_preson_selected));
            if (mSelectPositions.containsKey(friend.getUserId())) {
                holder.checkBox.setChecked(true);
                Drawable mDw = (DrawableCompat.wrap(mContext.getResources().getDrawable(R.mipmap.group_person_select)));
                holder.checkBox.setButtonDrawable(mDw);
            }
            return convertView;
        }

        /**
         * Caches the row's views so that recycled rows skip repeated findViewById calls.
         */
        class ViewHolder {
            TextView sortTv;
            CheckBox checkBox;
            TextView userNameTv;
            ImageView avatarImg;
            HeadView avatarImgs;
            View bgView;
        }
    }
}
