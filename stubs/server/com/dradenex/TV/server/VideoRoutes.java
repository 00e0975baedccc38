package com.dradenex.TV.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Server stand-in routes: short video, calls, players (added, or replacing those in Routes). */
class VideoRoutes {
    static void install(Routes t) {
        AppServer s = t.s;
        // a short video always carries its music name ("" when it has none), as the feed reads it,
        // and its newest comments (the first page of 10, as the comments sheet pages on from there)
        AppServer.View trill = s.views.get("trill");
        s.views.put("trill", (v, r) -> {
            if (trill != null) trill.apply(v, r);
            if (v.getString("musicName") == null) v.put("musicName", "");
            List<JSONObject> newest = new ArrayList<>(s.where("msgComments", "messageId", v.getString("id")));
            Collections.reverse(newest);
            v.put("comments", s.views("msgComments", newest.subList(0, Math.min(10, newest.size())), r));
        });

        // follow list (status 1): the followed user is toUserId; fans (status 2): the fan is userId.
        // userName is that person's name; followStatus is seen from the follower: 1 one way, 2 both.
        s.route("circle/msg/getfolloworfanslist", r -> {
            String owner = Routes.who(r, "userId");
            boolean fans = "2".equals(r.s("status"));
            JSONArray out = new JSONArray();
            for (JSONObject f : Routes.page(s.where("follows", fans ? "toUserId" : "userId", owner), r)) {
                String from = f.getString("userId"), to = f.getString("toUserId");
                String other = fans ? from : to;
                String viewer = fans ? owner : r.uidOrNull();
                int status = viewer == null ? 0 : fans ? t.followStatus(from, to) : t.followStatus(viewer, to);
                out.add(Routes.obj("userId", from, "userName", s.nick(other), "toUserId", to, "toUserName", s.nick(to),
                        "followStatus", String.valueOf(status), "createTime", f.getLongValue("createTime")));
            }
            return out;
        });
    }
}
