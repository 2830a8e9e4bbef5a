/*
 * SdkStubServer: a plain stand-in for the SDK's own HTTP and websocket server, used by the tests
 * and the example. It is NOT the real server. Accounts, SMS codes, tokens, captcha tickets, alt
 * accounts (小号), roles and ads live in memory only. Every reply is computed from the request and
 * that state.
 *
 * Replies use the SDK's envelope {"code":"0"|"-10"|"-5", "msg":..., "data":{...}}. The code is a
 * string: "0" ok, "-10" error (Chinese msg), "-5" captcha needed (with "captchaUrl").
 * The caller is identified by the "token" header, which holds the session token issued at login.
 * A captcha retry carries "randstr" and "ticket" (query parameters, or body keys), as issued by
 * the h5/captcha page.
 */
package com.game.sdk.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

public class SdkStubServer {

    /** Text pushed to an older session's websocket when its account logs in again. */
    public static final String KICK_MESSAGE = "您的账号已在其他设备登录";
    /** Failed logins of one name after which every login for it needs a captcha ticket. */
    public static final int CAPTCHA_AFTER_FAILURES = 3;

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAAC0lEQVR4nGNgAAIAAAUAAXpeqz8AAAAASUVORK5CYII=");
    private static final String ALNUM = "abcdefghijklmnopqrstuvwxyz0123456789";
    /** Held so that its level stays: one log line per request would bury the example's output. */
    private static final Logger MOCK_SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    // Switches that tests may flip at any time (read by the server threads, hence volatile).
    public volatile int accountLogin = 1, appLogin = 1, mobileLogin = 1; // app/appinfo loginConfig
    public volatile int isChangeSpeedv = 0;                               // app/appinfo
    public volatile int isChange = 0;                                     // game/isChangeSpeedv
    public volatile boolean activityClaimed = false;                      // game/getActivityStatus
    public volatile boolean boxCaptcha = false;                           // user/appLogin asks for a captcha

    private static final class Account {
        final String username;
        String password, mobile, isAuthentication = "0", defaultAlt;
        final List<String> alts = new ArrayList<>();
        JsonObject role;

        Account(String username, String password, String mobile) {
            this.username = username;
            this.password = password;
            this.mobile = mobile;
        }
    }

    private record Ad(int id, String title, String url) {}

    private final MockWebServer server = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    // All state below is guarded by "this".
    private final Map<String, Account> accounts = new LinkedHashMap<>(); // username -> account
    private final Map<String, String> sessions = new HashMap<>();        // session token -> username
    private final Map<String, String> boxTokens = new HashMap<>();       // box hand-off token -> username
    private final Map<String, Integer> failures = new HashMap<>();       // username -> failed logins
    private final Map<String, String> tickets = new HashMap<>();         // captcha ticket -> randstr
    private final Map<String, String> smsCodes = new HashMap<>();        // mobile -> last code
    private final List<Ad> ads = new ArrayList<>();
    private final Map<String, Set<Integer>> offeredAds = new HashMap<>(), receivedAds = new HashMap<>();
    private final List<String> spms = new ArrayList<>();
    private final Map<String, WebSocket> sockets = new HashMap<>();      // username -> open socket
    private int heartbeats;
    private String suspensionMsg = "", suspensionUrl = "";
    private boolean updateSet, updateForce;
    private String updateContent = "", updateUrl = "";
    private String lastSign, lastLoginTime, lastUsername, lastAltUsername;

    public SdkStubServer() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
    }

    // ---- lifecycle ----

    public void start() {
        MOCK_SERVER_LOG.setLevel(Level.WARNING);
        try {
            server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** Points the SDK (which reads these system properties) at this stand-in. */
    public void pointSdkAtMe() {
        System.setProperty("game_sdk_base", baseUrl());
        System.setProperty("game_web_h5", baseUrl() + "h5/");
        System.setProperty("game_web", "ws://127.0.0.1:" + server.getPort() + "/");
    }

    // ---- test set-up and inspection ----

    public synchronized void addAccount(String username, String password, String mobile) {
        accounts.put(username, new Account(username, password, mobile));
    }

    /** A token as a game box app would hand over; accepted by user/appLogin for that username. */
    public synchronized String issueBoxToken(String username) {
        String t = newToken();
        boxTokens.put(t, username);
        return t;
    }

    /** A session token for an existing account, as if it had logged in (no websocket kick). */
    public synchronized String issueToken(String username) {
        if (!accounts.containsKey(username)) throw new IllegalArgumentException("no account " + username);
        String t = newToken();
        sessions.put(t, username);
        return t;
    }

    public synchronized String smsCode(String mobile) { return smsCodes.get(mobile); }
    public synchronized String password(String username) { Account a = accounts.get(username); return a == null ? null : a.password; }
    public synchronized String isAuthentication(String username) { Account a = accounts.get(username); return a == null ? null : a.isAuthentication; }
    public synchronized List<String> alts(String username) { Account a = accounts.get(username); return a == null ? null : new ArrayList<>(a.alts); }
    public synchronized String defaultAlt(String username) { Account a = accounts.get(username); return a == null ? null : a.defaultAlt; }
    public synchronized JsonObject role(String username) { Account a = accounts.get(username); return a == null || a.role == null ? null : a.role.deepCopy(); }
    public synchronized void setSuspension(String msg, String url) { suspensionMsg = msg; suspensionUrl = url; }
    public synchronized void setUpdate(String content, boolean force, String url) { updateSet = true; updateContent = content; updateForce = force; updateUrl = url; }
    public synchronized void clearUpdate() { updateSet = false; updateContent = ""; updateForce = false; updateUrl = ""; }
    public synchronized int addAd(String title, String url) { int id = ads.size() + 1; ads.add(new Ad(id, title, url)); return id; }
    public synchronized List<String> spms() { return new ArrayList<>(spms); }
    public synchronized int heartbeats() { return heartbeats; }
    /** Sign, logintime, account username and alt username of the last xh/login. */
    public synchronized String lastSign() { return lastSign; }
    public synchronized String lastLoginTime() { return lastLoginTime; }
    public synchronized String lastUsername() { return lastUsername; }
    public synchronized String lastAltUsername() { return lastAltUsername; }

    // ---- dispatch ----

    private synchronized MockResponse handle(RecordedRequest req) {
        HttpUrl url = req.getRequestUrl();
        if (url == null) return notFound();
        String path = url.encodedPath().replaceAll("^/+|/+$", "");
        if (path.equals("ws")) return openSocket(url.queryParameter("token"));
        if (path.startsWith("h5/")) return page(path.substring(3), url);
        JsonObject b = parse(req.getBody().readUtf8());
        String tokenHeader = req.getHeader("token");
        Account me = tokenHeader == null ? null : accounts.get(sessions.get(tokenHeader));
        switch (path) {
            case "user/register": return register(b);
            case "user/login": return login(b, url);
            case "user/mobileLogin": return mobileLogin(b);
            case "user/appLogin": return appLogin(b, url);
            case "sms/getSmsCode": return smsCode(b);
            case "user/getRandName": {
                String name;
                do name = randomString(10); while (accounts.containsKey(name));
                return ok(obj("username", name));
            }
            case "app/appinfo": return appInfo();
            case "xh/login": return xhLogin(me, url);
            case "xh/addXh": {
                String alt = str(b, "xh_name");
                if (me == null) return sessionExpired();
                if (alt.isEmpty()) return err("小号名称不能为空");
                if (!me.alts.contains(alt)) me.alts.add(alt);
                return ok(obj("xh_name", alt));
            }
            case "user/isBindMobile": {
                Account a = accounts.get(str(b, "username"));
                if (a == null) return err("账号不存在");
                JsonObject d = new JsonObject();
                boolean bound = a.mobile != null && !a.mobile.isEmpty();
                d.addProperty("is_bind", bound ? 1 : 0);
                if (bound) d.addProperty("mobile", a.mobile);
                return ok(d);
            }
            case "user/updatePassword": return updatePassword(b);
            case "user/authentication": {
                Account a = accounts.containsKey(str(b, "username")) ? accounts.get(str(b, "username")) : me;
                if (a == null) return err("账号不存在");
                if (str(b, "real_name").isEmpty() || str(b, "id_card").isEmpty()) return err("请填写真实姓名和身份证号");
                a.isAuthentication = "1";
                return ok(obj("is_authentication", "1"));
            }
            case "msg/getSuspension": return ok(obj("msg", suspensionMsg, "url", suspensionUrl));
            case "game/getActivityStatus": return ok(obj("is_show", activityClaimed ? "1" : "0"));
            case "game/isChangeSpeedv": {
                JsonObject d = new JsonObject();
                d.addProperty("is_change", isChange);
                return ok(d);
            }
            case "game/detectionUpdate": {
                JsonObject d = obj("content", updateContent, "url", updateUrl);
                d.addProperty("status", updateSet ? 1 : 0);
                d.addProperty("force_update", updateForce ? 1 : 0);
                return ok(d);
            }
            case "game/gameAdvertList": return adList(nz(url.queryParameter("user_id")));
            case "game/receiveAd": {
                String user = nz(url.queryParameter("username"));
                Set<Integer> offered = offeredAds.remove(user);
                if (offered != null) receivedAds.computeIfAbsent(user, k -> new HashSet<>()).addAll(offered);
                return ok(new JsonObject());
            }
            case "role/setRole": {
                if (me == null) return sessionExpired();
                me.role = b.deepCopy();
                return ok(new JsonObject());
            }
            case "spm": {
                spms.add(nz(url.queryParameter("spm")));
                return ok(new JsonObject());
            }
            default: return notFound();
        }
    }

    // ---- accounts and logins ----

    private MockResponse register(JsonObject b) {
        String name = str(b, "username"), pw = str(b, "password");
        if (name.isEmpty() || pw.isEmpty()) return err("用户名或密码不能为空");
        if (accounts.containsKey(name)) return err("用户名已存在");
        accounts.put(name, new Account(name, pw, null));
        String token = newToken();
        sessions.put(token, name);
        return ok(obj("token", token, "username", name));
    }

    private MockResponse login(JsonObject b, HttpUrl url) {
        String name = str(b, "username");
        if (failures.getOrDefault(name, 0) >= CAPTCHA_AFTER_FAILURES) {
            if (!useTicket(url, b)) return captcha();
            failures.remove(name);
        }
        Account a = accounts.get(name);
        if (a == null || !a.password.equals(str(b, "password"))) {
            failures.merge(name, 1, Integer::sum);
            return err("账号或密码错误");
        }
        failures.remove(name);
        return loggedIn(a);
    }

    private MockResponse mobileLogin(JsonObject b) {
        String mobile = str(b, "username");
        if (mobile.isEmpty() || !str(b, "code").equals(smsCodes.get(mobile))) return err("验证码错误");
        Account a = byMobile(mobile);
        if (a == null) {
            a = accounts.get(mobile);
            if (a == null) accounts.put(mobile, a = new Account(mobile, randomString(8), mobile));
            else a.mobile = mobile; // an account already named like the number: bind the number to it
        }
        return loggedIn(a);
    }

    private MockResponse appLogin(JsonObject b, HttpUrl url) {
        String name = str(b, "username");
        Account a = accounts.get(name);
        String token = str(b, "token"); // a box hand-off token, or (the SDK's retry after a captcha) a session token
        if (a == null || !name.equals(boxTokens.get(token)) && !name.equals(sessions.get(token))) return err("登录凭证无效，请重新登录");
        if (boxCaptcha && !useTicket(url, b)) return captcha();
        return loggedIn(a);
    }

    /** A new session: fresh token, and the account's websocket from an earlier session is told. */
    private MockResponse loggedIn(Account a) {
        String token = newToken();
        sessions.put(token, a.username);
        WebSocket old = sockets.remove(a.username);
        if (old != null) old.send(KICK_MESSAGE);
        JsonObject d = obj("is_authentication", a.isAuthentication, "token", token, "username", a.username,
                "password", a.password, "altUsername", a.defaultAlt == null ? "" : a.defaultAlt);
        d.addProperty("autoLogin", a.defaultAlt != null);
        return ok(d);
    }

    private MockResponse smsCode(JsonObject b) {
        String mobile = str(b, "mobile");
        if (mobile.isEmpty()) return err("请输入手机号");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        System.out.println("[SdkStubServer] SMS code for " + mobile + " (" + str(b, "type") + "): " + code);
        return ok(new JsonObject());
    }

    private MockResponse updatePassword(JsonObject b) {
        String mobile = str(b, "mobile");
        if (mobile.isEmpty() || !str(b, "code").equals(smsCodes.get(mobile))) return err("验证码错误");
        Account a = byMobile(mobile);
        if (a == null) return err("该手机号未绑定账号");
        if (str(b, "password").isEmpty()) return err("密码不能为空");
        a.password = str(b, "password");
        return ok(new JsonObject());
    }

    private MockResponse xhLogin(Account me, HttpUrl url) {
        if (me == null) return sessionExpired();
        String alt = nz(url.queryParameter("xh_username"));
        if (alt.isEmpty()) return err("小号不能为空");
        if (!me.alts.contains(alt)) me.alts.add(alt);
        String isDefault = url.queryParameter("is_default");
        if ("1".equals(isDefault)) me.defaultAlt = alt;
        else if ("0".equals(isDefault)) me.defaultAlt = null;
        lastLoginTime = String.valueOf(System.currentTimeMillis() / 1000);
        lastSign = md5(me.username + alt + lastLoginTime);
        lastUsername = me.username;
        lastAltUsername = alt;
        return ok(obj("sign", lastSign, "logintime", lastLoginTime));
    }

    private MockResponse appInfo() {
        JsonObject info = obj("icon", baseUrl() + "h5/icon.png", "logo", baseUrl() + "h5/icon.png",
                "name", "SDK Stub Game", "qqkefu", "");
        JsonObject config = new JsonObject();
        config.addProperty("account_login", accountLogin);
        config.addProperty("app_login", appLogin);
        config.addProperty("mobile_login", mobileLogin);
        JsonObject agreements = new JsonObject();
        agreements.add("login", obj("title", "用户协议", "url", baseUrl() + "h5/agreement"));
        agreements.add("privacy", obj("title", "隐私政策", "url", baseUrl() + "h5/privacy"));
        JsonObject d = new JsonObject();
        d.add("appinfo", info);
        d.add("loginConfig", config);
        d.add("agreementList", agreements);
        d.addProperty("isChangeSpeedv", isChangeSpeedv);
        return ok(d);
    }

    /** Ads this user has not received yet; they count as offered until game/receiveAd. */
    private MockResponse adList(String user) {
        Set<Integer> received = receivedAds.getOrDefault(user, new HashSet<>());
        JsonArray list = new JsonArray();
        for (Ad ad : ads) {
            if (received.contains(ad.id())) continue;
            JsonObject o = obj("title", ad.title(), "image", baseUrl() + "h5/icon.png", "url", ad.url());
            o.addProperty("id", ad.id());
            list.add(o);
            offeredAds.computeIfAbsent(user, k -> new HashSet<>()).add(ad.id());
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return ok(d);
    }

    private Account byMobile(String mobile) {
        for (Account a : accounts.values()) if (mobile.equals(a.mobile)) return a;
        return null;
    }

    /** True (and the ticket is spent) when the request carries a ticket issued by h5/captcha. */
    private boolean useTicket(HttpUrl url, JsonObject b) {
        String ticket = url.queryParameter("ticket") != null ? url.queryParameter("ticket") : str(b, "ticket");
        String randstr = url.queryParameter("randstr") != null ? url.queryParameter("randstr") : str(b, "randstr");
        if (!tickets.containsKey(ticket)) return false;
        if (!randstr.isEmpty() && !randstr.equals(tickets.get(ticket))) return false;
        tickets.remove(ticket);
        return true;
    }

    // ---- H5 pages ----

    private MockResponse page(String p, HttpUrl url) {
        switch (p.replaceAll("\\.html$", "")) {
            case "icon.png":
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PNG));
            case "captcha": {
                String randstr = randomString(8), ticket = randomString(16);
                tickets.put(ticket, randstr);
                return html("安全验证", "<p>验证通过</p>", "sdk://captcha?randstr=" + randstr + "&ticket=" + ticket);
            }
            case "xh/center": return xhCenter(url);
            case "pay": {
                String target = "sdk://pay-state?orderId=" + enc(url.queryParameter("orderId"))
                        + "&state=0&amount=" + enc(url.queryParameter("amount"));
                return html("支付", "<p>未支付</p>", target);
            }
            case "agreement": return html("用户协议", "<p>用户协议（测试页）</p>", null);
            case "privacy": return html("隐私政策", "<p>隐私政策（测试页）</p>", null);
            case "kefu": return html("客服", "<p>客服（测试页）</p>", null);
            case "user": return html("用户中心", "<p>用户中心（测试页）</p>", null);
            case "activity": return html("活动", "<p>活动（测试页）</p>", null);
            default: return notFound();
        }
    }

    /** Alt-account centre: one sdk://enter-game link per alt, one for a new alt, and sdk://login. */
    private MockResponse xhCenter(HttpUrl url) {
        Account a = accounts.get(sessions.get(nz(url.queryParameter("token"))));
        StringBuilder body = new StringBuilder();
        if (a == null) {
            body.append("<p>登录已失效</p>");
        } else {
            body.append("<p>").append(esc(a.username)).append(" 的小号</p><ul>");
            for (String alt : a.alts) {
                body.append("<li><a href=\"sdk://enter-game?altUsername=").append(enc(alt)).append("&auto=1\">")
                        .append(esc(alt)).append(alt.equals(a.defaultAlt) ? "（默认）" : "").append("</a></li>");
            }
            int n = a.alts.size() + 1;
            while (a.alts.contains(a.username + "_" + n)) n++;
            String fresh = a.username + "_" + n;
            body.append("</ul><p><a href=\"sdk://enter-game?altUsername=").append(enc(fresh))
                    .append("&auto=1\">添加小号 ").append(esc(fresh)).append("</a></p>");
        }
        body.append("<p><a href=\"sdk://login\">切换账号</a></p>");
        return html("小号管理", body.toString(), null);
    }

    private static MockResponse html(String title, String body, String redirect) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + "<script>window.pullupapp=function(o){};</script></head><body>" + body
                + (redirect == null ? "" : "<script>location.href='" + redirect + "';</script>")
                + "</body></html>";
        MockResponse r = new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(page);
        if (redirect != null) r.setHeader("X-Sdk-Redirect", redirect); // tests read the target here
        return r;
    }

    // ---- websocket ----

    /** /ws?token=...: one open socket per account; every client message counts as a heartbeat. */
    private MockResponse openSocket(String token) {
        String user = sessions.get(nz(token));
        if (user == null) return new MockResponse().setResponseCode(403);
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override public void onOpen(WebSocket ws, Response response) {
                synchronized (SdkStubServer.this) { sockets.put(user, ws); }
            }
            @Override public void onMessage(WebSocket ws, String text) {
                synchronized (SdkStubServer.this) { heartbeats++; }
            }
            @Override public void onMessage(WebSocket ws, ByteString bytes) {
                synchronized (SdkStubServer.this) { heartbeats++; }
            }
            @Override public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
                drop(ws);
            }
            @Override public void onClosed(WebSocket ws, int code, String reason) { drop(ws); }
            @Override public void onFailure(WebSocket ws, Throwable t, Response response) { drop(ws); }

            private void drop(WebSocket ws) {
                synchronized (SdkStubServer.this) { sockets.remove(user, ws); }
            }
        });
    }

    // ---- helpers ----

    private static MockResponse ok(JsonObject data) {
        JsonObject r = obj("code", "0", "msg", "成功");
        r.add("data", data);
        return json(r);
    }

    private static MockResponse err(String msg) {
        JsonObject r = obj("code", "-10", "msg", msg);
        r.add("data", new JsonObject());
        return json(r);
    }

    private MockResponse captcha() {
        return json(obj("code", "-5", "msg", "请完成安全验证", "captchaUrl", baseUrl() + "h5/captcha"));
    }

    private static MockResponse sessionExpired() { return err("登录已失效，请重新登录"); }
    private static MockResponse notFound() { return new MockResponse().setResponseCode(404); }

    private static MockResponse json(JsonObject o) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(o.toString());
    }

    /** JSON object from alternating key/value strings. */
    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static JsonObject parse(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** The value under key as text ("" when absent); a JSON number such as "mobile" gives its digits. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static String nz(String s) { return s == null ? "" : s; }

    private static String enc(String s) { return URLEncoder.encode(nz(s), StandardCharsets.UTF_8); }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String randomString(int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) sb.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        return sb.toString();
    }

    private static String newToken() { return UUID.randomUUID().toString().replace("-", ""); }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
