package com.dradenex.TV.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.server.AppServer.Fail;
import com.dradenex.TV.server.AppServer.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in routes: live rooms and diamonds (added, or replacing those in Routes).
 * diamondLogs: {userId, kind income|send|recharge|withdraw, type "1".."4" as the log screen asks,
 * damind, otherUserId and userNickName (the other side of a gift), extra}. Lists are sorted
 * ascending because page() puts the last first.
 */
class LiveRoutes {
    static final int RATE = 10;
    static final int MIN_WITHDRAW = 100;
    static final double FEE_RATE = 0.01;

    static void install(Routes t) {
        AppServer s = t.s;
        // live rooms by status and type (roomType 1 share, 2 amusement)
        s.route("get/live/room/list", r -> Routes.page(s.where("liveRooms", "status", r.s("status"), "roomType", r.s("roomType")), r));
        // status 1 enters, 0 leaves; the anchor's own room goes live / off, others are counted as audience
        s.route("join/live/room", r -> {
            JSONObject room = t.found("liveRooms", r, "roomId");
            String uid = r.uid();
            int status = r.i("status", 1);
            if (uid.equals(room.getString("userId"))) {
                room.put("status", status);
                room.put("currentState", status);
                if (r.s("roomType") != null) room.put("roomType", r.s("roomType"));
                if (status == 0) s.coll("liveMembers").removeAll(s.where("liveMembers", "roomId", room.getString("roomId")));
            } else {
                List<JSONObject> mine = s.where("liveMembers", "roomId", room.getString("roomId"), "userId", uid);
                if (status == 1 && mine.isEmpty()) t.ins("liveMembers", Routes.obj("roomId", room.getString("roomId"), "userId", uid));
                if (status == 0) s.coll("liveMembers").removeAll(mine);
                room.put("numbers", s.where("liveMembers", "roomId", room.getString("roomId")).size());
            }
            return null;
        });

        // isFirst "0": no recharge yet (the bonus diamonds apply)
        s.route("get/live/recharge/active", r -> Routes.obj("isFirst", firstRecharge(s, r) ? "0" : "1",
                "rechargeList", new JSONArray(new ArrayList<>(s.coll("diamondOffers"))).toJSONString()));
        s.route("diamond/recharge/diamond/v1", r -> {
            double money = r.d("moneyStr", 0);
            if (money <= 0) throw new Fail("金额错误");
            boolean first = firstRecharge(s, r);
            JSONObject rec = t.pay(r, money, null, "钻石充值", 6);
            long diamonds = Math.round(money * RATE);
            for (JSONObject o : s.coll("diamondOffers")) {
                if (first && Math.abs(o.getDoubleValue("price") - money) < 1e-9) diamonds += o.getLongValue("giveDamind");
            }
            JSONObject me = r.me();
            me.put("diamonds", me.getLongValue("diamonds") + diamonds);
            return t.addRec("diamondLogs", r, Routes.obj("kind", "recharge", "type", "3", "damind", String.valueOf(diamonds),
                    "extra", "余额支付", "fee", money, "realFee", money, "orderId", rec.getString("tradeNo")));
        });
        s.route("diamond/withdraw/diamond", r -> {
            long damind = (long) r.d("damind", 0);
            if (damind < MIN_WITHDRAW) throw new Fail("提现钻石不能少于" + MIN_WITHDRAW + "个");
            JSONObject me = r.me();
            if (me.getLongValue("diamonds") < damind) throw new Fail("可提现钻石不足");
            double money = Routes.round((double) damind / RATE);
            double fee = Routes.round(money * FEE_RATE);
            double real = Routes.round(money - fee);
            me.put("diamonds", me.getLongValue("diamonds") - damind);
            // 1 零钱 (paid at once), 2 支付宝 / 3 微信 (paid out by the outside service: waits)
            int type = r.i("type", 1);
            String no = Routes.tradeNo();
            if (type == 1) {
                me.put("balance", Routes.round(me.getDoubleValue("balance") + real));
                t.addRec("consume", r, Routes.obj("money", real, "desc", "钻石提现", "tradeNo", no, "changeType", "+",
                        "currentBalance", me.getDoubleValue("balance"), "status", 1));
            }
            return t.addRec("diamondLogs", r, Routes.obj("kind", "withdraw", "type", "4", "damind", String.valueOf(damind),
                    "extra", type == 2 ? "支付宝" : type == 3 ? "微信" : "零钱", "fee", fee, "realFee", real, "orderId", no,
                    "status", type == 1 ? 1 : 0));
        });

        // gift totals per other user, largest first: type 1 who gave me gifts, 2 whom I gave gifts
        s.route("diamond/user/income/or/send/statis", r -> {
            Map<String, Double> sum = new LinkedHashMap<>();
            String kind = "2".equals(r.s("type")) ? "send" : "income";
            for (JSONObject l : s.where("diamondLogs", "userId", r.uid(), "kind", kind)) {
                if (l.getString("otherUserId") != null) sum.merge(l.getString("otherUserId"), l.getDoubleValue("damind"), Double::sum);
            }
            List<JSONObject> rows = new ArrayList<>();
            sum.entrySet().stream().sorted((a, b) -> Double.compare(a.getValue(), b.getValue()))
                    .forEach(e -> rows.add(Routes.obj("userId", e.getKey(), "nickName", s.nick(e.getKey()), "total", e.getValue())));
            return Routes.page(rows, r);
        });
        // ranking by income (inComeType 1) or by gifts given (2), over the last day / week / month / all (dateType 1..4)
        s.route("get/ranking/list/statistics", r -> {
            long[] spans = {86_400_000L, 7 * 86_400_000L, 30 * 86_400_000L};
            int dateType = r.i("dateType", 4);
            long since = dateType >= 1 && dateType <= 3 ? System.currentTimeMillis() - spans[dateType - 1] : 0;
            Map<String, double[]> sum = new LinkedHashMap<>();
            for (JSONObject l : s.coll("diamondLogs")) {
                if (l.getLongValue("createTime") < since) continue;
                double[] v = sum.computeIfAbsent(l.getString("userId"), k -> new double[2]);
                if ("income".equals(l.getString("kind"))) v[0] += l.getDoubleValue("damind");
                if ("send".equals(l.getString("kind"))) v[1] += l.getDoubleValue("damind");
            }
            int i = "2".equals(r.s("inComeType")) ? 1 : 0;
            List<JSONObject> rows = new ArrayList<>();
            sum.entrySet().stream().filter(e -> e.getValue()[i] > 0 && s.user(e.getKey()) != null)
                    .sorted((a, b) -> Double.compare(a.getValue()[i], b.getValue()[i]))
                    .forEach(e -> rows.add(Routes.obj("userId", e.getKey(), "nickName", s.nick(e.getKey()),
                            "sex", String.valueOf(s.user(e.getKey()).getIntValue("sex")),
                            "inComeMoney", String.valueOf(e.getValue()[0]), "sendMoney", String.valueOf(e.getValue()[1]),
                            "liveRoom", s.first("liveRooms", "userId", e.getKey()))));
            return Routes.page(rows, r);
        });
    }

    static boolean firstRecharge(AppServer s, Req r) {
        return s.where("diamondLogs", "userId", r.uid(), "kind", "recharge").isEmpty();
    }
}
