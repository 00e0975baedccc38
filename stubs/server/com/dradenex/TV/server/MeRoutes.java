package com.dradenex.TV.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.server.AppServer.Fail;
import com.dradenex.TV.server.AppServer.Raw;
import com.dradenex.TV.server.AppServer.Req;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/** Server stand-in routes: cards, collections, cartoon, wallet, reminders (added, or replacing those in Routes). */
class MeRoutes {
    static void install(Routes t) {
        AppServer s = t.s;
        // cards: the avatar and the company images come as upload replies ([{oUrl, tUrl}]); the card keeps their URLs
        s.route("resource/card/create", r -> t.cardSave(uploadsToUrls(r)));
        s.route("resource/update/received/card", r -> t.cardSave(uploadsToUrls(r)));

        // the card folder as the app reads it: exchangeCard = cards waiting for me, otherCard = cards I hold
        s.route("resource/my/card/folders", r -> {
            JSONObject f = (JSONObject) t.cardFolders(r);
            return Routes.obj("exchangeCard", f.get("otherCard"), "otherCard", f.get("exchangeCard"));
        });
        // card exchange as the app sends it: id and myCardId are the caller's card, userId the other person
        s.route("resource/card/exchange", r -> {
            String me = r.uid(), other = r.need("userId");
            if (me.equals(other)) throw new Fail("不能与自己交换名片");
            JSONObject mine = s.find("cards", "id", r.s("myCardId", r.s("id", "")));
            if (mine == null || !me.equals(mine.getString("userId"))) throw new Fail("请先创建名片");
            JSONObject target = s.first("cards", "userId", other, "isDefault", "1");
            if (target == null) target = s.first("cards", "userId", other);
            if (target == null) throw new Fail("名片不存在");
            if (t.exchange(me, other) == null) {
                t.ins("cardExchanges", Routes.obj("fromUserId", me, "fromCardId", mine.getString("id"), "toUserId", other,
                        "toCardId", target.getString("id"), "status", 0));
            }
            return null;
        });

        // cartoon templates (one, its picture served under official/), and the head cut-out: the uploaded picture
        // itself, with one face filling it (point 8, the chin, at its bottom centre)
        s.coll("cartoons").clear();
        s.route("official/cartoon/head1.png", r -> new Raw(PNG));
        t.ins("cartoons", Routes.obj("path", "cartoon/head1.png", "samplePath", "cartoon/head1.png", "sampleHeigth", 40,
                "leftRatio", 0.5, "width", 1, "heigth", 1));
        s.route("picupapi/matting", r -> {
            if (r.files.isEmpty()) return new Raw(Routes.obj("code", 1, "msg", "没有图片"));
            byte[] data = r.files.get(0).data;
            int w = 1, h = 1;
            try {
                BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
                if (img != null) {
                    w = img.getWidth();
                    h = img.getHeight();
                }
            } catch (Exception ignored) {
                // not a picture ImageIO reads: a 1x1 face
            }
            JSONArray points = new JSONArray();
            for (int i = 0; i < 17; i++) points.add(JSON.parseArray("[" + w / 2 + "," + h + "]"));
            JSONArray faces = new JSONArray();
            faces.add(points);
            JSONObject face = Routes.obj("face_num", 1, "faces", JSON.parseArray("[[0,0," + w + "," + h + "]]"), "points", faces);
            return new Raw(Routes.obj("code", 0, "msg", "success", "data",
                    Routes.obj("imageBase64", Base64.getEncoder().encodeToString(data), "faceAnalysis", face)));
        });

        // collected pictures as the cartoon picker and the picture collection read them: one entry whose pictureList
        // holds my picture folders (all on page 0); other types as a plain list
        s.route("collection/list/save", r -> {
            if (!"1".equals(r.s("type"))) return t.pv("collections", t.filter("collections", r, "userId", "type"), r);
            List<JSONObject> mine = t.filter("collections", r, "@userId", "type");
            Object folders = r.i("pageIndex", 0) > 0 ? new JSONArray() : t.tree(r, "u" + r.uid(), 1, mine);
            JSONArray out = new JSONArray();
            out.add(Routes.obj("type", 1, "pictureList", folders));
            return out;
        });

        // reminders: remind 2 is the "all" tab
        s.route("community/query/memorandum", r -> {
            if ("2".equals(r.s("remind"))) r.p.remove("remind");
            return t.list("reminders", "@userId", "remind").run(r);
        });

        // pay password (MD5 of the six digits, as payments send it)
        s.route("user/update/payPassword", r -> {
            JSONObject me = r.me();
            String kept = me.getString("payPassword");
            if (kept != null && !kept.equals(r.s("oldPayPassword"))) throw new Fail("原支付密码错误");
            me.put("payPassword", r.need("payPassword"));
            return null;
        });
        s.route("user/reset/payPassword", r -> {
            JSONObject me = r.me();
            String sent = r.s("password", "");
            String kept = me.getString("password");
            if (kept == null || !(kept.equals(sent) || Routes.md5(kept).equals(sent))) throw new Fail("登录密码错误");
            me.put("payPassword", r.need("payPassword"));
            return null;
        });

        // balance recharge: the order stays unpaid (Alipay gets its order text, WeChat a pay request)
        s.route("user/recharge/getSign", r -> {
            double money = r.d("price", 0);
            if (money <= 0) throw new Fail("金额错误");
            JSONObject order = t.addRec("orders", r, Routes.obj("kind", "balance", "price", money, "payType", r.s("payType"),
                    "status", 0, "tradeNo", Routes.tradeNo()));
            return "1".equals(r.s("payType")) ? "out_trade_no=" + order.getString("tradeNo") : Routes.prepay(r.me(), order);
        });
        // withdrawal: the money leaves the balance at once and the bill waits for review (status 0)
        s.route("user/withdraw", r -> {
            double money = r.d("amount", 0);
            if (money <= 0) throw new Fail("金额错误");
            JSONObject rec = t.pay(r, money, null, "提现到支付宝：" + r.need("account"), 3);
            rec.put("status", 0);
            return null;
        });
        // upgrade offers as the upgrade screen reads them: type 1 storage, 2 cartoon conversions, 3 group size;
        // upgradeType 1 personal, 2 community, 3 official group
        s.coll("upgradeOffers").clear();
        for (String ut : new String[]{"1", "2", "3"}) {
            t.ins("upgradeOffers", Routes.obj("upgradeType", ut, "type", 1, "cost", 30, "infoDesc", "存储空间+1G", "storageSize", 1073741824L));
            t.ins("upgradeOffers", "1".equals(ut)
                    ? Routes.obj("upgradeType", ut, "type", 2, "cost", 10, "infoDesc", "卡通形象次数+10", "turnCartoonSize", 10)
                    : Routes.obj("upgradeType", ut, "type", 3, "cost", 20, "infoDesc", "群人数上限+500", "groupPeople", 500));
        }
        s.route("upgrade/upgrade/info/order", r -> upgradeOrder(t, r));

        // bills by tab: 0 all, 1 recharges, 2 under review, 3 rejected
        s.route("consumerecord/get/2", r -> {
            int type = r.i("type", 0);
            List<JSONObject> keep = new ArrayList<>();
            for (JSONObject c : s.where("consume", "userId", r.uid())) {
                boolean recharge = "+".equals(c.getString("changeType")) && String.valueOf(c.getString("desc")).contains("充值");
                int status = c.getIntValue("status");
                if (type == 0 || type == 1 && recharge || type == 2 && status == 0 || type == 3 && status == -1) keep.add(c);
            }
            JSONArray data = new JSONArray();
            for (JSONObject c : Routes.page(keep, r)) {
                JSONObject v = new JSONObject(true);
                v.putAll(c);
                v.put("time", c.getLongValue("createTime"));
                v.put("showMoney", c.getString("changeType") + String.format("%.2f", c.getDoubleValue("money")));
                v.put("typeName", c.getString("desc"));
                data.add(v);
            }
            return Routes.obj("pageIndex", r.i("pageIndex", 0), "pageSize", r.i("pageSize", 0), "total", keep.size(), "pageData", data);
        });

        // people near the caller's position (which is kept as the caller's loc)
        s.route("nearby/user", r -> {
            double lat = r.d("latitude", 0), lng = r.d("longitude", 0);
            r.me().put("loc", Routes.obj("lat", lat, "lng", lng));
            List<JSONObject> near = new ArrayList<>();
            for (JSONObject u : s.coll("users")) {
                JSONObject loc = u.getJSONObject("loc");
                if (loc != null && !u.getString("userId").equals(r.uid()) && dist(lat, lng, loc) <= 50) near.add(u);
            }
            // farthest first: page() hands lists back reversed, so the nearest come first
            near.sort((a, b) -> Double.compare(dist(lat, lng, b.getJSONObject("loc")), dist(lat, lng, a.getJSONObject("loc"))));
            JSONArray out = new JSONArray();
            for (JSONObject u : Routes.page(near, r)) out.add(s.pubUser(u));
            return out;
        });
    }

    /**
     * Buys the chosen offers: from the balance (payType 3; the pay password signed into zx_secret, see
     * Routes.payPasswordOk), or as an unpaid Alipay / WeChat / UnionPay order.
     */
    private static Object upgradeOrder(Routes t, Req r) {
        JSONObject me = r.me();
        List<JSONObject> offers = new ArrayList<>();
        double cost = 0;
        for (String key : new String[]{"storageId", "turnCartoonId", "groupPeopleId"}) {
            JSONObject offer = r.s(key) == null ? null : t.s.find("upgradeOffers", "id", r.s(key));
            if (offer != null) {
                offers.add(offer);
                cost += offer.getDoubleValue("cost");
            }
        }
        if (cost <= 0) throw new Fail("请选择升级项");
        String payType = r.s("payType", "3");
        if (!"3".equals(payType)) {
            JSONObject order = t.addRec("orders", r, Routes.obj("kind", "upgrade", "price", cost, "payType", payType, "status", 0,
                    "tradeNo", Routes.tradeNo()));
            return "2".equals(payType) ? Routes.prepay(me, order) : "1".equals(payType) ? "out_trade_no=" + order.getString("tradeNo") : order.getString("tradeNo");
        }
        t.pay(r, cost, null, "扩容升级", 7);
        JSONObject usage = t.usage(r);
        for (JSONObject offer : offers) {
            for (String k : new String[]{"turnCartoonSize", "storageSize", "groupPeople"}) {
                if (offer.containsKey(k)) usage.put(k, usage.getLongValue(k) + offer.getLongValue(k));
            }
        }
        JSONObject room = r.s("roomId") == null ? null : t.s.find("rooms", "id", r.s("roomId"));
        if (room != null) room.put("maxUserSize", usage.getLongValue("groupPeople"));
        return Routes.balance(me);
    }

    private static Req uploadsToUrls(Req r) {
        String head = r.s("head");
        if (head != null && head.trim().startsWith("[")) {
            List<String> urls = urls(head);
            r.p.put("head", urls.isEmpty() ? "" : urls.get(0));
        }
        String images = r.s("corporateStyle");
        if (images != null) r.p.put("corporateStyle", JSON.toJSONString(urls(images)));
        return r;
    }

    private static List<String> urls(String uploadReply) {
        List<String> urls = new ArrayList<>();
        Object v = AppServer.value(uploadReply);
        if (v instanceof JSONArray) {
            for (Object o : (JSONArray) v) urls.add(o instanceof JSONObject ? ((JSONObject) o).getString("oUrl") : String.valueOf(o));
        }
        return urls;
    }

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** Kilometres between a position and a stored loc {lat, lng}. */
    private static double dist(double lat, double lng, JSONObject loc) {
        double dLat = Math.toRadians(loc.getDoubleValue("lat") - lat), dLng = Math.toRadians(loc.getDoubleValue("lng") - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(loc.getDoubleValue("lat"))) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
