// Stand-in for the app's servers: the gift catalog (HostConfigTask, FuncTag 50001103), the gift art it points at
// (placeholder SVGA files) and the gift records the hall's hot header reads.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class GiftRoutes {

    private GiftRoutes() {
    }

    static void register(StubServer s) {
        // ApiUrls.buildVersionUrl (HostConfigTask: the gift list and where its art lies)
        s.func(50001103, GiftRoutes::giftList);
        // cash bags: send (LuckCashBagDialog's FeedListTask, FuncTag 20031006), grab (CashBagDetailTask, 40000018)
        s.func(20031006, GiftRoutes::sendBag);
        s.func(40000018, GiftRoutes::grabBag);
        // a room's cash bags with who got what (RedPacketActivity's history, OneIdTask 20031008)
        s.func(20031008, GiftRoutes::roomBags);
        // the weekly star: a host's gifts of this week and their place among the hosts (ItemTask 10005025)
        s.func(10005025, GiftRoutes::weekStar);
        // guards: the kinds and their prices (HttpManager.getGuardInfos), buying one (purchaseGuard), a host's guards (UserInfoTask)
        s.func(20031001, GiftRoutes::guardKinds);
        s.func(20031002, GiftRoutes::buyGuard);
        s.func(20031003, GiftRoutes::hostGuards);
        // free props and their pins (RoomService: GiftPopupManager, FreePropPop, NoblePinTopManager), the gift bubble
        s.rest("GET", "/api/activity/guidance/prop/detail", GiftRoutes::freeProp);
        s.rest("GET", "/api/activity/guidance/prop/join", GiftRoutes::joinFreeProp);
        s.rest("GET", "/api/activity/ranking/actor/prop/user/list", GiftRoutes::pinRank);
        s.rest("GET", "/api/activity/guidance/gift/bubbles", GiftRoutes::giftBubble);
        // each gift's art where giftList says it lies: icon, cover and effect
        for (JsonObject g : s.store().table("gifts")) {
            for (String art : new String[]{"icon/%d.png", "cover/%d.png", "svga/%d.svga"}) s.store().art("gift/" + String.format(art, g.get("giftId").getAsLong()));
        }
    }

    /**
     * The free prop offered to the signed-in user: the first of another host with places left that they
     * have not joined (isNeed false when none); joining is the page at url.
     */
    static JsonElement freeProp(StubServer.Req r) {
        long user = r.user();
        JsonObject data = new JsonObject();
        data.addProperty("isNeed", false);
        for (JsonObject prop : r.store.table("freeProps")) {
            if (prop.get("freePropRemainingNumber").getAsInt() <= 0 || joined(r.store, prop, user) || prop.get("actorId").getAsLong() == user) continue;
            JsonObject actor = r.store.find("users", "userId", prop.get("actorId").getAsLong());
            data.addProperty("isNeed", true);
            data.add("actorId", prop.get("actorId"));
            data.add("nickName", actor.get("nickname"));
            data.addProperty("portrait", r.imgPrefix() + actor.get("portrait").getAsString());
            data.add("price", prop.get("price"));
            data.add("freePropNumber", prop.get("freePropNumber"));
            data.add("freePropRemainingNumber", prop.get("freePropRemainingNumber"));
            data.addProperty("url", r.server.baseUrl() + "/api/activity/guidance/prop/join?propId=" + prop.get("propId").getAsLong());
            break;
        }
        return data;
    }

    static boolean joined(Store store, JsonObject prop, long user) {
        for (JsonObject p : store.table("propPins")) {
            if (p.get("propId").getAsLong() == prop.get("propId").getAsLong() && p.get("userId").getAsLong() == user) return true;
        }
        return false;
    }

    /**
     * The free prop's page: joining takes one place and pins the signed-in user to the actor's prop
     * rank, which the actor's room hears (10037006).
     */
    static JsonElement joinFreeProp(StubServer.Req r) {
        long user = r.user();
        JsonObject prop = r.store.find("freeProps", "propId", r.needLong("propId"));
        if (prop == null) throw new ApiError(Store.PARAM_ERROR, "道具不存在");
        int left = prop.get("freePropRemainingNumber").getAsInt();
        if (left <= 0 || joined(r.store, prop, user)) throw new ApiError(Store.EXCEED_LIMIT, "名额已满");
        prop.addProperty("freePropRemainingNumber", left - 1);
        JsonObject pin = new JsonObject();
        pin.add("propId", prop.get("propId"));
        pin.add("actorId", prop.get("actorId"));
        pin.addProperty("userId", user);
        r.store.table("propPins").add(pin);
        long actor = prop.get("actorId").getAsLong();
        JsonObject msg = GiftSocket.tag(10037006);
        msg.add("list", rank(r, actor));
        msg.addProperty("rankUrl", "");
        JsonObject room = r.store.find("rooms", "userId", actor);
        if (room != null && r.server.socket() != null) r.server.socket().broadcast(room.get("roomId").getAsLong(), msg);
        return null;
    }

    /** The users pinned to actorId's props, most props first. */
    static JsonArray rank(StubServer.Req r, long actor) {
        java.util.Map<Long, Integer> counts = new java.util.LinkedHashMap<>();
        for (JsonObject p : r.store.table("propPins")) {
            if (p.get("actorId").getAsLong() == actor) counts.merge(p.get("userId").getAsLong(), 1, Integer::sum);
        }
        java.util.List<java.util.Map.Entry<Long, Integer>> ranked = new java.util.ArrayList<>(counts.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray list = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject user = r.store.find("users", "userId", ranked.get(i).getKey());
            JsonObject one = new JsonObject();
            one.add("userId", user.get("userId"));
            one.add("nickname", user.get("nickname"));
            one.add("gender", user.get("gender"));
            one.addProperty("portrait", r.imgPrefix() + user.get("portrait").getAsString());
            one.addProperty("propCount", ranked.get(i).getValue());
            one.addProperty("rank", i + 1);
            list.add(one);
        }
        return list;
    }

    /** The prop rank of the room's actor (roomId is the actor's id). */
    static JsonElement pinRank(StubServer.Req r) {
        JsonObject data = new JsonObject();
        data.add("list", rank(r, r.needLong("roomId")));
        data.addProperty("rankUrl", "");
        data.addProperty("rankType", r.lng("type", 1));
        return data;
    }

    /** The first-gift bubble: shown to a signed-in user who has sent no gift yet, naming the cheapest gift's price. */
    static JsonElement giftBubble(StubServer.Req r) {
        long user = r.user();
        boolean sent = false;
        for (JsonObject g : r.store.table("giftRecords")) {
            if (g.get("senderId").getAsLong() == user) sent = true;
        }
        long cheapest = Long.MAX_VALUE;
        for (JsonObject g : r.store.table("gifts")) cheapest = Math.min(cheapest, g.get("sendPrice").getAsLong());
        JsonObject data = new JsonObject();
        data.addProperty("isNeed", !sent && r.store.find("guidanceRewards", "userId", user) == null);
        data.addProperty("showMoney", cheapest == Long.MAX_VALUE ? 0 : cheapest);
        data.addProperty("rmb", "");
        return data;
    }

    static final long DAY_MS = 24 * 3600 * 1000L;

    /** The guard kinds (GuardInfoParser): name, level, icons and per period its price. */
    static JsonElement guardKinds(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject g : r.store.table("guards")) {
            JsonObject kind = g.deepCopy();
            JsonObject icon = new JsonObject();
            icon.addProperty("phone", r.art("guard/" + g.get("guardId").getAsLong() + ".png"));
            icon.addProperty("web", r.art("guard/" + g.get("guardId").getAsLong() + ".png"));
            kind.addProperty("guardIcon", icon.toString());
            list.add(kind);
        }
        JsonObject out = new JsonObject();
        out.add("guardInfos", list);
        return out;
    }

    /**
     * Buys guardId for period months (priceList) of actorId, paid from the balance (5120101 when
     * short); a guard still running is extended. The answer is the balance left (showMoney).
     */
    static JsonElement buyGuard(StubServer.Req r) {
        long user = r.user();
        long actorId = r.needLong("actorId");
        JsonObject kind = r.store.find("guards", "guardId", r.needLong("guardId"));
        if (kind == null) throw new ApiError(Store.PARAM_ERROR, "no guard");
        long period = r.needLong("period");
        JsonObject price = null;
        for (JsonElement e : kind.getAsJsonArray("priceList")) {
            if (e.getAsJsonObject().get("period").getAsLong() == period) price = e.getAsJsonObject();
        }
        if (price == null) throw new ApiError(Store.PARAM_ERROR, "no period");
        JsonObject buyer = r.store.find("users", "userId", user);
        long cost = price.get("nowPrice").getAsLong();
        if (GiftSocket.money(buyer) < cost) throw new ApiError(NOT_ENOUGH_MONEY, "not enough money");
        buyer.addProperty("money", GiftSocket.money(buyer) - cost);
        JsonObject guard = null;
        for (JsonObject g : r.store.table("userGuards")) {
            if (g.get("userId").getAsLong() == user && g.get("actorId").getAsLong() == actorId) guard = g;
        }
        if (guard == null) {
            guard = new JsonObject();
            guard.addProperty("userId", user);
            guard.addProperty("actorId", actorId);
            guard.addProperty("endTime", r.now);
            r.store.table("userGuards").add(guard);
        }
        long days = period * 30 + price.get("extraDays").getAsLong();
        guard.add("guardId", kind.get("guardId"));
        guard.addProperty("endTime", Math.max(guard.get("endTime").getAsLong(), r.now) + days * DAY_MS);
        JsonObject out = new JsonObject();
        out.addProperty("showMoney", GiftSocket.money(buyer));
        return out;
    }

    /** The guards of actorId still running (GuardListParser), with how long each has left. */
    static JsonElement hostGuards(StubServer.Req r) {
        long actorId = r.needLong("actorId");
        JsonArray list = new JsonArray();
        for (JsonObject g : r.store.table("userGuards")) {
            if (g.get("actorId").getAsLong() != actorId || g.get("endTime").getAsLong() <= r.now) continue;
            JsonObject user = r.store.find("users", "userId", g.get("userId").getAsLong());
            JsonObject kind = r.store.find("guards", "guardId", g.get("guardId").getAsLong());
            JsonObject info = new JsonObject();
            info.add("guardId", kind.get("guardId"));
            info.add("guardName", kind.get("guardName"));
            info.add("guardLevel", kind.get("guardLevel"));
            info.addProperty("guardLeftTime", g.get("endTime").getAsLong() - r.now);
            JsonObject one = new JsonObject();
            one.add("userId", user.get("userId"));
            one.add("nickName", user.get("nickname"));
            one.addProperty("portrait_path_128", r.imgPrefix() + user.get("portrait").getAsString());
            one.add("gender", user.get("gender"));
            one.addProperty("guardInfo", info.toString());
            list.add(one);
        }
        JsonObject out = new JsonObject();
        out.addProperty("maxCount", r.store.table("guards").size() * 100);
        out.add("userGuardList", list);
        return out;
    }

    /** The balance does not cover the bag (ErrorMessages: not enough money). */
    static final long NOT_ENOUGH_MONEY = 5120101L;
    /** The user already got a share of this bag; every share of it is gone. */
    static final long BAG_ALREADY_GOT = 31070002L;
    static final long BAG_EMPTY = 31070003L;

    /**
     * A cash bag of amount coins in count shares into roomId, paid from the sender's balance; the
     * room hears of it (10010800) and the answer is the balance left.
     */
    static JsonElement sendBag(StubServer.Req r) {
        long user = r.user();
        long roomId = r.needLong("roomId");
        long amount = r.needLong("amount");
        long count = r.needLong("count");
        if (amount <= 0 || count <= 0 || count > amount) throw new ApiError(Store.PARAM_ERROR, "bad bag");
        JsonObject sender = r.store.find("users", "userId", user);
        long money = GiftSocket.money(sender);
        if (money < amount) throw new ApiError(NOT_ENOUGH_MONEY, "not enough money");
        sender.addProperty("money", money - amount);
        JsonObject bag = new JsonObject();
        bag.addProperty("sendId", String.valueOf(r.store.nextId()));
        bag.addProperty("roomId", roomId);
        bag.addProperty("userId", user);
        bag.add("nickName", sender.get("nickname"));
        bag.addProperty("amount", amount);
        bag.addProperty("count", count);
        bag.addProperty("dtime", r.now);
        bag.add("getList", new JsonArray());
        r.store.table("cashBags").add(bag);
        if (r.server.socket() != null) r.server.socket().broadcast(roomId, bagMessage(r.store, r.imgPrefix(), bag));
        JsonObject out = new JsonObject();
        out.addProperty("money", money - amount);
        return out;
    }

    /** The room's word of a cash bag (10010800): its sender, amount and shares; the icon grabs it. */
    static JsonObject bagMessage(Store store, String imgPrefix, JsonObject bag) {
        JsonObject sender = store.find("users", "userId", bag.get("userId").getAsLong());
        JsonObject msg = GiftSocket.tag(10010800);
        for (String k : new String[]{"sendId", "count", "userId", "amount", "dtime"}) msg.add(k, bag.get(k));
        msg.add("nickname", sender.get("nickname"));
        msg.addProperty("portrait_path", imgPrefix + sender.get("portrait").getAsString());
        return msg;
    }

    /**
     * A grab of sendId: the next share (what is left over the shares left, the last share taking
     * the rest) goes to the user's balance; the answer is the bag with who got what. A second grab
     * or a grab of an empty bag gets the bag and its own status.
     */
    static JsonElement grabBag(StubServer.Req r) {
        long user = r.user();
        JsonObject bag = r.store.findStr("cashBags", "sendId", r.need("sendId"));
        if (bag == null) throw new ApiError(Store.PARAM_ERROR, "no bag");
        JsonArray got = bag.getAsJsonArray("getList");
        long left = bag.get("amount").getAsLong();
        JsonObject mine = null;
        for (JsonElement e : got) {
            JsonObject share = e.getAsJsonObject();
            left -= share.get("amount").getAsLong();
            if (share.get("userId").getAsLong() == user) mine = share;
        }
        long shares = bag.get("count").getAsLong() - got.size();
        JsonObject out = bag.deepCopy();
        if (mine != null || shares <= 0) {
            out.addProperty("getAmount", mine == null ? 0 : mine.get("amount").getAsLong());
            out.addProperty("TagCode", String.valueOf(mine != null ? BAG_ALREADY_GOT : BAG_EMPTY));
            return out;
        }
        JsonObject grabber = r.store.find("users", "userId", user);
        long amount = shares == 1 ? left : left / shares;
        grabber.addProperty("money", GiftSocket.money(grabber) + amount);
        JsonObject share = new JsonObject();
        share.addProperty("userId", user);
        share.add("nickName", grabber.get("nickname"));
        share.addProperty("amount", amount);
        share.addProperty("dtime", r.now);
        got.add(share);
        out = bag.deepCopy();
        out.addProperty("getAmount", amount);
        return out;
    }

    /** The cash bags sent into roomId, newest first, each with its sender, shares and who got them (state 1 once all are gone). */
    static JsonElement roomBags(StubServer.Req r) {
        long roomId = r.needLong("roomId");
        JsonArray list = new JsonArray();
        for (JsonObject bag : r.store.table("cashBags")) {
            if (bag.get("roomId").getAsLong() != roomId) continue;
            JsonObject row = bag.deepCopy();
            JsonObject sender = r.store.find("users", "userId", bag.get("userId").getAsLong());
            row.add("gender", sender.get("gender"));
            row.addProperty("portrait_path_128", r.imgPrefix() + sender.get("portrait").getAsString());
            row.addProperty("state", bag.getAsJsonArray("getList").size() >= bag.get("count").getAsInt() ? 1 : 0);
            list.add(row);
        }
        JsonArray newest = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) newest.add(list.get(i));
        JsonObject out = new JsonObject();
        out.add("list", newest);
        return out;
    }

    /**
     * The weekly star of host userId: each gift they got this week (from Monday, the server's time zone), how many,
     * their place among the hosts who got that gift this week, and how many more would take the place above.
     */
    static JsonElement weekStar(StubServer.Req r) {
        long actor = r.needLong("userId");
        java.time.ZonedDateTime today = java.time.Instant.ofEpochMilli(r.now).atZone(java.time.ZoneId.systemDefault()).toLocalDate()
                .atStartOfDay(java.time.ZoneId.systemDefault());
        long monday = today.minusDays(today.getDayOfWeek().getValue() - 1).toInstant().toEpochMilli();
        // giftId -> receiver -> count this week
        java.util.Map<Long, java.util.Map<Long, Long>> counts = new java.util.LinkedHashMap<>();
        for (JsonObject g : r.store.table("giftRecords")) {
            if (g.get("time").getAsLong() < monday) continue;
            counts.computeIfAbsent(g.get("giftId").getAsLong(), k -> new java.util.HashMap<>())
                    .merge(g.get("receiverId").getAsLong(), g.get("count").getAsLong(), Long::sum);
        }
        JsonArray list = new JsonArray();
        for (java.util.Map.Entry<Long, java.util.Map<Long, Long>> e : counts.entrySet()) {
            Long mine = e.getValue().get(actor);
            if (mine == null) continue;
            long above = Long.MAX_VALUE;
            int ranking = 1;
            for (long other : e.getValue().values()) {
                if (other > mine) {
                    ranking++;
                    above = Math.min(above, other);
                }
            }
            JsonObject gift = r.store.find("gifts", "giftId", e.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("userId", actor);
            row.addProperty("giftId", e.getKey());
            row.add("giftName", gift.get("giftName"));
            row.add("giftLevel", gift.get("luxury"));
            row.addProperty("total", mine);
            row.addProperty("ranking", ranking);
            row.addProperty("needMore", ranking == 1 ? 0 : above - mine + 1);
            row.addProperty("androidIcon", r.imgPrefix() + "gift/icon/" + e.getKey() + ".png");
            list.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("userGiftRankingList", list.toString());
        return out;
    }

    /**
     * The whole catalog (GiftListParser): every gift with its catalog's name, the url prefixes of
     * the icons, covers and effects (all under /files/gift/), and a version that changes with the
     * gifts' own versions.
     */
    static JsonElement giftList(StubServer.Req r) {
        JsonArray list = new JsonArray();
        long version = 0;
        for (JsonObject g : r.store.table("gifts")) {
            JsonObject gift = g.deepCopy();
            JsonObject catalog = r.store.find("giftCatalogs", "catalogId", g.get("catalogId").getAsLong());
            gift.addProperty("catalogName", catalog == null ? "" : catalog.get("catalogName").getAsString());
            gift.addProperty("valid", 1);
            list.add(gift);
            version += g.get("version").getAsLong();
        }
        String art = r.imgPrefix() + "gift/";
        JsonObject urls = new JsonObject();
        urls.addProperty("androidIcon_preURL", art + "icon/");
        urls.addProperty("androidIcon_sufURL", ".png");
        urls.addProperty("androidSmallIcon_preURL", art + "cover/");
        urls.addProperty("androidSmallIcon_sufURL", ".png");
        urls.addProperty("androidGif_preURL", art + "gif/");
        urls.addProperty("androidGif_sufURL", ".gif");
        urls.addProperty("androidZip_preURL", art + "zip/");
        urls.addProperty("androidZip_sufURL", ".zip");
        urls.addProperty("android_svga_preURL", art + "svga/");
        urls.addProperty("android_svga_sufURL", ".svga");
        urls.addProperty("mp4_preURL", art + "mp4/");
        urls.addProperty("mp4_sufURL", ".mp4");
        urls.addProperty("android_svgaMusic_preURL", art + "music/");
        urls.addProperty("android_svgaMusic_sufURL", ".mp3");
        JsonObject out = new JsonObject();
        out.addProperty("giftVersion", version);
        out.addProperty("giftListResourceURL", urls.toString());
        out.addProperty("iconUrl", "[]");
        out.add("giftList", list);
        return out;
    }

    /**
     * A gift's effect: a one-second SVGA movie (1.x zip: movie.spec and one picture) of a square
     * in the gift's own colour growing in the middle of the screen.
     */
    static byte[] svga(String name) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.7f, 0.95f);
        for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        JsonArray frames = new JsonArray();
        for (int i = 0; i < 20; i++) {
            int size = 100 + i * 10;
            JsonObject layout = new JsonObject();
            layout.addProperty("x", 200 - size / 2);
            layout.addProperty("y", 200 - size / 2);
            layout.addProperty("width", size);
            layout.addProperty("height", size);
            JsonObject frame = new JsonObject();
            frame.addProperty("alpha", 1.0);
            frame.add("layout", layout);
            frames.add(frame);
        }
        JsonObject sprite = new JsonObject();
        sprite.addProperty("imageKey", "gift");
        sprite.add("frames", frames);
        JsonArray sprites = new JsonArray();
        sprites.add(sprite);
        JsonObject viewBox = new JsonObject();
        viewBox.addProperty("width", 400);
        viewBox.addProperty("height", 400);
        JsonObject movie = new JsonObject();
        movie.add("viewBox", viewBox);
        movie.addProperty("fps", 20);
        movie.addProperty("frames", 20);
        JsonObject images = new JsonObject();
        images.addProperty("gift", "gift");
        JsonObject spec = new JsonObject();
        spec.addProperty("ver", "1.1.0");
        spec.add("movie", movie);
        spec.add("images", images);
        spec.add("sprites", sprites);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("movie.spec"));
            zip.write(spec.toString().getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("gift.png"));
            zip.write(png.toByteArray());
        }
        return bytes.toByteArray();
    }

    /** The record of the dearest gift sent so far (count x price), or null before any. */
    static JsonObject biggest(Store store) {
        JsonObject best = null;
        for (JsonObject g : store.table("giftRecords")) {
            if (best == null || g.get("total").getAsLong() > best.get("total").getAsLong()) best = g;
        }
        return best;
    }
}
