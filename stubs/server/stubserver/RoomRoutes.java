// Stand-in for the app's servers: the stream address of a room the viewer enters, and its host's fans ranking.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class RoomRoutes {

    private RoomRoutes() {
    }

    static void register(StubServer s) {
        // RtRequestBuilder.buildSignedRoomRequest (ApiRequests.requestRoomStream, GrabRoomUrlManager)
        s.func(60001002, RoomRoutes::stream);
        // RtRequestBuilder.buildSlotRequest (ApiRequests.requestFansRanking, the room's fans ranking)
        s.func(51011008, RoomRoutes::fansRanking);
    }

    /**
     * The fans of a host (userId): each sender of the gifts the host received, with the sum of their totals,
     * the most first; totalCount sums them all. The gift records hold no period, so every slotType gets them.
     */
    static JsonElement fansRanking(StubServer.Req r) {
        long actor = r.lng("userId", 0);
        Map<Long, Long> sums = new TreeMap<>();
        for (JsonObject g : r.store.table("giftRecords")) {
            if (g.get("receiverId").getAsLong() == actor) {
                sums.merge(g.get("senderId").getAsLong(), g.get("total").getAsLong(), Long::sum);
            }
        }
        List<Map.Entry<Long, Long>> ranked = new ArrayList<>(sums.entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JsonArray fans = new JsonArray();
        long total = 0;
        for (Map.Entry<Long, Long> e : ranked) {
            JsonObject user = r.store.find("users", "userId", e.getKey());
            JsonObject fan = new JsonObject();
            fan.addProperty("userId", e.getKey());
            fan.add("nickname", user.get("nickname"));
            fan.add("gender", user.get("gender"));
            fan.addProperty("portrait_path_128", r.imgPrefix() + user.get("portrait").getAsString());
            fan.addProperty("contribution", e.getValue());
            fans.add(fan);
            total += e.getValue();
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalCount", total);
        out.add("fansList", fans);
        return out;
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
