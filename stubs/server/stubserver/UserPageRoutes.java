// Stand-in for the app's servers: the user pages' account calls (bound accounts, WeChat unbind, account cancel), discount coins.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class UserPageRoutes {

    /** openPlatform of a WeChat account in the bound-account list. */
    static final int WECHAT = 20;

    private UserPageRoutes() {
    }

    static void register(StubServer s) {
        // UserApi (MineService): settings, sign-out
        s.rest("GET", "/api/user/account/bound/all", UserPageRoutes::boundAccounts);
        s.rest("POST", "/api/user/account/unbindWeChat", UserPageRoutes::unbindWeChat);
        s.rest("POST", "/api/user/account/cancel", UserPageRoutes::cancelAccount);
        // mine page / VIP card: invitation code, membership change notice (UserProviderService)
        s.rest("POST", "/api/user/member/generateInvitationCode", UserPageRoutes::invitationCode);
        s.rest("GET", "/api/user/member/memberShipChangeInfo", UserPageRoutes::memberChange);
        // my invitations: direct invitees (filter / sort) and indirect ones (invitees of my invitees)
        s.rest("GET", "/api/user/member/getHasInvitedList", UserPageRoutes::directInvitees);
        s.rest("GET", "/api/user/member/indirect/invite/list", UserPageRoutes::indirectInvitees);
        // cash out (rebates type 1, red packets type 2) to Alipay; identity check state
        s.rest("GET", "/api/user/cash/info", UserPageRoutes::cashInfo);
        s.rest("POST", "/api/user/cash/alipay", UserPageRoutes::cashOut);
        s.rest("GET", "/api/user/cash/record/list", UserPageRoutes::cashRecords);
        s.rest("GET", "/api/user/certify/info", UserPageRoutes::certifyInfo);
        // identity check (CertInputActivity): the Alipay face check started and its answer asked for; ID photos of a verified user
        s.rest("POST", "/api/user/certify/alipay/initial", UserPageRoutes::certifyStart);
        s.rest("GET", "/api/user/certify/alipay/query", UserPageRoutes::certifyQuery);
        s.rest("POST", "/api/user/certify/update", UserPageRoutes::certifyPhotos);
        // enjoy-value cards: bind by password (typed or scanned), my cards
        s.rest("POST", "/api/activity/enjoy/card/bind", UserPageRoutes::bindEnjoyCard);
        s.rest("GET", "/api/activity/enjoy/card/list", UserPageRoutes::enjoyCards);
        s.rest("GET", "/api/activity/enjoy/card/detail", UserPageRoutes::enjoyCardTotals);
        // discount coins (GoldCoinActivity): what I hold, the grants they came from, today's expiry notice
        s.rest("GET", "/api/activity/goldcoin/detail", UserPageRoutes::goldCoinTotals);
        s.rest("GET", "/api/activity/goldcoin/list", UserPageRoutes::goldCoinGrants);
        s.rest("GET", "/api/activity/goldcoin/msg", UserPageRoutes::goldCoinNotice);
        s.rest("GET", "/api/activity/goldcoin/latest/list", UserPageRoutes::latestGoldCoins);
        s.rest("GET", "/api/activity/goldcoin/latest", UserPageRoutes::goldCoinBadge);
        // the mine page's view of the membership, the redeem page's state
        s.rest("POST", "/api/user/member/clickToView", UserPageRoutes::memberViewed);
        s.rest("GET", "/api/activity/redeem/codeInfo", UserPageRoutes::redeemInfo);
        // inviting friends: the reward (mine page row, room chat line) and the link a share carries
        s.rest("GET", "/api/activity/invite/share/my/config", UserPageRoutes::inviteReward);
        s.rest("GET", "/api/activity/invite/public/chat/config", UserPageRoutes::inviteReward);
        s.rest("GET", "/api/activity/invite/share/url", UserPageRoutes::inviteShare);
        // a card the seed binds to a user is bound as the server starts
        for (JsonObject c : s.store().table("enjoyCards")) if (!c.has("bindTime")) c.addProperty("bindTime", System.currentTimeMillis());
        // the enjoy cards on sale: password, value (yuan) and enjoy count; bound when userId is set
        String[][] cards = {{"EC10000001", "100", "100"}, {"EC10000002", "50", "50"}, {"EC10000003", "200", "200"}};
        for (String[] c : cards) {
            if (s.store().findStr("enjoyCards", "password", c[0]) != null) continue;
            JsonObject card = new JsonObject();
            card.addProperty("password", c[0]);
            card.addProperty("enjoyAmount", Integer.parseInt(c[1]));
            card.addProperty("enjoyCount", Integer.parseInt(c[2]));
            card.addProperty("userId", 0);
            s.store().table("enjoyCards").add(card);
        }
    }

    /** Codes of the enjoy-card bind answer (as ReChargeBindActivity reads them). */
    static final long CARD_INVALID = 10502001L;
    static final long CARD_USED = 10502004L;

    static final String[] MEMBER_NAMES = {"非会员", "二品姐姐", "一品姐姐", "正一品姐姐"};

    /** The user's invitation code for the asked member type (the user's own code). */
    static JsonElement invitationCode(StubServer.Req r) {
        JsonObject user = r.store.find("users", "userId", r.user());
        JsonObject data = new JsonObject();
        data.add("invitationCode", user.get("invitationCode"));
        data.add("adList", new JsonArray());
        return data;
    }

    /**
     * Membership change since the user last saw it: show 1 once when memberType differs from
     * lastMemberType (type 1 up, 2 down), then the seen type is stored.
     */
    static JsonElement memberChange(StubServer.Req r) {
        JsonObject user = r.store.find("users", "userId", r.user());
        int now = user.get("memberType").getAsInt();
        int seen = user.has("lastMemberType") && !user.get("lastMemberType").isJsonNull() ? user.get("lastMemberType").getAsInt() : now;
        JsonObject data = new JsonObject();
        data.addProperty("memberType", now);
        data.addProperty("memberName", MEMBER_NAMES[Math.max(0, Math.min(now, MEMBER_NAMES.length - 1))]);
        data.addProperty("show", seen != now ? 1 : 0);
        data.addProperty("type", now > seen ? 1 : 2);
        JsonArray msg = new JsonArray();
        if (seen != now) {
            JsonObject m = new JsonObject();
            m.addProperty("title", MEMBER_NAMES[Math.max(0, Math.min(seen, MEMBER_NAMES.length - 1))] + " → " + data.get("memberName").getAsString());
            m.addProperty("detail", now > seen ? "会员权益已升级" : "会员权益已调整");
            msg.add(m);
        }
        data.add("msg", msg);
        user.addProperty("lastMemberType", now);
        return data;
    }

    /** Binds an unused card to the user; its enjoy count is added to the user's enjoy value. */
    static JsonElement bindEnjoyCard(StubServer.Req r) {
        long uid = r.user();
        String password = r.str("enjoyCardPassword");
        JsonObject card = password == null ? null : r.store.findStr("enjoyCards", "password", password);
        if (card == null) throw new ApiError(CARD_INVALID, "卡密无效");
        if (card.get("userId").getAsLong() != 0) throw new ApiError(CARD_USED, "该卡已被使用");
        card.addProperty("userId", uid);
        card.addProperty("bindTime", r.now);
        JsonObject user = r.store.find("users", "userId", uid);
        long enjoy = user.has("enjoyValue") ? user.get("enjoyValue").getAsLong() : 0;
        user.addProperty("enjoyValue", enjoy + card.get("enjoyCount").getAsLong());
        JsonObject data = new JsonObject();
        data.add("enjoyCount", card.get("enjoyCount"));
        return data;
    }

    /** Cash-out limits in fen: at least 1 yuan, at most 5000 yuan, once a day per type. */
    static final long CASH_MIN = 100;
    static final long CASH_MAX = 500000;
    static final long NOT_VERIFIED = 10600001L;
    static final long CASHED_TODAY = 10600002L;
    static final long AMOUNT_OUT_OF_RANGE = 10600003L;
    /** A name or ID number the identity check turns down (CertInputViewModel shows its own words for it). */
    static final long CERT_FORMAT_ERROR = 30001011L;
    /** verifyStatus 2: the face check passed; idPicStatus 1: the ID photos wait for review. */
    static final int VERIFIED = 2;
    static final int PHOTOS_PENDING = 1;
    static final String[] ID_PHOTOS = {"withdrawIdPicFont", "withdrawIdPicBack", "withdrawIdPicCompose"};
    /** OutState: 1 pending (an Alipay transfer is an outside service: it stays pending). */
    static final int CASH_PENDING = 1;

    static String balanceKey(long type) {
        return type == 2 ? "bonusAmount" : "withdrawAmount";
    }

    static long num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0;
    }

    static boolean cashedToday(StubServer.Req r, long uid, long type) {
        long dayStart = r.now - r.now % UserRoutes.DAY_MS;
        for (JsonObject c : r.store.table("cashouts")) {
            if (num(c, "userId") == uid && num(c, "type") == type && num(c, "time") >= dayStart) return true;
        }
        return false;
    }

    static JsonElement cashInfo(StubServer.Req r) {
        long uid = r.user();
        long type = r.lng("type", 1);
        JsonObject user = r.store.find("users", "userId", uid);
        JsonObject data = new JsonObject();
        data.addProperty("minAmount", CASH_MIN);
        data.addProperty("maxAmount", CASH_MAX);
        data.addProperty("todayCashed", cashedToday(r, uid, type) ? 1 : 0);
        data.addProperty("withdrawAmount", num(user, balanceKey(type)));
        return data;
    }

    /** The identity check state: nothing verifies a user here (the Alipay face check is an outside service). */
    static JsonElement certifyInfo(StubServer.Req r) {
        JsonObject user = r.store.find("users", "userId", r.user());
        JsonObject data = new JsonObject();
        data.addProperty("certName", user.has("certName") ? user.get("certName").getAsString() : "");
        data.addProperty("certNo", user.has("certNo") ? user.get("certNo").getAsString() : "");
        data.addProperty("verifyStatus", num(user, "verifyStatus"));
        data.addProperty("idPicStatus", num(user, "idPicStatus"));
        data.addProperty("withdrawIdPicFont", user.has("withdrawIdPicFont") ? user.get("withdrawIdPicFont").getAsString() : "");
        data.addProperty("withdrawIdPicBack", user.has("withdrawIdPicBack") ? user.get("withdrawIdPicBack").getAsString() : "");
        return data;
    }

    /** Starts the Alipay face check of the name and ID number (as the order's check does), keeping the ID photos sent with it. */
    static JsonElement certifyStart(StubServer.Req r) {
        if (r.need("certName").isEmpty() || !r.need("certNo").matches("\\d{17}[\\dXx]")) throw new ApiError(CERT_FORMAT_ERROR, "姓名或身份证号不正确");
        JsonObject data = OrderPageRoutes.certifyInitial(r).getAsJsonObject();
        JsonObject c = r.store.findStr("certifies", "certifyId", data.get("certifyId").getAsString());
        for (String k : ID_PHOTOS) c.addProperty(k, r.str(k));
        return data;
    }

    /** The face check's answer: once it has passed, the user is verified under that name and the ID photos wait for review. */
    static JsonElement certifyQuery(StubServer.Req r) {
        long uid = r.user();
        JsonObject c = r.store.findStr("certifies", "certifyId", r.need("certifyId"));
        if (c == null || num(c, "userId") != uid || !c.get("passed").getAsBoolean()) throw new ApiError(NOT_VERIFIED, "人脸认证未通过");
        JsonObject user = r.store.find("users", "userId", uid);
        for (String k : new String[]{"certName", "certNo", "withdrawIdPicFont", "withdrawIdPicBack", "withdrawIdPicCompose"}) user.add(k, c.get(k));
        user.addProperty("verifyStatus", VERIFIED);
        user.addProperty("idPicStatus", PHOTOS_PENDING);
        return null;
    }

    /** New ID photos of a verified user: they wait for review again. */
    static JsonElement certifyPhotos(StubServer.Req r) {
        JsonObject user = r.store.find("users", "userId", r.user());
        if (num(user, "verifyStatus") != VERIFIED) throw new ApiError(NOT_VERIFIED, "请先完成实名认证");
        for (String k : ID_PHOTOS) user.addProperty(k, r.need(k));
        user.addProperty("idPicStatus", PHOTOS_PENDING);
        return null;
    }

    /** A withdrawal: verified users only, once a day, within the limits and the balance; it is recorded pending. */
    static JsonElement cashOut(StubServer.Req r) {
        long uid = r.user();
        long type = r.lng("type", 1);
        long amount = r.lng("amount", 0);
        JsonObject user = r.store.find("users", "userId", uid);
        if (num(user, "verifyStatus") != VERIFIED) throw new ApiError(NOT_VERIFIED, "请先完成实名认证");
        if (cashedToday(r, uid, type)) throw new ApiError(CASHED_TODAY, "今日已提现，请明天再来");
        String key = balanceKey(type);
        if (amount < CASH_MIN || amount > CASH_MAX || amount > num(user, key)) throw new ApiError(AMOUNT_OUT_OF_RANGE, "提现金额超出范围");
        user.addProperty(key, num(user, key) - amount);
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", uid);
        rec.addProperty("type", type);
        rec.addProperty("amount", amount);
        rec.addProperty("account", r.str("alipayNum"));
        rec.addProperty("cashFlowNo", "CF" + r.store.nextId());
        rec.addProperty("cashStatus", CASH_PENDING);
        rec.addProperty("time", r.now);
        rec.addProperty("cashTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(r.now)));
        r.store.table("cashouts").add(rec);
        return null;
    }

    /** The user's withdrawals of a type, newest first, paged by pageIndex (from 1) and pageSize. */
    static JsonElement cashRecords(StubServer.Req r) {
        long uid = r.user();
        long type = r.lng("type", 1);
        int page = (int) Math.max(1, r.lng("pageIndex", 1));
        int size = (int) Math.max(1, r.lng("pageSize", 10));
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject c : r.store.table("cashouts")) if (num(c, "userId") == uid && num(c, "type") == type) mine.add(c);
        mine.sort((a, b) -> Long.compare(num(b, "time"), num(a, "time")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) list.add(mine.get(i));
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("count", mine.size());
        data.addProperty("pageIndex", page);
        data.addProperty("pageSize", size);
        return data;
    }

    static boolean invitedBy(JsonObject u, long inviter) {
        return u.has("inviterId") && !u.get("inviterId").isJsonNull() && u.get("inviterId").getAsLong() == inviter;
    }

    static long cps(JsonObject u) {
        return u.has("totalCpsAmount") ? u.get("totalCpsAmount").getAsLong() : 0;
    }

    /** One invitee row: the user, their membership and how many they invited themselves. */
    static JsonObject inviteeRow(StubServer.Req r, JsonObject u) {
        long id = u.get("userId").getAsLong();
        int invited = 0;
        for (JsonObject o : r.store.table("users")) if (invitedBy(o, id)) invited++;
        JsonObject row = new JsonObject();
        for (String k : new String[]{"userId", "nickname", "portrait", "memberType"}) row.add(k, u.get(k));
        long registered = u.has("registerTime") ? u.get("registerTime").getAsLong() : r.now;
        row.addProperty("registerTime", registered);
        row.addProperty("memberDays", u.get("memberType").getAsInt() > 0 ? (r.now - registered) / UserRoutes.DAY_MS : 0);
        row.addProperty("directInviteCount", invited);
        row.addProperty("inviteCount", invited);
        row.addProperty("totalCpsAmount", cps(u));
        row.addProperty("orderCount", ShopRoutes.paidOrders(r.store, id));
        if (u.has("inviterId") && !u.get("inviterId").isJsonNull()) {
            JsonObject inviter = r.store.find("users", "userId", u.get("inviterId").getAsLong());
            if (inviter != null) {
                JsonObject info = new JsonObject();
                for (String k : new String[]{"userId", "nickname", "portrait"}) info.add(k, inviter.get(k));
                row.add("inviterInfo", info);
            }
        }
        return row;
    }

    static JsonObject invitePage(StubServer.Req r, java.util.List<JsonObject> rows, long uid) {
        int page = (int) Math.max(1, r.lng("pageIndex", 1));
        int count = (int) Math.max(1, r.lng("pageCount", 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(rows.size(), page * count); i++) list.add(inviteeRow(r, rows.get(i)));
        int direct = 0, indirect = 0, pro = 0, base = 0;
        for (JsonObject u : r.store.table("users")) {
            if (invitedBy(u, uid)) {
                direct++;
                int t = u.get("memberType").getAsInt();
                if (t >= 2) pro++;
                else base++;
                long id = u.get("userId").getAsLong();
                for (JsonObject v : r.store.table("users")) if (invitedBy(v, id)) indirect++;
            }
        }
        JsonObject me = r.store.find("users", "userId", uid);
        JsonObject total = new JsonObject();
        total.addProperty("showType", me.get("memberType").getAsInt() >= 2 ? 2 : 1);
        total.addProperty("directInviteCount", direct);
        total.addProperty("indirectInviteCount", indirect);
        total.addProperty("onePinCount", pro);
        total.addProperty("twoPinCount", base);
        JsonObject data = new JsonObject();
        data.addProperty("imgPrefix", r.imgPrefix());
        data.add("list", list);
        data.add("totalInfo", total);
        return data;
    }

    /**
     * The user's direct invitees: memberType 2 = PRO and up, 1 = the others (the app's MemberType codes, which
     * its tabs swap to), the counts onePinCount and twoPinCount; sortType 1 = most earned first, 2 = least; else
     * newest registration first.
     */
    static JsonElement directInvitees(StubServer.Req r) {
        long uid = r.user();
        long memberType = r.lng("memberType", 0);
        long sortType = r.lng("sortType", 0);
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject u : r.store.table("users")) {
            if (!invitedBy(u, uid)) continue;
            int t = u.get("memberType").getAsInt();
            if (memberType == 2 && t < 2) continue;
            if (memberType == 1 && t >= 2) continue;
            rows.add(u);
        }
        if (sortType == 1) rows.sort((a, b) -> Long.compare(cps(b), cps(a)));
        else if (sortType == 2) rows.sort((a, b) -> Long.compare(cps(a), cps(b)));
        return invitePage(r, rows, uid);
    }

    /** Invitees of the user's invitees (or of the one given as invitee). */
    static JsonElement indirectInvitees(StubServer.Req r) {
        long uid = r.user();
        long only = r.lng("invitee", 0);
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject mid : r.store.table("users")) {
            if (!invitedBy(mid, uid)) continue;
            long id = mid.get("userId").getAsLong();
            if (only != 0 && id != only) continue;
            for (JsonObject u : r.store.table("users")) if (invitedBy(u, id)) rows.add(u);
        }
        return invitePage(r, rows, uid);
    }

    /** The enjoy value left on the user's cards (the sum of the list's remainCount), its worth (yuan) and the value per enjoy point. */
    static JsonElement enjoyCardTotals(StubServer.Req r) {
        long count = 0;
        for (JsonObject c : cards(r, r.user())) count += num(c, "remainCount");
        java.math.BigDecimal rate = ShopRoutes.rate(r, "enjoyValue");
        JsonObject data = new JsonObject();
        data.addProperty("totalEnjoyAmount", rate.multiply(java.math.BigDecimal.valueOf(count)));
        data.addProperty("totalEnjoyCount", count);
        data.addProperty("rate", rate.doubleValue());
        return data;
    }

    /**
     * The user's coin grants (table "goldCoinGrants"), soonest to expire first, each with what is left of
     * it: the coins the user holds are the latest to expire (spending takes the soonest first). state 0
     * valid, 1 expires today, 2 expired, 3 used up; deductAmount what the grant was worth.
     */
    static java.util.List<JsonObject> grants(StubServer.Req r, long uid) {
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject g : r.store.table("goldCoinGrants")) if (num(g, "userId") == uid) mine.add(g.deepCopy());
        mine.sort((a, b) -> Long.compare(num(a, "expireTime"), num(b, "expireTime")));
        long held = num(r.store.find("users", "userId", uid), "goldCoin");
        long endOfDay = (r.now / UserRoutes.DAY_MS + 1) * UserRoutes.DAY_MS;
        java.math.BigDecimal value = ShopRoutes.rate(r, "goldCoinValue");
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject g = mine.get(i);
            long expire = num(g, "expireTime");
            long remain = expire <= r.now ? 0 : Math.min(held, num(g, "totalGoldCount"));
            held -= remain;
            g.addProperty("remainGoldCount", remain);
            g.addProperty("deductAmount", value.multiply(java.math.BigDecimal.valueOf(num(g, "totalGoldCount"))));
            g.addProperty("state", expire <= r.now ? 2 : remain == 0 ? 3 : expire < endOfDay ? 1 : 0);
        }
        return mine;
    }

    /** Coins held and their worth, coins spent from the grants still valid, coins expiring today. */
    static JsonElement goldCoinTotals(StubServer.Req r) {
        long uid = r.user();
        java.math.BigDecimal value = ShopRoutes.rate(r, "goldCoinValue");
        long held = num(r.store.find("users", "userId", uid), "goldCoin");
        long used = 0, expiring = 0;
        for (JsonObject g : grants(r, uid)) {
            if (num(g, "state") != 2) used += num(g, "totalGoldCount") - num(g, "remainGoldCount");
            if (num(g, "state") == 1) expiring += num(g, "remainGoldCount");
        }
        JsonObject data = new JsonObject();
        data.addProperty("goldCount", held);
        data.addProperty("goldAmount", value.multiply(java.math.BigDecimal.valueOf(held)));
        data.addProperty("rate", value.doubleValue());
        data.addProperty("usedGoldCount", used);
        data.addProperty("usedGoldAmount", value.multiply(java.math.BigDecimal.valueOf(used)));
        data.addProperty("expireGoldCount", expiring);
        return data;
    }

    static JsonElement goldCoinGrants(StubServer.Req r) {
        JsonObject data = new JsonObject();
        data.add("list", ScreenRoutes.page(r, grants(r, r.user())));
        return data;
    }

    /** The user's valid coin grants not told yet (the push of a grant asks for them), each told once, with its worth. */
    static JsonElement latestGoldCoins(StubServer.Req r) {
        long uid = r.user();
        java.math.BigDecimal value = ShopRoutes.rate(r, "goldCoinValue");
        JsonArray list = new JsonArray();
        for (JsonObject g : r.store.table("goldCoinGrants")) {
            if (num(g, "userId") != uid || g.has("told") || num(g, "expireTime") <= r.now) continue;
            g.addProperty("told", true);
            JsonObject m = new JsonObject();
            m.addProperty("goldCount", num(g, "totalGoldCount"));
            m.addProperty("goldAmount", value.multiply(java.math.BigDecimal.valueOf(num(g, "totalGoldCount"))));
            m.addProperty("expireTime", num(g, "expireTime"));
            list.add(m);
        }
        JsonObject data = new JsonObject();
        data.add("msgList", list);
        return data;
    }

    /** The mine page's coin badge: 2 when coins expire today, else 1 while a valid grant is not told yet, else 0. */
    static JsonElement goldCoinBadge(StubServer.Req r) {
        long uid = r.user();
        int type = 0;
        for (JsonObject g : grants(r, uid)) {
            if (num(g, "state") == 1) type = 2;
            else if (type == 0 && num(g, "state") == 0 && !g.has("told")) type = 1;
        }
        JsonObject data = new JsonObject();
        data.addProperty("msgType", type);
        return data;
    }

    /** The user opened the mine page's membership: the time is kept. */
    static JsonElement memberViewed(StubServer.Req r) {
        r.store.find("users", "userId", r.user()).addProperty("memberViewTime", r.now);
        return null;
    }

    /** Whether the user has redeemed a code (table "redeemCodes", bound by userId). */
    static JsonElement redeemInfo(StubServer.Req r) {
        long uid = r.user();
        boolean used = false;
        for (JsonObject c : r.store.table("redeemCodes")) used |= num(c, "userId") == uid;
        JsonObject data = new JsonObject();
        data.addProperty("isConvert", used);
        return data;
    }

    /** What an invitee who joins brings the inviter (config.invite), its worth in yuan, and the invite page. */
    static JsonElement inviteReward(StubServer.Req r) {
        JsonObject user = r.store.find("users", "userId", r.user());
        JsonObject invite = r.store.config.getAsJsonObject("invite");
        long coins = invite.get("inviterShowMoney").getAsLong();
        JsonObject data = new JsonObject();
        data.addProperty("inviterShowMoney", coins);
        data.addProperty("inviterShowMoneyWorth", invite.get("showMoneyValue").getAsBigDecimal().multiply(java.math.BigDecimal.valueOf(coins)));
        data.addProperty("jumpUrl", r.art(invite.get("page").getAsString()) + "?invitationCode=" + user.get("invitationCode").getAsString());
        return data;
    }

    /** The link a share of shareType carries: the invite page with the user's code, and the texts around it. */
    static JsonElement inviteShare(StubServer.Req r) {
        JsonObject user = r.store.find("users", "userId", r.user());
        JsonObject reward = inviteReward(r).getAsJsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("url", reward.get("jumpUrl").getAsString() + "&shareType=" + r.lng("shareType", 0));
        data.addProperty("title", user.get("nickname").getAsString() + " 邀请你一起看直播");
        data.addProperty("text", "邀请码 " + user.get("invitationCode").getAsString());
        data.addProperty("bannerTitle", "邀请好友得" + reward.get("inviterShowMoney").getAsLong() + "猫纱");
        return data;
    }

    /** A notice of the coins that expire today, when some do. */
    static JsonElement goldCoinNotice(StubServer.Req r) {
        long expiring = 0;
        for (JsonObject g : grants(r, r.user())) if (num(g, "state") == 1) expiring += num(g, "remainGoldCount");
        JsonObject data = new JsonObject();
        data.addProperty("msgContent", expiring == 0 ? "" : expiring + "优惠金今日到期");
        return data;
    }

    static final long CARD_VALID_MS = 365L * 24 * 60 * 60 * 1000;

    /** The user's bound cards, paged by pageIndex (from 1) and pageCount. */
    static JsonElement enjoyCards(StubServer.Req r) {
        JsonObject data = new JsonObject();
        data.add("list", ScreenRoutes.page(r, cards(r, r.user())));
        return data;
    }

    /**
     * The user's bound cards, newest first. A card is valid a year from binding (state 0, then 1 expired);
     * the enjoy value the user holds is what is left of the valid cards, the latest to expire first
     * (spending takes the soonest first), as remainCount.
     */
    static java.util.List<JsonObject> cards(StubServer.Req r, long uid) {
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject c : r.store.table("enjoyCards")) if (c.get("userId").getAsLong() == uid) mine.add(c);
        mine.sort((a, b) -> Long.compare(b.get("bindTime").getAsLong(), a.get("bindTime").getAsLong()));
        long held = num(r.store.find("users", "userId", uid), "enjoyValue");
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject c : mine) {
            long expire = c.get("bindTime").getAsLong() + CARD_VALID_MS;
            long left = expire <= r.now ? 0 : Math.min(held, num(c, "enjoyCount"));
            held -= left;
            JsonObject row = new JsonObject();
            row.add("enjoyAmount", c.get("enjoyAmount"));
            row.add("enjoyCount", c.get("enjoyCount"));
            row.addProperty("remainCount", left);
            row.addProperty("expireTime", expire);
            row.addProperty("state", expire <= r.now ? 1 : 0);
            rows.add(row);
        }
        return rows;
    }

    /** The signed-in user's bound accounts: WeChat (bound when the user's bindWeChat is 1). */
    static JsonElement boundAccounts(StubServer.Req r) {
        JsonObject user = r.store.find("users", "userId", r.user());
        JsonObject wechat = new JsonObject();
        wechat.addProperty("openPlatform", WECHAT);
        wechat.addProperty("isBound", user.has("bindWeChat") && user.get("bindWeChat").getAsInt() == 1 ? 1 : 0);
        JsonArray list = new JsonArray();
        list.add(wechat);
        JsonObject data = new JsonObject();
        data.add("boundAccountList", list);
        return data;
    }

    static JsonElement unbindWeChat(StubServer.Req r) {
        JsonObject user = r.store.find("users", "userId", r.user());
        if (!user.has("bindWeChat") || user.get("bindWeChat").getAsInt() != 1) {
            throw new ApiError(Store.PARAM_ERROR, "未绑定微信");
        }
        user.addProperty("bindWeChat", 0);
        return null;
    }

    /** Cancels the signed-in account: it is marked cancelled (the app then logs out, which ends the session). */
    static JsonElement cancelAccount(StubServer.Req r) {
        long uid = r.user();
        JsonObject user = r.store.find("users", "userId", uid);
        user.addProperty("cancelled", 1);
        return null;
    }
}
