// Stand-in for the app's three outside HTTP servers: the REST backend (/rest/mobile/...), the
// update server (/update/android/...) and the reverse geocoder (/geocode/regeo). It runs inside
// the test JVM as the http proxy and computes every answer from stubs/server/data.json.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class StubServer {

    private static final String DATA_FILE = "stubs/server/data.json";
    private static final String JSON = "application/json;charset=UTF-8";
    private static final String TEXT = "text/plain;charset=UTF-8";
    private static final Pattern TIME = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}");
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static StubServer instance;

    /** Decoded paths of all requests received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public final int port;
    /** The loaded data; tests may change it while the server runs. */
    public volatile JsonObject version;
    public volatile JsonArray users, vehicles, points, alarms, places;

    private final HttpServer server;
    private final ExecutorService executor;

    private StubServer(int wantedPort) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Path.of(DATA_FILE), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        version = data.getAsJsonObject("version");
        users = data.getAsJsonArray("users");
        vehicles = data.getAsJsonArray("vehicles");
        points = data.getAsJsonArray("points");
        alarms = data.getAsJsonArray("alarms");
        places = data.getAsJsonArray("places");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wantedPort), 0);
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
    }

    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer(Integer.getInteger("stub.port", 0));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(instance.port));
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance.executor.shutdownNow();
            instance = null;
        }
    }

    // ---- dispatch ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            exchange.getRequestBody().readAllBytes();
            String rawPath = exchange.getRequestURI().getRawPath();
            List<String> segments = new ArrayList<>();
            for (String part : (rawPath == null || rawPath.isEmpty() ? "/" : rawPath).split("/", -1)) {
                segments.add(decode(part));
            }
            String path = String.join("/", segments);
            requests.add(path);
            if (path.startsWith("/rest/mobile/")) {
                send(exchange, 200, JSON, rest(segments.subList(3, segments.size())).toString());
            } else if (path.equals("/update/android/version.txt")) {
                send(exchange, 200, TEXT, version.toString());
            } else if (segments.size() == 4 && path.startsWith("/update/android/")
                    && segments.get(3).equals(str(version, "fileName"))) {
                send(exchange, 200, TEXT, "stand-in download of " + segments.get(3));
            } else if (path.equals("/geocode/regeo")) {
                send(exchange, 200, JSON, geocode(exchange.getRequestURI().getRawQuery()).toString());
            } else {
                send(exchange, 404, TEXT, "");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, TEXT, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private JsonObject rest(List<String> a) {
        String route = a.size() >= 2 ? a.get(0) + "/" + a.get(1) : "";
        List<String> p = a.subList(Math.min(2, a.size()), a.size());
        boolean timed = route.equals("pos/history") || route.startsWith("report/");
        if (timed && p.size() >= 3 && !(TIME.matcher(p.get(1)).matches() && TIME.matcher(p.get(2)).matches())) {
            return result(false, "时间格式错误", new JsonArray());
        }
        switch (route + "/" + p.size()) {
            case "user/login/2":
                return login(p.get(0), p.get(1));
            case "vehicle/group/1":
                return result(true, "", group(p.get(0)));
            case "vehicle/info/2":
                return info(p.get(0), p.get(1));
            case "pos/history/4":
                return result(true, "", history(p.get(0), p.get(1), p.get(2), p.get(3)));
            case "report/mileage/4":
                return result(true, "", mileage(p.get(0), p.get(1), p.get(2), p.get(3)));
            case "report/alarm/5":
                return result(true, "", alarm(p.get(0), p.get(1), p.get(2), p.get(3), p.get(4)));
            case "report/stopcar/5":
                if (!p.get(3).matches("\\d+")) {
                    return result(false, "停车时长参数错误", new JsonArray());
                }
                return result(true, "", stopCar(p.get(0), p.get(1), p.get(2), Long.parseLong(p.get(3)), p.get(4)));
            default:
                return result(false, "不支持的请求: /" + String.join("/", a), new JsonArray());
        }
    }

    // ---- REST answers ----

    private JsonObject login(String userName, String password) {
        for (JsonObject user : each(users)) {
            if (str(user, "userName").equals(userName) && str(user, "password").equals(password)) {
                JsonArray data = new JsonArray();
                data.add(row("userId", str(user, "userId"), "userName", str(user, "userName")));
                return result(true, "登录成功", data);
            }
        }
        return result(false, "用户名或密码错误", new JsonArray());
    }

    private JsonArray group(String userId) {
        JsonArray data = new JsonArray();
        for (JsonObject v : chosen(userId, "")) {
            List<JsonObject> track = track(v, null, null);
            JsonObject last = track.isEmpty() ? new JsonObject() : track.get(track.size() - 1);
            data.add(row("vehicleId", (int) num(v, "vehicleId"), "vehicleNo", str(v, "vehicleNo"),
                    "groupId", (int) num(v, "groupId"), "groupName", str(v, "groupName"), "sim", str(v, "sim"),
                    "lat", num(last, "lat"), "lng", num(last, "lng"), "speed", num(last, "speed"),
                    "direction", (float) num(last, "direction"), "upTime", str(last, "time"),
                    "vehicleStatus", (long) num(last, "vehicleStatus"), "extendStatus", (long) num(last, "extendStatus"),
                    "onlineState", (int) num(v, "onlineState")));
        }
        return data;
    }

    private JsonObject info(String userId, String vehicleNo) {
        for (JsonObject v : vehicleNo.isEmpty() ? List.<JsonObject>of() : chosen(userId, vehicleNo)) {
            JsonObject row = new JsonObject();
            for (Map.Entry<String, JsonElement> field : v.entrySet()) {
                if (!field.getKey().equals("owner")) {
                    row.addProperty(field.getKey(), field.getValue().getAsString());
                }
            }
            JsonArray data = new JsonArray();
            data.add(row);
            return result(true, "", data);
        }
        return result(false, "未找到该车辆信息", new JsonArray());
    }

    private JsonArray history(String userId, String begin, String end, String vehicleNo) {
        JsonArray data = new JsonArray();
        for (JsonObject v : vehicleNo.isEmpty() ? List.<JsonObject>of() : chosen(userId, vehicleNo)) {
            for (JsonObject point : track(v, begin, end)) {
                data.add(row("lat", num(point, "lat"), "lon", num(point, "lng"),
                        "speed", fixed(num(point, "speed")), "mile", fixed(num(point, "mileage")),
                        "upTime", str(point, "time"), "direction", (int) num(point, "direction"),
                        "vehicleStatus", (long) num(point, "vehicleStatus")));
            }
        }
        return data;
    }

    private JsonArray mileage(String userId, String begin, String end, String vehicleNo) {
        JsonArray data = new JsonArray();
        for (JsonObject v : chosen(userId, vehicleNo)) {
            List<JsonObject> track = track(v, begin, end);
            if (track.isEmpty()) {
                continue;
            }
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (JsonObject point : track) {
                min = Math.min(min, num(point, "mileage"));
                max = Math.max(max, num(point, "mileage"));
            }
            double total = num(track.get(track.size() - 1), "mileage") - num(track.get(0), "mileage");
            data.add(row("VEHICLE_ID", str(v, "vehicleId"), "VEHICLE_NO", str(v, "vehicleNo"),
                    "ORG_NAME", str(v, "companyName"), "TOTAL_MILE", fixed(total),
                    "MIN_MILE", fixed(min), "MAX_MILE", fixed(max)));
        }
        return data;
    }

    private JsonArray alarm(String userId, String begin, String end, String vehicleNo, String alarmType) {
        JsonArray data = new JsonArray();
        for (JsonObject v : chosen(userId, vehicleNo)) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : each(alarms)) {
                String time = str(a, "alarmTime");
                if (str(a, "vehicleId").equals(str(v, "vehicleId")) && time.compareTo(begin) >= 0 && time.compareTo(end) <= 0
                        && (alarmType.isEmpty() || alarmType.equals(str(a, "alarmTypeId")))) {
                    found.add(a);
                }
            }
            found.sort(Comparator.comparing(a -> str(a, "alarmTime")));
            for (JsonObject a : found) {
                List<JsonObject> before = track(v, null, str(a, "alarmTime"));
                JsonObject at = before.isEmpty() ? null : before.get(before.size() - 1);
                JsonObject row = new JsonObject();
                for (String key : new String[]{"alarmId", "alarmTypeId", "alarmTypeName", "alarmTime", "endTime", "speed", "enclosureName"}) {
                    if (a.has(key)) {
                        row.addProperty(key, str(a, key));
                    }
                }
                row.addProperty("vehicleNo", str(v, "vehicleNo"));
                row.addProperty("companyName", str(v, "companyName"));
                row.addProperty("address", at == null ? "" : nearestPlace(num(at, "lat"), num(at, "lng")));
                row.addProperty("lat", at == null ? "" : str(at, "lat"));
                row.addProperty("lon", at == null ? "" : str(at, "lng"));
                data.add(row);
            }
        }
        return data;
    }

    private JsonArray stopCar(String userId, String begin, String end, long tiredTime, String vehicleNo) {
        JsonArray data = new JsonArray();
        for (JsonObject v : chosen(userId, vehicleNo)) {
            List<JsonObject> track = track(v, begin, end);
            for (int i = 0; i < track.size(); i++) {
                if (num(track.get(i), "speed") > 0) {
                    continue;
                }
                int j = i + 1;
                while (j < track.size() && num(track.get(j), "speed") <= 0) {
                    j++;
                }
                JsonObject from = track.get(i), to = track.get(Math.min(j, track.size() - 1));
                long seconds = seconds(str(to, "time")) - seconds(str(from, "time"));
                i = j;
                if (seconds < tiredTime) {
                    continue;
                }
                long minutes = seconds / 60;
                data.add(row("RN", String.valueOf(data.size() + 1), "VEHICLE_NO", str(v, "vehicleNo"),
                        "ORG_NAME", str(v, "companyName"), "BEGIN_TIME", str(from, "time"), "END_TIME", str(to, "time"),
                        "STOP_TIME", minutes < 60 ? minutes + "分钟" : minutes / 60 + "小时" + minutes % 60 + "分钟",
                        "MILE", fixed(num(from, "mileage")), "ADDRESS", nearestPlace(num(from, "lat"), num(from, "lng"))));
            }
        }
        return data;
    }

    // ---- reverse geocoder ----

    private JsonObject geocode(String rawQuery) {
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] xy = pair.startsWith("location=") ? decode(pair.substring(9)).split(",", -1) : new String[0];
            if (xy.length == 2) {
                try {
                    double lng = Double.parseDouble(xy[0].trim()), lat = Double.parseDouble(xy[1].trim());
                    if (Math.abs(lng) <= 180 && Math.abs(lat) <= 90) {
                        return row("status", "1", "regeocode", row("formatted_address", nearestPlace(lat, lng)));
                    }
                } catch (NumberFormatException ignored) {
                    // falls through to INVALID_PARAMS
                }
            }
        }
        return row("status", "0", "info", "INVALID_PARAMS");
    }

    // ---- data helpers ----

    /** The user's vehicles, all of them when vehicleNo is empty, else the one with that plate. */
    private List<JsonObject> chosen(String userId, String vehicleNo) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : each(vehicles)) {
            if (str(v, "owner").equals(userId) && (vehicleNo.isEmpty() || str(v, "vehicleNo").equals(vehicleNo))) {
                found.add(v);
            }
        }
        return found;
    }

    /** The vehicle's points with begin <= time <= end (null = unbounded), in time order. */
    private List<JsonObject> track(JsonObject vehicle, String begin, String end) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject point : each(points)) {
            String time = str(point, "time");
            if (str(point, "vehicleId").equals(str(vehicle, "vehicleId"))
                    && (begin == null || time.compareTo(begin) >= 0) && (end == null || time.compareTo(end) <= 0)) {
                found.add(point);
            }
        }
        found.sort(Comparator.comparing(point -> str(point, "time")));
        return found;
    }

    private String nearestPlace(double lat, double lng) {
        String name = "";
        double best = Double.MAX_VALUE;
        for (JsonObject place : each(places)) {
            double dLat = num(place, "lat") - lat, dLng = num(place, "lng") - lng;
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                name = str(place, "name");
            }
        }
        return name;
    }

    private static List<JsonObject> each(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(element -> list.add(element.getAsJsonObject()));
        return list;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private static String fixed(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    private static long seconds(String time) {
        return LocalDateTime.parse(time, TIME_FORMAT).toEpochSecond(ZoneOffset.UTC);
    }

    private static JsonObject result(boolean success, String message, JsonArray data) {
        return row("success", success, "message", message, "data", data);
    }

    /** Builds a JSON object from key, value, key, value, ... keeping numbers, booleans and JSON as they are. */
    private static JsonObject row(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof Number) {
                o.addProperty(key, (Number) value);
            } else if (value instanceof Boolean) {
                o.addProperty(key, (Boolean) value);
            } else if (value instanceof JsonElement) {
                o.add(key, (JsonElement) value);
            } else {
                o.addProperty(key, String.valueOf(value));
            }
        }
        return o;
    }

    // ---- HTTP helpers ----

    /** Percent-decodes one URI part as UTF-8; '+' stays '+', a malformed part stays as it is. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException malformed) {
            return s;
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
    }
}
