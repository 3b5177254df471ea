// Stand-in for the app's servers: REST api, "entrance?parameter=" FuncTag calls and file upload on 127.0.0.1.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Serves the three call styles of the app:
 * <ul>
 * <li>REST: "/api/..." with query parameters (GET) or a JSON body (POST/PUT), token and userId in
 * the headers SignInterceptor adds; answered as {"errorCode":0,"msg":..,"data":{..}}.</li>
 * <li>Entrance: any path ending in "/entrance" with ?parameter=&lt;url-encoded JSON&gt; holding a
 * FuncTag (ApiUrls, RtRequestBuilder); answered as {"TagCode":"00000000", ..fields}.</li>
 * <li>Upload: POST/PUT to /upload (multipart field inputFile, or the raw body) stores the bytes,
 * GET /files/&lt;name&gt; gives them back.</li>
 * </ul>
 * Start it with {@code new StubServer().start(0)}, point the app at {@link #baseUrl()}, stop it with
 * {@link #stop()}.
 */
public final class StubServer {

    interface Route {
        JsonElement handle(Req r);
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Store store;
    private final Map<String, Route> rest = new HashMap<>();
    private final Map<Integer, Route> funcs = new HashMap<>();
    private final Map<String, Route> bare = new HashMap<>();
    private HttpServer http;
    private RoomSocketServer socket;
    private int port;
    boolean verbose;

    /** A server over the seed file beside this class (stubs/server/stubserver/seed.json). */
    public StubServer() throws IOException {
        this(Store.load(null));
    }

    public StubServer(Path seed) throws IOException {
        this(Store.load(seed));
    }

    StubServer(Store store) {
        this.store = store;
        UserRoutes.register(this);
        HallRoutes.register(this);
        ShopRoutes.register(this);
        PushRoutes.register(this);
        RoomRoutes.register(this);
        RoomMeshowRoutes.register(this);
        LiveRoutes.register(this);
        HallHomeRoutes.register(this);
        ProductRoutes.register(this);
        UserPageRoutes.register(this);
        OrderPageRoutes.register(this);
        SectRoutes.register(this);
        LotteryRoutes.register(this);
        DynamicRoutes.register(this);
        FoundationRoutes.register(this);
        MeshowPushRoutes.register(this);
        PushHostRoutes.register(this);
        RoomSocketRoutes.register(this);
        GiftRoutes.register(this);
        ProgGuestRoutes.register(this);
        ScreenRoutes.register(this);
        PkMicRoutes.register(this);
        store.tables.values().forEach(rows -> rows.forEach(store::storeArt));
        store.storeArt(store.config);
    }

    void rest(String method, String path, Route route) {
        rest.put(method + " " + path, route);
    }

    /** A REST route whose JSON answer is the whole body, not wrapped in errorCode/data. */
    void bare(String method, String path, Route route) {
        bare.put(method + " " + path, route);
    }

    void func(int funcTag, Route route) {
        funcs.put(funcTag, route);
    }

    /** Listens on 127.0.0.1:port; 0 picks a free port. */
    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        this.port = http.getAddress().getPort();
        socket = new RoomSocketServer(store).start();
        return this;
    }

    /** The room websocket beside this server, over the same data. */
    public RoomSocketServer socket() {
        return socket;
    }

    public int port() {
        return port;
    }

    /** "http://127.0.0.1:port", no trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The form of MeshowServerConfig.HTTP_SERVER: FuncTag calls append the encoded JSON to it. */
    public String entranceUrl() {
        return baseUrl() + "/service/entrance?parameter=";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
            http = null;
        }
        if (socket != null) {
            try {
                socket.stop();
            } catch (IOException ignored) {
                // already closed
            }
            socket = null;
        }
    }

    /** args: [port] [seed file]; or -Dstubserver.port / -Dstubserver.seed. Runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubserver.port", "8080"));
        String seed = args.length > 1 ? args[1] : System.getProperty("stubserver.seed");
        StubServer server = new StubServer(seed == null ? null : Path.of(seed));
        server.verbose = true;
        server.start(port);
        System.out.println("stubserver listening on " + server.baseUrl());
        System.out.println("  REST base url     " + server.baseUrl() + "/");
        System.out.println("  entrance url      " + server.entranceUrl());
        Thread.currentThread().join();
    }

    // ---- dispatch ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod().toUpperCase();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (verbose) System.out.println("[stubserver] " + method + " " + ex.getRequestURI());
            if (path.endsWith("/entrance")) {
                entrance(ex, query);
            } else if (path.equals("/upload") || path.startsWith("/upload/")) {
                upload(ex, path, query, body);
            } else if (path.startsWith("/files/") && method.equals("GET")) {
                file(ex, path.substring("/files/".length()));
            } else {
                restCall(ex, method, path, query, body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void restCall(HttpExchange ex, String method, String path, Map<String, String> query, byte[] body) throws IOException {
        Route route = rest.get(method + " " + path);
        boolean unwrapped = route == null && (route = bare.get(method + " " + path)) != null;
        if (route == null) {
            System.out.println("[stubserver] no answer for " + method + " " + path);
            send(ex, 404, "text/plain", ("no route " + method + " " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject p = new JsonObject();
        query.forEach((k, v) -> p.addProperty(k, v));
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8)).forEach(p::addProperty);
        } else if (body.length > 0) {
            JsonElement b = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (b.isJsonObject()) b.getAsJsonObject().entrySet().forEach(e -> p.add(e.getKey(), e.getValue()));
        }
        Headers h = ex.getRequestHeaders();
        Req req = new Req(this, p, h.getFirst("token"), h.getFirst("userId"), h);
        JsonObject out = new JsonObject();
        try {
            JsonElement data;
            synchronized (store) {
                data = route.handle(req);
            }
            if (unwrapped && data.isJsonPrimitive()) {
                send(ex, 200, "text/plain;charset=utf-8", data.getAsString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (unwrapped) {
                sendJson(ex, data.getAsJsonObject());
                return;
            }
            out.addProperty("errorCode", 0);
            out.addProperty("msg", "success");
            if (data != null) out.add("data", data);
        } catch (ApiError e) {
            out.addProperty("errorCode", e.code);
            out.addProperty("msg", e.getMessage());
        }
        sendJson(ex, out);
    }

    private void entrance(HttpExchange ex, Map<String, String> query) throws IOException {
        String param = query.containsKey("parameter") ? query.get("parameter") : query.get("params");
        JsonObject out = new JsonObject();
        JsonObject p = null;
        try {
            p = JsonParser.parseString(param).getAsJsonObject();
        } catch (RuntimeException bad) {
            // no JSON: answered below as a parameter error
        }
        Route route = p == null || !p.has("FuncTag") ? null : funcs.get(p.get("FuncTag").getAsInt());
        if (p == null || route == null) {
            System.out.println("[stubserver] no answer for FuncTag " + (p == null ? param : p.get("FuncTag")));
            out.addProperty("TagCode", String.valueOf(p == null ? Store.PARAM_ERROR : 404));
            sendJson(ex, out);
            return;
        }
        Req req = new Req(this, p, p.has("token") ? p.get("token").getAsString() : null,
                p.has("userId") ? p.get("userId").getAsString() : null, ex.getRequestHeaders());
        try {
            JsonElement data;
            synchronized (store) {
                data = route.handle(req);
            }
            out.addProperty("TagCode", "00000000");
            if (data != null) data.getAsJsonObject().entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
        } catch (ApiError e) {
            out.addProperty("TagCode", String.valueOf(e.code));
        }
        sendJson(ex, out);
    }

    /**
     * Stores the uploaded bytes and answers the UploadPhotoParser form: {"rc":0,"body":"{fileId,
     * fileUrl, thumbUrl}"}. A multipart body gives its first file part, any other body is the file.
     */
    private void upload(HttpExchange ex, String path, Map<String, String> query, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] bytes = body;
        if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            bytes = multipartFile(body, type.substring(type.indexOf("boundary=") + 9).trim());
        }
        JsonObject out = new JsonObject();
        if (bytes == null || bytes.length == 0) {
            out.addProperty("rc", Store.PARAM_ERROR);
            sendJson(ex, out);
            return;
        }
        long fileId;
        String name;
        synchronized (store) {
            fileId = store.nextId();
            String given = path.startsWith("/upload/") ? path.substring("/upload/".length()) : "";
            name = given.isEmpty() ? "upload/" + fileId : given;
            store.files.put(name, bytes);
        }
        String url = baseUrl() + "/files/" + name;
        JsonObject thumb = new JsonObject();
        thumb.addProperty("kktvPortraitMobile", url);
        thumb.addProperty("kktvPhotoMobile", url);
        JsonObject result = new JsonObject();
        result.addProperty("fileId", fileId);
        result.addProperty("fileUrl", url);
        result.addProperty("thumbUrl", "[" + thumb + "]");
        out.addProperty("rc", 0);
        out.addProperty("body", result.toString());
        out.addProperty("url", url);
        sendJson(ex, out);
    }

    static byte[] multipartFile(byte[] body, String boundary) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int part = s.indexOf("--" + boundary);
        while (part >= 0) {
            int headEnd = s.indexOf("\r\n\r\n", part);
            if (headEnd < 0) return null;
            int end = s.indexOf("\r\n--" + boundary, headEnd);
            if (end < 0) return null;
            if (s.substring(part, headEnd).contains("filename=")) {
                return s.substring(headEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            }
            part = s.indexOf("--" + boundary, end);
        }
        return null;
    }

    /** Uploaded bytes, or the art the data names (Store.art); any other name is not found. */
    private void file(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (store) {
            bytes = store.files.get(name);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html" : "application/octet-stream", bytes);
    }

    private void sendJson(HttpExchange ex, JsonObject out) throws IOException {
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---- one request ----

    static final class Req {
        final StubServer server;
        final Store store;
        final JsonObject p;
        final String token;
        final String userIdText;
        final Headers headers;
        final long now = System.currentTimeMillis();

        Req(StubServer server, JsonObject p, String token, String userIdText, Headers headers) {
            this.server = server;
            this.store = server.store;
            this.p = p;
            this.token = token;
            this.userIdText = userIdText;
            this.headers = headers;
        }

        /** The signed-in user, or an ApiError with 30001007 / 30001005. */
        long user() {
            return store.auth(token, userIdText);
        }

        boolean has(String k) {
            JsonElement e = p.get(k);
            return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
        }

        String str(String k) {
            return has(k) ? p.get(k).getAsString().trim() : null;
        }

        String need(String k) {
            if (!has(k)) throw new ApiError(Store.PARAM_ERROR, "缺少参数 " + k);
            return str(k);
        }

        long lng(String k, long def) {
            if (!has(k)) return def;
            try {
                return new java.math.BigDecimal(p.get(k).getAsString().trim()).longValue();
            } catch (NumberFormatException e) {
                throw new ApiError(Store.PARAM_ERROR, "参数不正确 " + k);
            }
        }

        long needLong(String k) {
            need(k);
            return lng(k, 0);
        }

        String imgPrefix() {
            return server.baseUrl() + "/files/";
        }

        /** The address of a picture or page the answer names, stored as the data's art (Store.art). */
        String art(String name) {
            store.art(name);
            return imgPrefix() + name;
        }

        void log(String line) {
            System.out.println("[stubserver] " + line);
        }
    }

    static JsonPrimitive num(Number n) {
        return new JsonPrimitive(n);
    }
}
