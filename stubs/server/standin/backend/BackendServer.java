// Stands in for the servers behind the app's HTTP calls, all on 127.0.0.1 (names in stubs/hosts):
// the backend http://msapp.carmaker.example:9099/ (accounts, verify codes, tokens, devices and
// their bindings and check codes, uploaded settings and detections, feedback, trips, events,
// scores, banners, find-car position, files under /files/), the report list on
// http://mstest.carmaker.example:9090/, and the upload host of the Qiniu SDK: its zone query on
// https://uc.qbox.me (port 443) and the form upload on up.qiniu.example:9097.
// Seeded from stubs/backend/data.json; the files the data names come from stubs/backend/files.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    public static final String HOST = "msapp.carmaker.example";
    public static final int PORT = 9099;
    public static final int REPORT_PORT = 9090;
    public static final String UP_HOST = "up.qiniu.example:9097";
    static final String FILES = "http://" + HOST + ":" + PORT + "/files/";
    static final String AK = "standin-ak";
    static final String SK = "standin-sk";
    static final String BUCKET = "nicigo";
    static final Path DIR = Paths.get("stubs/backend");
    static final String[] KINDS = {"fcw1", "fcw2", "ldw", "j1", "j2", "j3", "fatigue"}; // index = eventType
    static final Set<String> OPEN = Set.of("user/getVerifyCode", "user/login", "user/visitorsLogin",
            "user/accountLogin", "user/registerUser", "user/forgetPwd", "version/checkAndUpgrade");
    static final Map<String, String> MESSAGES = Map.ofEntries(
            Map.entry("1002", "phone number already registered"), Map.entry("1003", "no such account"),
            Map.entry("1004", "password missing or not 6-15 letters and digits"), Map.entry("1005", "wrong verify code"),
            Map.entry("1007", "old password wrong"), Map.entry("1008", "passwords differ"),
            Map.entry("1009", "wrong password"), Map.entry("1014", "token invalid, please log in again"),
            Map.entry("2000", "serial number unknown"), Map.entry("2001", "car number already bound"),
            Map.entry("2002", "device already bound"), Map.entry("2003", "at most 5 devices"),
            Map.entry("2004", "device not bound to this account"), Map.entry("2005", "no check code"),
            Map.entry("2006", "wrong check code"), Map.entry("2007", "device not launched yet"),
            Map.entry("2101", "device not bound to this account"), Map.entry("2201", "no data"),
            Map.entry("3000", "no device bound"), Map.entry("3001", "no such trip"),
            Map.entry("4001", "car position unavailable"), Map.entry("4002", "device has no SIM card"),
            Map.entry("4004", "device did not answer"), Map.entry("5000", "no update"),
            Map.entry("9001", "service error"), Map.entry("9002", "parameter error"));

    private static final Object LOCK = new Object();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final JsonParser JSON = new JsonParser();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String RUNNING = "standin.backend.servers";
    private static final List<HttpServer> servers = new ArrayList<>();

    // state, guarded by LOCK and rebuilt from the data file by reset()
    private static long now;
    private static JsonObject seed;
    private static Map<String, User> users;
    private static Map<String, Dev> devices;
    private static Map<String, String> tokens;         // app token -> phone number
    private static Map<String, String[]> codes;        // phone number -> {code, issued second}
    private static Map<Long, Trip> trips;
    private static Trip sample;
    private static Set<String> qiniuTokens;
    private static Map<String, byte[]> uploads;        // Qiniu key -> bytes
    private static List<Map<String, String>> feedback;

    private BackendServer() {
    }

    /**
     * Starts the servers, seeded from the data file. Each Robolectric sandbox loads its own copy of
     * this class: a copy that finds another copy's servers on the ports (kept in the system
     * properties, which all copies share) stops them and serves its own state from then on.
     */
    @SuppressWarnings("unchecked")
    public static void start() {
        synchronized (LOCK) {
            Object running = System.getProperties().get(RUNNING);
            if (running == servers) return;
            if (running != null) for (HttpServer s : (List<HttpServer>) running) s.stop(0);
            System.getProperties().remove(RUNNING);
            servers.clear();
            reset();
            try {
                HttpServer main = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                main.createContext("/", ex -> backend(ex, false));
                HttpServer report = HttpServer.create(new InetSocketAddress("127.0.0.1", REPORT_PORT), 0);
                report.createContext("/", ex -> backend(ex, true));
                HttpServer up = HttpServer.create(new InetSocketAddress("127.0.0.1", 9097), 0);
                up.createContext("/", BackendServer::upload);
                for (HttpServer s : List.of(main, report, up)) {
                    s.start();
                    servers.add(s);
                }
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in: " + e + " (another process on the port?)", e);
            }
            try {
                char[] pass = "standin".toCharArray();
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(DIR.resolve("tls.p12"))) {
                    keys.load(in, pass);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keys, pass);
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(kmf.getKeyManagers(), null, null);
                HttpsServer zone = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                zone.setHttpsConfigurator(new HttpsConfigurator(tls));
                zone.createContext("/", BackendServer::zone);
                zone.start();
                servers.add(zone);
            } catch (Exception e) {
                // port 443 needs root; without it only the Qiniu uploads fail
                System.err.println("backend stand-in: no Qiniu zone server on 443: " + e);
            }
            System.getProperties().put(RUNNING, servers);
        }
    }

    /** Drops all state (accounts, tokens, codes, bindings, uploads...) back to the data file's. */
    public static void reset() {
        synchronized (LOCK) {
            try {
                seed = JSON.parse(Files.readString(DIR.resolve("data.json"))).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in: " + e, e);
            }
            now = System.currentTimeMillis() / 1000;
            users = new LinkedHashMap<>();
            devices = new LinkedHashMap<>();
            tokens = new HashMap<>();
            codes = new HashMap<>();
            trips = new LinkedHashMap<>();
            qiniuTokens = new HashSet<>();
            uploads = new HashMap<>();
            feedback = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("devices")) {
                Dev d = new Dev(e.getAsJsonObject());
                devices.put(d.serNum, d);
            }
            for (JsonElement e : seed.getAsJsonArray("users")) {
                User u = new User(e.getAsJsonObject());
                users.put(u.phone, u);
            }
            for (JsonElement e : seed.getAsJsonArray("trips")) {
                Trip t = new Trip(e.getAsJsonObject());
                if (t.sample) sample = t;
                else trips.put(t.id, t);
            }
        }
    }

    /** The last verify code sent to a phone number (what the SMS would say), or null. */
    public static String verifyCode(String phoneNum) {
        synchronized (LOCK) {
            String[] c = codes.get(phoneNum);
            return c == null ? null : c[0];
        }
    }

    /** The bytes uploaded to the Qiniu stand-in under a key, or null. */
    public static byte[] uploaded(String key) {
        synchronized (LOCK) {
            return uploads.get(key);
        }
    }

    /** Offers the data file's release with this update way ("1" optional, "2" forced) until reset(). */
    public static void release(String updateWay) {
        synchronized (LOCK) {
            seed.getAsJsonObject("release").addProperty("updateWay", updateWay);
        }
    }

    /** The feedback the app sent (feekback, phoneNum, account, time), oldest first. */
    public static List<Map<String, String>> feedback() {
        synchronized (LOCK) {
            return new ArrayList<>(feedback);
        }
    }

    /** The drive mode the app last uploaded for a device (dmName, dmType, updateTime, adasData), or null. */
    public static Map<String, Object> driveMode(String serNum) {
        synchronized (LOCK) {
            Dev d = devices.get(serNum);
            return d == null ? null : d.driveMode;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static void backend(HttpExchange ex, boolean reportHost) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (!reportHost && path.startsWith("files/") && "GET".equals(ex.getRequestMethod())) {
                byte[] body;
                String name = path.substring(6);
                synchronized (LOCK) {
                    body = uploads.get(name);
                }
                Path file = DIR.resolve("files").resolve(name).normalize();
                if (body == null && file.startsWith(DIR.resolve("files")) && Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                }
                send(ex, body == null ? 404 : 200, type(name), body == null ? new byte[0] : body, null);
                return;
            }
            Req req = new Req(ex);
            Map<String, Object> result = new LinkedHashMap<>();
            synchronized (LOCK) {
                try {
                    Object data = reportHost ? reports(path, req) : route(path, req);
                    result.put("status", "1");
                    result.put("errorCode", "");
                    result.put("errorMsg", "");
                    result.put("data", data);
                } catch (Fail f) {
                    if (f.code == null) {
                        send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8), null);
                        return;
                    }
                    result.put("status", "0");
                    result.put("errorCode", f.code);
                    result.put("errorMsg", MESSAGES.get(f.code));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    result.put("status", "0");
                    result.put("errorCode", "9001");
                    result.put("errorMsg", MESSAGES.get("9001"));
                }
            }
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8), null);
        }
    }

    private static Object route(String path, Req r) throws Fail {
        User me = null;
        if (!OPEN.contains(path)) {
            String phone = tokens.get(r.token);
            if (phone == null) throw new Fail("1014");
            me = users.get(phone);
        }
        switch (path) {
            // ---- accounts
            case "user/getVerifyCode": {
                String phone = r.need("phoneNum");
                String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
                codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() / 1000)});
                return map("phoneNum", phone, "verifyCode", code);
            }
            case "user/login": {
                String phone = r.need("phoneNum");
                useCode(phone, r.need("verifyCode"));
                User u = users.get(phone);
                if (u == null) {
                    u = new User(phone);
                    users.put(phone, u);
                }
                return loginBean(u, login(u));
            }
            case "user/visitorsLogin": {
                User v = users.values().stream().filter(u -> u.visitor).findFirst().orElseThrow();
                String token = newToken();
                tokens.put(token, v.phone);
                return loginBean(v, token);
            }
            case "user/accountLogin": {
                User u = users.get(r.need("phoneNum"));
                if (u == null || u.visitor) throw new Fail("1003");
                if (u.password == null || !u.password.equals(r.get("password"))) throw new Fail("1009");
                return loginBean(u, login(u));
            }
            case "user/registerUser": {
                String phone = r.need("loginName");
                if (users.containsKey(phone)) throw new Fail("1002");
                String pwd = goodPassword(r.get("password"), "1004");
                useCode(phone, r.need("verifyCode"));
                User u = new User(phone);
                u.password = pwd;
                u.ifRegister = false;
                users.put(phone, u);
                return loginBean(u, login(u));
            }
            case "user/forgetPwd": {
                String phone = r.need("phoneNum");
                User u = users.get(phone);
                if (u == null || u.visitor) throw new Fail("1003");
                String pwd = goodPassword(r.get("newPwd"), "1004");
                useCode(phone, r.need("verifyCode"));
                u.password = pwd;
                u.ifRegister = false;
                return loginBean(u, login(u));
            }
            case "user/updatePwd": {
                if (me.password != null) {
                    if (empty(r.get("oldPwd"))) throw new Fail("1004");
                    if (!me.password.equals(r.get("oldPwd"))) throw new Fail("1007");
                }
                if (!String.valueOf(r.get("newPwd")).equals(r.get("confirmPwd"))) throw new Fail("1008");
                me.password = goodPassword(r.get("newPwd"), "9002");
                me.ifRegister = false;
                return "password changed";
            }
            case "user/getUserInfo":
                return me.json();
            case "user/updateUser":
                if (r.has("alias")) me.alias = r.get("alias");
                if (r.has("sex")) me.sex = r.get("sex");
                if (r.has("age")) me.age = r.get("age");
                if (r.has("face")) me.face = r.get("face");
                return "updated";
            case "user/updateUserInfoExtend":
                if (r.has("idNumber")) me.idNumber = r.get("idNumber");
                if (r.has("alipay")) me.alipay = r.get("alipay");
                return "updated";
            case "user/index":
                return loginBean(me, r.token);
            case "user/commitFeekback":
                feedback.add(Map.of("phoneNum", String.valueOf(r.get("phoneNum")), "feekback", r.need("feekback"),
                        "account", me.phone, "time", String.valueOf(System.currentTimeMillis() / 1000)));
                return "received";
            case "version/checkAndUpgrade": {
                // the app sends no version of its own: the release on offer decides the way
                JsonObject rel = seed.getAsJsonObject("release");
                if (rel == null) throw new Fail("5000");
                return map("updateWay", rel.get("updateWay").getAsString(), "updateContent", rel.get("updateContent").getAsString(),
                        "updateUrl", FILES + rel.get("page").getAsString());
            }

            // ---- devices
            case "device/getDeviceList":
                return me.deviceList();
            case "device/bindDevice": {
                String ser = r.need("serNum");
                String car = r.need("carNum");
                Dev d = known(ser);
                if (owner(ser) != null) throw new Fail("2002");
                for (User u : users.values())
                    for (Binding b : u.bindings) if (b.carNum.equals(car)) throw new Fail("2001");
                if (me.bindings.size() >= 5) throw new Fail("2003");
                if (r.has("checkCode")) checkCode(d, r.get("checkCode"), "2005");
                Binding b = new Binding(ser, car, me.bindings.isEmpty() ? 1 : 0, "1".equals(r.get("ifValid")) ? 1 : 0);
                me.bindings.add(b);
                return me.deviceList();
            }
            case "device/modifyBindDevice": {
                String old = r.need("oldSerNum");
                String ser = r.need("newSerNum");
                Binding b = me.binding(old);
                if (b == null) throw new Fail("2004");
                Dev d = known(ser);
                if (!ser.equals(old) && owner(ser) != null) throw new Fail("2001");
                if (r.has("checkCode")) checkCode(d, r.get("checkCode"), "2005");
                b.serNum = ser;
                if (r.has("ifValid")) b.ifValid = "1".equals(r.get("ifValid")) ? 1 : 0;
                return me.deviceList();
            }
            case "device/releaseDeviceBind": {
                Binding b = mine(me, r.need("serNum"), "2004");
                me.bindings.remove(b);
                if (b.isDefault == 1 && !me.bindings.isEmpty()) me.bindings.get(0).isDefault = 1;
                return me.deviceList();
            }
            case "device/setDefaultDevice": {
                Binding b = mine(me, r.need("serNum"), "2004");
                for (Binding o : me.bindings) o.isDefault = o == b ? 1 : 0;
                return me.deviceList();
            }
            case "device/setValidDevice": {
                Binding b = mine(me, r.need("serNum"), "2004");
                Dev d = devices.get(b.serNum);
                if (!d.launched) throw new Fail("2007");
                checkCode(d, r.get("checkCode"), "2005");
                b.ifValid = 1;
                return me.deviceList();
            }
            case "device/getCheckCode": {
                Dev d = devices.get(mine(me, r.need("serNum"), "2004").serNum);
                if (!d.launched) throw new Fail("2007");
                return map("checkCode", d.checkCode);
            }
            case "device/setCheckCode": {
                Dev d = devices.get(mine(me, r.need("serNum"), "2004").serNum);
                if (!d.launched) throw new Fail("2007");
                String code = r.need("checkCode");
                if (code.length() != 4) throw new Fail("9002");
                d.checkCode = code;
                return map("checkCode", code);
            }
            case "device/getApkVersion":
                known(r.need("serNum"));
                return seed.get("latestApkVersion").getAsString();
            case "device/getDeviceDetect":
                return devices.get(mine(me, r.need("serNum"), "2004").serNum).detection;
            case "device/uploadDeviceDetect": {
                Dev d = devices.get(mine(me, r.need("serialNumber"), "2004").serNum);
                Map<String, Object> check = map("deviceImage", r.get("deviceImage"), "breakDownInfo", r.get("breakDownInfo"),
                        "serNum", d.serNum, "createTime", String.valueOf(System.currentTimeMillis() / 1000));
                for (String k : List.of("obdType", "simNumber", "hardwareInfo", "apkVersion", "romVersion")) check.put(k, r.get(k));
                d.detection = check;
                if (!empty(r.get("apkVersion"))) d.info.addProperty("apkVersion", r.get("apkVersion"));
                if (!empty(r.get("romVersion"))) d.info.addProperty("romVersion", r.get("romVersion"));
                return check;
            }
            case "device/uploadNicigoWifiPwd": {
                Dev d = devices.get(mine(me, r.need("serNum"), "2004").serNum);
                if (empty(r.get("pwd"))) throw new Fail("2201");
                String upTime = empty(r.get("upTime")) ? String.valueOf(System.currentTimeMillis() / 1000) : r.get("upTime");
                d.info.addProperty("wifiPwd", r.get("pwd"));
                d.info.addProperty("wifiUpTime", upTime);
                return map("serNum", d.serNum, "pwd", r.get("pwd"), "upTime", upTime);
            }
            case "device/uploadDriveMode": {
                Dev d = devices.get(mine(me, r.need("serialNumber"), "2101").serNum);
                JsonObject adas;
                try {
                    adas = JSON.parse(r.need("adasData")).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Fail("2201");
                }
                d.driveMode = map("dmName", r.get("dmName"), "dmType", r.get("dmType"), "updateTime", r.get("updateTime"), "adasData", adas);
                return "saved";
            }
            case "device/deviceCalibrate": {
                Dev d = devices.get(mine(me, r.need("serialNumber"), "2004").serNum);
                JsonObject status;
                try {
                    status = JSON.parse(r.need("deviceStatus")).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Fail("9002");
                }
                d.calibration = map("deviceStatus", status, "apkVersion", r.get("apkVersion"), "alineImageName", r.get("alineImageName"),
                        "uImei", r.get("uImei"), "setupImages", r.get("setupImages"), "carNumber", r.get("carNumber"));
                return "saved";
            }
            case "device/getQNYToken":
                return map("QNYToken", qiniuToken());

            // ---- trips, score, find car
            case "travel/getTravelList": {
                Binding b = me.defaultBinding();
                if (b == null) throw new Fail("3000");
                int page = Math.max(1, Integer.parseInt(r.need("curPage")));
                int size = Math.max(1, Integer.parseInt(r.need("pageSize")));
                List<Trip> all = tripsOf(b.serNum);
                List<Object> list = new ArrayList<>();
                for (Trip t : all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))) list.add(t.json(false));
                return map("travelList", list, "hasMore", all.size() > page * size, "curPage", page);
            }
            case "travel/getTravelDetail": {
                Trip t = myTrip(me, r.need("travelId"));
                t.read = true;
                return t.json(true);
            }
            case "travel/deleteTravel": {
                Trip t = myTrip(me, r.need("travelId"));
                trips.remove(t.id);
                return String.valueOf(t.id);
            }
            case "score/getScoreStatistics":
                return score(me, LocalDate.parse(r.need("date")));
            case "apk/apkTakePhotos": {
                String did = r.need("did");
                Binding b = me.bindings.stream().filter(x -> did.equals(devices.get(x.serNum).info.get("did").getAsString()))
                        .findFirst().orElseThrow(() -> new Fail("2004"));
                Dev d = devices.get(b.serNum);
                if (!d.sim) throw new Fail("4002");
                if (!d.online) throw new Fail("4004");
                List<Trip> list = tripsOf(d.serNum);
                if (list.isEmpty()) throw new Fail("4001");
                List<Map<String, Object>> points = list.get(0).points;
                return points.get(points.size() - 1);
            }
            default:
                throw new Fail(null);
        }
    }

    private static Object reports(String path, Req r) throws Fail {
        if (!path.equals("illegal/app/getIllegalReportInfo")) throw new Fail(null);
        String ser = r.need("ilrDevicenumber");
        int start = Math.max(0, Integer.parseInt(r.need("pageStart")));
        int size = Math.max(1, Integer.parseInt(r.need("pageSize")));
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("reports")) {
            JsonObject o = e.getAsJsonObject();
            if (!ser.equals(o.get("serNum").getAsString())) continue;
            long date = at(o.get("daysAgo").getAsInt(), o.get("time").getAsString());
            int status = o.get("status").getAsInt();
            Map<String, Object> info = map("id", o.get("id").getAsInt(), "ilrUserid", 0, "ilrWechat", "",
                    "ilrRptvideo", FILES + o.get("video").getAsString(), "ilrDevicenumber", ser,
                    "ilrRptgps", o.get("gps").getAsString(), "ilrRptlocation", o.get("location").getAsString(),
                    "ilrRptdate", date, "ilrAdtdate", status == 0 ? 0 : (int) (date + 86400), "ilrStatus", status,
                    "ilrPlate", o.get("plate").getAsString(), "ilrUnilrmsg", o.get("msg").getAsString(),
                    "ilrStatusName", status == 0 ? "processing" : status == 1 ? "accepted" : "rejected");
            all.add(info);
        }
        all.sort(Comparator.comparing(m -> -(Long) m.get("ilrRptdate")));
        return map("count", all.size(), "ilrReportedinfos", all.subList(Math.min(start, all.size()), Math.min(all.size(), start + size)));
    }

    // ---------------------------------------------------------------- Qiniu

    private static String qiniuToken() {
        String policy = b64(GSON.toJson(map("scope", BUCKET, "deadline", System.currentTimeMillis() / 1000 + 3 * 3600))
                .getBytes(StandardCharsets.UTF_8));
        String token = AK + ":" + b64(hmac(policy)) + ":" + policy;
        qiniuTokens.add(token);
        return token;
    }

    /** https://uc.qbox.me/v2/query?ak=..&bucket=..: the up host of the bucket, here the upload server below. */
    private static void zone(HttpExchange ex) throws IOException {
        try (ex) {
            Req r = new Req(ex);
            if (!AK.equals(r.get("ak")) || !BUCKET.equals(r.get("bucket"))) {
                send(ex, 404, "application/json", "{\"error\":\"no such bucket\"}".getBytes(StandardCharsets.UTF_8), reqId());
                return;
            }
            Map<String, Object> hosts = map("main", List.of(UP_HOST));
            Map<String, Object> up = map("acc", hosts, "src", hosts, "old_acc", hosts, "old_src", hosts);
            send(ex, 200, "application/json", GSON.toJson(map("ttl", 86400, "up", up)).getBytes(StandardCharsets.UTF_8), reqId());
        }
    }

    /** The SDK's form upload: multipart token, key, crc32 and file; stores the file under the key. */
    private static void upload(HttpExchange ex) throws IOException {
        try (ex) {
            Req r = new Req(ex);
            byte[] file = r.parts.get("file");
            String token = r.get("token");
            String key = r.get("key");
            int status;
            Map<String, Object> answer;
            synchronized (LOCK) {
                String[] t = token == null ? new String[0] : token.split(":");
                JsonObject policy = null;
                if (t.length == 3 && qiniuTokens.contains(token) && t[1].equals(b64(hmac(t[2])))) {
                    policy = JSON.parse(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject();
                }
                CRC32 crc = new CRC32();
                if (file != null) crc.update(file);
                if (policy == null) {
                    status = 401;
                    answer = map("error", "bad token");
                } else if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
                    status = 401;
                    answer = map("error", "expired token");
                } else if (file == null || key == null) {
                    status = 400;
                    answer = map("error", "file or key missing");
                } else if (r.has("crc32") && !r.get("crc32").equals(String.valueOf(crc.getValue()))) {
                    status = 406;
                    answer = map("error", "crc32 not match");
                } else if (uploads.containsKey(key) && !Arrays.equals(uploads.get(key), file)) {
                    status = 614;
                    answer = map("error", "file exists");
                } else {
                    uploads.put(key, file);
                    status = 200;
                    // Qiniu answers with its etag, which for a small file is the url-safe Base64
                    // of a 0x16 byte followed by the file's SHA-1. Here the hash is the Base64 of
                    // the SHA-1 alone, so it will not equal a hash Qiniu computes for the same
                    // bytes.
                    answer = map("hash", b64(sha1(file)), "key", key);
                }
            }
            send(ex, status, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), reqId());
        }
    }

    // ---------------------------------------------------------------- rules

    private static void useCode(String phone, String code) throws Fail {
        String[] c = codes.get(phone);
        if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis() / 1000 - 600) throw new Fail("1005");
        codes.remove(phone);
    }

    private static String goodPassword(String pwd, String code) throws Fail {
        if (pwd == null || !pwd.matches("[0-9a-zA-Z]{6,15}")) throw new Fail(code);
        return pwd;
    }

    /** A new session for an account ends its earlier one (a visitor's sessions are shared). */
    private static String login(User u) {
        tokens.values().removeIf(u.phone::equals);
        String token = newToken();
        tokens.put(token, u.phone);
        return token;
    }

    private static Dev known(String serNum) throws Fail {
        Dev d = devices.get(serNum);
        if (d == null) throw new Fail("2000");
        return d;
    }

    private static User owner(String serNum) {
        for (User u : users.values()) if (u.binding(serNum) != null) return u;
        return null;
    }

    /** The binding of a device named by its serial or, as the device itself reports it, its IMEI. */
    private static Binding mine(User me, String serNum, String notBound) throws Fail {
        for (Dev d : devices.values()) if (serNum.equals(d.imei)) serNum = d.serNum;
        known(serNum);
        Binding b = me.binding(serNum);
        if (b == null) throw new Fail(notBound);
        return b;
    }

    private static void checkCode(Dev d, String code, String none) throws Fail {
        if (d.checkCode == null || empty(code)) throw new Fail(none);
        if (!d.checkCode.equalsIgnoreCase(code)) throw new Fail("2006");
    }

    private static List<Trip> tripsOf(String serNum) {
        List<Trip> list = new ArrayList<>();
        for (Trip t : trips.values()) if (serNum.equals(t.serNum)) list.add(t);
        list.sort(Comparator.comparingLong((Trip t) -> t.start).reversed());
        return list;
    }

    private static Trip myTrip(User me, String id) throws Fail {
        Trip t = trips.get(Long.parseLong(id));
        if (t == null) throw new Fail("3001");
        if (me.binding(t.serNum) == null) throw new Fail("2004");
        return t;
    }

    private static Map<String, Object> loginBean(User u, String token) {
        Binding def = u.defaultBinding();
        List<Trip> mine = def == null ? List.of() : tripsOf(def.serNum);
        List<Object> banners = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject o = e.getAsJsonObject();
            long time = at(o.get("daysAgo").getAsInt(), "09:00");
            String link = o.get("link").getAsString();
            banners.add(map("id", o.get("id").getAsInt(), "title", o.get("title").getAsString(), "type", o.get("type").getAsString(),
                    "create_time", time, "update_time", time, "link", link.isEmpty() ? "" : FILES + link,
                    "image", FILES + o.get("image").getAsString(), "view_count", o.get("view_count").getAsInt()));
        }
        return map("deviceInfo", def == null ? null : u.deviceJson(def), "userInfo", u.json(), "token", token,
                "QNYToken", qiniuToken(), "appBannerList", banners, "deviceList", u.deviceList(),
                "travelInfo", (mine.isEmpty() ? sample : mine.get(0)).json(false));
    }

    private static Map<String, Object> score(User me, LocalDate date) throws Fail {
        Binding b = me.defaultBinding();
        if (b == null) throw new Fail("3000");
        YearMonth month = YearMonth.from(date);
        List<Trip> list = tripsOf(b.serNum);
        List<Integer> scores = new ArrayList<>();
        for (int m = 1; m <= month.getMonthValue(); m++) scores.add((int) Math.round(sum(inMonth(list, month.withMonth(m))).score));
        Sum cur = sum(inMonth(list, month));
        Sum prev = sum(inMonth(list, month.minusMonths(1)));
        Map<String, Object> counts = new LinkedHashMap<>();
        for (int k = 0; k < KINDS.length - 1; k++) counts.put(KINDS[k] + "Count", cur.counts[k]);
        String analysis = "";
        if (cur.trips > 0) {
            int worst = 0;
            for (int k = 1; k < KINDS.length; k++) if (cur.counts[k] > cur.counts[worst]) worst = k;
            // five lines: heading, blank, summary, blank, advice (the data page shows lines 2 and 4)
            analysis = "Driving analysis " + month + "\n\n"
                    + String.format(Locale.ROOT, "%d trips, %.1f km, score %d.", cur.trips, cur.distance, Math.round(cur.score)) + "\n\n"
                    + (cur.counts[worst] == 0 ? "No warnings this month." : "Most warnings: " + KINDS[worst] + " (" + cur.counts[worst] + ").");
        }
        return map("analyResult", analysis, "scoreList", scores, "userCreateTime", me.created,
                "travelData", map("avgOilWear", cur.distance == 0 ? 0 : cur.oil / cur.distance * 100, "totalDistance", cur.distance,
                        "totalOilWear", cur.oil, "totalTime", cur.time, "score", Math.round(cur.score), "travelEvent", counts),
                "travelEventList", List.of(prev.frequencies(), cur.frequencies()));
    }

    private static List<Trip> inMonth(List<Trip> list, YearMonth month) {
        List<Trip> out = new ArrayList<>();
        for (Trip t : list)
            if (YearMonth.from(java.time.Instant.ofEpochSecond(t.start).atZone(ZoneId.systemDefault())).equals(month)) out.add(t);
        return out;
    }

    private static Sum sum(List<Trip> list) {
        Sum s = new Sum();
        for (Trip t : list) {
            s.trips++;
            s.distance += t.distance;
            s.time += t.time;
            s.oil += t.distance * t.oil / 100;
            s.score += t.score / (double) list.size();
            for (int k = 0; k < KINDS.length; k++) s.counts[k] += t.adas.get(k).size();
        }
        return s;
    }

    // ---------------------------------------------------------------- model

    static final class User {
        final String phone;
        String password, alias = "用户名", sex = "0", age = "", face = "", alipay = "", idNumber = "";
        boolean visitor, ifRegister = true;
        long created = System.currentTimeMillis() / 1000;
        final List<Binding> bindings = new ArrayList<>();

        User(String phone) {
            this.phone = phone;
        }

        User(JsonObject o) {
            phone = o.get("phoneNum").getAsString();
            password = o.has("password") ? o.get("password").getAsString() : null;
            visitor = o.has("visitor") && o.get("visitor").getAsBoolean();
            ifRegister = false;
            alias = o.get("alias").getAsString();
            sex = o.get("sex").getAsString();
            age = o.get("age").getAsString();
            face = o.has("face") ? o.get("face").getAsString() : "";
            alipay = o.has("alipay") ? o.get("alipay").getAsString() : "";
            idNumber = o.has("idNumber") ? o.get("idNumber").getAsString() : "";
            created = at(o.get("createdDaysAgo").getAsInt(), "10:00");
            for (JsonElement e : o.getAsJsonArray("devices")) {
                JsonObject b = e.getAsJsonObject();
                bindings.add(new Binding(b.get("serNum").getAsString(), b.get("carNum").getAsString(),
                        b.get("isDefault").getAsInt(), b.get("ifValid").getAsInt()));
            }
        }

        Binding binding(String serNum) {
            for (Binding b : bindings) if (b.serNum.equals(serNum)) return b;
            return null;
        }

        Binding defaultBinding() {
            for (Binding b : bindings) if (b.isDefault == 1) return b;
            return bindings.isEmpty() ? null : bindings.get(0);
        }

        Map<String, Object> json() {
            return map("phoneNum", phone, "alias", alias, "age", age, "sex", sex, "face", face,
                    "faceUrl", face.isEmpty() ? "" : FILES + face, "ifRegister", ifRegister && password == null,
                    "userInfoExtend", map("alipay", alipay, "idNumber", idNumber));
        }

        List<Object> deviceList() {
            List<Object> list = new ArrayList<>();
            for (Binding b : bindings) list.add(deviceJson(b));
            return list;
        }

        Map<String, Object> deviceJson(Binding b) {
            JsonObject info = devices.get(b.serNum).info;
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : info.entrySet()) m.put(e.getKey(), e.getValue());
            m.put("serNum", b.serNum);
            m.put("carNum", b.carNum);
            m.put("isDefault", b.isDefault);
            m.put("ifValid", b.ifValid);
            m.put("remainderFlow", info.get("totalFlow").getAsDouble() - info.get("usedFlow").getAsDouble());
            return m;
        }
    }

    static final class Binding {
        String serNum, carNum;
        int isDefault, ifValid;

        Binding(String serNum, String carNum, int isDefault, int ifValid) {
            this.serNum = serNum;
            this.carNum = carNum;
            this.isDefault = isDefault;
            this.ifValid = ifValid;
        }
    }

    static final class Dev {
        final String serNum, imei;
        final JsonObject info = new JsonObject();   // the Device fields the app reads
        final boolean launched, sim, online;
        String checkCode;                            // a device that has not been launched has none
        Map<String, Object> detection, driveMode, calibration;

        Dev(JsonObject o) {
            serNum = o.get("serNum").getAsString();
            imei = o.get("imei").getAsString();
            for (String k : List.of("did", "wifiName", "wifiPwd", "wifiUpTime", "apkVersion", "romVersion", "totalFlow", "usedFlow", "isBigCar"))
                if (o.has(k)) info.add(k, o.get(k));
            launched = o.get("launched").getAsBoolean();
            sim = o.get("sim").getAsBoolean();
            online = o.get("online").getAsBoolean();
            checkCode = launched ? serNum.substring(serNum.length() - 4) : null;
        }
    }

    static final class Trip {
        final long id, start, time;
        final String serNum;
        final boolean sample;
        boolean read;
        final double distance, maxSpeed, oil;
        final int score;
        final JsonObject o;
        final List<Map<String, Object>> points = new ArrayList<>();
        final List<List<Map<String, Object>>> adas = new ArrayList<>();   // index = eventType

        Trip(JsonObject o) {
            this.o = o;
            id = o.get("travelId").getAsLong();
            sample = o.has("sample") && o.get("sample").getAsBoolean();
            serNum = sample ? null : o.get("serNum").getAsString();
            read = o.has("read") && o.get("read").getAsBoolean();
            oil = o.get("oil").getAsDouble();
            start = at(o.get("daysAgo").getAsInt(), o.get("start").getAsString());
            JsonArray p = o.getAsJsonArray("points");
            double dist = 0, max = 0;
            double[] speeds = new double[p.size()];
            for (int i = 0; i < p.size(); i++) {
                JsonArray a = p.get(i).getAsJsonArray(), b = p.get(Math.min(i + 1, p.size() - 1)).getAsJsonArray();
                double km = km(a, b);
                long dt = b.get(2).getAsLong() - a.get(2).getAsLong();
                speeds[i] = dt > 0 ? km / dt * 3600 : speeds[Math.max(0, i - 1)];
                dist += km;
                max = Math.max(max, speeds[i]);
                double bearing = Math.toDegrees(Math.atan2(b.get(1).getAsDouble() - a.get(1).getAsDouble(),
                        b.get(0).getAsDouble() - a.get(0).getAsDouble()));
                points.add(map("latitude", a.get(0).getAsDouble(), "longitude", a.get(1).getAsDouble(),
                        "direction", (bearing + 360) % 360, "timestamp", (start + a.get(2).getAsLong()) * 1000));
            }
            distance = dist;
            maxSpeed = max;
            time = p.get(p.size() - 1).getAsJsonArray().get(2).getAsLong();
            for (int k = 0; k < KINDS.length; k++) adas.add(new ArrayList<>());
            int penalty = 0;
            for (JsonElement e : o.getAsJsonArray("events")) {
                JsonObject ev = e.getAsJsonObject();
                int type = Arrays.asList(KINDS).indexOf(ev.get("kind").getAsString());
                int at = ev.get("point").getAsInt();
                JsonArray a = p.get(at).getAsJsonArray();
                Map<String, Object> m = map("latitude", a.get(0).getAsDouble(), "longitude", a.get(1).getAsDouble(),
                        "time", String.valueOf(start + a.get(2).getAsLong()), "eventType", type,
                        "speed", ev.get("speed").getAsString());
                for (String k : List.of("mYDistance", "mCrash", "departure", "cut_in_angle", "fatigueType"))
                    if (ev.has(k)) m.put(k, ev.get(k));
                List<String> urls = new ArrayList<>();
                if (ev.has("media")) for (JsonElement u : ev.getAsJsonArray("media")) urls.add(FILES + u.getAsString());
                m.put("urls", urls);
                adas.get(type).add(m);
                penalty += new int[]{5, 8, 4, 3, 3, 3, 6}[type];
            }
            score = Math.max(0, 100 - penalty);
        }

        Map<String, Object> json(boolean detail) {
            Map<String, Object> counts = new LinkedHashMap<>();
            for (int k = 0; k < KINDS.length; k++) counts.put(KINDS[k] + "Count", adas.get(k).size());
            counts.put("fcwCount", adas.get(0).size() + adas.get(1).size());
            Map<String, Object> data = map("travelId", id, "distance", String.format(Locale.ROOT, "%.2f", distance),
                    "avgSpeed", String.format(Locale.ROOT, "%.1f", time == 0 ? 0 : distance / time * 3600), "maxSpeed", String.format(Locale.ROOT, "%.1f", maxSpeed),
                    "avgOilWear", String.format(Locale.ROOT, "%.1f", oil), "totalOilWear", String.format(Locale.ROOT, "%.2f", distance * oil / 100),
                    "travelTime", String.valueOf(time), "startTime", String.valueOf(start), "endTime", String.valueOf(start + time),
                    "status", read ? 0 : 1, "travelEvent", counts, "score", score);
            Map<String, Object> gps = map("staticMapUrl", FILES + o.get("map").getAsString(),
                    "startAddress", o.get("startAddress").getAsString(), "startPosition", points.get(0),
                    "endAddress", o.get("endAddress").getAsString(), "endPosition", points.get(points.size() - 1));
            if (!detail) return map("travelData", data, "ifSample", sample, "travelGps", gps);
            gps.put("gpsPosition", points);
            Map<String, Object> lists = new LinkedHashMap<>();
            for (int k = 0; k < KINDS.length; k++) lists.put(KINDS[k] + "List", adas.get(k));
            return map("travelData", data, "travelGps", gps, "travelAdas", lists);
        }
    }

    static final class Sum {
        int trips;
        double distance, oil, score;
        long time;
        final int[] counts = new int[KINDS.length];

        Map<String, Object> frequencies() {   // warnings per 100 km
            Map<String, Object> m = new LinkedHashMap<>();
            for (int k = 0; k < KINDS.length - 1; k++) m.put(KINDS[k] + "AvgFreq", distance == 0 ? 0f : (float) (counts[k] * 100 / distance));
            return m;
        }
    }

    static final class Fail extends Exception {
        final String code;

        Fail(String code) {
            super(code, null, false, false);
            this.code = code;
        }
    }

    /** One request: query and form fields (urlencoded or multipart text parts), file parts, token. */
    static final class Req {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();
        final String token;

        Req(HttpExchange ex) throws IOException {
            decode(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else decode(new String(body, StandardCharsets.UTF_8));
            token = ex.getRequestHeaders().getFirst("token");   // RetrofitBuild's header while logged in
        }

        private void decode(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i < 0) continue;
                fields.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, sep, 0);
            while (at >= 0) {
                int from = at + sep.length + 2;                       // past "\r\n"
                int next = indexOf(body, sep, from);
                if (next < 0) break;
                int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
                String h = new String(body, from, head - from, StandardCharsets.UTF_8);
                byte[] value = Arrays.copyOfRange(body, head + 4, next - 2);
                String name = h.replaceFirst("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
                if (h.contains("filename=")) parts.put(name, value);
                else fields.put(name, new String(value, StandardCharsets.UTF_8));
                at = next;
            }
        }

        String get(String name) {
            return fields.get(name);
        }

        boolean has(String name) {
            return fields.containsKey(name);
        }

        String need(String name) throws Fail {
            String v = fields.get(name);
            if (empty(v)) throw new Fail("9002");
            return v;
        }
    }

    // ---------------------------------------------------------------- helpers

    private static void send(HttpExchange ex, int status, String type, byte[] body, String reqId) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (reqId != null) ex.getResponseHeaders().set("X-Reqid", reqId);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static String type(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".html")) return "text/html;charset=utf-8";
        return "application/octet-stream";
    }

    /** Seconds at local time hh:mm on the day daysAgo days before the last reset. */
    static long at(int daysAgo, String hhmm) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = java.time.Instant.ofEpochSecond(now).atZone(zone).toLocalDate().minusDays(daysAgo);
        return day.atTime(LocalTime.parse(hhmm)).atZone(zone).toEpochSecond();
    }

    static double km(JsonArray a, JsonArray b) {
        double la1 = Math.toRadians(a.get(0).getAsDouble()), la2 = Math.toRadians(b.get(0).getAsDouble());
        double dla = la2 - la1, dlo = Math.toRadians(b.get(1).getAsDouble() - a.get(1).getAsDouble());
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String newToken() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return java.util.HexFormat.of().formatHex(b);
    }

    private static String reqId() {
        return newToken().substring(0, 16);
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    private static byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SK.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
