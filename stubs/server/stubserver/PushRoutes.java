// Stand-in for the app's servers: the host's push address and the URTC channel of a room.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PushRoutes {

    private PushRoutes() {
    }

    static void register(StubServer s) {
        // ApiUrls.buildCdnUrl (RankTask, PushUrlManager.fetchPushUrl)
        s.func(60001004, PushRoutes::pushUrl);
        // ApiUrls.buildRoomSourceUrl (StatusTask, PushUrlManager.requestAppIdAndChannelId)
        s.func(50001110, PushRoutes::channel);
    }

    /**
     * Only the signed-in actor gets the push address of their own room; the stream key is
     * the room id and a per-session code, on the cdn asked for (1 when none).
     */
    static JsonElement pushUrl(StubServer.Req r) {
        long user = r.user();
        long roomId = r.lng("userId", 0);
        if (roomId != user) {
            throw new ApiError(Store.PARAM_ERROR, "not your room");
        }
        long cdnType = r.lng("cdnType", 1);
        JsonObject out = new JsonObject();
        out.addProperty("pushStream", "rtmp://push" + cdnType + ".stub.local/live");
        out.addProperty("pushCode", roomId + "_" + Long.toHexString((roomId * 31 + cdnType) & 0xffffff));
        out.addProperty("cdnType", cdnType);
        out.addProperty("streamType", 1);
        out.addProperty("redirect", 0);
        return out;
    }

    /**
     * The channel of a room and source; ids go out with the positions the client swaps back
     * (3 with 9, 4 with 7).
     */
    static JsonElement channel(StubServer.Req r) {
        long user = r.user();
        long roomId = r.lng("roomId", 0);
        long source = r.lng("roomSource", 0);
        if (roomId <= 0 || source <= 0) {
            throw new ApiError(Store.PARAM_ERROR, "roomId and roomSource are needed");
        }
        JsonObject out = new JsonObject();
        out.addProperty("appId", swap(String.format("urtc%08d", source)));
        out.addProperty("channelId", swap(String.format("ch%010d", roomId)));
        out.addProperty("token", Long.toHexString(roomId * 131 + source * 17 + user));
        return out;
    }

    private static String swap(String s) {
        char[] c = s.toCharArray();
        char t = c[3]; c[3] = c[9]; c[9] = t;
        t = c[4]; c[4] = c[7]; c[7] = t;
        return new String(c);
    }
}
