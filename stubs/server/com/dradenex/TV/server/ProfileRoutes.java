package com.dradenex.TV.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.server.AppServer.Fail;
import com.dradenex.TV.server.AppServer.Req;

import java.util.Random;

/** Server stand-in routes: profiles, circle, company, groups, pay, QR (added, or replacing those in Routes). */
class ProfileRoutes {
    private static final String[] MEDIA = {"images", "audios", "videos", "files"};
    private static final Random RANDOM = new Random();

    static void install(Routes t) {
        AppServer s = t.s;
        // the app reads type 1/3 as "now friends" and 2/4 as "request sent" (UserProfileActivity.addFriend,
        // BasicInfoActivity, CustomerServiceChatActivity); the table answers 2 for friends and 1 for a request
        s.route("friends/attention/add", r -> {
            int type = ((JSONObject) t.attentionAdd(r)).getIntValue("type");
            return Routes.obj("type", type == 2 ? 1 : 2);
        });
        // greetings as NewFriendActivity reads them: status 1 waiting, 0 passed
        s.route("dzh/sayhello/person", r -> {
            JSONArray out = t.pv("sayhello", t.sayHellos(r), r);
            for (int i = 0; i < out.size(); i++) {
                JSONObject v = out.getJSONObject(i);
                v.put("status", v.getIntValue("status") == 1 ? 0 : 1);
            }
            return out;
        });
        // publish a moment: type, text, images/audios/videos/files (JSON lists), visible, lookPeople, place...
        s.route("msg/add", r -> {
            JSONObject b = r.body();
            JSONObject body = Routes.obj("type", r.i("type", 1), "text", r.s("text", ""));
            for (String k : MEDIA) {
                if (b.containsKey(k)) body.put(k, b.remove(k));
            }
            if (b.containsKey("videoType")) body.put("videoType", b.getString("videoType"));
            b.remove("type");
            b.remove("text");
            b.put("body", body);
            b.put("isAllowComment", 0);
            return t.addRec("trill", r, b).getString("id");
        });
        // moments of everyone, or of one user (userId: DiscoverFragment on a profile)
        s.route("get/latest/circle/info", r -> {
            java.util.List<JSONObject> all = t.trillVisible(r, s.coll("trill"));
            if (r.s("userId") != null) all.removeIf(m -> !r.s("userId").equals(m.getString("userId")));
            return t.pv("trill", all, r);
        });
        // payment code: one fresh code per user ("skpay" + 16 digits), valid five minutes
        s.route("pay/code/get", r -> {
            String uid = r.uid();
            s.coll("payCodes").removeAll(s.where("payCodes", "userId", uid));
            StringBuilder code = new StringBuilder("skpay");
            for (int i = 0; i < 16; i++) code.append(RANDOM.nextInt(10));
            t.ins("payCodes", Routes.obj("userId", uid, "code", code.toString()));
            return code.toString();
        });
        // the scanner (payee) receives money from the owner of a payment code
        s.route("pay/code/receipt", r -> {
            JSONObject code = s.find("payCodes", "code", r.need("code"));
            if (code == null || System.currentTimeMillis() - code.getLongValue("createTime") > 5 * 60 * 1000L) {
                throw new Fail("付款码已失效");
            }
            JSONObject payer = s.user(code.getString("userId"));
            JSONObject me = r.me();
            double money = r.d("money", 0);
            if (money <= 0) throw new Fail("金额不正确");
            if (payer.getString("userId").equals(me.getString("userId"))) throw new Fail("不能向自己收款");
            if (payer.getDoubleValue("balance") + 1e-9 < money) throw new Fail("对方余额不足");
            s.coll("payCodes").remove(code);
            String no = Routes.tradeNo();
            payer.put("balance", Routes.round(payer.getDoubleValue("balance") - money));
            me.put("balance", Routes.round(me.getDoubleValue("balance") + money));
            t.ins("consume", Routes.obj("userId", payer.getString("userId"), "money", money, "type", 4, "desc", "付款码付款",
                    "toUserId", me.getString("userId"), "tradeNo", no, "changeType", "-", "currentBalance", payer.getDoubleValue("balance"), "status", 1));
            t.ins("consume", Routes.obj("userId", me.getString("userId"), "money", money, "type", 4, "desc", "付款码收款",
                    "toUserId", payer.getString("userId"), "tradeNo", no, "changeType", "+", "currentBalance", me.getDoubleValue("balance"), "status", 1));
            return null;
        });
        // transfer from the caller to toUserId (the receipt code's owner); pay password checked when set
        s.route("pay/transfer", r -> {
            double money = r.d("money", 0);
            if (money <= 0) throw new Fail("金额不正确");
            if (s.user(r.need("toUserId")) == null) throw new Fail("收款人不存在");
            if (r.need("toUserId").equals(r.uid())) throw new Fail("不能向自己付款");
            t.pay(r, money, r.s("toUserId"), "扫码付款", 4);
            return null;
        });
        // the web page's login code confirmed by the signed-in user
        s.route("web/login/confirm", r -> {
            t.addRec("webLogins", r, Routes.obj("qrCodeKey", r.need("qrCodeKey")));
            return null;
        });
    }
}
