// Stand-in for the app's servers: answers the non-room screens wait for: a config value by key, the host's talent-sign state, the red packets and the rebate records.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class ScreenRoutes {

    private ScreenRoutes() {
    }

    static void register(StubServer s) {
        // UrlTask / TextUrlTask (ApiUrls.buildKeyUrl): one config value by its key
        s.func(50001101, ScreenRoutes::configByKey);
        // QueryIfSignedTalentTask (SignAgreementActivity): may the signed-in user sign as a talent
        s.func(51020302, ScreenRoutes::talentState);
        // UserApi.getBonusList (RedPackageActivity)
        s.rest("GET", "/api/activity/prop/bonusList", ScreenRoutes::bonusList);
        // UserApi.getCpsList (RecordRebateActivity)
        s.rest("GET", "/api/order/order/getCpsList", ScreenRoutes::cpsList);
    }

    /**
     * {key, value, describe, version}: the value is the keyConfigs row's as it stands (a text, or a JSON
     * array of items, their pictures and files (giftShowUrl, imageUrl, filterUrl) as urls of this server); a key the data lacks has no value.
     */
    static JsonElement configByKey(StubServer.Req r) {
        String key = r.need("key");
        JsonObject c = r.store.findStr("keyConfigs", "key", key);
        JsonObject data = new JsonObject();
        data.addProperty("key", key);
        if (c != null) {
            JsonElement value = c.get("value").deepCopy();
            if (value.isJsonArray()) {
                for (JsonElement e : value.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    for (String k : new String[]{"giftShowUrl", "imageUrl", "filterUrl"}) {
                        if (o.has(k)) o.addProperty(k, r.art(o.get(k).getAsString()));
                    }
                }
            }
            data.add("value", value);
        }
        data.addProperty("describe", "");
        data.addProperty("version", 0);
        return data;
    }

    /**
     * State 1 (may apply) for a user who hosts a room of the data, else 0; the gems the user got in
     * the last 30 days' gifts (kbiCount) and the least a talent needs (config.talent.minKbiCount).
     */
    static JsonElement talentState(StubServer.Req r) {
        long uid = r.user();
        JsonObject talent = r.store.config.has("talent") ? r.store.config.getAsJsonObject("talent") : new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("state", r.store.find("rooms", "userId", uid) != null ? 1 : 0);
        long got = 0, since = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
        for (JsonObject g : r.store.table("giftRecords")) {
            if (g.get("receiverId").getAsLong() == uid && g.get("time").getAsLong() >= since) got += g.get("total").getAsLong();
        }
        data.addProperty("kbiCount", got);
        data.addProperty("minKbiCount", talent.has("minKbiCount") ? talent.get("minKbiCount").getAsLong() : 0);
        return data;
    }

    static BigDecimal yuan(long fen) {
        return BigDecimal.valueOf(fen, 2);
    }

    static JsonArray page(StubServer.Req r, List<JsonObject> rows) {
        int page = (int) Math.max(1, r.lng("pageIndex", 1));
        int count = (int) Math.max(1, r.lng("pageCount", 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(rows.size(), page * count); i++) list.add(rows.get(i));
        return list;
    }

    /** The user's red packets (table "bonuses", newest first), the balance to withdraw and what was withdrawn (cash-outs of type 2). */
    static JsonElement bonusList(StubServer.Req r) {
        long uid = r.user();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject b : r.store.table("bonuses")) if (UserPageRoutes.num(b, "userId") == uid) mine.add(b);
        mine.sort((a, b) -> Long.compare(UserPageRoutes.num(b, "createTime"), UserPageRoutes.num(a, "createTime")));
        long withdrawn = 0;
        for (JsonObject c : r.store.table("cashouts")) {
            if (UserPageRoutes.num(c, "userId") == uid && UserPageRoutes.num(c, "type") == 2) withdrawn += UserPageRoutes.num(c, "amount");
        }
        JsonObject data = new JsonObject();
        data.addProperty("balance", yuan(UserPageRoutes.num(r.store.find("users", "userId", uid), UserPageRoutes.balanceKey(2))));
        data.addProperty("hasBeenWithdrawAmount", yuan(withdrawn));
        data.add("list", page(r, mine));
        return data;
    }

    /**
     * Rebates from the user's invitees: cpsType 1 their orders (a completed order can be
     * withdrawn, withdrawType 1; the others not yet, 2), any other cpsType the invite rewards.
     */
    static JsonElement cpsList(StubServer.Req r) {
        long uid = r.user();
        long cpsType = r.lng("cpsType", 0);
        long withdrawType = r.lng("withdrawType", 0);
        List<JsonObject> rows = new ArrayList<>();
        int orderCount = 0, inviteCount = 0;
        BigDecimal orderTotal = BigDecimal.ZERO, inviteTotal = BigDecimal.ZERO;
        for (JsonObject u : r.store.table("users")) {
            if (!UserPageRoutes.invitedBy(u, uid)) continue;
            long invitee = u.get("userId").getAsLong();
            for (JsonObject o : r.store.table("orders")) {
                if (UserPageRoutes.num(o, "userId") != invitee) continue;
                BigDecimal amount = o.has("cpsAmount") ? o.get("cpsAmount").getAsBigDecimal() : BigDecimal.ZERO;
                orderCount++;
                orderTotal = orderTotal.add(amount);
                boolean settled = UserPageRoutes.num(o, "orderState") == 4;
                if (cpsType > 1 || withdrawType == 1 && !settled || withdrawType == 2 && settled) continue;
                JsonObject row = person(u, 1, amount, UserPageRoutes.num(o, "createTime"));
                for (String k : new String[]{"orderNo", "orderState", "payMoney", "goodsList"}) if (o.has(k)) row.add(k, o.get(k));
                row.add("orderMoney", o.get("payMoney"));
                rows.add(row);
            }
            BigDecimal reward = BigDecimal.valueOf(UserPageRoutes.cps(u));
            inviteCount++;
            inviteTotal = inviteTotal.add(reward);
            if (cpsType == 1 || withdrawType == 2) continue;
            rows.add(person(u, 2, reward, u.has("registerTime") ? u.get("registerTime").getAsLong() : 0));
        }
        rows.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        JsonObject total = new JsonObject();
        total.addProperty("cpsOrderCount", orderCount);
        total.addProperty("cpsTotalAmount", orderTotal.add(inviteTotal));
        total.addProperty("inviteCount", inviteCount);
        total.addProperty("inviteRewardAmount", inviteTotal);
        total.addProperty("inviteRewardCount", inviteCount);
        total.addProperty("selfConsumeCount", ShopRoutes.paidOrders(r.store, uid));
        JsonObject data = new JsonObject();
        data.addProperty("imgPrefix", r.imgPrefix());
        data.add("list", page(r, rows));
        data.add("totalInfo", total);
        return data;
    }

    static JsonObject person(JsonObject u, int cpsType, BigDecimal amount, long time) {
        JsonObject row = new JsonObject();
        for (String k : new String[]{"userId", "nickname", "portrait", "memberType"}) row.add(k, u.get(k));
        row.addProperty("cpsType", cpsType);
        row.addProperty("inviteType", 1);
        row.addProperty("cpsAmount", amount);
        row.addProperty("createTime", time);
        return row;
    }
}
