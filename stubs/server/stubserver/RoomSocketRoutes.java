// Stand-in for the app's servers: where a room's websocket is (the DOMAIN_SOCKET host's "/").
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class RoomSocketRoutes {

    private RoomSocketRoutes() {
    }

    static void register(StubServer s) {
        // ApiRequests.requestRoomSocket (GrabRoomUrlManager): answered bare, as RoomSocketRes reads it
        s.bare("GET", "/", RoomSocketRoutes::socket);
    }

    /** The websocket of a seeded room (the one beside this server), with the room's source. */
    static JsonElement socket(StubServer.Req r) {
        long roomId = r.needLong("roomId");
        JsonObject room = r.store.find("rooms", "roomId", roomId);
        if (room == null) {
            throw new ApiError(Store.PARAM_ERROR, "no such room");
        }
        JsonObject out = new JsonObject();
        out.addProperty("ErrTag", 0);
        out.addProperty("roomId", roomId);
        out.add("roomSource", room.get("roomSource"));
        out.addProperty("streamType", 1);
        out.addProperty("ws", r.server.socket().url());
        return out;
    }
}
