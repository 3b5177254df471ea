// Stand-in for the app's servers: whether an actor may go live (the preview's check). (The weekly star rank the
// host's runway reads, 10002004, is RoomSocketRoutes'; the app's settings by key, 50001101, are ScreenRoutes'.)
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PushHostRoutes {

    private PushHostRoutes() {
    }

    static void register(StubServer s) {
        // ApiUrls.enterRoomUrl (ActorAuthTask), MeshowPreviewManager.requestGoLive
        s.func(51020305, PushHostRoutes::actorAuth);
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
