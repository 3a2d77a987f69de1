// Stands in for the club's servers (members, booking, centers, workout, notifications, payments): one in-memory HTTP server on 127.0.0.1.
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The club's servers in one: handlers registered per method and path pattern ("/members/{memberId}/x")
 * read and change {@link #state}, which starts as a copy of seed.json. Calls are served one at a time.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 8089;
    public static final Gson GSON = new Gson();

    /** Answers one call: any object Gson writes (200), a {@link Bytes} file (200), a {@link Reply}, or null (204). */
    public interface Handler { Object handle(Call call) throws Exception; }

    /** An answer with its own status. */
    public record Reply(int status, Object body) {}

    /** A file's bytes and type (200). */
    public record Bytes(String type, byte[] bytes) {}

    /** One request: path parameters, query parameters, headers and body. */
    public static final class Call {
        public final String method, path, body;
        public final Headers headers;
        public final Map<String, String> params = new HashMap<>(), query = new HashMap<>();

        Call(HttpExchange ex, String path) throws IOException {
            method = ex.getRequestMethod();
            this.path = path;
            headers = ex.getRequestHeaders();
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }

        public String param(String name) { return params.get(name); }
        public int intParam(String name) { return Integer.parseInt(params.get(name)); }
        public JsonElement json() { return JsonParser.parseString(body); }
        public <T> T body(Class<T> type) { return GSON.fromJson(body, type); }
    }

    private record Route(String method, Pattern pattern, List<String> names, Handler handler) {}

    /** The server's data: one array per table ("members", "centers", ...). */
    public final JsonObject state;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    private StubServer() {
        state = JsonParser.parseReader(new InputStreamReader(
                StubServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Seeds, registers the endpoints and listens on 127.0.0.1:port (0 picks a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.routes();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    /** Each area of the app registers its endpoints here. */
    private void routes() {
        LoginRoutes.register(this);
        HomeRoutes.register(this);
        BookingRoutes.register(this);
        TrainingRoutes.register(this);
        HealthRoutes.register(this);
        ShopRoutes.register(this);
        ProfileRoutes.register(this);
        FileRoutes.register(this);
    }

    /**
     * Adds an area's data file (under stubs/data) to {@link #state}: each of its tables is appended,
     * and a row whose "id" is already in the table adds its fields to that row.
     */
    public void seed(String resource) {
        JsonObject more = JsonParser.parseReader(new InputStreamReader(
                StubServer.class.getResourceAsStream("/" + resource), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> t : more.entrySet()) {
            for (JsonElement row : t.getValue().getAsJsonArray()) {
                JsonObject r = row.getAsJsonObject();
                JsonObject same = r.has("id") ? find(t.getKey(), "id", r.get("id").getAsString()) : null;
                if (same == null) table(t.getKey()).add(r);
                else r.entrySet().forEach(f -> same.add(f.getKey(), f.getValue()));
            }
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** Registers a handler; {name} in the pattern matches one path segment. A handler of the same method and pattern is replaced. */
    public StubServer on(String method, String pattern, Handler handler) {
        List<String> names = new ArrayList<>();
        StringBuilder regex = new StringBuilder();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(pattern);
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(pattern.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(pattern.substring(last)));
        routes.removeIf(r -> r.method.equals(method) && r.pattern.pattern().equals(regex.toString()));
        routes.add(new Route(method, Pattern.compile(regex.toString()), names, handler));
        return this;
    }

    /** The table of that name, made empty if missing. */
    public JsonArray table(String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    /** The first row of the table whose field equals value (compared as text), or null. */
    public JsonObject find(String table, String field, Object value) {
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) return row.getAsJsonObject();
        }
        return null;
    }

    /** An error body the app's error parsers read: {"errors":[{"code":..,"message":..}]}. */
    public static Reply error(int status, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", status);
        e.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(e);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return new Reply(status, body);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        Object out;
        try {
            Call call = new Call(ex, path);
            out = error(404, "No endpoint " + call.method + " " + path);
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (!r.method.equals(call.method) || !m.matches()) continue;
                for (int i = 0; i < r.names.size(); i++) call.params.put(r.names.get(i), decode(m.group(i + 1)));
                out = r.handler.handle(call);
                break;
            }
        } catch (Exception e) {
            out = error(500, String.valueOf(e));
        }
        int status = out == null ? 204 : out instanceof Reply r ? r.status : 200;
        System.err.println("stub: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        Object body = out instanceof Reply r ? r.body : out;
        byte[] bytes = body instanceof Bytes f ? f.bytes() : body == null ? new byte[0] : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body instanceof Bytes f ? f.type() : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stub server on http://127.0.0.1:" + s.port() + "/ (seeded member member@club.test / Club1234)");
    }
}
