// Stand-in for the app's servers: whether an actor may go live (the preview's check) and the app's settings read by
// key (the push room asks its beauty model, PK and room-label settings when it opens).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PushHostRoutes {

    private PushHostRoutes() {
    }

    static void register(StubServer s) {
        // ApiUrls.enterRoomUrl (ActorAuthTask), MeshowPreviewManager.requestGoLive
        s.func(51020305, PushHostRoutes::actorAuth);
        // ApiUrls.buildKeyUrl (TextUrlTask, UrlTask, GetBreakRecordVideoReq, STModelDownloadManager)
        s.func(50001101, PushHostRoutes::setting);
    }

    /** A setting of the app by its key: its list of values; a key the server keeps nothing for has none. */
    static JsonElement setting(StubServer.Req r) {
        String key = r.p.has("key") ? r.p.get("key").getAsString() : "";
        JsonObject row = r.store.findStr("settings", "key", key);
        JsonObject out = new JsonObject();
        out.addProperty("key", key);
        out.add("value", row == null ? new JsonArray() : row.get("value"));
        out.addProperty("describe", "");
        out.addProperty("version", 0);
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
