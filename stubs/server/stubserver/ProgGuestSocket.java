// Stand-in for the room websocket's answers in program, guest and event rooms: the program host and its changes, the
// artists of a guest room, and the super-hot, wheel and magic-lamp states of a room, each from the room's data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

final class ProgGuestSocket {

    private ProgGuestSocket() {
    }

    static void register(RoomSocketServer socket) {
        Store store = socket.store;
        socket.on(10010201, (from, msg) -> enter(socket, from));
        socket.on(10010395, (from, msg) -> socket.send(from, artists(store, from.roomId, 10010395)));
        socket.on(10010396, (from, msg) -> socket.send(from, artists(store, from.roomId, 10010396)));
        // each second: a program room whose slot changed tells its members the new host; a magic lamp
        // whose time is up ends
        Map<Long, Long> hosts = new HashMap<>();
        Timer timer = new Timer("prog-guest-socket", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (socket.stopped()) {
                    cancel();
                    return;
                }
                synchronized (store) {
                    tick(socket, hosts, System.currentTimeMillis());
                }
            }
        }, 1000L, 1000L);
    }

    /** What a member entering the room is told of its program host, artists, super-hot, wheel and lamp. */
    static void enter(RoomSocketServer socket, RoomSocketServer.Client from) {
        long now = System.currentTimeMillis();
        JsonObject room = socket.store.find("rooms", "roomId", from.roomId);
        if (room == null) return;
        JsonObject slot = ProgGuestRoutes.onAir(room, now);
        if (slot != null) {
            socket.send(from, owner(socket.store, slot.get("actorId").getAsLong()));
        }
        if (room.has("artists")) {
            socket.send(from, artists(socket.store, from.roomId, 10010395));
        }
        if (room.has("superHot") && room.getAsJsonObject("superHot").get("endTime").getAsLong() > now) {
            socket.send(from, superHot(socket.store, room, now));
        }
        if (room.has("wheel")) {
            JsonObject wheel = room.getAsJsonObject("wheel").deepCopy();
            wheel.addProperty("MsgTag", 10010703);
            socket.send(from, wheel);
        }
        if (room.has("lamp") && room.getAsJsonObject("lamp").get("endTime").getAsLong() > now) {
            JsonObject lamp = new JsonObject();
            lamp.addProperty("MsgTag", 10010721);
            lamp.addProperty("remainTime", room.getAsJsonObject("lamp").get("endTime").getAsLong() - now);
            socket.send(from, lamp);
        }
    }

    static void tick(RoomSocketServer socket, Map<Long, Long> hosts, long now) {
        for (JsonObject room : socket.store.table("rooms")) {
            long roomId = room.get("roomId").getAsLong();
            if (room.has("programs")) {
                JsonObject slot = ProgGuestRoutes.onAir(room, now);
                long host = slot == null ? 0 : slot.get("actorId").getAsLong();
                Long before = hosts.put(roomId, host);
                if (before != null && before != host) {
                    socket.broadcast(roomId, change(room, host, before));
                    if (host != 0) socket.broadcast(roomId, owner(socket.store, host));
                }
            }
            JsonObject lamp = room.has("lamp") ? room.getAsJsonObject("lamp") : null;
            if (lamp != null && !lamp.has("ended") && lamp.get("endTime").getAsLong() <= now) {
                lamp.addProperty("ended", true);
                JsonObject end = new JsonObject();
                end.addProperty("MsgTag", 10010724);
                socket.broadcast(roomId, end);
            }
        }
    }

    /** The program room's change of host (10010729): who goes up, who goes down, and the room. */
    static JsonObject change(JsonObject room, long host, long before) {
        JsonObject change = new JsonObject();
        change.addProperty("MsgTag", 10010729);
        change.addProperty("upActorId", host);
        change.addProperty("downActorId", before);
        change.addProperty("carouseRoomId", room.get("roomId").getAsLong());
        change.addProperty("screenType", 1);
        change.addProperty("roomSource", room.get("roomSource").getAsInt());
        change.addProperty("roomName", room.get("nickname").getAsString());
        return change;
    }

    /** The program host message (10010726): the host's profile as text. */
    static JsonObject owner(Store store, long actorId) {
        JsonObject user = store.find("users", "userId", actorId);
        JsonObject info = new JsonObject();
        info.addProperty("userId", actorId);
        info.addProperty("nickname", user == null ? "" : user.get("nickname").getAsString());
        StubServer server = ProgGuestRoutes.SERVERS.get(store);
        if (user != null && server != null) {
            info.addProperty("pathPrefix", server.baseUrl() + "/files/");
            info.addProperty("portrait", user.get("portrait").getAsString());
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("MsgTag", 10010726);
        msg.addProperty("actorInfo", info.toString());
        return msg;
    }

    /** The room's super-hot state (10010720): its host, the user who lit it, the gift and the time left. */
    static JsonObject superHot(Store store, JsonObject room, long now) {
        JsonObject hot = room.getAsJsonObject("superHot");
        JsonObject actor = store.find("users", "userId", room.get("userId").getAsLong());
        JsonObject user = store.find("users", "userId", hot.get("userId").getAsLong());
        JsonObject actorInfo = new JsonObject();
        actorInfo.addProperty("actorId", room.get("userId").getAsLong());
        actorInfo.addProperty("nickname", actor.get("nickname").getAsString());
        actorInfo.addProperty("portrait", actor.get("portrait").getAsString());
        actorInfo.addProperty("gender", actor.get("gender").getAsInt());
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("userId", hot.get("userId").getAsLong());
        userInfo.addProperty("nickname", user.get("nickname").getAsString());
        userInfo.addProperty("portrait", user.get("portrait").getAsString());
        userInfo.addProperty("gender", user.get("gender").getAsInt());
        JsonObject msg = new JsonObject();
        msg.addProperty("MsgTag", 10010720);
        msg.add("actorInfo", actorInfo);
        msg.add("userInfo", userInfo);
        msg.addProperty("giftId", hot.get("giftId").getAsInt());
        msg.addProperty("comboNumber", hot.get("comboNumber").getAsInt());
        msg.addProperty("remainTime", hot.get("endTime").getAsLong() - now);
        return msg;
    }

    /** The artists of a guest room (10010395 receivers, 10010396 info), highest earning first. */
    static JsonObject artists(Store store, long roomId, int tag) {
        JsonObject room = store.find("rooms", "roomId", roomId);
        JsonArray list = new JsonArray();
        if (room != null && room.has("artists")) {
            java.util.List<JsonObject> sorted = new java.util.ArrayList<>();
            for (JsonElement e : room.getAsJsonArray("artists")) sorted.add(e.getAsJsonObject());
            sorted.sort((a, b) -> Long.compare(b.get("earnTotal").getAsLong(), a.get("earnTotal").getAsLong()));
            for (JsonObject a : sorted) {
                long id = a.get("artistId").getAsLong();
                JsonObject user = store.find("users", "userId", id);
                JsonObject artistRoom = store.find("rooms", "roomId", id);
                JsonObject item = new JsonObject();
                item.addProperty("artistId", id);
                item.addProperty("nickname", user == null ? "" : user.get("nickname").getAsString());
                item.addProperty("poster", user == null ? "" : user.get("portrait").getAsString());
                item.addProperty("profile", artistRoom == null ? "" : artistRoom.get("signature").getAsString());
                item.addProperty("earnTotal", a.get("earnTotal").getAsLong());
                list.add(item);
            }
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("MsgTag", tag);
        msg.addProperty("artistList", list.toString());
        return msg;
    }
}
