/*
 * Keeps mChatMessages as the one list behind ChatContentView. It is filled from the database on
 * create and grown by incoming messages and by each send, and every change is followed by
 * notifyDataSetInvalidated. Outgoing messages are built by newMessage, shown at once, then stored
 * and handed to coreManager by send; delivery updates come back through onMessageSendStateChange
 * and are matched by packetId. The screen registers as a ChatMessageListener only after the target
 * and views are ready, and unregisters in onDestroy. Protected hooks such as initTarget,
 * isGroupChat, roomId, initRoomViews and sendToServer let a room screen change the target and the
 * group checks without touching this flow.
 */
package com.dradenex.TV.ui.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.RoomMember;
import com.dradenex.TV.bean.UploadFileUrlBean;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.broadcast.MsgBroadcast;
import com.dradenex.TV.call.agora.AgoraActivity;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.db.dao.RoomMemberDao;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.me.MyCollectionActivity;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UploadTask;
import com.dradenex.TV.view.ChatContentView;
import com.dradenex.TV.view.NewChatTextClickPpWindow;
import com.dradenex.TV.xmpp.ListenerManager;
import com.dradenex.TV.xmpp.listener.ChatMessageListener;
import com.dradenex.TV.zx.activity.room.SelectForwadActivity;
import com.dradenex.TV.zx.bean.InstantMessage;
import com.dradenex.TV.zx.util.GroupUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 单聊界面：与 friend 的会话。消息列表是 ChatContentView（本地 ChatMessageDao 的记录，新消息经
 * ListenerManager 到来），下面输入文字发送；工具栏拍照、相册、语音（点一下开始录音，再点发送）、位置、
 * 语音/视频通话，都先经 ChatActivityPermissionsDispatcher 检查权限。图片和语音先上传，再发出地址。
 * 长按消息在气泡处弹出 NewChatTextClickPpWindow（回复、复制、转发、撤回、删除、收藏……）。
 * MucChatActivity 把它换成群聊。
 */
public class ChatActivity extends BaseActivity implements ChatMessageListener, ChatContentView.MessageEventListener {
    /**
     * Request codes matched in onActivityResult to tell a camera shot from an album pick.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_SELECT_PHOTO = 2;
    /**
     * One page only: loadMessages reads offset 0 with this size, so at most 50 messages are shown
     * and nothing here loads more.
     */
    private static final int PAGE_SIZE = 50;

    protected String mLoginUserId;
    protected String mLoginNickName;
    /** The other user's id, or the room jid. */
    protected String mToUserId;
    protected String mTitle;
    protected Friend mFriend;
    protected ChatContentView mChatContentView;
    /**
     * Handed to ChatContentView by setData, so the view reads this very list; final keeps that
     * reference fixed for the screen's life.
     */
    protected final List<ChatMessage> mChatMessages = new ArrayList<>();
    private EditText mEditText;
    private TextView mVoiceTv;
    /**
     * True between onResume and onPause; onNewMessage returns it.
     */
    private boolean mResumed;
    /**
     * Set by takePhoto and read back in onActivityResult, where the camera has written the
     * picture.
     */
    private Uri mPhotoUri;
    /**
     * Non-null exactly while a recording runs, which is what makes sendAudio toggle between start
     * and send.
     */
    private MediaRecorder mRecorder;
    private File mVoiceFile;
    /**
     * Wall-clock start of the recording in milliseconds, used to compute the length in whole
     * seconds.
     */
    private long mRecordStart;
    /**
     * At most one player exists; the previous one is released before a new voice plays, and the
     * last one in onDestroy.
     */
    private MediaPlayer mPlayer;
    /**
     * Kept so onMenuItem can dismiss the menu that triggered it.
     */
    private NewChatTextClickPpWindow mMenu;

    public static void start(Context ctx, Friend friend) {
        // The Friend travels as a serializable extra under "friend", the first thing initTarget
        // looks for.
        Intent intent = new Intent(ctx, ChatActivity.class);
        intent.putExtra("friend", friend);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user nothing below runs, so mLoginUserId and the views stay unset.
        if (coreManager.getSelf() == null) {
            return;
        }
        mLoginUserId = coreManager.getSelf().getUserId();
        mLoginNickName = coreManager.getSelf().getNickName();
        // The target must be known before the layout, since the title and ChatContentView use
        // mToUserId and mTitle.
        if (!initTarget()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_chat);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(mTitle);
        mChatContentView = findViewById(R.id.chat_content_view);
        mChatContentView.setLoginUserId(mLoginUserId);
        mChatContentView.setToUserId(mToUserId);
        // Uses the hooks; in single chat this passes false and a null room.
        mChatContentView.setCurGroup(isGroupChat(), roomId());
        mChatContentView.setMessageEventListener(this);
        mChatContentView.setData(mChatMessages);
        mEditText = findViewById(R.id.chat_edit);
        mVoiceTv = findViewById(R.id.chat_voice_tv);
        findViewById(R.id.chat_send_btn).setOnClickListener(v -> sendText());
        findViewById(R.id.chat_photo_tv).setOnClickListener(v -> checkTakePhoto());
        findViewById(R.id.chat_album_tv).setOnClickListener(v -> checkSelectPhoto());
        mVoiceTv.setOnClickListener(v -> checkSendAudio());
        findViewById(R.id.chat_location_tv).setOnClickListener(v -> checkLocation());
        findViewById(R.id.chat_audio_call_tv).setOnClickListener(v -> checkAudioCall());
        findViewById(R.id.chat_video_call_tv).setOnClickListener(v -> checkVideoCall());
        initRoomViews();
        // History is loaded before the listener is added, so new messages are appended after it.
        loadMessages();
        // Registered last and removed in onDestroy; from here on onNewMessage may run.
        ListenerManager.getInstance().addChatMessageListener(this);
    }

    /** Reads whom the screen talks to from the extras; false when nobody is named. */
    protected boolean initTarget() {
        // Lookup order: a Friend extra; else the "userId" extra looked up in FriendDao for this
        // login; else a bare Friend built from that id, with its name taken from "userName" or,
        // when that is absent, from "name".
        Intent intent = getIntent();
        mFriend = (Friend) intent.getSerializableExtra("friend");
        String userId = intent.getStringExtra("userId");
        if (mFriend == null && !TextUtils.isEmpty(userId)) {
            mFriend = FriendDao.getInstance().getFriend(mLoginUserId, userId);
            if (mFriend == null) {
                mFriend = new Friend();
                mFriend.setOwnerId(mLoginUserId);
                mFriend.setUserId(userId);
                mFriend.setNickName(intent.getStringExtra("userName") != null ? intent.getStringExtra("userName") : intent.getStringExtra("name"));
            }
        }
        // Without a Friend, or with an empty user id, onCreate finishes the screen.
        if (mFriend == null || TextUtils.isEmpty(mFriend.getUserId())) {
            return false;
        }
        mToUserId = mFriend.getUserId();
        // The title falls back from remark name to nickname to user id; with both names empty, a
        // user "u1" is titled "u1".
        mTitle = !TextUtils.isEmpty(mFriend.getRemarkName()) ? mFriend.getRemarkName()
                : TextUtils.isEmpty(mFriend.getNickName()) ? mToUserId : mFriend.getNickName();
        return true;
    }

    protected boolean isGroupChat() {
        // Hook for single chat; it steers the filter in onNewMessage, the long-press menu, the
        // collection parameters and the group flag of each new message.
        return false;
    }

    protected String roomId() {
        // Hook: there is no room in single chat.
        return null;
    }

    /**
     * Empty hook called after the views are wired, for any extra views a room screen needs.
     */
    protected void initRoomViews() {
    }

    private void loadMessages() {
        // Reads one page from the database; the list is reversed after loading, so the page's
        // order flips before display.
        List<ChatMessage> page = ChatMessageDao.getInstance().getSingleChatMessages(mLoginUserId, mToUserId, 0, PAGE_SIZE);
        mChatMessages.clear();
        if (page != null) {
            mChatMessages.addAll(page);
            Collections.reverse(mChatMessages);
        }
        // true is passed after the list grows or reloads, false after in-place edits, throughout
        // this class.
        mChatContentView.notifyDataSetInvalidated(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        if (mToUserId != null) {
            // Opening or returning to the screen marks this conversation read and resets the
            // unread count by broadcast.
            FriendDao.getInstance().markUserMessageRead(mLoginUserId, mToUserId);
            MsgBroadcast.broadcastMsgNumReset(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no message callback reaches a screen being torn down.
        ListenerManager.getInstance().removeChatMessageListener(this);
        // A recording that is still running is stopped and its recorder released.
        if (mRecorder != null) {
            stopRecorder();
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    // ---- messages ----

    @Override
    public boolean onNewMessage(String fromUserId, ChatMessage message, boolean isGroup) {
        // Finds the conversation the message belongs to: in single chat one's own sent message
        // belongs to its recipient, anything else to its sender. Example: logged in as A and
        // talking to B, a message from A to B resolves to B and is shown, while one from C
        // resolves to C and returns false here.
        String conversation = !isGroup && message.isMySend() ? message.getToUserId() : fromUserId;
        if (isGroup != isGroupChat() || mToUserId == null || !mToUserId.equals(conversation)) {
            return false;
        }
        // Matched by packetId, so a message already in the list is not added twice; of the
        // repeats, only a withdrawal changes the shown copy.
        ChatMessage shown = find(message.getPacketId());
        if (shown == null) {
            mChatMessages.add(message);
            mChatContentView.notifyDataSetInvalidated(true);
        } else if (message.getType() == ChatMessage.TYPE_BACK) {
            // withdrawn by its sender
            shown.setType(ChatMessage.TYPE_BACK);
            shown.setContent(message.getContent());
            mChatContentView.notifyDataSetInvalidated(false);
        }
        // read only while the screen is in front
        return mResumed;
    }

    @Override
    public void onMessageSendStateChange(int state, String messageId) {
        // An id that is not in the list is ignored.
        ChatMessage message = find(messageId);
        if (message != null) {
            message.setMessageState(state);
            mChatContentView.notifyDataSetInvalidated(false);
        }
    }

    private ChatMessage find(String packetId) {
        // A linear scan that returns the first match; a null id never matches.
        if (packetId == null) return null;
        for (ChatMessage m : mChatMessages) {
            if (packetId.equals(m.getPacketId())) return m;
        }
        return null;
    }

    /** A voice message plays when tapped. */
    @Override
    public void onMessageClick(ChatMessage message) {
        if (message.getType() != ChatMessage.TYPE_VOICE) return;
        // Plays the local file while it still exists, otherwise the message content, which for an
        // uploaded voice is its address.
        String source = !TextUtils.isEmpty(message.getFilePath()) && new File(message.getFilePath()).exists()
                ? message.getFilePath() : message.getContent();
        if (TextUtils.isEmpty(source)) return;
        try {
            // The previous player is released first, so a second tap cuts off the first voice.
            if (mPlayer != null) mPlayer.release();
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(source);
            // prepareAsync keeps loading off the UI thread; playback starts in the prepared
            // callback.
            mPlayer.setOnPreparedListener(MediaPlayer::start);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.log("play voice failed", e);
        }
    }

    /** A long press opens the message's menu at its bubble, above it when there is room. */
    @Override
    public void onMessageLongClick(View view, ChatMessage message) {
        // A message counts as one's own either by its mySend flag or by a sender id equal to the
        // login id.
        boolean mySend = message.isMySend() || mLoginUserId.equals(message.getFromUserId());
        int type = message.getType();
        // a room folder takes what moveToGroupFolder stores: a picture, video or file, or an event
        boolean upload = isGroupChat() && (type == ChatMessage.TYPE_IMAGE || type == ChatMessage.TYPE_VIDEO
                || type == ChatMessage.TYPE_FILE || type == ChatMessage.TYPE_ACTIVITY);
        // The role is read only in a room, and is 0 when no member row is found.
        RoomMember me = isGroupChat() ? RoomMemberDao.getInstance().getSingleRoomMember(roomId(), mLoginUserId) : null;
        mMenu = new NewChatTextClickPpWindow(this, item -> onMenuItem(item.getFunctionNumber(), message),
                message, mToUserId, mySend, isGroupChat(), false, me == null ? 0 : me.getRole(), upload);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int height = mMenu.getContentView().getMeasuredHeight();
        // The menu goes below the bubble when there is not enough room above it. Example: a bubble
        // top at 120 px with a menu height of 300 px places it below, at 120 plus the bubble
        // height; a top at 900 places it above, at 600.
        boolean below = at[1] < height;
        int middle = at[0] + view.getWidth() / 2;
        // The arrow's x is the bubble centre, counted from the right edge for one's own messages:
        // a screen width of 1080 and a centre of 900 give 180.
        mMenu.setLowerIvX(mySend ? getResources().getDisplayMetrics().widthPixels - middle : middle, !mySend, below);
        mMenu.showAtLocation(view, Gravity.TOP | Gravity.START, 0, below ? at[1] + view.getHeight() : at[1] - height);
    }

    private void onMenuItem(int item, ChatMessage message) {
        // The menu is closed before any action runs.
        mMenu.dismiss();
        switch (item) {
            case NewChatTextClickPpWindow.ITEM_CHAT_REPLAY:
                // The quote goes into the input with the cursor at its end; nothing is sent until
                // the user taps send.
                mEditText.setText(getString(R.string.chat_reply_quote, message.getFromUserName(), message.getContent()));
                mEditText.setSelection(mEditText.length());
                mEditText.requestFocus();
                break;
            case NewChatTextClickPpWindow.ITEM_CHAT_COPY:
                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, message.getContent()));
                ToastUtil.showToast(this, R.string.copy_success);
                break;
            case NewChatTextClickPpWindow.ITEM_CHAT_RELAY:
                forward(message);
                break;
            case NewChatTextClickPpWindow.ITEM_CHAT_BACK:
                withdraw(message);
                break;
            case NewChatTextClickPpWindow.ITEM_CHAT_DEL:
                // Removed from the database first, then from the shown list.
                ChatMessageDao.getInstance().deleteSingleChatMessage(mLoginUserId, mToUserId, message.getPacketId());
                mChatMessages.remove(message);
                mChatContentView.notifyDataSetInvalidated(false);
                break;
            case NewChatTextClickPpWindow.ITEM_CHAT_COLLECTION:
                GroupUtils.collectionAdd(this, message.getContent(), null, ChatContentView.collectionParam(
                        Collections.singletonList(message), false, isGroupChat(), mToUserId), null);
                break;
            case NewChatTextClickPpWindow.ITEM_CHAT_EXPRESSION:
                // into an album of the collection, as pictures are saved elsewhere
                MyCollectionActivity.message = message;
                MyCollectionActivity.isGroupChat = isGroupChat();
                MyCollectionActivity.mToUserId = mToUserId;
                MyCollectionActivity.start(this, true, ChatContentView.collectionParam(
                        Collections.singletonList(message), true, isGroupChat(), mToUserId));
                break;
            case NewChatTextClickPpWindow.ITEM_CHAT_CHANGE_TEXT:
                ToastUtil.showToast(this, R.string.tip_functional_development);
                break;
            case NewChatTextClickPpWindow.ITEM_CHAT_UPLOAD:
                // The second argument is true only for an event message.
                mChatContentView.moveToGroupFolder(Collections.singletonList(message), message.getType() == ChatMessage.TYPE_ACTIVITY);
                break;
        }
    }

    /** Pictures, videos and files are forwarded as such, the rest as a message of its own type. */
    private void forward(ChatMessage message) {
        int type = message.getType();
        InstantMessage forward = new InstantMessage();
        // Image, video and file each map to their own code; every other type gets 55.
        forward.setType(type == ChatMessage.TYPE_IMAGE ? 5 : type == ChatMessage.TYPE_VIDEO ? 4 : type == ChatMessage.TYPE_FILE ? 3 : 55);
        forward.setContent(message.getContent());
        // The content is copied into filePath too, since an uploaded file's content is its
        // address.
        forward.setFilePath(message.getContent());
        forward.setoFileName(message.getOther());
        forward.setFiileSize(message.getFileSize());
        forward.setObjectId(message.getObjectId());
        // Coordinates are copied only for a location message that has a latitude string.
        if (type == ChatMessage.TYPE_LOCATION && message.getLocation_x() != null) {
            forward.setLatitude(Double.parseDouble(message.getLocation_x()));
            forward.setLongitude(Double.parseDouble(message.getLocation_y()));
        }
        // The original ChatMessage type travels alongside the converted message.
        startActivity(new Intent(this, SelectForwadActivity.class).putExtra("instantMessage", forward).putExtra("msgType", type));
    }

    /** The message stays as a note; the other side marks its copy by the same packetId. */
    private void withdraw(ChatMessage message) {
        // Changed in memory and in the database before it is sent, so the note replaces the bubble
        // at once.
        message.setType(ChatMessage.TYPE_BACK);
        message.setContent(getString(R.string.chat_msg_you_withdrew));
        ChatMessageDao.getInstance().updateMessageBack(mLoginUserId, mToUserId, message.getPacketId(), message.getContent());
        mChatContentView.notifyDataSetInvalidated(false);
        sendToServer(message);
    }

    /**
     * Builds an outgoing message for this conversation in the sending state, which
     * onMessageSendStateChange later replaces.
     */
    protected ChatMessage newMessage(int type) {
        ChatMessage m = new ChatMessage();
        m.setType(type);
        m.setFromUserId(mLoginUserId);
        m.setFromUserName(mLoginNickName);
        m.setToUserId(mToUserId);
        // The packet id is a random UUID without dashes, 32 hex characters, and is what find and
        // withdrawals match on.
        m.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        m.setTimeSend(TimeUtils.sk_time_current_time());
        m.setMySend(true);
        m.setGroup(isGroupChat());
        m.setMessageState(ChatMessage.MESSAGE_SEND_ING);
        return m;
    }

    private void sendText() {
        // Trimmed first, so whitespace-only input sends nothing.
        String text = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The input is cleared before the message is built.
        mEditText.setText("");
        ChatMessage m = newMessage(ChatMessage.TYPE_TEXT);
        m.setContent(text);
        show(m);
        send(m);
    }

    protected void show(ChatMessage m) {
        // Only shows the message; storing and sending happen in send.
        mChatMessages.add(m);
        mChatContentView.notifyDataSetInvalidated(true);
    }

    /** Stores the message in this conversation and sends it. */
    protected void send(ChatMessage m) {
        // The order is: save the message, update the friend's last message, tell other screens to
        // refresh, then send.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, mToUserId, m);
        FriendDao.getInstance().updateLastChatMessage(mLoginUserId, mToUserId, m);
        MsgBroadcast.broadcastMsgUiUpdate(this);
        sendToServer(m);
    }

    /**
     * Hook used by both send and withdraw to deliver through coreManager to mToUserId.
     */
    protected void sendToServer(ChatMessage m) {
        coreManager.sendChatMessage(mToUserId, m);
    }

    /** An image or voice file: shown at once, uploaded, then sent with its address as content. */
    private void sendFile(int type, String path, int timeLen) {
        // The message starts with the local path and no content; timeLen is the voice length in
        // seconds, and 0 for images.
        ChatMessage m = newMessage(type);
        m.setFilePath(path);
        m.setTimeLen(timeLen);
        // File length in bytes, narrowed to int.
        m.setFileSize((int) new File(path).length());
        show(m);
        List<String> files = new ArrayList<>();
        files.add(path);
        new UploadTask(this, files, coreManager, new UploadTask.OnUploadListener() {
            @Override
            public void onSuccess(String result) {
                // Each task carries one file, so the first returned URL belongs to this file.
                List<UploadFileUrlBean> urls = JSON.parseArray(result, UploadFileUrlBean.class);
                m.setContent(urls.get(0).getoUrl());
                m.setUpload(true);
                // Only after a successful upload is the message stored and sent.
                send(m);
            }

            @Override
            public void onFail() {
                // On failure the message is stored as failed and never sent.
                m.setMessageState(ChatMessage.MESSAGE_SEND_FAILED);
                ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, mToUserId, m);
                mChatContentView.notifyDataSetInvalidated(false);
            }
        }).execute();
    }

    // ---- tools (through the permission dispatcher) ----

    protected void checkTakePhoto() {
        ChatActivityPermissionsDispatcher.takePhotoWithPermissionCheck(this);
    }

    protected void checkSelectPhoto() {
        ChatActivityPermissionsDispatcher.selectPhotoWithPermissionCheck(this);
    }

    protected void checkSendAudio() {
        ChatActivityPermissionsDispatcher.sendAudioWithPermissionCheck(this);
    }

    protected void checkLocation() {
        ChatActivityPermissionsDispatcher.locationWithPermissionCheck(this);
    }

    protected void checkAudioCall() {
        ChatActivityPermissionsDispatcher.audioCallWithPermissionCheck(this);
    }

    protected void checkVideoCall() {
        ChatActivityPermissionsDispatcher.videoCallWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Routed through a protected method, so a subclass can change the handling.
        dispatchPermissionsResult(requestCode, grantResults);
    }

    protected void dispatchPermissionsResult(int requestCode, int[] grantResults) {
        ChatActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void takePhoto() {
        // The target URI is kept so that onActivityResult knows where the camera wrote the
        // picture.
        mPhotoUri = CameraUtil.getOutputMediaFileUri(this, CameraUtil.MEDIA_TYPE_IMAGE);
        CameraUtil.captureImage(this, mPhotoUri, REQUEST_TAKE_PHOTO);
    }

    public void selectPhoto() {
        // Starts with an empty selection and allows up to 9 pictures.
        CameraUtil.pickImages(this, new ArrayList<>(), REQUEST_SELECT_PHOTO, 9);
    }

    /** First tap starts recording, the next one sends the voice message. */
    public void sendAudio() {
        if (mRecorder == null) {
            try {
                // The file goes in the cache directory, named by the current time so that each
                // recording gets a new file.
                mVoiceFile = new File(getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
                mRecorder = new MediaRecorder();
                // MediaRecorder needs this order: source, format, encoder, output, prepare, then
                // start.
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mRecorder.setOutputFile(mVoiceFile.getAbsolutePath());
                mRecorder.prepare();
                mRecorder.start();
                mRecordStart = System.currentTimeMillis();
                mVoiceTv.setText(R.string.msg_voice_stop);
            } catch (Exception e) {
                LogUtils.log("record failed", e);
                // stopRecorder resets the recorder to null, so the next tap starts over.
                stopRecorder();
                ToastUtil.showToast(this, R.string.msg_record_failed);
            }
            return;
        }
        // Whole seconds, truncated: 1999 ms gives 1 and 800 ms gives 0.
        int seconds = (int) ((System.currentTimeMillis() - mRecordStart) / 1000);
        // Recording stops before the length check, so a clip that is too short is also ended.
        stopRecorder();
        if (seconds < 1) {
            ToastUtil.showToast(this, R.string.msg_record_too_short);
            return;
        }
        sendFile(ChatMessage.TYPE_VOICE, mVoiceFile.getAbsolutePath(), seconds);
    }

    private void stopRecorder() {
        try {
            mRecorder.stop();
        } catch (RuntimeException ignored) {
            // stopped before any sound was taken
        }
        // Released and cleared in every case, which puts sendAudio back into its first-tap state.
        mRecorder.release();
        mRecorder = null;
        mVoiceTv.setText(R.string.msg_voice);
    }

    @SuppressLint("MissingPermission")
    public void location() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Takes the newest last-known fix among the enabled providers and asks for no fresh one.
        // Example: a GPS fix at time 100 and a network fix at time 200 choose the network fix.
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        if (best == null) {
            ToastUtil.showToast(this, R.string.msg_no_location);
            return;
        }
        ChatMessage m = newMessage(ChatMessage.TYPE_LOCATION);
        // Latitude goes into location_x and longitude into location_y, which is how forward reads
        // them.
        m.setLocation_x(String.valueOf(best.getLatitude()));
        m.setLocation_y(String.valueOf(best.getLongitude()));
        m.setContent(getString(R.string.msg_my_location));
        show(m);
        send(m);
    }

    public void audioCall() {
        AgoraActivity.start(this, mLoginUserId, mToUserId, 1);
    }

    public void videoCall() {
        AgoraActivity.start(this, mLoginUserId, mToUserId, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker leaves nothing to send.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The path of the URI made in takePhoto is sent as the image file.
        if (requestCode == REQUEST_TAKE_PHOTO && mPhotoUri != null) {
            sendFile(ChatMessage.TYPE_IMAGE, mPhotoUri.getPath(), 0);
        } else if (requestCode == REQUEST_SELECT_PHOTO && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null) {
                // Each picked picture becomes its own message and its own upload.
                for (String path : paths) {
                    sendFile(ChatMessage.TYPE_IMAGE, path, 0);
                }
            }
        }
    }

    // ---- permission denied ----

    public void showDeniedForCamera() {
        // Each pair of toasts reports one tool's permission as either denied or refused for good.
        ToastUtil.showToast(this, R.string.msg_denied_camera);
    }

    public void showNeverAskForCamera() {
        ToastUtil.showToast(this, R.string.msg_never_camera);
    }

    public void showDeniedForAblum() {
        ToastUtil.showToast(this, R.string.msg_denied_album);
    }

    public void showNeverAskForAblum() {
        ToastUtil.showToast(this, R.string.msg_never_album);
    }

    public void showDeniedForAudioCall() {
        ToastUtil.showToast(this, R.string.msg_denied_audio);
    }

    public void showNeverAskForAudioCall() {
        ToastUtil.showToast(this, R.string.msg_never_audio);
    }

    public void showDeniedForVideoCall() {
        ToastUtil.showToast(this, R.string.msg_denied_video);
    }

    public void showNeverAskForVideoCall() {
        ToastUtil.showToast(this, R.string.msg_never_video);
    }

    public void showDeniedForNearPerson() {
        ToastUtil.showToast(this, R.string.msg_denied_location);
    }

    public void showNeverAskForNearPerson() {
        ToastUtil.showToast(this, R.string.msg_never_location);
    }

    /**
     * true hides the input row and shows chat_watch_tv in its place; false does the reverse.
     */
    protected void hideInput(boolean hide) {
        findViewById(R.id.chat_input_ll).setVisibility(hide ? View.GONE : View.VISIBLE);
        findViewById(R.id.chat_watch_tv).setVisibility(hide ? View.VISIBLE : View.GONE);
    }
}
