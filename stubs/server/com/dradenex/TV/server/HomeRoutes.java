package com.dradenex.TV.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Server stand-in routes: home, needs, forum, Me tab (added, or replacing those in Routes). */
class HomeRoutes {
    static void install(Routes t) {
        AppServer s = t.s;
        // the circle feed, or one user's posts when userId is given (the discover page of a profile)
        s.route("get/latest/circle/info", r -> {
            List<JSONObject> out = new ArrayList<>();
            String uid = r.s("userId");
            for (JSONObject o : t.trillVisible(r, s.coll("trill"))) {
                if (uid == null || uid.equals(o.getString("userId"))) out.add(o);
            }
            return t.pv("trill", out, r);
        });
        // needs and offers: the keyword also matches the texts of their demand / provide sides
        s.route("resource/list", r -> {
            String kw = r.any("keyword", "keyWord");
            Map<String, String> p = new HashMap<>(r.p);
            p.remove("keyword");
            p.remove("keyWord");
            AppServer.Req noKw = new AppServer.Req(s, r.path, p);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : t.filter("resources", noKw, "reId:id", "toUserId:userId", "cityName")) {
                boolean hit = kw == null || AppServer.hasKeyword(o, kw);
                for (JSONObject side : s.where("resourceSides", "reId", o.getString("id"))) {
                    hit = hit || String.valueOf(side.getString("body")).contains(kw);
                }
                if (hit) out.add(o);
            }
            return t.pv("resources", out, r);
        });
    }
}
