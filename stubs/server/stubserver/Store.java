// Stand-in for the app's servers: the in-memory data they keep, seeded from seed.json and changed by writes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One table per kind of record (users, rooms, goods, addresses, orders ...), each a list of JSON
 * objects in the shape the app's beans read, plus the sessions, sent SMS codes and uploaded files.
 * Callers synchronize on the store.
 */
public final class Store {

    /** Codes the app's error mappers know (CommonErrorMapper, LoginViewModel, OrderErrorMapper, ProductErrorMapper). */
    public static final long PARAM_ERROR = 10000001L;
    public static final long ILLEGAL_SMS_TYPE = 10001001L;
    public static final long ILLEGAL_MOBILE = 10001002L;
    public static final long TOO_FREQUENT = 10001003L;
    public static final long SMS_CODE_ERROR = 10100102L;
    public static final long TOKEN_INVALID = 30001005L;
    public static final long NOT_LOGGED_IN = 30001007L;
    public static final long ORDER_OTHER_USER = 10300001L;
    public static final long GOODS_NOT_EXIST = 10300002L;
    public static final long ADDRESS_NOT_EXIST = 10300003L;
    public static final long ORDER_CANCEL_ERROR = 10300004L;
    public static final long ORDER_NOT_EXIST = 10300005L;
    public static final long INSUFFICIENT_STOCK = 10300007L;
    public static final long EXCEED_LIMIT = 10300009L;
    public static final long BRAND_NOT_EXIST = 102002001L;

    static final long SMS_VALID_MS = 5 * 60 * 1000L;
    static final long SMS_RESEND_MS = 60 * 1000L;

    final JsonObject config;
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** token -> userId */
    final Map<String, Long> sessions = new HashMap<>();
    /** phone -> {code, sentAt} */
    final Map<String, long[]> smsCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final AtomicLong ids = new AtomicLong(100000);
    final SecureRandom random = new SecureRandom();

    Store(JsonObject seed) {
        config = seed.has("config") ? seed.getAsJsonObject("config") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().equals("config")) continue;
            if (e.getKey().equals("sessions")) {
                for (JsonElement s : e.getValue().getAsJsonArray()) {
                    JsonObject o = s.getAsJsonObject();
                    sessions.put(o.get("token").getAsString(), o.get("userId").getAsLong());
                }
                continue;
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(r.getAsJsonObject());
            tables.put(e.getKey(), rows);
        }
    }

    /** Reads the seed file; null path means stubs/server/stubserver/seed.json, else the copy on the class path. */
    public static Store load(Path seed) throws IOException {
        if (seed == null) {
            Path beside = Path.of("stubs", "server", "stubserver", "seed.json");
            if (Files.exists(beside)) {
                seed = beside;
            } else {
                try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
                    if (in == null) throw new IOException("seed.json not found");
                    return parse(new InputStreamReader(in, StandardCharsets.UTF_8));
                }
            }
        }
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            return parse(r);
        }
    }

    static Store parse(Reader r) {
        return new Store(JsonParser.parseReader(r).getAsJsonObject());
    }

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public JsonObject find(String table, String key, long id) {
        for (JsonObject o : table(table)) {
            if (o.has(key) && o.get(key).getAsLong() == id) return o;
        }
        return null;
    }

    JsonObject findStr(String table, String key, String value) {
        for (JsonObject o : table(table)) {
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    long nextId() {
        return ids.incrementAndGet();
    }

    // ---- sessions ----

    /** The user a token belongs to; 30001007 without a token, 30001005 for an unknown one or another user's. */
    long auth(String token, String userId) {
        if (token == null || token.isEmpty()) throw new ApiError(NOT_LOGGED_IN, "请先登录后再操作");
        Long uid = sessions.get(token);
        if (uid == null) throw new ApiError(TOKEN_INVALID, "登录信息已过期，请重新登录");
        if (userId != null && !userId.isEmpty() && !userId.equals("0") && !userId.equals(String.valueOf(uid))) {
            throw new ApiError(TOKEN_INVALID, "登录信息与用户不符 " + userId);
        }
        return uid;
    }

    String newSession(long userId) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        sessions.put(sb.toString(), userId);
        return sb.toString();
    }

    // ---- SMS ----

    /** Makes and keeps a 6-digit code for the phone; the server prints it, as a real one would text it. */
    String sendSms(String phone, long now) {
        long[] last = smsCodes.get(phone);
        if (last != null && now - last[1] < SMS_RESEND_MS) throw new ApiError(TOO_FREQUENT, "操作过于频繁，请稍后再试");
        long code = 100000 + random.nextInt(900000);
        smsCodes.put(phone, new long[]{code, now});
        return String.valueOf(code);
    }

    /** A code is good once, within its validity. */
    boolean useSms(String phone, String code, long now) {
        long[] sent = smsCodes.get(phone);
        if (sent == null || code == null || now - sent[1] > SMS_VALID_MS || !String.valueOf(sent[0]).equals(code.trim())) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    /** The last code sent to a phone and not used yet, or null (for tests: it is what the user would read off the SMS). */
    public synchronized String smsCode(String phone) {
        long[] sent = smsCodes.get(phone);
        return sent == null ? null : String.valueOf(sent[0]);
    }

    /** A copy of a record (for tests: what the server now holds), or null. */
    public synchronized JsonObject row(String table, String key, long id) {
        JsonObject o = find(table, key, id);
        return o == null ? null : o.deepCopy();
    }

    /** Sets a number of a record (for tests: a user's money before a job). */
    public synchronized void set(String table, String key, long id, String field, long value) {
        find(table, key, id).addProperty(field, value);
    }

    /** A signed-in session for a seeded user, for tests that start past the login screen. */
    public synchronized String login(long userId) {
        if (find("users", "userId", userId) == null) throw new IllegalArgumentException("no user " + userId);
        return newSession(userId);
    }

    static final java.util.regex.Pattern ART = java.util.regex.Pattern.compile("[\\w\\-./]+\\.(png|jpg|gif|svga|html|model|zip)");

    /**
     * A picture, effect or page the data names (a relative path): stored once as a plain placeholder of
     * its kind, so that /files/&lt;name&gt; serves it as it serves an upload. Other names are not found.
     */
    void art(String name) {
        if (ART.matcher(name).matches()) files.computeIfAbsent(name, Store::placeholder);
    }

    /** Every picture name the tables and settings hold (the seed's art) as {@link #art}. */
    void storeArt(JsonElement e) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> storeArt(x.getValue()));
        else if (e.isJsonArray()) e.getAsJsonArray().forEach(this::storeArt);
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) art(e.getAsString());
    }

    /**
     * A square in a colour of the name's own (.png, .jpg, .gif, and a beauty filter's .model), a movie of it (.svga),
     * a page naming it (.html), a package holding it (a face sticker's .zip).
     */
    static byte[] placeholder(String name) {
        try {
            if (name.endsWith(".svga")) return GiftRoutes.svga(name);
            if (name.endsWith(".html")) return ("<html><body><h3>" + name + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
            if (name.endsWith(".zip")) {
                java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
                try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
                    out.putNextEntry(new java.util.zip.ZipEntry("preview.png"));
                    out.write(placeholder(name.replace(".zip", ".png")));
                }
                return zip.toByteArray();
            }
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
            int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", png);
            return png.toByteArray();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o.deepCopy());
        return a;
    }
}
