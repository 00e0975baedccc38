package com.dradenex.TV.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.dradenex.TV.bean.User;
import com.dradenex.TV.ui.base.CoreManager;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Logs the kept session in again at start: the server checks the token (and may send the user
 * afresh). A token it refuses ends the session here; without a network the kept session is used.
 */
public class LoginSecureHelper {

    public interface Function<T> {
        void apply(T t);
    }

    /** The server no longer accepts the kept token: the user has to log in again. */
    public static class LoginTokenOvertimeException extends Exception {
        public LoginTokenOvertimeException(String message) {
            super(message);
        }
    }

    public static void autoLogin(Activity activity, CoreManager coreManager, Function<Throwable> onError, Runnable onSuccess) {
        User self = coreManager.getSelf();
        String token = coreManager.getSelfStatus().accessToken;
        if (self == null || TextUtils.isEmpty(token)) {
            onError.apply(new LoginTokenOvertimeException("no session"));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", token);
        params.put("userId", self.getUserId());
        HttpUtils.post().url(coreManager.getConfig().USER_LOGIN_AUTO)
                .params(params)
                .build()
                .execute(new BaseCallback<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        if (result.getResultCode() == 1) {
                            if (result.getData() != null && LoginHelper.isUserValidation(result.getData())) {
                                coreManager.setSelf(result.getData());
                            }
                            onSuccess.run();
                        } else {
                            coreManager.logout();
                            onError.apply(new LoginTokenOvertimeException(result.getResultMsg()));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // offline: the kept session goes on
                        onSuccess.run();
                    }
                });
    }
}
