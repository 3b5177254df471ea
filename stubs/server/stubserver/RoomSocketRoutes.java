// Stand-in for the app's servers: where a room's websocket is (the DOMAIN_SOCKET host's "/"), and the week's star ranking of rooms.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RoomSocketRoutes {

    private RoomSocketRoutes() {
    }

    static void register(StubServer s) {
        // ApiRequests.requestRoomSocket (GrabRoomUrlManager): answered bare, as RoomSocketRes reads it
        s.bare("GET", "/", RoomSocketRoutes::socket);
        // ApiUrls.rankListUrl (TypedPageTask: RunwayManager's week-star label)
        s.func(10002004, RoomSocketRoutes::weekStars);
    }

    /** The first count rooms by what their actor received in gifts over the last 7 days (none: not ranked). */
    static JsonElement weekStars(StubServer.Req r) {
        int count = (int) Math.max(1, r.lng("count", 20));
        long since = r.now - 7L * 24 * 3600 * 1000;
        Map<Long, Long> received = new HashMap<>();
        for (JsonObject g : r.store.table("giftRecords")) {
            if (g.get("time").getAsLong() >= since) {
                received.merge(g.get("receiverId").getAsLong(), g.get("total").getAsLong(), Long::sum);
            }
        }
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject room : r.store.table("rooms")) {
            if (received.getOrDefault(room.get("userId").getAsLong(), 0L) > 0) rooms.add(room);
        }
        rooms.sort((a, b) -> Long.compare(received.get(b.get("userId").getAsLong()), received.get(a.get("userId").getAsLong())));
        JsonArray list = new JsonArray();
        for (int i = 0; i < rooms.size() && i < count; i++) list.add(rooms.get(i).deepCopy());
        JsonObject out = new JsonObject();
        out.add("roomList", list);
        out.addProperty("roomTotal", rooms.size());
        out.addProperty("pathPrefix", r.imgPrefix());
        return out;
    }

    /**
     * The websocket (the one beside this server) with the room's source; a room not in the data gets the
     * websocket too, source -1 (not known): entering there is what tells the app the room does not exist (20020104).
     */
    static JsonElement socket(StubServer.Req r) {
        long roomId = r.needLong("roomId");
        JsonObject room = r.store.find("rooms", "roomId", roomId);
        JsonObject out = new JsonObject();
        out.addProperty("ErrTag", 0);
        out.addProperty("roomId", roomId);
        out.addProperty("roomSource", room == null ? -1 : room.get("roomSource").getAsInt());
        out.addProperty("streamType", 1);
        out.addProperty("ws", r.server.socket().url());
        return out;
    }
}
