// Stand-in for the app's API server (not to be had here): a small working replacement written for this project.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The JSON server the app talks to, on 127.0.0.1. State lives in memory, seeded from
 * stubs/server/seed.json. Every answer is the envelope the app parses: success 1 with data,
 * 0 with errors, 2 when the user id or token is missing or wrong, 3 at login for an unknown mobile.
 * Parameters come from the query, a form body or a JSON body alike.
 *
 * Start by hand: see README (port: first argument, default 8090 as in the app's api_base_url).
 */
public class ApiServer {
    public static final Path HOME = Paths.get("stubs", "server");
    static final int PAGE_SIZE = 10;

    /** The whole state: one array per kind, as in seed.json. */
    public final JSONObject db;
    private final HttpServer http;
    private final Map<Pattern, Route> routes = new LinkedHashMap<>();
    private final Map<Pattern, Boolean> needsUser = new HashMap<>();

    /** One request: its parameters, the matched path groups and the logged-in user (or null). */
    public static class Request {
        public final Map<String, Object> params;
        public final Matcher path;
        public final JSONObject user;

        Request(Map<String, Object> params, Matcher path, JSONObject user) {
            this.params = params;
            this.path = path;
            this.user = user;
        }

        public String get(String name) {
            Object value = params.get(name);
            return value == null ? "" : String.valueOf(value);
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public double getDouble(String name) {
            try {
                return Double.parseDouble(get(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public String group(int i) {
            return path.group(i);
        }
    }

    /** An answer other than success 1. */
    public static class Refusal extends RuntimeException {
        final int success;

        public Refusal(int success, String errors) {
            super(errors);
            this.success = success;
        }

        public Refusal(String errors) {
            this(0, errors);
        }
    }

    public interface Route {
        /** Returns the data of a success 1 answer (null for none), or throws a Refusal. */
        Object handle(Request request) throws IOException;
    }

    /** A raw answer (a file or a page) instead of the JSON envelope. */
    public static class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    public ApiServer(int port) throws IOException {
        db = JSON.parseObject(new String(Files.readAllBytes(HOME.resolve("seed.json")), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        UserRoutes.register(this);
        CourseRoutes.register(this);
        ShopRoutes.register(this);
        OrderRoutes.register(this);
        AccountRoutes.register(this);
        route("media/.+", false, r -> new Raw("image/png", Files.readAllBytes(HOME.resolve("placeholder.png"))));
    }

    /** Adds an endpoint; the path is a regular expression relative to the root. */
    public void route(String path, boolean userOnly, Route route) {
        Pattern pattern = Pattern.compile(path);
        routes.put(pattern, route);
        needsUser.put(pattern, userOnly);
    }

    public ApiServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "").replaceFirst("/+$", "");
        Map<String, Object> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (body.length > 0) {
            if (contentType.contains("json")) {
                params.putAll(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
        }
        Object answer;
        try {
            answer = dispatch(path, params);
        } catch (Refusal refusal) {
            JSONObject envelope = new JSONObject(true);
            envelope.put("success", refusal.success);
            envelope.put("errors", refusal.getMessage());
            answer = envelope;
        }
        byte[] out;
        String type;
        if (answer instanceof Raw) {
            out = ((Raw) answer).body;
            type = ((Raw) answer).type;
        } else {
            out = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Object dispatch(String path, Map<String, Object> params) throws IOException {
        for (Map.Entry<Pattern, Route> entry : routes.entrySet()) {
            Matcher matcher = entry.getKey().matcher(path);
            if (!matcher.matches()) {
                continue;
            }
            JSONObject user = findUser(params);
            if (needsUser.get(entry.getKey()) && user == null) {
                throw new Refusal(2, "认证信息无效");
            }
            Object data = entry.getValue().handle(new Request(params, matcher, user));
            if (data instanceof Raw) {
                return data;
            }
            JSONObject envelope = new JSONObject(true);
            envelope.put("success", 1);
            envelope.put("data", data);
            return envelope;
        }
        throw new Refusal("没有这个接口: " + path);
    }

    private JSONObject findUser(Map<String, Object> params) {
        Object id = params.get("user_id");
        Object token = params.get("token");
        for (JSONObject user : list("users")) {
            if (String.valueOf(user.get("id")).equals(String.valueOf(id))
                    && user.getString("token").equals(String.valueOf(token))) {
                return user;
            }
        }
        return null;
    }

    // ---- helpers for the routes ----

    /** The rows of one kind, live: changes stay in the state. */
    public List<JSONObject> list(String kind) {
        JSONArray array = db.getJSONArray(kind);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            rows.add(array.getJSONObject(i));
        }
        return rows;
    }

    /** The rows of a kind whose field equals the value (compared as text). */
    public List<JSONObject> where(String kind, String field, Object value) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : list(kind)) {
            if (String.valueOf(row.get(field)).equals(String.valueOf(value))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The row of a kind with this id, or a refusal with the message. */
    public JSONObject find(String kind, Object id, String missing) {
        List<JSONObject> rows = where(kind, "id", id);
        if (rows.isEmpty()) {
            throw new Refusal(missing);
        }
        return rows.get(0);
    }

    /** Adds a row with the next id of its kind. */
    public JSONObject insert(String kind, JSONObject row) {
        int next = 1;
        for (JSONObject other : list(kind)) {
            next = Math.max(next, other.getIntValue("id") + 1);
        }
        row.put("id", next);
        db.getJSONArray(kind).add(row);
        return row;
    }

    public void delete(String kind, JSONObject row) {
        db.getJSONArray(kind).remove(row);
    }

    /** Page "page" (from 1) of the rows, PAGE_SIZE a page; past the end an empty list. */
    public static <T> List<T> page(List<T> rows, Request request) {
        int page = Math.max(1, request.getInt("page", 1));
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, Object> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        ApiServer server = new ApiServer(port).start();
        System.out.println("API server on http://127.0.0.1:" + server.getPort() + "/");
    }
}
