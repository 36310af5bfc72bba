// Stand-in for the app's backend server (the /yg-api/ service, not reachable here): answers every endpoint the app calls from a JSON data file.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;

public class StubServer {
    /** Live data the server answers from; received records are appended to "activations", "incomeRecords", "feedbacks". */
    public final JsonObject data;
    private final HttpServer http;

    /** An answer with a non-200 code. */
    static class Err extends RuntimeException {
        final int code;
        Err(int code, String msg) { super(msg); this.code = code; }
    }

    private StubServer(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get(dataFile))).getAsJsonObject();
        for (String k : new String[]{"activations", "incomeRecords", "feedbacks"}) if (!data.has(k)) data.add(k, new JsonArray());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port, String dataFile) {
        try {
            return new StubServer(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("StubServer on http://127.0.0.1:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int i = path.indexOf("/yg-api/");
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            String[] p = kv.split("=", 2);
            q.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject res = new JsonObject();
        byte[] out;
        synchronized (data) {
            try {
                JsonElement d = route(i < 0 ? "" : path.substring(i + 8), q, body, ex.getRequestHeaders().getFirst("token"));
                res.addProperty("code", 200);
                res.addProperty("msg", "操作成功");
                res.add("data", d == null ? JsonNull.INSTANCE : d);
            } catch (Err e) {
                res.addProperty("code", e.code);
                res.addProperty("msg", e.getMessage());
                res.add("data", JsonNull.INSTANCE);
            } catch (RuntimeException e) {
                System.err.println("StubServer " + path + ": " + e);
                res.addProperty("code", 400);
                res.addProperty("msg", "请求参数错误");
                res.add("data", JsonNull.INSTANCE);
            }
            out = res.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonElement route(String p, Map<String, String> q, String body, String token) {
        switch (p) {
            case "app/common/list":
                return data.get("commonList");
            case "app/common/getAdvertOaid":
                return data.get("adList");
            case "advertising/configuration/list":
                return data.get("promote");
            case "app/package/getPromote": {
                JsonObject v = data.getAsJsonObject("latestVersion");
                return v.get("versionCode").getAsLong() > num(q, "appVersion", 0) ? v : null;
            }
            case "app/driving/getPictureList":
                return page(bySubject("pictures", q, "name", "url"), q);
            case "app/driving/getQuestionList":
                return page(bySubject("questions", q, "subject", "question", "optionA", "optionB", "optionC", "optionD", "answer"), q);
            case "validate/team/getInfo": {
                JsonElement id = new JsonPrimitive(num(q, "id", -1));
                JsonObject t = find("teams", "id", id);
                if (t == null) throw new Err(404, "驾校不存在");
                JsonArray members = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (id.equals(u.get("teamId"))) members.add(pick(u, "nickName", "nickname", "avator", "headimgurl"));
                }
                JsonObject r = new JsonObject();
                r.add("teamName", t.get("teamName"));
                r.add("baseTeamMemberList", page(members, q));
                return r;
            }
            case "validate/team/quitTeam": {
                JsonObject u = user(token);
                if (u.get("teamId").getAsLong() == 0) throw new Err(400, "您还没有加入驾校");
                u.addProperty("teamId", 0);
                return null;
            }
            case "base/team/teamList": {
                List<JsonObject> teams = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("teams")) teams.add(e.getAsJsonObject());
                teams.sort((a, b) -> Double.compare(b.get("score").getAsDouble(), a.get("score").getAsDouble()));
                JsonArray r = new JsonArray();
                for (JsonObject t : teams) r.add(pick(t, "teamName", "teamName", "score", "score"));
                return page(r, q);
            }
            case "pay/getUserVipStatus": {
                JsonElement end = user(token).get("vipEndTime");
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                JsonObject r = new JsonObject();
                r.addProperty("endTime", end != null && !end.isJsonNull() && end.getAsString().compareTo(now) > 0 ? end.getAsString() : null);
                return r;
            }
            case "wechatApp/visitorLogin": {
                String dev = text(json(body), "deviceId", "设备号不能为空");
                JsonObject u = null;
                for (JsonElement e : data.getAsJsonArray("users")) {
                    JsonObject o = e.getAsJsonObject();
                    if (new JsonPrimitive(dev).equals(o.get("deviceId")) && new JsonPrimitive("YK").equals(o.get("loginChannel"))) u = o;
                }
                if (u == null) {
                    u = newUser("游客");
                    u.addProperty("deviceId", dev);
                    u.addProperty("loginChannel", "YK");
                }
                return login(u);
            }
            case "wechatApp/login": {
                String code = text(json(body), "code", "微信授权码不能为空");
                JsonObject u = token == null || !data.getAsJsonObject("tokens").has(token) ? null : user(token);
                if (u == null || !"YK".equals(u.get("loginChannel").getAsString())) {
                    u = find("users", "wxCode", new JsonPrimitive(code));
                    if (u == null) u = newUser("微信用户");
                }
                u.addProperty("wxCode", code);
                u.addProperty("loginChannel", "WX");
                return login(u);
            }
            case "wechatApp/userLogout":
                user(token);
                data.getAsJsonObject("tokens").remove(token);
                return null;
            case "wechatApp/deleteUser": {
                JsonObject u = user(token);
                data.getAsJsonArray("users").remove(u);
                JsonObject tokens = data.getAsJsonObject("tokens");
                for (String t : new ArrayList<>(tokens.keySet())) if (tokens.get(t).equals(u.get("id"))) tokens.remove(t);
                return null;
            }
            case "advertisementController/user/active":
                return append("activations", body);
            case "advertisementController/income/record":
                return append("incomeRecords", body);
            case "app/feedback/add":
                text(json(body), "content", "反馈内容不能为空");
                return append("feedbacks", body);
            default:
                throw new Err(404, "接口不存在");
        }
    }

    /** The user the token belongs to; 401 when the token is missing or unknown. */
    private JsonObject user(String token) {
        if (token == null || token.isEmpty()) throw new Err(401, "请先登录");
        JsonElement id = data.getAsJsonObject("tokens").get(token);
        JsonObject u = id == null ? null : find("users", "id", id);
        if (u == null) throw new Err(401, "登录已失效，请重新登录");
        return u;
    }

    private JsonObject newUser(String namePrefix) {
        long max = 0;
        for (JsonElement e : data.getAsJsonArray("users")) max = Math.max(max, e.getAsJsonObject().get("userNumber").getAsLong());
        long id = 0;
        for (JsonElement e : data.getAsJsonArray("users")) id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
        JsonObject u = new JsonObject();
        u.addProperty("id", id + 1);
        u.addProperty("nickname", namePrefix + (max + 1));
        u.addProperty("headimgurl", "1");
        u.addProperty("userNumber", max + 1);
        u.addProperty("teamId", 0);
        data.getAsJsonArray("users").add(u);
        return u;
    }

    /** Issues a new token for the user and answers the login fields. */
    private JsonObject login(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        data.getAsJsonObject("tokens").add(token, u.get("id"));
        JsonObject r = pick(u, "nickname", "nickname", "headimgurl", "headimgurl", "userNumber", "userNumber",
                "loginChannel", "loginChannel", "teamId", "teamId");
        r.addProperty("token", token);
        return r;
    }

    private JsonElement append(String key, String body) {
        JsonObject o = json(body);
        if (o.size() == 0) throw new Err(400, "上报内容不能为空");
        data.getAsJsonArray(key).add(o);
        return null;
    }

    /** Items of the array whose "subject" equals the subject param (all when absent), with the given fields. */
    private JsonArray bySubject(String key, Map<String, String> q, String... fields) {
        JsonArray r = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            if (q.containsKey("subject") && o.get("subject").getAsLong() != num(q, "subject", 0)) continue;
            JsonObject c = new JsonObject();
            for (String f : fields) c.add(f, o.get(f));
            r.add(c);
        }
        return r;
    }

    /** Page pageNum (from 1) of size pageSize; the whole list when not given. */
    private static JsonArray page(JsonArray all, Map<String, String> q) {
        long size = num(q, "pageSize", Integer.MAX_VALUE), from = (num(q, "pageNum", 1) - 1) * size;
        if (size < 1 || from < 0) throw new Err(400, "分页参数错误");
        JsonArray r = new JsonArray();
        for (long i = from; i < all.size() && i < from + size; i++) r.add(all.get((int) i));
        return r;
    }

    private JsonObject find(String key, String field, JsonElement value) {
        for (JsonElement e : data.getAsJsonArray(key))
            if (value.equals(e.getAsJsonObject().get(field))) return e.getAsJsonObject();
        return null;
    }

    /** New object with pairs (new name, field of o). */
    private static JsonObject pick(JsonObject o, String... names) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < names.length; i += 2) r.add(names[i], o.get(names[i + 1]));
        return r;
    }

    private static long num(Map<String, String> q, String key, long def) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) return def;
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new Err(400, "参数" + key + "格式错误");
        }
    }

    private static JsonObject json(String body) {
        if (body.isBlank()) return new JsonObject();
        try {
            return JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Err(400, "请求内容格式错误");
        }
    }

    private static String text(JsonObject o, String key, String emptyMsg) {
        JsonElement v = o.get(key);
        if (v == null || v.isJsonNull() || v.getAsString().isBlank()) throw new Err(400, emptyMsg);
        return v.getAsString();
    }
}
