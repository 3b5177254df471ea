// Stand-in for the app's servers: the live hall (room lists) and the hall banners.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HallRoutes {

    private HallRoutes() {
    }

    static void register(StubServer s) {
        // ApiUrls.areaListUrl / columnListUrl (RoomQuadTask and the other 20010302 tasks), ApiUrls.roomListUrl
        s.func(20010302, HallRoutes::roomList);
        s.func(55000002, HallRoutes::roomList);
        // LiveApi, ProductListApi, SectApi
        s.rest("GET", "/api/hall/banner/list", HallRoutes::banners);
    }

    /**
     * Rooms of an area (area, or cataId for a column; 0 or none means all), live rooms first, then by
     * online count; start/offset page the result, roomTotal counts them all.
     */
    static JsonElement roomList(StubServer.Req r) {
        long area = r.lng("area", 0);
        long cataId = r.lng("cataId", 0);
        int start = (int) Math.max(0, r.lng("start", 0));
        int offset = (int) Math.max(0, r.lng("offset", 20));
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject room : r.store.table("rooms")) {
            if (area != 0 && room.get("area").getAsLong() != area) continue;
            if (cataId != 0 && room.get("cataId").getAsLong() != cataId) continue;
            rooms.add(room);
        }
        rooms.sort(Comparator.comparingInt((JsonObject o) -> o.get("liveType").getAsInt() > 0 ? 0 : 1)
                .thenComparing(o -> -o.get("onlineCount").getAsLong()));
        JsonArray page = new JsonArray();
        for (int i = start; i < rooms.size() && i < start + offset; i++) page.add(rooms.get(i).deepCopy());
        JsonObject out = new JsonObject();
        out.add("roomList", page);
        out.addProperty("roomTotal", rooms.size());
        out.addProperty("pathPrefix", r.imgPrefix());
        return out;
    }

    /** Banners of a type (type -1 or none: all). */
    static JsonElement banners(StubServer.Req r) {
        long type = r.lng("type", -1);
        JsonArray list = new JsonArray();
        for (JsonObject b : r.store.table("banners")) {
            if (type == -1 || b.get("type").getAsLong() == type) list.add(b.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("bannerList", list);
        data.addProperty("imgPrefix", r.imgPrefix());
        data.addProperty("recommendInfoId", 0);
        return data;
    }
}
