// Stand-in for the app's servers: the free-order lottery draw (a paid order of the user is drawn once, before its lottery expires).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class LotteryRoutes {

    static final long ORDER_NOT_EXIST = 10501001L;
    static final long CANNOT_BE_SCRAPED = 10501002L;
    static final long ALREADY_SCRATCHED = 10501004L;
    static final long PRIZE_EXPIRED = 10501005L;

    /** An order's scratchState as the app reads it (ScratchState): not drawable, drawable, drawn, expired. */
    static final int NOT_SCRATCH = 0;
    static final int CAN_SCRATCH = 1;
    static final int HAS_BEEN_SCRATCH = 2;
    static final int EXPIRED = 3;

    private LotteryRoutes() {
    }

    static void register(StubServer s) {
        // LotteryApi
        s.rest("POST", "/api/order/lottery/draw", LotteryRoutes::draw);
        // Seed: an order's lottery expires lotteryExpireDays after the server starts; its goods carry the free-order
        // probability the lottery page deals its cards by (0.3: six cards) and its words.
        for (JsonObject o : s.store().table("orders")) {
            if (o.has("lotteryExpireDays")) o.addProperty("lotteryExpireTime", System.currentTimeMillis() + o.remove("lotteryExpireDays").getAsLong() * UserRoutes.DAY_MS);
            if (!o.has("goodsList")) continue;
            for (JsonElement g : o.getAsJsonArray("goodsList")) {
                JsonObject goods = g.getAsJsonObject();
                if (!goods.has("probability")) goods.addProperty("probability", 0.3);
                // the free-order chance as the scratch card words it ("刮一刮，30%几率免单")
                if (!goods.has("freeOfOrder") || goods.get("freeOfOrder").isJsonNull()) {
                    goods.addProperty("freeOfOrder", Math.round(goods.get("probability").getAsDouble() * 100) + "%几率");
                }
            }
        }
    }

    /** Marks a drawable order drawn; the answer carries the order's own lottery state (1 = free order, 0 = not). */
    static JsonElement draw(StubServer.Req r) {
        long uid = r.user();
        String orderNo = r.need("orderNo");
        JsonObject order = null;
        for (JsonObject o : r.store.table("orders")) {
            if (orderNo.equals(o.get("orderNo").getAsString()) && o.get("userId").getAsLong() == uid) order = o;
        }
        if (order == null) throw new ApiError(ORDER_NOT_EXIST, "订单不存在");
        int state = order.get("orderState").getAsInt();
        if (state == ShopRoutes.UN_PAID || state == ShopRoutes.CANCEL) throw new ApiError(CANNOT_BE_SCRAPED, "订单未支付，暂不可抽奖");
        int scratch = order.get("scratchState").getAsInt();
        if (scratch == HAS_BEEN_SCRATCH) throw new ApiError(ALREADY_SCRATCHED, "该订单已抽过奖");
        long expire = order.get("lotteryExpireTime").getAsLong();
        if (scratch == EXPIRED || expire > 0 && expire < r.now) throw new ApiError(PRIZE_EXPIRED, "抽奖已过期");
        if (scratch != CAN_SCRATCH) throw new ApiError(CANNOT_BE_SCRAPED, "该订单暂不可抽奖");
        order.addProperty("scratchState", HAS_BEEN_SCRATCH);
        JsonObject data = new JsonObject();
        data.add("orderNo", order.get("orderNo"));
        data.add("lotteryState", order.get("lotteryState"));
        return data;
    }

    /** Whether the order can be drawn now: paid, with a lottery not drawn yet and not expired (what draw takes). */
    static boolean drawable(JsonObject o, long now) {
        int state = o.get("orderState").getAsInt();
        long expire = o.get("lotteryExpireTime").getAsLong();
        return state != ShopRoutes.UN_PAID && state != ShopRoutes.CANCEL && o.get("scratchState").getAsInt() == CAN_SCRATCH
                && (expire == 0 || expire >= now);
    }

    /** Sets an order's lottery result (1 = free order), as its payment settled it; for tests. */
    public static void setLotteryState(StubServer server, String orderNo, int lotteryState) {
        for (JsonObject o : server.store().table("orders")) {
            if (orderNo.equals(o.get("orderNo").getAsString())) o.addProperty("lotteryState", lotteryState);
        }
    }
}
