// Stand-in for the app's back end (api.service.example/api/...), the car-data and picture-upload
// URLs a caller configures, Baidu's place-suggestion service and the apk/image download hosts:
// one server on 127.0.0.1, HTTP on port 80 and HTTPS on 443, reached through stubs/hosts. HTTPS uses
// the JVM's default TLS context, whose key the build makes (javax.net.ssl.keyStore, see pom.xml).
// Every answer is computed from the request and stubs/server/backend-data.json (read relative to
// the working directory).
package com.ixradex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackEndServer {
    public static final String API_URL = "http://api.service.example/api";
    public static final String IMG_URL = "http://img.service.example";
    /** Car-data and upload URLs of this server, for CarInfoManager.UrlConfig and UploadPictureRequest. */
    public static final String BRANDS_URL = API_URL + "/Car/GetCarBrands";
    public static final String SERIES_URL = API_URL + "/Car/GetCarSeries";
    public static final String MODELS_URL = API_URL + "/Car/GetCarModels";
    public static final String UPLOAD_URL = API_URL + "/Picture/UploadPicture";

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** Events and uploads are kept in a temp dir, so every sandbox class loader sees them. */
    private static final File STORE = new File(System.getProperty("java.io.tmpdir"), "backend-stub");

    private static JSONObject data;
    private static final Map<String, JSONObject> areas = new HashMap<>(); // code -> area + parent, geo
    private static final Map<String, List<JSONObject>> children = new HashMap<>(); // parent code -> areas
    private static final AtomicInteger uploadSeq = new AtomicInteger();
    private static final List<HttpServer> running = new ArrayList<>();

    /** Starts the server once per JVM; returns quietly when port 80 is already taken by it. */
    public static synchronized void start() {
        try {
            if (data == null) load();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            for (File f : files(STORE)) {
                for (File g : files(f)) g.delete();
                f.delete();
            }
            new File(STORE, "uploads").mkdirs();
            for (HttpServer server : List.of(http, https)) {
                server.createContext("/", BackEndServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend-stub");
                    t.setDaemon(true);
                    return t;
                }));
                // The dispatcher thread inherits daemon status from the thread that starts it.
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                running.add(server);
            }
        } catch (BindException e) {
            // already running
        } catch (Exception e) {
            throw new IllegalStateException("back-end stand-in failed to start", e);
        }
    }

    /** Stops both listeners this class loader started, so a test can see the app with no back end. */
    public static synchronized void stop() {
        for (HttpServer server : running) server.stop(0);
        running.clear();
    }

    /** The JSON bodies of the user events received, oldest first. */
    public static List<String> events() {
        try {
            File f = new File(STORE, "events.txt");
            return f.exists() ? Files.readAllLines(f.toPath(), UTF_8) : new ArrayList<String>();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored uploaded pictures, named "<4-digit seq>_<FileName>", oldest first. */
    public static List<File> uploads() {
        List<File> list = new ArrayList<>(List.of(files(new File(STORE, "uploads"))));
        list.sort(null);
        return list;
    }

    private static File[] files(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    private static List<JSONObject> objs(JSONArray arr) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; arr != null && i < arr.length(); i++) list.add(arr.getJSONObject(i));
        return list;
    }

    private static List<JSONArray> arrs(JSONArray arr) throws Exception {
        List<JSONArray> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) list.add(arr.getJSONArray(i));
        return list;
    }

    private static List<String> keys(JSONObject obj) {
        List<String> list = new ArrayList<>();
        obj.keys().forEachRemaining(list::add);
        return list;
    }

    /** A JSON object from key, value, key, value... */
    private static JSONObject o(Object... kv) throws Exception {
        JSONObject obj = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) obj.put((String) kv[i], kv[i + 1]);
        return obj;
    }

    private static void load() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/backend-data.json").toPath()), UTF_8));
        for (JSONObject p : objs(data.getJSONArray("provinces"))) {
            addArea(p.getString("code"), p.getString("name"), p.getString("letter"), "", null);
            for (JSONObject c : objs(p.getJSONArray("cities"))) {
                addArea(c.getString("code"), c.getString("name"), c.getString("letter"), p.getString("code"), null);
                for (JSONArray a : arrs(c.getJSONArray("counties"))) {
                    addArea(a.getString(0), a.getString(1), a.getString(2), c.getString("code"), a.optString(3, null));
                }
            }
        }
    }

    /** geo: the code of the carpool zone (GEO county) an area belongs to; itself unless the data names another. */
    private static void addArea(String code, String name, String letter, String parent, String geo) throws Exception {
        JSONObject a = o("areaCode", code, "areaName", name, "firstLetter", letter);
        areas.put(code, new JSONObject(a.toString()).put("parent", parent).put("geo", geo == null ? code : geo));
        children.computeIfAbsent(parent, k -> new ArrayList<>()).add(a);
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.endsWith(".apk")) {
                out = apk(ex.getRequestHeaders().getFirst("Host") + path);
                type = "application/vnd.android.package-archive";
            } else if (path.startsWith("/car/") || path.startsWith("/upload/")) {
                out = image(path);
                type = "image/png";
            } else if (path.equals("/place/v2/suggestion")) {
                out = suggestion(query(ex.getRequestURI().getRawQuery())).toString().getBytes(UTF_8);
            } else {
                JSONObject reply;
                try {
                    JSONObject json;
                    try {
                        json = new JSONObject(body.length == 0 ? "{}" : new String(body, UTF_8));
                    } catch (Exception e) {
                        throw new Fail(3, "请求内容不是JSON");
                    }
                    reply = api(path, query(ex.getRequestURI().getRawQuery()), json);
                    if (reply != null) reply.put("errorCode", 0).put("errorMessage", "");
                } catch (Fail f) {
                    reply = o("errorCode", f.code, "errorMessage", f.getMessage());
                }
                out = reply == null ? null : reply.toString().getBytes(UTF_8);
            }
            if (out == null) {
                status = 404;
                out = ("no such resource: " + path).getBytes(UTF_8);
                type = "text/plain; charset=utf-8";
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(UTF_8);
            type = "text/plain; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return map;
    }

    /** A non-zero errorCode with its message: 1 missing field, 2 unknown code or id, 3 bad value. */
    private static class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static String need(String value, String name) throws Fail {
        if (value == null || value.isEmpty() || value.equals("null")) throw new Fail(1, "缺少参数" + name);
        return value;
    }

    private static int needInt(JSONObject body, String name) throws Fail {
        try {
            return Integer.parseInt(need(body.optString(name, null), name));
        } catch (NumberFormatException e) {
            throw new Fail(3, name + "不是整数");
        }
    }

    private static JSONObject area(String code) throws Fail {
        JSONObject a = areas.get(code);
        if (a == null) throw new Fail(2, "未知的区域编码：" + code);
        return a;
    }

    /** The code of an area at the given level: 0 province, 1 city. */
    private static String area(String code, int level) throws Exception {
        int depth = -1;
        for (String c = area(code).getString("areaCode"); !c.isEmpty(); c = areas.get(c).getString("parent")) depth++;
        if (depth != level) throw new Fail(2, "不是" + (level == 0 ? "省份" : "城市") + "编码：" + code);
        return code;
    }

    private static String name(String code) throws Exception {
        return areas.get(code).getString("areaName");
    }

    private static JSONObject api(String path, Map<String, String> q, JSONObject body) throws Exception {
        switch (path) {
            case "/api/Code/GetProvince": {
                List<JSONObject> ps = new ArrayList<>(children.get(""));
                ps.sort((a, b) -> a.optString("firstLetter").compareTo(b.optString("firstLetter")));
                return o("areas", new JSONArray(ps));
            }
            case "/api/Code/GetCity":
                return o("areas", new JSONArray(children.getOrDefault(area(need(q.get("provinceCode"), "provinceCode"), 0), List.of())));
            case "/api/Code/GetGeoCounty":
            case "/api/Code/GetAdministrativeCounty": {
                JSONArray arr = new JSONArray();
                for (JSONObject c : children.getOrDefault(area(need(q.get("cityCode"), "cityCode"), 1), List.of())) {
                    String code = c.getString("areaCode");
                    // GEO lists only the carpool zones: a county merged into another zone is left out
                    if (path.endsWith("AdministrativeCounty") || areas.get(code).getString("geo").equals(code)) arr.put(c);
                }
                return o("areas", arr);
            }
            case "/api/Code/GetGeoAreaCode": {
                // the zone of a county given by code or by name
                String key = need(q.get("areaCode"), "areaCode");
                JSONObject a = areas.get(key);
                for (JSONObject c : areas.values()) {
                    if (a == null && c.getString("areaName").equals(key) && !c.getString("areaCode").endsWith("00")) a = c;
                }
                if (a == null) throw new Fail(2, "未找到区域：" + key);
                JSONObject g = areas.get(a.getString("geo"));
                return o("results", o("areaCode", g.get("areaCode"), "areaName", g.get("areaName"), "firstLetter", g.get("firstLetter")));
            }
            case "/api/Carpool/QueryCarpoolDateRange": {
                JSONArray arr = new JSONArray();
                for (int d = 0; d < data.getJSONArray("schedule").length(); d++) arr.put(LocalDate.now().plusDays(d).format(DAY));
                return o("results", arr);
            }
            case "/api/Carpool/QueryCarpoolSchedule": {
                TreeSet<Integer> hours = new TreeSet<>();
                for (JSONArray day : arrs(data.getJSONArray("schedule"))) hours.addAll(ints(day));
                return o("results", new JSONArray(hours));
            }
            case "/api/Carpool/SearchCarpool":
                return search(body);
            case "/api/System/QueryLastedSoft": {
                String softId = need(body.optString("SoftId", null), "SoftId");
                int versionNum = needInt(body, "VersionNum");
                if (versionNum < 0) throw new Fail(3, "VersionNum不是有效的版本号");
                JSONObject soft = data.getJSONObject("softs").optJSONObject(softId);
                if (soft == null) throw new Fail(2, "未知的软件：" + softId);
                JSONArray notes = new JSONArray();
                for (int i = 0; i < soft.getJSONArray("notes").length(); i++) {
                    notes.put(o("upgradeContents", soft.getJSONArray("notes").getString(i)));
                }
                int latest = soft.getInt("versionNum");
                return o("lastedSoft", o("versionNum", latest, "version", soft.getString("version"),
                        "downloadUrl", "http://api.service.example/apk/" + soft.getString("apk") + "-" + latest + ".apk",
                        "isLatest", versionNum >= latest,
                        "isForceUpdate", versionNum < latest && versionNum < soft.getInt("forceBelow"),
                        "softUpgradeContents", notes));
            }
            case "/api/UserEvent/AddUserEvent":
                need(body.optString("UserEventType", null), "UserEventType");
                synchronized (BackEndServer.class) {
                    Files.write(new File(STORE, "events.txt").toPath(), (body + "\n").getBytes(UTF_8),
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                return new JSONObject();
            case "/api/Share/GetShareById":
                return o("results", share(body));
            case "/api/Car/GetCarBrands": {
                JSONArray arr = new JSONArray();
                for (JSONObject b : objs(data.getJSONArray("brands"))) {
                    arr.put(car(b.getInt("code"), b.getString("name"), b.getString("letter"))
                            .put("isHot", b.getBoolean("hot")).put("brandPic", IMG_URL + "/car/" + b.getInt("code") + ".png"));
                }
                return o("carBrands", arr);
            }
            case "/api/Car/GetCarSeries":
            case "/api/Car/GetCarModels": {
                // series by brand CarCode, or models by series CarCode; a series takes its brand's letter
                int code = needInt(body, "CarCode");
                boolean series = path.endsWith("Series");
                for (JSONObject b : objs(data.getJSONArray("brands"))) {
                    for (JSONObject s : series ? List.of(b) : objs(b.getJSONArray("series"))) {
                        if (s.getInt("code") != code) continue;
                        JSONArray arr = new JSONArray();
                        if (series) {
                            for (JSONObject c : objs(s.getJSONArray("series"))) arr.put(car(c.getInt("code"), c.getString("name"), b.getString("letter")));
                        } else {
                            for (JSONArray c : arrs(s.getJSONArray("models"))) arr.put(car(c.getInt(0), c.getString(1), b.getString("letter")));
                        }
                        return o(series ? "carSeries" : "carModels", arr);
                    }
                }
                throw new Fail(2, "未知的" + (series ? "品牌" : "车系") + "编码：" + code);
            }
            case "/api/Picture/UploadPicture":
                return o("results", upload(body));
            default:
                return null;
        }
    }

    private static JSONObject car(int code, String name, String letter) throws Exception {
        return o("carCode", code, "carName", name, "codeFirstLetter", letter);
    }

    private static List<Integer> ints(JSONArray arr) throws Exception {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) list.add(arr.getInt(i));
        return list;
    }

    /** "110000" -> "11", "110100" -> "1101": an area covers every code (or zone) starting with its prefix. */
    private static boolean covers(String areaCode, String code) throws Exception {
        String prefix = areaCode.replaceAll("(00)+$", "");
        return code.startsWith(prefix) || areas.get(code).getString("geo").startsWith(prefix);
    }

    /**
     * Carpools from/to the areas on the date (day offset into "schedule") at the hour (the first one
     * ahead when FromTime has none), with the hours still ahead on that date; today only hours after now.
     */
    private static JSONObject search(JSONObject body) throws Exception {
        String from = area(need(body.optString("FromAreaCode", null), "FromAreaCode")).getString("areaCode");
        String to = area(need(body.optString("ToAreaCode", null), "ToAreaCode")).getString("areaCode");
        String time = need(body.optString("FromTime", null), "FromTime").trim();
        LocalDate date;
        Integer hour = null;
        try {
            date = LocalDate.parse(time.substring(0, Math.min(10, time.length())), DAY);
            if (time.length() > 10) hour = LocalTime.parse(time.substring(10).trim()).getHour();
        } catch (Exception e) {
            throw new Fail(3, "出发时间格式错误：" + time);
        }
        long day = ChronoUnit.DAYS.between(LocalDate.now(), date);
        JSONArray days = data.getJSONArray("schedule");
        List<Integer> schedule = new ArrayList<>();
        if (day >= 0 && day < days.length()) {
            for (int h : ints(days.getJSONArray((int) day))) if (day > 0 || h > LocalTime.now().getHour()) schedule.add(h);
        }
        if (hour == null && !schedule.isEmpty()) hour = schedule.get(0);
        JSONObject loc = body.optJSONObject("UserLocation");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : objs(data.getJSONArray("carpools"))) {
            if (schedule.contains(hour) && c.getInt("day") == day && c.getInt("hour") == hour
                    && covers(from, c.getString("from")) && covers(to, c.getString("to"))) {
                JSONObject r = carpool(c);
                if (loc != null) {
                    r.put("distance", Math.round(km(loc.getDouble("Lat"), loc.getDouble("Lng"), c.getDouble("lat"), c.getDouble("lng")) * 1000) / 1000.0);
                }
                found.add(r);
            }
        }
        found.sort((a, b) -> Double.compare(a.optDouble("distance", 0), b.optDouble("distance", 0)));
        return o("results", new JSONArray(found), "schedule", new JSONArray(schedule), "fromAreaName", name(from), "toAreaName", name(to));
    }

    private static JSONObject carpool(JSONObject c) throws Exception {
        LocalDateTime created = LocalDateTime.now().minusMinutes(c.getInt("ago"));
        return o("carpoolId", c.getInt("id"), "fromAddress", c.getString("addr"),
                "fromAreaCode", c.getString("from"), "fromAreaName", name(c.getString("from")),
                "toAreaCode", c.getString("to"), "toAreaName", name(c.getString("to")),
                "fromTime", LocalDate.now().plusDays(c.getInt("day")).atTime(c.getInt("hour"), 0).format(DAY_TIME),
                "latitude", c.getDouble("lat"), "longitude", c.getDouble("lng"), "carName", c.getString("car"),
                "phone", c.getString("phone"), "amount", c.getDouble("amount"), "seats", c.getInt("seats"),
                "driverYear", c.getInt("years"), "remark", c.getString("remark"),
                "createDate", created.format(DAY_TIME), "timeSpan", c.getInt("ago") * 60L);
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The share's title/url template filled with Data's fields and, for a carpool (2) or a search (3), the area names. */
    private static JSONObject share(JSONObject body) throws Exception {
        String id = need(body.optString("ShareId", null), "ShareId");
        JSONObject template = data.getJSONObject("shares").optJSONObject(id);
        if (template == null) throw new Fail(2, "未知的分享：" + id);
        JSONObject vars = body.optJSONObject("Data") == null ? new JSONObject() : body.getJSONObject("Data");
        if (id.equals("2")) {
            String poolId = need(vars.optString("CarPoolId", null), "CarPoolId");
            JSONObject pool = null;
            for (JSONObject c : objs(data.getJSONArray("carpools"))) if (String.valueOf(c.getInt("id")).equals(poolId)) pool = carpool(c);
            if (pool == null) throw new Fail(2, "未知的拼车：" + poolId);
            for (String k : keys(pool)) vars.put(k, pool.get(k));
        } else if (id.equals("3")) {
            need(vars.optString("FromTime", null), "FromTime");
            vars.put("fromAreaName", name(area(need(vars.optString("FromAreaCode", null), "FromAreaCode")).getString("areaCode")));
            vars.put("toAreaName", name(area(need(vars.optString("ToAreaCode", null), "ToAreaCode")).getString("areaCode")));
        }
        String title = template.getString("title"), url = template.getString("url");
        for (String k : keys(vars)) {
            title = title.replace("{" + k + "}", vars.getString(k));
            url = url.replace("{" + k + "}", URLEncoder.encode(vars.getString(k), UTF_8));
        }
        return o("title", title, "url", url);
    }

    /** Decodes each PicInfos entry's Base64 Data, stores it and returns the picture paths. */
    private static JSONArray upload(JSONObject body) throws Exception {
        int type = needInt(body, "UploadPicType");
        List<JSONObject> infos = objs(body.optJSONArray("PicInfos"));
        if (infos.isEmpty()) throw new Fail(1, "缺少参数PicInfos");
        List<byte[]> pictures = new ArrayList<>();
        for (JSONObject info : infos) {
            try {
                pictures.add(Base64.getMimeDecoder().decode(need(info.optString("Data", null), "Data")));
            } catch (IllegalArgumentException e) {
                throw new Fail(3, "图片数据不是Base64");
            }
            if (pictures.get(pictures.size() - 1).length == 0) throw new Fail(3, "图片数据为空");
        }
        JSONArray results = new JSONArray();
        for (int i = 0; i < infos.size(); i++) {
            String name = String.format("%04d_%s", uploadSeq.incrementAndGet(),
                    infos.get(i).optString("FileName", "picture.jpg").replaceAll("[^\\w.-]", "_"));
            Files.write(new File(STORE, "uploads/" + name).toPath(), pictures.get(i));
            results.put(o("picPath", IMG_URL + "/upload/" + type + "/" + name));
        }
        return results;
    }

    /** Places whose name holds the word q, in the region's city ("全国": anywhere), in Baidu's JSON shape. */
    private static JSONObject suggestion(Map<String, String> q) throws Exception {
        // No ak key is read or checked here, while Baidu's suggestion service refuses a request
        // without a valid ak.
        String word = q.getOrDefault("q", "").trim().toLowerCase(), region = q.getOrDefault("region", "全国");
        if (word.isEmpty()) return o("status", 2, "message", "Parameter Invalid");
        JSONArray result = new JSONArray();
        for (JSONArray p : arrs(data.getJSONArray("places"))) {
            String city = p.getString(1);
            if (p.getString(0).toLowerCase().contains(word) && (region.equals("全国") || city.contains(region) || region.contains(city))) {
                // Each result has only name, city and district, while Baidu's results also carry
                // fields such as location and uid.
                result.put(o("name", p.getString(0), "city", city, "district", p.getString(2)));
            }
        }
        return o("status", 0, "message", "ok", "result", result);
    }

    /** A brand picture (/car/<carCode>.png, coloured from the code) or a stored upload (/upload/<type>/<name>). */
    private static byte[] image(String path) throws Exception {
        if (path.startsWith("/upload/")) {
            File f = new File(STORE, "uploads/" + path.substring(path.lastIndexOf('/') + 1));
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        }
        for (JSONObject b : objs(data.getJSONArray("brands"))) {
            if (path.equals("/car/" + b.getInt("code") + ".png")) return png(b.getInt("code") * 0x3f6a91 & 0xffffff);
        }
        return null;
    }

    /** A 16x16 PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++) img.setRGB(i % 16, i / 16, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A small zip (an apk is one) naming what was downloaded. */
    private static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/stand-in.txt"));
            zip.write(("stand-in apk " + name + "\n").getBytes(UTF_8));
        }
        return out.toByteArray();
    }
}
