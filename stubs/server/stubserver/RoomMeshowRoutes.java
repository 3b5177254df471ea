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
        // the room's red packet limits (RedPacketActivity, DetailTask FuncTag 20031005)
        s.func(20031005, RoomMeshowRoutes::redPacketConfig);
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
            throw new ApiError(NO_IMPERIAL_EDICT, "没有尚方宝剑了");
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
        if (r.server.socket() != null) GiftSocket.edict(r.server.socket(), r.store, r.imgPrefix(), user, roomId, msg, bag.get("count").getAsInt());
        return null;
    }

    /** Gives the gift-guidance reward once per user. */
    static JsonElement guidanceReward(StubServer.Req r) {
        long user = r.user();
        if (r.store.find("guidanceRewards", "userId", user) != null) {
            throw new ApiError(REWARD_ALREADY_SENT, "奖励已领取");
        }
        JsonObject reward = new JsonObject();
        reward.addProperty("userId", user);
        reward.addProperty("time", r.now);
        r.store.table("guidanceRewards").add(reward);
        return null;
    }

    /**
     * The red packet limits of roomId: at most one packet per viewer online (1..100), the amount
     * choices, and the room's treasury (amount: the room record's coffers, 0 when it holds none).
     */
    static JsonElement redPacketConfig(StubServer.Req r) {
        JsonObject room = r.store.find("rooms", "roomId", r.lng("roomId", 0));
        if (room == null) {
            throw new ApiError(Store.PARAM_ERROR, "no room");
        }
        int online = room.has("onlineCount") ? room.get("onlineCount").getAsInt() : 0;
        JsonObject data = new JsonObject();
        data.addProperty("amount", room.has("coffers") ? room.get("coffers").getAsLong() : 0L);
        data.addProperty("minCount", 1);
        data.addProperty("maxCount", Math.max(1, Math.min(100, online)));
        data.addProperty("maxMoney", 1000000);
        data.addProperty("validTime", 300);
        data.addProperty("timelag", 60);
        data.addProperty("minRichLevel", 1);
        data.addProperty("maxCoffers", 100000);
        com.google.gson.JsonArray amounts = new com.google.gson.JsonArray();
        amounts.add("1000");
        amounts.add("5000");
        amounts.add("10000");
        data.add("amountList", amounts);
        data.addProperty("speaklouderAmount", 5000);
        return data;
    }
}
