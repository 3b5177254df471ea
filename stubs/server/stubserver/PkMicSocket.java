// Stand-in for the room websocket's mic line and PK answers: a room's seats and queue (mode, template, request,
// accept, remove), and PKs between hosts (random match, invite and reply, the info both rooms get, scores from the
// gifts each side receives, the end with its result, punishment and early end), computed from the rooms, the
// connected sockets and the gift records.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

final class PkMicSocket {

    static final int PK_SECONDS = 300;
    static final int PUNISH_SECONDS = 120;
    static final int MATCH_SECONDS = 30;
    static final int INVITE_SECONDS = 60;
    static final int EARLY_ENDS = 3;
    /** PK error codes the app knows (PkErrorMessages): the other host is not live, already in a PK. */
    static final int NOT_LIVE = 3004;
    static final int BUSY = 3007;

    private PkMicSocket() {
    }

    static void register(RoomSocketServer socket) {
        Store store = socket.store;
        socket.on(10010201, (from, msg) -> entered(socket, from));
        // mic line
        socket.on(61000003, (from, msg) -> socket.send(from, mode(room(store, from.roomId))));
        socket.on(61000002, (from, msg) -> setMode(socket, from, msg.get("roomLiveMode").getAsInt()));
        socket.on(61000004, (from, msg) -> socket.send(from, micList(store, from.roomId)));
        socket.on(61000015, (from, msg) -> socket.send(from, template(room(store, from.roomId))));
        socket.on(61000017, (from, msg) -> setTemplate(socket, from, msg.get("templateId").getAsInt()));
        socket.on(61000007, (from, msg) -> upMic(socket, from, msg.get("userId").getAsLong()));
        socket.on(61000009, (from, msg) -> downMic(socket, from, msg.get("userId").getAsLong()));
        // PK
        socket.on(10010415, (from, msg) -> match(socket, from, msg.has("type") ? msg.get("type").getAsInt() : 0));
        socket.on(10010416, (from, msg) -> cancelMatch(socket, from));
        socket.on(10010411, (from, msg) -> invite(socket, from, msg.get("userId").getAsLong()));
        socket.on(10010413, (from, msg) -> reply(socket, from, msg.get("inviteId").getAsInt(), true));
        socket.on(10010414, (from, msg) -> reply(socket, from, msg.get("inviteId").getAsInt(), false));
        socket.on(10010412, (from, msg) -> cancelInvite(socket, from, msg.get("inviteId").getAsInt()));
        socket.on(10010406, (from, msg) -> clear(socket, from, msg.get("pkId").getAsInt()));
        socket.on(10010706, (from, msg) -> {
            JsonObject out = tag(10010706);
            out.addProperty("times", EARLY_ENDS - earlyEnds(store, from.userId));
            socket.send(from, out);
        });
        // after GiftSocket has recorded the gift: the receiver's PK side scores it
        socket.on(10010208, (from, msg) -> scoreGifts(socket));
        Timer timer = new Timer("pk-mic-socket", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (socket.stopped()) {
                    cancel();
                    return;
                }
                synchronized (store) {
                    tick(socket, System.currentTimeMillis());
                }
            }
        }, 1000L, 1000L);
    }

    static JsonObject tag(int msgTag) {
        JsonObject o = new JsonObject();
        o.addProperty("MsgTag", msgTag);
        return o;
    }

    static JsonObject room(Store store, long roomId) {
        JsonObject room = store.find("rooms", "roomId", roomId);
        return room != null ? room : new JsonObject();
    }

    static boolean isHost(Store store, RoomSocketServer.Client c) {
        JsonObject room = store.find("rooms", "roomId", c.roomId);
        return c.user && room != null && room.get("userId").getAsLong() == c.userId;
    }

    /** The host's own connections (in their room, signed in as its owner). */
    static List<RoomSocketServer.Client> hosts(RoomSocketServer socket, long actorId) {
        List<RoomSocketServer.Client> out = new ArrayList<>();
        for (RoomSocketServer.Client c : socket.clients(actorId)) {
            if (c.user && c.userId == actorId) out.add(c);
        }
        return out;
    }

    static void toHosts(RoomSocketServer socket, long actorId, JsonObject msg) {
        for (RoomSocketServer.Client c : hosts(socket, actorId)) socket.send(c, msg);
    }

    /** A member entering a mic room hears its mode; entering a room in a PK, the PK. */
    static void entered(RoomSocketServer socket, RoomSocketServer.Client from) {
        JsonObject pk = pkOf(socket.store, room(socket.store, from.roomId).has("userId")
                ? room(socket.store, from.roomId).get("userId").getAsLong() : 0);
        if (pk != null) socket.send(from, pkInfo(socket.store, pk, System.currentTimeMillis()));
    }

    // ---- mic line ----

    static int micMode(JsonObject room) {
        return room.has("micMode") ? room.get("micMode").getAsInt() : 1;
    }

    static JsonObject mode(JsonObject room) {
        JsonObject out = tag(61000003);
        out.addProperty("roomLiveMode", micMode(room));
        return out;
    }

    static JsonObject template(JsonObject room) {
        JsonObject out = tag(61000015);
        out.addProperty("templateId", room.has("micTemplate") ? room.get("micTemplate").getAsInt() : 40916);
        return out;
    }

    static JsonArray seats(JsonObject room) {
        if (!room.has("micList")) room.add("micList", new JsonArray());
        return room.getAsJsonArray("micList");
    }

    static JsonObject seat(JsonObject room, long userId) {
        for (int i = 0; i < seats(room).size(); i++) {
            JsonObject s = seats(room).get(i).getAsJsonObject();
            if (s.get("userId").getAsLong() == userId) return s;
        }
        return null;
    }

    /** A MicMember: state 1 waiting in the queue, 2 on a seat (position from 1). */
    static JsonObject member(Store store, JsonObject seat) {
        long userId = seat.get("userId").getAsLong();
        JsonObject user = store.find("users", "userId", userId);
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("nickName", user != null ? user.get("nickname").getAsString() : String.valueOf(userId));
        m.addProperty("portrait", user != null && user.has("portrait") ? user.get("portrait").getAsString() : "");
        m.addProperty("gender", user != null && user.has("gender") ? user.get("gender").getAsInt() : 0);
        m.add("state", seat.get("state"));
        m.addProperty("audioState", 1);
        m.addProperty("videoState", 1);
        m.addProperty("position", seat.has("position") ? seat.get("position").getAsInt() : -1);
        return m;
    }

    static JsonObject micList(Store store, long roomId) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < seats(room(store, roomId)).size(); i++) {
            list.add(member(store, seats(room(store, roomId)).get(i).getAsJsonObject()));
        }
        JsonObject out = tag(61000004);
        out.add("liveList", list);
        return out;
    }

    static void setMode(RoomSocketServer socket, RoomSocketServer.Client from, int mode) {
        if (!isHost(socket.store, from)) return;
        JsonObject room = room(socket.store, from.roomId);
        room.addProperty("micMode", mode);
        if (mode != 2) room.add("micList", new JsonArray());
        socket.broadcast(from.roomId, mode(room));
        socket.broadcast(from.roomId, micList(socket.store, from.roomId));
    }

    static void setTemplate(RoomSocketServer socket, RoomSocketServer.Client from, int templateId) {
        if (!isHost(socket.store, from)) return;
        JsonObject room = room(socket.store, from.roomId);
        room.addProperty("micTemplate", templateId);
        socket.broadcast(from.roomId, template(room));
    }

    /**
     * A viewer naming themselves asks for a seat and waits in the queue (the host hears it); the host
     * naming a waiting viewer seats them, and that viewer gets the room's mic channel.
     */
    static void upMic(RoomSocketServer socket, RoomSocketServer.Client from, long userId) {
        Store store = socket.store;
        JsonObject room = room(store, from.roomId);
        if (micMode(room) != 2) {
            JsonObject off = tag(61000011);
            off.addProperty("reason", 1);
            socket.send(from, off);
            return;
        }
        JsonObject seat = seat(room, userId);
        if (isHost(store, from)) {
            if (seat == null || seat.get("state").getAsInt() == 2) return;
            int position = 1;
            while (seatAt(room, position)) position++;
            seat.addProperty("state", 2);
            seat.addProperty("position", position);
            JsonObject channel = tag(61000007);
            channel.addProperty("channelId", "mic-" + from.roomId);
            for (RoomSocketServer.Client c : socket.clients(from.roomId)) {
                if (c.user && c.userId == userId) socket.send(c, channel);
            }
        } else {
            if (!from.user || from.userId != userId || seat != null) return;
            seat = new JsonObject();
            seat.addProperty("userId", userId);
            seat.addProperty("state", 1);
            seats(room).add(seat);
            JsonObject queued = tag(61000010);
            queued.add("liveUser", member(store, seat));
            toHosts(socket, room.get("userId").getAsLong(), queued);
            queued.addProperty("MsgTag", 61000012);
            socket.send(from, queued);
        }
        socket.broadcast(from.roomId, micList(store, from.roomId));
    }

    static boolean seatAt(JsonObject room, int position) {
        for (int i = 0; i < seats(room).size(); i++) {
            JsonObject s = seats(room).get(i).getAsJsonObject();
            if (s.get("state").getAsInt() == 2 && s.get("position").getAsInt() == position) return true;
        }
        return false;
    }

    /** The host removes anyone from the line (reason 1); a viewer leaves it themselves (reason 0). */
    static void downMic(RoomSocketServer socket, RoomSocketServer.Client from, long userId) {
        JsonObject room = room(socket.store, from.roomId);
        boolean host = isHost(socket.store, from);
        JsonObject seat = seat(room, userId);
        if (seat == null || !(host || from.userId == userId)) return;
        seats(room).remove(seat);
        JsonObject kicked = tag(61000013);
        kicked.addProperty("userId", userId);
        kicked.addProperty("reason", host ? 1 : 0);
        socket.broadcast(from.roomId, kicked);
        socket.broadcast(from.roomId, micList(socket.store, from.roomId));
    }

    // ---- PK ----

    static JsonObject pkOf(Store store, long actorId) {
        for (JsonObject pk : store.table("pks")) {
            if (pk.get("left").getAsLong() == actorId || pk.get("right").getAsLong() == actorId) return pk;
        }
        return null;
    }

    static boolean busy(Store store, long actorId) {
        if (pkOf(store, actorId) != null) return true;
        for (JsonObject m : store.table("pkMatching")) if (m.get("actorId").getAsLong() == actorId) return true;
        for (JsonObject i : store.table("pkInvites")) {
            if (i.get("from").getAsLong() == actorId || i.get("to").getAsLong() == actorId) return true;
        }
        return false;
    }

    /** Random match: the host waits for another host asking for the same kind; two waiting hosts start a PK. */
    static void match(RoomSocketServer socket, RoomSocketServer.Client from, int type) {
        Store store = socket.store;
        if (!isHost(store, from)) return;
        JsonObject reply = tag(10010415);
        reply.addProperty("actorId", from.userId);
        reply.addProperty("code", busy(store, from.userId) ? BUSY : 0);
        reply.addProperty("matchTime", MATCH_SECONDS);
        socket.send(from, reply);
        if (busy(store, from.userId)) return;
        JsonObject other = null;
        for (JsonObject m : store.table("pkMatching")) if (m.get("type").getAsInt() == type) other = m;
        if (other == null) {
            JsonObject m = new JsonObject();
            m.addProperty("actorId", from.userId);
            m.addProperty("type", type);
            m.addProperty("until", System.currentTimeMillis() + MATCH_SECONDS * 1000L);
            store.table("pkMatching").add(m);
            return;
        }
        store.table("pkMatching").remove(other);
        JsonObject pk = start(socket, other.get("actorId").getAsLong(), from.userId, type == 1 ? 3 : 1);
        JsonObject matched = tag(10010417);
        matched.add("pkId", pk.get("pkId"));
        toHosts(socket, pk.get("left").getAsLong(), matched);
        toHosts(socket, pk.get("right").getAsLong(), matched);
    }

    static void cancelMatch(RoomSocketServer socket, RoomSocketServer.Client from) {
        store(socket).table("pkMatching").removeIf(m -> m.get("actorId").getAsLong() == from.userId);
        JsonObject out = tag(10010416);
        out.addProperty("actorId", from.userId);
        socket.send(from, out);
    }

    static Store store(RoomSocketServer socket) {
        return socket.store;
    }

    /** An invite reaches the invited host's socket; the inviter hears it went out (or why not). */
    static void invite(RoomSocketServer socket, RoomSocketServer.Client from, long to) {
        Store store = socket.store;
        if (!isHost(store, from)) return;
        JsonObject toInviter = tag(10010411);
        if (to == from.userId || hosts(socket, to).isEmpty()) {
            toInviter.addProperty("code", NOT_LIVE);
        } else if (busy(store, from.userId) || busy(store, to)) {
            toInviter.addProperty("code", BUSY);
        } else {
            JsonObject invite = new JsonObject();
            invite.addProperty("inviteId", store.nextId());
            invite.addProperty("from", from.userId);
            invite.addProperty("to", to);
            invite.addProperty("until", System.currentTimeMillis() + INVITE_SECONDS * 1000L);
            store.table("pkInvites").add(invite);
            toInviter.addProperty("code", 0);
            toInviter.add("inviteId", invite.get("inviteId"));
            JsonObject toInvited = toInviter.deepCopy();
            JsonObject inviter = store.find("users", "userId", from.userId);
            toInvited.addProperty("userId", from.userId);
            toInvited.add("nickname", inviter.get("nickname"));
            toInvited.add("portrait", inviter.get("portrait"));
            toHosts(socket, to, toInvited);
        }
        socket.send(from, toInviter);
    }

    static JsonObject inviteOf(Store store, int inviteId) {
        return store.find("pkInvites", "inviteId", inviteId);
    }

    /** The invited host accepts (the PK starts) or refuses; both hosts hear the answer. */
    static void reply(RoomSocketServer socket, RoomSocketServer.Client from, int inviteId, boolean accept) {
        Store store = socket.store;
        JsonObject invite = inviteOf(store, inviteId);
        if (invite == null || invite.get("to").getAsLong() != from.userId) return;
        store.table("pkInvites").remove(invite);
        JsonObject answer = tag(accept ? 10010413 : 10010414);
        answer.addProperty("inviteId", inviteId);
        answer.addProperty("code", 0);
        toHosts(socket, invite.get("from").getAsLong(), answer);
        toHosts(socket, invite.get("to").getAsLong(), answer);
        if (accept) start(socket, invite.get("from").getAsLong(), invite.get("to").getAsLong(), 1);
    }

    static void cancelInvite(RoomSocketServer socket, RoomSocketServer.Client from, int inviteId) {
        JsonObject invite = inviteOf(socket.store, inviteId);
        if (invite == null || invite.get("from").getAsLong() != from.userId) return;
        socket.store.table("pkInvites").remove(invite);
        JsonObject cancelled = tag(10010532);
        cancelled.addProperty("inviteId", inviteId);
        toHosts(socket, invite.get("to").getAsLong(), cancelled);
    }

    /** A PK of left against right (happyPkType 3: star PK); both rooms get its info. */
    static JsonObject start(RoomSocketServer socket, long left, long right, int happyPkType) {
        long now = System.currentTimeMillis();
        JsonObject pk = new JsonObject();
        pk.addProperty("pkId", (int) socket.store.nextId());
        pk.addProperty("left", left);
        pk.addProperty("right", right);
        pk.addProperty("happyPkType", happyPkType);
        pk.addProperty("leftTotal", 0L);
        pk.addProperty("rightTotal", 0L);
        pk.addProperty("endTime", now + PK_SECONDS * 1000L);
        pk.addProperty("seenGifts", socket.store.table("giftRecords").size());
        pk.add("fans", new JsonObject());
        socket.store.table("pks").add(pk);
        toRooms(socket, pk, pkInfo(socket.store, pk, now));
        return pk;
    }

    static void toRooms(RoomSocketServer socket, JsonObject pk, JsonObject msg) {
        socket.broadcast(pk.get("left").getAsLong(), msg);
        socket.broadcast(pk.get("right").getAsLong(), msg);
    }

    static boolean punishing(JsonObject pk) {
        return pk.has("punishEnd");
    }

    /** The PkInfoParser form: seconds left of the PK (or of the punishment) and both sides with their totals and fans. */
    static JsonObject pkInfo(Store store, JsonObject pk, long now) {
        JsonObject info = new JsonObject();
        info.add("pkId", pk.get("pkId"));
        info.addProperty("pkVersion", 2);
        info.addProperty("pkDuration", PK_SECONDS);
        info.addProperty("keepDuration", PUNISH_SECONDS);
        long left = Math.max(1, ((punishing(pk) ? pk.get("punishEnd") : pk.get("endTime")).getAsLong() - now) / 1000);
        info.addProperty(punishing(pk) ? "keepLeftTime" : "pkLeftTime", left);
        info.addProperty("pathPrefix", "");
        info.add("happyPkType", pk.get("happyPkType"));
        info.add("leftTeamInfo", team(store, pk, "left"));
        info.add("rightTeamInfo", team(store, pk, "right"));
        JsonObject out = tag(10010399);
        out.addProperty("pkInfo", info.toString());
        return out;
    }

    static JsonObject team(Store store, JsonObject pk, String side) {
        long actorId = pk.get(side).getAsLong();
        JsonObject room = room(store, actorId);
        JsonObject team = new JsonObject();
        team.addProperty("userId", actorId);
        team.add("nickname", room.get("nickname"));
        team.add("portrait", room.get("portrait_path_128"));
        team.add("actorLevel", room.get("actorLevel"));
        team.add("gender", room.get("gender"));
        team.add("pkTotal", pk.get(side + "Total"));
        // the gift a side's fans are offered to raise its score: the catalog's first
        if (!store.table("gifts").isEmpty()) team.add("giftId", store.table("gifts").get(0).get("giftId"));
        team.addProperty("winningStreakAmount", streak(store, actorId));
        team.addProperty("starLevel", PkMicRoutes.record(store, actorId, 0).get("starLevel").getAsInt());
        JsonArray fans = new JsonArray();
        JsonObject sideFans = pk.getAsJsonObject("fans").getAsJsonObject(String.valueOf(actorId));
        if (sideFans != null) {
            for (String fanId : sideFans.keySet()) fans.add(fan(store, Long.parseLong(fanId), sideFans.get(fanId).getAsLong()));
        }
        team.addProperty("fansList", fans.toString());
        return team;
    }

    static JsonObject fan(Store store, long userId, long contribution) {
        JsonObject user = store.find("users", "userId", userId);
        JsonObject fan = new JsonObject();
        fan.addProperty("userId", userId);
        fan.add("nickname", user.get("nickname"));
        fan.add("portrait", user.get("portrait"));
        fan.addProperty("richLevel", user.has("richLevel") ? user.get("richLevel").getAsInt() : 0);
        fan.addProperty("contribution", contribution);
        fan.addProperty("gender", user.has("gender") ? user.get("gender").getAsInt() : 0);
        return fan;
    }

    static int streak(Store store, long actorId) {
        JsonObject s = store.find("pkStreaks", "actorId", actorId);
        return s == null ? 0 : s.get("streak").getAsInt();
    }

    /**
     * Each gift recorded since a PK started that went to one of its sides while it runs raises that
     * side's total by the gift's value; both rooms get the new total and the sender's contribution.
     */
    static void scoreGifts(RoomSocketServer socket) {
        Store store = socket.store;
        List<JsonObject> records = store.table("giftRecords");
        for (JsonObject pk : store.table("pks")) {
            for (int i = pk.get("seenGifts").getAsInt(); i < records.size(); i++) {
                JsonObject gift = records.get(i);
                long to = gift.get("receiverId").getAsLong();
                String side = to == pk.get("left").getAsLong() ? "left" : to == pk.get("right").getAsLong() ? "right" : null;
                if (side == null || punishing(pk)) continue;
                long total = pk.get(side + "Total").getAsLong() + gift.get("total").getAsLong();
                pk.addProperty(side + "Total", total);
                JsonObject fans = pk.getAsJsonObject("fans");
                if (!fans.has(String.valueOf(to))) fans.add(String.valueOf(to), new JsonObject());
                JsonObject sideFans = fans.getAsJsonObject(String.valueOf(to));
                String sender = gift.get("senderId").getAsString();
                long given = (sideFans.has(sender) ? sideFans.get(sender).getAsLong() : 0) + gift.get("total").getAsLong();
                sideFans.addProperty(sender, given);
                JsonObject score = tag(10010405);
                score.add("pkId", pk.get("pkId"));
                score.addProperty("userId", to);
                score.addProperty("pkTotal", total);
                toRooms(socket, pk, score);
                JsonObject fan = tag(10010400);
                fan.add("pkId", pk.get("pkId"));
                fan.addProperty("pkUserId", to);
                fan.addProperty("newFansInfo", fan(store, Long.parseLong(sender), given).toString());
                toRooms(socket, pk, fan);
            }
            pk.addProperty("seenGifts", records.size());
        }
    }

    /** The higher total wins (0: a draw); the winner's streak grows, the loser's ends. */
    static long winner(JsonObject pk) {
        long l = pk.get("leftTotal").getAsLong();
        long r = pk.get("rightTotal").getAsLong();
        return l == r ? 0 : pk.get(l > r ? "left" : "right").getAsLong();
    }

    /** The PK ends: its result to both rooms, then the punishment time runs. */
    static void end(RoomSocketServer socket, JsonObject pk, long now) {
        Store store = socket.store;
        long winner = winner(pk);
        JsonObject out = tag(10010401);
        out.add("pkId", pk.get("pkId"));
        for (String side : new String[]{"left", "right"}) {
            long actorId = pk.get(side).getAsLong();
            if (winner != 0) {
                JsonObject s = store.find("pkStreaks", "actorId", actorId);
                if (s == null) {
                    s = new JsonObject();
                    s.addProperty("actorId", actorId);
                    s.addProperty("streak", 0);
                    store.table("pkStreaks").add(s);
                }
                s.addProperty("streak", actorId == winner ? streak(store, actorId) + 1 : 0);
            }
            JsonObject team = new JsonObject();
            team.addProperty("userId", actorId);
            team.addProperty("winningStreakAmount", streak(store, actorId));
            out.add(side + "TeamInfo", team);
            if (pk.get("happyPkType").getAsInt() == 3) PkMicRoutes.finished(store, actorId, actorId == winner, now);
        }
        pk.addProperty("punishEnd", now + PUNISH_SECONDS * 1000L);
        toRooms(socket, pk, out);
    }

    /** The punishment is over (or ended early): both rooms leave the PK. */
    static void close(RoomSocketServer socket, JsonObject pk, boolean early) {
        socket.store.table("pks").remove(pk);
        for (String side : new String[]{"left", "right"}) {
            long actorId = pk.get(side).getAsLong();
            JsonObject out = tag(10010406);
            out.add("pkId", pk.get("pkId"));
            out.addProperty("actorId", winner(pk));
            out.addProperty("isAdvance", early ? 1 : 0);
            if (pk.get("happyPkType").getAsInt() == 3) {
                out.add("starPkInfo", PkMicRoutes.result(socket.store, actorId, winner(pk)));
                out.addProperty("totalStarPkCount", PkMicRoutes.TOTAL);
            }
            socket.broadcast(actorId, out);
        }
    }

    static int earlyEnds(Store store, long actorId) {
        JsonObject e = store.find("pkEarlyEnds", "actorId", actorId);
        return e == null ? 0 : e.get("count").getAsInt();
    }

    /** A host of the PK ends it early (a PK: while early ends are left) or ends its punishment. */
    static void clear(RoomSocketServer socket, RoomSocketServer.Client from, int pkId) {
        Store store = socket.store;
        JsonObject pk = store.find("pks", "pkId", pkId);
        if (pk == null || !isHost(store, from) || pkOf(store, from.userId) != pk) return;
        if (punishing(pk)) {
            close(socket, pk, true);
            return;
        }
        int used = earlyEnds(store, from.userId);
        if (used >= EARLY_ENDS) {
            // refused: the PK runs on, and the host hears it has no early end left
            JsonObject left = tag(10010706);
            left.addProperty("times", 0);
            socket.send(from, left);
            return;
        }
        JsonObject e = store.find("pkEarlyEnds", "actorId", from.userId);
        if (e == null) {
            e = new JsonObject();
            e.addProperty("actorId", from.userId);
            store.table("pkEarlyEnds").add(e);
        }
        e.addProperty("count", used + 1);
        end(socket, pk, System.currentTimeMillis());
    }

    /** Each second: gifts not yet scored count, PKs and punishments whose time is up end, unanswered invites and matches lapse. */
    static void tick(RoomSocketServer socket, long now) {
        Store store = socket.store;
        scoreGifts(socket);
        for (JsonObject pk : new ArrayList<>(store.table("pks"))) {
            if (!punishing(pk) && pk.get("endTime").getAsLong() <= now) end(socket, pk, now);
            else if (punishing(pk) && pk.get("punishEnd").getAsLong() <= now) close(socket, pk, false);
        }
        for (Iterator<JsonObject> it = store.table("pkInvites").iterator(); it.hasNext(); ) {
            if (it.next().get("until").getAsLong() <= now) it.remove();
        }
        store.table("pkMatching").removeIf(m -> m.get("until").getAsLong() <= now);
    }
}
