// Stand-in for the app's servers: shipment tracking, pay-for-me QR codes and the customs real-name check of the order pages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class OrderPageRoutes {

    static final long REAL_NAME_NEEDED = 10300012L;
    static final long CERTIFY_NOT_PASSED = 10300013L;

    private OrderPageRoutes() {
    }

    static void register(StubServer s) {
        // OrderApi
        s.rest("GET", "/api/order/order/post/info", OrderPageRoutes::postInfo);
        s.rest("GET", "/api/order/order/qrcode", OrderPageRoutes::qrCode);
        s.rest("POST", "/api/order/certify/initial", OrderPageRoutes::certifyInitial);
        s.rest("POST", "/api/order/certify/update", OrderPageRoutes::certifyUpdate);
    }

    /**
     * Tracking of a shipped order from its own timeline: nothing before the courier collects it
     * (state 0), collected at sendTime (1), signed for at receiveTime once completed (3); newest
     * trace first. An order with no waybill yet is not shipped (10300006).
     */
    static JsonElement postInfo(StubServer.Req r) {
        JsonObject o = ShopRoutes.ownOrder(r, r.user());
        if (!o.has("waybillNumber") || o.get("waybillNumber").isJsonNull()) {
            throw new ApiError(ShopRoutes.ORDER_STATE_ERROR, "订单未发货");
        }
        String courier = o.get("courierCompany").getAsString();
        String city = o.get("city").getAsString();
        long send = o.get("sendTime").getAsLong();
        long receive = o.get("receiveTime").getAsLong();
        boolean signed = o.get("orderState").getAsInt() == 4 && receive > 0;
        JsonArray traces = new JsonArray();
        if (signed) traces.add(trace("【" + city + "】快件已签收，签收人：" + o.get("consigneeName").getAsString(), receive));
        if (send > 0 && send <= r.now) traces.add(trace("【" + courier + "】快件已揽收，运单号 " + o.get("waybillNumber").getAsString(), send));
        JsonObject data = new JsonObject();
        data.addProperty("expressCompany", courier);
        data.add("logisticCode", o.get("waybillNumber"));
        data.addProperty("state", signed ? 3 : traces.size() > 0 ? 1 : 0);
        data.add("traces", traces);
        return data;
    }

    static JsonObject trace(String station, long time) {
        JsonObject t = new JsonObject();
        t.addProperty("acceptStation", station);
        t.addProperty("acceptTime", time);
        return t;
    }

    /**
     * The code a friend scans to pay one of the user's unpaid orders with paymentMode (one the shop
     * offers): a WeChat native-pay link naming the order; the order stays unpaid.
     */
    static JsonElement qrCode(StubServer.Req r) {
        JsonObject o = ShopRoutes.ownOrder(r, r.user());
        if (o.get("orderState").getAsInt() != ShopRoutes.UN_PAID) throw new ApiError(ShopRoutes.PAY_ORDER_ALREADY_PAID, "订单不是待支付状态");
        long mode = r.needLong("paymentMode");
        boolean offered = false;
        for (JsonObject c : r.store.table("paymentConfigs")) offered |= c.get("paymentMode").getAsLong() == mode;
        if (!offered) throw new ApiError(ShopRoutes.PAY_TYPE_NOT_EXIST, "不支持的支付方式 " + mode);
        JsonObject data = new JsonObject();
        data.addProperty("codeUrl", "weixin://wxpay/bizpayurl?pr=" + o.get("orderNo").getAsString() + "-" + mode);
        return data;
    }

    /**
     * Starts a face check of certName / certNo (18 characters, the last a digit or X): answers the
     * certifyId and the URL the Alipay app opens. Nothing passes here: only the face check itself
     * (a test, through {@link #passCertify}) marks it passed.
     */
    static JsonElement certifyInitial(StubServer.Req r) {
        long uid = r.user();
        String name = r.need("certName");
        String no = r.need("certNo");
        if (!no.matches("\\d{17}[\\dXx]")) throw new ApiError(Store.PARAM_ERROR, "身份证号不正确");
        JsonObject c = new JsonObject();
        c.addProperty("certifyId", "CERT" + r.now + r.store.nextId());
        c.addProperty("userId", uid);
        c.addProperty("certName", name);
        c.addProperty("certNo", no);
        c.addProperty("passed", false);
        r.store.table("certifies").add(c);
        JsonObject data = new JsonObject();
        data.add("certifyId", c.get("certifyId"));
        data.addProperty("url", "alipays://platformapi/startapp?appId=20000067&certifyId=" + c.get("certifyId").getAsString()
                + "&returnUrl=" + r.str("returnUrl"));
        return data;
    }

    /** After the face check: the user's certification by certifyId counts only once it has passed (else 10300013). */
    static JsonElement certifyUpdate(StubServer.Req r) {
        long uid = r.user();
        JsonObject c = r.store.findStr("certifies", "certifyId", r.need("certifyId"));
        if (c == null || c.get("userId").getAsLong() != uid || !c.get("passed").getAsBoolean()) {
            throw new ApiError(CERTIFY_NOT_PASSED, "实名认证未通过");
        }
        r.store.find("users", "userId", uid).addProperty("realNameCertified", 1);
        return null;
    }

    /** Imported goods go through customs: the buyer must have passed the real-name check (else 10300012). */
    static void checkRealName(StubServer.Req r, long uid, JsonObject goods) {
        if (ShopRoutes.intOf(goods, "importedGoods") != 1) return;
        if (ShopRoutes.intOf(r.store.find("users", "userId", uid), "realNameCertified") != 1) {
            throw new ApiError(REAL_NAME_NEEDED, "购买进口商品需先实名认证");
        }
    }

    /** The face check's own answer (what the Alipay app reports): marks a started certification passed. */
    public static void passCertify(Store store, String certifyId) {
        JsonObject c = store.findStr("certifies", "certifyId", certifyId);
        if (c == null) throw new IllegalArgumentException("no certification " + certifyId);
        c.addProperty("passed", true);
    }
}
