// Stand-in for the app's servers: the live side's room managers and blacklist of the signed-in actor's room.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class LiveRoutes {

    private LiveRoutes() {
    }

    static void register(StubServer s) {
        // ApiUrls.buildPageUrl (ParamTask), buildRevokeUrl (TwoIdTask): my room's managers
        s.func(10003011, r -> page(r, "roomManagers", "managerId"));
        s.func(10003010, r -> remove(r, "roomManagers", "managerId", "revokedId"));
        // ApiUrls.buildPagedUrl (TripleIdTask), buildBlackUrl (PairTask): my room's blacklist
        s.func(51011002, r -> page(r, "blacklist", "blackUserId"));
        s.func(51011001, r -> remove(r, "blacklist", "blackUserId", "blackUserId"));
        // ApiUrls.pagedUserListUrl: whom a user follows (10003003, UserRoomTask) and who follows them (10003004, RoomPageTask)
        s.func(10003003, r -> people(r, "userId", "followedId"));
        s.func(10003004, r -> people(r, "followedId", "userId"));
        // Lin's room: two managers, one blacklisted user
        entry(s.store(), "roomManagers", 10001, "managerId", 10002);
        entry(s.store(), "roomManagers", 10001, "managerId", 20002);
        entry(s.store(), "blacklist", 10001, "blackUserId", 20003);
    }

    private static void entry(Store store, String table, long userId, String key, long id) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty(key, id);
        store.table(table).add(row);
    }

    /** One page (pageIndex from 1, countPerPage) of the users the signed-in user has in the table. */
    static JsonElement page(StubServer.Req r, String table, String key) {
        long uid = r.user();
        List<Long> ids = new ArrayList<>();
        for (JsonObject row : r.store.table(table)) {
            if (row.get("userId").getAsLong() == uid) ids.add(row.get(key).getAsLong());
        }
        return users(r, ids);
    }

    /** One page of the users on the other side of userId's follows (any user's list, as the app shows others' too). */
    static JsonElement people(StubServer.Req r, String mine, String other) {
        long uid = r.needLong("userId");
        List<Long> ids = new ArrayList<>();
        for (JsonObject f : r.store.table("follows")) {
            if (f.get(mine).getAsLong() == uid) ids.add(f.get(other).getAsLong());
        }
        return users(r, ids);
    }

    /** The page of these users as room-list nodes. */
    static JsonElement users(StubServer.Req r, List<Long> ids) {
        int pageIndex = (int) Math.max(1, r.lng("pageIndex", 1));
        int count = (int) Math.max(1, r.lng("countPerPage", 10));
        List<JsonObject> users = new ArrayList<>();
        for (long id : ids) {
            JsonObject user = r.store.find("users", "userId", id);
            if (user != null) users.add(user);
        }
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * count; i < users.size() && i < pageIndex * count; i++) {
            JsonObject u = users.get(i);
            JsonObject node = new JsonObject();
            node.add("userId", u.get("userId"));
            node.add("nickname", u.get("nickname"));
            node.add("gender", u.get("gender"));
            node.add("portrait_path_128", u.get("portrait"));
            node.addProperty("richLevel", u.has("richLevel") ? u.get("richLevel").getAsInt() : 0);
            list.add(node);
        }
        JsonObject out = new JsonObject();
        out.add("roomList", list);
        out.addProperty("pageTotal", (users.size() + count - 1) / count);
        out.addProperty("pathPrefix", r.imgPrefix());
        return out;
    }

    /** Takes the user named by param off the signed-in user's table. */
    static JsonElement remove(StubServer.Req r, String table, String key, String param) {
        long uid = r.user();
        long id = r.needLong(param);
        if (!r.store.table(table).removeIf(row -> row.get("userId").getAsLong() == uid && row.get(key).getAsLong() == id)) {
            throw new ApiError(Store.PARAM_ERROR, "not in " + table + ": " + id);
        }
        return null;
    }
}
