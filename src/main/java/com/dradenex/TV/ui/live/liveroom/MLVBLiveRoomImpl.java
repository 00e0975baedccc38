/*
 * Keeps one shared instance per application context. It tracks the signed-in LoginInfo, the rooms
 * seen in earlier lists and the one room the user is currently in. Creating or entering a room
 * first calls the server's join endpoint with status 1 and only then starts the pusher or player;
 * if that start fails, status 0 is sent to undo the join. exitRoom stops all media before telling
 * the server status 0. Results reach callers through post(), on mHandler, which is the main looper
 * unless setListenerHandler replaces it; the sound, camera and beauty setters mostly do nothing
 * here.
 */
package com.dradenex.TV.ui.live.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.live.bean.LiveRoom;
import com.dradenex.TV.ui.live.liveroom.roomutil.commondef.AnchorInfo;
import com.dradenex.TV.ui.live.liveroom.roomutil.commondef.LoginInfo;
import com.dradenex.TV.ui.live.liveroom.roomutil.commondef.MLVBCommonDef;
import com.dradenex.TV.ui.live.liveroom.roomutil.commondef.RoomInfo;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

/**
 * The live room over the app server's live rooms (one room per anchor: list, create/update, join
 * with status 1 and leave with status 0) and the LiteAV pusher/player; the room chat is the
 * room's MUC. Co-anchoring and PK are not offered by the server and answer ERR_UNSUPPORTED.
 */
public class MLVBLiveRoomImpl extends MLVBLiveRoom {
    /**
     * Error codes handed to callbacks and to onError, all negative; ERR_PUSH also marks a playback
     * that failed to start.
     */
    public static final int ERR_NOT_LOGIN = -1;
    public static final int ERR_SERVER = -2;
    public static final int ERR_PUSH = -3;
    public static final int ERR_NOT_IN_ROOM = -4;
    public static final int ERR_UNSUPPORTED = -5;
    public static final int ERR_NET = -6;

    /**
     * Replaced whenever sharedInstance is called with a different application context.
     */
    private static MLVBLiveRoomImpl sInstance;

    private final Context mContext;
    private final CoreManager coreManager;
    /**
     * One pusher and one player serve the room itself; players for other anchors are kept in
     * mRemotePlayers.
     */
    private final TXLivePusher mPusher;
    private final TXLivePlayer mPlayer;
    /**
     * Created on its own and only handed out by getBeautyManager.
     */
    private final TXBeautyManager mBeautyManager = new TXBeautyManager();
    /**
     * Players started by startRemoteView, keyed by anchor userID; stopMedia stops all of them and
     * empties the map.
     */
    private final Map<String, TXLivePlayer> mRemotePlayers = new HashMap<>();
    // rooms of the last lists, by room id
    private final Map<String, LiveRoom> mRooms = new HashMap<>();
    /**
     * Values for setCustomInfo and getCustomInfo, held only in memory on this instance.
     */
    private final Map<String, Object> mCustomInfo = new HashMap<>();
    private IMLVBLiveRoomListener mListener;
    /**
     * Every callback and listener event is posted here; by default that is the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private LoginInfo mLoginInfo;
    // the room this user is in (as anchor or audience)
    private LiveRoom mRoom;

    private MLVBLiveRoomImpl(Context context) {
        // sharedInstance compares against this application context to decide whether to reuse the
        // instance.
        mContext = context.getApplicationContext();
        coreManager = CoreManager.getInstance(mContext);
        mPusher = new TXLivePusher(mContext);
        mPlayer = new TXLivePlayer(mContext);
    }

    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        // A different application context builds a fresh instance in place of the old one.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new MLVBLiveRoomImpl(context);
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            // Stops the pusher, the player and the remote players before the instance is dropped;
            // no leave request is sent here.
            sInstance.stopMedia();
            sInstance = null;
        }
    }

    @Override
    public void setListener(IMLVBLiveRoomListener listener) {
        mListener = listener;
    }

    @Override
    public void setListenerHandler(Handler handler) {
        // A null handler falls back to a new main-looper handler, so post() always has a target.
        mHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    @Override
    public void login(LoginInfo loginInfo, IMLVBLiveRoomListener.LoginCallback callback) {
        // Only userID is checked, and no server call is made: login just stores the info.
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.userID)) {
            post(() -> callback.onError(ERR_NOT_LOGIN, "userID is empty"));
            return;
        }
        mLoginInfo = loginInfo;
        post(callback::onSuccess);
    }

    @Override
    public void logout() {
        // Leaves the current room first with status 0; no callback reports the outcome.
        if (mRoom != null) {
            exitRoom(null);
        }
        mLoginInfo = null;
    }

    @Override
    public void setSelfProfile(String nickName, String avaterURL) {
        // Ignored before login; the nickname set here is what createRoom sends when it creates a
        // room.
        if (mLoginInfo != null) {
            mLoginInfo.userName = nickName;
            mLoginInfo.userAvatar = avaterURL;
        }
    }

    @Override
    public void getRoomList(int index, int cnt, IMLVBLiveRoomListener.GetRoomListCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", String.valueOf(index));
        params.put("pageSize", String.valueOf(cnt));
        params.put("status", "1");
        // The same query the room-list screen uses: status 1 asks for rooms that are live.
        HttpUtils.get().url(coreManager.getConfig().GET_LIVE_ROOM_LIST).params(params).build()
                .execute(new ListCallback<LiveRoom>(LiveRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<LiveRoom> result) {
                        // Null data counts as a server error, while an empty list succeeds with no
                        // rooms.
                        if (result.getResultCode() != 1 || result.getData() == null) {
                            post(() -> callback.onError(ERR_SERVER, result.getResultMsg()));
                            return;
                        }
                        ArrayList<RoomInfo> rooms = new ArrayList<>();
                        for (LiveRoom room : result.getData()) {
                            // Caching each room lets enterRoom find it later by id; a room seen
                            // again overwrites its older copy.
                            mRooms.put(room.getRoomId(), room);
                            rooms.add(toRoomInfo(room));
                        }
                        post(() -> callback.onSuccess(rooms));
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        post(() -> callback.onError(ERR_NET, e.getMessage()));
                    }
                });
    }

    /** A server room as RoomInfo (roomInfo holds the notice). */
    static RoomInfo toRoomInfo(LiveRoom room) {
        RoomInfo info = new RoomInfo();
        info.roomID = room.getRoomId();
        info.roomName = room.getName();
        info.roomCreator = room.getUserId();
        info.anchorName = room.getNickName();
        info.mixedPlayURL = room.getUrl();
        info.audienceCount = room.getNumbers();
        info.roomInfo = room.getNotice();
        return info;
    }

    /**
     * Opens the anchor's own room (the server keeps one per user, so roomID is not needed): it is
     * created, or renamed from roomInfo (a RoomInfo as JSON: roomName, roomInfo = the notice,
     * roomType), then set live and the pusher starts on its address.
     */
    @Override
    public void createRoom(String roomID, String roomInfo, IMLVBLiveRoomListener.CreateRoomCallback callback) {
        // Login is needed because the owner id and nickname come from mLoginInfo.
        if (mLoginInfo == null) {
            post(() -> callback.onError(ERR_NOT_LOGIN, "not logged in"));
            return;
        }
        // An empty roomInfo yields an empty object, and then name, notice and roomType are all
        // null.
        JSONObject info = TextUtils.isEmpty(roomInfo) ? new JSONObject() : JSON.parseObject(roomInfo);
        String name = info.getString("roomName");
        String notice = info.getString("roomInfo");
        String roomType = info.getString("roomType");
        // Step one fetches the user's existing room, if any, by owner id.
        Map<String, String> params = token();
        params.put("userId", mLoginInfo.userID);
        HttpUtils.get().url(coreManager.getConfig().LIVE_GET_LIVEROOM).params(params).build()
                .execute(new RoomCallback(callback::onError) {
                    @Override
                    void onRoom(LiveRoom room) {
                        // A locked room stops here: nothing is created or updated and the caller
                        // gets ERR_SERVER.
                        if (room != null && room.getCurrentState() == 1) {
                            // 1 为锁定
                            post(() -> callback.onError(ERR_SERVER, "room locked"));
                            return;
                        }
                        Map<String, String> p = token();
                        p.put("name", name);
                        p.put("notice", notice);
                        p.put("roomType", roomType);
                        // With no room yet, one is created along with a jid from
                        // coreManager.createMucRoom(name); otherwise the existing room's name,
                        // notice and type are updated.
                        if (room == null) {
                            p.put("userId", mLoginInfo.userID);
                            p.put("nickName", mLoginInfo.userName);
                            p.put("jid", coreManager.createMucRoom(name));
                            HttpUtils.get().url(coreManager.getConfig().CREATE_LIVE_ROOM).params(p).build()
                                    .execute(new RoomCallback(callback::onError) {
                                        @Override
                                        void onRoom(LiveRoom created) {
                                            // created is null when the reply holds no data; goLive
                                            // reports that as "no room".
                                            goLive(created, roomType, callback);
                                        }
                                    });
                        } else {
                            p.put("roomId", room.getRoomId());
                            room.setName(name);
                            room.setNotice(notice);
                            HttpUtils.get().url(coreManager.getConfig().LIVE_ROOM_UPDATE).params(p).build()
                                    .execute(new RoomCallback(callback::onError) {
                                        @Override
                                        void onRoom(LiveRoom ignored) {
                                            // The update reply's body is not used; the room
                                            // fetched in step one, already holding the new name
                                            // and notice, goes live.
                                            goLive(room, roomType, callback);
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Marks the room live on the server (status 1 with its type), then starts pushing to the
     * room's URL. If the pusher refuses, the caller gets ERR_PUSH, the room listener hears it too,
     * and a status 0 request undoes the join with its outcome ignored.
     */
    private void goLive(LiveRoom room, String roomType, IMLVBLiveRoomListener.CreateRoomCallback callback) {
        if (room == null) {
            post(() -> callback.onError(ERR_SERVER, "no room"));
            return;
        }
        // join runs this task straight from the HTTP reply, not through post, so startPusher runs
        // on whatever thread HttpUtils delivers that reply on.
        join(room, "1", roomType, () -> {
            if (mPusher.startPusher(room.getUrl()) != 0) {
                post(() -> callback.onError(ERR_PUSH, "push failed: " + room.getUrl()));
                notifyError(ERR_PUSH, "push failed");
                join(room, "0", null, () -> { }, (code, msg) -> { });
                return;
            }
            // mRoom is set only after pushing began, so sendRoomTextMsg and exitRoom see no room
            // until then.
            mRoom = room;
            post(() -> callback.onSuccess(room.getRoomId()));
        }, callback::onError);
    }

    @Override
    public void enterRoom(String roomID, TXCloudVideoView view, IMLVBLiveRoomListener.EnterRoomCallback callback) {
        // An id never returned by getRoomList fails at once, with no server call.
        LiveRoom room = mRooms.get(roomID);
        if (room == null) {
            post(() -> callback.onError(ERR_NOT_IN_ROOM, "room not in the list"));
            return;
        }
        // Audience join: status 1 with no room type, then RTMP playback of the room's address into
        // view.
        join(room, "1", null, () -> {
            mPlayer.setPlayerView(view);
            // A non-zero return from startPlay counts as failure, and status 0 is sent to undo the
            // join.
            if (mPlayer.startPlay(room.getUrl(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP) != 0) {
                post(() -> callback.onError(ERR_PUSH, "play failed: " + room.getUrl()));
                join(room, "0", null, () -> { }, (code, msg) -> { });
                return;
            }
            mRoom = room;
            post(callback::onSuccess);
        }, callback::onError);
    }

    @Override
    public void exitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback) {
        // mRoom is cleared and media stopped before the server call, so locally the user has left
        // even if the status 0 request fails.
        LiveRoom room = mRoom;
        mRoom = null;
        stopMedia();
        if (room == null) {
            // Outside a room the media is still stopped and the caller gets ERR_NOT_IN_ROOM;
            // callback may be null, as when logout calls this.
            if (callback != null) post(() -> callback.onError(ERR_NOT_IN_ROOM, "not in a room"));
            return;
        }
        // 状态 0（退出房间）
        join(room, "0", null, () -> {
            if (callback != null) post(callback::onSuccess);
        }, (code, msg) -> {
            if (callback != null) post(() -> callback.onError(code, msg));
        });
    }

    /**
     * Stops the pusher, the main player and every remote player, then forgets the remote players;
     * no server state is touched.
     */
    private void stopMedia() {
        mPusher.stopPusher();
        mPlayer.stopPlay(true);
        for (TXLivePlayer p : mRemotePlayers.values()) {
            p.stopPlay(true);
        }
        mRemotePlayers.clear();
    }

    /**
     * Sends the user's membership change to JOIN_LIVE_ROOM: status "1" to enter or go live, "0" to
     * leave, with roomType only when it is not null. Result code 1 runs onSuccess directly; any
     * other code or a network failure goes to onError through post, as ERR_SERVER or ERR_NET.
     */
    private void join(LiveRoom room, String status, String roomType, Runnable onSuccess, ErrorSink onError) {
        Map<String, String> params = token();
        params.put("roomId", room.getRoomId());
        // The user id comes from coreManager's signed-in user, not from mLoginInfo.
        params.put("userId", coreManager.getSelf().getUserId());
        params.put("status", status);
        if (roomType != null) {
            params.put("roomType", roomType);
        }
        HttpUtils.get().url(coreManager.getConfig().JOIN_LIVE_ROOM).params(params).build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (result.getResultCode() == 1) {
                            onSuccess.run();
                        } else {
                            post(() -> onError.onError(ERR_SERVER, result.getResultMsg()));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        post(() -> onError.onError(ERR_NET, e.getMessage()));
                    }
                });
    }

    @Override
    public void startLocalPreview(boolean isFrontCamera, TXCloudVideoView txCloudVideoView) {
        // Preview starts with the pusher's current camera; for the back camera it is switched once
        // right after.
        mPusher.startCameraPreview(txCloudVideoView);
        if (!isFrontCamera) {
            mPusher.switchCamera();
        }
    }

    @Override
    public void switchCamera() {
        mPusher.switchCamera();
    }

    @Override
    public void startScreenCapture() {
    }

    @Override
    public void stopScreenCapture() {
    }

    @Override
    public void stopLocalPreview() {
        mPusher.stopCameraPreview(true);
    }

    /**
     * Every co-anchor and PK request fails with ERR_UNSUPPORTED; the response methods return that
     * code and kickoutJoinAnchor does nothing.
     */
    @Override
    public void joinAnchor(IMLVBLiveRoomListener.JoinAnchorCallback callback) {
        post(() -> callback.onError(ERR_UNSUPPORTED, "joinAnchor unsupported"));
    }

    @Override
    public void requestJoinAnchor(String reason, IMLVBLiveRoomListener.RequestJoinAnchorCallback callback) {
        post(() -> callback.onError(ERR_UNSUPPORTED, "requestJoinAnchor unsupported"));
    }

    @Override
    public int responseJoinAnchor(String userID, boolean agree, String reason) {
        return ERR_UNSUPPORTED;
    }

    @Override
    public void quitJoinAnchor(IMLVBLiveRoomListener.QuitAnchorCallback callback) {
        post(() -> callback.onError(ERR_UNSUPPORTED, "quitJoinAnchor unsupported"));
    }

    @Override
    public void kickoutJoinAnchor(String userID) {
    }

    @Override
    public void requestRoomPK(String roomID, IMLVBLiveRoomListener.RequestRoomPKCallback callback) {
        post(() -> callback.onError(ERR_UNSUPPORTED, "requestRoomPK unsupported"));
    }

    @Override
    public void quitRoomPK(IMLVBLiveRoomListener.QuitRoomPKCallback callback) {
        post(() -> callback.onError(ERR_UNSUPPORTED, "quitRoomPK unsupported"));
    }

    @Override
    public int responseRoomPK(String requestUserID, boolean agree, String reason) {
        return ERR_UNSUPPORTED;
    }

    @Override
    public void startRemoteView(AnchorInfo anchor, TXCloudVideoView txCloudVideoView, IMLVBLiveRoomListener.PlayCallback callback) {
        // Each remote view gets its own player on the anchor's accelerateURL over RTMP; the player
        // is tracked only if playback starts.
        TXLivePlayer player = new TXLivePlayer(mContext);
        player.setPlayerView(txCloudVideoView);
        if (player.startPlay(anchor.accelerateURL, TXLivePlayer.PLAY_TYPE_LIVE_RTMP) != 0) {
            post(() -> callback.onError(ERR_PUSH, "play failed: " + anchor.accelerateURL));
            return;
        }
        // Keyed by userID so stopRemoteView can find it; stopMedia stops it along with the rest.
        mRemotePlayers.put(anchor.userID, player);
        post(callback::onBegin);
    }

    @Override
    public void stopRemoteView(AnchorInfo anchor) {
        // An anchor with no running player is ignored.
        TXLivePlayer player = mRemotePlayers.remove(anchor.userID);
        if (player != null) {
            player.stopPlay(true);
        }
    }

    @Override
    public void sendRoomTextMsg(String message, IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        // Success only means the message was handed to coreManager; no delivery reply is awaited.
        if (sendToRoomChat(message, null)) {
            post(callback::onSuccess);
        } else {
            post(() -> callback.onError(ERR_NOT_IN_ROOM, "not in a room"));
        }
    }

    @Override
    public void sendRoomCustomMsg(String cmd, String message, IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
        if (sendToRoomChat(message, cmd)) {
            post(callback::onSuccess);
        } else {
            post(() -> callback.onError(ERR_NOT_IN_ROOM, "not in a room"));
        }
    }

    /** A text message into the room's MUC (the custom command goes in objectId). */
    private boolean sendToRoomChat(String text, String cmd) {
        // Fails when not in a room or when the room has no chat jid.
        if (mRoom == null || TextUtils.isEmpty(mRoom.getJid())) {
            return false;
        }
        ChatMessage m = new ChatMessage();
        m.setType(ChatMessage.TYPE_TEXT);
        m.setContent(text);
        m.setObjectId(cmd);
        m.setFromUserId(coreManager.getSelf().getUserId());
        m.setFromUserName(coreManager.getSelf().getNickName());
        m.setToUserId(mRoom.getJid());
        // A random UUID without its dashes serves as the packet id: 32 hex characters.
        m.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        // Send time in whole seconds.
        m.setTimeSend(System.currentTimeMillis() / 1000);
        coreManager.sendMucChatMessage(mRoom.getJid(), m);
        return true;
    }

    @Override
    public void setCustomInfo(MLVBCommonDef.CustomFieldOp operationType, String key, Object data, IMLVBLiveRoomListener.SetCustomInfoCallback callback) {
        // SET stores data as given. Any other op reads the stored value and data as longs, with
        // non-numbers as 0, adding for INC and subtracting otherwise. Example: stored 5 with INC 3
        // gives 8, another op with 3 gives 2, and stored "x" with INC 3 gives 3.
        if (operationType == MLVBCommonDef.CustomFieldOp.SET) {
            mCustomInfo.put(key, data);
        } else {
            Object old = mCustomInfo.get(key);
            long base = old instanceof Number ? ((Number) old).longValue() : 0;
            long step = data instanceof Number ? ((Number) data).longValue() : 0;
            mCustomInfo.put(key, operationType == MLVBCommonDef.CustomFieldOp.INC ? base + step : base - step);
        }
        // Always reported as success.
        post(callback::onSuccess);
    }

    @Override
    public void getCustomInfo(IMLVBLiveRoomListener.GetCustomInfoCallback callback) {
        // The copy is taken now, so later setCustomInfo calls do not change what the callback
        // sees.
        Map<String, Object> copy = new HashMap<>(mCustomInfo);
        post(() -> callback.onGetCustomInfo(copy));
    }

    /** The server keeps only the audience count, so the list is empty. */
    @Override
    public void getAudienceList(IMLVBLiveRoomListener.GetAudienceListCallback callback) {
        post(() -> callback.onSuccess(new ArrayList<>()));
    }

    // ---- sound and picture effects: no audio or camera here ----

    @Override
    public boolean playBGM(String path) {
        return false;
    }

    @Override
    public void setBGMNofify(TXLivePusher.OnBGMNotify listener) {
    }

    @Override
    public boolean setBGMPosition(int progress) {
        return false;
    }

    @Override
    public void setBGMPitch(float pitch) {
    }

    @Override
    public int getBGMDuration(String path) {
        return 0;
    }

    @Override
    public void stopBGM() {
    }

    @Override
    public void pauseBGM() {
    }

    @Override
    public void resumeBGM() {
    }

    @Override
    public void setMicVolumeOnMixing(int volume) {
    }

    @Override
    public void setBGMVolume(int volume) {
    }

    @Override
    public TXBeautyManager getBeautyManager() {
        // The only effect method here that returns a working object; the others do nothing or
        // return false or 0.
        return mBeautyManager;
    }

    @Override
    public void setExposureCompensation(float value) {
    }

    @Override
    public boolean setZoom(int index) {
        return false;
    }

    @Override
    public boolean enableTorch(boolean enable) {
        return false;
    }

    @Override
    public boolean setBeautyStyle(int beautyStyle, int beautyLevel, int WhiteningLevel, int ruddyLevel) {
        return false;
    }

    @Override
    public void setChinLevel(int level) {
    }

    @Override
    public void setEyeScaleLevel(int level) {
    }

    @Override
    public void setFaceShortLevel(int level) {
    }

    @Override
    public void setFaceSlimLevel(int level) {
    }

    @Override
    public void setFaceVLevel(int level) {
    }

    @Override
    public void setFilter(Bitmap image) {
    }

    @Override
    public void setFilterConcentration(float distance) {
    }

    @Override
    public boolean setGreenScreenFile(String path) {
        return false;
    }

    @Override
    public void setMotionTmpl(String tmplName) {
    }

    @Override
    public void setNoseSlimLevel(int level) {
    }

    @Override
    public void setReverbType(int reverbType) {
    }

    @Override
    public void setVoiceChangerType(int voiceChangerType) {
    }

    @Override
    public void setWatermark(Bitmap image, float x, float y, float width) {
    }

    @Override
    public void muteLocalAudio(boolean mute) {
    }

    @Override
    public void muteRemoteAudio(String userID, boolean mute) {
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
    }

    @Override
    public void setCameraMuteImage(Bitmap bitmap) {
    }

    @Override
    public void setCameraMuteImage(int resId) {
    }

    /**
     * Every server request here starts from this map, which carries the signed-in user's access
     * token.
     */
    private Map<String, String> token() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        return params;
    }

    private void post(Runnable r) {
        // All callbacks and listener events reach callers through this one route.
        mHandler.post(r);
    }

    private void notifyError(int code, String msg) {
        // Read into a local so the posted task uses the listener set now, even if setListener
        // changes it before the task runs.
        IMLVBLiveRoomListener l = mListener;
        if (l != null) {
            post(() -> l.onError(code, msg));
        }
    }

    /**
     * Matches the onError shape of all the callback interfaces, so callback::onError can be passed
     * in directly.
     */
    private interface ErrorSink {
        void onError(int errCode, String errInfo);
    }

    /** A reply holding one live room (or none); failures go to the sink. */
    private abstract class RoomCallback extends BaseCallback<LiveRoom> {
        private final ErrorSink mSink;

        RoomCallback(ErrorSink sink) {
            super(LiveRoom.class);
            mSink = sink;
        }

        /**
         * Called for a successful reply; room is null when the server has no room, which
         * createRoom treats as "create one".
         */
        abstract void onRoom(LiveRoom room);

        @Override
        public void onResponse(ObjectResult<LiveRoom> result) {
            // Code 1 hands the data, which may be null, to onRoom directly; other codes and
            // network errors reach the sink through post.
            if (result.getResultCode() == 1) {
                onRoom(result.getData());
            } else {
                post(() -> mSink.onError(ERR_SERVER, result.getResultMsg()));
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            post(() -> mSink.onError(ERR_NET, e.getMessage()));
        }
    }
}
