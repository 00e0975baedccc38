package com.dradenex.TV.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JsonUtils {

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    /** Content of a forwarded business card: {title, userName, account, head}. */
    public static String initForwardCardJsonContent(String title, String userName, String account, String head) {
        JSONObject o = new JSONObject();
        o.put("title", title);
        o.put("userName", userName);
        o.put("account", account);
        o.put("head", head);
        return o.toJSONString();
    }

    /** Content of a join-group verification (type 916): {userIds, userNames, roomJid, isInvite, reason}. */
    public static String initJsonContent(String userIds, String userNames, String roomJid, String isInvite, String reason) {
        JSONObject o = new JSONObject();
        o.put("userIds", userIds);
        o.put("userNames", userNames);
        o.put("roomJid", roomJid);
        o.put("isInvite", isInvite);
        o.put("reason", reason);
        return o.toJSONString();
    }
}
