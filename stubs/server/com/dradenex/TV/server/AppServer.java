package com.dradenex.TV.server;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dradenex.TV.AppConfig;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.helper.LoginHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.translate.TransApi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server, for tests and the start: an in-process HTTP server on a free
 * loopback port (JDK HttpServer) that serves every AppConfig endpoint from an in-memory store.
 * Replies are {"resultCode":1,"resultMsg":"","currentTime":ms,"data":...}; calls that need a user
 * carry access_token (from user/login or user/register) or get resultCode 1030101. Uploads are kept
 * in memory and served back by URL. The route table is in {@link Routes}.
 * Start: {@code AppServer server = AppServer.startFor(context);} (points AppConfig at it), stop().
 */
public class AppServer {
    public static final int CODE_TOKEN = 1030101;

    public interface Op {
        Object run(Req r) throws Exception;
    }

    /** Adds derived fields to a copy of a stored record before it is sent. */
    public interface View {
        void apply(JSONObject v, Req r);
    }

    /** A failed call: resultCode and resultMsg. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public Fail(String msg) {
            this(0, msg);
        }
    }

    /** A whole reply body (not wrapped in resultCode/data), e.g. the upload reply. */
    public static class Raw {
        final Object body;

        Raw(Object body) {
            this.body = body;
        }
    }

    public static class Part {
        public String name;
        public String fileName;
        public String type;
        public byte[] data;
    }

    /** One call: its path, params (query, form or multipart fields), files and caller. */
    public static class Req {
        public final String path;
        public final Map<String, String> p;
        public final List<Part> files = new ArrayList<>();
        final AppServer s;
        JSONObject caller;

        Req(AppServer s, String path, Map<String, String> p) {
            this.s = s;
            this.path = path;
            this.p = p;
        }

        /** The param, or null when absent or empty. */
        public String s(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        public String s(String k, String def) {
            String v = s(k);
            return v == null ? def : v;
        }

        public int i(String k, int def) {
            return (int) d(k, def);
        }

        public double d(String k, double def) {
            try {
                return s(k) == null ? def : Double.parseDouble(s(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The first present param of these names. */
        public String any(String... keys) {
            for (String k : keys) {
                if (s(k) != null) return s(k);
            }
            return null;
        }

        public String need(String k) {
            String v = s(k);
            if (v == null) throw new Fail("缺少参数 " + k);
            return v;
        }

        /** The calling user (by access_token); fails with 1030101 without a valid token. */
        public JSONObject me() {
            if (caller != null) return caller;
            String token = s("access_token");
            if (token == null) throw new Fail(CODE_TOKEN, "请先登录");
            String uid = s.tokens.get(token);
            if (uid == null || s.user(uid) == null) throw new Fail(CODE_TOKEN, "登录已过期，请重新登录");
            caller = s.user(uid);
            return caller;
        }

        public String uid() {
            return me().getString("userId");
        }

        /** The caller's id when a valid token is sent, else null (for reads open to everyone). */
        public String uidOrNull() {
            String token = s("access_token");
            String uid = token == null ? null : s.tokens.get(token);
            return uid != null && s.user(uid) != null ? uid : null;
        }

        /** The params as a record: JSON texts parsed, empty values and secrets left out. */
        public JSONObject body() {
            JSONObject o = new JSONObject(true);
            for (Map.Entry<String, String> e : p.entrySet()) {
                String k = e.getKey();
                if (e.getValue() == null || e.getValue().isEmpty() || SECRET_KEYS.contains(k)) continue;
                o.put(k, value(e.getValue()));
            }
            return o;
        }
    }

    static final List<String> SECRET_KEYS = java.util.Arrays.asList("access_token", "secret", "salt", "payPassword",
            "zx_secret", "password", "oldPassword", "newPassword", "pageIndex", "pageSize");

    /** A param's value as stored: JSON arrays/objects parsed, anything else kept as text. */
    static Object value(String v) {
        String t = v.trim();
        if (t.startsWith("[") && t.endsWith("]") || t.startsWith("{") && t.endsWith("}")) {
            try {
                return JSON.parse(t);
            } catch (Exception ignored) {
                // plain text that looks like JSON
            }
        }
        return v;
    }

    // ---- state ----
    private HttpServer mHttp;
    private ExecutorService mExecutor;
    private final Map<String, List<JSONObject>> mDb = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private final Map<String, Op> mRoutes = new LinkedHashMap<>();
    final Map<String, View> views = new HashMap<>();
    private final List<String> mUnknown = Collections.synchronizedList(new ArrayList<>());
    private long mNextId = 1;
    private long mNextUserId = 100001; // above the app's fixed conversation ids (10000, 10001, ...)

    public AppServer() {
        Routes.install(this);
    }

    public static AppServer start() {
        AppServer s = new AppServer();
        try {
            s.mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.mExecutor = Executors.newFixedThreadPool(4);
        s.mHttp.setExecutor(s.mExecutor);
        s.mHttp.createContext("/", s::handle);
        s.mHttp.start();
        return s;
    }

    /** Starts a server and points the app (AppConfig's API base setting and TransApi's address) at it. */
    public static AppServer startFor(Context ctx) {
        AppServer s = start();
        AppConfig.saveApiUrl(ctx, s.baseUrl());
        TransApi.saveTransUrl(ctx, s.baseUrl() + "translate");
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort() + "/";
    }

    public void stop() {
        mHttp.stop(0);
        mExecutor.shutdownNow();
    }

    // ---- test-only calls (never reachable through HTTP) ----

    /** Registers a user as user/register does; returns the stored user (with its userId). */
    public synchronized JSONObject registerUser(String telephone, String password, String nickName) {
        JSONObject u = new JSONObject(true);
        u.put("telephone", telephone);
        u.put("password", password);
        u.put("nickName", nickName);
        return addUser(u);
    }

    /** A new access_token for the user, as a login gives. */
    public synchronized String login(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** Registers (or finds by telephone) a user and logs the app in as that user. */
    public User signIn(Context ctx, String telephone, String password, String nickName) {
        JSONObject u;
        synchronized (this) {
            u = find("users", "telephone", telephone);
            if (u == null) u = registerUser(telephone, password, nickName);
        }
        String token = login(u.getString("userId"));
        User user = JSON.parseObject(JSON.toJSONString(pubUser(u)), User.class);
        user.setPassword(password); // as the login screen keeps it, for the XMPP login
        LoginHelper.setLoginUser(ctx, CoreManager.getInstance(ctx), user, token, 0);
        return user;
    }

    public synchronized void setBalance(String userId, double amount) {
        user(userId).put("balance", amount);
    }

    public synchronized double balance(String userId) {
        return user(userId).getDoubleValue("balance");
    }

    public synchronized void setDiamonds(String userId, long diamonds) {
        user(userId).put("diamonds", diamonds);
    }

    /** Sets the pay password (payments then need its MD5 as payPassword). */
    public synchronized void setPayPassword(String userId, String password) {
        user(userId).put("payPassword", Routes.md5(password));
    }

    /**
     * Stores a record as the server would (id, createTime, time, the bean's id alias; nickName from
     * userId), e.g. add("trill", {userId, body:{type:4, text, videos:[{originalUrl}]}}) for a short
     * video, or catalogue entries ("banners", "music", "cartoons", "keywords" {word}, ...).
     */
    public synchronized JSONObject add(String collection, JSONObject record) {
        if (record.getString("userId") != null && user(record.getString("userId")) != null) {
            record.putIfAbsent("nickName", nick(record.getString("userId")));
            record.putIfAbsent("nickname", nick(record.getString("userId")));
        }
        return insert(collection, record);
    }

    /** The live list of a collection (tests read what was stored). */
    public synchronized List<JSONObject> collection(String name) {
        return coll(name);
    }

    public synchronized JSONObject user(String userId) {
        return userId == null ? null : find("users", "userId", userId);
    }

    /** The bytes stored under a URL this server gave out (upload, avatar), or null. */
    public synchronized byte[] file(String url) {
        String key = url.startsWith(baseUrl()) ? url.substring(baseUrl().length()) : url;
        return mFiles.get(key);
    }

    /** Paths asked for that no route serves. */
    public List<String> unknownPaths() {
        return new ArrayList<>(mUnknown);
    }

    /**
     * Called once a user is registered (userId, password as the app sent it, nickName): creates
     * the user's XMPP account on the messaging host.
     */
    protected void onUserRegistered(JSONObject user) {
        XmppAccounts.create(user.getString("userId"), user.getString("password"));
    }

    // ---- store ----

    List<JSONObject> coll(String name) {
        return mDb.computeIfAbsent(name, k -> new ArrayList<>());
    }

    long nextId() {
        return mNextId++;
    }

    /** Collections whose times the app reads in seconds (it multiplies them by 1000); the others keep ms. */
    static final List<String> SECONDS = java.util.Arrays.asList("shares", "notices", "collections", "folders", "sayhello",
            "consume", "signups", "moves");

    /** Now, in the unit the collection's readers take. */
    static long now(String coll) {
        return SECONDS.contains(coll) ? System.currentTimeMillis() / 1000 : System.currentTimeMillis();
    }

    /** Stores a record: gives it an id, createTime and time (see now) unless it has them. */
    JSONObject insert(String coll, JSONObject rec) {
        if (!rec.containsKey("id")) rec.put("id", String.valueOf(nextId()));
        long now = now(coll);
        if (!rec.containsKey("createTime")) rec.put("createTime", now);
        if (!rec.containsKey("time")) rec.put("time", now);
        for (String a : Routes.ALIAS.getOrDefault(coll, new String[0])) rec.put(a, rec.getString("id"));
        coll(coll).add(rec);
        return rec;
    }

    JSONObject find(String coll, String field, Object value) {
        if (value == null) return null;
        String v = String.valueOf(value);
        for (JSONObject o : coll(coll)) {
            if (v.equals(o.getString(field))) return o;
        }
        return null;
    }

    /** Records whose fields equal the given values (pairs field, value; a null value matches all). */
    List<JSONObject> where(String coll, Object... fv) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : coll(coll)) {
            if (matches(o, fv)) out.add(o);
        }
        return out;
    }

    static boolean matches(JSONObject o, Object... fv) {
        for (int i = 0; i < fv.length; i += 2) {
            if (fv[i + 1] != null && !String.valueOf(fv[i + 1]).equals(o.getString((String) fv[i]))) return false;
        }
        return true;
    }

    JSONObject first(String coll, Object... fv) {
        List<JSONObject> l = where(coll, fv);
        return l.isEmpty() ? null : l.get(0);
    }

    JSONObject addUser(JSONObject u) {
        if (u.getString("telephone") != null && find("users", "telephone", u.getString("telephone")) != null) {
            throw new Fail("该手机号已注册");
        }
        String id = String.valueOf(mNextUserId++);
        u.put("userId", id);
        if (u.getString("account") == null) u.put("account", id);
        if (u.getString("nickName") == null) u.put("nickName", u.getString("nickname") != null ? u.getString("nickname") : "用户" + id);
        u.put("balance", 0);
        u.put("diamonds", 0);
        insert("users", u);
        u.remove("id");
        onUserRegistered(u);
        return u;
    }

    /** A user as others see it (no passwords). */
    JSONObject pubUser(JSONObject u) {
        JSONObject v = new JSONObject(true);
        v.putAll(u);
        v.remove("password");
        v.remove("payPassword");
        return v;
    }

    String nick(String userId) {
        JSONObject u = user(userId);
        return u == null ? "" : u.getString("nickName");
    }

    /** A copy of a record with its collection's view applied. */
    JSONObject view(String coll, JSONObject rec, Req r) {
        JSONObject v = new JSONObject(true);
        v.putAll(rec);
        View view = views.get(coll);
        if (view != null) view.apply(v, r);
        return v;
    }

    JSONArray views(String coll, List<JSONObject> recs, Req r) {
        JSONArray a = new JSONArray();
        for (JSONObject o : recs) a.add(view(coll, o, r));
        return a;
    }

    /** Newest first, then the page asked for (pageIndex from 0, pageSize; all when no size). */
    static List<JSONObject> page(List<JSONObject> all, Req r) {
        List<JSONObject> l = new ArrayList<>(all);
        Collections.reverse(l);
        int size = r.i("pageSize", 0);
        if (size <= 0) return l;
        int from = Math.max(0, r.i("pageIndex", 0)) * size;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    /** Whether any text value of the record contains the keyword (or no keyword is given). */
    static boolean hasKeyword(JSONObject o, String kw) {
        if (kw == null) return true;
        for (Object v : o.values()) {
            if (v instanceof String && ((String) v).contains(kw)) return true;
            if ((v instanceof JSONObject || v instanceof JSONArray) && JSON.toJSONString(v).contains(kw)) return true;
        }
        return false;
    }

    // ---- files ----

    /** Keeps bytes under a path of this server and returns their URL. */
    synchronized String putFile(String path, byte[] data) {
        mFiles.put(path, data);
        return baseUrl() + path;
    }

    // ---- routes ----

    void route(String path, Op op) {
        mRoutes.put(path, op);
    }

    boolean hasRoute(String path) {
        return mRoutes.containsKey(path);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            Req r = new Req(this, path, params);
            readBody(ex, r);
            byte[] file;
            synchronized (this) {
                file = mFiles.get(path);
            }
            if (file != null && !mRoutes.containsKey(path)) {
                send(ex, 200, contentType(path), file);
                return;
            }
            Op op = mRoutes.get(path);
            if (op == null) op = mRoutes.get(prefixRoute(path));
            Object data;
            int code = 1;
            String msg = "";
            if (op == null) {
                mUnknown.add(path);
                System.out.println("AppServer: no route for " + path);
                code = 0;
                msg = "stand-in has no route for " + path;
                data = null;
            } else {
                try {
                    synchronized (this) {
                        data = op.run(r);
                    }
                } catch (Fail f) {
                    code = f.code;
                    msg = f.getMessage();
                    data = null;
                }
            }
            if (data instanceof Raw && ((Raw) data).body instanceof Integer) {
                send(ex, (Integer) ((Raw) data).body, "text/plain", new byte[0]);
                return;
            }
            if (data instanceof Raw && ((Raw) data).body instanceof byte[]) {
                send(ex, 200, contentType(path), (byte[]) ((Raw) data).body);
                return;
            }
            if (data instanceof Raw && ((Raw) data).body instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", ((String) ((Raw) data).body).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object body;
            if (data instanceof Raw) {
                body = ((Raw) data).body;
            } else {
                JSONObject o = new JSONObject(true);
                o.put("resultCode", code);
                o.put("resultMsg", msg);
                o.put("currentTime", System.currentTimeMillis());
                if (data != null) o.put("data", data);
                body = o;
            }
            send(ex, 200, "application/json; charset=utf-8",
                    JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Paths with an id or file after a fixed part: share/bbs/12, download/..., avatar/... */
    private String prefixRoute(String path) {
        for (String p : new String[]{"share/bbs/", "share/resource/", "download/", "avatar/", "res/", "official/", "privacy/", "mall/"}) {
            if (path.startsWith(p)) return p + "*";
        }
        return path;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".amr")) return "audio/amr";
        if (p.endsWith(".txt")) return "text/plain";
        return "application/octet-stream";
    }

    private static void parseQuery(String raw, Map<String, String> out) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!k.isEmpty()) out.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void readBody(HttpExchange ex, Req r) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) return;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/")) {
            int b = type.indexOf("boundary=");
            String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            parseMultipart(body, boundary, r);
        } else if (type.contains("json")) {
            Object o = JSON.parse(new String(body, StandardCharsets.UTF_8));
            if (o instanceof JSONObject) {
                for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
                    r.p.put(e.getKey(), e.getValue() instanceof String ? (String) e.getValue() : JSON.toJSONString(e.getValue()));
                }
            }
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), r.p);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headersEnd + 4);
            if (next < 0) break;
            int end = next - 2; // CRLF before the delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, end));
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (fileName != null) {
                Part part = new Part();
                part.name = name;
                part.fileName = fileName;
                for (String h : headers.split("\r\n")) {
                    if (h.toLowerCase().startsWith("content-type:")) part.type = h.substring(13).trim();
                }
                if (data.length > 0 || !fileName.isEmpty()) r.files.add(part);
                part.data = data;
            } else if (name != null) {
                r.p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
