/*
 * Maps each LoginHelper session action onto the matching NewMainActivity method: login, logout,
 * conflict, need update and giving up on login. It acts only when it was built with a
 * NewMainActivity, so a receiver built with any other activity does nothing, and unknown actions
 * are ignored.
 */
package com.dradenex.TV.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradenex.TV.helper.LoginHelper;
import com.dradenex.TV.ui.NewMainActivity;

/**
 * The session changed (LoginHelper's broadcasts): the main screen logs in, out, or reacts to a
 * login elsewhere.
 */
public class UserLogInOutReceiver extends BroadcastReceiver {
    private final Activity mActivity;

    public UserLogInOutReceiver(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action is dropped before the switch, because switching on a null String throws a
        // NullPointerException.
        if (!(mActivity instanceof NewMainActivity) || intent.getAction() == null) return;
        NewMainActivity main = (NewMainActivity) mActivity;
        switch (intent.getAction()) {
            case LoginHelper.ACTION_LOGIN:
                main.login();
                break;
            case LoginHelper.ACTION_LOGOUT:
                main.loginOut();
                break;
            case LoginHelper.ACTION_CONFLICT:
                main.conflict();
                break;
            case LoginHelper.ACTION_NEED_UPDATE:
                main.need_update();
                break;
            case LoginHelper.ACTION_LOGIN_GIVE_UP:
                main.login_give_up();
                break;
            default:
                break;
        }
    }
}
