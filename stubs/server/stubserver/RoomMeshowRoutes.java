// Stand-in for the app's servers: the room's paid danmaku (imperial edict) stock and barrage, and the gift-guidance reward.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class RoomMeshowRoutes {

    /** No imperial edict left to send a barrage with. */
    static final long NO_IMPERIAL_EDICT = 10200001L;
    /** The gift-guidance reward was already given to this user. */
    static final long REWARD_ALREADY_SENT = 10200002L;

    private RoomMeshowRoutes() {
    }

    static void register(StubServer s) {
        // RoomService (app.network.api.ApiService)
        s.rest("GET", "/api/store/bag/getUserImperialEdictCount", RoomMeshowRoutes::imperialEdictCount);
        s.rest("POST", "/api/store/bag/imperialEdictBarrage", RoomMeshowRoutes::imperialEdictBarrage);
        s.rest("POST", "/api/activity/guidance/gift/sendReward", RoomMeshowRoutes::guidanceReward);
        // the signed-in test user's bag holds three imperial edicts
        if (s.store().table("imperialEdicts").isEmpty()) {
            JsonObject bag = new JsonObject();
            bag.addProperty("userId", 10001L);
            bag.addProperty("count", 3);
            s.store().table("imperialEdicts").add(bag);
        }
    }

    /** The user's imperial edicts in the bag (0 when the bag holds none). */
    static JsonElement imperialEdictCount(StubServer.Req r) {
        JsonObject bag = r.store.find("imperialEdicts", "userId", r.user());
        JsonObject data = new JsonObject();
        data.addProperty("count", bag == null ? 0 : bag.get("count").getAsInt());
        return data;
    }

    /** Sends msg as a barrage to roomId, using up one of the user's imperial edicts. */
    static JsonElement imperialEdictBarrage(StubServer.Req r) {
        long user = r.user();
        String msg = r.need("msg");
        long roomId = r.needLong("roomId");
        JsonObject bag = r.store.find("imperialEdicts", "userId", user);
        if (bag == null || bag.get("count").getAsInt() <= 0) {
            throw new ApiError(NO_IMPERIAL_EDICT, "no imperial edict");
        }
        bag.addProperty("count", bag.get("count").getAsInt() - 1);
        JsonObject barrage = new JsonObject();
        barrage.addProperty("id", r.store.nextId());
        barrage.addProperty("userId", user);
        barrage.addProperty("roomId", roomId);
        barrage.addProperty("msg", msg);
        barrage.addProperty("time", r.now);
        r.store.table("edictBarrages").add(barrage);
        r.log("imperial edict barrage in room " + roomId + ": " + msg);
        return null;
    }

    /** Gives the gift-guidance reward once per user. */
    static JsonElement guidanceReward(StubServer.Req r) {
        long user = r.user();
        if (r.store.find("guidanceRewards", "userId", user) != null) {
            throw new ApiError(REWARD_ALREADY_SENT, "reward already sent");
        }
        JsonObject reward = new JsonObject();
        reward.addProperty("userId", user);
        reward.addProperty("time", r.now);
        r.store.table("guidanceRewards").add(reward);
        return null;
    }
}
