/*
 * Requests one user's profile with the current session's access token and hands a successful
 * result to the listener. Failures are only logged.
 */
package com.dradenex.TV.util;

import android.content.Context;

import com.dradenex.TV.bean.User;
import com.dradenex.TV.listener.GetUserInfoListener;
import com.dradenex.TV.ui.base.CoreManager;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class GetUserInfoUtils {

    /** Fetches another user's profile; the listener hears only of success. */
    public static void getUserInfo(Context context, String userId, GetUserInfoListener listener) {
        CoreManager core = CoreManager.getInstance(context);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", core.getSelfStatus().accessToken);
        params.put("userId", userId);
        // The endpoint comes from the config held by CoreManager; the token and userId travel as
        // request parameters.
        HttpUtils.get().url(core.getConfig().USER_GET_URL)
                .params(params)
                .build()
                .execute(new BaseCallback<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        // Result code 1 marks success. Any other code, a null profile or a null
                        // listener ends silently, so a caller gets no failure callback and must
                        // not wait for one.
                        if (result.getResultCode() == 1 && result.getData() != null && listener != null) {
                            listener.getUserInfoSuccess(result.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Transport errors end here with a log entry.
                        LogUtils.log("获取用户信息失败", e);
                    }
                });
    }
}
