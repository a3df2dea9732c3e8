// Stands in for the app's REST server: an in-memory backend on the JDK's HTTP server, content from /backend/content.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads content.json once, builds a Store, lets AccountApi and ExerciseApi fill the routes map,
 * and serves every path from a loopback HttpServer on daemon threads. Under the store lock, serve
 * builds a Req from query and form parameters and the jwt header's member. While unreachable is
 * set, it answers 503. Otherwise it uses the registered handler, then an upload or classpath media
 * file, and answers 404 JSON when none applies; a RuntimeException becomes 500 JSON. Routes that
 * need a member answer code -1003 when the jwt finds none. smsCode, state and setVersion take the
 * same lock.
 */
public class MockBackend {
    interface Handler {
        Reply handle(Req r) throws IOException;
    }

    /** One request: its parameters (query and form), body, the caller's member (by the jwt header) and base URL. */
    static final class Req {
        final MockBackend app;
        final String method, path, contentType, base;
        final Map<String, String> params = new HashMap<>();
        final byte[] body;
        final Store.Member member;

        Req(MockBackend app, HttpExchange ex, byte[] body) {
            this.app = app;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            this.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String host = ex.getRequestHeaders().getFirst("Host");
            this.base = host == null ? app.baseUrl() : "http://" + host + "/";
            this.body = body;
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            this.member = app.store.byJwt(ex.getRequestHeaders().getFirst("jwt"));
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** A content value for this caller: strings starting with media/ become URLs of this server. */
        JsonElement media(JsonElement e) {
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                String s = e.getAsString();
                return s.startsWith("media/") ? new JsonPrimitive(base + s) : e;
            }
            JsonElement copy = e.deepCopy();
            if (copy.isJsonObject()) {
                for (Map.Entry<String, JsonElement> en : copy.getAsJsonObject().entrySet()) {
                    en.setValue(media(en.getValue()));
                }
            } else if (copy.isJsonArray()) {
                for (int i = 0; i < copy.getAsJsonArray().size(); i++) {
                    copy.getAsJsonArray().set(i, media(copy.getAsJsonArray().get(i)));
                }
            }
            return copy;
        }

        /** A stored path (upload/3, media/x.png) or a full URL, as a URL. */
        String url(String pathOrUrl) {
            return pathOrUrl.isEmpty() || pathOrUrl.startsWith("http") ? pathOrUrl : base + pathOrUrl;
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Store store;
    final JsonObject content;
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService pool;
    private volatile boolean unreachable;

    private MockBackend(int port) throws IOException {
        try (InputStream in = MockBackend.class.getResourceAsStream("/backend/content.json")) {
            if (in == null) {
                throw new IOException("/backend/content.json is not on the class path (stubs/server/data)");
            }
            content = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        store = new Store(content);
        AccountApi.register(this);
        ExerciseApi.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "mock-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static MockBackend start(int port) {
        try {
            return new MockBackend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The version number api/other/getversion answers (the app updates when it is above its versionCode 1). */
    public void setVersion(int num) {
        synchronized (store) {
            content.getAsJsonObject("version").addProperty("num", num);
        }
    }

    /** While set, every request is answered HTTP 503, as a server out of reach through a gateway. */
    public void setUnreachable(boolean unreachable) {
        this.unreachable = unreachable;
    }

    /** The SMS code waiting for this mobile, or null (it is also printed on System.out). */
    public String smsCode(String mobile) {
        synchronized (store) {
            return store.codes.get(mobile);
        }
    }

    /** What the server holds for the member of this mobile (id, coin, coverPath, heard, results, dayResults, habits, orders), or null. */
    public JsonObject state(String mobile) {
        synchronized (store) {
            Store.Member m = store.byMobile.get(mobile);
            if (m == null) {
                return null;
            }
            List<Object> orders = new ArrayList<>();
            for (Map<String, Object> o : store.orders) {
                if (o.get("member").equals(m.id)) {
                    orders.add(o);
                }
            }
            return GSON.toJsonTree(map("id", m.id, "coin", m.coin, "coverPath", m.coverPath, "heard", m.heard,
                    "results", m.results, "dayResults", m.dayResults, "habits", m.habits, "orders", orders)).getAsJsonObject();
        }
    }

    public static void main(String[] args) {
        MockBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Mock backend running at " + b.baseUrl());
    }

    void route(String path, boolean needsMember, Handler h) {
        routes.put(path, !needsMember ? h : r -> r.member == null ? json(map("code", -1003, "msg", "请先登录")) : h.handle(r));
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(ex.getRequestBody());
            synchronized (store) {
                Req r = new Req(this, ex, body);
                Handler h = routes.get(r.path);
                if (unreachable) {
                    reply = json(503, map("code", 0, "msg", "服务暂不可用"));
                } else if (h != null) {
                    reply = h.handle(r);
                } else if (r.path.startsWith("media/") || r.path.startsWith("upload/")) {
                    reply = file(r.path);
                } else {
                    reply = json(404, map("code", 0, "msg", "没有这个接口: " + r.path));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(500, map("code", 0, "msg", "服务器错误: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private Reply file(String path) throws IOException {
        Store.Upload u = store.uploads.get(path.substring(path.indexOf('/') + 1));
        if (path.startsWith("upload/") && u != null) {
            return new Reply(200, u.type, u.bytes);
        } else if (path.startsWith("media/") && !path.contains("..")) {
            try (InputStream in = MockBackend.class.getResourceAsStream("/backend/" + path)) {
                if (in != null) {
                    String type = path.endsWith(".mp3") ? "audio/mpeg" : path.endsWith(".mp4") ? "video/mp4"
                            : path.endsWith(".png") ? "image/png" : "application/octet-stream";
                    return new Reply(200, type, readAll(in));
                }
            }
        }
        return json(404, map("code", 0, "msg", "文件不存在"));
    }

    static Reply json(Object body) {
        return json(200, body);
    }

    static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Reply ok(String msg, Object data) {
        return data == null ? json(map("code", 1, "msg", msg)) : json(map("code", 1, "msg", msg, "data", data));
    }

    static Reply fail(String msg) {
        return json(map("code", 0, "msg", msg));
    }

    /** An ordered map from key, value pairs. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        try {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
