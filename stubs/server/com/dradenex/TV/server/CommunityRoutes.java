package com.dradenex.TV.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.server.AppServer.Fail;

/** Server stand-in routes: community, official accounts, customer service (added, or replacing those in Routes). */
class CommunityRoutes {
    static void install(Routes t) {
        AppServer s = t.s;
        // official home page: the room carries the members of all its groups; the news is the room's latest notice
        // (title, text); type 1 deletes it first (owner/admin)
        s.route("group/official/total", r -> {
            JSONObject room = t.room(r.need("roomId"));
            if (r.i("type", 0) == 1) {
                if (t.role(room, r.uid()) > 2) throw new Fail("没有权限");
                JSONObject last = Routes.last(s.where("notices", "roomId", room.getString("id")));
                if (last != null) room.put("newsDeleted", last.getString("id"));
            }
            JSONObject total = (JSONObject) t.officialTotal(r);
            total.getJSONObject("room").put("userSize", total.getIntValue("userSize"));
            JSONObject info = total.getJSONObject("news") == null ? null : total.getJSONObject("news").getJSONObject("information");
            if (info != null) {
                if (info.getString("forwardId").equals(room.getString("newsDeleted"))) {
                    total.remove("news");
                } else {
                    JSONObject notice = s.find("notices", "id", info.getString("forwardId"));
                    info.put("title", notice.getString("title"));
                    info.put("text", notice.getString("text"));
                }
            }
            return total;
        });
        // community categories; each subclass also carries its full name ("兴趣-运动")
        s.route("get/community/classify", r -> {
            JSONArray out = s.views("communityClassify", s.coll("communityClassify"), r);
            for (Object c : out) {
                JSONArray subs = ((JSONObject) c).getJSONArray("subclassList");
                JSONArray full = new JSONArray();
                for (Object sub : subs == null ? new JSONArray() : subs) {
                    JSONObject v = new JSONObject(true);
                    v.putAll((JSONObject) sub);
                    v.putIfAbsent("fullName", ((JSONObject) c).getString("name") + "-" + v.getString("cname"));
                    full.add(v);
                }
                ((JSONObject) c).put("subclassList", full);
            }
            return out;
        });
        // the users the given service accounts served (those with a friend record to or from one of them),
        // isMutual "1" when they are mutual friends of the caller
        s.route("group/customer/service/record/user", r -> {
            Object ids = AppServer.value(r.s("userIds", "[]"));
            String kw = r.any("keyWord", "keyword");
            String me = r.uid();
            JSONArray out = new JSONArray();
            if (!(ids instanceof JSONArray)) return out;
            java.util.Set<String> seen = new java.util.LinkedHashSet<>();
            for (Object id : (JSONArray) ids) {
                for (JSONObject f : s.coll("friends")) {
                    String sid = String.valueOf(id);
                    if (sid.equals(f.getString("toUserId"))) seen.add(f.getString("userId"));
                    if (sid.equals(f.getString("userId"))) seen.add(f.getString("toUserId"));
                }
                seen.remove(String.valueOf(id));
            }
            for (String uid : seen) {
                JSONObject u = s.user(uid);
                if (u == null || kw != null && !kw.isEmpty() && !u.getString("nickName").contains(kw)) continue;
                int status = t.friendStatus(me, uid);
                out.add(Routes.obj("userId", uid, "nickName", u.getString("nickName"), "status", status,
                        "isMutual", status == 2 ? "1" : "0"));
            }
            return out;
        });
    }
}
