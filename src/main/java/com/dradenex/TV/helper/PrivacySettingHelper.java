package com.dradenex.TV.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dradenex.TV.bean.PrivacySetting;
import com.dradenex.TV.sp.UserSp;

/**
 * The user's privacy settings as last read from or sent to the server, kept locally.
 */
public class PrivacySettingHelper {
    private static final String KEY = "privacy_settings";

    /** Never null: the kept settings, or the defaults. */
    public static PrivacySetting getPrivacySettings(Context ctx) {
        String json = UserSp.getInstance(ctx).getValue(KEY, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                PrivacySetting setting = JSON.parseObject(json, PrivacySetting.class);
                if (setting != null) return setting;
            } catch (Exception ignored) {
                // unreadable: defaults
            }
        }
        return new PrivacySetting();
    }

    public static void setPrivacySettings(Context ctx, PrivacySetting setting) {
        UserSp.getInstance(ctx).setValue(KEY, setting == null ? "" : JSON.toJSONString(setting));
    }
}
