// Stand-in for the room websocket's answers to a host in their own room: the start-live handshake (the room goes on
// air in the hall), the host's stickers (10010374: kept with the room, sent to its viewers and to each viewer entering),
// the room's fans list and the end of the live (kept for the live summary, with the viewers, new fans and top-rank times it had).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class PushHostSocket {

    private PushHostSocket() {
    }

    static void register(RoomSocketServer socket) {
        socket.on(10010201, (from, msg) -> enter(socket, from));
        socket.on(10010210, (from, msg) -> startLive(socket, from, msg));
        socket.on(10010211, (from, msg) -> stopLive(socket, from));
        socket.on(10010374, (from, msg) -> pasters(socket, from, msg));
        socket.on(10010233, (from, msg) -> socket.send(from, fans(socket.store, from.roomId)));
    }

    /** The room's fans list (10010233): each sender of the host's gifts with the sum they gave, the most first. */
    static JsonObject fans(Store store, long roomId) {
        java.util.Map<Long, Long> sums = new java.util.HashMap<>();
        for (JsonObject g : store.table("giftRecords")) {
            if (g.get("receiverId").getAsLong() == roomId) {
                sums.merge(g.get("senderId").getAsLong(), g.get("total").getAsLong(), Long::sum);
            }
        }
        java.util.List<java.util.Map.Entry<Long, Long>> ranked = new java.util.ArrayList<>(sums.entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        StubServer server = ProgGuestRoutes.SERVERS.get(store);
        JsonArray list = new JsonArray();
        for (java.util.Map.Entry<Long, Long> e : ranked) {
            JsonObject user = store.find("users", "userId", e.getKey());
            JsonObject info = new JsonObject();
            info.add("nickname", user.get("nickname"));
            info.add("gender", user.get("gender"));
            if (server != null) {
                info.addProperty("portrait_path_128", server.baseUrl() + "/files/" + user.get("portrait").getAsString());
            }
            JsonObject fan = new JsonObject();
            fan.addProperty("userId", e.getKey());
            fan.addProperty("totalConsume", e.getValue());
            fan.addProperty("userInfo", info.toString());
            list.add(fan);
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("MsgTag", 10010233);
        msg.addProperty("fansList", list.toString());
        return msg;
    }

    private static boolean isHost(RoomSocketServer.Client from) {
        return from.user && from.userId == from.roomId;
    }

    /**
     * The host entering their room is asked to start (told it is live when it already is); a
     * signed-in viewer of a live room is counted as one of its viewers.
     */
    static void enter(RoomSocketServer socket, RoomSocketServer.Client from) {
        JsonObject room = socket.store.find("rooms", "roomId", from.roomId);
        if (!isHost(from)) {
            if (room != null && room.has("pics")) {
                JsonObject pasters = new JsonObject();
                pasters.addProperty("MsgTag", 10010374);
                pasters.add("pics", room.get("pics"));
                socket.send(from, pasters);
            }
            if (room != null && room.has("liveStart") && from.user) {
                JsonArray viewers = room.getAsJsonArray("liveViewers");
                if (!viewers.contains(new JsonPrimitive(from.userId))) {
                    viewers.add(from.userId);
                }
            }
            return;
        }
        JsonObject start = new JsonObject();
        start.addProperty("MsgTag", 10010210);
        if (room != null && room.has("liveStart")) {
            start.addProperty("isRequest", 1);
        }
        socket.send(from, start);
    }

    /**
     * The host's start request: the room goes on air and the host is told it is live; a host whose room is a
     * program room with their slot on air is told to host it.
     */
    static void startLive(RoomSocketServer socket, RoomSocketServer.Client from, JsonObject msg) {
        if (!isHost(from)) {
            return;
        }
        JsonObject room = socket.store.find("rooms", "roomId", from.roomId);
        if (room == null) {
            return;
        }
        if (!room.has("liveStart")) {
            room.addProperty("liveStart", System.currentTimeMillis());
            room.add("liveViewers", new JsonArray());
        }
        room.addProperty("playState", 1);
        room.addProperty("liveType", 1);
        JsonObject started = new JsonObject();
        started.addProperty("MsgTag", 10010210);
        started.addProperty("isRequest", 1);
        socket.send(from, started);
        JsonObject slot = ProgGuestRoutes.onAir(room, System.currentTimeMillis());
        if (slot != null && slot.get("actorId").getAsLong() == from.userId) {
            socket.send(from, ProgGuestSocket.change(room, from.userId, 0));
        }
    }

    /** The host's stickers on their stream: the room keeps them and every member of it gets them. */
    static void pasters(RoomSocketServer socket, RoomSocketServer.Client from, JsonObject msg) {
        JsonObject room = socket.store.find("rooms", "roomId", from.roomId);
        if (!isHost(from) || room == null || !msg.has("pics")) {
            return;
        }
        room.add("pics", msg.get("pics"));
        JsonObject pasters = new JsonObject();
        pasters.addProperty("MsgTag", 10010374);
        pasters.add("pics", msg.get("pics"));
        socket.broadcast(from.roomId, pasters);
    }

    /** The host ends the live: the room goes off air and the live is kept for its summary. */
    static void stopLive(RoomSocketServer socket, RoomSocketServer.Client from) {
        if (!isHost(from)) {
            return;
        }
        JsonObject room = socket.store.find("rooms", "roomId", from.roomId);
        JsonObject live = live(socket.store, room, System.currentTimeMillis());
        if (live == null) {
            return;
        }
        room.remove("liveStart");
        room.remove("liveViewers");
        room.addProperty("playState", 0);
        room.addProperty("liveType", 0);
        socket.store.table("lives").add(live);
    }

    /** The room's live in progress as the summary keeps it, ending at now; null when the room is not live. */
    static JsonObject live(Store store, JsonObject room, long now) {
        if (room == null || !room.has("liveStart")) {
            return null;
        }
        long roomId = room.get("roomId").getAsLong();
        long start = room.get("liveStart").getAsLong();
        JsonObject live = new JsonObject();
        live.addProperty("liveId", roomId + "-" + start);
        live.addProperty("actorId", roomId);
        live.addProperty("startTime", start);
        live.addProperty("endTime", Math.max(start + 1, now));
        live.add("viewers", room.get("liveViewers").deepCopy());
        // new fans: who followed the host while live
        JsonArray fans = new JsonArray();
        for (JsonObject f : store.table("follows")) {
            if (f.get("followedId").getAsLong() == roomId && f.has("time") && f.get("time").getAsLong() >= start) fans.add(f.get("userId"));
        }
        live.add("newFans", fans);
        // times ranked first: how often a gift of this live took the host to the top of the hosts by gems
        java.util.Map<Long, Long> gems = new java.util.HashMap<>();
        int top = 0;
        boolean first = false;
        for (JsonObject g : store.table("liveGifts")) {
            long actor = g.get("actorId").getAsLong();
            gems.merge(actor, g.get("score").getAsLong(), Long::sum);
            long mine = gems.getOrDefault(roomId, 0L);
            boolean ahead = mine > 0 && gems.entrySet().stream().allMatch(e -> e.getKey() == roomId || e.getValue() < mine);
            if (ahead && !first && g.get("liveId").getAsString().equals(roomId + "-" + start)) top++;
            first = ahead;
        }
        live.addProperty("topRankTimes", top);
        return live;
    }
}
