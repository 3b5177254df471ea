// Stand-in for the app's servers: the user pages' account calls (bound accounts, WeChat unbind, account cancel).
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
        // enjoy-value cards: bind by password (typed or scanned), my cards
        s.rest("POST", "/api/activity/enjoy/card/bind", UserPageRoutes::bindEnjoyCard);
        s.rest("GET", "/api/activity/enjoy/card/list", UserPageRoutes::enjoyCards);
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
        if (card == null) throw new ApiError(CARD_INVALID, "invalid password");
        if (card.get("userId").getAsLong() != 0) throw new ApiError(CARD_USED, "card already used");
        card.addProperty("userId", uid);
        card.addProperty("bindTime", r.now);
        JsonObject user = r.store.find("users", "userId", uid);
        long enjoy = user.has("enjoyValue") ? user.get("enjoyValue").getAsLong() : 0;
        user.addProperty("enjoyValue", enjoy + card.get("enjoyCount").getAsLong());
        JsonObject data = new JsonObject();
        data.add("enjoyCount", card.get("enjoyCount"));
        return data;
    }

    /** The user's bound cards, newest first, paged by pageIndex (from 1) and pageCount. */
    static JsonElement enjoyCards(StubServer.Req r) {
        long uid = r.user();
        int page = (int) Math.max(1, r.lng("pageIndex", 1));
        int count = (int) Math.max(1, r.lng("pageCount", 20));
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject c : r.store.table("enjoyCards")) if (c.get("userId").getAsLong() == uid) mine.add(c);
        mine.sort((a, b) -> Long.compare(b.get("bindTime").getAsLong(), a.get("bindTime").getAsLong()));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(mine.size(), page * count); i++) {
            JsonObject c = mine.get(i);
            JsonObject row = new JsonObject();
            row.add("enjoyAmount", c.get("enjoyAmount"));
            row.add("enjoyCount", c.get("enjoyCount"));
            row.add("remainCount", c.get("enjoyCount"));
            row.addProperty("expireTime", c.get("bindTime").getAsLong() + 365L * 24 * 60 * 60 * 1000);
            row.addProperty("state", 1);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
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
            throw new ApiError(Store.PARAM_ERROR, "no WeChat bound");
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
