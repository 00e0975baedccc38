package com.dradenex.TV.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.server.AppServer.Fail;
import com.dradenex.TV.server.AppServer.Op;
import com.dradenex.TV.server.AppServer.Raw;
import com.dradenex.TV.server.AppServer.Req;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server stand-in's route table: path -> operation. Plain operations on a named collection
 * (add, list, get, update, del, like, bump) are one line each; the rest are methods below.
 * Times are ms, or seconds where the app reads them so (AppServer.SECONDS); ids are numeric strings,
 * lists are newest first and paged by pageIndex/pageSize.
 */
class Routes {
    final AppServer s;
    /** The id field name a collection's bean reads besides "id". */
    static final Map<String, String[]> ALIAS = new HashMap<>();

    static {
        ALIAS.put("bbsComments", new String[]{"commentId"});
        ALIAS.put("msgComments", new String[]{"commentId"});
        ALIAS.put("resourceComments", new String[]{"commentId"});
        ALIAS.put("bbsReplies", new String[]{"rId"});
        ALIAS.put("collections", new String[]{"emojiId"});
        ALIAS.put("trill", new String[]{"messageId"});
        ALIAS.put("reminders", new String[]{"memorandumId"});
        ALIAS.put("shares", new String[]{"shareId", "emojiId"});
        ALIAS.put("notices", new String[]{"forwardId"});
        ALIAS.put("likes", new String[]{"praiseId"});
        ALIAS.put("resourceSides", new String[]{"rid"});
        ALIAS.put("folders", new String[]{"folderId"});
        ALIAS.put("liveRooms", new String[]{"roomId"});
    }

    private Routes(AppServer s) {
        this.s = s;
    }

    static void install(AppServer s) {
        Routes t = new Routes(s);
        t.seed();
        t.views();
        t.table();
        // each part's own routes (added or replaced), one file per part; later ones replace earlier ones
        StartRoutes.install(t);
        ProfileRoutes.install(t);
        VideoRoutes.install(t);
        HomeRoutes.install(t);
        LiveRoutes.install(t);
        MeRoutes.install(t);
        RoomResourceRoutes.install(t);
        CommunityRoutes.install(t);
        RoomScreenRoutes.install(t);
    }

    void table() {
        // ---- accounts, users, start ----
        s.route("config", this::config);
        s.route("user/register", this::register);
        s.route("user/login", this::login);
        s.route("user/login/auto", r -> s.pubUser(r.me()));
        s.route("user/logout", r -> { r.me(); s.tokens.remove(r.s("access_token")); return null; });
        s.route("user/cancellation", this::cancelUser);
        s.route("user/get/url", r -> userView(r, s.user(who(r, "userId"))));
        s.route("user/get/url/account", r -> userView(r, s.find("users", "account", r.need("account")) != null
                ? s.find("users", "account", r.s("account")) : s.find("users", "telephone", r.s("account"))));
        s.route("user/update", this::updateUser);
        s.route("user/set/privacy/setting", r -> { merge(r.me(), r.body()); return null; });
        s.route("update/user/purikura/maininterface", r -> { r.me().put("mainInterface", r.i("updateType", 0)); return new JSONArray(); });
        s.route("generate/invite/code", this::inviteCode);
        s.route("get/invite/info", this::inviteInfo);
        s.route("get/current/time", r -> null);
        s.route("get/intercept/keyword", r -> words("keywords", "word"));
        s.route("empty/server/message", r -> { r.me(); return null; });
        s.route("addressbook/upload", this::addressBook);
        s.route("rtc/get/token", r -> tokenOf("token", md5(r.uid() + r.s("channelName", "") + UUID.randomUUID())));
        s.route("user/report", add("reports"));
        s.route("upload/file", this::upload);
        s.route("upload/avatar", this::uploadAvatar);
        s.route("download/*", r -> new Raw(404));
        s.route("avatar/*", r -> new Raw(404));
        s.route("res/*", r -> new Raw(PNG));
        s.route("share/bbs/*", r -> page(s.find("bbs", "id", tail(r.path)), "title"));
        s.route("share/resource/*", r -> page(s.find("resources", "id", tail(r.path)), "address"));
        s.route("mall", r -> new Raw("<html><body>商城</body></html>"));
        s.route("mall/*", r -> r.path.endsWith("get_shop_money") ? new Raw(obj("resultCode", 1, "resultMsg", "", "currentTime", System.currentTimeMillis(),
                "data", obj("user_money", String.valueOf(mallUser(r).getDoubleValue("mallMoney"))))) : new Raw("<html><body>商城</body></html>"));
        s.route("website", r -> new Raw("<html><body>官网</body></html>"));
        s.route("official/*", r -> new Raw("<html><body>官方</body></html>"));
        s.route("privacy/*", r -> new Raw("<html><body>" + setting("privacy") + "</body></html>"));
        s.route("getPrivacy", r -> obj("privacy", setting("privacy"), "agreement", setting("agreement"), "liveAgreement", setting("liveAgreement"),
                "rechargeDamindAgreement", setting("rechargeDamindAgreement"), "storagePurchaseAgreement", setting("storagePurchaseAgreement"),
                "cancellation", setting("cancellation")));

        // ---- friends, greetings, blacklist ----
        s.route("friends/attention/add", this::attentionAdd);
        s.route("add/friends", this::acceptFriend);
        s.route("friends/delete", this::deleteFriend);
        s.route("friends/blacklist/add", this::blacklist);
        s.route("friend/status", r -> tokenOf("friendStatus", friendStatus(r.uid(), r.need("toUserId"))));
        s.route("dzh/sayhello", this::sayHello);
        s.route("dzh/sayhello/person", r -> pv("sayhello", sayHellos(r), r));
        s.route("delete/sayhello", this::deleteSayHello);

        // ---- follows (circle) ----
        s.route("circle/msg/addattention", this::follow);
        s.route("circle/msg/takethepass", r -> { s.coll("follows").removeAll(s.where("follows", "userId", r.uid(), "toUserId", r.need("toUserId"))); return null; });
        s.route("circle/msg/isexistattention", r -> String.valueOf(followStatus(r.uid(), r.need("toUserId"))));
        s.route("circle/msg/getfolloworfanslist", this::followList);
        s.route("video/getuser", this::videoUser);

        // ---- rooms and members ----
        s.route("room/add", this::roomAdd);
        s.route("room/get", this::roomGet);
        s.route("room/get/room", r -> roomView(r, room(r.need("roomId"))));
        s.route("room/join", r -> { join(room(r.need("roomId")), r.uid(), 3); return null; });
        s.route("room/list/his", r -> roomViews(r, page(myRooms(r.uid(), r.s("type")), r)));
        s.route("room/member/list", r -> pv("members", s.where("members", "roomId", room(r.need("roomId")).getString("id")), r));
        s.route("room/member/update", this::memberUpdate);
        s.route("room/member/delete", this::memberDelete);
        s.route("room/delete", this::roomDelete);
        s.route("room/update", this::roomUpdate);
        s.route("updategroupinfo", this::roomUpdate);
        s.route("temporaryupdate", r -> s.find("rooms", "id", r.s("id")) != null ? roomUpdate(r) : roomAdd(r));
        s.route("temporarysetting", r -> { ownRoom(r).put("endTime", (long) r.d("endTime", 0)); return "ok"; });
        s.route("watch/setting", r -> { ownRoom(r).put("watchTime", r.i("watchTime", 0)); return null; });
        s.route("group/banned/update", r -> { merge(ownRoom(r), r.body()); return null; });
        s.route("group/charge/setting", this::chargeSetting);
        s.route("room/check/created", r -> r.uidOrNull() != null && s.first("rooms", "userId", r.uidOrNull(), "type", "5") != null);
        s.route("joinpaygoup", this::joinPaidRoom);
        s.route("communitmygroup", this::myGroups);
        s.route("parentroom", r -> roomView(r, room(room(r.need("roomId")).getString("parentId"))));
        s.route("returnposition", r -> roomView(r, room(room(r.need("fromId")).getString("parentId"))));
        s.route("group/official/total", this::officialTotal);
        s.route("group/official/rooms", r -> roomViews(r, page(children(r.any("parentId", "roomId"), r.s("inside")), r)));
        s.route("group/community/rooms", r -> roomViews(r, page(children(r.any("roomId", "parentId"), r.s("inside")), r)));
        s.route("group/search", r -> roomViews(r, page(roomSearch(r, r.s("roomId"), r.s("type")), r)));
        s.route("group/search/all", r -> roomViews(r, page(roomSearch(r, null, "2"), r)));
        s.route("officalallsearch", r -> roomViews(r, page(roomSearch(r, null, "2"), r)));
        s.route("subbyname", r -> roomViews(r, page(roomsByName(r, r.s("type")), r)));
        s.route("subbyname2", r -> roomViews(r, page(roomsByName(r, null), r)));
        s.route("subbyname3", r -> roomViews(r, page(roomsByName(r, null), r)));
        s.route("createsubgroup", this::createSubGroup);
        s.route("get/community/classify", r -> s.views("communityClassify", s.coll("communityClassify"), r));
        s.route("get/group/by/community/classify", r -> roomViews(r, page(classifiedRooms(r), r)));
        s.route("edit/community/type", r -> order(r, "communityClassify"));
        s.route("followlist", r -> s.views("followMembers", s.where("followMembers", "roomId", r.need("roomId"), "userId", r.uid()), r));
        s.route("followmember", this::followMember);
        // group moves (a group asks to move under another)
        s.route("groupmovent", this::moveApply);
        s.route("getmoventinfo", r -> s.views("moves", moves(r.need("roomId")), r));
        s.route("receivegroup", this::moveAnswer);
        s.route("dropmovementinfo", del("moves", "id"));
        s.route("communityhome", this::moveHome);
        // official groups: creation applications, customer service, corporate style
        s.route("officialcreate", r -> addRec("approvals", r, withStatus(r.body(), "approveStatus", 1)).getString("id"));
        s.route("officiupdatealcreate", r -> update("approvals", "approveId:id").run(r) == null ? "" : "ok");
        s.route("officialgroupdgement", r -> setting("officialAgreement"));
        s.route("get/approve/off/group", r -> orObj(approval(r), "approveStatus", 0));
        s.route("update/approve/off/group", r -> { JSONObject a = approval(r); if (a == null) throw new Fail("申请不存在"); merge(a, r.body()); a.put("approveStatus", 1); return "ok"; });
        s.route("group/customer/service", r -> roomView(r, customerRoom(r.any("roomId", "officialGroupId", "OfficialGroupId", "parentId"), r)));
        s.route("group/customer/service/sale", r -> roomView(r, customerRoom(r.need("officialGroupId"), r)));
        s.route("group/customer/service/pwd", this::customerPasswords);
        s.route("group/customer/service/record/user", this::customerUsers);
        s.route("get/corporate/style", r -> corporate(r.any("officialGroupId", "roomId")));
        s.route("add/corporate/style", this::addCorporate);
        s.route("official/group/corporatestyle", r -> corporateByCompany(r.s("company")));
        s.route("create/solitaire", r -> { JSONObject b = r.body(); b.put("solitaireBodies", bodies(r, b.remove("content"), new JSONArray())); return addRec("solitaires", r, b); });
        s.route("join/solitaire", this::joinSolitaire);

        // ---- room folders, notices, files, albums, videos ----
        s.route("room/add/file", this::roomFolders);
        s.route("upload/folder", this::roomFolders);
        s.route("delete/folder", r -> deleteFolder(r, "r" + r.need("roomId")));
        s.route("delete/folder/v2", r -> deleteFolder(r, "r" + r.need("roomId")));
        s.route("officialnotice", r -> publish(r, "notices", 4));
        s.route("officialsynfor", r -> publishShares(r));
        s.route("officialactivity", r -> publish(r, "activities", 5));
        s.route("officialsynactivity", this::syncActivity);
        s.route("roomnoticelist", r -> pv("notices", roomItems("notices", r.need("roomId"), null), r));
        s.route("roomnoticelist/v2", r -> tree(r, "r" + r.need("roomId"), 4, roomItems("notices", r.s("roomId"), null)));
        s.route("getallactivitylist/v2", r -> tree(r, "r" + r.need("roomId"), 5, roomItems("activities", r.s("roomId"), null)));
        s.route("getgroupshare/v2", r -> tree(r, "r" + r.need("roomId"), r.i("type", 1), roomItems("shares", r.s("roomId"), r.s("type", "1"))));
        s.route("groupalbum/v2", r -> tree(r, "r" + r.need("roomId"), 3, roomItems("shares", r.s("roomId"), "3")));
        s.route("getgroupsharealbum/v2", r -> tree(r, "r" + r.need("roomId"), 3, roomItems("shares", r.s("roomId"), "3")));
        s.route("getgroupsharealbum", this::albums);
        s.route("groupalbum", r -> pv("shares", roomItems("shares", r.need("roomId"), "3"), r));
        s.route("groupofsubject", this::roomResources);
        s.route("group/share/list", r -> pv("shares", roomItems("shares", r.need("roomId"), r.s("type")), r));
        s.route("group/share/delete", del("shares", "shareId:id"));
        s.route("group/notice/delete", del("notices", "forwardId:id"));
        s.route("getchatfile", this::chatFiles);

        // ---- activities ----
        s.route("group/activity/publish", r -> publish(r, "activities", 5));
        s.route("group/activity/syn/forward", this::syncActivity);
        s.route("group/activity/list", r -> pv("activities", activityFilter(r), r));
        s.route("group/activity/delete", del("activities", "id"));
        s.route("group/activity/join", r -> joinActivity(r));
        s.route("activiyttjoin", r -> { joinActivity(r); return "ok"; });
        s.route("group/activity/users", this::activityUsers);
        s.route("activiytinfo", this::activityUsers);
        s.route("activitydetailinfo", get("activities", "id"));
        s.route("updatealactivity", update("activities", "id"));
        s.route("activiyt/bill/info", this::activityBill);
        s.route("getallacti/my", r -> pv("activities", joinedActivities(r, false), r));
        s.route("getallacti/my/bill", r -> pv("activities", joinedActivities(r, true), r));
        s.route("getallacti/my/launch", r -> pv("activities", s.where("activities", "userId", r.s("toUserId", r.uidOrNull()), "forwardId", null), r));
        s.route("delete/my/activity", this::deleteMyActivity);

        // ---- forum (bbs) ----
        s.route("bbs/publish", add("bbs"));
        s.route("bbs/list", r -> pv("bbs", visible(r, filter("bbs", r, "plate", "toUserId:userId")), r));
        s.route("bbs/one/list", get("bbs", "bbsId:id"));
        s.route("bbs/read", bump("bbs", "id", "read"));
        s.route("bbs/delete", del("bbs", "id"));
        s.route("bbs/add/like", like("bbs", "showId:id", true));
        s.route("bbs/remove/like", like("bbs", "showId:id", false));
        s.route("bbs/add/bbs/forward", bump("bbs", "bbsId:id", "forward"));
        s.route("bbs/set/comment", update("bbs", "showId:id"));
        s.route("bbs/set/private", update("bbs", "showId:id"));
        s.route("bbs/comment/add", addUnder("bbsComments", "bbs", "id:showId"));
        s.route("bbs/comment/list", list("bbsComments", "showId"));
        s.route("bbs/comment/delete", del("bbsComments", "commentId:id"));
        s.route("bbs/comment/like", like("bbsComments", "commentId:id", true));
        s.route("bbs/comment/unlike", like("bbsComments", "commentId:id", false));
        s.route("bbs/reply/comment", addUnder("bbsReplies", "bbsComments", "commentId"));
        s.route("bbs/drop/reply", del("bbsReplies", "rId:id"));
        s.route("bbs/bartype", r -> ordered(r, "bbsBar", "t_id"));
        s.route("bbs/colletion/show/bar", r -> order(r, "bbsBar"));

        // ---- needs (resources) and business cards ----
        s.route("resource/publish", this::resourcePublish);
        s.route("resource/list", r -> pv("resources", filter("resources", r, "reId:id", "toUserId:userId", "cityName"), r));
        s.route("resource/delete", this::resourceDelete);
        s.route("resource/like", like("resourceSides", "rId:id", true));
        s.route("resource/unlike", like("resourceSides", "rId:id", false));
        s.route("resource/add/forward", bump("resourceSides", "rId:id", "forward"));
        s.route("resource/add/comment", addUnder("resourceComments", "resourceSides", "rId"));
        s.route("resource/comment/list", list("resourceComments", "rId"));
        s.route("resource/comment/delete", del("resourceComments", "commentId:id"));
        s.route("resource/add/comment/like", like("resourceComments", "commentId:id", true));
        s.route("resource/add/comment/unlike", like("resourceComments", "commentId:id", false));
        s.route("resource/card/create", this::cardSave);
        s.route("resource/update/received/card", this::cardSave);
        s.route("resource/my/card/list", r -> pv("cards", s.where("cards", "userId", r.uid()), r));
        s.route("resource/my/card/folders", this::cardFolders);
        s.route("resource/card/exchange", this::cardExchange);
        s.route("resource/card/dealing", this::cardDealing);
        s.route("resource/card/delete", this::cardDelete);
        s.route("resource/delete/received/card", r -> { s.coll("cardExchanges").removeIf(e -> r.need("id").equals(e.getString("id")) || r.need("id").equals(e.getString("fromCardId")) && r.uid().equals(e.getString("toUserId"))); return null; });
        s.route("resource/card/set/default", this::cardDefault);
        s.route("resource/search/card", r -> pv("cards", filter("cards", r), r));
        s.route("resource/search/one/businesscard", get("cards", "id"));
        s.route("resource/add/remark/name", r -> { remark(r); return null; });
        s.route("resource/expression/thumbs/add", r -> thumbs(r, true));
        s.route("resource/expression/thumbs/delete", r -> thumbs(r, false));

        // ---- collections and their folders ----
        s.route("collection/add", this::collect);
        s.route("collection/list", r -> s.views("collections", s.where("collections", "userId", who(r, "userId"), "type", "6"), r));
        s.route("collection/list/other", r -> pv("collections", s.where("collections", "userId", who(r, "userId")), r));
        s.route("collection/list/save", r -> pv("collections", filter("collections", r, "userId", "type"), r));
        s.route("collectionfile", r -> pv("collections", filter("collections", r, "userId", "type"), r));
        s.route("collectionfile/v2", r -> tree(r, "u" + r.uid(), r.i("type", 0), filter("collections", r, "@userId", "type")));
        s.route("user/add/file", this::userFolders);
        s.route("updateuserfolder", this::userFolders);
        s.route("deleteuserfolder", r -> deleteFolder(r, "u" + r.uid()));
        s.route("updateuserimagefoler", r -> { for (JSONObject c : s.where("collections", "userId", r.uid(), "folderId", r.s("folderId"))) c.put("newAddNo", 0); return null; });
        s.route("deleteusergroupshare", r -> { s.coll("collections").removeAll(s.where("collections", "userId", r.uid(), "emojiId", r.need("emojiId"))); return new JSONArray(); });
        s.route("collect/video", this::collectVideo);
        s.route("report/video", r -> { s.coll("collections").removeAll(s.where("collections", "userId", r.uid(), "msgId", r.need("msgId"))); return null; });

        // ---- short videos and circle messages ----
        s.route("get/trill/list", this::trillList);
        s.route("get/latest/circle/info", r -> pv("trill", trillVisible(r, s.coll("trill")), r));
        s.route("thumbed/list", r -> pv("trill", likedBy("trill", who(r, "userId")), r));
        s.route("trill/delet/video", del("trill", "messageId:id"));
        s.route("circle/msg/delete", del("trill", "messageId:id"));
        s.route("trill/play/add", bump("trill", "messageId:id", "play"));
        s.route("trill/share/add", bump("trill", "messageId:id", "forward"));
        s.route("circle/set/comment", update("trill", "msgId:id"));
        s.route("circle/set/private", update("trill", "msgId:id"));
        s.route("msg/praise/add", like("trill", "messageId:id", true));
        s.route("msg/praise/delete", like("trill", "messageId:id", false));
        s.route("msg/praise/list", r -> pv("likes", s.where("likes", "kind", "trill", "target", r.need("messageId")), r));
        s.route("msg/comment/add", r -> addUnder("msgComments", "trill", "messageId").run(r).getString("commentId"));
        s.route("msg/comment/list", list("msgComments", "messageId"));
        s.route("msg/praise/comment/add", like("msgComments", "commentId:id", true));
        s.route("msg/praise/comment/delete", like("msgComments", "commentId:id", false));
        s.route("set/report/video", add("reports"));
        s.route("get/video/type", r -> ordered(r, "videoTypes", "t_id"));
        s.route("set/alter/classify", r -> order(r, "videoTypes"));
        s.route("music/list", r -> pv("music", filter("music", r), r));

        // ---- live rooms and diamonds ----
        s.route("create/live/room", this::liveCreate);
        s.route("live/get/liveroom", r -> s.first("liveRooms", "userId", who(r, "userId")));
        s.route("live/room/update", update("liveRooms", "roomId"));
        s.route("join/live/room", this::liveJoin);
        s.route("get/live/room/list", r -> page(s.where("liveRooms", "status", r.s("status")), r));
        s.route("get/live/permission/byuser", r -> orObj(last(s.where("livePermissions", "userId", who(r, "userId"), "roomType", r.s("roomType"))), "status", "-1"));
        s.route("post/apply/live/permission", r -> addRec("livePermissions", r, withStatus(r.body(), "status", "0")));
        s.route("post/liveroom/update/live/permission", r -> { found("livePermissions", r, "id").put("status", "0"); return update("livePermissions", "id").run(r); });
        s.route("get/application/amount", r -> setting("liveApplicationAmount"));
        s.route("liveroom/live/center/info", this::liveCenter);
        s.route("get/live/recharge/active", this::rechargeOffers);
        s.route("diamond/recharge/diamond/v1", this::buyDiamonds);
        s.route("user/recharge/add/diamonds", this::unpaidRecharge);
        s.route("diamond/user/diamond/log", r -> page(s.where("diamondLogs", "userId", r.uid(), "type", r.s("type")), r));
        s.route("diamond/user/income/or/send/statis", this::diamondStats);
        s.route("get/ranking/list/statistics", this::ranking);

        // ---- wallet, upgrades, cartoons ----
        s.route("recharge/get", r -> balance(r.me()));
        s.route("consumerecord/get/2", this::consumeRecords);
        s.route("upgrade/get/upgrade/info", this::upgradeInfo);
        s.route("upgrade/upgrade/info/order", this::upgradeOrder);
        s.route("upgrade/use/cartoon", this::useCartoon);
        s.route("cartoon/logo/list", r -> page(s.coll("cartoons"), r));
        s.route("picupapi/matting", this::matting);
        s.route("picupapi/matting/anim", this::matting);
        s.route("picupapi/matting/cartoon", this::matting);
        s.route("picupapi/style/transfer/base64", this::styleTransfer);

        // ---- reminders (memorandum) ----
        s.route("community/memorandum", r -> reminder(r, null));
        s.route("community/update/memorandum", r -> reminder(r, found("reminders", r, "memorandumId:id")));
        s.route("community/delete/memorandum", del("reminders", "memorandumId:id"));
        s.route("community/query/memorandum", list("reminders", "@userId", "remind"));

        // ---- catalogues ----
        s.route("get/banner", r -> s.where("banners", "type", r.s("bannerType")));
        s.route("get/functionmodel", r -> s.coll("functionModels"));
        s.route("get/hotspotissues", r -> s.coll("hotspots"));
    }

    // ================= generic operations on a collection =================

    /** "param" or "param:field"; "@field" means field = the caller. */
    List<JSONObject> filter(String coll, Req r, String... specs) {
        String kw = r.any("keyword", "keyWord");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : s.coll(coll)) {
            boolean ok = AppServer.hasKeyword(o, kw);
            for (String spec : specs) {
                if (!ok) break;
                if (spec.startsWith("@")) {
                    ok = r.uid().equals(o.getString(spec.substring(1)));
                    continue;
                }
                String[] pf = spec.split(":");
                String v = r.s(pf[0]);
                ok = v == null || v.equals(o.getString(pf.length > 1 ? pf[1] : pf[0]));
            }
            if (ok) out.add(o);
        }
        return out;
    }

    JSONObject ins(String coll, JSONObject rec) {
        return s.insert(coll, rec);
    }

    /** Stores a record as the caller's. */
    JSONObject addRec(String coll, Req r, JSONObject rec) {
        String uid = r.uid();
        rec.put("userId", uid);
        rec.put("nickName", s.nick(uid));
        rec.put("nickname", s.nick(uid));
        return ins(coll, rec);
    }

    Op add(String coll) {
        return r -> s.view(coll, addRec(coll, r, r.body()), r);
    }

    /** Adds a record under an existing parent: "param:field" names the parent id param and the field keeping it. */
    AddOp addUnder(String coll, String parent, String spec) {
        String[] pf = spec.split(":");
        return r -> {
            JSONObject p = s.find(parent, "id", r.need(pf[0]));
            if (p == null) throw new Fail("内容不存在或已删除");
            JSONObject rec = r.body();
            rec.remove(pf[0]);
            rec.put(pf.length > 1 ? pf[1] : pf[0], p.getString("id"));
            rec.put("toUserId", rec.getString("toUserId") == null ? p.getString("userId") : rec.getString("toUserId"));
            return s.view(coll, addRec(coll, r, rec), r);
        };
    }

    interface AddOp extends Op {
        JSONObject run(Req r) throws Exception;
    }

    /** The page asked for, as the collection's views. */
    JSONArray pv(String coll, List<JSONObject> l, Req r) {
        return s.views(coll, page(l, r), r);
    }

    static List<JSONObject> page(List<JSONObject> l, Req r) {
        return AppServer.page(l, r);
    }

    Op list(String coll, String... specs) {
        return r -> pv(coll, filter(coll, r, specs), r);
    }

    JSONObject found(String coll, Req r, String spec) {
        String[] pf = spec.split(":");
        JSONObject o = s.find(coll, pf.length > 1 ? pf[1] : pf[0], r.need(pf[0]));
        if (o == null) throw new Fail("内容不存在或已删除");
        return o;
    }

    Op get(String coll, String spec) {
        return r -> s.view(coll, found(coll, r, spec), r);
    }

    Op update(String coll, String spec) {
        return r -> {
            JSONObject o = found(coll, r, spec);
            mine(o, r);
            JSONObject b = r.body();
            b.remove(spec.split(":")[0]);
            merge(o, b);
            return s.view(coll, o, r);
        };
    }

    Op del(String coll, String spec) {
        return r -> {
            JSONObject o = found(coll, r, spec);
            mine(o, r);
            s.coll(coll).remove(o);
            return null;
        };
    }

    /** Only the record's owner (or the owner of its room) may change it. */
    void mine(JSONObject o, Req r) {
        String uid = r.uid();
        if (o.getString("userId") == null || uid.equals(o.getString("userId"))) return;
        JSONObject room = s.find("rooms", "id", o.getString("roomId"));
        if (room != null && role(room, uid) <= 2) return;
        throw new Fail("没有权限");
    }

    Op like(String coll, String spec, boolean on) {
        return r -> {
            JSONObject o = found(coll, r, spec);
            String uid = r.uid();
            List<JSONObject> mineL = s.where("likes", "kind", coll, "target", o.getString("id"), "userId", uid);
            if (on && mineL.isEmpty()) {
                JSONObject l = new JSONObject(true);
                l.put("kind", coll);
                l.put("target", o.getString("id"));
                l.put("keyWord", r.s("emoji"));
                addRec("likes", r, l);
            } else if (!on) {
                s.coll("likes").removeAll(mineL);
            }
            return null;
        };
    }

    Op bump(String coll, String spec, String counter) {
        return r -> {
            JSONObject o = found(coll, r, spec);
            o.put(counter, o.getIntValue(counter) + 1);
            return null;
        };
    }

    int likes(String kind, String id) {
        return s.where("likes", "kind", kind, "target", id).size();
    }

    boolean liked(String kind, String id, Req r) {
        String uid = r.uidOrNull();
        return uid != null && s.first("likes", "kind", kind, "target", id, "userId", uid) != null;
    }

    List<JSONObject> likedBy(String kind, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : s.where("likes", "kind", kind, "userId", uid)) {
            JSONObject o = s.find(kind, "id", l.getString("target"));
            if (o != null) out.add(o);
        }
        return out;
    }

    /** The catalogue in the caller's saved order (set by order()). */
    JSONArray ordered(Req r, String coll, String key) {
        List<JSONObject> all = new ArrayList<>(s.coll(coll));
        String uid = r.uidOrNull();
        JSONObject saved = uid == null ? null : s.first("orders", "kind", coll, "userId", uid);
        if (saved != null) {
            List<String> ids = java.util.Arrays.asList(saved.getString("ids").split(","));
            all.sort((a, b) -> rank(ids, a.getString(key)) - rank(ids, b.getString(key)));
        }
        return s.views(coll, all, r);
    }

    static int rank(List<String> ids, String id) {
        int i = ids.indexOf(id);
        return i < 0 ? Integer.MAX_VALUE / 2 : i;
    }

    Object order(Req r, String coll) {
        s.coll("orders").removeAll(s.where("orders", "kind", coll, "userId", r.uid()));
        JSONObject o = new JSONObject(true);
        o.put("kind", coll);
        o.put("ids", r.need("ids"));
        addRec("orders", r, o);
        return null;
    }

    /** Copies changed fields into a record; its identity (id, owner, room) stays. */
    static void merge(JSONObject rec, JSONObject b) {
        for (Map.Entry<String, Object> e : b.entrySet()) {
            if (!KEEP.contains(e.getKey())) rec.put(e.getKey(), e.getValue());
        }
    }

    private static final List<String> KEEP = java.util.Arrays.asList("id", "userId", "roomId", "jid", "createTime",
            "commentId", "emojiId", "messageId", "memorandumId", "shareId", "forwardId", "folderId", "rid", "reId", "balance", "diamonds");

    static JSONObject withStatus(JSONObject o, String key, Object v) {
        if (o != null && !o.containsKey(key)) o.put(key, v);
        return o;
    }

    /** The record, or {key: v} when there is none. */
    static JSONObject orObj(JSONObject o, String key, Object v) {
        return o != null ? o : obj(key, v);
    }

    /** The first of these params, else the caller's id. */
    static String who(Req r, String... keys) {
        String v = r.any(keys);
        return v != null ? v : r.uid();
    }

    static JSONObject withList(JSONObject o, String key) {
        if (!o.containsKey(key)) o.put(key, new JSONArray());
        return o;
    }

    static JSONObject last(List<JSONObject> l) {
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    static JSONObject tokenOf(String k, Object v) {
        JSONObject o = new JSONObject(true);
        o.put(k, v);
        return o;
    }

    static String tail(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    Object setting(String key) {
        JSONObject o = s.first("settings", "key", key);
        return o == null ? null : o.get("value");
    }

    JSONArray words(String coll, String field) {
        JSONArray a = new JSONArray();
        for (JSONObject o : s.coll(coll)) a.add(o.getString(field));
        return a;
    }

    static Raw page(JSONObject rec, String titleKey) {
        String title = rec == null ? "内容不存在" : String.valueOf(rec.getOrDefault(titleKey, ""));
        return new Raw("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + (rec == null ? "" : rec.toJSONString().replace("<", "&lt;")) + "</p></body></html>");
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ================= catalogue data the server owns (tests may add more) =================

    void seed() {
        String[][] bars = {{"0", "推荐"}, {"1", "全部"}, {"2", "资讯"}, {"3", "商机"}, {"4", "生活"}};
        for (String[] b : bars) ins("bbsBar", obj("t_id", b[0], "name", b[1], "typeName", b[1]));
        String[][] types = {{"1", "推荐"}, {"2", "生活"}, {"3", "美食"}, {"4", "旅行"}};
        for (String[] t : types) ins("videoTypes", obj("t_id", t[0], "name", t[1]));
        JSONObject c1 = ins("communityClassify", obj("name", "兴趣", "subclassList", JSON.parseArray("[{\"cid\":\"11\",\"cname\":\"运动\"},{\"cid\":\"12\",\"cname\":\"读书\"}]")));
        JSONObject c2 = ins("communityClassify", obj("name", "地区", "subclassList", JSON.parseArray("[{\"cid\":\"21\",\"cname\":\"同城\"}]")));
        c1.put("t_id", c1.getString("id"));
        c2.put("t_id", c2.getString("id"));
        ins("diamondOffers", obj("price", "6", "damindNum", "60", "giveDamind", "0"));
        ins("diamondOffers", obj("price", "30", "damindNum", "300", "giveDamind", "30"));
        ins("upgradeOffers", obj("upgradeType", "1", "type", 1, "cost", 10, "infoDesc", "卡通形象次数+10", "turnCartoonSize", 10));
        ins("upgradeOffers", obj("upgradeType", "2", "type", 2, "cost", 20, "infoDesc", "群人数上限+500", "groupPeople", 500));
        ins("upgradeOffers", obj("upgradeType", "3", "type", 3, "cost", 30, "infoDesc", "存储空间+1G", "storageSize", 1073741824L));
        ins("settings", obj("key", "liveApplicationAmount", "value", 0));
        String[][] texts = {{"privacy", "隐私政策"}, {"agreement", "用户协议"}, {"liveAgreement", "直播协议"},
                {"rechargeDamindAgreement", "钻石充值协议"}, {"storagePurchaseAgreement", "存储空间购买协议"}, {"officialAgreement", "公众号认证须知"}, {"cancellation", "注销须知"}};
        for (String[] t : texts) ins("settings", obj("key", t[0], "value", "<p>" + t[1] + "</p>"));
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    // ================= views: fields derived for the caller =================

    void views() {
        s.views.put("bbs", (v, r) -> {
            String id = v.getString("id");
            v.put("praise", likes("bbs", id));
            v.put("isPraise", liked("bbs", id, r) ? 1 : 0);
            v.put("comment", s.where("bbsComments", "showId", id).size());
            v.put("collect", s.where("collections", "collectContent", id).size());
            JSONArray pics = new JSONArray();
            if (v.get("contents") instanceof JSONArray) {
                for (Object c : v.getJSONArray("contents")) {
                    if (c instanceof JSONObject && ((JSONObject) c).getIntValue("type") == 2) pics.add(((JSONObject) c).getString("content"));
                }
            }
            v.put("picture", pics);
        });
        AppServer.View comment = (v, r) -> {
            String kind = v.containsKey("showId") ? "bbsComments" : v.containsKey("messageId") ? "msgComments" : "resourceComments";
            int n = likes(kind, v.getString("id"));
            v.put("praiseCount", n);
            v.put("praise", n);
            v.put("isPraise", liked(kind, v.getString("id"), r));
            v.put("praiseStatus", liked(kind, v.getString("id"), r));
            if ("bbsComments".equals(kind)) {
                JSONArray replies = new JSONArray();
                for (JSONObject rp : s.where("bbsReplies", "commentId", v.getString("id"))) {
                    replies.add(obj("rId", rp.getString("id"), "rUserId", rp.getString("userId"), "rNickname", rp.getString("nickName"),
                            "rBody", rp.getString("rBody"), "toId", rp.getString("commentId")));
                }
                v.put("replies", replies);
            }
        };
        s.views.put("bbsComments", comment);
        s.views.put("msgComments", comment);
        s.views.put("resourceComments", comment);
        s.views.put("trill", (v, r) -> {
            String id = v.getString("id");
            JSONObject count = obj("praise", likes("trill", id), "comment", s.where("msgComments", "messageId", id).size(),
                    "forward", v.getIntValue("forward"), "play", v.getIntValue("play"),
                    "collect", s.where("collections", "msgId", id).size());
            v.put("count", count);
            v.put("isPraise", liked("trill", id, r) ? 1 : 0);
            String uid = r.uidOrNull();
            v.put("isColletionVideo", uid != null && s.first("collections", "userId", uid, "msgId", id) != null ? 1 : 0);
            v.put("isExistAttention", uid == null ? "0" : String.valueOf(followStatus(uid, v.getString("userId"))));
        });
        s.views.put("members", (v, r) -> v.put("nickName", v.getString("nickname")));
        s.views.put("activities", (v, r) -> {
            String id = v.getString("id");
            v.put("userSize", s.where("signups", "activityId", id).size());
            String uid = r.uidOrNull();
            v.put("isJoin", uid != null && s.first("signups", "activityId", id, "userId", uid) != null ? 1 : 0);
            if (v.containsKey("beginTime")) v.put("time", v.get("beginTime"));
        });
        s.views.put("resources", (v, r) -> {
            v.put("headUrl", s.baseUrl() + "avatar/t/" + v.getString("userId") + ".jpg");
            for (JSONObject side : s.where("resourceSides", "reId", v.getString("id"))) {
                String rid = side.getString("id");
                JSONObject d = obj("rid", rid, "body", side.getString("body"), "picture", side.get("picture"),
                        "praise", likes("resourceSides", rid), "isPraise", liked("resourceSides", rid, r) ? 1 : 0,
                        "collect", s.where("collections", "collectContent", v.getString("id")).size(),
                        "forward", side.getIntValue("forward"),
                        "comments", s.views("resourceComments", s.where("resourceComments", "rId", rid), r));
                v.put(side.getString("side"), d);
            }
            JSONObject card = s.first("cards", "userId", v.getString("userId"), "isDefault", "1");
            if (card == null) card = s.first("cards", "userId", v.getString("userId"));
            if (card != null) v.put("card", s.view("cards", card, r));
        });
        s.views.put("cards", (v, r) -> {
            JSONArray words = new JSONArray();
            Object kw = v.get("keyWords");
            List<Object> list = kw instanceof JSONArray ? (JSONArray) kw
                    : kw instanceof String ? new ArrayList<>(java.util.Arrays.asList(((String) kw).split("[,，]"))) : new ArrayList<>();
            for (Object w : list) {
                String word = w instanceof JSONObject ? ((JSONObject) w).getString("keyWord") : String.valueOf(w);
                String key = v.getString("id") + "/" + word;
                words.add(obj("keyWord", word, "praise", likes("cardWords", key), "isPraise", liked("cardWords", key, r) ? 1 : 0));
            }
            v.put("keyWords", words);
            if (v.containsKey("openCorprate")) v.put("openCorporate", v.remove("openCorprate"));
            v.put("head", v.getString("head") != null ? v.getString("head") : s.baseUrl() + "avatar/t/" + v.getString("userId") + ".jpg");
            String uid = r.uidOrNull();
            JSONObject ex = uid == null ? null : exchange(uid, v.getString("userId"));
            v.put("exchangeStatus", ex == null ? 0 : ex.getIntValue("status") == 1 ? 2 : 1);
            JSONObject rem = uid == null ? null : s.first("remarks", "userId", uid, "cardId", v.getString("id"));
            if (rem != null) v.put("remarkName", rem.getString("remarkName"));
        });
        s.views.put("rooms", (v, r) -> {
            v.put("userSize", s.where("members", "roomId", v.getString("id")).size());
            v.put("nickName", s.nick(v.getString("userId")));
        });
        s.views.put("reminders", (v, r) -> {
            if (!(v.get("remindTimes") instanceof JSONArray)) v.put("remindTimes", new JSONArray());
            v.put("userName", s.nick(v.getString("userId")));
        });
        s.views.put("sayhello", (v, r) -> {
            v.put("fromUserNickName", s.nick(v.getString("fromUserId")));
            v.put("toUserNickName", s.nick(v.getString("toUserId")));
        });
        // a saved item's nickname is the name the app saved it under (folad: a file's name, a video's URL or title);
        // the file pickers take the file's name from it (the beans read nickName into the same field)
        s.views.put("collections", (v, r) -> {
            if (v.get("fileSize") instanceof String && !v.getString("fileSize").matches("\\d+")) v.remove("fileSize");
            if (v.getString("folad") != null) {
                v.remove("nickName");
                v.put("nickname", v.getString("folad"));
            }
        });
        s.views.put("moves", (v, r) -> {
            v.put("fromRoomName", roomName(v.getString("fromId")));
            v.put("toRoomName", roomName(v.getString("toRoomId")));
            v.put("applicationTime", v.getLongValue("createTime"));
        });
    }

    // ================= accounts =================

    Object config(Req r) {
        String b = s.baseUrl();
        return obj("apiUrl", b, "uploadUrl", b + "upload/", "downloadUrl", b + "download/", "downloadAvatarUrl", b + "avatar/",
                "XMPPHost", "127.0.0.1", "XMPPDomain", "localhost", "XMPPTimeout", 15, "website", b + "website",
                "privacyPolicyPrefix", b + "privacy/", "androidVersion", "0", "androidAppUrl", b + "download/app.apk",
                "companyName", "", "copyright", "", "enableGoogleFcm", 0, "isOpenCluster", 0, "bandCard", "");
    }

    Object register(Req r) {
        JSONObject u = r.body();
        if (r.s("telephone") == null && r.s("account") == null) throw new Fail("请输入手机号");
        if (r.s("password") == null) throw new Fail("请输入密码");
        u.put("password", r.s("password"));
        if (u.getString("nickName") == null && r.s("nickname") != null) u.put("nickName", r.s("nickname"));
        String code = r.any("inviteCode", "invitationCode");
        if (code != null) {
            JSONObject inv = s.find("invites", "inviteCode", code);
            if (inv == null) throw new Fail("邀请码无效");
            u.put("parentId", inv.getString("userId"));
        }
        u.remove("access_token");
        JSONObject user = s.addUser(u);
        return session(user);
    }

    JSONObject session(JSONObject user) {
        JSONObject v = s.pubUser(user);
        String token = s.login(user.getString("userId"));
        v.put("access_token", token);
        v.put("accessToken", token);
        v.put("expiresIn", 0);
        return v;
    }

    Object login(Req r) {
        String who = r.any("telephone", "account", "userId", "phone");
        if (who == null) throw new Fail("请输入帐号");
        String area = r.s("areaCode");
        JSONObject u = s.find("users", "telephone", who);
        if (u == null && area != null && who.startsWith(area)) u = s.find("users", "telephone", who.substring(area.length()));
        if (u == null) u = s.find("users", "account", who);
        if (u == null) u = s.find("users", "userId", who);
        if (u == null) throw new Fail("帐号不存在");
        String sent = r.s("password", "");
        String kept = u.getString("password");
        if (kept == null || !(kept.equals(sent) || kept.equals(md5(sent)) || sent.equals(md5(kept)))) throw new Fail("密码错误");
        return session(u);
    }

    Object cancelUser(Req r) {
        String uid = r.uid();
        s.coll("users").remove(r.me());
        s.tokens.values().removeIf(uid::equals);
        s.coll("friends").removeIf(f -> uid.equals(f.getString("userId")) || uid.equals(f.getString("toUserId")));
        s.coll("follows").removeIf(f -> uid.equals(f.getString("userId")) || uid.equals(f.getString("toUserId")));
        return null;
    }

    JSONObject mallUser(Req r) {
        JSONObject u = s.find("users", "telephone", r.s("mobile"));
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    Object userView(Req r, JSONObject u) {
        if (u == null) throw new Fail("用户不存在");
        JSONObject v = s.pubUser(u);
        String uid = u.getString("userId");
        v.put("fansCount", s.where("follows", "toUserId", uid).size());
        v.put("attCount", s.where("follows", "userId", uid).size());
        String me = r.uidOrNull();
        if (me != null && !me.equals(uid)) {
            v.remove("balance");
            v.remove("diamonds");
            JSONObject f = s.first("friends", "userId", me, "toUserId", uid);
            if (f != null) v.put("friends", obj("userId", me, "toUserId", uid, "toNickName", v.getString("nickName"),
                    "remarkName", f.getString("remarkName"), "status", f.getIntValue("status"), "createTime", f.getLongValue("createTime")));
        }
        return v;
    }

    Object updateUser(Req r) {
        JSONObject b = r.body();
        for (String k : new String[]{"userId", "balance", "diamonds", "telephone", "account", "createTime", "id"}) b.remove(k);
        merge(r.me(), b);
        return null;
    }

    Object inviteCode(Req r) {
        JSONObject inv = s.first("invites", "userId", r.uid());
        if (inv == null) {
            inv = addRec("invites", r, obj("inviteCode", Long.toString(Long.parseLong(r.uid()) * 7919 + 100000, 36).toUpperCase(),
                    "status", 0, "totalTime", 0, "usedTime", 0));
        }
        return inv;
    }

    Object inviteInfo(Req r) {
        JSONObject u = s.user(who(r, "toUserId"));
        if (u == null) throw new Fail("用户不存在");
        JSONObject parent = s.user(u.getString("parentId"));
        return obj("parentMobile", parent == null ? "" : parent.getString("telephone"), "user_money", String.valueOf(u.getDoubleValue("balance")));
    }

    Object addressBook(Req r) {
        String uid = r.uid();
        JSONArray out = new JSONArray();
        Object list = AppServer.value(r.s("uploadJsonStr", "[]"));
        if (!(list instanceof JSONArray)) return out;
        for (Object o : (JSONArray) list) {
            JSONObject c = (JSONObject) o;
            JSONObject other = s.find("users", "telephone", c.getString("toTelephone"));
            JSONObject rec = addRec("contacts", r, obj("telephone", r.me().getString("telephone"), "toTelephone", c.getString("toTelephone"),
                    "toRemarkName", c.getString("toRemarkName")));
            if (other != null) {
                rec.put("toUserId", other.getString("userId"));
                rec.put("toUserName", other.getString("nickName"));
                rec.put("status", friendStatus(uid, other.getString("userId")) == 2 ? 1 : 0);
                rec.put("registerTime", other.getLongValue("createTime"));
                out.add(rec);
            }
        }
        return out;
    }

    // ================= uploads =================

    Object upload(Req r) {
        JSONObject data = obj("images", new JSONArray(), "videos", new JSONArray(), "audios", new JSONArray(), "others", new JSONArray());
        int ok = 0;
        for (AppServer.Part p : r.files) {
            if (p.data == null || p.fileName == null || p.fileName.isEmpty()) continue;
            String name = p.fileName.replaceAll("[^\\w.\\-\\u4e00-\\u9fa5]", "_");
            String url = s.putFile("download/" + s.nextId() + "/" + name, p.data);
            String type = p.type == null ? AppServer.contentType(name) : p.type;
            String kind = type.startsWith("image") ? "images" : type.startsWith("video") ? "videos" : type.startsWith("audio") ? "audios" : "others";
            data.getJSONArray(kind).add(obj("oFileName", p.fileName, "oUrl", url, "tUrl", url, "originalFileName", p.fileName,
                    "originalUrl", url, "thumbnailUrl", url, "status", 1, "size", p.data.length));
            ok++;
        }
        int total = r.files.size();
        return new Raw(obj("resultCode", ok > 0 ? 1 : 0, "resultMsg", ok > 0 ? "" : "没有文件", "currentTime", System.currentTimeMillis(),
                "total", total, "success", ok, "failure", total - ok, "data", data));
    }

    Object uploadAvatar(Req r) {
        String id = r.s("userId", "");
        String dir = "";
        if (id.endsWith("#")) {
            id = id.substring(0, id.length() - 1);
            dir = "main/";
        }
        String jid = r.any("jid", "roomJid");
        if (jid != null) {
            id = jid;
            dir = "group/";
        }
        if (id.isEmpty() || r.files.isEmpty() || r.files.get(0).data.length == 0) throw new Fail("上传失败");
        byte[] data = r.files.get(0).data;
        String o = s.putFile("avatar/" + dir + "o/" + id + ".jpg", data);
        String t = s.putFile("avatar/" + dir + "t/" + id + ".jpg", data);
        return obj("oUrl", o, "tUrl", t);
    }

    // ================= friends and follows =================

    /** 2 friends, 1 I asked/follow, 3 they blocked me, 4 I blocked them, 0 none. */
    int friendStatus(String me, String other) {
        if (s.first("blacklist", "userId", other, "toUserId", me) != null) return 3;
        if (s.first("blacklist", "userId", me, "toUserId", other) != null) return 4;
        JSONObject f = s.first("friends", "userId", me, "toUserId", other);
        return f == null ? 0 : f.getIntValue("status");
    }

    void setFriend(Req r, String from, String to, int status) {
        JSONObject f = s.first("friends", "userId", from, "toUserId", to);
        if (f == null) {
            f = ins("friends", obj("userId", from, "toUserId", to, "toNickname", s.nick(to)));
        }
        f.put("status", status);
    }

    Object attentionAdd(Req r) {
        String me = r.uid();
        String to = r.need("toUserId");
        if (s.user(to) == null) throw new Fail("用户不存在");
        if (friendStatus(me, to) == 3) throw new Fail("对方已将你拉黑");
        s.coll("blacklist").removeAll(s.where("blacklist", "userId", me, "toUserId", to));
        JSONObject back = s.first("friends", "userId", to, "toUserId", me);
        JSONObject privacy = s.user(to);
        boolean open = "0".equals(String.valueOf(privacy.get("friendsVerify")));
        if (back != null || open) {
            setFriend(r, me, to, 2);
            setFriend(r, to, me, 2);
            return obj("type", 2);
        }
        setFriend(r, me, to, 1);
        return obj("type", 1);
    }

    Object acceptFriend(Req r) {
        String me = r.uid();
        String to = r.need("toUserId");
        if (s.user(to) == null) throw new Fail("用户不存在");
        setFriend(r, me, to, 2);
        setFriend(r, to, me, 2);
        for (JSONObject h : s.where("sayhello", "fromUserId", to, "toUserId", me)) h.put("status", 1);
        return obj("type", 2);
    }

    Object deleteFriend(Req r) {
        String me = r.uid();
        String to = r.need("toUserId");
        s.coll("friends").removeIf(f -> me.equals(f.getString("userId")) && to.equals(f.getString("toUserId"))
                || to.equals(f.getString("userId")) && me.equals(f.getString("toUserId")));
        return null;
    }

    Object blacklist(Req r) {
        String me = r.uid();
        String to = r.need("toUserId");
        if (s.first("blacklist", "userId", me, "toUserId", to) == null) ins("blacklist", obj("userId", me, "toUserId", to));
        for (JSONObject f : s.where("friends", "userId", me, "toUserId", to)) f.put("status", -1);
        return null;
    }

    Object sayHello(Req r) {
        String me = r.uid();
        String to = r.need("toUserId");
        if (s.user(to) == null) throw new Fail("用户不存在");
        JSONObject h = addRec("sayhello", r, obj("fromUserId", me, "toUserId", to, "startUserId", me, "msg", r.s("msg", ""),
                "fromType", r.s("fromType"), "status", 0));
        if (friendStatus(me, to) == 2) throw new Fail("{\"friendStatus\":11}");
        return s.view("sayhello", h, r);
    }

    List<JSONObject> sayHellos(Req r) {
        String me = who(r, "myUserId");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject h : s.coll("sayhello")) {
            if (me.equals(h.getString("toUserId")) || me.equals(h.getString("fromUserId"))) out.add(h);
        }
        return out;
    }

    Object deleteSayHello(Req r) {
        String me = r.uid();
        String to = r.s("toUserId");
        boolean all = "1".equals(r.s("isAll"));
        s.coll("sayhello").removeIf(h -> (me.equals(h.getString("toUserId")) || me.equals(h.getString("fromUserId")))
                && (all || to == null || to.equals(h.getString("fromUserId")) || to.equals(h.getString("toUserId"))));
        return "ok";
    }

    /** 0 none, 1 I follow, 2 both follow. */
    int followStatus(String me, String other) {
        boolean a = s.first("follows", "userId", me, "toUserId", other) != null;
        boolean b = s.first("follows", "userId", other, "toUserId", me) != null;
        return a ? (b ? 2 : 1) : 0;
    }

    Object follow(Req r) {
        String me = r.uid();
        String to = r.need("toUserId");
        if (s.user(to) == null) throw new Fail("用户不存在");
        if (me.equals(to)) throw new Fail("不能关注自己");
        if (s.first("follows", "userId", me, "toUserId", to) == null) ins("follows", obj("userId", me, "toUserId", to));
        return obj("userId", me, "userName", s.nick(me), "toUserId", to, "toUserName", s.nick(to), "followStatus", String.valueOf(followStatus(me, to)));
    }

    Object followList(Req r) {
        String owner = who(r, "userId");
        boolean fans = "2".equals(r.s("status"));
        String me = r.uidOrNull();
        JSONArray out = new JSONArray();
        for (JSONObject f : page(s.where("follows", fans ? "toUserId" : "userId", owner), r)) {
            String other = f.getString(fans ? "userId" : "toUserId");
            out.add(obj("userId", owner, "userName", s.nick(owner), "toUserId", other, "toUserName", s.nick(other),
                    "followStatus", String.valueOf(me == null ? 0 : followStatus(me, other)), "createTime", f.getLongValue("createTime")));
        }
        return out;
    }

    Object videoUser(Req r) {
        String to = who(r, "toUserId", "userId");
        JSONObject u = s.user(to);
        if (u == null) throw new Fail("用户不存在");
        String me = r.uidOrNull();
        int praise = 0;
        for (JSONObject m : s.where("trill", "userId", to)) praise += likes("trill", m.getString("id"));
        JSONArray fansRooms = new JSONArray();
        for (JSONObject room : s.where("rooms", "userId", to, "type", "5")) fansRooms.add(s.view("rooms", room, r));
        JSONObject fansRoom = s.first("rooms", "userId", to, "type", "5");
        return obj("roomId", fansRoom == null ? null : fansRoom.getString("id"), "friendStatus", me == null ? 0 : friendStatus(me, to),
                "isAttention", me != null && s.first("follows", "userId", me, "toUserId", to) != null ? 1 : 0,
                "msgBackGroundUrl", u.getString("msgBackGroundUrl"), "praiseCount", praise,
                "moveCount", s.where("activities", "userId", to, "forwardId", null).size(), "videoCount", s.where("trill", "userId", to).size(),
                "videoFansCount", s.where("follows", "toUserId", to).size(), "videoFollowCount", s.where("follows", "userId", to).size(),
                "fansRoom", fansRooms, "publicRoom", new JSONArray());
    }

    // ================= rooms =================

    JSONObject room(String id) {
        JSONObject room = id == null ? null : s.find("rooms", "id", id);
        if (room == null && id != null) room = s.find("rooms", "jid", id);
        if (room == null) throw new Fail("群组不存在");
        return room;
    }

    String roomName(String id) {
        JSONObject room = id == null ? null : s.find("rooms", "id", id);
        return room == null ? "" : room.getString("name");
    }

    /** 1 owner, 2 admin, 3 member, 9 not in the room. */
    int role(JSONObject room, String uid) {
        JSONObject m = s.first("members", "roomId", room.getString("id"), "userId", uid);
        return m == null ? 9 : m.getIntValue("role");
    }

    JSONObject ownRoom(Req r) {
        JSONObject room = room(r.any("roomId", "id"));
        if (role(room, r.uid()) > 2) throw new Fail("没有权限");
        return room;
    }

    JSONObject join(JSONObject room, String uid, int role) {
        JSONObject m = s.first("members", "roomId", room.getString("id"), "userId", uid);
        if (m != null) return m;
        if (s.user(uid) == null) throw new Fail("用户不存在");
        return ins("members", obj("roomId", room.getString("id"), "roomJid", room.getString("jid"), "userId", uid,
                "nickname", s.nick(uid), "role", role, "talkTime", 0, "account", s.user(uid).getString("account")));
    }

    JSONObject newRoom(Req r, JSONObject b) {
        if (b.getString("name") == null && b.getString("roomName") != null) b.put("name", b.getString("roomName"));
        if (b.getString("name") == null && b.getString("groupName") != null) b.put("name", b.getString("groupName"));
        if (b.getString("name") == null) throw new Fail("请输入群名称");
        if (b.getString("jid") == null) b.put("jid", UUID.randomUUID().toString().replace("-", ""));
        JSONObject defaults = obj("type", 1, "maxUserSize", 1000, "isNeedVerify", 0, "isLook", 1, "showRead", 0, "showMember", 1,
                "allowSendCard", 1, "allowInviteFriend", 1, "allowUploadFile", 1, "allowConference", 1, "allowSpeakCourse", 1,
                "talkTime", 0, "chargeOrNot", 0, "chargeMoney", 0);
        for (Map.Entry<String, Object> e : defaults.entrySet()) b.putIfAbsent(e.getKey(), e.getValue());
        Object members = b.remove("text");
        JSONObject room = addRec("rooms", r, b);
        join(room, r.uid(), 1);
        if (members instanceof JSONArray) for (Object id : (JSONArray) members) join(room, String.valueOf(id), 3);
        return room;
    }

    Object roomAdd(Req r) {
        return roomView(r, newRoom(r, r.body()));
    }

    JSONObject roomView(Req r, JSONObject room) {
        JSONObject v = s.view("rooms", room, r);
        String uid = r.uidOrNull();
        JSONObject m = uid == null ? null : s.first("members", "roomId", room.getString("id"), "userId", uid);
        if (m != null) v.put("member", s.view("members", m, r));
        return v;
    }

    JSONArray roomViews(Req r, List<JSONObject> rooms) {
        JSONArray a = new JSONArray();
        for (JSONObject room : rooms) a.add(roomView(r, room));
        return a;
    }

    Object roomGet(Req r) {
        JSONObject room = room(r.need("roomId"));
        JSONObject v = roomView(r, room);
        List<JSONObject> ms = s.where("members", "roomId", room.getString("id"));
        int size = r.i("pageSize", 0);
        if (size > 0 && ms.size() > size) ms = ms.subList(0, size);
        v.put("members", s.views("members", ms, r));
        return v;
    }

    List<JSONObject> myRooms(String uid, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : s.where("members", "userId", uid)) {
            JSONObject room = s.find("rooms", "id", m.getString("roomId"));
            if (room != null && (type == null || "0".equals(type) || type.equals(room.getString("type")))) out.add(room);
        }
        return out;
    }

    Object memberUpdate(Req r) {
        JSONObject room = room(r.need("roomId"));
        String me = r.uid();
        Object text = AppServer.value(r.s("text", ""));
        if (text instanceof JSONArray) {
            if (role(room, me) > 3) throw new Fail("你不在该群中");
            for (Object id : (JSONArray) text) join(room, String.valueOf(id), 3);
            return null;
        }
        String target = r.s("userId", me);
        JSONObject m = s.first("members", "roomId", room.getString("id"), "userId", target);
        if (m == null) {
            if (!target.equals(me)) throw new Fail("该成员不在群中");
            m = join(room, me, 3);
        }
        if (!target.equals(me) && role(room, me) > 2) throw new Fail("没有权限");
        if (r.s("role") != null && role(room, me) != 1) throw new Fail("只有群主可以设置管理员");
        if (r.s("nickname") != null) m.put("nickname", r.s("nickname"));
        if (r.s("role") != null) m.put("role", r.i("role", 3));
        if (r.s("talkTime") != null) m.put("talkTime", (long) r.d("talkTime", 0));
        if (r.s("remarkName") != null) m.put("remarkName", r.s("remarkName"));
        return null;
    }

    Object memberDelete(Req r) {
        JSONObject room = room(r.need("roomId"));
        String me = r.uid();
        String target = r.s("userId", me);
        if (!target.equals(me) && role(room, me) > 2) throw new Fail("没有权限");
        s.coll("members").removeAll(s.where("members", "roomId", room.getString("id"), "userId", target));
        return null;
    }

    Object roomDelete(Req r) {
        JSONObject room = room(r.need("roomId"));
        if (role(room, r.uid()) != 1) throw new Fail("只有群主可以解散群");
        s.coll("rooms").remove(room);
        s.coll("members").removeAll(s.where("members", "roomId", room.getString("id")));
        return null;
    }

    Object roomUpdate(Req r) {
        JSONObject room = ownRoom(r);
        JSONObject b = r.body();
        for (String k : new String[]{"roomId", "id", "userId", "jid"}) b.remove(k);
        if (b.containsKey("roomName")) b.put("name", b.remove("roomName"));
        merge(room, b);
        return roomView(r, room);
    }

    Object chargeSetting(Req r) {
        JSONObject room = ownRoom(r);
        room.put("chargeOrNot", r.i("chargeOrNot", 0));
        if (r.s("amount") != null || r.s("chargeMoney") != null) room.put("chargeMoney", r.d("amount", r.d("chargeMoney", 0)));
        if (r.s("chargeUser") != null) room.put("chargeUser", r.s("chargeUser"));
        if (r.s("chargeNickname") != null) room.put("chargeNickname", r.s("chargeNickname"));
        return "success";
    }

    Object joinPaidRoom(Req r) {
        JSONObject room = room(r.need("roomId"));
        String me = r.uid();
        if (role(room, me) <= 3) return balance(r.me());
        double money = room.getDoubleValue("chargeMoney");
        if (room.getIntValue("chargeOrNot") == 1 && money > 0) {
            String payType = r.s("payType", "3");
            if ("1".equals(payType) || "2".equals(payType) || "4".equals(payType)) {
                // Alipay, WeChat or the mall: the order is made and stays unpaid
                JSONObject order = addRec("orders", r, obj("kind", "room", "roomId", room.getString("id"), "price", money,
                        "payType", payType, "status", 0, "tradeNo", tradeNo()));
                // For Alipay the reply is only the text out_trade_no= followed by the local trade
                // number. Alipay's app payment instead takes a complete order string signed with
                // the merchant's app id and key. No call is made to Alipay here, and the order
                // stays at status 0.
                return "1".equals(payType) ? "out_trade_no=" + order.getString("tradeNo") : prepay(r.me(), order);
            }
            String payee = room.getString("chargeUser") != null ? room.getString("chargeUser") : room.getString("userId");
            pay(r, money, payee, "付费入群：" + room.getString("name"), 4);
        }
        join(room, me, 3);
        return balance(r.me());
    }

    Object myGroups(Req r) {
        String uid = r.uid();
        JSONArray create = new JSONArray(), manager = new JSONArray(), joined = new JSONArray();
        for (JSONObject room : myRooms(uid, null)) {
            int role = role(room, uid);
            (role == 1 ? create : role == 2 ? manager : joined).add(roomView(r, room));
        }
        return obj("create", create, "manager", manager, "join", joined);
    }

    /** The rooms below a room, all levels (the app builds the tree from parentId). */
    List<JSONObject> children(String parentId, String inside) {
        List<JSONObject> out = new ArrayList<>();
        if (parentId == null) return out;
        for (JSONObject room : s.coll("rooms")) {
            if (!parentId.equals(room.getString("parentId"))) continue;
            if (inside == null || inside.equals(room.getString("inside"))) out.add(room);
            out.addAll(children(room.getString("id"), inside));
        }
        return out;
    }

    Object officialTotal(Req r) {
        JSONObject room = room(r.need("roomId"));
        List<JSONObject> kids = children(room.getString("id"), null);
        int inside = 0, sub = 0, users = s.where("members", "roomId", room.getString("id")).size();
        for (JSONObject k : kids) {
            if ("1".equals(k.getString("inside"))) inside++;
            else sub++;
            users += s.where("members", "roomId", k.getString("id")).size();
        }
        JSONObject news = null;
        JSONObject lastNotice = last(s.where("notices", "roomId", room.getString("id")));
        if (lastNotice != null) {
            news = obj("type", 4, "information", obj("forwardId", lastNotice.getString("id"), "nickname", lastNotice.getString("nickname"),
                    "url", lastNotice.getString("url"), "type", 4, "time", lastNotice.getLongValue("time")));
        }
        JSONObject member = s.first("members", "roomId", room.getString("id"), "userId", r.uidOrNull());
        return obj("room", roomView(r, room), "control", member == null ? 0 : member.getIntValue("role") <= 2 ? 1 : 0,
                "mainGroupSize", 1, "branchGroupSize", kids.size(), "ofGroupSize", inside, "subGroupSize", sub, "userSize", users, "news", news);
    }

    List<JSONObject> roomSearch(Req r, String parentId, String type) {
        List<JSONObject> out = new ArrayList<>();
        String kw = r.any("keyword", "keyWord", "name");
        List<JSONObject> scope = parentId == null ? s.coll("rooms") : children(parentId, r.s("inside"));
        for (JSONObject room : scope) {
            if (type != null && !type.equals(room.getString("type"))) continue;
            if (kw != null && !String.valueOf(room.getString("name")).contains(kw) && !String.valueOf(room.getString("desc")).contains(kw)) continue;
            out.add(room);
        }
        return out;
    }

    List<JSONObject> roomsByName(Req r, String type) {
        List<JSONObject> out = new ArrayList<>();
        String name = r.s("name");
        for (JSONObject room : s.coll("rooms")) {
            if (type != null && !type.equals(room.getString("type"))) continue;
            if (name == null || String.valueOf(room.getString("name")).contains(name)) out.add(room);
        }
        return out;
    }

    List<JSONObject> classifiedRooms(Req r) {
        List<JSONObject> out = new ArrayList<>();
        String cid = r.any("cid", "id");
        String kw = r.any("keyword", "keyWord");
        for (JSONObject room : s.coll("rooms")) {
            if (cid != null && !cid.equals(room.getString("communityType"))) continue;
            if (cid == null && room.getString("communityType") == null) continue;
            if (kw != null && !String.valueOf(room.getString("name")).contains(kw)) continue;
            out.add(room);
        }
        return out;
    }

    Object createSubGroup(Req r) {
        JSONObject b = r.body();
        JSONObject parent = s.find("rooms", "id", b.getString("parentId"));
        if (parent == null) b.remove("parentId");
        b.put("name", r.need("groupName"));
        JSONObject room = newRoom(r, b);
        return room.getString("id");
    }

    Object followMember(Req r) {
        String me = r.uid();
        String roomId = r.need("roomId");
        Object target = AppServer.value(r.s("followUserId", "[]"));
        if (target instanceof JSONArray) {
            s.coll("followMembers").removeAll(s.where("followMembers", "roomId", roomId, "userId", me));
            for (Object id : (JSONArray) target) ins("followMembers", obj("roomId", roomId, "userId", me, "followUserId", String.valueOf(id)));
        } else {
            List<JSONObject> had = s.where("followMembers", "roomId", roomId, "userId", me, "followUserId", target);
            if (had.isEmpty()) ins("followMembers", obj("roomId", roomId, "userId", me, "followUserId", target));
            else s.coll("followMembers").removeAll(had);
        }
        return s.views("followMembers", s.where("followMembers", "roomId", roomId, "userId", me), r);
    }

    Object moveApply(Req r) {
        JSONObject from = room(r.need("fromId"));
        JSONObject to = room(r.need("toRoomId"));
        if (role(from, r.uid()) > 2) throw new Fail("没有权限");
        addRec("moves", r, obj("fromId", from.getString("id"), "toRoomId", to.getString("id"), "type", r.i("type", 1),
                "fromRoomType", from.getIntValue("type"), "toRoomType", to.getIntValue("type"), "status", 0,
                "opUserId", r.uid(), "opUserName", s.nick(r.uid())));
        return roomViews(r, children(to.getString("id"), null));
    }

    List<JSONObject> moves(String roomId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : s.coll("moves")) {
            if (roomId.equals(m.getString("toRoomId")) || roomId.equals(m.getString("fromId"))) out.add(m);
        }
        return out;
    }

    Object moveAnswer(Req r) {
        JSONObject m = s.find("moves", "id", r.need("id"));
        if (m == null) throw new Fail("申请不存在");
        JSONObject to = room(m.getString("toRoomId"));
        if (role(to, r.uid()) > 2) throw new Fail("没有权限");
        int status = r.i("status", 1);
        m.put("status", status);
        m.put("agreeUserId", Long.parseLong(r.uid()));
        m.put("agreeUserName", s.nick(r.uid()));
        m.put("agreeTime", AppServer.now("moves"));
        if (status == 1 || status == 2) room(m.getString("fromId")).put("parentId", to.getString("id"));
        return null;
    }

    Object moveHome(Req r) {
        JSONObject from = room(r.need("fromId"));
        JSONObject to = room(r.any("toRoomId", "whereRoomId"));
        if (role(from, r.uid()) > 2 && role(to, r.uid()) > 2) throw new Fail("没有权限");
        from.put("parentId", to.getString("id"));
        return null;
    }

    JSONObject customerRoom(String officialId, Req r) {
        JSONObject official = room(officialId);
        JSONObject cs = s.first("rooms", "parentId", official.getString("id"), "customer", "1");
        if (cs == null) {
            JSONObject b = obj("name", official.getString("name") + "客服", "parentId", official.getString("id"),
                    "officialGroupId", official.getString("id"), "customer", 1, "type", official.getIntValue("type"));
            String uid = official.getString("userId");
            cs = ins("rooms", b);
            cs.put("userId", uid);
            cs.put("jid", UUID.randomUUID().toString().replace("-", ""));
            JSONObject owner = join(cs, uid, 1);
            owner.put("customer", 1);
        }
        JSONObject v = roomView(r, cs);
        v.put("members", s.views("members", s.where("members", "roomId", cs.getString("id")), r));
        return v;
    }

    Object customerPasswords(Req r) {
        Object data = AppServer.value(r.need("data"));
        if (!(data instanceof JSONArray)) throw new Fail("参数错误");
        for (Object o : (JSONArray) data) {
            JSONObject u = s.user(((JSONObject) o).getString("userId"));
            if (u != null && ((JSONObject) o).getString("password") != null) u.put("password", ((JSONObject) o).getString("password"));
        }
        return "success";
    }

    Object customerUsers(Req r) {
        Object ids = AppServer.value(r.s("userIds", "[]"));
        String kw = r.any("keyWord", "keyword");
        JSONArray out = new JSONArray();
        if (!(ids instanceof JSONArray)) return out;
        for (Object id : (JSONArray) ids) {
            JSONObject u = s.user(String.valueOf(id));
            if (u != null && (kw == null || u.getString("nickName").contains(kw))) {
                out.add(obj("userId", u.getString("userId"), "nickName", u.getString("nickName"), "status", 2));
            }
        }
        return out;
    }

    /** The corporate style of an official group ({companyName, contents: []} until one is added). */
    Object corporate(String roomId) {
        JSONObject c = s.first("corporate", "roomId", roomId);
        if (c == null) c = s.first("corporate", "officialGroupId", roomId);
        return c != null ? c : obj("officialGroupId", roomId, "companyName", roomName(roomId), "contents", new JSONArray());
    }

    /** An official group application: by id, by the group it is for, by company, else the caller's last one. */
    JSONObject approval(Req r) {
        JSONObject a = s.find("approvals", "id", r.any("id", "approveId"));
        if (a == null) a = s.first("approvals", "approveOfficialGroupId", r.s("approveOfficialGroupId"));
        if (a == null && r.s("companyName") != null) a = last(s.where("approvals", "companyName", r.s("companyName")));
        if (a == null && r.uidOrNull() != null) a = last(s.where("approvals", "userId", r.uidOrNull()));
        return a;
    }

    Object addCorporate(Req r) {
        JSONObject b = r.body();
        String key = b.getString("roomId") != null ? b.getString("roomId") : b.getString("officialGroupId");
        s.coll("corporate").removeIf(c -> key != null && (key.equals(c.getString("roomId")) || key.equals(c.getString("officialGroupId"))));
        addRec("corporate", r, withList(b, "contents"));
        return null;
    }

    Object corporateByCompany(String company) {
        for (JSONObject c : s.coll("corporate")) {
            if (company == null || company.equals(c.getString("companyName"))) return c;
        }
        return null;
    }

    Object joinSolitaire(Req r) {
        JSONObject sol = s.find("solitaires", "id", r.need("id"));
        if (sol == null) throw new Fail("接龙不存在");
        sol.put("solitaireBodies", bodies(r, AppServer.value(r.s("content", "")), withList(sol, "solitaireBodies").getJSONArray("solitaireBodies")));
        return sol;
    }

    /** Solitaire entries: a JSON list replaces them, one entry or a text is added as the caller's. */
    JSONArray bodies(Req r, Object content, JSONArray old) {
        if (content instanceof JSONArray) return (JSONArray) content;
        JSONObject c = content instanceof JSONObject ? (JSONObject) content : obj("body", content == null ? "" : String.valueOf(content));
        c.putIfAbsent("userId", r.uid());
        c.putIfAbsent("userName", s.nick(r.uid()));
        old.add(c);
        return old;
    }

    // ================= folders (rooms "r<roomId>", users "u<userId>") and their items =================

    List<JSONObject> roomItems(String coll, String roomId, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : s.coll(coll)) {
            if (roomId != null && !roomId.equals(o.getString("roomId"))) continue;
            if (type != null && !type.equals(o.getString("type"))) continue;
            out.add(o);
        }
        return out;
    }

    /** Folders of an owner and kind, each with its items and sub-folders; first the default folder (id ""). */
    Object tree(Req r, String owner, int kind, List<JSONObject> items) {
        boolean user = owner.startsWith("u");
        String coll = user ? "collections" : kind == 4 ? "notices" : kind == 5 ? "activities" : "shares";
        String listKey = user ? "groupShareList" : kind == 4 ? "noticeList" : kind == 5 ? "activityList" : "groupShareList";
        List<JSONObject> folders = s.where("folders", "owner", owner, "kind", String.valueOf(kind));
        JSONArray out = new JSONArray();
        List<JSONObject> loose = new ArrayList<>();
        for (JSONObject it : items) {
            if (it.getString("folderId") == null || s.find("folders", "id", it.getString("folderId")) == null) loose.add(it);
        }
        JSONObject def = obj("folderId", "", "folderName", "默认文件夹", "type", kind, listKey, s.views(coll, newest(loose), r), "groupAlbumList", new JSONArray());
        out.add(def);
        for (JSONObject f : folders) {
            if (f.getString("parentFolderId") != null && s.find("folders", "id", f.getString("parentFolderId")) != null) continue;
            JSONObject v = folderView(r, f, coll, listKey, items);
            JSONArray subs = new JSONArray();
            for (JSONObject sub : folders) {
                if (f.getString("id").equals(sub.getString("parentFolderId"))) subs.add(folderView(r, sub, coll, listKey, items));
            }
            v.put("groupAlbumList", subs);
            out.add(v);
        }
        return out;
    }

    static List<JSONObject> newest(List<JSONObject> l) {
        List<JSONObject> c = new ArrayList<>(l);
        java.util.Collections.reverse(c);
        return c;
    }

    JSONObject folderView(Req r, JSONObject f, String coll, String listKey, List<JSONObject> items) {
        List<JSONObject> in = new ArrayList<>();
        for (JSONObject it : items) if (f.getString("id").equals(it.getString("folderId"))) in.add(it);
        JSONObject v = new JSONObject(true);
        v.putAll(f);
        v.put("type", f.getIntValue("kind"));
        v.put("userId", f.getLongValue("userId"));
        v.put("updateTime", f.getLongValue("time"));
        v.put(listKey, s.views(coll, newest(in), r));
        return v;
    }

    /** Folder operations: folders = [{opType 1 create, 2 rename, 3 put item shareId in folderId, 4 move folder}]. */
    Object roomFolders(Req r) {
        String roomId = r.need("roomId");
        JSONObject room = room(roomId);
        if (role(room, r.uid()) > 3) throw new Fail("你不在该群中");
        if ("1".equals(r.s("upload"))) {
            Object infos = AppServer.value(r.s("uploadInfos", "[]"));
            if (infos instanceof JSONArray) {
                for (Object o : (JSONArray) infos) {
                    JSONObject it = (JSONObject) o;
                    JSONObject res = it.getJSONObject("resource");
                    if (res != null) {
                        it.putIfAbsent("fileName", res.getString("oFileName"));
                        it.put("resource", obj("oFileName", res.getString("oFileName"), "url", res.getString("oUrl"), "size", 0));
                    }
                    it.put("roomId", room.getString("id"));
                    it.put("roomJid", room.getString("jid"));
                    addRec("shares", r, it);
                }
            }
        }
        folderOps(r, "r" + room.getString("id"), "roomType", "shares");
        return new JSONArray();
    }

    Object userFolders(Req r) {
        folderOps(r, "u" + r.uid(), "type", "collections");
        return new JSONArray();
    }

    void folderOps(Req r, String owner, String kindKey, String itemColl) {
        Object folders = AppServer.value(r.s("folders", "[]"));
        if (!(folders instanceof JSONArray)) return;
        for (Object o : (JSONArray) folders) {
            JSONObject f = (JSONObject) o;
            String kind = f.getString(kindKey) != null ? f.getString(kindKey) : f.getString("type");
            String coll = "4".equals(kind) && owner.startsWith("r") ? "notices" : "5".equals(kind) && owner.startsWith("r") ? "activities" : itemColl;
            switch (f.getIntValue("opType")) {
                case 1:
                    addRec("folders", r, obj("owner", owner, "kind", kind, "folderName", f.getString("folderName"),
                            "parentFolderId", f.getString("parentFolderId"), "isPublic", f.getIntValue("isPublic")));
                    break;
                case 2:
                    folder(f.getString("folderId"), owner).put("folderName", f.getString("folderName"));
                    break;
                case 3: {
                    String target = f.getString("folderId");
                    if (target != null && !target.isEmpty()) folder(target, owner);
                    JSONObject item = s.find(coll, "id", f.getString("shareId"));
                    if (item == null) throw new Fail("内容不存在或已删除");
                    item.put("folderId", target);
                    item.put("newAddNo", 1);
                    break;
                }
                case 4: {
                    JSONObject folder = folder(f.getString("folderId"), owner);
                    String parent = f.getString("parentFolderId");
                    if (parent != null && !parent.isEmpty()) folder(parent, owner);
                    folder.put("parentFolderId", parent);
                    break;
                }
                default:
                    if (f.getString("folderName") != null && f.getString("folderId") != null) {
                        folder(f.getString("folderId"), owner).put("folderName", f.getString("folderName"));
                    }
            }
        }
    }

    JSONObject folder(String id, String owner) {
        JSONObject f = s.find("folders", "id", id);
        if (f == null || !owner.equals(f.getString("owner"))) throw new Fail("文件夹不存在");
        return f;
    }

    Object deleteFolder(Req r, String owner) {
        if (owner.startsWith("r") && role(room(owner.substring(1)), r.uid()) > 2) throw new Fail("没有权限");
        List<String> ids = new ArrayList<>();
        if (r.s("folderId") != null) ids.add(r.s("folderId"));
        Object list = AppServer.value(r.s("folders", "[]"));
        if (list instanceof JSONArray) for (Object o : (JSONArray) list) ids.add(o instanceof JSONObject ? ((JSONObject) o).getString("folderId") : String.valueOf(o));
        for (String id : ids) {
            JSONObject f = folder(id, owner);
            s.coll("folders").remove(f);
            for (String coll : new String[]{"shares", "notices", "activities", "collections"}) {
                for (JSONObject it : s.where(coll, "folderId", id)) it.remove("folderId");
            }
            for (JSONObject sub : s.where("folders", "parentFolderId", id)) sub.remove("parentFolderId");
        }
        return owner.startsWith("u") ? new JSONArray() : null;
    }

    /** Publishes a notice (kind 4) or an activity (5) to a room, and copies to the rooms named in insideForwards/externalForwards. */
    Object publish(Req r, String coll, int kind) {
        JSONObject b = r.body();
        JSONObject room = room(b.getString("roomId"));
        if (role(room, r.uid()) > 3) throw new Fail("你不在该群中");
        if (kind == 4 && b.getString("picPath") == null && b.get("noticePic") != null) b.put("picPath", pictures(b.get("noticePic")));
        if (kind == 4 && b.get("picPath") != null && !(b.get("picPath") instanceof JSONArray)) b.put("picPath", pictures(b.get("picPath")));
        JSONObject rec = addRec(coll, r, b);
        rec.put("roomJid", room.getString("jid"));
        forward(r, coll, rec);
        return kind == 5 ? "success" : rec.getString("id");
    }

    static JSONArray pictures(Object o) {
        JSONArray out = new JSONArray();
        if (o instanceof JSONArray) {
            for (Object p : (JSONArray) o) {
                out.add(p instanceof JSONObject ? first((JSONObject) p, "oUrl", "originalUrl", "url") : String.valueOf(p));
            }
        } else if (o != null) {
            for (String p : String.valueOf(o).split(",")) if (!p.isEmpty()) out.add(p);
        }
        return out;
    }

    static String first(JSONObject o, String... keys) {
        for (String k : keys) if (o.getString(k) != null) return o.getString(k);
        return null;
    }

    /** Copies a published item to the rooms listed in insideForwards / externalForwards (JSON of rooms or ids). */
    void forward(Req r, String coll, JSONObject rec) {
        JSONArray infos = rec.get("forwardInfoList") instanceof JSONArray ? rec.getJSONArray("forwardInfoList") : new JSONArray();
        for (String key : new String[]{"insideForwards", "externalForwards"}) {
            Object list = rec.remove(key);
            if (!(list instanceof JSONArray)) continue;
            for (Object o : (JSONArray) list) {
                String id = o instanceof JSONObject ? first((JSONObject) o, "roomId", "id", "forwardRoomId") : String.valueOf(o);
                JSONObject room = id == null ? null : s.find("rooms", "id", id);
                if (room == null || room.getString("id").equals(rec.getString("roomId"))) continue;
                JSONObject copy = new JSONObject(true);
                copy.putAll(rec);
                copy.remove("id");
                copy.remove("folderId");
                copy.remove("forwardInfoList");
                copy.put("roomId", room.getString("id"));
                copy.put("roomJid", room.getString("jid"));
                copy.put("forward", true);
                copy.put("forwardId", rec.getString("id"));
                ins(coll, copy);
                infos.add(obj("forwardRoomId", room.getString("id"), "roomJid", room.getString("jid"), "isDownload", rec.getIntValue("isMemberDownload")));
            }
        }
        rec.put("forwardInfoList", infos);
    }

    /** Room files, videos or pictures: url is a JSON list of uploaded files, one item each. */
    Object publishShares(Req r) {
        JSONObject b = r.body();
        JSONObject room = room(b.getString("roomId"));
        if (role(room, r.uid()) > 3) throw new Fail("你不在该群中");
        Object urls = b.remove("url");
        List<JSONObject> files = new ArrayList<>();
        if (urls instanceof JSONArray) {
            for (Object o : (JSONArray) urls) files.add(o instanceof JSONObject ? (JSONObject) o : obj("oUrl", String.valueOf(o)));
        } else if (urls != null) {
            files.add(obj("oUrl", String.valueOf(urls)));
        }
        if (files.isEmpty()) throw new Fail("请选择文件");
        String firstId = null;
        for (JSONObject f : files) {
            JSONObject it = new JSONObject(true);
            it.putAll(b);
            String url = first(f, "oUrl", "originalUrl", "url");
            String name = first(f, "oFileName", "originalFileName", "fileName");
            if (name == null) name = url.substring(url.lastIndexOf('/') + 1);
            it.put("url", url);
            it.put("fileName", name);
            it.put("picPath", JSON.parseArray("[" + JSON.toJSONString(first(f, "tUrl", "thumbnailUrl", "oUrl", "originalUrl", "url")) + "]"));
            it.put("resource", obj("oFileName", name, "url", url, "size", f.getLongValue("size")));
            it.put("roomJid", room.getString("jid"));
            it.putIfAbsent("type", "1");
            JSONObject rec = addRec("shares", r, it);
            forward(r, "shares", rec);
            if (firstId == null) firstId = rec.getString("id");
        }
        return firstId;
    }

    /** Sends an activity (an existing one by id, or a new one) to the rooms listed, or to all rooms below parentId. */
    Object syncActivity(Req r) {
        JSONObject act = s.find("activities", "id", r.s("id"));
        JSONObject b = r.body();
        boolean listed = b.get("insideForwards") instanceof JSONArray || b.get("externalForwards") instanceof JSONArray;
        if (act == null) {
            publish(r, "activities", 5);
            act = last(s.where("activities", "userId", r.uid(), "forwardId", null));
            if (listed) return "success";
        } else {
            act.put("insideForwards", b.get("insideForwards"));
            act.put("externalForwards", b.get("externalForwards"));
        }
        if (!listed && b.getString("parentId") != null) {
            JSONArray kids = new JSONArray();
            for (JSONObject k : children(b.getString("parentId"), null)) kids.add(k.getString("id"));
            act.put("insideForwards", kids);
        }
        forward(r, "activities", act);
        return "success";
    }

    Object albums(Req r) {
        JSONObject room = room(r.need("roomId"));
        JSONArray out = new JSONArray();
        List<JSONObject> items = roomItems("shares", room.getString("id"), "3");
        JSONObject def = obj("folderId", "", "folderName", "默认相册");
        def.put("groupShareList", s.views("shares", albumItems(items, null), r));
        out.add(def);
        for (JSONObject f : s.where("folders", "owner", "r" + room.getString("id"), "kind", "3")) {
            out.add(obj("folderId", f.getString("id"), "folderName", f.getString("folderName"), "groupShareList", s.views("shares", albumItems(items, f.getString("id")), r)));
        }
        return out;
    }

    List<JSONObject> albumItems(List<JSONObject> items, String folderId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject it : items) {
            String f = it.getString("folderId");
            if (folderId == null ? f == null || s.find("folders", "id", f) == null : folderId.equals(f)) out.add(it);
        }
        return out;
    }

    /** A room's notices, files, videos and pictures as one feed (GroupResources). */
    Object roomResources(Req r) {
        String roomId = room(r.need("roomId")).getString("id");
        List<JSONObject> all = new ArrayList<>(roomItems("shares", roomId, null));
        all.addAll(roomItems("notices", roomId, null));
        all.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        JSONArray out = new JSONArray();
        for (JSONObject it : page(newest(all), r)) {
            boolean notice = it.containsKey("title") && !it.containsKey("resource");
            int type = notice ? 4 : it.getIntValue("type");
            JSONObject pics = it.getJSONArray("picPath") == null || it.getJSONArray("picPath").isEmpty() ? null : it;
            out.add(obj("type", type, "information", obj("forwardId", it.getString("id"), "nickname", it.getString("nickname"),
                    "picPath", pics == null ? null : pics.getJSONArray("picPath").getString(0), "url", it.getString("url"), "type", type,
                    "time", it.getLongValue("time"), "forward", it.getBooleanValue("forward"), "isPublic", it.getIntValue("isPublic"),
                    "isMemberDownload", it.getIntValue("isMemberDownload"), "isWatchDownload", it.getIntValue("isWatchDownload"),
                    "title", it.getString("title"), "text", it.getString("text"), "resource", it.get("resource"))));
        }
        return out;
    }

    /** Files the user sent in chats and kept in rooms (type 1 files, 2 pictures/videos by suffix). */
    Object chatFiles(Req r) {
        String uid = who(r, "userId");
        String suffix = r.s("suffix");
        JSONArray out = new JSONArray();
        for (JSONObject it : s.where("shares", "userId", uid)) {
            String url = it.getString("url");
            if (url == null || suffix != null && !url.toLowerCase().matches(".*\\.(" + suffix.toLowerCase().replace(",", "|") + ")$")) continue;
            out.add(obj("content", url, "url", url, "fileName", it.getString("fileName")));
        }
        return out;
    }

    // ================= activities =================

    List<JSONObject> activityFilter(Req r) {
        List<JSONObject> out = new ArrayList<>();
        String charge = r.s("charge");
        String roomId = r.s("roomId");
        String addr = r.s("address");
        String kw = r.any("keyword", "keyWord");
        for (JSONObject a : s.coll("activities")) {
            if (roomId == null && a.getBooleanValue("forward")) continue;
            if (roomId != null && !roomId.equals(a.getString("roomId"))) continue;
            if (charge != null && !"-1".equals(charge) && !charge.equals(a.getString("charge"))) continue;
            if (addr != null && !String.valueOf(a.getString("address")).contains(addr)) continue;
            if (!AppServer.hasKeyword(a, kw)) continue;
            out.add(a);
        }
        return out;
    }

    Object joinActivity(Req r) {
        JSONObject a = s.find("activities", "id", r.need("id"));
        if (a == null) throw new Fail("活动不存在");
        String uid = r.uid();
        if (s.first("signups", "activityId", a.getString("id"), "userId", uid) != null) throw new Fail("您已报名");
        long now = System.currentTimeMillis();
        long end = a.getLongValue("signUpEnd");
        if (end > 0 && end < (end < 100_000_000_000L ? now / 1000 : now)) throw new Fail("报名已结束");
        double money = a.getDoubleValue("money");
        String trade = null;
        if ("0".equals(a.getString("charge")) && money > 0) {
            String payType = r.s("payType", "3");
            if ("1".equals(payType) || "2".equals(payType) || "4".equals(payType)) {
                return prepay(r.me(), addRec("orders", r, obj("kind", "activity", "activityId", a.getString("id"), "price", money,
                        "payType", payType, "status", 0, "tradeNo", tradeNo())));
            }
            String payee = a.getString("payee") != null && s.user(a.getString("payee")) != null ? a.getString("payee") : a.getString("userId");
            trade = pay(r, money, payee, "活动报名：" + a.getString("title"), 5).getString("tradeNo");
        }
        addRec("signups", r, obj("activityId", a.getString("id"), "money", trade == null ? 0 : money, "tradeNo", trade,
                "phone", r.me().getString("telephone"), "paymentStatus", trade == null ? "0" : "1"));
        return balance(r.me());
    }

    Object activityUsers(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject su : page(s.where("signups", "activityId", r.need("id")), r)) {
            JSONObject u = s.user(su.getString("userId"));
            if (u != null) out.add(s.pubUser(u));
        }
        return out;
    }

    List<JSONObject> joinedActivities(Req r, boolean paid) {
        String uid = r.s("toUserId", r.uidOrNull());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject su : s.where("signups", "userId", uid)) {
            if (paid && su.getDoubleValue("money") <= 0 || su.getBooleanValue(paid ? "billHidden" : "hidden")) continue;
            JSONObject a = s.find("activities", "id", su.getString("activityId"));
            if (a != null) out.add(a);
        }
        return out;
    }

    Object deleteMyActivity(Req r) {
        String id = r.need("id");
        String uid = r.uid();
        int type = r.i("deleteType", 1);
        if (type == 2) {
            JSONObject a = s.find("activities", "id", id);
            if (a == null) throw new Fail("活动不存在");
            mine(a, r);
            s.coll("activities").remove(a);
        } else {
            for (JSONObject su : s.where("signups", "activityId", id, "userId", uid)) su.put(type == 3 ? "billHidden" : "hidden", true);
        }
        return "success";
    }

    Object activityBill(Req r) {
        JSONObject a = s.find("activities", "id", r.need("id"));
        if (a == null) throw new Fail("活动不存在");
        List<JSONObject> sign = s.where("signups", "activityId", a.getString("id"));
        double got = 0;
        JSONArray details = new JSONArray();
        for (JSONObject su : page(sign, r)) {
            got += su.getDoubleValue("money");
            details.add(obj("activityCreateName", a.getString("nickname"), "activityName", a.getString("title"), "orderNumber", su.getString("tradeNo"),
                    "payName", su.getString("nickName"), "payType", "余额", "tShowId", a.getString("id"), "tradetime", su.getLongValue("createTime"),
                    "paymentStatus", su.getString("paymentStatus"), "paymentMoney", String.valueOf(su.getDoubleValue("money")),
                    "userId", su.getString("userId"), "userName", su.getString("nickName")));
        }
        return obj("signUpNumber", String.valueOf(sign.size()), "actualReceipt", String.valueOf(got),
                "receivable", String.valueOf(a.getDoubleValue("money") * sign.size()), "registrationFee", String.valueOf(a.getDoubleValue("money")),
                "userId", a.getLongValue("userId"), "userName", a.getString("nickname"), "phone", a.getString("contactPhone"),
                "activityAddress", a.getString("address"), "tShowId", a.getString("id"), "activityTime", a.getLongValue("beginTime"),
                "activityType", a.getString("type"), "title", a.getString("title"), "activityGroupId", a.getString("roomId"), "paymentDetails", details);
    }

    // ================= forum helpers =================

    List<JSONObject> visible(Req r, List<JSONObject> l) {
        String uid = r.uidOrNull();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : l) if (!"1".equals(o.getString("isPrivate")) || o.getString("userId").equals(uid)) out.add(o);
        return out;
    }

    // ================= reminders =================

    /** A memorandum: content [{body}] becomes memorandumTexts, remindTimes' texts become ms. */
    Object reminder(Req r, JSONObject old) {
        if (old != null) mine(old, r);
        JSONObject b = r.body();
        b.remove("memorandumId");
        JSONArray texts = new JSONArray();
        Object content = b.remove("content");
        if (content instanceof JSONArray) {
            for (Object o : (JSONArray) content) {
                JSONObject t = o instanceof JSONObject ? (JSONObject) o : obj("body", String.valueOf(o));
                t.put("currentTime", System.currentTimeMillis());
                texts.add(t);
            }
        } else if (content != null) {
            texts.add(obj("body", String.valueOf(content), "currentTime", System.currentTimeMillis()));
        }
        b.put("memorandumTexts", texts);
        JSONArray times = new JSONArray();
        if (b.get("remindTimes") instanceof JSONArray) {
            for (Object o : b.getJSONArray("remindTimes")) {
                JSONObject t = (JSONObject) o;
                String text = t.getString("remindTime");
                long ms = text != null && text.matches("\\d+") ? Long.parseLong(text) : remindMs(text);
                times.add(obj("type", t.getIntValue("type"), "remindTime", ms));
            }
        }
        b.put("remindTimes", times);
        b.put("updateTime", System.currentTimeMillis());
        if (old == null) return s.view("reminders", addRec("reminders", r, b), r);
        merge(old, b);
        return s.view("reminders", old, r);
    }

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** Remind time texts: "yyyy-MM-dd HH:mm", "HH:mm", "周一 HH:mm", "05日 HH:mm", "MM-dd HH:mm" (missing parts from now). */
    static long remindMs(String text) {
        if (text == null) return 0;
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("(?:(\\d{4})-)?(?:(\\d{1,2})-(\\d{1,2}) )?(?:(周.) )?(?:(\\d{1,2})日 )?(\\d{1,2}):(\\d{1,2})").matcher(text.trim());
        if (!m.matches()) return 0;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        if (m.group(1) != null) c.set(java.util.Calendar.YEAR, Integer.parseInt(m.group(1)));
        if (m.group(2) != null) c.set(Integer.parseInt(m.group(1) != null ? m.group(1) : String.valueOf(c.get(java.util.Calendar.YEAR))),
                Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
        if (m.group(4) != null) c.set(java.util.Calendar.DAY_OF_WEEK, java.util.Arrays.asList(WEEK).indexOf(m.group(4)) + 1);
        if (m.group(5) != null) c.set(java.util.Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(5)));
        c.set(java.util.Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(6)));
        c.set(java.util.Calendar.MINUTE, Integer.parseInt(m.group(7)));
        return c.getTimeInMillis();
    }

    // ================= needs and cards =================

    Object resourcePublish(Req r) {
        JSONObject b = r.body();
        JSONObject res = obj("address", b.getString("address"), "cityName", b.getString("cityName"), "cid", b.getString("cid"));
        addRec("resources", r, res);
        for (String side : new String[]{"demand", "provide"}) {
            if (b.getString(side + "Body") == null) continue;
            ins("resourceSides", obj("reId", res.getString("id"), "side", side, "userId", r.uid(), "body", b.getString(side + "Body"),
                    "type", b.getString(side + "Type"), "picture", pictures(b.get(side + "Pic"))));
        }
        return null;
    }

    Object resourceDelete(Req r) {
        JSONObject res = found("resources", r, "id");
        mine(res, r);
        s.coll("resources").remove(res);
        s.coll("resourceSides").removeAll(s.where("resourceSides", "reId", res.getString("id")));
        return null;
    }

    JSONObject exchange(String me, String other) {
        for (JSONObject e : s.coll("cardExchanges")) {
            if (me.equals(e.getString("fromUserId")) && other.equals(e.getString("toUserId"))
                    || other.equals(e.getString("fromUserId")) && me.equals(e.getString("toUserId"))) return e;
        }
        return null;
    }

    Object cardSave(Req r) {
        JSONObject b = r.body();
        String id = b.getString("cardId") != null ? b.getString("cardId") : b.getString("id");
        b.remove("cardId");
        JSONObject card = id == null ? null : s.find("cards", "id", id);
        if (card != null) {
            b.remove("id");
            if (!r.uid().equals(card.getString("userId"))) {
                JSONObject rem = s.first("remarks", "userId", r.uid(), "cardId", card.getString("id"));
                if (rem == null) rem = ins("remarks", obj("userId", r.uid(), "cardId", card.getString("id")));
                merge(rem, b);
            } else {
                merge(card, b);
            }
        } else {
            b.remove("id");
            if (s.where("cards", "userId", r.uid()).isEmpty()) b.put("isDefault", "1");
            b.put("account", r.me().getString("account"));
            b.put("enable", 1);
            card = addRec("cards", r, b);
        }
        JSONArray out = new JSONArray();
        out.add(s.view("cards", card, r));
        return out;
    }

    Object cardFolders(Req r) {
        String me = r.uid();
        JSONArray exchanged = new JSONArray(), other = new JSONArray();
        for (JSONObject e : s.coll("cardExchanges")) {
            boolean mineOut = me.equals(e.getString("fromUserId"));
            if (!mineOut && !me.equals(e.getString("toUserId"))) continue;
            JSONObject card = s.find("cards", "id", mineOut ? e.getString("toCardId") : e.getString("fromCardId"));
            if (card == null) continue;
            JSONObject v = s.view("cards", card, r);
            v.put("exchangeId", e.getString("id"));
            if (e.getIntValue("status") == 1) exchanged.add(v);
            else if (!mineOut && e.getIntValue("status") == 0) other.add(v);
        }
        return obj("exchangeCard", exchanged, "otherCard", other);
    }

    Object cardExchange(Req r) {
        JSONObject target = s.find("cards", "id", r.need("id"));
        if (target == null) throw new Fail("名片不存在");
        String me = r.uid();
        if (me.equals(target.getString("userId"))) throw new Fail("不能与自己交换名片");
        JSONObject mineCard = r.s("myCardId") != null ? s.find("cards", "id", r.s("myCardId")) : s.first("cards", "userId", me, "isDefault", "1");
        if (mineCard == null) throw new Fail("请先创建名片");
        if (exchange(me, target.getString("userId")) == null) {
            ins("cardExchanges", obj("fromUserId", me, "fromCardId", mineCard.getString("id"), "toUserId", target.getString("userId"),
                    "toCardId", target.getString("id"), "status", 0));
        }
        return null;
    }

    Object cardDealing(Req r) {
        String id = r.need("id");
        String me = r.uid();
        JSONObject e = s.find("cardExchanges", "id", id);
        if (e == null) e = s.first("cardExchanges", "fromCardId", id, "toUserId", me);
        if (e == null || !me.equals(e.getString("toUserId"))) throw new Fail("交换请求不存在");
        if (r.i("status", 1) == 1) e.put("status", 1);
        else s.coll("cardExchanges").remove(e);
        return null;
    }

    Object cardDelete(Req r) {
        JSONObject card = s.find("cards", "id", r.need("id"));
        if (card == null) throw new Fail("名片不存在");
        String me = r.uid();
        if (me.equals(card.getString("userId"))) {
            s.coll("cards").remove(card);
        } else {
            s.coll("cardExchanges").removeIf(e -> card.getString("id").equals(e.getString("fromCardId")) && me.equals(e.getString("toUserId"))
                    || card.getString("id").equals(e.getString("toCardId")) && me.equals(e.getString("fromUserId")));
        }
        return null;
    }

    Object cardDefault(Req r) {
        JSONObject card = found("cards", r, "id");
        mine(card, r);
        for (JSONObject c : s.where("cards", "userId", r.uid())) c.put("isDefault", "0");
        card.put("isDefault", "1");
        return null;
    }

    void remark(Req r) {
        JSONObject rem = s.first("remarks", "userId", r.uid(), "cardId", r.need("id"));
        if (rem == null) rem = ins("remarks", obj("userId", r.uid(), "cardId", r.need("id")));
        rem.put("remarkName", r.s("remarkName", ""));
        rem.put("type", r.s("type"));
    }

    Object thumbs(Req r, boolean on) {
        JSONObject card = s.find("cards", "id", r.need("bId"));
        if (card == null) throw new Fail("名片不存在");
        String key = card.getString("id") + "/" + r.need("keyword");
        List<JSONObject> had = s.where("likes", "kind", "cardWords", "target", key, "userId", r.uid());
        if (on && had.isEmpty()) addRec("likes", r, obj("kind", "cardWords", "target", key));
        if (!on) s.coll("likes").removeAll(had);
        return null;
    }

    // ================= collections =================

    Object collect(Req r) {
        Object emoji = AppServer.value(r.s("emoji", ""));
        List<JSONObject> items = new ArrayList<>();
        if (emoji instanceof JSONArray) {
            for (Object o : (JSONArray) emoji) items.add((JSONObject) o);
        } else if (r.s("url") != null) {
            items.add(obj("url", r.s("url"), "type", r.s("type", "6")));
        }
        if (items.isEmpty()) throw new Fail("没有收藏内容");
        JSONObject last = null;
        for (JSONObject it : items) {
            it.putIfAbsent("type", r.s("type", "6"));
            JSONObject dup = null;
            for (JSONObject c : s.where("collections", "userId", r.uid(), "type", it.getString("type"))) {
                if (it.getString("url") != null && it.getString("url").equals(c.getString("url")) && it.getString("msgId") == null
                        || it.getString("collectContent") != null && it.getString("collectContent").equals(c.getString("collectContent"))) dup = c;
            }
            if (dup != null) throw new Fail("已收藏");
            last = addRec("collections", r, it);
            last.put("newAddNo", 1);
        }
        return obj("emojiId", last.getString("id"), "type", last.getIntValue("type"));
    }

    Object collectVideo(Req r) {
        if (s.first("collections", "userId", r.uid(), "msgId", r.need("msgId")) != null) throw new Fail("已收藏");
        JSONObject b = r.body();
        b.put("type", "2");
        b.put("collectType", 1);
        b.put("shareURL", b.getString("url"));
        addRec("collections", r, b);
        return null;
    }

    // ================= short videos =================

    List<JSONObject> trillVisible(Req r, List<JSONObject> l) {
        String uid = r.uidOrNull();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : l) if (!"2".equals(o.getString("visible")) || o.getString("userId").equals(uid)) out.add(o); // 2 = only me
        return out;
    }

    Object trillList(Req r) {
        List<JSONObject> out = new ArrayList<>();
        String to = r.s("toUserId");
        String label = r.s("lable");
        String kw = r.any("keyWord", "keyword");
        boolean following = "1".equals(r.s("type")) && r.uidOrNull() != null && to == null;
        for (JSONObject m : trillVisible(r, s.coll("trill"))) {
            if (to != null && !to.equals(m.getString("userId"))) continue;
            if (label != null && !"0".equals(label) && !label.equals(m.getString("lable")) && !label.equals(m.getString("videoType"))) continue;
            if (following && followStatus(r.uidOrNull(), m.getString("userId")) == 0) continue;
            if (!AppServer.hasKeyword(m, kw)) continue;
            out.add(m);
        }
        return pv("trill", out, r);
    }

    // ================= live and diamonds =================

    Object liveCreate(Req r) {
        JSONObject b = r.body();
        if (s.first("liveRooms", "userId", r.uid()) != null) throw new Fail("您已创建过直播间");
        if (b.getString("jid") == null) b.put("jid", UUID.randomUUID().toString().replace("-", ""));
        b.put("status", 0);
        b.put("numbers", 0);
        JSONObject room = addRec("liveRooms", r, b);
        room.put("url", "rtmp://127.0.0.1/live/" + room.getString("jid"));
        return room;
    }

    Object liveJoin(Req r) {
        JSONObject room = found("liveRooms", r, "roomId");
        String uid = r.uid();
        if (uid.equals(room.getString("userId"))) {
            room.put("status", r.i("status", 1));
            room.put("currentState", r.i("status", 1));
        } else {
            room.put("numbers", room.getIntValue("numbers") + 1);
        }
        return null;
    }

    Object liveCenter(Req r) {
        String uid = r.uid();
        long send = 0, income = 0;
        for (JSONObject l : s.where("diamondLogs", "userId", uid)) {
            if ("send".equals(l.getString("kind"))) send += l.getLongValue("damind");
            if ("income".equals(l.getString("kind"))) income += l.getLongValue("damind");
        }
        return obj("diamond", String.valueOf(r.me().getLongValue("diamonds")), "sendDiamond", String.valueOf(send), "incomeDiamond", String.valueOf(income));
    }

    Object rechargeOffers(Req r) {
        boolean first = s.where("diamondLogs", "userId", r.uid(), "kind", "recharge").isEmpty();
        JSONArray offers = new JSONArray();
        offers.addAll(s.coll("diamondOffers"));
        return obj("isFirst", first ? "1" : "0", "rechargeList", offers.toJSONString());
    }

    Object buyDiamonds(Req r) {
        double money = r.d("moneyStr", 0);
        if (money <= 0) throw new Fail("金额错误");
        JSONObject rec = pay(r, money, null, "钻石充值", 6);
        long diamonds = Math.round(money * 10);
        JSONObject me = r.me();
        me.put("diamonds", me.getLongValue("diamonds") + diamonds);
        JSONObject log = addRec("diamondLogs", r, obj("kind", "recharge", "type", "3", "damind", String.valueOf(diamonds),
                "extra", "余额充值", "userNickName", s.nick(r.uid()), "fee", money, "realFee", money, "orderId", rec.getString("tradeNo")));
        return log;
    }

    Object unpaidRecharge(Req r) {
        JSONObject order = addRec("orders", r, obj("kind", "diamonds", "price", r.need("price"), "payType", r.s("payType"), "status", 0,
                "tradeNo", tradeNo()));
        return "1".equals(r.s("payType")) ? "out_trade_no=" + order.getString("tradeNo") : prepay(r.me(), order);
    }

    /** A WeChat pay request for an order that is never paid here. */
    static JSONObject prepay(JSONObject user, JSONObject order) {
        // A WeChat Pay app payment carries the prepay id returned by WeChat's unified order call,
        // and a sign computed over appId, partnerId, prepayId, nonceStr and timeStamp. Here
        // prepayId is the local trade number, nonceStr is cut from its MD5, and partnerId, appId
        // and sign are left blank. No call reaches WeChat, so nothing here ever marks the order
        // paid.
        JSONObject b = balance(user);
        b.put("prepayId", order.getString("tradeNo"));
        b.put("nonceStr", md5(order.getString("tradeNo")).substring(0, 16));
        b.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        b.put("partnerId", "");
        b.put("appId", "");
        b.put("sign", "");
        return b;
    }

    Object diamondStats(Req r) {
        Map<String, Double> sum = new LinkedHashMap<>();
        String kind = "2".equals(r.s("type")) ? "income" : "send";
        for (JSONObject l : s.where("diamondLogs", "userId", r.uid(), "kind", kind)) {
            String other = l.getString("otherUserId");
            if (other != null) sum.merge(other, l.getDoubleValue("damind"), Double::sum);
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Double> e : sum.entrySet()) out.add(obj("userId", e.getKey(), "nickName", s.nick(e.getKey()), "total", e.getValue()));
        return out;
    }

    Object ranking(Req r) {
        Map<String, double[]> sum = new LinkedHashMap<>();
        for (JSONObject l : s.coll("diamondLogs")) {
            double[] v = sum.computeIfAbsent(l.getString("userId"), k -> new double[2]);
            if ("income".equals(l.getString("kind"))) v[0] += l.getDoubleValue("damind");
            if ("send".equals(l.getString("kind"))) v[1] += l.getDoubleValue("damind");
        }
        boolean income = !"2".equals(r.s("inComeType"));
        List<Map.Entry<String, double[]>> list = new ArrayList<>(sum.entrySet());
        list.sort((a, b) -> Double.compare(b.getValue()[income ? 0 : 1], a.getValue()[income ? 0 : 1]));
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> e : list) {
            JSONObject u = s.user(e.getKey());
            if (u == null || e.getValue()[income ? 0 : 1] <= 0) continue;
            rows.add(obj("userId", e.getKey(), "nickName", u.getString("nickName"), "sex", String.valueOf(u.getIntValue("sex")),
                    "inComeMoney", String.valueOf(e.getValue()[0]), "sendMoney", String.valueOf(e.getValue()[1])));
        }
        java.util.Collections.reverse(rows);
        return page(rows, r);
    }

    // ================= wallet =================

    static JSONObject balance(JSONObject user) {
        return obj("balance", user.getDoubleValue("balance"));
    }

    static String tradeNo() {
        return String.valueOf(System.currentTimeMillis()) + (int) (Math.random() * 1000);
    }

    /** Moves money from the caller to another user (or the platform when payee is null); checks the pay password when one is set. */
    JSONObject pay(Req r, double money, String payee, String desc, int type) {
        JSONObject me = r.me();
        String kept = me.getString("payPassword");
        if (kept != null && !payPasswordOk(r, kept)) throw new Fail("支付密码错误");
        if (me.getDoubleValue("balance") + 1e-9 < money) throw new Fail("余额不足");
        me.put("balance", round(me.getDoubleValue("balance") - money));
        String no = tradeNo();
        JSONObject rec = addRec("consume", r, obj("money", money, "type", type, "desc", desc, "toUserId", payee, "tradeNo", no,
                "changeType", "-", "currentBalance", me.getDoubleValue("balance"), "status", 1));
        JSONObject to = s.user(payee);
        if (to != null && !to.getString("userId").equals(me.getString("userId"))) {
            to.put("balance", round(to.getDoubleValue("balance") + money));
            ins("consume", obj("userId", payee, "money", money, "type", type, "desc", desc, "toUserId", me.getString("userId"), "tradeNo", no,
                    "changeType", "+", "currentBalance", to.getDoubleValue("balance"), "status", 1));
        }
        return rec;
    }

    /** The key texts the app's payment screens sign with (each screen has its own). */
    private static final String[] SIGN_KEYS = {"YOUR_SIGN_SALT", "YOUR_API_KEY", "API_SECRET_PLACEHOLDER", "YOUR_PAY_SECRET"};

    /**
     * Whether a payment carries the pay password kept (its MD5): as payPassword, or signed into secret / zx_secret =
     * MD5(MD5(key + seconds) + userId + access_token + kept), the seconds within one of the salt (ms).
     */
    boolean payPasswordOk(Req r, String kept) {
        if (kept.equals(r.s("payPassword"))) return true;
        String sent = r.any("zx_secret", "secret");
        long time = (long) r.d("salt", 0) / 1000;
        String tail = r.uid() + r.s("access_token") + kept;
        for (String key : SIGN_KEYS) {
            for (long t = time - 1; t <= time + 1; t++) {
                if (md5(md5(key + t) + tail).equals(sent)) return true;
            }
        }
        return false;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    Object consumeRecords(Req r) {
        List<JSONObject> all = s.where("consume", "userId", r.uid());
        JSONArray data = new JSONArray();
        for (JSONObject c : page(all, r)) {
            JSONObject v = new JSONObject(true);
            v.putAll(c);
            v.put("time", c.getLongValue("createTime"));
            v.put("showMoney", c.getString("changeType") + String.format("%.2f", c.getDoubleValue("money")));
            v.put("typeName", c.getString("desc"));
            v.put("userName", s.nick(c.getString("userId")));
            v.remove("createTime");
            data.add(v);
        }
        return obj("pageIndex", r.i("pageIndex", 0), "pageSize", r.i("pageSize", 0), "total", all.size(), "pageData", data);
    }

    JSONObject usage(Req r) {
        JSONObject u = s.first("usage", "userId", r.uid());
        if (u == null) u = addRec("usage", r, obj("turnCartoonSize", 3, "useCartoon", 0, "storageSize", 104857600L, "useStorage", 0, "groupPeople", 500));
        return u;
    }

    Object upgradeInfo(Req r) {
        JSONArray offers = new JSONArray();
        for (JSONObject o : s.where("upgradeOffers", "upgradeType", r.s("upgradeType"))) offers.add(o);
        JSONArray data = new JSONArray();
        data.add(usage(r));
        return obj("upgradeInfo", offers, "dataInfo", data);
    }

    Object upgradeOrder(Req r) {
        JSONObject u = usage(r);
        double cost = 0;
        for (String key : new String[]{"groupPeopleId", "storageId", "cartoonId", "id"}) {
            JSONObject offer = r.s(key) == null ? null : s.find("upgradeOffers", "id", r.s(key));
            if (offer == null) continue;
            cost += offer.getDoubleValue("cost");
            for (String k : new String[]{"turnCartoonSize", "storageSize", "groupPeople"}) {
                if (offer.containsKey(k)) u.put(k, u.getLongValue(k) + offer.getLongValue(k));
            }
        }
        if (cost <= 0) throw new Fail("请选择升级项");
        pay(r, cost, null, "升级", 7);
        if (r.s("roomId") != null && s.find("rooms", "id", r.s("roomId")) != null) room(r.s("roomId")).put("maxUserSize", u.getLongValue("groupPeople"));
        return balance(r.me());
    }

    Object useCartoon(Req r) {
        JSONObject u = usage(r);
        if (u.getIntValue("useCartoon") >= u.getIntValue("turnCartoonSize")) throw new Fail("卡通形象次数已用完");
        u.put("useCartoon", u.getIntValue("useCartoon") + 1);
        return u;
    }

    /** Picture service: the cut-out is the uploaded picture itself (no image processing here). */
    Object matting(Req r) {
        if (r.files.isEmpty()) return new Raw(obj("code", 1, "msg", "没有图片"));
        String b64 = Base64.getEncoder().encodeToString(r.files.get(0).data);
        return new Raw(obj("code", 0, "msg", "success", "data", obj("imageBase64", b64, "faceAnalysis", new JSONObject())));
    }

    Object styleTransfer(Req r) {
        String content = r.s("contentBase64");
        if (content == null) return new Raw(obj("code", 1, "msg", "没有图片"));
        String url = s.putFile("download/" + s.nextId() + "/style.jpg", Base64.getMimeDecoder().decode(content));
        return new Raw(obj("code", 0, "msg", "success", "data", url));
    }

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
}
