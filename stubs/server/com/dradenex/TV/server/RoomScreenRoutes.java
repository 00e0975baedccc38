package com.dradenex.TV.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.server.AppServer.Fail;

/** Server stand-in routes: room screens, events, folders, dialogs (added, or replacing those in Routes). */
class RoomScreenRoutes {
    static void install(Routes t) {
        AppServer s = t.s;
        // joining a solitaire sends the caller's own lines: they replace the caller's earlier ones, the others stay
        s.route("join/solitaire", r -> {
            JSONObject sol = s.find("solitaires", "id", r.need("id"));
            if (sol == null) throw new Fail("接龙不存在");
            String me = r.uid();
            Object content = AppServer.value(r.s("content", ""));
            JSONArray bodies = Routes.withList(sol, "solitaireBodies").getJSONArray("solitaireBodies");
            if (!(content instanceof JSONArray)) return t.joinSolitaire(r);
            bodies.removeIf(b -> b instanceof JSONObject && me.equals(((JSONObject) b).getString("userId")));
            for (Object o : (JSONArray) content) {
                JSONObject line = (JSONObject) o;
                line.putIfAbsent("userId", me);
                bodies.add(line);
            }
            return sol;
        });
        // a company showcase: none until one is written (the release page then keeps its empty text box);
        // a written one carries the group's name as companyName
        s.route("get/corporate/style", r -> {
            String id = r.any("officialGroupId", "roomId");
            JSONObject c = (JSONObject) t.corporate(id);
            if (!c.containsKey("id")) return null;
            JSONObject v = new JSONObject(true);
            v.putAll(c);
            v.putIfAbsent("companyName", t.roomName(id));
            return v;
        });
        // uploads copied into a room folder (upload 1) name the folder in each upload; their folders entries
        // carry no shareId and only say where they went
        s.route("room/add/file", r -> {
            if ("1".equals(r.s("upload")) && r.s("uploadInfos") != null) {
                Object folders = AppServer.value(r.s("folders", "[]"));
                JSONArray keep = new JSONArray();
                if (folders instanceof JSONArray) {
                    for (Object o : (JSONArray) folders) {
                        if (((JSONObject) o).getString("shareId") != null) keep.add(o);
                    }
                }
                r.p.put("folders", JSON.toJSONString(keep));
            }
            return t.roomFolders(r);
        });
    }
}
