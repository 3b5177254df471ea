package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: another member of a room on the replacement room socket (a host in their own room,
 * or a second viewer), signed in as a seeded user. Keeps what it receives.
 */
public class RoomSocketClient implements WebSocket.Listener {

    public final List<JsonObject> received = new CopyOnWriteArrayList<>();
    private final StringBuilder partial = new StringBuilder();
    private final WebSocket ws;

    /** Connects and enters roomId as userId (0: a guest). */
    public RoomSocketClient(StubServer server, long roomId, long userId) throws Exception {
        ws = HttpClient.newHttpClient().newWebSocketBuilder()
                .buildAsync(URI.create(server.socket().url()), this).get(5, TimeUnit.SECONDS);
        JsonObject enter = new JsonObject();
        enter.addProperty("MsgTag", 10010201);
        enter.addProperty("roomId", roomId);
        if (userId > 0) {
            enter.addProperty("userId", userId);
            enter.addProperty("token", server.store().login(userId));
        }
        send(enter);
    }

    public void send(JsonObject msg) throws Exception {
        ws.sendText(msg.toString(), true).get(5, TimeUnit.SECONDS);
    }

    public void send(int msgTag, String key, long value) throws Exception {
        JsonObject msg = new JsonObject();
        msg.addProperty("MsgTag", msgTag);
        if (key != null) msg.addProperty(key, value);
        send(msg);
    }

    /** The last message of that tag received so far, or null. */
    public JsonObject last(int msgTag) {
        JsonObject found = null;
        for (JsonObject m : received) {
            if (m.has("MsgTag") && m.get("MsgTag").getAsInt() == msgTag) found = m;
        }
        return found;
    }

    /** How many connections are in the room. */
    public static int members(StubServer server, long roomId) {
        return server.socket().clients(roomId).size();
    }

    public void close() {
        ws.sendClose(WebSocket.NORMAL_CLOSURE, "");
    }

    @Override
    public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
        partial.append(data);
        if (last) {
            received.add(JsonParser.parseString(partial.toString()).getAsJsonObject());
            partial.setLength(0);
        }
        webSocket.request(1);
        return null;
    }
}
