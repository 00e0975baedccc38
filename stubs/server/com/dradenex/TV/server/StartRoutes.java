package com.dradenex.TV.server;

import com.alibaba.fastjson.JSONArray;

/** Server stand-in routes of start, main screen, login and register (added, or replacing those in Routes). */
class StartRoutes {
    static void install(Routes t) {
        AppServer s = t.s;
        // the translation service that TransApi calls (its address is a setting): no translation can be made here,
        // so the text comes back as it is; each request is kept as sent (q, from, to, appid, salt, sign)
        s.route("translate", r -> {
            t.ins("translations", Routes.obj("q", r.s("q"), "from", r.s("from"), "to", r.s("to"), "appid", r.s("appid"),
                    "salt", r.s("salt"), "sign", r.s("sign")));
            JSONArray result = new JSONArray();
            result.add(Routes.obj("src", r.s("q"), "dst", r.s("q")));
            return new AppServer.Raw(Routes.obj("from", r.s("from"), "to", r.s("to"), "trans_result", result));
        });
    }
}
