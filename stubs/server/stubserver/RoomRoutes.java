// Stand-in for the app's servers: the stream address of a room the viewer enters.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class RoomRoutes {

    private RoomRoutes() {
    }

    static void register(StubServer s) {
        // RtRequestBuilder.buildSignedRoomRequest (ApiRequests.requestRoomStream, GrabRoomUrlManager)
        s.func(60001002, RoomRoutes::stream);
    }

    /**
     * The pull address of a room that is on air (liveType > 0): an flv stream named after the
     * room on the pull host; the same address for every definition. A room with its seats on
     * (micMode 2) also gives its mic channel, the one its seated users join (PkMicSocket).
     */
    static JsonElement stream(StubServer.Req r) {
        long roomId = r.lng("roomId", 0);
        JsonObject room = null;
        for (JsonObject o : r.store.table("rooms")) {
            if (o.get("roomId").getAsLong() == roomId) {
                room = o;
            }
        }
        if (room == null) {
            throw new ApiError(Store.PARAM_ERROR, "no such room");
        }
        if (room.get("liveType").getAsInt() <= 0) {
            throw new ApiError(Store.PARAM_ERROR, "room is off air");
        }
        String url = "http://pull.stub.local/live/" + roomId + ".flv";
        JsonObject out = new JsonObject();
        out.addProperty("liveStream", url);
        out.addProperty("liveStream_5", url);
        out.addProperty("liveStream_7", url);
        out.addProperty("liveStream_10", url);
        out.addProperty("streamType", 1);
        out.addProperty("cdnType", 1);
        out.addProperty("redirect", 0);
        if (PkMicSocket.micMode(room) == 2) {
            out.addProperty("channelId", "mic-" + roomId);
        }
        return out;
    }
}
