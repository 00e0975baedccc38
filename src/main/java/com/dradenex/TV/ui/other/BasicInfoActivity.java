/*
 * Shows another user's profile by id and offers the actions that fit the relation. Oneself gets
 * none, a friend gets send message, and anyone else gets add friend and say hello. onCreate reads
 * the extras, wires the buttons and sets their visibility from the local Friend record, then
 * loadUser fetches the profile. When the server reports an existing friendship, or an add succeeds
 * at once, saveFriend writes the local record and updateActions refreshes the buttons. Only the
 * local database drives button visibility.
 */
package com.dradenex.TV.ui.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.AddAttentionResult;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.dialog.FridnInputDialogView;
import com.dradenex.TV.ui.message.ChatActivity;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 用户基本资料：头像、昵称、账号、签名；加好友（fromAddType 为来源）、打招呼，已是好友时发消息。
 */
public class BasicInfoActivity extends BaseActivity {
    /**
     * The profile's user id; it keys every request and local lookup on this screen.
     */
    private String mUserId;
    /**
     * Sent to the server as the source of a friend request; 0 when the extra is absent.
     */
    private int mFromAddType;
    /**
     * Null until loadUser succeeds; saveFriend checks for that.
     */
    private User mUser;

    private TextView mNameTv;
    private TextView mAccountTv;
    private TextView mDescTv;
    private Button mAddFriendBtn;
    private Button mSendMsgBtn;
    private Button mSayHelloBtn;

    /**
     * Opens the profile with source 0.
     */
    public static void start(Context ctx, String userId) {
        start(ctx, userId, 0);
    }

    public static void start(Context ctx, String userId, int fromAddType) {
        Intent intent = new Intent(ctx, BasicInfoActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("fromAddType", fromAddType);
        ctx.startActivity(intent);
    }

    /** From a room: the name the user carries in that room and the room id go along. */
    public static void start(Context ctx, String userId, String roomNickName, int fromAddType, String roomId) {
        Intent intent = new Intent(ctx, BasicInfoActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("fromAddType", fromAddType);
        // When non-empty, roomNickName replaces the server nickname on screen; see onCreate and
        // loadUser.
        intent.putExtra("roomNickName", roomNickName);
        intent.putExtra("roomId", roomId);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info);
        mUserId = getIntent().getStringExtra("userId");
        mFromAddType = getIntent().getIntExtra("fromAddType", 0);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.basic_info_title);
        mNameTv = findViewById(R.id.tv_name_basic);
        mAccountTv = findViewById(R.id.tv_account_basic);
        mDescTv = findViewById(R.id.tv_desc_basic);
        mAddFriendBtn = findViewById(R.id.btn_add_friend);
        mSendMsgBtn = findViewById(R.id.btn_send_msg);
        mSayHelloBtn = findViewById(R.id.btn_say_hello);
        // Set before the profile loads so that the room name shows at once; loadUser leaves it in
        // place.
        String roomNickName = getIntent().getStringExtra("roomNickName");
        if (!TextUtils.isEmpty(roomNickName)) {
            mNameTv.setText(roomNickName);
        }
        AvatarHelper.getInstance().displayAvatar(mUserId, findViewById(R.id.iv_avatar_basic), false);
        mAddFriendBtn.setOnClickListener(v -> addFriend());
        // 打招呼：输入框的内容交给 SendDzhOnClickListener
        mSayHelloBtn.setOnClickListener(v -> new FridnInputDialogView(this, new SendDzhOnClickListener(this)).show());
        mSendMsgBtn.setOnClickListener(v -> {
            // The record is looked up at tap time, so a friend saved after the screen opened is
            // found; with no record the tap does nothing.
            Friend friend = FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), mUserId);
            if (friend != null) {
                ChatActivity.start(this, friend);
            }
        });
        // Buttons are set from local data first so they appear before the network answer; loadUser
        // calls updateActions again.
        updateActions();
        loadUser();
    }

    // 自己不显示操作；已是好友显示发消息，否则显示加好友和打招呼
    private void updateActions() {
        boolean isSelf = isMe(mUserId);
        Friend friend = FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), mUserId);
        // A record with any status other than STATUS_FRIEND counts as not a friend, so add and
        // hello stay visible.
        boolean isFriend = friend != null && friend.getStatus() == Friend.STATUS_FRIEND;
        // Example: a friend who is not oneself shows only send message; a stranger shows add and
        // hello; oneself hides all three.
        mSendMsgBtn.setVisibility(!isSelf && isFriend ? View.VISIBLE : View.GONE);
        mAddFriendBtn.setVisibility(!isSelf && !isFriend ? View.VISIBLE : View.GONE);
        mSayHelloBtn.setVisibility(!isSelf && !isFriend ? View.VISIBLE : View.GONE);
    }

    private void loadUser() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", mUserId);
        HttpUtils.get().url(coreManager.getConfig().USER_GET_URL)
                .params(params)
                .build()
                .execute(new BaseCallback<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        // A failed result shows the server's message and leaves the screen as it
                        // was, without setting mUser.
                        if (result.getResultCode() != 1 || result.getData() == null) {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                            return;
                        }
                        mUser = result.getData();
                        // Rereads the extra; a non-empty room nickname wins over the server
                        // nickname.
                        if (TextUtils.isEmpty(getIntent().getStringExtra("roomNickName"))) {
                            mNameTv.setText(mUser.getNickName());
                        }
                        mAccountTv.setText(getString(R.string.basic_info_account, mUser.getAccount()));
                        mDescTv.setText(mUser.getDescription());
                        // 服务器上已是好友，本地补一条好友记录
                        if (mUser.getFriends() != null && mUser.getFriends().getStatus() == Friend.STATUS_FRIEND) {
                            // This only adds or upgrades the local record; a server answer of
                            // not-friend never removes one.
                            saveFriend();
                        }
                        // Runs even when nothing was saved, so the buttons reflect any record
                        // written in the meantime.
                        updateActions();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    private void saveFriend() {
        // Reuses an existing record for this owner and user so fields set elsewhere stay on the
        // object; otherwise a new one is keyed by owner and user id.
        Friend friend = FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), mUserId);
        if (friend == null) {
            friend = new Friend();
            friend.setOwnerId(coreManager.getSelf().getUserId());
            friend.setUserId(mUserId);
        }
        // mUser is still null if an add succeeds before the profile has loaded; the nickname is
        // then left as it was.
        if (mUser != null) {
            friend.setNickName(mUser.getNickName());
        }
        friend.setStatus(Friend.STATUS_FRIEND);
        FriendDao.getInstance().createOrUpdateFriend(friend);
    }

    private void addFriend() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", mUserId);
        // The source goes out as a decimal string, e.g. "0" when none was passed.
        params.put("fromAddType", String.valueOf(mFromAddType));
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().FRIENDS_ATTENTION_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<AddAttentionResult>(AddAttentionResult.class) {
                    @Override
                    public void onResponse(ObjectResult<AddAttentionResult> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() != 1 || result.getData() == null) {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                            return;
                        }
                        // 1/3 直接成为好友；2/4 已发出好友验证；5 失败
                        int type = result.getData().getType();
                        // Only the direct cases save locally and refresh the buttons. After a
                        // request is sent the buttons stay as they are because the record is
                        // unchanged. Any other type code gives no feedback beyond the closed
                        // dialog.
                        if (type == 1 || type == 3) {
                            saveFriend();
                            ToastUtil.showToast(mContext, R.string.add_friend_succ);
                            updateActions();
                        } else if (type == 2 || type == 4) {
                            ToastUtil.showToast(mContext, R.string.basic_info_request_sent);
                        } else if (type == 5) {
                            ToastUtil.showToast(mContext, R.string.add_attention_failed);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /** 打招呼：空内容用默认问候语。 */
    public void sendDZH(String text) {
        // Null and empty text both fall back to the default greeting; whitespace-only text is sent
        // as it is.
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.say_hello_default);
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", mUserId);
        params.put("msg", text);
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().DZH_SAYHELLO)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        // Success leaves the buttons alone; saying hello creates no local record.
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(mContext, R.string.say_hello_succ);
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
