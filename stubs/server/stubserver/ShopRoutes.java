// Stand-in for the app's servers: goods, brands, delivery addresses, areas and orders.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ShopRoutes {

    static final long ORDER_PAY_MS = 30 * 60 * 1000L;
    static final int UN_PAID = 1;
    static final int CANCEL = 9;

    private ShopRoutes() {
    }

    static void register(StubServer s) {
        // ProductListApi, ProductInfoApi
        s.rest("GET", "/api/goods/product/list", ShopRoutes::goodsList);
        s.rest("GET", "/api/goods/product/detail", ShopRoutes::goodsDetail);
        s.rest("GET", "/api/goods/brand/detail", ShopRoutes::brandDetail);
        s.rest("GET", "/api/order/order/checkSkuPurchaseCount", ShopRoutes::checkPurchase);
        s.rest("GET", "/api/goods/category/list", ShopRoutes::brandCategories);
        // AddressApi
        s.rest("GET", "/api/order/address/getUserAddressList", ShopRoutes::addressList);
        s.rest("GET", "/api/order/address/getAreaList", ShopRoutes::areaList);
        s.rest("POST", "/api/order/address/add", ShopRoutes::addressAdd);
        s.rest("POST", "/api/order/address/update", ShopRoutes::addressUpdate);
        s.rest("POST", "/api/order/address/del", ShopRoutes::addressDelete);
        // OrderApi (OrderService's calls; the interface itself is still to be written on the app side)
        s.rest("GET", "/api/order/order/sure/sku", ShopRoutes::sureSku);
        s.rest("POST", "/api/order/order/commit", ShopRoutes::commitOrder);
        s.rest("GET", "/api/order/order/list", ShopRoutes::orderList);
        s.rest("GET", "/api/order/order/detail", ShopRoutes::orderDetail);
        s.rest("POST", "/api/order/order/cancel", ShopRoutes::cancelOrder);
        s.rest("GET", "/api/order/order/useful/gold", ShopRoutes::usefulGold);
        s.rest("GET", "/api/order/order/state", ShopRoutes::orderState);
        s.rest("POST", "/api/order/order/address/update", ShopRoutes::orderAddressUpdate);
        s.rest("GET", "/api/pay/payment/configs", ShopRoutes::paymentConfigs);
        // PayOrderApi (lib_pay MainService: the signed order string a pay SDK is handed)
        s.rest("POST", "/api/pay/order/add", ShopRoutes::payOrderAdd);
        // UserApi (mine page order counts)
        s.rest("GET", "/api/order/order/myOrders", ShopRoutes::orderCounts);
    }

    // ---- goods ----

    /** categoryId / brandId filter (0 or none: any; categoryId -1: all goods, the 全部商品 list); pageIndex from 1, pageCount per page. */
    static JsonElement goodsList(StubServer.Req r) {
        long category = r.lng("categoryId", 0);
        long brand = r.lng("brandId", 0);
        int pageIndex = (int) Math.max(1, r.lng("pageIndex", 1));
        int pageCount = (int) Math.max(1, r.lng("pageCount", 20));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : r.store.table("goods")) {
            if (category > 0 && g.get("categoryId").getAsLong() != category) continue;
            if (brand != 0 && g.get("brandId").getAsLong() != brand) continue;
            hits.add(g);
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageCount; i < hits.size() && i < pageIndex * pageCount; i++) page.add(hits.get(i).deepCopy());
        JsonObject data = new JsonObject();
        data.add("goodsList", page);
        data.addProperty("imgPrefix", r.imgPrefix());
        data.addProperty("videoPrefix", r.imgPrefix());
        data.addProperty("total", hits.size());
        return data;
    }

    static JsonObject goods(StubServer.Req r, long goodsId) {
        JsonObject g = r.store.find("goods", "goodsId", goodsId);
        if (g == null) throw new ApiError(Store.GOODS_NOT_EXIST, "商品不存在 " + goodsId);
        return g;
    }

    static JsonElement goodsDetail(StubServer.Req r) {
        JsonObject g = goods(r, r.needLong("goodsId"));
        JsonObject data = new JsonObject();
        data.add("goodsInfo", g.deepCopy());
        if (g.has("brandId")) data.add("brandInfo", brandInfo(r, g.get("brandId").getAsLong()));
        data.addProperty("imgPrefix", r.imgPrefix());
        data.addProperty("videoPrefix", r.imgPrefix());
        return data;
    }

    static JsonObject brandInfo(StubServer.Req r, long brandId) {
        JsonObject b = r.store.find("brands", "brandId", brandId);
        if (b == null) throw new ApiError(Store.BRAND_NOT_EXIST, "品牌不存在 " + brandId);
        JsonObject info = b.deepCopy();
        int n = 0;
        for (JsonObject g : r.store.table("goods")) if (g.get("brandId").getAsLong() == brandId) n++;
        info.addProperty("goodCount", n);
        return info;
    }

    static JsonElement brandDetail(StubServer.Req r) {
        JsonObject data = new JsonObject();
        data.add("brandInfo", brandInfo(r, r.needLong("brandId")));
        data.addProperty("imgPrefix", r.imgPrefix());
        return data;
    }

    /** The categories a brand has goods in (brand page tabs), paged by pageIndex/pageCount. */
    static JsonElement brandCategories(StubServer.Req r) {
        long brandId = r.needLong("brandId");
        brandInfo(r, brandId);
        int pageIndex = (int) Math.max(1, r.lng("pageIndex", 1));
        int pageCount = (int) Math.max(1, r.lng("pageCount", 20));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : r.store.table("categories")) {
            long id = c.get("categoryId").getAsLong();
            for (JsonObject g : r.store.table("goods")) {
                if (g.get("brandId").getAsLong() == brandId && g.get("categoryId").getAsLong() == id) {
                    JsonObject hit = c.deepCopy();
                    hit.addProperty("brandId", brandId);
                    hits.add(hit);
                    break;
                }
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageCount; i < hits.size() && i < pageIndex * pageCount; i++) page.add(hits.get(i));
        JsonObject data = new JsonObject();
        data.add("categoryList", page);
        return data;
    }

    /** The goods holding a sku, or 10300002. */
    static JsonObject goodsOfSku(StubServer.Req r, long skuId) {
        for (JsonObject g : r.store.table("goods")) {
            for (JsonElement s : g.getAsJsonArray("skuInfoList")) {
                if (s.getAsJsonObject().get("skuId").getAsLong() == skuId) return g;
            }
        }
        throw new ApiError(Store.GOODS_NOT_EXIST, "商品规格不存在 " + skuId);
    }

    static JsonObject sku(JsonObject goods, long skuId) {
        for (JsonElement s : goods.getAsJsonArray("skuInfoList")) {
            if (s.getAsJsonObject().get("skuId").getAsLong() == skuId) return s.getAsJsonObject();
        }
        return null;
    }

    // ---- addresses ----

    static List<JsonObject> addressesOf(StubServer.Req r, long uid) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject a : r.store.table("addresses")) if (a.get("userId").getAsLong() == uid) mine.add(a);
        return mine;
    }

    /** The user's addresses, the default one first. */
    static JsonElement addressList(StubServer.Req r) {
        List<JsonObject> mine = addressesOf(r, r.user());
        mine.sort(Comparator.comparingInt(a -> a.get("isDefaultAddress").getAsInt() == 1 ? 0 : 1));
        JsonObject data = new JsonObject();
        data.add("list", Store.array(mine));
        return data;
    }

    /** Provinces without areaCode, else the areas under that code. */
    static JsonElement areaList(StubServer.Req r) {
        String parent = r.has("areaCode") ? r.str("areaCode") : "";
        JsonArray list = new JsonArray();
        for (JsonObject a : r.store.table("areas")) if (a.get("parentCode").getAsString().equals(parent)) list.add(a.deepCopy());
        JsonObject data = new JsonObject();
        data.add("areaList", list);
        return data;
    }

    static final String[] ADDRESS_FIELDS = {"consigneeName", "consigneeMobile", "province", "city", "district", "detailAddress"};

    static void fill(StubServer.Req r, JsonObject a, boolean all) {
        for (String k : ADDRESS_FIELDS) {
            if (r.has(k)) a.addProperty(k, r.str(k));
            else if (all) throw new ApiError(Store.PARAM_ERROR, "缺少参数 " + k);
        }
        if (r.has("consigneeMobile") && !r.str("consigneeMobile").matches("1\\d{10}")) {
            throw new ApiError(Store.ILLEGAL_MOBILE, "请输入正确的手机号");
        }
        if (r.has("postcode") || all) a.addProperty("postcode", r.has("postcode") ? r.str("postcode") : "");
        if (r.has("isDefaultAddress") || all) a.addProperty("isDefaultAddress", r.lng("isDefaultAddress", 0) == 1 ? 1 : 0);
    }

    /** One default per user: setting one clears the others; a user's first address is the default. */
    static void keepOneDefault(StubServer.Req r, long uid, JsonObject chosen) {
        List<JsonObject> mine = addressesOf(r, uid);
        if (mine.size() == 1) chosen.addProperty("isDefaultAddress", 1);
        if (chosen.get("isDefaultAddress").getAsInt() != 1) return;
        for (JsonObject a : mine) if (a != chosen) a.addProperty("isDefaultAddress", 0);
    }

    static JsonElement addressAdd(StubServer.Req r) {
        long uid = r.user();
        JsonObject a = new JsonObject();
        a.addProperty("addressId", r.store.nextId());
        a.addProperty("userId", uid);
        fill(r, a, true);
        r.store.table("addresses").add(a);
        keepOneDefault(r, uid, a);
        JsonObject data = new JsonObject();
        data.add("addressId", a.get("addressId"));
        return data;
    }

    /** The user's own address, or 10300003 (also for another user's). */
    static JsonObject ownAddress(StubServer.Req r, long uid) {
        JsonObject a = r.store.find("addresses", "addressId", r.needLong("addressId"));
        if (a == null || a.get("userId").getAsLong() != uid) throw new ApiError(Store.ADDRESS_NOT_EXIST, "收货地址不存在 " + r.str("addressId"));
        return a;
    }

    static JsonElement addressUpdate(StubServer.Req r) {
        long uid = r.user();
        JsonObject a = ownAddress(r, uid);
        fill(r, a, false);
        keepOneDefault(r, uid, a);
        return null;
    }

    /** Deleting the default passes it on to the user's oldest remaining address. */
    static JsonElement addressDelete(StubServer.Req r) {
        long uid = r.user();
        JsonObject a = ownAddress(r, uid);
        r.store.table("addresses").remove(a);
        List<JsonObject> rest = addressesOf(r, uid);
        if (a.get("isDefaultAddress").getAsInt() == 1 && !rest.isEmpty()) rest.get(0).addProperty("isDefaultAddress", 1);
        return null;
    }

    // ---- orders ----

    static JsonElement sureSku(StubServer.Req r) {
        r.user();
        long skuId = r.needLong("skuId");
        JsonObject g = goodsOfSku(r, skuId);
        JsonObject s = sku(g, skuId);
        JsonObject skuInfo = new JsonObject();
        for (String k : new String[]{"expressMoney", "sellPrice", "shopPrice", "skuId", "specification", "url"}) skuInfo.add(k, s.get(k));
        JsonObject goodsInfo = new JsonObject();
        goodsInfo.add("goodsImgUrl", g.get("goodsImgUrl"));
        goodsInfo.add("goodsName", g.get("goodsName"));
        goodsInfo.add("skuInfo", skuInfo);
        JsonObject data = new JsonObject();
        data.add("goodsInfo", goodsInfo);
        data.addProperty("imgPrefix", r.imgPrefix());
        return data;
    }

    /**
     * Places an order for goodsCount of a sku to one of the user's addresses: checks stock and the
     * sku's per-user limit, takes the stock, and leaves the order unpaid for 30 minutes.
     */
    static JsonElement commitOrder(StubServer.Req r) {
        long uid = r.user();
        long skuId = r.needLong("skuId");
        int count = (int) r.lng("goodsCount", 1);
        if (count <= 0) throw new ApiError(Store.PARAM_ERROR, "商品数量不正确");
        JsonObject g = goodsOfSku(r, skuId);
        JsonObject s = sku(g, skuId);
        JsonObject address = ownAddress(r, uid);
        checkBuy(r, uid, s, count);
        OrderPageRoutes.checkRealName(r, uid, g);
        JsonObject user = r.store.find("users", "userId", uid);
        // the gold coins and enjoy value the page asks to use: within what usefulGold would allow
        int gold = (int) r.lng("goldCount", 0);
        int enjoy = (int) r.lng("enjoyCount", 0);
        if (gold < 0 || enjoy < 0) throw new ApiError(Store.PARAM_ERROR, "优惠金或优享值数量不正确");
        JsonObject most = discount(r, user, s, count, true, false);
        if (gold > 0 && most.get("skuCanUse").getAsInt() == 0) throw new ApiError(CANNOT_USE_FUND, "很抱歉，当前商品暂不支持消费金使用");
        BigDecimal goodsLeft = s.get("sellPrice").getAsBigDecimal().multiply(BigDecimal.valueOf(count))
                .subtract(rate(r, "goldCoinValue").multiply(BigDecimal.valueOf(gold)));
        int enjoyMost = Math.min(intOf(user, "enjoyValue"), goodsLeft.divideToIntegralValue(rate(r, "enjoyValue")).intValue());
        if (gold > most.get("goldCount").getAsInt() || enjoy > enjoyMost) {
            throw new ApiError(CANNOT_USE_FUND, "优惠金或优享值超出可用数量");
        }
        s.addProperty("stockNum", s.get("stockNum").getAsInt() - count);
        g.addProperty("salesCount", g.get("salesCount").getAsInt() + count);
        user.addProperty("goldCoin", intOf(user, "goldCoin") - gold);
        user.addProperty("enjoyValue", intOf(user, "enjoyValue") - enjoy);

        BigDecimal price = s.get("sellPrice").getAsBigDecimal();
        BigDecimal express = s.has("expressMoney") ? s.get("expressMoney").getAsBigDecimal() : BigDecimal.ZERO;
        BigDecimal goodsMoney = price.multiply(BigDecimal.valueOf(count));
        BigDecimal orderMoney = goodsMoney.add(express);
        BigDecimal goldAmount = rate(r, "goldCoinValue").multiply(BigDecimal.valueOf(gold));
        BigDecimal enjoyAmount = rate(r, "enjoyValue").multiply(BigDecimal.valueOf(enjoy));

        JsonObject item = new JsonObject();
        item.add("goodsId", g.get("goodsId"));
        item.addProperty("skuId", skuId);
        item.add("goodsName", g.get("goodsName"));
        item.add("goodsImgUrl", g.get("goodsImgUrl"));
        item.add("specification", s.get("specification"));
        item.add("sellPrice", s.get("sellPrice"));
        item.addProperty("goodsCount", count);
        item.add("freeOfOrder", null);
        JsonArray items = new JsonArray();
        items.add(item);

        JsonObject o = new JsonObject();
        o.addProperty("orderNo", "NO" + r.now + r.store.nextId());
        o.addProperty("userId", uid);
        o.addProperty("orderState", UN_PAID);
        o.addProperty("createTime", r.now);
        o.addProperty("expiryTime", r.now + ORDER_PAY_MS);
        o.addProperty("payTime", 0);
        o.addProperty("sendTime", 0);
        o.addProperty("receiveTime", 0);
        for (String k : new String[]{"consigneeName", "consigneeMobile", "province", "city", "district", "detailAddress"}) o.add(k, address.get(k));
        o.addProperty("addressId", address.get("addressId").getAsLong());
        o.addProperty("orderMoney", orderMoney);
        o.addProperty("payableOrderMoney", orderMoney);
        o.addProperty("payMoney", orderMoney.subtract(goldAmount).subtract(enjoyAmount));
        o.addProperty("expressMoney", express);
        o.addProperty("goldCount", gold);
        o.addProperty("goldAmount", goldAmount);
        o.addProperty("enjoyCount", enjoy);
        o.addProperty("enjoyAmount", enjoyAmount);
        o.addProperty("paymentMode", 0);
        o.addProperty("lotteryState", 0);
        o.addProperty("scratchState", LotteryRoutes.NOT_SCRATCH);
        o.addProperty("lotteryExpireTime", 0);
        o.add("courierCompany", null);
        o.add("waybillNumber", null);
        o.add("goodsList", items);
        r.store.table("orders").add(o);

        JsonObject data = new JsonObject();
        data.add("orderNo", o.get("orderNo"));
        data.add("payMoney", o.get("payMoney"));
        data.add("expiryTime", o.get("expiryTime"));
        return data;
    }

    /** Stock (10300007) and the sku's per-user limit over the user's orders that are not cancelled (10300009). */
    static void checkBuy(StubServer.Req r, long uid, JsonObject s, int count) {
        long skuId = s.get("skuId").getAsLong();
        if (s.get("stockNum").getAsInt() < count) throw new ApiError(Store.INSUFFICIENT_STOCK, "库存不足");
        if (s.has("ifLimit") && s.get("ifLimit").getAsInt() == 1) {
            int bought = 0;
            for (JsonObject o : ordersOf(r, uid)) {
                if (o.get("orderState").getAsInt() == CANCEL) continue;
                for (JsonElement item : o.getAsJsonArray("goodsList")) {
                    if (item.getAsJsonObject().get("skuId").getAsLong() == skuId) bought += item.getAsJsonObject().get("goodsCount").getAsInt();
                }
            }
            if (bought + count > s.get("skuLimitCount").getAsInt()) throw new ApiError(Store.EXCEED_LIMIT, "超出限购数量");
        }
    }

    static final long CANNOT_USE_FUND = 10700013L;

    static int intOf(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsInt() : 0;
    }

    /** Yuan per gold coin / per enjoy point, from seed config.shop. */
    static BigDecimal rate(StubServer.Req r, String k) {
        JsonObject shop = r.store.config.getAsJsonObject("shop");
        return shop.get(k).getAsBigDecimal();
    }

    /**
     * The most gold coins (only for a sku with canUseGold 1) and then enjoy value the user can put
     * towards count of a sku: each up to the user's balance and the goods money still to pay
     * (delivery is always paid); payMoney is what is left.
     */
    static JsonObject discount(StubServer.Req r, JsonObject user, JsonObject s, int count, boolean useGold, boolean useEnjoy) {
        BigDecimal goodsMoney = s.get("sellPrice").getAsBigDecimal().multiply(BigDecimal.valueOf(count));
        BigDecimal express = s.has("expressMoney") ? s.get("expressMoney").getAsBigDecimal() : BigDecimal.ZERO;
        boolean canUse = intOf(s, "canUseGold") == 1;
        BigDecimal goldValue = rate(r, "goldCoinValue");
        BigDecimal enjoyValue = rate(r, "enjoyValue");
        int gold = 0;
        if (useGold && canUse) {
            gold = Math.min(intOf(user, "goldCoin"), goodsMoney.divideToIntegralValue(goldValue).intValue());
        }
        BigDecimal left = goodsMoney.subtract(goldValue.multiply(BigDecimal.valueOf(gold)));
        int enjoy = useEnjoy ? Math.min(intOf(user, "enjoyValue"), left.divideToIntegralValue(enjoyValue).intValue()) : 0;
        left = left.subtract(enjoyValue.multiply(BigDecimal.valueOf(enjoy)));
        JsonObject data = new JsonObject();
        data.addProperty("skuCanUse", canUse ? 1 : 0);
        data.addProperty("goldCount", gold);
        data.addProperty("goldAmount", goldValue.multiply(BigDecimal.valueOf(gold)));
        data.addProperty("enjoyCount", enjoy);
        data.addProperty("enjoyAmount", enjoyValue.multiply(BigDecimal.valueOf(enjoy)));
        data.addProperty("payMoney", left.add(express));
        return data;
    }

    /** What the order page may take off a sku's price (isUseGoldCoin / isUseEnjoyValue 1 = use). */
    static JsonElement usefulGold(StubServer.Req r) {
        long uid = r.user();
        long skuId = r.needLong("skuId");
        int count = (int) r.lng("skuCount", 1);
        if (count <= 0) throw new ApiError(Store.PARAM_ERROR, "购买数量不正确");
        JsonObject s = sku(goodsOfSku(r, skuId), skuId);
        return discount(r, r.store.find("users", "userId", uid), s, count, r.lng("isUseGoldCoin", 0) == 1, r.lng("isUseEnjoyValue", 0) == 1);
    }

    /** Payment state of an order (orderId = orderNo): status 0 unpaid, 1 paid, 3 cancelled. */
    static JsonElement orderState(StubServer.Req r) {
        long uid = r.user();
        r.p.add("orderNo", r.p.get("orderId"));
        int state = ownOrder(r, uid).get("orderState").getAsInt();
        JsonObject data = new JsonObject();
        data.add("orderId", r.p.get("orderId"));
        data.addProperty("status", state == UN_PAID ? 0 : state == CANCEL ? 3 : 1);
        return data;
    }

    /** The payment methods the shop offers (seed paymentConfigs), by sortIndex. */
    static JsonElement paymentConfigs(StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>(r.store.table("paymentConfigs"));
        list.sort(Comparator.comparingDouble(o -> o.get("sortIndex").getAsDouble()));
        JsonObject data = new JsonObject();
        data.add("paymentConfigs", Store.array(list));
        return data;
    }

    static final long PAY_ORDER_NOT_EXIST = 10401001L;
    static final long PAY_ORDER_ALREADY_PAID = 10401002L;
    static final long PAY_ORDER_PAY_TOO_MUCH = 10401003L;
    static final long PAY_TYPE_NOT_EXIST = 10401008L;

    /**
     * A pay order for one of the user's unpaid orders: payMoney (fen) must be the order's payMoney,
     * paymentMode one of the shop's; data {signData} is the order string the pay SDK takes. The
     * order stays unpaid (no pay SDK can answer paid here).
     */
    static JsonElement payOrderAdd(StubServer.Req r) {
        long uid = r.user();
        JsonObject o = r.store.findStr("orders", "orderNo", r.need("orderNo"));
        if (o == null || o.get("userId").getAsLong() != uid) throw new ApiError(PAY_ORDER_NOT_EXIST, "订单不存在 " + r.str("orderNo"));
        ordersOf(r, uid);
        if (o.get("orderState").getAsInt() != UN_PAID) throw new ApiError(PAY_ORDER_ALREADY_PAID, "订单不是待支付状态");
        long mode = r.needLong("paymentMode");
        boolean offered = false;
        for (JsonObject c : r.store.table("paymentConfigs")) offered |= c.get("paymentMode").getAsLong() == mode;
        if (!offered) throw new ApiError(PAY_TYPE_NOT_EXIST, "不支持的支付方式 " + mode);
        long fen = o.get("payMoney").getAsBigDecimal().movePointRight(2).longValue();
        if (r.needLong("payMoney") != fen) throw new ApiError(PAY_ORDER_PAY_TOO_MUCH, "支付金额与订单不符");
        JsonObject data = new JsonObject();
        // The sign is the fixed text stub, not an RSA2 signature computed over the other fields as
        // sign_type names, so a pay SDK that checks the signature would not accept this order
        // string.
        data.addProperty("signData", "out_trade_no=" + o.get("orderNo").getAsString() + "&total_amount="
                + o.get("payMoney").getAsBigDecimal().toPlainString() + "&payment_mode=" + mode + "&sign_type=RSA2&sign=stub");
        // WeChat's prepay request for the same order (the app id the app sent as openAppId)
        data.addProperty("appid", r.str("openAppId"));
        // partnerid and sign are fixed values here, whereas WeChat Pay needs the merchant's
        // partner id and a signature computed over these request fields, so the WeChat app would
        // not complete a payment with them.
        data.addProperty("partnerid", "stub-partner");
        data.addProperty("prepayid", "wx" + o.get("orderNo").getAsString());
        data.addProperty("wxPackage", "Sign=WXPay");
        data.addProperty("noncestr", Long.toHexString(r.store.nextId()));
        data.addProperty("timestamp", String.valueOf(r.now / 1000));
        data.addProperty("sign", "stub");
        return data;
    }

    /** Whether skuCount of a sku can be bought now (the product page asks before going to the order). */
    static JsonElement checkPurchase(StubServer.Req r) {
        long uid = r.user();
        long skuId = r.needLong("skuId");
        int count = (int) r.lng("skuCount", 1);
        if (count <= 0) throw new ApiError(Store.PARAM_ERROR, "购买数量不正确");
        checkBuy(r, uid, sku(goodsOfSku(r, skuId), skuId), count);
        return null;
    }

    /** The user's orders, newest first; unpaid ones past their time are cancelled and give their stock back. */
    static List<JsonObject> ordersOf(StubServer.Req r, long uid) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : r.store.table("orders")) {
            if (o.get("userId").getAsLong() != uid) continue;
            if (o.get("orderState").getAsInt() == UN_PAID && o.get("expiryTime").getAsLong() < r.now) cancel(r, o);
            mine.add(o);
        }
        mine.sort(Comparator.comparingLong((JsonObject o) -> -o.get("createTime").getAsLong()));
        return mine;
    }

    /** How many of the user's orders were paid (neither waiting for payment nor cancelled). */
    static int paidOrders(Store store, long uid) {
        int n = 0;
        for (JsonObject o : store.table("orders")) {
            int state = o.get("orderState").getAsInt();
            if (o.get("userId").getAsLong() == uid && state != UN_PAID && state != CANCEL) n++;
        }
        return n;
    }

    static void cancel(StubServer.Req r, JsonObject o) {
        o.addProperty("orderState", CANCEL);
        JsonObject user = r.store.find("users", "userId", o.get("userId").getAsLong());
        user.addProperty("goldCoin", intOf(user, "goldCoin") + o.get("goldCount").getAsInt());
        user.addProperty("enjoyValue", intOf(user, "enjoyValue") + o.get("enjoyCount").getAsInt());
        for (JsonElement e : o.getAsJsonArray("goodsList")) {
            JsonObject item = e.getAsJsonObject();
            long skuId = item.get("skuId").getAsLong();
            for (JsonObject g : r.store.table("goods")) {
                JsonObject s = sku(g, skuId);
                if (s == null) continue;
                s.addProperty("stockNum", s.get("stockNum").getAsInt() + item.get("goodsCount").getAsInt());
                g.addProperty("salesCount", g.get("salesCount").getAsInt() - item.get("goodsCount").getAsInt());
            }
        }
    }

    /**
     * orderState 1..4 (unpaid, unshipped, shipped, completed) filters, 0 or none lists all; else the lottery filter
     * state: 2 the free orders (won), 1 the orders that can be drawn (not drawn yet). pageIndex from 1.
     */
    static JsonElement orderList(StubServer.Req r) {
        long uid = r.user();
        long state = r.lng("orderState", 0);
        long lottery = r.lng("state", -1);
        int pageIndex = (int) Math.max(1, r.lng("pageIndex", 1));
        int pageCount = (int) Math.max(1, r.lng("pageCount", 20));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : ordersOf(r, uid)) {
            int orderState = o.get("orderState").getAsInt();
            boolean drawable = LotteryRoutes.drawable(o, r.now);
            if ((state == 0 || orderState == state) && (lottery == 2 ? intOf(o, "lotteryState") == 1 : lottery != 1 || drawable)) hits.add(o);
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageCount; i < hits.size() && i < pageIndex * pageCount; i++) page.add(hits.get(i).deepCopy());
        JsonObject data = new JsonObject();
        data.add("orderList", page);
        data.addProperty("imgPrefix", r.imgPrefix());
        return data;
    }

    /** How many of the user's orders wait for payment, for shipping and for delivery, and how many can be drawn. */
    static JsonElement orderCounts(StubServer.Req r) {
        long uid = r.user();
        int[] n = new int[4];
        int draws = 0;
        for (JsonObject o : ordersOf(r, uid)) {
            int state = o.get("orderState").getAsInt();
            if (state >= 1 && state <= 3) n[state]++;
            if (LotteryRoutes.drawable(o, r.now)) draws++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("unpaid", n[1]);
        data.addProperty("unShippedCount", n[2]);
        data.addProperty("shippedCount", n[3]);
        data.addProperty("lotteryTimes", draws);
        return data;
    }

    /** The user's own order by orderNo: 10300005 if there is none, 10300001 if it is another user's. */
    static JsonObject ownOrder(StubServer.Req r, long uid) {
        String orderNo = r.need("orderNo");
        JsonObject o = r.store.findStr("orders", "orderNo", orderNo);
        if (o == null) throw new ApiError(Store.ORDER_NOT_EXIST, "订单不存在 " + orderNo);
        if (o.get("userId").getAsLong() != uid) throw new ApiError(Store.ORDER_OTHER_USER, "不能操作他人的订单");
        ordersOf(r, uid);
        return o;
    }

    static JsonElement orderDetail(StubServer.Req r) {
        JsonObject data = ownOrder(r, r.user()).deepCopy();
        data.addProperty("imgPrefix", r.imgPrefix());
        return data;
    }

    /** Only an unpaid order can be cancelled (else 10300004); its stock goes back. */
    static JsonElement cancelOrder(StubServer.Req r) {
        JsonObject o = ownOrder(r, r.user());
        if (o.get("orderState").getAsInt() != UN_PAID) throw new ApiError(Store.ORDER_CANCEL_ERROR, "该订单不能取消");
        cancel(r, o);
        return null;
    }

    static final int UN_SHIPPED = 2;
    static final long ORDER_STATE_ERROR = 10300006L;

    /** Sends an order not yet shipped (unpaid or unshipped) to another of the user's addresses. */
    static JsonElement orderAddressUpdate(StubServer.Req r) {
        long uid = r.user();
        JsonObject o = ownOrder(r, uid);
        int state = o.get("orderState").getAsInt();
        if (state != UN_PAID && state != UN_SHIPPED) throw new ApiError(ORDER_STATE_ERROR, "订单已发货或已关闭");
        JsonObject address = ownAddress(r, uid);
        for (String k : new String[]{"consigneeName", "consigneeMobile", "province", "city", "district", "detailAddress"}) o.add(k, address.get(k));
        o.addProperty("addressId", address.get("addressId").getAsLong());
        return null;
    }
}
