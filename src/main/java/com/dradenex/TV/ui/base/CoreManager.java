package com.dradenex.TV.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dradenex.TV.AppConfig;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.bean.ConfigBean;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.collection.Collectiion;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.bean.message.NewFriendMessage;
import com.dradenex.TV.bean.redpacket.Balance;
import com.dradenex.TV.sp.UserSp;
import com.dradenex.TV.xmpp.CoreService;
import com.dradenex.TV.xmpp.ListenerManager;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The session core: configuration (AppConfig, from the saved ConfigBean and the API base
 * setting), the logged-in user and its access token. The session is kept in UserSp, so it
 * survives a restart of the app. Messaging goes through the user's CoreService (XMPP), which
 * attaches itself here once started.
 */
public class CoreManager {
    private static final String TAG = "CoreManager";
    private static final String SP_CONFIG = "core_config";
    private static final String KEY_CONFIG_BEAN = "config_bean";
    private static CoreManager instance;

    private final Context mContext;
    private AppConfig mConfig;
    private ConfigBean mConfigBean;
    private User mSelf;
    private final UserStatus mSelfStatus = new UserStatus();
    private boolean mSessionLoaded;
    private volatile CoreService mService;

    /** What is known about the session besides the user: the access token. */
    public static class UserStatus {
        public String accessToken;
        // ms since epoch when the token stops being valid, 0 for no limit
        public long expiresIn;
    }

    private CoreManager(Context app) {
        mContext = app;
    }

    /** One instance per running application object. */
    public static synchronized CoreManager getInstance(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (instance == null || instance.mContext != app) {
            instance = new CoreManager(app);
        }
        return instance;
    }

    // ---- configuration ----

    public synchronized AppConfig getConfig() {
        // rebuilt when the API base setting changed since the last build
        if (mConfig == null || !mConfig.apiUrl.equals(AppConfig.readApiUrl(mContext))) {
            mConfig = AppConfig.initConfig(mContext, readConfigBean());
        }
        return mConfig;
    }

    public static AppConfig requireConfig(Context ctx) {
        return getInstance(ctx).getConfig();
    }

    public synchronized ConfigBean readConfigBean() {
        if (mConfigBean == null) {
            String json = configSp().getString(KEY_CONFIG_BEAN, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    mConfigBean = JSON.parseObject(json, ConfigBean.class);
                } catch (Exception e) {
                    Log.w(TAG, "saved config unreadable", e);
                }
            }
            if (mConfigBean == null) {
                mConfigBean = getDefaultConfig(mContext);
            }
        }
        return mConfigBean;
    }

    public synchronized void saveConfigBean(ConfigBean bean) {
        if (bean == null) return;
        mConfigBean = bean;
        configSp().edit().putString(KEY_CONFIG_BEAN, JSON.toJSONString(bean)).apply();
        mConfig = AppConfig.initConfig(mContext, bean);
    }

    /** The config used until the server's config reply has been saved. */
    public static ConfigBean getDefaultConfig(Context ctx) {
        return new ConfigBean();
    }

    private SharedPreferences configSp() {
        return mContext.getSharedPreferences(SP_CONFIG, Context.MODE_PRIVATE);
    }

    // ---- session ----

    private synchronized void loadSession() {
        if (mSessionLoaded) return;
        mSessionLoaded = true;
        UserSp sp = UserSp.getInstance(mContext);
        String json = sp.getUserJson();
        if (!TextUtils.isEmpty(json)) {
            try {
                mSelf = JSON.parseObject(json, User.class);
            } catch (Exception e) {
                Log.w(TAG, "saved user unreadable", e);
            }
        }
        mSelfStatus.accessToken = sp.getAccessToken();
        mSelfStatus.expiresIn = sp.getExpiresIn();
    }

    /** The logged-in user, or null when nobody is logged in. */
    public User getSelf() {
        loadSession();
        return mSelf;
    }

    public static User getSelf(Context ctx) {
        return getInstance(ctx).getSelf();
    }

    public static User requireSelf(Context ctx) {
        User self = getInstance(ctx).getSelf();
        if (self == null) {
            throw new IllegalStateException("not logged in");
        }
        return self;
    }

    /** Sets and keeps the logged-in user (its fields as the server sent them). */
    public synchronized void setSelf(User user) {
        loadSession();
        // the server never sends the password: the one kept at login stays (messaging logs in with it)
        if (user != null && user.getPassword() == null && mSelf != null && mSelf != user
                && TextUtils.equals(user.getUserId(), mSelf.getUserId())) {
            user.setPassword(mSelf.getPassword());
        }
        mSelf = user;
        UserSp.getInstance(mContext).setUserJson(user == null ? null : JSON.toJSONString(user));
    }

    /** Never null; accessToken is null when nobody is logged in. */
    public UserStatus getSelfStatus() {
        loadSession();
        return mSelfStatus;
    }

    public static UserStatus requireSelfStatus(Context ctx) {
        return getInstance(ctx).getSelfStatus();
    }

    /** Keeps the access token of the session (after a login or a token renewal). */
    public synchronized void setAccessToken(String accessToken, long expiresIn) {
        loadSession();
        mSelfStatus.accessToken = accessToken;
        mSelfStatus.expiresIn = expiresIn;
        UserSp.getInstance(mContext).setAccessToken(accessToken, expiresIn);
    }

    /** Whether a user is logged in with a token. */
    public boolean isLogin() {
        loadSession();
        return mSelf != null && !TextUtils.isEmpty(mSelfStatus.accessToken);
    }

    /** Ends the session here (messaging stops) and tells the server; the account's other local data stays. */
    public void logout() {
        stopCoreService();
        String token = getSelfStatus().accessToken;
        if (!TextUtils.isEmpty(token)) {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", token);
            HttpUtils.get().url(getConfig().USER_LOGOUT).params(params).build()
                    .execute(new BaseCallback<Void>(Void.class) {
                        @Override
                        public void onResponse(ObjectResult<Void> result) {
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                        }
                    });
        }
        synchronized (this) {
            mSelf = null;
            mSelfStatus.accessToken = null;
            mSelfStatus.expiresIn = 0;
            mSessionLoaded = true;
        }
        UserSp.getInstance(mContext).clearUserInfo();
        MyApplication.mCollection = null;
    }

    /**
     * Reads the session again from storage (a login kept by another part of the app). The
     * messaging service stops; the next login starts it for the user read.
     */
    public void relogin() {
        stopCoreService();
        synchronized (this) {
            mSessionLoaded = false;
            mSelf = null;
        }
        loadSession();
    }

    // ---- messaging ----

    /** CoreService runs for a user: it serves the calls below while that user is the one logged in. */
    public synchronized void attachService(CoreService service) {
        User self = getSelf();
        if (self == null || TextUtils.equals(self.getUserId(), service.getLoginUserId())) {
            mService = service;
        }
    }

    public synchronized void detachService(CoreService service) {
        if (mService == service) mService = null;
    }

    public boolean isServiceReady() {
        return mService != null;
    }

    /** Connects again when the connection is down; starts CoreService when it is not running. */
    public void autoReconnect(Activity activity) {
        CoreService service = mService;
        if (service != null) {
            service.reconnect();
        } else if (isLogin()) {
            User self = getSelf();
            activity.startService(CoreService.getIntent(activity, self.getUserId(), self.getPassword(), self.getNickName()));
        }
    }

    /** Closes the messaging connection and stops CoreService. */
    public void disconnect() {
        stopCoreService();
    }

    private void stopCoreService() {
        CoreService service;
        synchronized (this) {
            service = mService;
            mService = null;
        }
        if (service != null) {
            service.disconnect();
        }
        mContext.stopService(new Intent(mContext, CoreService.class));
    }

    public void sendChatMessage(String toUserId, ChatMessage message) {
        CoreService service = mService;
        if (service != null) {
            service.sendChatMessage(toUserId, message);
        } else if (getSelf() != null) {
            ListenerManager.getInstance().notifyMessageSendStateChange(getSelf().getUserId(), toUserId,
                    message.getPacketId(), ChatMessage.MESSAGE_SEND_FAILED);
        }
    }

    public void sendMucChatMessage(String roomJid, ChatMessage message) {
        CoreService service = mService;
        if (service != null) {
            service.sendMucChatMessage(roomJid, message);
        } else if (getSelf() != null) {
            ListenerManager.getInstance().notifyMessageSendStateChange(getSelf().getUserId(), roomJid,
                    message.getPacketId(), ChatMessage.MESSAGE_SEND_FAILED);
        }
    }

    public void sendNewFriendMessage(String toUserId, NewFriendMessage message) {
        CoreService service = mService;
        if (service != null) {
            service.sendNewFriendMessage(toUserId, message);
        }
    }

    /** The jid of a new room the user owns, or null when it could not be made. */
    public String createMucRoom(String roomName) {
        CoreService service = mService;
        return service == null ? null : service.createMucRoom(roomName);
    }

    public void joinMucChat(String roomJid, long lastSeconds) {
        CoreService service = mService;
        if (service != null) service.joinMucChat(roomJid, lastSeconds);
    }

    /** Joins all the user's rooms. */
    public void batchMucChat() {
        CoreService service = mService;
        if (service != null) service.batchMucChat();
    }

    /** Puts the "+" entry in the emoji collection until the server's list arrives. */
    public static void initLocalCollectionEmoji() {
        if (MyApplication.mCollection == null) {
            MyApplication.mCollection = new ArrayList<>();
        }
        for (Collectiion c : MyApplication.mCollection) {
            if (c.getType() == 7) return;
        }
        Collectiion plus = new Collectiion();
        plus.setType(7);
        MyApplication.mCollection.add(0, plus);
    }

    /** Fetches the wallet balance and keeps it on the logged-in user. */
    public static void updateMyBalance() {
        final CoreManager core = getInstance(MyApplication.getContext());
        if (!core.isLogin()) return;
        Map<String, String> params = new HashMap<>();
        params.put("access_token", core.getSelfStatus().accessToken);
        HttpUtils.get().url(core.getConfig().RECHARGE_GET).params(params).build()
                .execute(new BaseCallback<Balance>(Balance.class) {
                    @Override
                    public void onResponse(ObjectResult<Balance> result) {
                        User self = core.getSelf();
                        if (result.getResultCode() == 1 && result.getData() != null && self != null) {
                            self.setBalance(result.getData().getBalance());
                            core.setSelf(self);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }
}
