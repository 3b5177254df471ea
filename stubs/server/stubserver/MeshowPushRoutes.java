// Stand-in for the app's servers: the host's live-finished summary (figures of the host's last live), the anchor centre's figures, the PK invite friend list,
// shares to friends and to the user's group, the sticker catalog and the beauty panel's face stickers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MeshowPushRoutes {

    /** The host has no finished live to sum up. */
    static final long NO_LIVE = 10400001L;
    /** Actor experience needed per level. */
    static final long EXP_PER_LEVEL = 1000;

    private MeshowPushRoutes() {
    }

    static void register(StubServer s) {
        // ApiRequests.requestLiveStat (RtRequestBuilder.buildTokenRequest), PushFinishActivity
        s.func(51020221, MeshowPushRoutes::liveStat);
        // LiveApi.getLiveData, AnchorCenterActivity
        s.rest("GET", "/api/user/actor/liveData", MeshowPushRoutes::actorLiveData);
        // ApiRequests.requestFriendsList (RtRequestBuilder.buildPagedRequest), ActorPkFriendsPop
        s.func(51011005, MeshowPushRoutes::friends);
        // a share sent to friends (ShareFriendsDialog, RtRequestBuilder.buildMessageRequest), the group to share to (ShareGroupDialog, buildGroupStartRequest)
        s.func(52110107, MeshowPushRoutes::messageFriends);
        s.func(51011904, MeshowPushRoutes::group);
        // the beauty panel's face stickers (RoomDynamicEmotionLayout, NavConfigTask)
        s.func(50001016, MeshowPushRoutes::emoticons);
        // ApiRequests.requestRoomPasters (RtRequestBuilder.buildStatusRequest), PasterPresenter
        s.func(51020401, MeshowPushRoutes::pasters);
        if (s.store().table("pasters").isEmpty()) {
            // id, type, image, default text, picture size (dp), text box (left, top, width, height) of a word sticker
            String[][] pasters = {{"1", "0", "paster/word_hello.png", "Hello", "120,48", "10,8,100,32"},
                    {"2", "0", "paster/word_thanks.png", "Thanks", "120,48", "10,8,100,32"},
                    {"3", "1", "paster/pic_heart.png", "", "80,80", "0,0,0,0"}, {"4", "1", "paster/pic_star.png", "", "80,80", "0,0,0,0"}};
            for (String[] p : pasters) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Integer.parseInt(p[0]));
                o.addProperty("type", Integer.parseInt(p[1]));
                o.addProperty("file", p[2]);
                o.addProperty("defaultText", p[3]);
                String[] size = p[4].split(","), box = p[5].split(",");
                o.addProperty("pictureWidth", Integer.parseInt(size[0]));
                o.addProperty("pictureHeight", Integer.parseInt(size[1]));
                String[] boxKeys = {"textLeft", "textTop", "textWidth", "textHeight"};
                for (int i = 0; i < boxKeys.length; i++) o.addProperty(boxKeys[i], Integer.parseInt(box[i]));
                s.store().table("pasters").add(o);
            }
        }
        if (s.store().table("lives").isEmpty()) {
            seed(s.store());
        }
    }

    /** Two finished lives of user 10001 (the signed-in test host) and the gifts sent in them. */
    private static void seed(Store store) {
        long start0 = 1699900000000L;
        store.table("lives").add(live("10001-1", 10001, start0, start0 + 1800000L, new long[]{20001}, new long[0], 0));
        long start1 = 1700000000000L;
        store.table("lives").add(live("10001-2", 10001, start1, start1 + 3725000L,
                new long[]{10002, 20001, 20002, 20003}, new long[]{20002}, 2));
        // a special id bought in the host's room during the second live
        JsonObject sale = new JsonObject();
        sale.addProperty("actorId", 10001);
        sale.addProperty("userId", 20002);
        sale.addProperty("specialId", 88888);
        sale.addProperty("time", start1 + 300000L);
        store.table("specialIdSales").add(sale);
        store.table("liveGifts").add(gift("10001-1", 10001, 20001, 400, false, start0 + 60000L));
        store.table("liveGifts").add(gift("10001-2", 10001, 10002, 300, false, start1 + 60000L));
        store.table("liveGifts").add(gift("10001-2", 10001, 20001, 800, true, start1 + 120000L));
        store.table("liveGifts").add(gift("10001-2", 10001, 10002, 200, true, start1 + 180000L));
        store.table("liveGifts").add(gift("10001-2", 10001, 20002, 50, false, start1 + 240000L));
    }

    private static JsonObject live(String liveId, long actorId, long start, long end, long[] viewers, long[] newFans, int topRankTimes) {
        JsonObject o = new JsonObject();
        o.addProperty("liveId", liveId);
        o.addProperty("actorId", actorId);
        o.addProperty("startTime", start);
        o.addProperty("endTime", end);
        o.add("viewers", ids(viewers));
        o.add("newFans", ids(newFans));
        o.addProperty("topRankTimes", topRankTimes);
        return o;
    }

    /** The special ids bought in the host's room during a live (table "specialIdSales"). */
    static int specialIdsSold(Store store, JsonObject live) {
        int n = 0;
        for (JsonObject s : store.table("specialIdSales")) {
            long t = s.get("time").getAsLong();
            if (s.get("actorId").getAsLong() == live.get("actorId").getAsLong()
                    && t >= live.get("startTime").getAsLong() && t <= live.get("endTime").getAsLong()) n++;
        }
        return n;
    }

    private static JsonArray ids(long[] ids) {
        JsonArray a = new JsonArray();
        for (long id : ids) a.add(id);
        return a;
    }

    static JsonObject gift(String liveId, long actorId, long userId, long score, boolean prop, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("liveId", liveId);
        o.addProperty("actorId", actorId);
        o.addProperty("userId", userId);
        o.addProperty("score", score);
        o.addProperty("prop", prop);
        o.addProperty("time", time);
        return o;
    }

    /**
     * The signed-in host's figures over all their lives, the one in progress too: time live, gems received
     * (showMoney), prop senders, top-rank times, special ids sold, and their place among the hosts by gems
     * (first: rankType 1).
     */
    static JsonElement actorLiveData(StubServer.Req r) {
        long actor = r.user();
        long duration = 0;
        int top = 0, sold = 0;
        List<JsonObject> lives = new ArrayList<>(r.store.table("lives"));
        JsonObject now = PushHostSocket.live(r.store, r.store.find("rooms", "userId", actor), r.now);
        if (now != null) lives.add(now);
        for (JsonObject l : lives) {
            if (l.get("actorId").getAsLong() != actor) continue;
            duration += l.get("endTime").getAsLong() - l.get("startTime").getAsLong();
            top += l.get("topRankTimes").getAsInt();
            sold += specialIdsSold(r.store, l);
        }
        Map<Long, Long> gems = new LinkedHashMap<>();
        Set<Long> propSenders = new HashSet<>();
        for (JsonObject g : r.store.table("liveGifts")) {
            long a = g.get("actorId").getAsLong();
            gems.merge(a, g.get("score").getAsLong(), Long::sum);
            if (a == actor && g.get("prop").getAsBoolean()) propSenders.add(g.get("userId").getAsLong());
        }
        long mine = gems.getOrDefault(actor, 0L);
        int rank = 1;
        for (long v : gems.values()) if (v > mine) rank++;
        JsonObject live = new JsonObject();
        live.addProperty("liveDuration", duration);
        live.addProperty("showMoney", mine);
        live.addProperty("propNumberOfPeople", propSenders.size());
        live.addProperty("topActor", top);
        live.addProperty("saleSpecialIdNumber", sold);
        live.addProperty("rank", rank);
        live.addProperty("rankType", rank == 1 ? 1 : 2);
        live.addProperty("talentRankUrl", "");
        JsonObject data = new JsonObject();
        data.add("liveData", live);
        return data;
    }

    /**
     * The figures of the signed-in host's last finished live: duration, distinct viewers, new fans,
     * gem income, prop senders, and the senders ranked by what they gave (first-time senders marked);
     * the actor level and experience come from every gem the host has received.
     */
    static JsonElement liveStat(StubServer.Req r) {
        long actor = r.user();
        JsonObject last = null;
        for (JsonObject l : r.store.table("lives")) {
            if (l.get("actorId").getAsLong() == actor
                    && (last == null || l.get("endTime").getAsLong() > last.get("endTime").getAsLong())) {
                last = l;
            }
        }
        if (last == null) {
            throw new ApiError(NO_LIVE, "no finished live");
        }
        String liveId = last.get("liveId").getAsString();
        long start = last.get("startTime").getAsLong();
        long totalExp = 0;
        long income = 0;
        Set<Long> propSenders = new HashSet<>();
        Set<Long> earlierSenders = new HashSet<>();
        Map<Long, Long> byUser = new LinkedHashMap<>();
        for (JsonObject g : r.store.table("liveGifts")) {
            if (g.get("actorId").getAsLong() != actor) continue;
            long score = g.get("score").getAsLong();
            long user = g.get("userId").getAsLong();
            totalExp += score;
            if (g.get("liveId").getAsString().equals(liveId)) {
                income += score;
                byUser.merge(user, score, Long::sum);
                if (g.get("prop").getAsBoolean()) propSenders.add(user);
            } else if (g.get("time").getAsLong() < start) {
                earlierSenders.add(user);
            }
        }
        List<Map.Entry<Long, Long>> ranked = new ArrayList<>(byUser.entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JsonArray ranks = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            long user = ranked.get(i).getKey();
            JsonObject u = r.store.find("users", "userId", user);
            JsonObject row = new JsonObject();
            row.addProperty("rank", i + 1);
            row.addProperty("userId", user);
            row.addProperty("score", ranked.get(i).getValue());
            row.addProperty("isFirstSend", earlierSenders.contains(user) ? 0 : 1);
            row.addProperty("nickname", u == null ? String.valueOf(user) : u.get("nickname").getAsString());
            row.addProperty("gender", u == null || !u.has("gender") ? 0 : u.get("gender").getAsInt());
            row.addProperty("portrait", u == null || !u.has("portrait") ? "" : u.get("portrait").getAsString());
            ranks.add(row);
        }
        Set<Long> viewers = new HashSet<>();
        for (JsonElement v : last.getAsJsonArray("viewers")) viewers.add(v.getAsLong());
        JsonObject out = new JsonObject();
        out.addProperty("liveId", liveId);
        out.addProperty("liveDuration", last.get("endTime").getAsLong() - start);
        out.addProperty("totalPopularity", viewers.size());
        out.addProperty("fansIncrement", last.getAsJsonArray("newFans").size());
        out.addProperty("income", income);
        out.addProperty("expIncrement", income);
        out.addProperty("level", 1 + totalExp / EXP_PER_LEVEL);
        out.addProperty("currExp", totalExp % EXP_PER_LEVEL);
        out.addProperty("upgradeNeedExp", EXP_PER_LEVEL);
        out.addProperty("topActor", last.get("topRankTimes").getAsInt());
        out.addProperty("propNumberOfPeople", propSenders.size());
        out.addProperty("saleSpecialIdNumber", specialIdsSold(r.store, last));
        out.addProperty("portraitPrefix", r.imgPrefix());
        out.add("giftRank", ranks);
        return out;
    }

    /**
     * One page (pageIndex from 1) of the users userId follows, the hosts a PK invite can go to; a host
     * whose room is on air has liveType 1. count is the whole list's size.
     */
    static JsonElement friends(StubServer.Req r) {
        long userId = r.needLong("userId");
        long page = Math.max(1, r.lng("pageIndex", 1));
        long size = Math.max(1, r.lng("countPerPage", 10));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject f : r.store.table("follows")) {
            if (f.get("userId").getAsLong() != userId) continue;
            long id = f.get("followedId").getAsLong();
            JsonObject u = r.store.find("users", "userId", id);
            if (u == null) continue;
            JsonObject room = r.store.find("rooms", "userId", id);
            JsonObject row = new JsonObject();
            row.addProperty("userId", id);
            row.addProperty("nickname", u.get("nickname").getAsString());
            row.addProperty("portrait", u.has("portrait") ? r.imgPrefix() + u.get("portrait").getAsString() : "");
            row.addProperty("gender", u.has("gender") ? u.get("gender").getAsInt() : 0);
            row.addProperty("liveType", room != null && room.get("playState").getAsInt() == 1
                    ? Math.max(1, room.get("liveType").getAsInt()) : 0);
            all.add(row);
        }
        JsonArray list = new JsonArray();
        for (long i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get((int) i));
        JsonObject out = new JsonObject();
        out.addProperty("count", all.size());
        out.add("friendsList", list);
        return out;
    }

    /** Whom the user follows: the friends a share goes to. */
    static Set<Long> followed(Store store, long user) {
        Set<Long> ids = new HashSet<>();
        for (JsonObject f : store.table("follows")) if (f.get("userId").getAsLong() == user) ids.add(f.get("followedId").getAsLong());
        return ids;
    }

    /**
     * A message (a share's content) from the signed-in user to the friends in userIds (comma-separated), or to
     * every friend when userIds is left out; each gets it in friendMessages. One who is not a friend: 10000001.
     */
    static JsonElement messageFriends(StubServer.Req r) {
        long user = r.user();
        String content = r.need("content");
        Set<Long> friends = followed(r.store, user);
        Set<Long> to = friends;
        if (r.has("userIds")) {
            to = new HashSet<>();
            for (String id : r.str("userIds").split(",")) to.add(Long.parseLong(id.trim()));
        }
        if (to.isEmpty() || !friends.containsAll(to)) throw new ApiError(Store.PARAM_ERROR, "not a friend");
        for (long id : to) {
            JsonObject m = new JsonObject();
            m.addProperty("fromId", user);
            m.addProperty("toId", id);
            m.addProperty("content", content);
            m.addProperty("time", r.now);
            r.store.table("friendMessages").add(m);
        }
        return null;
    }

    /** The signed-in user's group (groupId when it is one of theirs, else their first) as GroupInfo; none: no groupInfo. */
    static JsonElement group(StubServer.Req r) {
        long user = r.user();
        long id = r.lng("groupId", 0);
        JsonObject out = new JsonObject();
        for (JsonObject g : r.store.table("groups")) {
            JsonArray members = g.getAsJsonArray("memberIds");
            if (!members.contains(new com.google.gson.JsonPrimitive(user)) || id > 0 && g.get("id").getAsLong() != id) continue;
            JsonObject info = new JsonObject();
            for (String k : new String[]{"id", "name", "desc", "createTime"}) info.add(k, g.get(k));
            info.addProperty("portrait", r.imgPrefix() + g.get("portrait").getAsString());
            info.addProperty("memberNum", members.size());
            info.addProperty("identity", g.get("ownerId").getAsLong() == user ? 2 : 0);
            out.add("groupInfo", info);
            break;
        }
        return out;
    }

    /** The face stickers (table "emoticons"): each one's package and preview on this server. */
    static JsonElement emoticons(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject e : r.store.table("emoticons")) {
            JsonObject one = e.deepCopy();
            one.addProperty("stEmoticonUrl", r.imgPrefix() + e.get("stEmoticonUrl").getAsString());
            one.addProperty("previewUrl", r.imgPrefix() + e.get("previewUrl").getAsString());
            list.add(one);
        }
        JsonObject out = new JsonObject();
        out.add("emoticonList", list);
        return out;
    }

    /** The sticker catalog: word stickers (type 0) and picture stickers (type 1), with their image addresses. */
    static JsonElement pasters(StubServer.Req r) {
        JsonArray words = new JsonArray();
        JsonArray pictures = new JsonArray();
        for (JsonObject p : r.store.table("pasters")) {
            JsonObject out = new JsonObject();
            out.addProperty("id", p.get("id").getAsInt());
            out.addProperty("type", p.get("type").getAsInt());
            out.addProperty("url", r.imgPrefix() + p.get("file").getAsString());
            out.addProperty("defaultText", p.get("defaultText").getAsString());
            for (String k : new String[]{"pictureWidth", "pictureHeight", "textLeft", "textTop", "textWidth", "textHeight"}) out.add(k, p.get(k));
            (p.get("type").getAsInt() == 0 ? words : pictures).add(out);
        }
        JsonObject out = new JsonObject();
        out.add("textPasterList", words);
        out.add("picturePasterList", pictures);
        return out;
    }
}
