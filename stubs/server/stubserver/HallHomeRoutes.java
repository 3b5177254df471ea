// Stand-in for the app's servers: the live hall's search (anchors and rooms by keyword).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class HallHomeRoutes {

    private HallHomeRoutes() {
    }

    static void register(StubServer s) {
        // ApiUrls.searchUserUrl (KeywordPageTask)
        s.func(10002008, HallHomeRoutes::search);
    }

    /**
     * Rooms whose nickname holds the keyword (any case) or whose room / user id is the keyword; pageNum
     * (from 1) and pageCount page them, recordCount counts them all.
     */
    static JsonElement search(StubServer.Req r) {
        String key = r.need("fuzzyString").toLowerCase(Locale.ROOT);
        int pageNum = (int) Math.max(1, r.lng("pageNum", 1));
        int count = (int) Math.max(1, r.lng("pageCount", 20));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject room : r.store.table("rooms")) {
            String name = room.has("nickname") ? room.get("nickname").getAsString().toLowerCase(Locale.ROOT) : "";
            if (name.contains(key) || room.get("roomId").getAsString().equals(key)
                    || room.get("userId").getAsString().equals(key)) {
                hits.add(room);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * count; i < hits.size() && i < pageNum * count; i++) {
            JsonObject node = hits.get(i).deepCopy();
            // every room belongs to an actor
            node.addProperty("actorTag", 1);
            page.add(node);
        }
        JsonObject out = new JsonObject();
        out.add("roomList", page);
        out.addProperty("recordCount", hits.size());
        out.addProperty("pathPrefix", r.imgPrefix());
        return out;
    }
}
