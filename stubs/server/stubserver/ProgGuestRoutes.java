// Stand-in for the app's servers: a program room's program list (hosts by time slot) and a room's activity banners and pages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class ProgGuestRoutes {

    /** The server over each store, so that the room socket beside it gives picture addresses. */
    static final Map<Store, StubServer> SERVERS = Collections.synchronizedMap(new WeakHashMap<>());

    private ProgGuestRoutes() {
    }

    static void register(StubServer s) {
        SERVERS.put(s.store(), s);
        // CountTask (RoomDetailParser): the program list of a program room
        s.func(50001013, ProgGuestRoutes::programs);
        // RoomUserTask (ActivityParser): the activity banners of a room
        s.func(50001002, ProgGuestRoutes::activities);
        // ShareConfigTask (GetShareConfigBean): what a share of a room's activity page carries
        s.func(51090306, ProgGuestRoutes::shareConfig);
        // FlutterConfigTask (EmoticonParser): the floating effects a chat keyword sets off
        s.func(50002012, ProgGuestRoutes::flutters);
        schedule(s.store(), System.currentTimeMillis());
    }

    /**
     * Gives the seeded minutes of each program slot, of the super-hot state and of the magic lamp
     * their times from now; each activity gets its page.
     */
    static void schedule(Store store, long now) {
        long minute = now - now % 60000L;
        for (JsonObject room : store.table("rooms")) {
            if (room.has("programs")) {
                for (JsonElement e : room.getAsJsonArray("programs")) {
                    JsonObject slot = e.getAsJsonObject();
                    if (!slot.has("startTime")) {
                        slot.addProperty("startTime", minute + slot.get("fromMin").getAsLong() * 60000L);
                        slot.addProperty("endTime", minute + slot.get("toMin").getAsLong() * 60000L);
                    }
                }
            }
            for (String timed : new String[]{"superHot", "lamp"}) {
                if (room.has(timed) && !room.getAsJsonObject(timed).has("endTime")) {
                    room.getAsJsonObject(timed).addProperty("endTime", now + room.getAsJsonObject(timed).get("forSec").getAsLong() * 1000L);
                }
            }
            if (room.has("activities")) {
                for (JsonElement e : room.getAsJsonArray("activities")) {
                    JsonObject act = e.getAsJsonObject();
                    String page = "<html><body><h1>" + act.get("title").getAsString() + "</h1><p>"
                            + room.get("nickname").getAsString() + "</p></body></html>";
                    store.files.put("act/" + act.get("name").getAsString() + ".html", page.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
    }

    /**
     * The studio's own step (what its schedule does at a slot's end): the program on air in roomId
     * ends now and the next one starts; the room socket then tells the members the new host.
     */
    public static void nextProgram(Store store, long roomId) {
        synchronized (store) {
            long now = System.currentTimeMillis();
            JsonArray slots = store.find("rooms", "roomId", roomId).getAsJsonArray("programs");
            for (int i = 0; i < slots.size(); i++) {
                JsonObject slot = slots.get(i).getAsJsonObject();
                if (slot.get("startTime").getAsLong() <= now && now < slot.get("endTime").getAsLong()) {
                    slot.addProperty("endTime", now);
                    if (i + 1 < slots.size()) slots.get(i + 1).getAsJsonObject().addProperty("startTime", now);
                    return;
                }
            }
        }
    }

    /** The slot of a program room on air at that time, or null between slots. */
    static JsonObject onAir(JsonObject room, long now) {
        if (room == null || !room.has("programs")) return null;
        for (JsonElement e : room.getAsJsonArray("programs")) {
            JsonObject slot = e.getAsJsonObject();
            if (slot.get("startTime").getAsLong() <= now && now < slot.get("endTime").getAsLong()) return slot;
        }
        return null;
    }

    /**
     * The programs of roomId in time order, each with its host's profile and status: 0 on air, 1 to
     * come, -1 over; the room's program art.
     */
    static JsonElement programs(StubServer.Req r) {
        long roomId = r.needLong("roomId");
        JsonObject room = r.store.find("rooms", "roomId", roomId);
        if (room == null) throw new ApiError(Store.PARAM_ERROR, "no room");
        JsonArray list = new JsonArray();
        if (room.has("programs")) {
            for (JsonElement e : room.getAsJsonArray("programs")) {
                JsonObject slot = e.getAsJsonObject();
                long actorId = slot.get("actorId").getAsLong();
                long start = slot.get("startTime").getAsLong();
                long end = slot.get("endTime").getAsLong();
                JsonObject item = actor(r.store, actorId, r.imgPrefix());
                item.addProperty("actorId", actorId);
                item.addProperty("startTime", start);
                item.addProperty("endTime", end);
                item.addProperty("status", r.now < start ? 1 : r.now < end ? 0 : -1);
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("roomId", roomId);
        data.addProperty("systemTime", r.now);
        for (String art : new String[]{"baseImageUrl", "baseMoreImageUrl", "roomImageUrl", "actListImageUrl", "followButtonImageUrl"}) {
            data.addProperty(art, r.art("program/" + roomId + "-" + art + ".png"));
        }
        data.add("roomActList", list);
        return data;
    }

    /** A user's profile as the program list and the program host message carry it. */
    static JsonObject actor(Store store, long userId, String imgPrefix) {
        JsonObject user = store.find("users", "userId", userId);
        JsonObject room = store.find("rooms", "roomId", userId);
        JsonObject item = new JsonObject();
        item.addProperty("userId", userId);
        item.addProperty("nickname", user == null ? "" : user.get("nickname").getAsString());
        item.addProperty("gender", user == null ? 0 : user.get("gender").getAsInt());
        item.addProperty("portrait_path_128", user == null ? "" : imgPrefix + user.get("portrait").getAsString());
        item.addProperty("actorTag", 1);
        item.addProperty("actorLevel", room == null ? 0 : room.get("actorLevel").getAsInt());
        item.addProperty("roomSource", room == null ? 1 : room.get("roomSource").getAsInt());
        item.addProperty("roomMode", room == null ? 0 : room.get("roomMode").getAsInt());
        item.addProperty("signature", room == null ? "" : room.get("signature").getAsString());
        int fans = 0;
        for (JsonObject f : store.table("follows")) {
            if (f.get("followedId").getAsLong() == userId) fans++;
        }
        item.addProperty("fansCount", fans);
        return item;
    }

    /**
     * The activity banners of roomId: each one's icon, and its page as a card (action 0), a dialog
     * (1) or a nearly full popup (4).
     */
    static JsonElement activities(StubServer.Req r) {
        JsonObject room = r.store.find("rooms", "roomId", r.lng("roomId", 0));
        JsonArray list = new JsonArray();
        if (room != null && room.has("activities")) {
            for (JsonElement e : room.getAsJsonArray("activities")) {
                JsonObject act = e.getAsJsonObject();
                String page = r.art("act/" + act.get("name").getAsString() + ".html");
                int action = act.get("action").getAsInt();
                JsonObject item = new JsonObject();
                item.addProperty("picUrl", r.art("activity/" + act.get("name").getAsString() + ".png"));
                item.addProperty("pageUrl", action == 0 ? page : "");
                item.addProperty("linkTo", action == 0 ? "" : page);
                item.addProperty("display", act.get("display").getAsInt());
                item.addProperty("action", action);
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("activities", list);
        return data;
    }

    /** A page without a share of its own: ShareConfigTask takes it quietly (the share then carries the bare page). */
    static final long NO_SHARE = 30001002L;

    /** The share of the activity page at url: the activity's title and room, its icon, the page. */
    static JsonElement shareConfig(StubServer.Req r) {
        String url = r.need("url");
        for (JsonObject room : r.store.table("rooms")) {
            if (!room.has("activities")) continue;
            for (JsonElement e : room.getAsJsonArray("activities")) {
                String name = e.getAsJsonObject().get("name").getAsString();
                if (!url.equals(r.art("act/" + name + ".html"))) continue;
                JsonObject data = new JsonObject();
                data.addProperty("content", e.getAsJsonObject().get("title").getAsString() + " · " + room.get("nickname").getAsString());
                data.add("subTitle", room.get("signature"));
                data.addProperty("img", r.art("activity/" + name + ".png"));
                data.addProperty("shareUrl", url);
                return data;
            }
        }
        throw new ApiError(NO_SHARE, "no share for " + url);
    }

    /** The floating effects of the seed: keywords (comma-separated), their emoji pictures, and the time they run (0: no end). */
    static JsonElement flutters(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject f : r.store.table("flutters")) {
            JsonArray urls = new JsonArray();
            for (JsonElement e : f.getAsJsonArray("emojis")) urls.add(r.imgPrefix() + e.getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("keyword", f.get("keyword").getAsString());
            item.addProperty("desc", f.get("desc").getAsString());
            item.addProperty("startTime", f.get("startTime").getAsLong());
            item.addProperty("endTime", f.get("endTime").getAsLong());
            item.addProperty("emoticonURL", urls.toString());
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("emoticonList", list.toString());
        return data;
    }
}
