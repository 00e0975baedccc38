/*
 * Checks whether a user and token make a usable session, and sends login, logout and conflict
 * broadcasts limited to this app's package. getLogInOutActionFilter lets a receiver hear all five
 * action strings, including two that no method here sends. setLoginUser stores the user and token
 * in CoreManager before broadcasting, so receivers find the new session already in place.
 */
package com.dradenex.TV.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.dradenex.TV.MyApplication;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.ui.base.CoreManager;

/**
 * Session checks and the login/logout broadcasts (UserLogInOutReceiver reacts to them).
 */
public class LoginHelper {
    public static final String ACTION_LOGIN = "com.dradenex.TV.action.login";
    public static final String ACTION_LOGOUT = "com.dradenex.TV.action.logout";
    public static final String ACTION_CONFLICT = "com.dradenex.TV.action.conflict";
    public static final String ACTION_NEED_UPDATE = "com.dradenex.TV.action.need_update";
    public static final String ACTION_LOGIN_GIVE_UP = "com.dradenex.TV.action.login_give_up";

    public static IntentFilter getLogInOutActionFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGIN);
        filter.addAction(ACTION_LOGOUT);
        filter.addAction(ACTION_CONFLICT);
        filter.addAction(ACTION_NEED_UPDATE);
        filter.addAction(ACTION_LOGIN_GIVE_UP);
        return filter;
    }

    public static boolean isUserValidation(User user) {
        return user != null && !TextUtils.isEmpty(user.getUserId());
    }

    /** A token is there and has not run out. */
    public static boolean isTokenValidation() {
        CoreManager.UserStatus status = CoreManager.getInstance(MyApplication.getContext()).getSelfStatus();
        // An expiresIn of 0 or less counts as no expiry; otherwise it is compared with the current
        // time in ms, e.g. now + 3600000 stays valid for one hour.
        return !TextUtils.isEmpty(status.accessToken)
                && (status.expiresIn <= 0 || status.expiresIn > System.currentTimeMillis());
    }

    /** Reads the kept session again; one that is not usable is dropped. */
    public static void prepareUser(Activity activity, CoreManager coreManager) {
        // relogin reloads the kept session first, so the check below looks at what was just read.
        coreManager.relogin();
        if (!isUserValidation(coreManager.getSelf())) {
            coreManager.logout();
        }
    }

    /**
     * Keeps a successful login (the user and its token, expiresIn in ms since epoch or 0) and
     * tells the open screens.
     */
    public static void setLoginUser(Context ctx, CoreManager coreManager, User user, String accessToken, long expiresIn) {
        // The user and token are stored before the broadcast so that receivers reading CoreManager
        // see the new session.
        coreManager.setSelf(user);
        coreManager.setAccessToken(accessToken, expiresIn);
        broadcastLogin(ctx);
    }

    public static void broadcastLogin(Context ctx) {
        send(ctx, ACTION_LOGIN);
    }

    public static void broadcastLogout(Context ctx) {
        send(ctx, ACTION_LOGOUT);
    }

    public static void broadcastConflict(Context ctx) {
        send(ctx, ACTION_CONFLICT);
    }

    private static void send(Context ctx, String action) {
        // setPackage limits delivery to receivers in this app.
        ctx.sendBroadcast(new Intent(action).setPackage(ctx.getPackageName()));
    }
}
