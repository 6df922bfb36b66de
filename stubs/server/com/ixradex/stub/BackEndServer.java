// Stand-in for the app's back end (api.service.example/api/...), the car-data and picture-upload
// URLs a caller configures, Baidu's place-suggestion service and the apk/image download hosts:
// one HTTP server on 127.0.0.1:80, reached through stubs/hosts. Every answer is computed from the
// request and stubs/server/backend-data.json (read relative to the working directory).
package com.ixradex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackEndServer {
    public static final String API_URL = "http://api.service.example/api";
    public static final String IMG_URL = "http://img.service.example";
    /** Car-data and upload paths of this server, for CarInfoManager.UrlConfig and UploadPictureRequest. */
    public static final String BRANDS_URL = API_URL + "/Car/GetCarBrands";
    public static final String SERIES_URL = API_URL + "/Car/GetCarSeries";
    public static final String MODELS_URL = API_URL + "/Car/GetCarModels";
    public static final String UPLOAD_URL = API_URL + "/Picture/UploadPicture";

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** Recorded events and uploads live in a per-JVM temp dir, so every sandbox class loader sees them. */
    private static final File STORE = new File(System.getProperty("java.io.tmpdir"),
            "backend-stub-" + ProcessHandle.current().pid());

    private static JSONObject data;
    private static final Map<String, JSONObject> areas = new HashMap<>(); // code -> areaCode/areaName/firstLetter/parent/geo/level
    private static final Map<String, List<JSONObject>> children = new HashMap<>();
    private static final AtomicInteger uploadSeq = new AtomicInteger();

    /** Starts the server once per JVM; returns quietly when port 80 is already taken by it. */
    public static synchronized void start() {
        try {
            load();
            final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/", BackEndServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }));
            for (File f : listFiles(STORE)) for (File g : listFiles(f)) g.delete();
            new File(STORE, "uploads").mkdirs();
            // The dispatcher thread inherits daemon status from the thread that starts it.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (BindException e) {
            // already running
        } catch (Exception e) {
            throw new IllegalStateException("back-end stand-in failed to start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.sleep(Long.MAX_VALUE);
    }

    /** The JSON bodies of the user events received, oldest first. */
    public static List<String> events() {
        File f = new File(STORE, "events.txt");
        try {
            return f.exists() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored uploaded pictures ("<seq>_<FileName>"), oldest first. */
    public static List<File> uploads() {
        List<File> files = new ArrayList<>(Arrays.asList(listFiles(new File(STORE, "uploads"))));
        files.sort((a, b) -> Integer.compare(seq(a), seq(b)));
        return files;
    }

    private static int seq(File f) {
        return Integer.parseInt(f.getName().substring(0, f.getName().indexOf('_')));
    }

    private static File[] listFiles(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    private static void load() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/backend-data.json").toPath()),
                StandardCharsets.UTF_8));
        JSONArray provinces = data.getJSONArray("provinces");
        for (int i = 0; i < provinces.length(); i++) {
            JSONObject p = provinces.getJSONObject(i);
            addArea(p.getString("code"), p.getString("name"), p.getString("letter"), "", null);
            JSONArray cities = p.getJSONArray("cities");
            for (int j = 0; j < cities.length(); j++) {
                JSONObject c = cities.getJSONObject(j);
                addArea(c.getString("code"), c.getString("name"), c.getString("letter"), p.getString("code"), null);
                JSONArray counties = c.getJSONArray("counties");
                for (int k = 0; k < counties.length(); k++) {
                    JSONArray a = counties.getJSONArray(k);
                    addArea(a.getString(0), a.getString(1), a.getString(2), c.getString("code"), a.optString(3, null));
                }
            }
        }
    }

    private static void addArea(String code, String name, String letter, String parent, String geo) throws Exception {
        JSONObject a = new JSONObject().put("areaCode", code).put("areaName", name).put("firstLetter", letter);
        areas.put(code, new JSONObject(a.toString()).put("parent", parent).put("geo", geo == null ? code : geo));
        children.computeIfAbsent(parent, k -> new ArrayList<>()).add(a);
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.endsWith(".apk")) {
                out = apk(host + path);
                type = "application/vnd.android.package-archive";
            } else if (path.startsWith("/car/") || path.startsWith("/upload/")) {
                out = image(path);
                type = "image/png";
            } else if (path.equals("/place/v2/suggestion")) {
                out = suggestion(query).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                JSONObject reply;
                try {
                    reply = api(path, query, body.length == 0 ? new JSONObject()
                            : new JSONObject(new String(body, StandardCharsets.UTF_8)));
                    if (reply != null) reply.put("errorCode", 0).put("errorMessage", "");
                } catch (Fail f) {
                    reply = new JSONObject().put("errorCode", f.code).put("errorMessage", f.getMessage());
                }
                out = reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8);
            }
            if (out == null) {
                status = 404;
                out = ("no such resource: " + path).getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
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
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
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

    private static JSONObject area(String code) throws Fail {
        JSONObject a = areas.get(code);
        if (a == null) throw new Fail(2, "未知的区域编码：" + code);
        return a;
    }

    private static JSONArray list(List<JSONObject> items) {
        JSONArray arr = new JSONArray();
        if (items != null) for (JSONObject o : items) arr.put(o);
        return arr;
    }

    private static JSONObject api(String path, Map<String, String> q, JSONObject body) throws Exception {
        switch (path) {
            case "/api/Code/GetProvince": {
                List<JSONObject> ps = new ArrayList<>(children.get(""));
                ps.sort((a, b) -> a.optString("firstLetter").compareTo(b.optString("firstLetter")));
                return new JSONObject().put("areas", list(ps));
            }
            case "/api/Code/GetCity":
                return new JSONObject().put("areas", list(children.get(area(need(q.get("provinceCode"), "provinceCode"))
                        .getString("areaCode"))));
            case "/api/Code/GetGeoCounty":
            case "/api/Code/GetAdministrativeCounty": {
                boolean geo = path.endsWith("GeoCounty");
                List<JSONObject> all = children.get(area(need(q.get("cityCode"), "cityCode")).getString("areaCode"));
                JSONArray arr = new JSONArray();
                if (all != null) for (JSONObject c : all) {
                    String code = c.getString("areaCode");
                    // GEO lists only the carpool zones: a county merged into another zone is left out
                    if (!geo || areas.get(code).getString("geo").equals(code)) arr.put(c);
                }
                return new JSONObject().put("areas", arr);
            }
            case "/api/Code/GetGeoAreaCode": {
                String key = need(q.get("areaCode"), "areaCode");
                JSONObject a = areas.get(key);
                for (Iterator<JSONObject> it = areas.values().iterator(); a == null && it.hasNext(); ) {
                    JSONObject o = it.next();
                    if (o.getString("areaName").equals(key)) a = o;
                }
                if (a == null) throw new Fail(2, "未找到区域：" + key);
                JSONObject g = areas.get(a.getString("geo"));
                return new JSONObject().put("results", new JSONObject().put("areaCode", g.getString("areaCode"))
                        .put("areaName", g.getString("areaName")).put("firstLetter", g.getString("firstLetter")));
            }
            case "/api/Carpool/QueryCarpoolDateRange": {
                JSONArray arr = new JSONArray();
                for (int d = 0; d < data.getJSONArray("schedule").length(); d++) arr.put(LocalDate.now().plusDays(d).format(DAY));
                return new JSONObject().put("results", arr);
            }
            case "/api/Carpool/QueryCarpoolSchedule": {
                TreeSet<Integer> hours = new TreeSet<>();
                JSONArray days = data.getJSONArray("schedule");
                for (int d = 0; d < days.length(); d++) for (int h : ints(days.getJSONArray(d))) hours.add(h);
                return new JSONObject().put("results", new JSONArray(hours));
            }
            case "/api/Carpool/SearchCarpool":
                return search(body);
            case "/api/System/QueryLastedSoft": {
                String softId = need(body.optString("SoftId", null), "SoftId");
                int versionNum = Integer.parseInt(need(body.optString("VersionNum", null), "VersionNum"));
                JSONObject soft = data.getJSONObject("softs").optJSONObject(softId);
                if (soft == null) throw new Fail(2, "未知的软件：" + softId);
                JSONArray notes = new JSONArray();
                for (int i = 0; i < soft.getJSONArray("notes").length(); i++) {
                    notes.put(new JSONObject().put("upgradeContents", soft.getJSONArray("notes").getString(i)));
                }
                int latest = soft.getInt("versionNum");
                return new JSONObject().put("lastedSoft", new JSONObject().put("versionNum", latest)
                        .put("version", soft.getString("version"))
                        .put("downloadUrl", "http://api.service.example/apk/" + soft.getString("apk") + "-" + latest + ".apk")
                        .put("isLatest", versionNum >= latest)
                        .put("isForceUpdate", versionNum < latest && versionNum < soft.getInt("forceBelow"))
                        .put("softUpgradeContents", notes));
            }
            case "/api/UserEvent/AddUserEvent":
                need(body.optString("UserEventType", null), "UserEventType");
                synchronized (BackEndServer.class) {
                    Files.write(new File(STORE, "events.txt").toPath(), (body + "\n").getBytes(StandardCharsets.UTF_8),
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                return new JSONObject();
            case "/api/Share/GetShareById":
                return new JSONObject().put("results", share(body));
            case "/api/Car/GetCarBrands": {
                JSONArray arr = new JSONArray();
                JSONArray brands = data.getJSONArray("brands");
                for (int i = 0; i < brands.length(); i++) {
                    JSONObject b = brands.getJSONObject(i);
                    arr.put(car(b.getInt("code"), b.getString("name"), b.getString("letter"))
                            .put("isHot", b.getBoolean("hot")).put("brandPic", IMG_URL + "/car/" + b.getInt("code") + ".png"));
                }
                return new JSONObject().put("carBrands", arr);
            }
            case "/api/Car/GetCarSeries": {
                JSONObject brand = byCode(data.getJSONArray("brands"), body);
                JSONArray arr = new JSONArray();
                JSONArray series = brand.getJSONArray("series");
                for (int i = 0; i < series.length(); i++) {
                    JSONObject s = series.getJSONObject(i);
                    arr.put(car(s.getInt("code"), s.getString("name"), brand.getString("letter")));
                }
                return new JSONObject().put("carSeries", arr);
            }
            case "/api/Car/GetCarModels": {
                JSONArray allSeries = new JSONArray();
                JSONArray brands = data.getJSONArray("brands");
                for (int i = 0; i < brands.length(); i++) {
                    JSONArray s = brands.getJSONObject(i).getJSONArray("series");
                    for (int j = 0; j < s.length(); j++) allSeries.put(s.getJSONObject(j).put("letter", brands.getJSONObject(i).getString("letter")));
                }
                JSONObject series = byCode(allSeries, body);
                JSONArray arr = new JSONArray();
                JSONArray models = series.getJSONArray("models");
                for (int i = 0; i < models.length(); i++) {
                    arr.put(car(models.getJSONArray(i).getInt(0), models.getJSONArray(i).getString(1), series.getString("letter")));
                }
                return new JSONObject().put("carModels", arr);
            }
            case "/api/Picture/UploadPicture":
                return new JSONObject().put("results", upload(body));
            default:
                return null;
        }
    }

    private static JSONObject car(int code, String name, String letter) throws Exception {
        return new JSONObject().put("carCode", code).put("carName", name).put("codeFirstLetter", letter);
    }

    private static JSONObject byCode(JSONArray items, JSONObject body) throws Exception {
        int code = Integer.parseInt(need(body.optString("CarCode", null), "CarCode"));
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getInt("code") == code) return items.getJSONObject(i);
        }
        throw new Fail(2, "未知的车型编码：" + code);
    }

    private static List<Integer> ints(JSONArray arr) throws Exception {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) list.add(arr.getInt(i));
        return list;
    }

    /** "110000" -> "11", "110100" -> "1101": a code covers every code that starts with its prefix. */
    private static boolean covers(String areaCode, String code) throws Exception {
        String prefix = areaCode.replaceAll("(00)+$", "");
        return code.startsWith(prefix) || areas.get(code).getString("geo").startsWith(prefix);
    }

    /** Carpools from/to the areas at the date and hour, with the hours still ahead on that date. */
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
        JSONArray schedule = new JSONArray();
        if (day >= 0 && day < days.length()) {
            for (int h : ints(days.getJSONArray((int) day))) if (day > 0 || h > LocalTime.now().getHour()) schedule.put(h);
        }
        if (hour == null && schedule.length() > 0) hour = schedule.getInt(0);
        JSONObject loc = body.optJSONObject("UserLocation");
        List<JSONObject> found = new ArrayList<>();
        JSONArray pools = data.getJSONArray("carpools");
        for (int i = 0; i < pools.length(); i++) {
            JSONObject c = pools.getJSONObject(i);
            if (c.getInt("day") == day && hour != null && c.getInt("hour") == hour && schedule.length() > 0
                    && covers(from, c.getString("from")) && covers(to, c.getString("to"))) {
                JSONObject r = carpool(c);
                if (loc != null) r.put("distance", Math.round(km(loc.getDouble("Lat"), loc.getDouble("Lng"),
                        c.getDouble("lat"), c.getDouble("lng")) * 1000) / 1000.0);
                found.add(r);
            }
        }
        found.sort((a, b) -> Double.compare(a.optDouble("distance", 0), b.optDouble("distance", 0)));
        return new JSONObject().put("results", list(found)).put("schedule", schedule)
                .put("fromAreaName", areas.get(from).getString("areaName")).put("toAreaName", areas.get(to).getString("areaName"));
    }

    private static JSONObject carpool(JSONObject c) throws Exception {
        LocalDateTime created = LocalDateTime.now().minusMinutes(c.getInt("ago"));
        return new JSONObject().put("carpoolId", c.getInt("id")).put("fromAddress", c.getString("addr"))
                .put("fromAreaCode", c.getString("from")).put("fromAreaName", areas.get(c.getString("from")).getString("areaName"))
                .put("toAreaCode", c.getString("to")).put("toAreaName", areas.get(c.getString("to")).getString("areaName"))
                .put("fromTime", LocalDate.now().plusDays(c.getInt("day")).atTime(c.getInt("hour"), 0).format(DAY_TIME))
                .put("latitude", c.getDouble("lat")).put("longitude", c.getDouble("lng")).put("carName", c.getString("car"))
                .put("phone", c.getString("phone")).put("amount", c.getDouble("amount")).put("seats", c.getInt("seats"))
                .put("driverYear", c.getInt("years")).put("remark", c.getString("remark"))
                .put("createDate", created.format(DAY_TIME)).put("timeSpan", c.getInt("ago") * 60L);
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Fills the share's title/url template with Data's fields and, for a carpool or a search, the area names. */
    private static JSONObject share(JSONObject body) throws Exception {
        String id = need(body.optString("ShareId", null), "ShareId");
        JSONObject template = data.getJSONObject("shares").optJSONObject(id);
        if (template == null) throw new Fail(2, "未知的分享：" + id);
        JSONObject d = body.optJSONObject("Data") == null ? new JSONObject() : body.getJSONObject("Data");
        Map<String, String> vars = new HashMap<>();
        for (Iterator<String> it = d.keys(); it.hasNext(); ) {
            String k = it.next();
            vars.put(k, d.getString(k));
        }
        if (id.equals("2")) {
            String poolId = need(vars.get("CarPoolId"), "CarPoolId");
            JSONObject pool = null;
            JSONArray pools = data.getJSONArray("carpools");
            for (int i = 0; i < pools.length(); i++) {
                if (String.valueOf(pools.getJSONObject(i).getInt("id")).equals(poolId)) pool = carpool(pools.getJSONObject(i));
            }
            if (pool == null) throw new Fail(2, "未知的拼车：" + poolId);
            for (Iterator<String> it = pool.keys(); it.hasNext(); ) {
                String k = it.next();
                vars.put(k, pool.getString(k));
            }
        } else if (id.equals("3")) {
            vars.put("fromAreaName", area(need(vars.get("FromAreaCode"), "FromAreaCode")).getString("areaName"));
            vars.put("toAreaName", area(need(vars.get("ToAreaCode"), "ToAreaCode")).getString("areaName"));
            need(vars.get("FromTime"), "FromTime");
        }
        String title = template.getString("title"), url = template.getString("url");
        for (Map.Entry<String, String> v : vars.entrySet()) {
            title = title.replace("{" + v.getKey() + "}", v.getValue());
            url = url.replace("{" + v.getKey() + "}", URLEncoder.encode(v.getValue(), StandardCharsets.UTF_8));
        }
        return new JSONObject().put("title", title).put("url", url);
    }

    /** Decodes each PicInfos entry's Base64 Data and stores it; returns the picture paths. */
    private static JSONArray upload(JSONObject body) throws Exception {
        int type = Integer.parseInt(need(body.optString("UploadPicType", null), "UploadPicType"));
        JSONArray infos = body.optJSONArray("PicInfos");
        if (infos == null || infos.length() == 0) throw new Fail(1, "缺少参数PicInfos");
        List<byte[]> pictures = new ArrayList<>();
        for (int i = 0; i < infos.length(); i++) {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(need(infos.getJSONObject(i).optString("Data", null), "Data"));
            } catch (IllegalArgumentException e) {
                throw new Fail(3, "图片数据不是Base64");
            }
            if (bytes.length == 0) throw new Fail(3, "图片数据为空");
            pictures.add(bytes);
        }
        JSONArray results = new JSONArray();
        for (int i = 0; i < infos.length(); i++) {
            String name = uploadSeq.incrementAndGet() + "_"
                    + infos.getJSONObject(i).optString("FileName", "picture.jpg").replaceAll("[^\\w.-]", "_");
            Files.write(new File(STORE, "uploads/" + name).toPath(), pictures.get(i));
            results.put(new JSONObject().put("picPath", IMG_URL + "/upload/" + type + "/" + name));
        }
        return results;
    }

    /** Suggestions whose name holds the word q, in the region's city ("全国": anywhere), as Baidu's JSON. */
    private static JSONObject suggestion(Map<String, String> q) throws Exception {
        String word = q.get("q"), region = q.getOrDefault("region", "全国");
        if (word == null || word.trim().isEmpty()) return new JSONObject().put("status", 2).put("message", "Parameter Invalid");
        JSONArray result = new JSONArray();
        JSONArray places = data.getJSONArray("places");
        for (int i = 0; i < places.length(); i++) {
            JSONArray p = places.getJSONArray(i);
            if (p.getString(0).toLowerCase().contains(word.trim().toLowerCase())
                    && (region.equals("全国") || p.getString(1).contains(region) || region.contains(p.getString(1)))) {
                result.put(new JSONObject().put("name", p.getString(0)).put("city", p.getString(1)).put("district", p.getString(2)));
            }
        }
        return new JSONObject().put("status", 0).put("message", "ok").put("result", result);
    }

    /** A brand picture (/car/<carCode>.png, its colour from the code) or a stored upload (/upload/<type>/<name>). */
    private static byte[] image(String path) throws Exception {
        if (path.startsWith("/upload/")) {
            File f = new File(STORE, "uploads/" + path.substring(path.lastIndexOf('/') + 1));
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        }
        String code = path.substring(5).replace(".png", "");
        JSONArray brands = data.getJSONArray("brands");
        for (int i = 0; i < brands.length(); i++) {
            if (String.valueOf(brands.getJSONObject(i).getInt("code")).equals(code)) return png(Integer.parseInt(code) * 0x3f6a91 & 0xffffff);
        }
        return null;
    }

    private static byte[] png(int rgb) throws IOException {
        int size = 16, row = 1 + size * 3;
        byte[] raw = new byte[size * row];
        for (int i = 0; i < raw.length; i++) {
            int x = i % row;
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(content);
        out.write(ByteBuffer.allocate(4).putInt(content.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(content);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A small zip (an apk is one) naming what was downloaded. */
    private static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/stand-in.txt"));
            zip.write(("stand-in apk " + name + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
