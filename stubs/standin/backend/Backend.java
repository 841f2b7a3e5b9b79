// Stand-in for the game's backend server (KR_HOST / KR_PRIVACY_HOST, which cannot be reached here):
// answers the /sdkcom and /sdkpay calls, the agreement JSON and the web pages from its own state.
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One backend serving the same state on a primary and an optional standby port (127.0.0.1).
 * Answers are computed from the request and the state kept here. Business errors are HTTP 200 with
 * the code the client handles: -3 (401 on /sdkpay) token invalid, 10001 unknown auto token, 41000
 * captcha, 71001 real name, 182 pay restriction; 1 for any other refusal, with a msg.
 */
public class Backend implements HttpHandler {

    /** Server-side switches; a test or the start script may change them at any time. */
    public static class Settings {
        /** The registered app: client_id (also the pay sign key) and client_secret. */
        public String productKey = "pk-1001";
        public String appSecret = "secret-1001";
        /** conf.lg thirdLogin entries answered with enabled=1; the others get 0. */
        public final Set<String> thirdLogin = new LinkedHashSet<>(Arrays.asList("emailLogin", "emailReg",
                "preambleCodeLogin", "googleLogin", "fbLogin", "twitterLogin", "lineLogin", "naverLogin", "pgsLogin", "tourist"));
        /** conf.lg clientUrl; a value starting with "/" is answered on the host the request came in on. */
        public final Map<String, String> clientUrl = new LinkedHashMap<>();
        /** conf.lg clientSwitch. */
        public final Map<String, Boolean> clientSwitch = new LinkedHashMap<>();
        /** bindDevSwitch in the login data: ask to bind the device after login. */
        public boolean bindDevSwitch = false;
        /** realNameMethod in the login data of accounts without a birthday: "", "SDK" or "bizsiren". */
        public String realNameMethod = "";
        /** A new third-party account must pass the real-name page first (71001). */
        public boolean thirdRealName = false;
        /** Email and transfer-code logins answer 41000 until the geetest params are sent. */
        public boolean emailCaptcha = false;
        /** paytype answers 182 with restriction rows. */
        public boolean payRestricted = false;
        /** callback/google answers HTTP 500 (the receipt service is down): receipts stay undelivered. */
        public boolean receiptsDown = false;
        /** Non-zero: conf.lg answers this code instead of the config. */
        public int initErrorCode = 0;
        /** version of agreement.json; raise it to get the update dialog. */
        public int agreementVersion = 1;
        /** Share platforms answered enabled by conf/share.lg (x, facebook, ins, tiktok, kakaostory). */
        public final Set<String> sharePlatforms = new LinkedHashSet<>(Arrays.asList("x", "facebook", "ins", "tiktok", "kakaostory"));
        /** Product catalogue by goodsId. */
        public final Map<String, Product> products = new LinkedHashMap<>();
        /** The folder whose files GET /cdn/<name> serves (the game's CDN files); none while empty. */
        public String cdnDir = "";
        /** Announcements by id (title), listed by /announcement/list.json. */
        public final Map<String, String> announcements = new LinkedHashMap<>();

        Settings() {
            clientUrl.put("accCenterUrl", "/h5/account-center.html");
            clientUrl.put("emailSystemUrl", "/h5/email.html");
            clientUrl.put("bizsiren", "/h5/bizsiren.html");
            for (String s : new String[]{"sobot", "kefu", "td", "krData", "didGt", "marketFirebase", "marketFacebook",
                    "marketAppsFlyer", "agesignals"}) {
                clientSwitch.put(s, false);
            }
            clientSwitch.put("pgs", true);
            for (Product p : new Product[]{new Product("1001001", "60 Crystals", "A pouch of 60 crystals", 0.99, "USD", "crystal_60"),
                    new Product("1001002", "330 Crystals", "A chest of 330 crystals", 4.99, "USD", "crystal_330"),
                    new Product("1001003", "Monthly Pass", "30 days of daily rewards", 4.99, "USD", "monthly_pass")}) {
                products.put(p.goodsId, p);
            }
            announcements.put("1001", "Welcome to the game");
            announcements.put("1002", "Maintenance notice");
        }
    }

    /** A catalogue entry as prop/query answers it. */
    public static class Product {
        public final String goodsId, name, desc, currency, channelGoodsId;
        public final double price;

        public Product(String goodsId, String name, String desc, double price, String currency, String channelGoodsId) {
            this.goodsId = goodsId;
            this.name = name;
            this.desc = desc;
            this.price = price;
            this.currency = currency;
            this.channelGoodsId = channelGoodsId;
        }
    }

    static class Account {
        int id, loginType;
        String cuid, projectId, username, email = "", nick, pwdHash, birthday, role;
        boolean cancelled;
        final Map<String, String> third = new HashMap<>();
        final Set<String> devices = new HashSet<>();
    }

    /** A realNameKey: a third-party registration waiting for the real-name page. */
    static class RealName {
        String projectId, provider, thirdId, nick, birthday;
        int loginType;
    }

    /** A request: query and form params in one map. */
    static class Req {
        String method, path, host, lang, range, body;
        final Map<String, String> p = new HashMap<>();

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        String base() {
            return "http://" + host;
        }
    }

    /** A non-JSON answer: a page or an image as text, or a file's bytes with its status. */
    static class Reply {
        final String type;
        final byte[] body;
        final int status;

        Reply(String type, String text) {
            this(type, text.getBytes(StandardCharsets.UTF_8), 200);
        }

        Reply(String type, byte[] body, int status) {
            this.type = type;
            this.body = body;
            this.status = status;
        }
    }

    static final Map<String, Integer> THIRD_TYPES = new LinkedHashMap<>();
    static {
        THIRD_TYPES.put("line", 14);
        THIRD_TYPES.put("facebook", 16);
        THIRD_TYPES.put("twitter", 17);
        THIRD_TYPES.put("google", 18);
        THIRD_TYPES.put("naver", 20);
        THIRD_TYPES.put("pgs", 50);
    }
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");
    private static final Pattern THIRD = Pattern.compile("/sdkcom/v2/(login|user)/third/(\\w+)(/bind)?\\.lg");
    private static final List<String> EU_LANGUAGES = Arrays.asList("de", "fr", "it", "es", "nl", "pl", "pt", "sv", "da",
            "fi", "el", "cs", "hu", "ro", "bg", "hr", "sk", "sl", "et", "lv", "lt", "ga", "mt");
    private static final long TOKEN_TTL_MS = 7L * 24 * 3600 * 1000;
    private static final int MIN_AGE = 13;

    public final Settings settings = new Settings();

    final Map<String, Account> accountsByKey = new HashMap<>();
    final Map<String, Account> accountsByCuid = new HashMap<>();
    private final Map<String, Account> authCodes = new HashMap<>();
    private final Map<String, Account> accessTokens = new HashMap<>();
    private final Map<String, Long> tokenExpiry = new HashMap<>();
    private final Map<String, Account> autoTokens = new HashMap<>();
    private final Map<String, RealName> realNameKeys = new HashMap<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final Map<String, Integer> hits = new HashMap<>();
    private int nextAccountId = 10001;

    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-backend");
        t.setDaemon(true);
        return t;
    });
    private final Pay pay = new Pay(this);
    private final Pages pages = new Pages(this);
    private HttpServer primary;
    private HttpServer standby;

    /** Listens on 127.0.0.1:port and, when standbyPort > 0, on 127.0.0.1:standbyPort. */
    public static Backend start(int port, int standbyPort) {
        Backend backend = new Backend();
        backend.primary = backend.listen(port);
        if (standbyPort > 0) {
            backend.standby = backend.listen(standbyPort);
        }
        return backend;
    }

    private HttpServer listen(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", this);
            server.setExecutor(executor);
            // Started from a daemon thread, so the server's dispatcher thread is a daemon too and a
            // forgotten stop() does not keep the process alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            log("listening on " + port);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException("cannot listen on port " + port, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while starting on port " + port, e);
        }
    }

    /** Stops only the primary listener; the standby keeps answering. */
    public synchronized void stopPrimary() {
        if (primary != null) {
            primary.stop(0);
            primary = null;
        }
    }

    public synchronized void stop() {
        stopPrimary();
        if (standby != null) {
            standby.stop(0);
            standby = null;
        }
        executor.shutdownNow();
    }

    /** The last role the account reported, as the JSON the client signed; null if none. */
    public synchronized String roleOf(String cuid) {
        Account a = accountsByCuid.get(cuid);
        return a == null ? null : a.role;
    }

    /** Ends the account's sessions everywhere: its access tokens answer -3 and its auto tokens 10001. */
    public synchronized void signOut(String cuid) {
        accessTokens.values().removeIf(a -> a.cuid.equals(cuid));
        autoTokens.values().removeIf(a -> a.cuid.equals(cuid));
    }

    /** "created" or "paid"; null for an unknown order. */
    public synchronized String orderStatus(String orderNum) {
        return pay.statusOf(orderNum);
    }

    /** How many Google receipts were accepted and delivered. */
    public synchronized int receipts() {
        return pay.deliveredCount();
    }

    /** The analytics events received, oldest first. */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    /** How many requests came in for this path. */
    public synchronized int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    // ---------------------------------------------------------------- transport and helpers

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            Object out;
            synchronized (this) {
                hits.merge(r.path, 1, Integer::sum);
                out = route(r);
            }
            if (out == null) { // a path this server does not serve
                log("not found: " + r.method + " " + r.path);
                ex.sendResponseHeaders(404, -1);
                return;
            }
            boolean json = !(out instanceof Reply);
            byte[] body = json ? JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8)
                    : ((Reply) out).body;
            ex.getResponseHeaders().set("Content-Type", (json ? "application/json" : ((Reply) out).type) + "; charset=utf-8");
            ex.sendResponseHeaders(json ? 200 : ((Reply) out).status, body.length == 0 ? -1 : body.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        } catch (RuntimeException e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.host = ex.getRequestHeaders().getFirst("Host");
        r.lang = ex.getRequestHeaders().getFirst("Accept-Language");
        r.lang = r.lang == null ? "en" : r.lang;
        r.range = ex.getRequestHeaders().getFirst("Range");
        try (InputStream in = ex.getRequestBody()) {
            r.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(r.body, r.p);
        }
        return r;
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8"));
        }
    }

    static void log(String text) {
        System.err.println("[backend] " + text);
    }

    /** A JSON object from key, value pairs, in that order. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 1; i < kv.length; i += 2) {
            o.put((String) kv[i - 1], kv[i]);
        }
        return o;
    }

    static JSONObject res(int code, String msg, Object data) {
        return data == null ? obj("code", code, "msg", msg) : obj("code", code, "msg", msg, "data", data);
    }

    static JSONObject ok(Object data) {
        return res(0, "ok", data);
    }

    static JSONObject fail(String msg) {
        return res(1, msg, null);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String newToken(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "");
    }

    // ---------------------------------------------------------------- routes

    private Object route(Req r) {
        if (r.path.startsWith("/sdkpay/")) {
            return pay.route(r);
        }
        if (r.path.startsWith("/cdn/")) {
            return cdnFile(r);
        }
        Object page = pages.route(r);
        if (page != null) {
            return page;
        }
        Matcher m = THIRD.matcher(r.path);
        boolean third = m.matches() && THIRD_TYPES.containsKey(m.group(2)) && (m.group(1).equals("login") == (m.group(3) == null));
        if (third && m.group(1).equals("login")) {
            return thirdLogin(r, m.group(2));
        }
        switch (r.path) {
            case "/sdkcom/v2/sys/conf.lg": return conf(r);
            case "/sdkcom/v2/auth/getToken.lg": return getToken(r);
            case "/sdkcom/v2/login/emailPwd.lg": return emailLogin(r);
            case "/sdkcom/v2/login/tourist.lg": return touristLogin(r);
            case "/sdkcom/v2/login/preambleCode.lg": return preambleLogin(r);
            case "/sdkcom/v2/login/auto.lg": return autoLogin(r);
            case "/sdkcom/v2/login/real-name/login.lg": return realNameLogin(r);
            case "/sdkcom/v2/real-name-info/check.lg": return realNameCheck(r);
            case "/sdkcom/v2/did/geetest.lg": return did(r, r.get("deviceNum").isEmpty() ? r.get("geeToken") : r.get("deviceNum"));
            case "/sdkcom/v2/did/account/geetest.lg": return did(r, r.get("deviceNum") + "|" + r.get("uid") + "|" + r.get("userId"));
            case "/sdkcom/v2/sys/europe/config.lg":
                return r.get("gameId").isEmpty() ? fail("gameId is required") : ok(EU_LANGUAGES.contains(r.lang.split("[-_]")[0].toLowerCase(Locale.ROOT)));
            case "/sdkcom/v2/event/report.lg": return eventReport(r);
            case "/sdkcom/v2/heartbeat/tokenCheck.lg":
            case "/sdkcom/v2/real-name-info/put.lg":
            case "/sdkcom/v2/user/third/bind/status.lg":
            case "/sdkcom/v2/bind/device/status.lg":
            case "/sdkcom/v2/bind/device.lg":
            case "/sdkcom/v2/user/game/role.lg":
            case "/sdkcom/v2/sys/conf/share.lg":
                break;
            default:
                if (!third) {
                    return null;
                }
        }
        Account a = byToken(r.get("access_token"));
        if (a == null) {
            return res(-3, "login expired, please sign in again", null);
        }
        switch (r.path) {
            case "/sdkcom/v2/heartbeat/tokenCheck.lg":
                return ok(obj("expireSec", (tokenExpiry.get(r.get("access_token")) - System.currentTimeMillis()) / 1000));
            case "/sdkcom/v2/real-name-info/put.lg": return realNamePut(r, a);
            case "/sdkcom/v2/user/third/bind/status.lg": return ok(bindData(a));
            case "/sdkcom/v2/bind/device/status.lg":
                boolean bound = a.devices.contains(r.get("deviceNum"));
                if (!bound && boundToOther(a, r.get("deviceNum"))) {
                    return ok(obj("status", 2, "msg", "This device is bound to another account."));
                }
                return ok(obj("status", bound ? 0 : 1, "msg", bound ? "" : "Bind this device to your account to keep it safe."));
            case "/sdkcom/v2/bind/device.lg":
                if (r.get("deviceNum").isEmpty() || boundToOther(a, r.get("deviceNum"))) {
                    return fail(r.get("deviceNum").isEmpty() ? "deviceNum is required" : "This device is bound to another account.");
                }
                a.devices.add(r.get("deviceNum"));
                return ok(new JSONObject());
            case "/sdkcom/v2/user/game/role.lg": return role(r, a);
            case "/sdkcom/v2/sys/conf/share.lg": return share(r);
            default: return bindThird(r, a, m.group(2));
        }
    }

    /** A file of settings.cdnDir, whole or from the offset of "Range: bytes=N-" (206); null (404) for a file it lacks. */
    private Reply cdnFile(Req r) {
        Path file = Paths.get(settings.cdnDir, r.path.substring("/cdn/".length()));
        if (settings.cdnDir.isEmpty() || !Files.isRegularFile(file)) {
            return null;
        }
        byte[] data;
        try {
            data = Files.readAllBytes(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Matcher range = r.range == null ? null : RANGE.matcher(r.range);
        if (range == null || !range.matches()) {
            return new Reply("application/octet-stream", data, 200);
        }
        int from = Integer.parseInt(range.group(1));
        return from < data.length ? new Reply("application/octet-stream", Arrays.copyOfRange(data, from, data.length), 206)
                : new Reply("application/octet-stream", new byte[0], 416);
    }

    /** A device binds to one account only: status 2 (the failure dialog) for any other. */
    private boolean boundToOther(Account a, String deviceNum) {
        return accountsByCuid.values().stream().anyMatch(o -> o != a && o.devices.contains(deviceNum));
    }

    private JSONObject conf(Req r) {
        if (settings.initErrorCode != 0) {
            return res(settings.initErrorCode, "init refused for project " + r.get("projectId"), new JSONObject());
        }
        JSONObject urls = new JSONObject(true);
        settings.clientUrl.forEach((k, v) -> urls.put(k, v.startsWith("/") ? r.base() + v : v));
        JSONObject third = new JSONObject(true);
        for (String name : new String[]{"emailLogin", "emailReg", "preambleCodeLogin", "googleLogin", "fbLogin",
                "twitterLogin", "lineLogin", "naverLogin", "pgsLogin", "tourist", "qrLogin"}) {
            third.put(name, obj("enabled", settings.thirdLogin.contains(name) ? 1 : 0));
        }
        JSONObject switches = new JSONObject(true);
        switches.putAll(settings.clientSwitch);
        JSONObject o = ok(obj("clientSwitch", switches, "clientUrl", urls, "thirdLogin", third, "audioSwitch", false));
        o.put("timestamp", System.currentTimeMillis());
        return o;
    }

    /** The account of a live access token, or null. */
    Account byToken(String token) {
        Account a = accessTokens.get(token);
        Long expiry = tokenExpiry.get(token);
        return a == null || a.cancelled || expiry < System.currentTimeMillis() ? null : a;
    }

    Account newAccount(String projectId, int loginType, String username) {
        Account a = new Account();
        a.id = nextAccountId++;
        a.cuid = String.valueOf(800000000 + a.id);
        a.projectId = projectId;
        a.loginType = loginType;
        a.username = username != null ? username : loginType == 3 ? "guest_" + a.id : "player_" + a.id;
        accountsByCuid.put(a.cuid, a);
        return a;
    }

    Account find(String projectId, String kind, String value) {
        Account a = accountsByKey.get(projectId + "|" + kind + "|" + value);
        return a == null || a.cancelled ? null : a;
    }

    void link(Account a, String kind, String value) {
        accountsByKey.put(a.projectId + "|" + kind + "|" + value, a);
    }

    /** A login answer with a fresh single-use auth code and a fresh auto token. */
    private JSONObject loginPayload(Account a, boolean first, int loginType) {
        String code = newToken("ac");
        String autoToken = newToken("at");
        authCodes.put(code, a);
        autoTokens.put(autoToken, a);
        JSONObject o = ok(obj("id", a.id, "cuid", a.cuid, "username", a.username, "email", a.email, "loginType", loginType,
                "thirdNickName", a.nick, "code", code, "autoToken", autoToken, "firstLgn", first ? 1 : 0,
                "bindDevSwitch", settings.bindDevSwitch, "realNameUrl", "", "realNameKey", "",
                "realNameMethod", a.birthday == null ? settings.realNameMethod : ""));
        o.put("timestamp", System.currentTimeMillis());
        return o;
    }

    private boolean needsCaptcha(Req r) {
        return settings.emailCaptcha && (r.get("geetestLotNumber").isEmpty() || r.get("geetestCaptchaOutput").isEmpty()
                || r.get("geetestPassToken").isEmpty() || r.get("geetestGenTime").isEmpty());
    }

    private JSONObject emailLogin(Req r) {
        String email = r.get("email").trim().toLowerCase(Locale.ROOT);
        if (email.isEmpty() || r.get("password").isEmpty()) {
            return fail("email and password are required");
        }
        if (needsCaptcha(r)) {
            return res(41000, "please complete the captcha", null);
        }
        Account a = find(r.get("projectId"), "email", email);
        if (a == null) {
            a = newAccount(r.get("projectId"), 13, email);
            a.email = email;
            a.pwdHash = r.get("password");
            link(a, "email", email);
            return loginPayload(a, true, 13);
        }
        return r.get("password").equalsIgnoreCase(a.pwdHash) ? loginPayload(a, false, 13) : fail("wrong email or password");
    }

    private JSONObject touristLogin(Req r) {
        String device = r.get("deviceNum");
        if (device.isEmpty()) {
            return fail("deviceNum is required");
        }
        Account a = find(r.get("projectId"), "guest", device);
        if (a == null) {
            a = newAccount(r.get("projectId"), 3, null);
            link(a, "guest", device);
            return loginPayload(a, true, 3);
        }
        return loginPayload(a, false, 3);
    }

    /** preambleCode is the cuid; the password is the one set in the user centre. */
    private JSONObject preambleLogin(Req r) {
        if (needsCaptcha(r)) {
            return res(41000, "please complete the captcha", null);
        }
        Account a = accountsByCuid.get(r.get("preambleCode"));
        if (a == null || a.cancelled || !a.projectId.equals(r.get("projectId"))) {
            return fail("unknown transfer code");
        }
        if (a.pwdHash == null) {
            return fail("no transfer password was set for this account");
        }
        return a.pwdHash.equalsIgnoreCase(r.get("password")) ? loginPayload(a, false, 21) : fail("wrong transfer code or password");
    }

    /** The auto token is used up; the answer carries a new one. */
    private JSONObject autoLogin(Req r) {
        Account a = autoTokens.remove(r.get("token"));
        return a == null || a.cancelled ? res(10001, "account does not exist", null) : loginPayload(a, false, a.loginType);
    }

    /** The provider account of a sign-in: Twitter and Facebook send its id, the others a credential naming it. */
    private static String thirdId(String provider, Req r) {
        switch (provider) {
            case "line": return accountOf(r.get("accessToken"));
            case "twitter": return r.get("userId");
            case "facebook": return r.get("uid");
            case "google": return accountOf(r.get("idToken"));
            case "pgs": return accountOf(r.get("authCode"));
            default: return accountOf(r.get("token"));
        }
    }

    /**
     * The stand-in cannot ask the provider to verify a credential; the sign-in stand-ins build it as
     * "<kind>-<account id>-<n>" (n counts the sign-ins), so the account id is read from it.
     */
    private static String accountOf(String credential) {
        return credential.replaceFirst("^.*-(\\d+)-\\d+$", "$1");
    }

    private JSONObject thirdLogin(Req r, String provider) {
        String id = thirdId(provider, r);
        if (id.isEmpty()) {
            return fail("missing " + provider + " credentials");
        }
        int type = THIRD_TYPES.get(provider);
        Account a = find(r.get("projectId"), provider, id);
        if (a != null) {
            return loginPayload(a, false, type);
        }
        if (!settings.thirdRealName) {
            return loginPayload(registerThird(r.get("projectId"), provider, id, r.get("userName"), type), true, type);
        }
        RealName pending = new RealName();
        pending.projectId = r.get("projectId");
        pending.provider = provider;
        pending.thirdId = id;
        pending.nick = r.get("userName");
        pending.loginType = type;
        String key = newToken("rn");
        realNameKeys.put(key, pending);
        return res(71001, "age verification is required", obj("realNameUrl", r.base() + "/h5/real-name.html", "realNameKey", key));
    }

    private Account registerThird(String projectId, String provider, String id, String nick, int type) {
        Account a = newAccount(projectId, type, provider + "_" + nextAccountId);
        a.third.put(provider, id);
        a.nick = nick.isEmpty() ? null : nick;
        link(a, provider, id);
        return a;
    }

    private JSONObject realNameCheck(Req r) {
        RealName pending = realNameKeys.get(r.get("realNameKey"));
        return pending == null ? fail("unknown realNameKey") : ok(obj("realNameKey", r.get("realNameKey"), "realNameSwitch", 1,
                "hasRealName", pending.birthday != null, "parentalVerificationSwitch", 0, "hasParentVerification", false));
    }

    private JSONObject realNameLogin(Req r) {
        RealName pending = realNameKeys.get(r.get("realNameKey"));
        if (pending == null || pending.birthday == null) {
            return fail(pending == null ? "unknown realNameKey" : "age verification is not finished");
        }
        realNameKeys.remove(r.get("realNameKey"));
        Account a = find(pending.projectId, pending.provider, pending.thirdId);
        if (a != null) {
            return loginPayload(a, false, pending.loginType);
        }
        a = registerThird(pending.projectId, pending.provider, pending.thirdId, pending.nick, pending.loginType);
        a.birthday = pending.birthday;
        return loginPayload(a, true, pending.loginType);
    }

    /** Why a birthday ("yyyyMMdd" or "yyyy-MM-dd") is refused, or null when it is fine. */
    private static String birthdayError(String birthday) {
        try {
            LocalDate date = LocalDate.parse(birthday.replace("-", ""), DateTimeFormatter.BASIC_ISO_DATE);
            return Period.between(date, LocalDate.now()).getYears() < MIN_AGE ? "you must be at least " + MIN_AGE + " years old" : null;
        } catch (RuntimeException e) {
            return "invalid birthday: " + birthday;
        }
    }

    /** The real-name page's birthday for a pending registration. */
    JSONObject putPendingBirthday(String realNameKey, String birthday) {
        RealName pending = realNameKeys.get(realNameKey);
        String error = pending == null ? "unknown realNameKey" : birthdayError(birthday);
        if (error == null) {
            pending.birthday = birthday.replace("-", "");
        }
        return error == null ? ok(new JSONObject()) : fail(error);
    }

    private JSONObject realNamePut(Req r, Account a) {
        String error = birthdayError(r.get("birthday"));
        if (error == null) {
            a.birthday = r.get("birthday").replace("-", "");
        }
        return error == null ? ok(new JSONObject()) : fail(error);
    }

    private JSONObject bindThird(Req r, Account a, String provider) {
        String id = thirdId(provider, r);
        Account owner = find(a.projectId, provider, id);
        if (id.isEmpty() || (owner != null && owner != a)) {
            return fail(id.isEmpty() ? "missing " + provider + " credentials"
                    : "this " + provider + " account is already linked to another game account");
        }
        if (a.third.containsKey(provider)) {
            return fail("a " + provider + " account is already linked to this game account");
        }
        a.third.put(provider, id);
        a.nick = a.nick == null && !r.get("userName").isEmpty() ? r.get("userName") : a.nick;
        link(a, provider, id);
        return ok(new JSONObject());
    }

    /** provider: {bind: 1 or 0} for every provider, and the account's email. */
    JSONObject bindData(Account a) {
        JSONObject d = new JSONObject(true);
        for (String provider : THIRD_TYPES.keySet()) {
            d.put(provider, obj("bind", a.third.containsKey(provider) ? 1 : 0));
        }
        d.put("email", a.email);
        return d;
    }

    private JSONObject did(Req r, String source) {
        return r.get("geeToken").isEmpty() ? fail("geeToken is required")
                : ok(obj("localId", "did" + md5(r.get("projectId") + "|" + source).substring(0, 24)));
    }

    private JSONObject getToken(Req r) {
        if (!settings.productKey.equals(r.get("client_id")) || !settings.appSecret.equals(r.get("client_secret"))
                || !"authorization_code".equals(r.get("grant_type"))) {
            return fail("invalid client or grant_type");
        }
        Account a = authCodes.remove(r.get("code"));
        if (a == null || a.cancelled) {
            return fail("invalid or used authorization code");
        }
        String token = newToken("tk");
        accessTokens.put(token, a);
        tokenExpiry.put(token, System.currentTimeMillis() + TOKEN_TTL_MS);
        return ok(obj("access_token", token));
    }

    /** r_role is URL-safe Base64 of the role JSON; r_sign = UPPER(MD5("rOLe" + json + "jar")). */
    private JSONObject role(Req r, Account a) {
        String json;
        try {
            json = new String(Base64.getUrlDecoder().decode(r.get("r_role")), StandardCharsets.UTF_8);
            JSON.parseObject(json);
        } catch (RuntimeException e) {
            return fail("r_role is not readable");
        }
        if (!md5("rOLe" + json + "jar").equalsIgnoreCase(r.get("r_sign"))) {
            return fail("r_sign does not match");
        }
        a.role = json;
        return ok(new JSONObject());
    }

    private JSONObject share(Req r) {
        JSONObject d = new JSONObject(true);
        for (String name : new String[]{"x", "facebook", "ins", "tiktok", "kakaostory"}) {
            d.put(name, obj("enabled", settings.sharePlatforms.contains(name), "iconUrl", r.base() + "/h5/icons/" + name + ".png"));
        }
        return ok(d);
    }

    /** A JSON POST of {"events": [...]} or of one event. */
    private JSONObject eventReport(Req r) {
        JSONObject body;
        try {
            body = JSON.parseObject(r.body);
        } catch (RuntimeException e) {
            body = null;
        }
        if (body == null) {
            return fail("body is not a JSON object");
        }
        JSONArray list = body.getJSONArray("events");
        int before = events.size();
        for (Object event : list == null ? Arrays.asList(body) : list) {
            if (event instanceof JSONObject) {
                events.add((JSONObject) event);
            }
        }
        return ok(obj("count", events.size() - before));
    }

    /** Deletes an account (user centre): its logins, tokens and links stop working. */
    void cancel(Account a) {
        a.cancelled = true;
        accountsByKey.values().removeIf(x -> x == a);
        autoTokens.values().removeIf(x -> x == a);
    }
}
