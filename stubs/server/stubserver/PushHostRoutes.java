// Stand-in for the app's servers: whether an actor may go live (the preview's check) and the weekly star rank the
// host's runway reads when the room goes live. (The app's settings by key, 50001101, are ScreenRoutes'.)
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class PushHostRoutes {

    private PushHostRoutes() {
    }

    static void register(StubServer s) {
        // ApiUrls.enterRoomUrl (ActorAuthTask), MeshowPreviewManager.requestGoLive
        s.func(51020305, PushHostRoutes::actorAuth);
        // ApiUrls.rankListUrl (TypedPageTask: RunwayManager.requestStartRank, StarRankPopup)
        s.func(10002004, PushHostRoutes::rankList);
    }

    /**
     * A rank of rooms (rankType, slotType, count): the live rooms first, then by online count, the
     * first count of them (10 when none is asked).
     */
    static JsonElement rankList(StubServer.Req r) {
        int count = (int) Math.max(1, r.lng("count", 10));
        List<JsonObject> rooms = new ArrayList<>();
        r.store.table("rooms").forEach(rooms::add);
        rooms.sort(Comparator.comparingInt((JsonObject o) -> o.get("liveType").getAsInt() > 0 ? 0 : 1)
                .thenComparing(o -> -o.get("onlineCount").getAsLong()));
        JsonArray list = new JsonArray();
        for (int i = 0; i < rooms.size() && i < count; i++) list.add(rooms.get(i).deepCopy());
        JsonObject out = new JsonObject();
        out.add("roomList", list);
        out.addProperty("roomTotal", list.size());
        out.addProperty("pathPrefix", r.imgPrefix());
        return out;
    }

    /**
     * The user asked about may go live when they have a room of their own (an actor); anyone else
     * is told the level a live needs.
     */
    static JsonElement actorAuth(StubServer.Req r) {
        long user = r.needLong("userId");
        boolean actor = r.store.find("rooms", "userId", user) != null;
        JsonObject out = new JsonObject();
        out.addProperty("hasAuth", actor ? 1 : 0);
        out.addProperty("limitLevel", actor ? "" : "1");
        return out;
    }
}
