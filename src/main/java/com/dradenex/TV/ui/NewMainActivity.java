/*
 * Hosts the app's main tab screen: onCreate attaches five fragments once, each tagged with its
 * radio button id, and changeFragment shows one and hides the others. For a logged-in user,
 * onCreate registers receivers and EventBus and starts auto-login. The auto-login success callback
 * starts the core service, picks a push client, calibrates time and syncs rooms, members, follow
 * lists and the profile with the server. Unread counters are static fields shared with other
 * screens, and the badge handlers set the message badge to the sum of four of them. Permission
 * results from onRequestPermissionsResult go both to PermissionUtil's callbacks and to
 * MainActivityPermissionsDispatcher.
 */
package com.dradenex.TV.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.fanjun.keeplive.utils.ChannelUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tencent.bugly.beta.Beta;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.bean.Contact;
import com.dradenex.TV.bean.Contacts;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.Invitor;
import com.dradenex.TV.bean.RoomMember;
import com.dradenex.TV.bean.UpdateGroupWarnNum;
import com.dradenex.TV.bean.UpdateNewFragmentNum;
import com.dradenex.TV.bean.UpdateUnreadNum;
import com.dradenex.TV.bean.UploadingFile;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.collection.Collectiion;
import com.dradenex.TV.bean.event.EvenDZH;
import com.dradenex.TV.bean.event.EventCreateGroupFriend;
import com.dradenex.TV.bean.event.EventPublishVideo;
import com.dradenex.TV.bean.event.EventSendVerifyMsg;
import com.dradenex.TV.bean.event.MessageContactEvent;
import com.dradenex.TV.bean.event.MessageEventBG;
import com.dradenex.TV.bean.event.MessageEventHongdian;
import com.dradenex.TV.bean.event.MessageLogin;
import com.dradenex.TV.bean.event.MessageSendChat;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.bean.message.MucRoomMember;
import com.dradenex.TV.broadcast.MsgBroadcast;
import com.dradenex.TV.broadcast.MucgroupUpdateUtil;
import com.dradenex.TV.broadcast.TimeChangeReceiver;
import com.dradenex.TV.broadcast.UpdateUnReadReceiver;
import com.dradenex.TV.broadcast.UserLogInOutReceiver;
import com.dradenex.TV.call.AudioOrVideoController;
import com.dradenex.TV.call.Jitsi_connecting_second;
import com.dradenex.TV.call.MessageEventCancelOrHangUp;
import com.dradenex.TV.call.MessageEventInitiateMeeting;
import com.dradenex.TV.call.MessageEventMainTab;
import com.dradenex.TV.call.talk.MessageKillLifeCircle;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.db.dao.ContactDao;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.db.dao.MyZanDao;
import com.dradenex.TV.db.dao.NewFriendDao;
import com.dradenex.TV.db.dao.OnCompleteListener2;
import com.dradenex.TV.db.dao.RoomMemberDao;
import com.dradenex.TV.db.dao.UploadingFileDao;
import com.dradenex.TV.db.dao.UserDao;
import com.dradenex.TV.db.dao.login.MachineDao;
import com.dradenex.TV.downloader.UpdateManger;
import com.dradenex.TV.fragment.BBSDetailActivity;
import com.dradenex.TV.fragment.FirstFragment;
import com.dradenex.TV.fragment.MeFragment;
import com.dradenex.TV.fragment.MessageFragment;
import com.dradenex.TV.fragment.NeedsDetailActivity;
import com.dradenex.TV.fragment.backtop.DoubleClick;
import com.dradenex.TV.fragment.backtop.OnDoubleClickListener;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.LoginHelper;
import com.dradenex.TV.helper.LoginSecureHelper;
import com.dradenex.TV.helper.PrivacySettingHelper;
import com.dradenex.TV.helper.map.MapHelper;
import com.dradenex.TV.sp.UserSp;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.groupchat.FaceToFaceGroup;
import com.dradenex.TV.ui.lock.DeviceLockActivity;
import com.dradenex.TV.ui.lock.DeviceLockHelper;
import com.dradenex.TV.ui.me.NearPersonActivity;
import com.dradenex.TV.ui.me.redpacket.fragment.AssociationFragment;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.ui.other.QRcodeActivity;
import com.dradenex.TV.ui.qrcode.NewScannerActivity02;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.ContactsUtil;
import com.dradenex.TV.util.DeviceInfoUtil;
import com.dradenex.TV.util.HttpUtil;
import com.dradenex.TV.util.JsonUtils;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.PermissionUtil;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UiUtils;
import com.dradenex.TV.util.permission.JumpPermissionManagement;
import com.dradenex.TV.video.YGAliPlayer;
import com.dradenex.TV.view.CreateFansGroupDialog;
import com.dradenex.TV.view.SelectionFrame;
import com.dradenex.TV.view.TipDialog;
import com.dradenex.TV.view.Tips2Dialog;
import com.dradenex.TV.xmpp.CoreService;
import com.dradenex.TV.xmpp.ListenerManager;
import com.dradenex.TV.xmpp.helloDemon.HuaweiClient;
import com.dradenex.TV.xmpp.helloDemon.MeizuPushMsgReceiver;
import com.dradenex.TV.xmpp.helloDemon.OppoPushMessageService;
import com.dradenex.TV.xmpp.helloDemon.VivoPushMessageReceiver;
import com.dradenex.TV.zx.bean.BaseEvent;
import com.dradenex.TV.zx.bean.EventCorw;
import com.dradenex.TV.zx.bean.GroupMoveInfo;
import com.dradenex.TV.zx.dialog.CrowdSettingDialog;
import com.dradenex.TV.zx.dialog.GroupeRceptionDialog;
import com.dradenex.TV.zx.fragment.ActiveListFragment;
import com.dradenex.TV.zx.fragment.OfficalGroupFragment;
import com.dradenex.TV.zx.util.EventMove;
import com.dradenex.TV.zx.util.FollowGroupDbDao;
import com.dradenex.TV.zx.util.FollowGroupMemeber;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionUtils;

/**
 * Implements PermissionUtil's callbacks, so results of requests made through PermissionUtil come
 * back to onPermissionsGranted and onPermissionsDenied in this class.
 */
public class NewMainActivity extends BaseActivity implements PermissionUtil.OnRequestPermissionsResultCallbacks {

    /**
     * Passed to MiPushClient.registerPush in selectPush, and only in its last branch, which runs
     * when none of the ROM checks match and shouldInit confirms the main process.
     */
    public final static String APP_ID = "YOUR_MIPUSH_APP_ID";
    public final static String APP_KEY = "YOUR_MIPUSH_APP_KEY";

    /**
     * gotoScanner checks the camera set; gotoNearPerson and gotoFaceToFaceGroup check the location
     * set, and both location entries are always requested together.
     */
    private static final String[] PERMISSION_TAKEPHOTO = {Manifest.permission.CAMERA};
    private static final String[] PERMISSION_NEARPERSON = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Request codes for ActivityCompat.requestPermissions. The two location flows ask for the same
     * permissions but use different codes, so the result handling can tell which follow-up screen
     * was wanted.
     */
    private static final int REQUEST_FACETOFACEGROUP = 21;
    private static final int REQUEST_NEARPERSON = 22;
    private static final int REQUEST_TAKEPHOTO = 23;

    private Tips2Dialog mTipDialog;

    private RadioGroup mRadioGroup;
    private RadioButton mRbTab1;
    private RadioButton mRbTab2;
    private RadioButton mRbTab4;
    private RadioButton mRbTab6;

    private RadioButton mRbTab7;
    private ImageView mIconImage;
    private TextView mTvMessageNum;
    private TextView mTvNewFriendNum;
    private Context context;

    /**
     * Compared at the top of changeFragment to skip a repeat switch. removeNeedUserFragment sets
     * it to -1, which no view id equals, so the next switch always runs.
     */
    private int mLastFragmentId;
    private User loginUser;
    private MeFragment meFragment;
    /**
     * Created during construction, so it is bound to the thread that builds the activity, which is
     * the main thread. joinRoom uses it for the delayed chat launch and updateRoom passes it to
     * FriendDao.addRooms.
     */
    Handler mHandler = new Handler();
    private AssociationFragment groupWatchFragment;
    private UpdateUnReadReceiver mUpdateUnReadReceiver = null;
    private UserLogInOutReceiver mUserLogInOutReceiver = null;//退出通知广播
    private TimeChangeReceiver timeChangeReceiver = null;
    private My_BroadcastReceiver my_broadcastReceiver;
    CrowdSettingDialog crowdSettingDialog;
    private CreateFansGroupDialog mCreateFansGroupDialog;
    private ActivityManager mActivityManager;
    /**
     * Set by conflict(). The next MessageEventBG with flag set reads it once, clears it and
     * returns before any reconnect attempt.
     */
    private boolean isConflict;
    /**
     * Tab most recently switched to. Both the radio listener and the MessageEventMainTab handler
     * compare against it, so selecting the current tab again does nothing.
     */
    private int mCurrtTabId;
    private boolean isCreate;
    /**
     * Recounted in login and msg_num_reset, changed by msg_num_update and set from
     * MessageEventHongdian. Within this class the badge text is written only from the static
     * counters below, not from these two fields.
     */
    private int numMessage = 0, numCircle = 0;
    private String mUserId;
    private ActiveListFragment activeListFragment;
    private OfficalGroupFragment groupFragment;
    /**
     * Static so that other screens can read and reset them. The MessageKillLifeCircle handler sets
     * all four to zero. The badge handlers reread newFriendNum from the SPUtils key NewFriendsNum
     * each time rather than keeping their own copy.
     */
    public static int newFriendNum;
    public static int groupNum;
    public static int groupWarnNum;
    public static int unReadNum;
    /**
     * When onNewIntent finds this true, it removes every fragment and runs initView again.
     * onNewIntent clears it after every delivery, whatever its value was.
     */
    public static boolean isInitView;
    private FirstFragment firstFragment;
    String[] permissions_2 = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_SETTINGS,
    };
    /**
     * Refilled on each checkPermission call and holds only the permissions that are not yet
     * granted.
     */
    List<String> mPermissions = new ArrayList<>();

    public NewMainActivity() {
        // Runs in the constructor, so the flag is set before BaseActivity.onCreate. The auto-login
        // success callback in initDatas later calls loginRequired.
        noLoginRequired();
    }

    /*收到事件后清空未读数并关闭当前任务栈中的页面*/
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageKillLifeCircle kill) {
        // Resets all four shared counters and the cached group list before finishAffinity closes
        // this activity and the activities below it in the task that share its affinity. A later
        // instance therefore starts with zero badges.
        unReadNum = 0;
        newFriendNum = 0;
        groupNum = 0;
        groupWarnNum = 0;
        SPUtils.getInstance().put("my_group_list", "");
        this.finishAffinity();
    }

    //打开新的Activity
    public static void start(Context context) {
        // Starts the tab screen without an index extra. If an existing instance receives the
        // intent through onNewIntent, getIntExtra returns -1 and the current tab stays.
        Intent intent = new Intent(context, NewMainActivity.class);
        context.startActivity(intent);
    }
    //打开新的Activity
    public static void start(Context context, int index) {
        // When this intent reaches onNewIntent, the index selects a tab: 0 is rb_tab_1, 1 is
        // rb_tab_2, 2 is rb_tab_7, 3 is rb_tab_6 and 4 is rb_tab_4. Any other value leaves the
        // selection unchanged.
        Intent intent = new Intent(context, NewMainActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /*初始化操作*/
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragment setup, initView and initBroadcast run for every start. Everything under the
        // loginUser check runs only when coreManager returns a user.
        super.onCreate(savedInstanceState);
        YGAliPlayer.Companion.get().initPlayer(this,"");
        setContentView(R.layout.activity_main);
        context = this;
        // May be null. Each login-dependent step below sits inside the null check on it, and the
        // tab listener in initView also branches on it.
        loginUser = coreManager.getSelf();
        meFragment = new MeFragment();
        firstFragment = new FirstFragment();
        groupFragment = new OfficalGroupFragment();
        groupWatchFragment = new AssociationFragment();
        activeListFragment = ActiveListFragment.newInstance("", true, false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment is added only when no fragment with that tag exists yet. This avoids stacking
        // a second copy in main_content when the FragmentManager has already restored one, and
        // changeFragment looks fragments up by the same tag strings.
        if (getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_tab_1)) == null) {
            transaction.add(R.id.main_content, firstFragment, String.valueOf(R.id.rb_tab_1));
        }
        if (getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_tab_4)) == null) {
            transaction.add(R.id.main_content, meFragment, String.valueOf(R.id.rb_tab_4));
        }
        if (getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_tab_2)) == null) {
            transaction.add(R.id.main_content, groupWatchFragment, String.valueOf(R.id.rb_tab_2));
        }
        if (getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_tab_7)) == null) {
            transaction.add(R.id.main_content, groupFragment, String.valueOf(R.id.rb_tab_7));
        }
        if (getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_tab_6)) == null) {
            transaction.add(R.id.main_content, activeListFragment, String.valueOf(R.id.rb_tab_6));
        }
        // The commit runs synchronously, so the tagged fragments exist before initView calls
        // changeFragment. The AllowingStateLoss form avoids an exception if the state has already
        // been saved.
        transaction.commitNowAllowingStateLoss();
        initView();
        initBroadcast();

        setSwipeBackEnable(false);
        if (loginUser != null) {
            // Created only for a logged-in user, which is why onDestroy checks it for null before
            // unregistering it.
            mUserLogInOutReceiver = new UserLogInOutReceiver(this);
            /*这里是在注册当前屏幕的广播接收者*/
            ContextCompat.registerReceiver(this, mUserLogInOutReceiver, LoginHelper.getLogInOutActionFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
            checkNotifyStatus();
            PrivacySettingHelper.getPrivacySettings(this).getIsKeepalive();
            // mUserId is set here, before initDatas and login read or set it again.
            mUserId = coreManager.getSelf().getUserId();
            initDatas();
            AudioOrVideoController.init(mContext, coreManager);
            //将上一次没上传完的文件对应的消息更新状态
            AsyncUtils.doAsync(this, context -> {
                // Runs on a background thread. For each leftover upload record, it sets the state
                // of the matching message to 2 in the conversation with that record's toUserId.
                // The loop runs from the last record to the first, and each update is independent
                // of the others.
                List<UploadingFile> uploadingFiles = UploadingFileDao.getInstance().getAllUploadingFiles(coreManager.getSelf().getUserId());
                for (int i = uploadingFiles.size() - 1; i >= 0; i--) {
                    ChatMessageDao.getInstance().updateMessageState(coreManager.getSelf().getUserId(), uploadingFiles.get(i).getToUserId(),
                            uploadingFiles.get(i).getMsgId(), 2);
                }
            });
            // 检查新版本
            Beta.checkUpgrade(false, true);
            // The update check reads the download URL and the version from the server config held
            // by coreManager, with mode 0.
            UpdateManger.checkUpdate(this, coreManager.getConfig().androidAppUrl, coreManager.getConfig().androidVersion, 0);
            // Posted once setup is done, for any subscriber waiting on a login.
            EventBus.getDefault().post(new MessageLogin());
            showDeviceLock();
            initMap();
            hasBackgroundStartPermissionInMIUI(this);
        }

        //申请摄像头权限
        if (Build.VERSION.SDK_INT > 22 && !ChannelUtils.isHuaWeiChannel()) {
            // On API 23 and above, and only when ChannelUtils.isHuaWeiChannel is false, asks for
            // camera and audio together with request code 1 if the camera is not granted.
            // RECORD_AUDIO is requested only when CAMERA is missing.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 1);
            }
        }
        // Placed outside the login check, so the room list request runs on every create.
        updateRoom();
    }

    /**
     * Sends one ROOM_GET request for each room that FriendDao stores for the current user. The
     * requests complete in no fixed order, and update saves each response on its own.
     */
    private void saveMemberDownLoad() {
        List<Friend> allGroupId = FriendDao.getInstance().getAllRooms(coreManager.getSelf().getUserId());
        for (int i = 0; i < allGroupId.size(); i++) {
            loadMembers(allGroupId.get(i).getRoomId());
        }
    }

    /**
     * Requests the room with pageSize 10. A result code of 1 with data goes to update, any other
     * result shows the server message as a toast, and network errors are ignored.
     */
    private void loadMembers(String roomId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", roomId);
        params.put("pageSize", String.valueOf(10));
        HttpUtils.get().url(coreManager.getConfig().ROOM_GET)
                .params(params)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {

                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            MucRoom room = result.getData();
                            update(room);
                        } else {
                            ToastUtils.showShort(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }


    /**
     * Converts the room's member list, plus the separate room.getMember() entry, into RoomMember
     * rows, saves them on a background thread and returns the list before the save finishes. The
     * card name is the remark name when one is set and the nickname otherwise; for example,
     * nickname A with remark B gives card B, and with an empty remark gives A.
     */
    private List<RoomMember> update(final MucRoom room) {
        List<RoomMember> items = new ArrayList<>();
        for (int i = 0; i < room.getMembers().size(); i++) {
            RoomMember item = new RoomMember();
            item.setRoomId(room.getId());
            item.setUserId(room.getMembers().get(i).getUserId());
            item.setUserName(room.getMembers().get(i).getNickName());
            if (!TextUtils.isEmpty(room.getMembers().get(i).getFromRoomId())) {
                item.setFromRoomId(room.getMembers().get(i).getFromRoomId());
            }
            if (!TextUtils.isEmpty(room.getMembers().get(i).getFromRoomName())) {
                item.setFromRoomName(room.getMembers().get(i).getFromRoomName());
            }
            if (TextUtils.isEmpty(room.getMembers().get(i).getRemarkName())) {
                item.setCardName(room.getMembers().get(i).getNickName());
            } else {
                item.setCardName(room.getMembers().get(i).getRemarkName());
            }
            item.setRole(room.getMembers().get(i).getRole());
            item.setCreateTime(room.getMembers().get(i).getCreateTime());
            items.add(item);
        }
        // The self entry is added after the list. Whether a user id that also appears in
        // getMembers() replaces the earlier row is up to saveSingleRoomMember.
        MucRoomMember self = room.getMember();
        if (self != null) {
            RoomMember item = new RoomMember();
            item.setRoomId(room.getId());
            item.setUserId(self.getUserId());
            item.setUserName(self.getNickName());
            if (TextUtils.isEmpty(self.getRemarkName())) {
                item.setCardName(self.getNickName());
            } else {
                item.setCardName(self.getRemarkName());
            }
            item.setRole(self.getRole());
            item.setCreateTime(self.getCreateTime());
            items.add(item);
        }

        AsyncUtils.doAsync(this, context -> {
            for (int i = 0; i < items.size(); i++) {
                // A member that has a from-room id or a from-room name is not saved as itself. A
                // row is saved instead whose room id, user id and from-room id all take the
                // from-room id and whose user name is the from-room name.
                if (items.get(i).getFromRoomId() != null || items.get(i).getFromRoomName() != null) {
                    RoomMember item =new RoomMember();
                    item.setRoomId(items.get(i).getFromRoomId());
                    item.setFromRoomId(items.get(i).getFromRoomId());
                    item.setUserName(items.get(i).getFromRoomName());
                    item.setUserId(items.get(i).getFromRoomId());
                    RoomMemberDao.getInstance().saveSingleRoomMember(room.getId(),item);
                } else {
                    RoomMemberDao.getInstance().saveSingleRoomMember(room.getId(),items.get(i));
                }
            }
        });
        return items;
    }

    /**
     * For each stored room, requests FOLLOWLIST and writes every returned entry through
     * FollowGroupDbDao.createFollowGroup on a new thread per response. A null or empty list writes
     * nothing. Each failed request shows its own network-error toast, so three failing rooms give
     * three toasts.
     */
    public void saveDataDownLoad() {
        List<Friend> allGroupId = FriendDao.getInstance().getAllRooms(mUserId);
        for (int i = 0; i < allGroupId.size(); i++) {
            HashMap<String, String> params = new HashMap<>();
            params.put("access_token", coreManager.getSelfStatus().accessToken);
            params.put("roomId", allGroupId.get(i).getRoomId());
            HttpUtils.get().url(coreManager.getConfig().FOLLOWLIST)
                    .params(params)
                    .build()
                    .execute(new ListCallback<FollowGroupMemeber>(FollowGroupMemeber.class) {
                        @Override
                        public void onResponse(ArrayResult<FollowGroupMemeber> result) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (result.getData() != null && result.getData().size() > 0) {
                                        for (int i = 0; i < result.getData().size(); i++) {
                                            FollowGroupDbDao.getInstance().createFollowGroup(result.getData().get(i));
                                        }
                                    }
                                }
                            }).start();
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showErrorNet(mContext);
                        }
                    });
        }
    }

    /**
     * Reads the AppOpsManager field OP_BACKGROUND_START_ACTIVITY and calls checkOpNoThrow through
     * reflection for this process's uid and package name. Returns true only when the mode equals
     * MODE_ALLOWED. If the field or method is missing, or any reflective call throws, the stack
     * trace is printed and the method returns false.
     */
    public static boolean hasBackgroundStartPermissionInMIUI(Context context){
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Field field = AppOpsManager.class.getField("OP_BACKGROUND_START_ACTIVITY");
            field.setAccessible(true);
            int value = (int) field.get(ops);
            Method method = ops.getClass().getMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});
            return ((int) method.invoke(ops, value, android.os.Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED);
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows the group reception dialog with the text carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EventMove eventMove) {

        showGroupMesageDialog(eventMove.getContent());
    }

    /**
     * Handles an intent delivered to an already running instance. It can rebuild the fragments
     * first, then switches tab according to the index extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.log(TAG, "onNewIntent1");
        if (isInitView) {
            LogUtils.log(TAG, "onNewIntent2");
            setStatusBarColor();
            FragmentManager fm = getSupportFragmentManager();
            List<Fragment> fragments = fm.getFragments();
            // Each fragment is removed in its own synchronous transaction. When initView then
            // calls changeFragment, no tag is found, so the field instances are added again under
            // their tags.
            for (Fragment fragment : fragments) {
                fm.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
            initView();
        }
        isInitView = false;
        // -1 is the default when the extra is absent and matches no case, just like any value
        // outside 0 to 4.
        int id = intent.getIntExtra("index", -1);
        switch (id) {
            case 0:
                changeFragment(R.id.rb_tab_1);
                break;
            case 1:
                changeFragment(R.id.rb_tab_2);
                break;
            case 2:
                changeFragment(R.id.rb_tab_7);
                break;
            case 3:
                changeFragment(R.id.rb_tab_6);
                break;
            case 4:
                changeFragment(R.id.rb_tab_4);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 回到前台时刷新红点
        MsgBroadcast.broadcastMsgUiUpdate(mContext);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes this activity and returns true, so the key event is not passed to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's setup: disconnects the core connection, unregisters the receivers from
        // initBroadcast and onCreate, and leaves EventBus. Glide's memory cache is cleared on the
        // calling thread before the disk cache work starts.
        super.onDestroy();
        LogUtils.log("NewMainActivity -> onDestroy()");
        coreManager.disconnect();
        unregisterReceiver(mUpdateUnReadReceiver);
        if (mUserLogInOutReceiver != null) {
            unregisterReceiver(mUserLogInOutReceiver);
        }
        if (mTipDialog != null) {
            mTipDialog.dismiss();
        }
        unregisterReceiver(my_broadcastReceiver);
        unregisterReceiver(timeChangeReceiver);
        EventBus.getDefault().unregister(this);
        Glide.get(this).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(getApplicationContext()).clearDiskCache();
            }
        }).start();//清理磁盘缓存 需要在子线程中执行
        UpdateManger.dismissDialogs();
    }

    /**
     * Finds the tab views, shows rb_tab_1, and installs the tab listener and the double-tap
     * handler. onCreate calls it, and onNewIntent calls it again after removing the fragments.
     */
    private void initView() {
        setTransparentTitleBar();
        mRadioGroup = (RadioGroup) findViewById(R.id.main_rg);
        mRbTab1 = (RadioButton) findViewById(R.id.rb_tab_1);
        mRbTab2 = (RadioButton) findViewById(R.id.rb_tab_2);
        mRbTab4 = (RadioButton) findViewById(R.id.rb_tab_4);
        mRbTab6 = (RadioButton) findViewById(R.id.rb_tab_6);
        mRbTab7 = (RadioButton) findViewById(R.id.rb_tab_7);
        mIconImage = (ImageView) findViewById(R.id.icon_image_view);
        mTvMessageNum = (TextView) findViewById(R.id.main_tab_one_tv);
        mTvNewFriendNum = (TextView) findViewById(R.id.main_tab_two_tv);
        // On the first call the group listener is attached only afterwards, so checking rb_tab_1
        // here does not call changeFragment a second time.
        changeFragment(R.id.rb_tab_1);
        mCurrtTabId = R.id.rb_tab_1;
        mRbTab1.setSelected(true);
        mRbTab1.toggle();

        if (loginUser != null) {
            // The unread count of the friend row with id 10001 seeds the new-contacts badge. If
            // that row does not exist, the badge keeps its state from the layout.
            Friend friend = FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), "10001");
            if (friend != null) {
                updateNewFriendMsgNum(friend.getUnReadNum());
            }
        }
        // For a logged-in user, a positive id that differs from the current tab switches
        // fragments. rb_tab_1 also posts a count refresh, and rb_tab_4 runs MeFragment.initEvent
        // again. clearCheck sends -1, which the test for a positive id ignores. Without a user
        // only rb_tab_2 opens; picking any other tab checks the previous tab's button again, which
        // reverts the choice.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            hideInput();

            if (loginUser != null) {
                if (checkedId > 0 && mCurrtTabId != checkedId) {
                    mCurrtTabId = checkedId;
                    changeFragment(checkedId);
                    if (checkedId == R.id.rb_tab_1) {
                        updateNumData();
                    }
                    if (checkedId == R.id.rb_tab_4) {
                        if (meFragment != null) {
                            meFragment.initEvent();
                        }
                    }
                }
            } else {
                if (checkedId != R.id.rb_tab_2) {
                    ((RadioButton) findViewById(mCurrtTabId)).toggle();
                } else {
                    mCurrtTabId = checkedId;
                    changeFragment(checkedId);
                }
            }
        });

        isCreate = false;
        // A double tap on the first tab does nothing while the badge text is empty or "0".
        // Otherwise, if the fragment tagged rb_tab_1 is a MessageFragment, it calls
        // slideToMessage; the instanceof check skips any other fragment type stored under that
        // tag.
        DoubleClick.registerDoubleClickListener(mRbTab1, new OnDoubleClickListener() {
            @Override
            public void OnDoubleClick(View v) {
                String countStr = mTvMessageNum.getText().toString();
                if ("".equals(countStr) || countStr == null || "0".equals(countStr)) {
                    return;
                }
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_tab_1));
                if (fragment != null && fragment instanceof MessageFragment) {
                    MessageFragment messageFragment = (MessageFragment) fragment;
                    messageFragment.slideToMessage();
                }
            }

            @Override
            public void OnSingleClick(View v) {

            }
        });
    }

    /**
     * Shows the dialog with the fixed group-reception title and the given content.
     */
    private void showGroupMesageDialog(String content) {
        GroupeRceptionDialog groupeRceptionDialog = new GroupeRceptionDialog(this, true, null);
        groupeRceptionDialog.setSomething("群接收提醒", content, "", "", new GroupeRceptionDialog.OnSelectionFrameClickListener() {

            @Override
            public void seeClick(GroupMoveInfo eventCollection) {
            }

            @Override
            public void cancelClick(GroupMoveInfo collection) {
            }

            @Override
            public void confirmClick(GroupMoveInfo collection) {
            }

            @Override
            public void confirmClicks(GroupMoveInfo collection, int index) {
            }

        });
        groupeRceptionDialog.show();
    }

    private void initBroadcast() {
        EventBus.getDefault().register(this);

        //刷新未读数角标通知广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dradenex.TV.intent.action.msg_num_update");
        intentFilter.addAction("com.dradenex.TV.intent.action.msg_num_update_new_friend");
        intentFilter.addAction("com.dradenex.TV.action.msg_num_reset");
        mUpdateUnReadReceiver = new UpdateUnReadReceiver(this);
        ContextCompat.registerReceiver(this, mUpdateUnReadReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dradenex.TVupdate_room");
        filter.addAction("com.dradenex.TVsync_clean_chat_history");
        filter.addAction("com.dradenex.TVsync_self_data");
        filter.addAction("com.dradenex.TVCollectionRefresh");
        filter.addAction("com.dradenex.TVSEND_MULTI_NOTIFY");
        filter.addAction("finish_connect_exception");
        my_broadcastReceiver = new My_BroadcastReceiver();
        ContextCompat.registerReceiver(this, my_broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter timeChangeFilter = new IntentFilter();
        timeChangeFilter.addAction("android.intent.action.TIME_SET");
        timeChangeFilter.addAction("android.intent.action.DATE_CHANGED");
        timeChangeFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        timeChangeReceiver = new TimeChangeReceiver(this);
        registerReceiver(timeChangeReceiver, timeChangeFilter);
    }

    /**
     * Runs prepareUser first when the stored user fails validation, then starts autoLogin. The
     * failure callback only prints the error, whatever its type. The statements after the
     * autoLogin call are in neither callback, so they do not wait for it.
     */
    private void initDatas() {
        LogUtils.log("NewMainActivity onCreate() initDatas()：");
        User self = coreManager.getSelf();
        if (!LoginHelper.isUserValidation(self)) {
            LoginHelper.prepareUser(this, coreManager);
        }

        LoginSecureHelper.autoLogin(this, coreManager, e -> {
            e.printStackTrace();
            if (e instanceof LoginSecureHelper.LoginTokenOvertimeException) {
                return;
            }
            return;
        }, () -> {
            // The success chain runs in order: loginRequired undoes the constructor's setting,
            // initCore runs, then collections, balance, push setup, time check, login (which
            // starts CoreService), the profile refresh, the storage permission request and the
            // follow-list and member syncs.
            loginRequired();
            initCore();
            CoreManager.initLocalCollectionEmoji();
            CoreManager.updateMyBalance();
            initOther();
            checkTime();
            login();
            updateSelfData();
            if (!PermissionUtil.checkSelfPermissions(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                PermissionUtil.requestPermissions(this, 999,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            saveDataDownLoad();
            saveMemberDownLoad();
            // getInviteInfo runs only while the stored who_invite_me value is empty. Once a
            // request succeeds, later logins skip it.
            String userId = UserSp.getInstance(this).getValue("who_invite_me", "");
            LogUtils.log("邀请人信息：" + userId);

            if (TextUtils.isEmpty(userId)) {
                getInviteInfo();
            }
        });
        // self was read from coreManager when the method started, so mUserId and checkSystemFriend
        // use that user, whatever autoLogin does later.
        mUserId = self.getUserId();
        FriendDao.getInstance().checkSystemFriend(mUserId);
        updateNumData();
    }

    //显示设备锁界面（应用锁）
    private void showDeviceLock() {
        // Called from onCreate and again from each MessageEventBG with flag set, so a locked
        // device shows DeviceLockActivity on both paths.
        if (DeviceLockHelper.isLocked()) {
            DeviceLockActivity.start(this);
        } else {
            LogUtils.log("DeviceLock", "没开启设备锁，不弹出设备锁");
        }
    }

    /**
     * A cluster area of exactly "CN" selects the BAIDU map type. Any other value, or none stored,
     * selects GOOGLE.
     */
    private void initMap() {
        String area = PreferenceUtils.getString(this, "cluster_area");
        if (TextUtils.equals(area, "CN")) {
            MapHelper.setMapType(MapHelper.MapType.BAIDU);
        } else {
            MapHelper.setMapType(MapHelper.MapType.GOOGLE);
        }
    }


    /**
     * Looks the fragment up by its tab-id tag and falls back to the field instance for the five
     * known ids. It adds the fragment if needed, then hides all five and shows the target in one
     * synchronous commit. It then sends sync_self_data, which My_BroadcastReceiver turns into an
     * updateSelfData request, so every tab switch refreshes the profile.
     */
    private void changeFragment(int checkedId) {
        if (mLastFragmentId == checkedId) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(checkedId));
        if (currentFragment == null) {
            switch (checkedId) {
                case R.id.rb_tab_1:
                    currentFragment = firstFragment;
                    break;
                case R.id.rb_tab_6:
                    currentFragment = activeListFragment;
                    break;
                case R.id.rb_tab_2:
                    currentFragment = groupWatchFragment;
                    break;
                case R.id.rb_tab_7:
                    currentFragment = groupFragment;
                    break;
                case R.id.rb_tab_4:
                    currentFragment = meFragment;
                    sendBroadcast(new Intent("com.dradenex.TVsync_self_data_notify"));
                    break;
                default:
                    break;
            }
        }
        if (!currentFragment.isAdded()) {
            ft.add(R.id.main_content, currentFragment, String.valueOf(checkedId));
        }
        // The target is hidden along with the others and then shown in the same transaction.
        // Because its show comes last, it is the only one left visible.
        ft.hide(meFragment).hide(firstFragment).hide(activeListFragment).hide(groupWatchFragment).hide(groupFragment).show(currentFragment);
		ft.commitNowAllowingStateLoss();
        sendBroadcast(new Intent("com.dradenex.TVsync_self_data"));
    }

    /**
     * Reads app_launch_count, which this class never writes. On launch 1 it builds a prompt from a
     * notification notice (when notifications are off) and an auto-launch notice (when isOppoRom
     * is true), and shows it only if the text is non-empty. On launch 2, devices where isMiuiRom
     * or isMeizuRom is true are asked about lock-screen display. Any other count shows nothing.
     */
    private void checkNotifyStatus() {
        int appLaunchCount = PreferenceUtils.getInt(this, "app_launch_count", 0);
        LogUtils.log("zq", "启动app的次数:" + appLaunchCount);


        if (appLaunchCount == 1) {
            String msg = "";
            // For example, with notifications on and isOppoRom false, msg stays empty and no
            // dialog appears.
            if (!AppUtils.isNotificationEnabled(this)) {
                msg = getString(R.string.title_notification) + "\n" + getString(R.string.content_notification);
            }
            if (DeviceInfoUtil.isOppoRom()) {
                msg += getString(R.string.open_auto_launcher);
            }
            if (!TextUtils.isEmpty(msg)) {
                SelectionFrame mSF = new SelectionFrame(this);
                mSF.setSomething(null, msg, new SelectionFrame.OnSelectionFrameClickListener() {

                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void confirmClick() {
                        PermissionUtil.startApplicationDetailsSettings(NewMainActivity.this, 1);
                    }
                });
                mSF.show();
            }

        } else if (appLaunchCount == 2) {
            // The confirm button on this dialog, like the one on the launch-1 dialog, opens the
            // application details settings with request code 1.
            if (DeviceInfoUtil.isMiuiRom()
                    || DeviceInfoUtil.isMeizuRom()) {
                SelectionFrame mSF = new SelectionFrame(this);
                mSF.setSomething(getString(R.string.open_screen_lock_show), getString(R.string.open_screen_lock_show_for_audio), new SelectionFrame.OnSelectionFrameClickListener() {

                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void confirmClick() {
                        PermissionUtil.startApplicationDetailsSettings(NewMainActivity.this, 1);
                    }
                });
                mSF.show();
            }

        }

    }

    /**
     * Chooses the push client on a background thread and reports any failure through Reporter.
     * When enableGoogleFcm is set and Google Play services are available, the vendor push is
     * initialised only if HttpUtil.testGoogle fails. In every other case selectPush runs.
     */
    private void initOther() {
        LogUtils.log(TAG, "initOther() called");
        AsyncUtils.doAsync(this,
                e -> {
                    Reporter.post("初始化推送失败", e);
                },
                context -> {
                    if (coreManager.getConfig().enableGoogleFcm && googleAvailable()) {
                        if (!HttpUtil.testGoogle()) {
                            selectPush();
                        }
                    } else {
                        selectPush();
                    }
                });
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. Every other status counts as unavailable,
     * including missing, outdated or disabled services.
     */
    private boolean googleAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int isAvailable = googleApiAvailability.isGooglePlayServicesAvailable(this);
        return isAvailable == ConnectionResult.SUCCESS;
    }

    /**
     * Checks the ROMs in a fixed order and initialises the client for the first match only. Called
     * on initOther's background thread.
     */
    private void selectPush() {
        if (DeviceInfoUtil.isEmuiRom()) {
            LogUtils.log(TAG, "初始化推送: 华为推送，");
            new HuaweiClient(this).clientConnect();
        } else if (DeviceInfoUtil.isMeizuRom()) {
            LogUtils.log(TAG, "初始化推送: 魅族推送，");
            MeizuPushMsgReceiver.init(this);
        } else if (DeviceInfoUtil.isOppoRom()) {
            LogUtils.log(TAG, "初始化推送: OPPO推送，");
            OppoPushMessageService.init(this);
        } else if (DeviceInfoUtil.isVivoRom()) {
            LogUtils.log(TAG, "初始化推送: VIVO推送，");
            VivoPushMessageReceiver.init(this);
        } else {
            LogUtils.log(TAG, "初始化推送: 小米推送，");
            if (shouldInit()) {
                MiPushClient.registerPush(this, APP_ID, APP_KEY);
            }
        }
    }

    /**
     * Passes the server's current time from the result to TimeUtils.responseTime. A failure is
     * only logged.
     */
    public void checkTime() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().GET_CURRENT_TIME)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        TimeUtils.responseTime(result.getCurrentTime());
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.log("校准时间失败", e);
                    }
                });
    }

    /**
     * clearCheck unchecks every tab, and the listener ignores the -1 it receives. Setting -1 here
     * means the next changeFragment call is never skipped as a repeat.
     */
    public void removeNeedUserFragment() {
        mRadioGroup.clearCheck();
        mLastFragmentId = -1;
        isCreate = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        Log.d("TAGTAG", "onBackPressed()");
    }


    /**
     * Starts CoreService with the user's id, password and nickname. An exception while starting it
     * is only printed, and the unread totals are recounted regardless.
     */
    public void login() {
        LogUtils.log(TAG, "login() called");
        User self = coreManager.getSelf();
        try {
            startService(CoreService.getIntent(this,
                    self.getUserId(), self.getPassword(), self.getNickName()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        mUserId = self.getUserId();

        // numMessage takes the total unread count from FriendDao, and numCircle takes the size
        // reported by MyZanDao.
        numMessage = FriendDao.getInstance().getMsgUnReadNumTotal(mUserId);
        numCircle = MyZanDao.getInstance().getZanSize(coreManager.getSelf().getUserId());
        updateNumData();
    }

    /**
     * Logs out through coreManager, clears the tab selection and finishes the activity.
     */
    public void loginOut() {
        LogUtils.log(TAG, "loginOut() called");
        coreManager.logout();
        removeNeedUserFragment();
        int userStatus = MyApplication.getInstance().mUserStatus;
        finish();
    }

    /**
     * Marks the conflict so that the next foreground event skips reconnecting, logs out and sets
     * mUserStatus to 4. It then moves this task to the front with MOVE_TASK_WITH_HOME and
     * finishes.
     */
    public void conflict() {
        LogUtils.log(TAG, "conflict() called");
        isConflict = true;
        coreManager.logout();
        removeNeedUserFragment();
        MyApplication.getInstance().mUserStatus = 4;
        if (mActivityManager == null) {
            mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        }
        mActivityManager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
        finish();
    }

    /**
     * Clears the tab selection and opens UserCheckedActivity without finishing this activity.
     */
    public void need_update() {
        LogUtils.log(TAG, "need_update() called");
        removeNeedUserFragment();
        UserCheckedActivity.start(this);
    }

    /**
     * Clears the tab selection and sets mUserStatus to 3, but leaves the activity open.
     */
    public void login_give_up() {
        LogUtils.log(TAG, "login_give_up() called");
        removeNeedUserFragment();
        MyApplication.getInstance().mUserStatus = 3;
    }

    /**
     * isGroup selects the send path: sendChatMessage for a single chat and sendMucChatMessage for
     * a group. toUserId is the target in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageSendChat messageSendChat) {
        if (!messageSendChat.isGroup) {
            coreManager.sendChatMessage(messageSendChat.toUserId, messageSendChat.chat);
        } else {
            coreManager.sendMucChatMessage(messageSendChat.toUserId, messageSendChat.chat);
        }
    }

    /**
     * Uses the same guard as the radio listener, then stops JCVideoPlayer playback. mCurrtTabId is
     * updated before mRadioGroup.check, so when check fires the listener, it sees the same id and
     * does nothing more.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventMainTab mainTab) {
        int checkedId = mainTab.getType();
        hideInput();
        if (checkedId > 0 && mCurrtTabId != checkedId) {
            mCurrtTabId = checkedId;
            changeFragment(checkedId);
            if (checkedId == R.id.rb_tab_1) {
                updateNumData();
            }
            JCVideoPlayer.releaseAllVideos();
            mRadioGroup.check(checkedId);
        }
    }

    /**
     * The value is only stored; nothing in this class redraws a badge from it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventHongdian messageEventHongdian) {
        numCircle = messageEventHongdian.number;
    }

    /**
     * The event's message field is a user id. If any contacts match it, updateContactUI adds them
     * to the new-contacts badge and the stored id list.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageContactEvent messageContactEvent) {
        String toUserId = messageContactEvent.message;
        List<Contact> list = ContactDao.getInstance().getContactsByToUserId(coreManager.getSelf().getUserId(), toUserId);
        if (list != null && list.size() > 0) {
            updateContactUI(list);
        }
    }

    /**
     * Builds a call-record message from this user. Listeners hear about it only if the local save
     * succeeds, but the message is sent to the other party either way, and the UI refresh
     * broadcast follows.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventCancelOrHangUp messageEventCancelOrHangUp) {
        String formUserId = coreManager.getSelf().getUserId();
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(messageEventCancelOrHangUp.type);
        chatMessage.setFromUserId(formUserId);
        chatMessage.setFromUserName(coreManager.getSelf().getNickName());
        chatMessage.setToUserId(messageEventCancelOrHangUp.toUserId);
        chatMessage.setContent(messageEventCancelOrHangUp.content);
        chatMessage.setTimeLen(messageEventCancelOrHangUp.callTimeLen);
        chatMessage.setMySend(true);
        // The packet id is a random UUID with its hyphens removed, for example
        // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        if (ChatMessageDao.getInstance().saveNewSingleChatMessage(formUserId, (messageEventCancelOrHangUp.toUserId), chatMessage)) {
            // 更新会话列表并通知聊天界面更新数据
            ListenerManager.getInstance().notifyNewMesssage(formUserId, messageEventCancelOrHangUp.toUserId, chatMessage, false);
        }
        coreManager.sendChatMessage(messageEventCancelOrHangUp.toUserId, chatMessage);

        MsgBroadcast.broadcastMsgUiUpdate(mContext);
    }

    /**
     * First opens the call screen with this user as both the inviter and the room, then sends one
     * invite to each id in the list. These invites are sent but not saved to the local chat
     * database.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventInitiateMeeting messageEventInitiateMeeting) {
        String formUserId = coreManager.getSelf().getUserId();
        String fromUserName = coreManager.getSelf().getNickName();
        //发送邀请方
        Jitsi_connecting_second.start(this, formUserId, formUserId, messageEventInitiateMeeting.type);
        //发送透传内容
        for (int i = 0; i < messageEventInitiateMeeting.list.size(); i++) {
            ChatMessage chatMessage = new ChatMessage();
            int type;
            String content;
            // Meeting type 3 gives message type 120 with the voice text, 4 gives 115 with the
            // video text, and any other type gives 130 with the talk text. For example, type 5
            // sends 130.
            if (messageEventInitiateMeeting.type == 3) {
                type = 120;
                content = getString(R.string.tip_invite_voice_meeting);
            } else if (messageEventInitiateMeeting.type == 4) {
                type = 115;
                content = getString(R.string.tip_invite_video_meeting);
            } else {
                type = 130;
                content = getString(R.string.tip_invite_talk_meeting);
            }
            chatMessage.setType(type);

            chatMessage.setFromUserId(formUserId);
            chatMessage.setFromUserName(fromUserName);
            chatMessage.setToUserId(messageEventInitiateMeeting.list.get(i));
            chatMessage.setContent(content);
            // objectId carries the inviter's user id, the same id passed as the room to
            // Jitsi_connecting_second above.
            chatMessage.setObjectId(formUserId);
            chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
            chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
            coreManager.sendChatMessage(messageEventInitiateMeeting.list.get(i), chatMessage);//发出去

        }
    }

    /**
     * Sends a message of type 916 to the group's creator. The JSON built from the sender id,
     * sender name, group jid, "1" and the reason goes in objectId.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EventSendVerifyMsg eventSendVerifyMsg) {
        String formUserId = coreManager.getSelf().getUserId();
        String fromUserName = coreManager.getSelf().getNickName();
        // 需要验证
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(916);
        chatMessage.setFromUserId(formUserId);
        chatMessage.setFromUserName(fromUserName);
        chatMessage.setToUserId(eventSendVerifyMsg.getCreateUserId());
        String content = JsonUtils.initJsonContent(formUserId,
                fromUserName,
                eventSendVerifyMsg.getGroupJid(),
                "1",
                eventSendVerifyMsg.getReason());
        chatMessage.setObjectId(content);
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        // When not logged in, the message is dropped; nothing here saves or queues it.
        if (coreManager.isLogin()) {
            coreManager.sendChatMessage(eventSendVerifyMsg.getCreateUserId(), chatMessage);
        }
    }

    /**
     * An inner class, so it can call the activity's methods directly. A null or empty action is
     * ignored, and each of the six registered actions maps to one branch.
     */
    private class My_BroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.dradenex.TVupdate_room")) {
                updateRoom();
            } else if (action.equals("finish_connect_exception")) {
                coreManager.autoReconnect(NewMainActivity.this);
            } else if (action.equals("com.dradenex.TVsync_clean_chat_history")) {
                // Clears the history with userId in three places: a server request, a reset of the
                // friend row and deletion of the local message table. It then tells open chat
                // screens with chat_history_empty. The server request is asynchronous, so the
                // local deletion does not wait for it.
                String userId = intent.getStringExtra("userId");
                emptyServerMessage(userId);
                FriendDao.getInstance().resetFriendMessage(coreManager.getSelf().getUserId(), userId);
                ChatMessageDao.getInstance().deleteMessageTable(coreManager.getSelf().getUserId(), userId);
                sendBroadcast(new Intent("com.dradenex.TVchat_history_empty"));
                MsgBroadcast.broadcastMsgUiUpdate(NewMainActivity.this.mContext);
            } else if (action.equals("com.dradenex.TVsync_self_data")) {
                updateSelfData();

            } else if (action.equals("com.dradenex.TVCollectionRefresh")) {
                notifyCollectionList();

            } else if (action.equals("com.dradenex.TVSEND_MULTI_NOTIFY")) {
                // Unchecking rb_tab_4 and then checking rb_tab_1 moves the group's selection to
                // the first tab, which runs the tab listener.
                mRbTab4.setChecked(false);
                mRbTab1.setChecked(true);

            }
        }
    }

    /**
     * With flag set, shows the device lock, cancels all of this app's notifications and repairs
     * the connection unless a conflict is pending. Without it, resets the machine status and calls
     * appBackstage(false).
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventBG messageEventBG) {
        if (messageEventBG.flag) {
            showDeviceLock();
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
            if (isConflict) {
                isConflict = false;
                LogUtils.log("zq", "在其他设备登录了，不登录");
                return;
            }
            // A missing service is handled first: relogin when the service is not ready, and
            // autoReconnect only when the service is ready but the connection is not logged in.
            if (!coreManager.isServiceReady()) {
                LogUtils.log("zq", "CoreService为空，重新绑定");
                coreManager.relogin();
            } else if (!coreManager.isLogin()) {
                LogUtils.log("zq", "XMPP未验证，重新登录");
                coreManager.autoReconnect(this);
            }
        } else {
            MachineDao.getInstance().resetMachineStatus();
            MyApplication.getInstance().appBackstage(false);
        }
    }

    /**
     * Saves the group's permission flags, writes a room Friend row whose content is the creator's
     * nickname plus the group-chat text, and joins the room's chat. joinRoom posts this event
     * before it opens the chat screen.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EventCreateGroupFriend friend) {
        String formUserId = coreManager.getSelf().getUserId();
        String fromUserName = coreManager.getSelf().getNickName();
        MucRoom mGroup = friend.getMucRoom();
        MyApplication.getInstance().saveGroupPartStatus(mGroup.getJid(), mGroup.getShowRead(), mGroup.getAllowSendCard(), mGroup.getAllowConference(),
                mGroup.getAllowSpeakCourse(), mGroup.getTalkTime());

        // 添加好友信息，展示在会话列表中
        Friend friend1 = new Friend();

        friend1.setOwnerId(formUserId);
        friend1.setUserId(mGroup.getJid());
        friend1.setNickName(mGroup.getName());
        friend1.setDescribe(mGroup.getDesc());
        friend1.setRoomId(mGroup.getId());
        // groupId is copied only when it is non-empty; otherwise the new Friend keeps its default.
        if (!TextUtils.isEmpty(mGroup.getGroupId()))
            friend1.setGroupId(mGroup.getGroupId());
        friend1.setRoomCreateUserId(mGroup.getUserId());
        friend1.setChatRecordTimeOut(mGroup.getChatRecordTimeOut());
        String content = fromUserName + " " + getString(R.string.Message_Object_Group_Chat);
        friend1.setContent(content);
        friend1.setTimeSend(TimeUtils.sk_time_current_time());
        // roomFlag 1 and status 2 are the values this row is saved with for a room entry in
        // FriendDao.
        friend1.setRoomFlag(1);
        friend1.setStatus(2);
        FriendDao.getInstance().createOrUpdateFriend(friend1);

        // The join happens after the Friend row is written, so the room already has a conversation
        // row when its messages arrive.
        coreManager.joinMucChat(mGroup.getJid(), 0L);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EventPublishVideo eventGroupId) {
        LogUtils.log("收到消息");
    }

    /**
     * Waits 800 ms before the count refresh, on a Handler bound to the main thread, because
     * MainThread subscribers run there.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EvenDZH evenDZH) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateNumData();
            }
        }, 800);

    }

    /**
     * Only posts BaseEvent(1). Any badge recount happens in that event's subscribers, not here.
     */
    public void updateNumData() {
        EventBus.getDefault().post(new BaseEvent(1));
    }

    /**
     * The badge shows unReadNum + newFriendNum + groupNum + groupWarnNum. For example, 3 unread, 1
     * new friend, 0 group and 2 warnings show 6.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(UpdateUnreadNum num) {
        unReadNum = num.unreadNum;
        newFriendNum = SPUtils.getInstance().getInt("NewFriendsNum", 0);
        UiUtils.updateNum(mTvMessageNum, unReadNum + newFriendNum + groupNum + groupWarnNum);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(UpdateNewFragmentNum num) {
        newFriendNum = SPUtils.getInstance().getInt("NewFriendsNum", 0);
        UiUtils.updateNum(mTvMessageNum, unReadNum + newFriendNum + groupNum + groupWarnNum);

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(UpdateGroupWarnNum num) {
        groupWarnNum = num.groupWarnNum;
        newFriendNum = SPUtils.getInstance().getInt("NewFriendsNum", 0);
        UiUtils.updateNum(mTvMessageNum, unReadNum + newFriendNum + groupNum + groupWarnNum);

    }

    /**
     * Subscribes to a raw ArrayList of rooms. groupNum is set to zero on a new thread, and the
     * badge is redrawn on the main looper only when the list is non-empty. A null or empty list
     * still zeroes groupNum but leaves the badge text as it was.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(ArrayList<MucRoom> create) {

        new Thread() {
            @Override
            public void run() {
                super.run();
                // The zero is written from the background thread, and the posted runnable reads it
                // when it runs on the main thread.
                groupNum = 0;
                if (create != null && create.size() > 0) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            UiUtils.updateNum(mTvMessageNum, unReadNum + newFriendNum + groupNum + groupWarnNum);
                        }
                    });
                }
            }
        }.start();

    }

    /**
     * Adds the stored per-user new_contacts_number to num; for example num 2 and stored 3 shows 5.
     * A sum of 0 clears and hides the badge. Nothing happens before initView has found the view.
     */
    public void updateNewFriendMsgNum(int num) {
        if (null != mTvNewFriendNum) {
            int newContactsNum = num + PreferenceUtils.getInt(this, "new_contacts_number" + coreManager.getSelf().getUserId(), 0);
            if (newContactsNum == 0) {
                mTvNewFriendNum.setText("");
                mTvNewFriendNum.setVisibility(View.INVISIBLE);
            } else {
                mTvNewFriendNum.setText(newContactsNum + "");
                mTvNewFriendNum.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On every resume, handles any pending key_html_data link once and refreshes the profile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startByHtmlData();
        updateSelfData();
    }

    /**
     * 判断当前进程是否为主进程，只在主进程中初始化推送
     *
     * @return
     */
    private boolean shouldInit() {
        // Returns true only when a running process has this pid and a process name equal to the
        // package name. A secondary process of the app, which has a different name, gets false, so
        // push registration is limited to the main process.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    //隐藏软件盘
    public void hideInput() {
        // 隐藏软件盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token. While the window is detached the token is null and
        // nothing is hidden.
        IBinder iBinder = getWindow().getDecorView().getWindowToken();
        if (imm != null && imm.isActive() && iBinder != null) {
            imm.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Adds the number of contacts to new_contacts_number<userId>, redraws the badge with the
     * unread count of friend 10001, and puts the new ids in front of the JSON list stored under
     * new_contacts_ids<userId>. For example, a stored 2 plus 3 contacts stores 5, and new ids
     * [c,d] with stored [a] become [c,d,a]. Ids already in the list are added again.
     */
    private void updateContactUI(List<Contact> contacts) {
        String loginUserId = coreManager.getSelf().getUserId();
        String newContacts = "new_contacts_number" + loginUserId;
        int newNum = PreferenceUtils.getInt(this, newContacts, 0);
        newNum = contacts.size() + newNum;
        PreferenceUtils.putInt(this, "new_contacts_number" + loginUserId, newNum);
        updateNewFriendMsgNum(FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), "10001").getUnReadNum());
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            ids.add(contacts.get(i).getToUserId());
        }
        // When parsing gives null or an empty list, only the new ids are stored.
        List<String> tempNewContacts = JSON.parseArray(PreferenceUtils.getString(this, "new_contacts_ids" + loginUserId), String.class);
        if (tempNewContacts != null && tempNewContacts.size() > 0) {
            ids.addAll(tempNewContacts);
        }
        PreferenceUtils.putString(this, "new_contacts_ids" + loginUserId, JSON.toJSONString(ids));
    }

    /**
     * Asks the server to empty the messages with toUserId, with type 0. Both callbacks are empty,
     * so the caller learns nothing about the outcome.
     */
    private void emptyServerMessage(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("type", String.valueOf(0));
        params.put("toUserId", userId);
        HttpUtils.get().url(coreManager.getConfig().EMPTY_SERVER_MESSAGE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(ObjectResult<Void> result) {

                    }

                });

    }

    /**
     * 获取邀请人信息并保存到本地
     */
    private void getInviteInfo() {
        // The only parameter is the access token, so the server works out the inviter from the
        // current session.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().GET_INVITE_INFO)
                .params(params)
                .build()
                .execute(new BaseCallback<Invitor>(Invitor.class) {
                    @Override
                    public void onResponse(ObjectResult<Invitor> result) {
                        String who_invite_me = null;
                        if (result.getData() != null) {
                            who_invite_me = result.getData().getParentMobile();
                        }
                        // The value is stored only for result code 1 with a non-empty
                        // parentMobile. Otherwise the key stays empty and initDatas asks again
                        // after the next successful auto-login.
                        if (result.getResultCode() == 1 && !TextUtils.isEmpty(who_invite_me)) {
                            UserSp.getInstance(NewMainActivity.this).setValue("who_invite_me", who_invite_me);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();

                    }
                });
    }

    /**
     * 更新用户个人数据
     */
    private void updateSelfData() {
        // Called from initDatas, onResume and the sync_self_data broadcast, and so after every tab
        // switch. On success the user is written to UserDao and the avatar refreshed every time.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().USER_GET_URL)
                .params(params)
                .build()
                .execute(new BaseCallback<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            User user = result.getData();
                            // Only when updateByUser reports a change does coreManager get the new
                            // user and sync_self_data_notify go out. An unchanged profile sends no
                            // broadcast.
                            boolean isChanged = UserDao.getInstance().updateByUser(user);
                            AvatarHelper.getInstance().updateAvatar(user.getUserId());
                            if (isChanged) {
                                coreManager.setSelf(user);
                                NewMainActivity.this.sendBroadcast(new Intent("com.dradenex.TVsync_self_data_notify"));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }


    /**
     * Replaces the shared MyApplication.mCollection with the server list, then tells chat face
     * panels to refresh.
     */
    public void notifyCollectionList() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        HttpUtils.get().url(coreManager.getConfig().Collection_LIST)

                .params(params)
                .build()
                .execute(new ListCallback<Collectiion>(Collectiion.class) {
                    @Override
                    public void onResponse(ArrayResult<Collectiion> result) {
                        if (Result.checkSuccess(NewMainActivity.this.mContext, result)) {
                            MyApplication.mCollection = result.getData();

                            // An extra entry of type 7 is inserted at index 0. For example, 4
                            // items from the server become 5, with this entry first.
                            Collectiion collectionPlus = new Collectiion();
                            collectionPlus.setType(7);
                            MyApplication.mCollection.add(0, collectionPlus);

                            NewMainActivity.this.sendBroadcast(new Intent("com.dradenex.TVCollectionRefresh_ChatFace"));

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(MyApplication.getContext());
                    }
                });
    }

    /**
     * 处理从网页等外部传入的数据，打开对应的详情页
     */
    private void startByHtmlData() {
        // Reads a pending URI. Authority bbs opens the BBS detail screen and authority resource
        // opens the needs detail screen, each with the id query parameter, which is null when
        // absent. For example, a link with authority bbs and id=42 opens BBS detail 42.
        String intentData = PreferenceUtils.getString(this, "key_html_data", "");
        if (TextUtils.isEmpty(intentData)) {
            return;
        }
        Uri uri = Uri.parse(intentData);
        String authority = uri.getAuthority();
        if (TextUtils.equals(authority, "bbs")) {
            String id = uri.getQueryParameter("id");
            BBSDetailActivity.startBBSDetailActivity(this, id);
        } else if (TextUtils.equals(authority, "resource")) {
            String id = uri.getQueryParameter("id");
            NeedsDetailActivity.startNeedDetailActivity(this, id);
        }
        // The key is cleared for every non-empty value, including authorities that open nothing,
        // so each link is handled at most once.
        PreferenceUtils.putString(this, "key_html_data", "");
    }

    /**
     * Builds the user's QR bitmap at nine sixteenths of the screen width.
     */
    public static void requestQrCodeScan(Activity context) {
        int deviceWidth = ScreenUtil.getScreenWidth(MyApplication.getContext());
        // Division comes first in integer arithmetic: a width of 1080 gives 1080 / 16 = 67, then
        // 67 * 9 = 603, whereas 1080 * 9 / 16 would give 607.
        QRcodeActivity.getSelfQrCodeBitmap(deviceWidth / 16 * 9, CoreManager.requireSelf(context).getUserId(),
                CoreManager.requireSelf(context).getNickName());
    }

    /**
     * Runs takePhoto at once when the camera is granted. Otherwise it asks with REQUEST_TAKEPHOTO,
     * and the answer comes back through onRequestPermissionsResult.
     */
    public void gotoScanner() {
        if (PermissionUtils.hasSelfPermissions(this, PERMISSION_TAKEPHOTO)) {
            takePhoto();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
        }
    }

    /**
     * Same pattern as gotoScanner, for the location pair with REQUEST_NEARPERSON.
     */
    public void gotoNearPerson() {
        if (PermissionUtils.hasSelfPermissions(this, PERMISSION_NEARPERSON)) {
            nearPerson();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_NEARPERSON, REQUEST_NEARPERSON);
        }
    }

    /**
     * Same location check as gotoNearPerson, but with REQUEST_FACETOFACEGROUP so the result can
     * lead to the group screen instead.
     */
    public void gotoFaceToFaceGroup() {
        if (PermissionUtils.hasSelfPermissions(this, PERMISSION_NEARPERSON)) {
            faceToFaceGroup();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_NEARPERSON, REQUEST_FACETOFACEGROUP);
        }
    }

    /**
     * Requests only the missing subset, with request code 1. For example, given CAMERA (granted)
     * and READ_EXTERNAL_STORAGE (denied), only storage is asked for; when all are granted, nothing
     * is requested.
     */
    protected void checkPermission(String[] strings) {
        mPermissions.clear();
        for (int i = 0; i < strings.length; i++) {
            int result = ContextCompat.checkSelfPermission(mContext, strings[i]);
            if (result != PackageManager.PERMISSION_GRANTED) {
                mPermissions.add(strings[i]);
            }
        }
        if (!mPermissions.isEmpty()) {//未授予的权限为空，表示都授予了
            ActivityCompat.requestPermissions(this, mPermissions.toArray(new String[mPermissions.size()]), 1);
        }
    }

    //============================扫一扫========================================

    @NeedsPermission(Manifest.permission.CAMERA)
    void takePhoto() {

        // Opens NewScannerActivity02 with a text made of the configured website, action=user and
        // shikuId set to the user's own id, using request code 888, which onActivityResult keeps
        // from the superclass.
        String friendId = coreManager.getSelf().getUserId();
        String stringFimeiCN = CoreManager.requireConfig(context).website
                + "?action=user" + "&shikuId=" + friendId;
        Intent qrcode_Intent_SaoYiSao = new Intent(context, NewScannerActivity02.class);
        qrcode_Intent_SaoYiSao.putExtra("textContent", stringFimeiCN);
        startActivityForResult(qrcode_Intent_SaoYiSao, 888);
    }

    /**
     * The denied and never-ask-again handlers for the camera show the same settings dialog with
     * the same feature list.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showDeniedForCamera() {
        new JumpPermissionManagement().showTOSettingDialog(context, getString(R.string.camera), "拍照、秀视频、扫一扫、视频通话、视频会议");
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showNeverAskForCamera() {
        new JumpPermissionManagement().showTOSettingDialog(context, getString(R.string.camera), "拍照、秀视频、扫一扫、视频通话、视频会议");
    }

    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void nearPerson() {
        Intent intent = new Intent(context, NearPersonActivity.class);
        startActivity(intent);
    }

    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void faceToFaceGroup() {
        // Starts a location request, then a new thread waits 300 ms before opening
        // FaceToFaceGroup. The location result itself is not awaited; only the fixed delay
        // separates the two.
        MyApplication.getInstance().getBdLocationHelper().requestLocation();
        new Thread() {
            @Override
            public void run() {
                try {
                    // An interrupt cuts the wait short, but the screen still opens.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(context, FaceToFaceGroup.class);
                startActivity(intent);
            }
        }.start();

    }

    @OnPermissionDenied({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void showDeniedForNearPerson() {
        new JumpPermissionManagement().showTOSettingDialog(context, getString(R.string.position_info), "附近的人、面对面建群、发送位置、所在位置");
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void showNeverAskForNearPerson() {
        new JumpPermissionManagement().showTOSettingDialog(context, getString(R.string.position_info), "附近的人、面对面建群、发送位置、所在位置");
    }

    /**
     * Calls the superclass first, then passes the same results to PermissionUtil, which calls back
     * onPermissionsGranted or onPermissionsDenied, and to MainActivityPermissionsDispatcher.
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.log(TAG, "onRequestPermissionsResult requestCode = " + requestCode + ", permissions=" + permissions.toString() + ", isFirst=" + isFirst);

        // isFirst becomes false after the first result and is only ever logged.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        isFirst = false;
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
        LogUtils.log(TAG, "onPermissionsGranted perms: " + perms);
        // Only request code 9 with every permission granted uploads the address book. If reading
        // contacts throws, a toast and a report follow and ContactsUtil clears this user's local
        // contact cache.
        if (isAllGranted && requestCode == 9) {
            try {
                uploadAddressBook();
            } catch (Exception e) {
                String msg = getString(R.string.tip_read_contacts_failed);
                ToastUtil.showToast(this, msg);
                Reporter.post(msg, e);
                ContactsUtil.cleanLocalCache(this, coreManager.getSelf().getUserId());
            }
        }
    }

    /**
     * isFirst is read only by the log line in onRequestPermissionsResult.
     */
    private boolean isFirst = true;
    private final boolean isFirstFive = true;

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
        LogUtils.log(TAG, "onPermissionsDenied perms: " + perms);
        // Only request code 100 shows the TipDialog. Its button opens app settings with code 1000,
        // which onActivityResult keeps from the superclass.
        if (requestCode == 100) {
            TipDialog mTipDialog = new TipDialog(this);
            mTipDialog.setmConfirmOnClickListener("前往手动授权", () -> PermissionUtil.startApplicationDetailsSettings(NewMainActivity.this, 1000));
            mTipDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 扫一扫和应用详情设置页返回时不交给父类处理
        if (requestCode != 888 && requestCode != 1000) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The join type is 1 when the room's creator is the caller and 2 otherwise. The progress
     * dialog is dismissed in both callbacks before anything else.
     */
    private void joinRoom(final MucRoom mGroup, String formUserId) {
        DialogHelper.showDefaulteMessageProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", mGroup.getId());
        if (mGroup.getUserId().equals(formUserId)) {
            params.put("type", "1");
        } else {
            params.put("type", "2");
        }
        // The jid is stored before the request. Both a failed result and a network error reset it
        // to "compatible".
        MyApplication.mRoomKeyLastCreate = mGroup.getJid();
        HttpUtils.get().url(coreManager.getConfig().ROOM_JOIN)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(NewMainActivity.this, result)) {
                            // Posting the event first has the room row saved and the room chat
                            // joined on the main thread before the delayed runnable opens the chat
                            // screen.
                            EventBus.getDefault().post(new EventCreateGroupFriend(mGroup));
                            // 延时500ms后进入群聊界面
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    interMucChat(mGroup.getJid(), mGroup.getName());
                                }
                            }, 500);
                        } else {
                            MyApplication.mRoomKeyLastCreate = "compatible";
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(NewMainActivity.this);
                        MyApplication.mRoomKeyLastCreate = "compatible";
                    }
                });
    }

    private void interMucChat(String roomjid, String roomName) {
        // Passes the room jid as userId with isGroupChat set, then sends the group UI update
        // broadcast after starting the screen.
        Intent intent = new Intent(this, MucChatActivity.class);
        intent.putExtra("userId", roomjid);
        intent.putExtra("nickName", roomName);
        intent.putExtra("isGroupChat", true);
        startActivity(intent);
        MucgroupUpdateUtil.broadcastUpdateUi(this);
    }

    /**
     * Serialises only the newly added phone contacts and renames the JSON keys by text replacement
     * before posting them. For example, {"name":"A","telephone":"1"} becomes
     * {"toRemarkName":"A","toTelephone":"1"}. An empty list sends nothing.
     */
    private void uploadAddressBook() {
        List<Contacts> phoneContact = ContactsUtil.getNewAdditionContacts(this, coreManager.getSelf().getUserId());
        if (phoneContact.size() <= 0) {
            //没有数据需要上传
            return;
        }
        String uploadJsonStr = JSON.toJSONString(phoneContact);
        // The replacement matches each key together with its quotes and the colon, so the other
        // fields keep their names.
        uploadJsonStr = uploadJsonStr.replace("\"name\":", "\"toRemarkName\":");
        uploadJsonStr = uploadJsonStr.replace("\"telephone\":", "\"toTelephone\":");
        LogUtils.log("contact", "新添加的联系人：" + uploadJsonStr);

        // 将新增的通讯录联系人上传到服务器
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("uploadJsonStr", uploadJsonStr);
        HttpUtils.post().url(coreManager.getConfig().ADDRESSBOOK_UPLOAD)
                .params(params)
                .build()
                .execute(new ListCallback<Contact>(Contact.class) {
                    @Override
                    public void onResponse(ArrayResult<Contact> arrayResult) {
                        // On result code 1, each returned contact is saved. Newly created contacts
                        // with status 1 are also added to NewFriendDao.
                        if (arrayResult.getResultCode() == 1) {
                            List<Contact> datas = arrayResult.getData();
                            if (datas != null) {
                                for (int i = 0; i < datas.size(); i++) {
                                    Contact contact = datas.get(i);
                                    boolean isSucc = ContactDao.getInstance().createContact(contact);
                                    if (isSucc) {
                                        int status = contact.getStatus();// [0：待验证] [1：待处理] [2：对方和我通讯录是好友] [3：他是我的好友，但我们也不是通讯录好友] [4：已经通过验证了，双向关注]
                                        if (status == 1) {// 添加到新的联系人中
                                            boolean isAdd = NewFriendDao.getInstance().addFriendOperating(contact.getToUserId(), contact.getToUserName(), contact.getToRemarkName());
                                        }
                                    }
                                }
                                // 刷新新的联系人
                                if (datas.size() > 0) {
                                    // Every returned contact is counted into the badge, not only
                                    // the ones newly created above.
                                    updateContactUI(datas);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    /**
     * Loads up to 1000 rooms of type 0 from page 0 and passes them, with mHandler, to
     * FriendDao.addRooms. Result codes other than 1 and network errors are dropped silently.
     */
    private void updateRoom() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("type", "0");
        params.put("pageIndex", "0");
        params.put("pageSize", "1000");
        HttpUtils.get().url(coreManager.getConfig().ROOM_LIST_HIS)
                .params(params)
                .build()
                .execute(new ListCallback<MucRoom>(MucRoom.class) {

                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        if (result.getResultCode() == 1) {
                            // When addRooms completes, the room list is sent to the chat
                            // connection only if it is logged in. The UI refresh broadcast goes
                            // out either way.
                            FriendDao.getInstance().addRooms(mHandler, coreManager.getSelf().getUserId(), result.getData(), new OnCompleteListener2() {
                                @Override
                                public void onCompleted() {
                                    if (coreManager.isLogin()) {
                                        // 上传每个群组的会话id作为群聊监听的判定条件，如果不上传，只会收到私聊
                                        coreManager.batchMucChat();
                                    }
                                    MsgBroadcast.broadcastMsgUiUpdate(NewMainActivity.this);
                                }

                                @Override
                                public void onLoading(int progress, int sum) {
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }

    /**
     * Action 0 adds num and any other action subtracts it. For example, numMessage 5 with (1, 2)
     * becomes 3. There is no lower bound, so the count can go below zero.
     */
    public void msg_num_update(int action, int num) {
        if (action == 0) {
            numMessage += num;
        } else {
            numMessage -= num;
        }
        updateNumData();
    }

    /**
     * Recounts both totals from the database instead of adjusting them, undoing any drift from
     * msg_num_update.
     */
    public void msg_num_reset() {
        numMessage = FriendDao.getInstance().getMsgUnReadNumTotal(mUserId);
        numCircle = MyZanDao.getInstance().getZanSize(coreManager.getSelf().getUserId());
        updateNumData();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EventCorw eventCorw) {
    }


}
