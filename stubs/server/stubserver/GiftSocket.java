// Stand-in for the room websocket's gift answers: the catalog and the viewer's balance and backpack on entering
// (10010409, 10010208, 10010266), the catalog and the backpack on request (10010409, 10010266), and sending a gift (10010208): the sender pays
// (or spends backpack stock), the receiver earns, the send is recorded and every viewer of the room gets it (20020113).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class GiftSocket {

    /** Socket error tags the room knows (RoomErrorManager): not signed in to the room, no such gift, money short, gift to oneself. */
    static final int NOT_LOGIN_ROOM = 20020102;
    static final int GIFT_NOT_EXISTS = 20020115;
    static final int NOT_ENOUGH_MONEY = 20020111;
    static final int SEND_TO_SELF = 20020118;

    private GiftSocket() {
    }

    static void register(RoomSocketServer socket) {
        socket.on(10010201, (from, msg) -> entered(socket, from));
        socket.on(10010409, (from, msg) -> catalog(socket, from));
        socket.on(10010266, (from, msg) -> backpack(socket, from));
        socket.on(10010208, (from, msg) -> send(socket, from, msg));
    }

    static JsonObject tag(int msgTag) {
        JsonObject o = new JsonObject();
        o.addProperty("MsgTag", msgTag);
        return o;
    }

    /** The catalog's tabs for everyone; a signed-in viewer also gets their balance and backpack. */
    static void entered(RoomSocketServer socket, RoomSocketServer.Client from) {
        catalog(socket, from);
        if (from.user) {
            balance(socket, from);
            backpack(socket, from);
        }
    }

    /** The catalog's tabs, on entering and when the room asks again (it clears its tabs first). */
    static void catalog(RoomSocketServer socket, RoomSocketServer.Client from) {
        JsonArray catalogs = new JsonArray();
        for (JsonObject c : socket.store.table("giftCatalogs")) {
            JsonArray ids = new JsonArray();
            for (JsonObject g : socket.store.table("gifts")) {
                if (g.get("catalogId").getAsLong() == c.get("catalogId").getAsLong()) ids.add(g.get("giftId"));
            }
            JsonObject catalog = c.deepCopy();
            catalog.add("list", ids);
            catalogs.add(catalog);
        }
        JsonObject out = tag(10010409);
        out.addProperty("catalogList", catalogs.toString());
        socket.send(from, out);
    }

    static void balance(RoomSocketServer socket, RoomSocketServer.Client from) {
        JsonObject user = socket.store.find("users", "userId", from.userId);
        JsonObject out = tag(10010208);
        out.addProperty("leftMoney", user == null ? 0 : money(user));
        socket.send(from, out);
    }

    /** The signed-in viewer's backpack: each gift they hold and how many. */
    static void backpack(RoomSocketServer socket, RoomSocketServer.Client from) {
        if (!from.user) return;
        JsonArray list = new JsonArray();
        for (JsonObject s : socket.store.table("giftStocks")) {
            if (s.get("userId").getAsLong() != from.userId) continue;
            JsonObject item = new JsonObject();
            item.add("giftId", s.get("giftId"));
            item.add("quantity", s.get("quantity"));
            list.add(item);
        }
        JsonObject out = tag(10010266);
        out.addProperty("giftList", list.toString());
        socket.send(from, out);
    }

    /**
     * A paid danmaku: every viewer of the room sees it (50010103), the sender's own connections
     * get the edicts left (50010101).
     */
    static void edict(RoomSocketServer socket, Store store, String imgPrefix, long userId, long roomId, String text, int left) {
        JsonObject user = store.find("users", "userId", userId);
        JsonObject room = store.find("rooms", "roomId", roomId);
        JsonObject shown = tag(50010103);
        shown.addProperty("userId", userId);
        shown.add("nickname", user.get("nickname"));
        shown.add("gender", user.get("gender"));
        shown.addProperty("portrait", imgPrefix + user.get("portrait").getAsString());
        shown.addProperty("barrage", text);
        shown.addProperty("roomId", roomId);
        shown.addProperty("roomSource", room == null ? 0 : room.get("roomSource").getAsInt());
        socket.broadcast(roomId, shown);
        JsonObject count = tag(50010101);
        count.addProperty("userId", userId);
        count.addProperty("imperialEdictCount", left);
        count.addProperty("roomId", roomId);
        for (RoomSocketServer.Client c : socket.clients(roomId)) {
            if (c.userId == userId) socket.send(c, count);
        }
    }

    static long money(JsonObject user) {
        return user.has("money") ? user.get("money").getAsLong() : 0;
    }

    /**
     * A gift of giftId x giftCount (or storeHouseCount from the backpack) to the guest room's artistId, else
     * dUserId (0: the room's host). The sender must be signed in to the room, the gift must exist, the receiver must be
     * someone else, and the money or stock must cover it; otherwise only the sender hears why.
     */
    static void send(RoomSocketServer socket, RoomSocketServer.Client from, JsonObject msg) {
        Store store = socket.store;
        if (!from.user) {
            socket.send(from, tag(NOT_LOGIN_ROOM));
            return;
        }
        JsonObject gift = store.find("gifts", "giftId", msg.has("giftId") ? msg.get("giftId").getAsLong() : 0);
        if (gift == null) {
            socket.send(from, tag(GIFT_NOT_EXISTS));
            return;
        }
        JsonObject room = store.find("rooms", "roomId", from.roomId);
        long target = msg.has("dUserId") ? msg.get("dUserId").getAsLong() : 0;
        // in a guest room the gift goes to the artist chosen (artistId), who earns it
        JsonObject artist = null;
        if (room != null && room.has("artists") && msg.has("artistId")) {
            for (com.google.gson.JsonElement e : room.getAsJsonArray("artists")) {
                if (e.getAsJsonObject().get("artistId").getAsLong() == msg.get("artistId").getAsLong()) artist = e.getAsJsonObject();
            }
        }
        if (artist != null) target = artist.get("artistId").getAsLong();
        if (target <= 0 && room != null) target = room.get("userId").getAsLong();
        if (target == from.userId) {
            socket.send(from, tag(SEND_TO_SELF));
            return;
        }
        JsonObject receiver = store.find("users", "userId", target);
        JsonObject sender = store.find("users", "userId", from.userId);
        if (receiver == null || sender == null) {
            socket.send(from, tag(GIFT_NOT_EXISTS));
            return;
        }
        boolean fromStock = msg.has("storeHouseCount");
        int count = msg.has(fromStock ? "storeHouseCount" : "giftCount") ? msg.get(fromStock ? "storeHouseCount" : "giftCount").getAsInt() : 0;
        if (count <= 0) return;
        long value = gift.get("sendPrice").getAsLong() * count;
        if (fromStock) {
            JsonObject stock = null;
            for (JsonObject s : store.table("giftStocks")) {
                if (s.get("userId").getAsLong() == from.userId && s.get("giftId").getAsLong() == gift.get("giftId").getAsLong()) stock = s;
            }
            long have = stock == null ? 0 : stock.get("quantity").getAsLong();
            JsonObject update = tag(have < count ? 10010268 : 10010267);
            update.add("giftId", gift.get("giftId"));
            update.addProperty("quantity", have < count ? have : have - count);
            update.add("giftName", gift.get("giftName"));
            socket.send(from, update);
            if (have < count) return;
            stock.addProperty("quantity", have - count);
        } else {
            if (money(sender) < value) {
                socket.send(from, tag(NOT_ENOUGH_MONEY));
                return;
            }
            sender.addProperty("money", money(sender) - value);
            balance(socket, from);
        }
        receiver.addProperty("income", (receiver.has("income") ? receiver.get("income").getAsLong() : 0) + value);
        if (artist != null) artist.addProperty("earnTotal", artist.get("earnTotal").getAsLong() + value);

        // A repeat of the sender's last gift (hitAgain) continues its combo.
        JsonObject last = null;
        for (JsonObject g : store.table("giftRecords")) {
            if (g.get("senderId").getAsLong() == from.userId) last = g;
        }
        boolean combo = msg.has("hitAgain") && last != null && last.get("giftId").equals(gift.get("giftId"));
        JsonObject record = new JsonObject();
        record.addProperty("roomId", from.roomId);
        record.addProperty("senderId", from.userId);
        record.addProperty("receiverId", target);
        record.add("giftId", gift.get("giftId"));
        record.addProperty("count", count);
        record.addProperty("total", value);
        record.addProperty("hitId", combo ? last.get("hitId").getAsString() : from.userId + "-" + store.nextId());
        record.addProperty("hitTimes", combo ? last.get("hitTimes").getAsInt() + 1 : 1);
        record.addProperty("time", System.currentTimeMillis());
        store.table("giftRecords").add(record);
        // a gift to the host of a room on air counts for that live (its summary and the host's live data)
        if (room != null && room.has("liveStart") && target == room.get("userId").getAsLong()) {
            store.table("liveGifts").add(MeshowPushRoutes.gift(from.roomId + "-" + room.get("liveStart").getAsLong(), target, from.userId,
                    value, fromStock, record.get("time").getAsLong()));
        }

        JsonObject out = tag(20020113);
        out.addProperty("sUserId", from.userId);
        out.add("sNickname", sender.get("nickname"));
        out.addProperty("sPortrait", "/" + sender.get("portrait").getAsString());
        out.add("sGender", sender.get("gender"));
        out.addProperty("dUserId", target);
        out.add("dNickname", receiver.get("nickname"));
        out.addProperty("dPortrait", "/" + receiver.get("portrait").getAsString());
        out.add("giftId", gift.get("giftId"));
        out.add("giftName", gift.get("giftName"));
        out.addProperty("giftCount", count);
        out.add("sendPrice", gift.get("sendPrice"));
        out.add("unit", gift.get("unit"));
        out.addProperty("roomId", from.roomId);
        out.add("luxury", gift.get("luxury"));
        out.add("invideo", gift.get("invideo"));
        out.add("hitId", record.get("hitId"));
        out.add("hitTimes", record.get("hitTimes"));
        if (msg.has("scrawl")) out.addProperty("scrawl", msg.get("scrawl").toString());
        socket.broadcast(from.roomId, out);
    }
}
