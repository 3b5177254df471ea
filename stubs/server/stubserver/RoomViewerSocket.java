// Stand-in for the room websocket's viewer side: what a viewer is told on entering a room and the room's cash bags once
// it has the room, members entering and their list, public and private chat, and the owner's and admins' actions on members.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.WeakHashMap;

/**
 * Answers by MsgTag, from the store (rooms, users, roomManagers and blacklist keyed by the owner's
 * userId, roomNotices) and the connected members. A refused room action is answered with 10010202
 * carrying the refused tag as its code. A notice row with everyMs is the room's feed (runway, news):
 * each member gets it every everyMs from entering on; the others are told on entering.
 */
final class RoomViewerSocket {

    private RoomViewerSocket() {
    }

    static void register(RoomSocketServer s) {
        // MessageFactory.buildEnterRoom
        s.on(10010201, (from, msg) -> enter(s, from, msg));
        // buildChatMessage(WithReplace)
        s.on(10010209, (from, msg) -> chat(s, from, msg));
        // buildListRequest, buildRangeRequest
        s.on(10010206, (from, msg) -> members(s, from, msg));
        s.on(10010212, (from, msg) -> members(s, from, msg));
        // buildShortStatus/buildUserStatus/buildDailyStatus (kick), buildUserIntervalRequest (mute)
        s.on(10010223, (from, msg) -> restrict(s, from, msg, "roomKicks"));
        s.on(10010224, (from, msg) -> restrict(s, from, msg, "roomMutes"));
        // buildUserInfoRequest (set admin), buildPresence (unset admin)
        s.on(10010234, (from, msg) -> admin(s, from, msg, true));
        s.on(10010235, (from, msg) -> admin(s, from, msg, false));
        // the live mode, asked by MicLineManager.onNewRoom: the room's overlays have the room, so the cash-bag
        // float (CashBagPopManager, ready from its own onNewRoom) takes the stored bags
        Map<RoomSocketServer.Client, Set<String>> told = new WeakHashMap<>();
        s.on(61000003, (from, msg) -> bags(s, from, told));
        Map<RoomSocketServer.Client, Map<JsonObject, Long>> fed = new WeakHashMap<>();
        new Timer("room-viewer-feed", true).schedule(new TimerTask() {
            @Override
            public void run() {
                if (s.stopped()) {
                    cancel();
                    return;
                }
                synchronized (s.store) {
                    feed(s, fed, System.currentTimeMillis());
                }
            }
        }, 1000L, 1000L);
    }

    /** Each member of a room gets each feed notice of the room every everyMs, the first everyMs after entering. */
    static void feed(RoomSocketServer s, Map<RoomSocketServer.Client, Map<JsonObject, Long>> fed, long now) {
        for (JsonObject notice : s.store.table("roomNotices")) {
            if (!notice.has("everyMs")) continue;
            for (RoomSocketServer.Client c : s.clients(notice.get("roomId").getAsLong())) {
                Map<JsonObject, Long> last = fed.computeIfAbsent(c, k -> new HashMap<>());
                Long at = last.putIfAbsent(notice, now);
                if (at != null && now - at >= notice.get("everyMs").getAsLong()) {
                    s.send(c, message(notice));
                    last.put(notice, now);
                }
            }
        }
    }

    private static JsonObject message(JsonObject notice) {
        JsonObject out = notice.deepCopy();
        out.remove("roomId");
        out.remove("everyMs");
        return out;
    }

    /**
     * A signed-in entrant whose token is not theirs enters as a guest (20020106). An unknown room
     * (20020104), or a member the owner blacklisted or kicked until later (20020130), is turned away.
     * Else: the balance (signed in), the room's owner info, mode and level, the room's notices, the
     * member list; the others are told a member entered.
     */
    static void enter(RoomSocketServer s, RoomSocketServer.Client from, JsonObject msg) throws IOException {
        Store store = s.store;
        JsonObject room = store.find("rooms", "roomId", from.roomId);
        if (room == null) {
            refuse(s, from, 20020104);
            return;
        }
        if (from.user) {
            Long owner = msg.has("token") ? store.sessions.get(msg.get("token").getAsString()) : null;
            if (owner == null || owner != from.userId) {
                from.user = false;
                from.userId = 0;
                s.send(from, tag(20020106));
            }
        }
        if (from.user && (has(store, "blacklist", from.roomId, "blackUserId", from.userId)
                || until(store, "roomKicks", from.roomId, from.userId) > System.currentTimeMillis())) {
            refuse(s, from, 20020130);
            return;
        }
        JsonObject user = from.user ? store.find("users", "userId", from.userId) : null;
        if (user != null) {
            JsonObject money = tag(10010201);
            money.addProperty("leftMoney", GiftSocket.money(user));
            s.send(from, money);
        }
        JsonObject info = new JsonObject();
        for (String k : new String[]{"userId", "nickname", "richLevel", "actorLevel", "gender", "portrait_path_128", "portrait_path_256", "poster_path_272"}) {
            if (room.has(k)) info.add(k, room.get(k));
        }
        // a room's owner is its host (an actor)
        info.addProperty("actorTag", 1);
        info.addProperty("followCount", follows(store, "userId", room.get("userId").getAsLong()));
        info.addProperty("fansCount", follows(store, "followedId", room.get("userId").getAsLong()));
        JsonObject owner = new JsonObject();
        owner.add("userInfo", info);
        owner.add("roomSource", room.get("roomSource"));
        JsonObject roomInfo = tag(10010204);
        roomInfo.add("roomOwner", owner);
        s.send(from, roomInfo);
        JsonObject mode = tag(10010250);
        mode.add("roomMode", room.get("liveType"));
        mode.add("roomSource", room.get("roomSource"));
        s.send(from, mode);
        JsonObject level = tag(10010376);
        level.add("userId", room.get("userId"));
        level.add("nickname", room.get("nickname"));
        level.add("actorLevel", room.get("actorLevel"));
        level.addProperty("nextActorLevel", room.get("actorLevel").getAsInt() + 1);
        level.add("richLevel", room.get("richLevel"));
        // what the host's income lacks to the next level (a level a MeshowPushRoutes.EXP_PER_LEVEL of income)
        JsonObject host = store.find("users", "userId", room.get("userId").getAsLong());
        long income = host != null && host.has("income") ? host.get("income").getAsLong() : 0;
        level.addProperty("need", MeshowPushRoutes.EXP_PER_LEVEL - income % MeshowPushRoutes.EXP_PER_LEVEL);
        s.send(from, level);
        for (JsonObject notice : store.table("roomNotices")) {
            if (notice.get("roomId").getAsLong() == from.roomId && !notice.has("everyMs")) {
                s.send(from, message(notice));
            }
        }
        s.send(from, memberPage(s, from.roomId, 10010206, 0, 50));
        if (user != null) {
            JsonObject entered = tag(10010320);
            entered.add("userInfo", member(store, from.roomId, from.userId, ""));
            entered.add("userCount", memberPage(s, from.roomId, 0, 0, -1).get("userCount"));
            for (RoomSocketServer.Client c : s.clients(from.roomId)) {
                if (c != from) s.send(c, entered);
            }
        }
    }

    /** The room's cash bags with shares left that this connection has not been told of yet. */
    static void bags(RoomSocketServer s, RoomSocketServer.Client from, Map<RoomSocketServer.Client, Set<String>> told) {
        Set<String> heard = told.computeIfAbsent(from, k -> new HashSet<>());
        for (JsonObject bag : s.store.table("cashBags")) {
            if (bag.get("roomId").getAsLong() == from.roomId && bag.getAsJsonArray("getList").size() < bag.get("count").getAsInt()
                    && heard.add(bag.get("sendId").getAsString())) {
                s.send(from, GiftRoutes.bagMessage(s.store, "", bag));
            }
        }
    }

    /**
     * A signed-in member's line (20020102 for a guest; refused while muted) goes to the room as 21,
     * or, as a private line (chatType 1) to a member, to that member and the sender only.
     */
    static void chat(RoomSocketServer s, RoomSocketServer.Client from, JsonObject msg) throws IOException {
        if (!from.user) {
            s.send(from, tag(20020102));
            return;
        }
        if (until(s.store, "roomMutes", from.roomId, from.userId) > System.currentTimeMillis()) {
            deny(s, from, 10010209);
            return;
        }
        JsonObject line = member(s.store, from.roomId, from.userId, "s");
        line.addProperty("MsgTag", 21);
        int chatType = msg.has("chatType") ? msg.get("chatType").getAsInt() : 0;
        long to = msg.has("dUserId") ? msg.get("dUserId").getAsLong() : 0;
        line.addProperty("chatType", chatType);
        line.addProperty("contentType", msg.has("contentType") ? msg.get("contentType").getAsInt() : 1);
        line.add("content", msg.get("content"));
        JsonObject receiver = to > 0 ? s.store.find("users", "userId", to) : null;
        if (receiver != null) {
            line.addProperty("dUserId", to);
            line.add("dNickname", receiver.get("nickname"));
        }
        for (RoomSocketServer.Client c : s.clients(from.roomId)) {
            if (chatType != 1 || to <= 0 || c == from || c.userId == to) s.send(c, line);
        }
    }

    /** A page (startIndex..endIndex) of the room's signed-in members, with the room's counts. */
    static void members(RoomSocketServer s, RoomSocketServer.Client from, JsonObject msg) {
        int start = msg.has("startIndex") ? msg.get("startIndex").getAsInt() : 0;
        int end = msg.has("endIndex") ? msg.get("endIndex").getAsInt() : start + 50;
        JsonObject page = memberPage(s, from.roomId, msg.get("MsgTag").getAsInt(), start, end);
        if (msg.has("type")) page.add("type", msg.get("type"));
        // type 1 asks for the room's nobles, of whom the store holds none; the others are the viewers
        if (msg.has("type") && msg.get("type").getAsInt() == 1) page.add("userList", new JsonArray());
        page.addProperty("typeUserCount", page.getAsJsonArray("userList").size() == 0 ? 0 : page.get("count").getAsInt());
        s.send(from, page);
    }

    /**
     * Kick (roomKicks) or mute (roomMutes) userId for interval minutes (0 or none: a kick only
     * puts them out). The owner may act on anyone but themself, an admin on plain members only.
     * The room is told; a kicked member's connections are closed.
     */
    static void restrict(RoomSocketServer s, RoomSocketServer.Client from, JsonObject msg, String table) throws IOException {
        int msgTag = msg.get("MsgTag").getAsInt();
        long target = msg.has("userId") ? msg.get("userId").getAsLong() : 0;
        if (rank(s.store, from.roomId, from) <= rank(s.store, from.roomId, target) || s.store.find("users", "userId", target) == null) {
            deny(s, from, msgTag);
            return;
        }
        long minutes = msg.has("interval") ? msg.get("interval").getAsLong() : 0;
        s.store.table(table).removeIf(row -> row.get("roomId").getAsLong() == from.roomId && row.get("userId").getAsLong() == target);
        JsonObject row = new JsonObject();
        row.addProperty("roomId", from.roomId);
        row.addProperty("userId", target);
        row.addProperty("until", System.currentTimeMillis() + minutes * 60_000);
        s.store.table(table).add(row);
        JsonObject notice = member(s.store, from.roomId, from.userId, "s");
        notice.addProperty("dUserId", target);
        notice.add("dNickname", s.store.find("users", "userId", target).get("nickname"));
        notice.addProperty("MsgTag", msgTag);
        notice.addProperty("interval", minutes);
        notice.addProperty("content", "");
        s.broadcast(from.roomId, notice);
        if (table.equals("roomKicks")) {
            for (RoomSocketServer.Client c : s.clients(from.roomId)) {
                if (c.userId == target) c.socket.close();
            }
        }
    }

    /** The owner alone sets (adds to roomManagers) or unsets an admin; the room is told. */
    static void admin(RoomSocketServer s, RoomSocketServer.Client from, JsonObject msg, boolean set) {
        int msgTag = msg.get("MsgTag").getAsInt();
        long target = msg.has("userId") ? msg.get("userId").getAsLong() : 0;
        if (!from.user || from.userId != from.roomId || target == from.roomId || s.store.find("users", "userId", target) == null) {
            deny(s, from, msgTag);
            return;
        }
        List<JsonObject> managers = s.store.table("roomManagers");
        managers.removeIf(row -> row.get("userId").getAsLong() == from.roomId && row.get("managerId").getAsLong() == target);
        if (set) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", from.roomId);
            row.addProperty("managerId", target);
            managers.add(row);
        }
        JsonObject out = tag(msgTag);
        out.addProperty("userId", target);
        s.broadcast(from.roomId, out);
    }

    /**
     * A user followed others (UserRoutes.follow): the rooms of the followed, where the follower is,
     * are told (10010321 action 1) with the followed's fans count now.
     */
    static void followed(RoomSocketServer s, long userId, long followedId, long fans) {
        if (s == null) return;
        JsonObject follower = s.store.find("users", "userId", userId);
        JsonObject target = s.store.find("users", "userId", followedId);
        JsonObject out = tag(10010321);
        out.addProperty("action", 1);
        out.addProperty("userId", userId);
        out.add("userNick", follower.get("nickname"));
        out.addProperty("roomId", followedId);
        out.addProperty("followedId", followedId);
        out.add("followedNick", target.get("nickname"));
        out.addProperty("count", fans);
        out.addProperty("isRoomAdmin", has(s.store, "roomManagers", followedId, "managerId", userId) ? 1 : 0);
        s.broadcast(followedId, out);
    }

    // ---- helpers ----

    private static JsonObject memberPage(RoomSocketServer s, long roomId, int msgTag, int start, int end) {
        TreeSet<Long> ids = new TreeSet<>();
        int guests = 0;
        for (RoomSocketServer.Client c : s.clients(roomId)) {
            if (c.user) ids.add(c.userId);
            else guests++;
        }
        List<Long> all = new ArrayList<>(ids);
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, start); i < all.size() && i <= end; i++) {
            list.add(member(s.store, roomId, all.get(i), ""));
        }
        JsonObject page = tag(msgTag);
        page.addProperty("startIndex", start);
        page.addProperty("endIndex", end);
        page.addProperty("count", all.size());
        page.addProperty("userCount", all.size());
        page.addProperty("guestCount", guests);
        page.add("userList", list);
        return page;
    }

    /** A member's fields as the parsers read them, each key with prefix ("s" sender, "d" receiver). */
    static JsonObject member(Store store, long roomId, long userId, String prefix) {
        JsonObject user = store.find("users", "userId", userId);
        JsonObject room = store.find("rooms", "userId", userId);
        JsonObject m = new JsonObject();
        m.addProperty(key(prefix, "userId"), userId);
        m.add(key(prefix, "nickname"), user.get("nickname"));
        m.addProperty(key(prefix, "richLevel"), room != null ? room.get("richLevel").getAsInt() : user.has("richLevel") ? user.get("richLevel").getAsInt() : 0);
        m.addProperty(key(prefix, "actorLevel"), room != null ? room.get("actorLevel").getAsInt() : 0);
        m.addProperty(key(prefix, "isRoomAdmin"), has(store, "roomManagers", roomId, "managerId", userId) ? 1 : 0);
        if (prefix.isEmpty()) {
            m.add("gender", user.get("gender"));
            m.add("portrait_path_128", user.get("portrait"));
            m.add("portrait", user.get("portrait"));
            m.addProperty("followCount", follows(store, "userId", userId));
            m.addProperty("fansCount", follows(store, "followedId", userId));
        }
        return m;
    }

    /** How many follows rows have id under key (followedId: the user's fans, userId: whom they follow). */
    static int follows(Store store, String key, long id) {
        int n = 0;
        for (JsonObject f : store.table("follows")) if (f.get(key).getAsLong() == id) n++;
        return n;
    }

    private static String key(String prefix, String k) {
        if (prefix.isEmpty()) return k;
        if (k.equals("nickname")) k = "Nickname";
        else if (k.equals("isRoomAdmin")) k = "IsRoomAdmin";
        else k = Character.toUpperCase(k.charAt(0)) + k.substring(1);
        return prefix + k;
    }

    /** 2 the room's owner, 1 its admins, 0 other members (and guests: -1). */
    private static int rank(Store store, long roomId, RoomSocketServer.Client c) {
        return c.user ? rank(store, roomId, c.userId) : -1;
    }

    private static int rank(Store store, long roomId, long userId) {
        return userId == roomId ? 2 : has(store, "roomManagers", roomId, "managerId", userId) ? 1 : 0;
    }

    private static boolean has(Store store, String table, long owner, String key, long id) {
        for (JsonObject row : store.table(table)) {
            if (row.get("userId").getAsLong() == owner && row.get(key).getAsLong() == id) return true;
        }
        return false;
    }

    private static long until(Store store, String table, long roomId, long userId) {
        for (JsonObject row : store.table(table)) {
            if (row.get("roomId").getAsLong() == roomId && row.get("userId").getAsLong() == userId) {
                return row.get("until").getAsLong();
            }
        }
        return 0;
    }

    private static void refuse(RoomSocketServer s, RoomSocketServer.Client from, int msgTag) throws IOException {
        s.send(from, tag(msgTag));
        s.close(from);
    }

    private static void deny(RoomSocketServer s, RoomSocketServer.Client from, int refusedTag) {
        JsonObject code = tag(10010202);
        code.addProperty("code", refusedTag);
        s.send(from, code);
    }

    private static JsonObject tag(int msgTag) {
        JsonObject o = new JsonObject();
        o.addProperty("MsgTag", msgTag);
        return o;
    }
}
