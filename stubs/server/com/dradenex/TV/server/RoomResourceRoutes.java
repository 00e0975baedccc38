package com.dradenex.TV.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Server stand-in routes: room resources, publishing, hierarchy, lists (added, or replacing those in Routes). */
class RoomResourceRoutes {
    static void install(Routes t) {
        AppServer s = t.s;
        // the hierarchy screens decide "member or not" from each found group's members list
        s.route("group/search", r -> {
            JSONArray rooms = t.roomViews(r, Routes.page(t.roomSearch(r, r.s("roomId"), r.s("type")), r));
            for (int i = 0; i < rooms.size(); i++) {
                JSONObject v = rooms.getJSONObject(i);
                v.put("members", s.views("members", s.where("members", "roomId", v.getString("id")), r));
            }
            return rooms;
        });
        // a room's published items: the app reads information.picPath as the list of pictures
        s.route("groupofsubject", r -> {
            JSONArray out = (JSONArray) t.roomResources(r);
            for (int i = 0; i < out.size(); i++) {
                JSONObject info = out.getJSONObject(i).getJSONObject("information");
                JSONObject it = s.find("shares", "id", info.getString("forwardId"));
                if (it == null) it = s.find("notices", "id", info.getString("forwardId"));
                info.put("picPath", it == null ? null : it.getJSONArray("picPath"));
            }
            return out;
        });
    }
}
