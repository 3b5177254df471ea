// Stand-in for the app's servers: the shop home (recommended brands, categories and goods, free orders), a product's buyers and product search.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class ProductRoutes {

    /** Search hit types, as the search screen reads them. */
    static final int HIT_BRAND = 0;
    static final int HIT_CATEGORY = 1;
    static final int HIT_GOODS = 2;

    private ProductRoutes() {
    }

    static void register(StubServer s) {
        // A free order: an order line whose money went back to the buyer; the seed order's line qualifies.
        List<JsonObject> free = s.store().table("freeOrders");
        if (free.isEmpty()) {
            JsonObject f = new JsonObject();
            f.addProperty("orderNo", "NO1700000000000");
            f.addProperty("goodsId", 502);
            f.addProperty("time", 1700400000000L);
            free.add(f);
        }
        // The contact config the shop home reads (customer service phones and WeChat accounts).
        List<JsonObject> configs = s.store().table("configDetails");
        if (configs.isEmpty()) {
            JsonObject c = new JsonObject();
            c.addProperty("key", "contactInfo");
            c.addProperty("describe", "customer service");
            c.addProperty("version", "1");
            JsonObject v = new JsonObject();
            v.addProperty("note", "9:00-21:00");
            JsonArray phones = new JsonArray();
            phones.add("400-800-0001");
            v.add("phones", phones);
            JsonArray wx = new JsonArray();
            wx.add("shop_service");
            v.add("wxAcccounts", wx);
            JsonArray values = new JsonArray();
            values.add(v);
            c.add("value", values);
            configs.add(c);
        }
        // ProductListApi
        s.rest("GET", "/api/activity/order/free/list", ProductRoutes::freeOrders);
        s.rest("GET", "/api/hall/recommend/list", ProductRoutes::recommendList);
        s.rest("GET", "/api/hall/recommend/detail", ProductRoutes::recommendDetail);
        s.rest("GET", "/api/hall/recommend/custom/detail", ProductRoutes::recommendGoods);
        s.rest("GET", "/api/hall/category/detail", ProductRoutes::categoryDetail);
        s.rest("GET", "/api/tool/config/detail", ProductRoutes::configDetail);
        s.rest("GET", "/api/hall/recommend/brand/list", ProductRoutes::recommendBrands);
        s.rest("GET", "/api/hall/recommend/brand/all", ProductRoutes::allBrands);
        s.rest("GET", "/api/hall/recommend/category/list", ProductRoutes::recommendCategories);
        s.rest("GET", "/api/hall/recommend/goods/list", ShopRoutes::goodsList);
        s.rest("GET", "/api/hall/search", ProductRoutes::search);
        s.rest("GET", "/api/hall/search/hot/goods/list", ProductRoutes::hotGoods);
        s.rest("GET", "/api/hall/search/placeholder/list", ProductRoutes::placeholders);
        // ProductInfoApi
        s.rest("GET", "/api/order/order/purchase/list", ProductRoutes::purchases);
        // LiveApi calls of LiveProviderServiceImpl (module_product): the month's top actor and a room's rank
        s.rest("GET", "/api/activity/actor/getTopActor", ProductRoutes::topActor);
        s.rest("GET", "/api/activity/ranking/actor/rank/info", ProductRoutes::rankInfo);
    }

    static <T> List<T> page(StubServer.Req r, List<T> all, int defaultCount) {
        int pageIndex = (int) Math.max(1, r.lng("pageIndex", 1));
        int pageCount = (int) Math.max(1, r.lng("pageCount", defaultCount));
        List<T> out = new ArrayList<>();
        for (int i = (pageIndex - 1) * pageCount; i < all.size() && i < pageIndex * pageCount; i++) out.add(all.get(i));
        return out;
    }

    static JsonObject orderOf(StubServer.Req r, String orderNo) {
        return r.store.findStr("orders", "orderNo", orderNo);
    }

    static JsonObject line(JsonObject order, long goodsId) {
        for (JsonElement g : order.getAsJsonArray("goodsList")) {
            if (g.getAsJsonObject().get("goodsId").getAsLong() == goodsId) return g.getAsJsonObject();
        }
        return null;
    }

    static BigDecimal lineAmount(JsonObject line) {
        return line.get("sellPrice").getAsBigDecimal().multiply(BigDecimal.valueOf(line.get("goodsCount").getAsLong()));
    }

    /** The free order made of a freeOrders row, or null when its order or line is gone. */
    static JsonObject freeOrder(StubServer.Req r, JsonObject f) {
        JsonObject order = orderOf(r, f.get("orderNo").getAsString());
        if (order == null) return null;
        JsonObject line = line(order, f.get("goodsId").getAsLong());
        if (line == null) return null;
        JsonObject user = r.store.find("users", "userId", order.get("userId").getAsLong());
        JsonObject out = new JsonObject();
        out.addProperty("userId", order.get("userId").getAsLong());
        out.addProperty("nickname", user != null ? user.get("nickname").getAsString() : "");
        out.addProperty("portrait", user != null ? user.get("portrait").getAsString() : "");
        out.addProperty("time", f.get("time").getAsLong());
        out.addProperty("amount", lineAmount(line));
        out.addProperty("goodsName", line.get("goodsName").getAsString());
        out.addProperty("goodsCount", line.get("goodsCount").getAsInt());
        return out;
    }

    /** Free orders, newest first, of one brand's goods when brandId is given; userCount counts their users. */
    static JsonElement freeOrders(StubServer.Req r) {
        long brand = r.lng("brandId", 0);
        List<JsonObject> all = new ArrayList<>();
        List<Long> users = new ArrayList<>();
        for (JsonObject f : r.store.table("freeOrders")) {
            if (brand != 0) {
                JsonObject g = r.store.find("goods", "goodsId", f.get("goodsId").getAsLong());
                if (g == null || g.get("brandId").getAsLong() != brand) continue;
            }
            JsonObject o = freeOrder(r, f);
            if (o == null) continue;
            all.add(o);
            if (!users.contains(o.get("userId").getAsLong())) users.add(o.get("userId").getAsLong());
        }
        all.sort(Comparator.comparingLong((JsonObject o) -> -o.get("time").getAsLong()));
        JsonObject data = new JsonObject();
        data.add("freeOrderList", Store.array(page(r, all, 20)));
        data.addProperty("userCount", users.size());
        data.addProperty("imgPrefix", r.imgPrefix());
        return data;
    }

    /** Who bought a product (paid orders holding it), newest first; free ones are flagged. */
    static JsonElement purchases(StubServer.Req r) {
        long goodsId = r.needLong("goodsId");
        ShopRoutes.goods(r, goodsId);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject order : r.store.table("orders")) {
            JsonObject line = line(order, goodsId);
            if (line == null || !order.has("payTime") || order.get("payTime").getAsLong() == 0) continue;
            JsonObject user = r.store.find("users", "userId", order.get("userId").getAsLong());
            JsonObject free = null;
            for (JsonObject f : r.store.table("freeOrders")) {
                if (f.get("orderNo").getAsString().equals(order.get("orderNo").getAsString()) && f.get("goodsId").getAsLong() == goodsId) free = f;
            }
            JsonObject p = new JsonObject();
            p.addProperty("userId", order.get("userId").getAsLong());
            p.addProperty("nickname", user != null ? user.get("nickname").getAsString() : "");
            p.addProperty("portrait", user != null ? user.get("portrait").getAsString() : "");
            p.addProperty("purchaseTime", order.get("payTime").getAsLong());
            p.addProperty("isFreeOrder", free != null ? 1 : 0);
            p.addProperty("isBrandFree", false);
            p.addProperty("freeOrderTime", free != null ? free.get("time").getAsLong() : 0);
            p.addProperty("amount", lineAmount(line));
            p.addProperty("goodsName", line.get("goodsName").getAsString());
            p.addProperty("goodsCount", line.get("goodsCount").getAsInt());
            all.add(p);
        }
        all.sort(Comparator.comparingLong((JsonObject o) -> -o.get("purchaseTime").getAsLong()));
        JsonObject data = new JsonObject();
        data.add("purchaseList", Store.array(page(r, all, 5)));
        data.addProperty("imgPrefix", r.imgPrefix());
        return data;
    }

    static int goodsCount(StubServer.Req r, String key, long id) {
        int n = 0;
        for (JsonObject g : r.store.table("goods")) if (g.get(key).getAsLong() == id) n++;
        return n;
    }

    /** Brands with goods, most goods first (the home's famous brands); brandTotalCount counts all brands. */
    static JsonElement recommendBrands(StubServer.Req r) {
        List<JsonObject> brands = new ArrayList<>();
        for (JsonObject b : r.store.table("brands")) {
            int n = goodsCount(r, "brandId", b.get("brandId").getAsLong());
            if (n == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("brandId", b.get("brandId").getAsLong());
            o.addProperty("brandName", b.get("brandName").getAsString());
            o.addProperty("logoUrl", b.get("logoUrl").getAsString());
            o.addProperty("type", 0);
            o.addProperty("total", n);
            brands.add(o);
        }
        brands.sort(Comparator.comparingInt((JsonObject o) -> -o.get("total").getAsInt()));
        JsonObject data = new JsonObject();
        data.add("brandList", Store.array(brands));
        data.addProperty("imgPrefix", r.imgPrefix());
        data.addProperty("brandTotalCount", r.store.table("brands").size());
        return data;
    }

    /** All brands grouped under the first letter of their name, A to Z. */
    static JsonElement allBrands(StubServer.Req r) {
        List<JsonObject> brands = new ArrayList<>(r.store.table("brands"));
        brands.sort(Comparator.comparing((JsonObject b) -> b.get("brandName").getAsString().toUpperCase(Locale.ROOT)));
        JsonArray groups = new JsonArray();
        JsonObject group = null;
        for (JsonObject b : brands) {
            String name = b.get("brandName").getAsString();
            String letter = name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase(Locale.ROOT);
            if (group == null || !group.get("letter").getAsString().equals(letter)) {
                group = new JsonObject();
                group.addProperty("letter", letter);
                group.add("brandList", new JsonArray());
                groups.add(group);
            }
            JsonObject o = new JsonObject();
            o.addProperty("brandId", b.get("brandId").getAsLong());
            o.addProperty("brandName", name);
            o.addProperty("logoUrl", b.get("logoUrl").getAsString());
            group.getAsJsonArray("brandList").add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", groups);
        data.addProperty("imgPrefix", r.imgPrefix());
        return data;
    }

    /** Categories with goods (the home's feed tabs). */
    static JsonElement recommendCategories(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : r.store.table("categories")) {
            long id = c.get("categoryId").getAsLong();
            if (goodsCount(r, "categoryId", id) == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("categoryId", id);
            o.addProperty("categoryName", c.get("displayName").getAsString());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("categoryList", list);
        return data;
    }

    static boolean matches(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    static JsonObject hit(long id, String name, String imgUrl, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(id));
        o.addProperty("name", name);
        o.addProperty("imgUrl", imgUrl);
        o.addProperty("type", type);
        return o;
    }

    /** Brands, then categories, then goods whose name holds keyWord (case ignored), paged. */
    static JsonElement search(StubServer.Req r) {
        String keyword = r.need("keyWord");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject b : r.store.table("brands")) {
            if (matches(b.get("brandName").getAsString(), keyword)) hits.add(hit(b.get("brandId").getAsLong(), b.get("brandName").getAsString(), b.get("logoUrl").getAsString(), HIT_BRAND));
        }
        for (JsonObject c : r.store.table("categories")) {
            if (matches(c.get("displayName").getAsString(), keyword)) hits.add(hit(c.get("categoryId").getAsLong(), c.get("displayName").getAsString(), "", HIT_CATEGORY));
        }
        for (JsonObject g : r.store.table("goods")) {
            if (matches(g.get("goodsName").getAsString(), keyword)) hits.add(hit(g.get("goodsId").getAsLong(), g.get("goodsName").getAsString(), g.get("goodsImgUrl").getAsString(), HIT_GOODS));
        }
        JsonObject data = new JsonObject();
        data.add("list", Store.array(page(r, hits, 10)));
        data.addProperty("imgPrefix", r.imgPrefix());
        return data;
    }

    /** The best-selling goods, at most ten. */
    static JsonElement hotGoods(StubServer.Req r) {
        List<JsonObject> goods = new ArrayList<>(r.store.table("goods"));
        goods.sort(Comparator.comparingLong((JsonObject g) -> -g.get("salesCount").getAsLong()));
        JsonArray list = new JsonArray();
        for (int i = 0; i < goods.size() && i < 10; i++) {
            JsonObject g = goods.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("goodsId", g.get("goodsId").getAsLong());
            o.addProperty("goodsName", g.get("goodsName").getAsString());
            o.addProperty("goodsImgUrl", g.get("goodsImgUrl").getAsString());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("hotGoodsList", list);
        data.addProperty("imgPrefix", r.imgPrefix());
        return data;
    }

    /** Search-box hints: the names of the best-selling goods. */
    static JsonElement placeholders(StubServer.Req r) {
        List<JsonObject> goods = new ArrayList<>(r.store.table("goods"));
        goods.sort(Comparator.comparingLong((JsonObject g) -> -g.get("salesCount").getAsLong()));
        JsonArray list = new JsonArray();
        for (int i = 0; i < goods.size() && i < 3; i++) list.add(goods.get(i).get("goodsName").getAsString());
        JsonObject data = new JsonObject();
        data.add("placeholderList", list);
        return data;
    }

    // ---- category pages ----

    /** Recommend types of the category page's entries, as its click handling reads them. */
    static final int REC_BRAND = 1;
    static final int REC_CATEGORY = 2;

    static JsonObject category(StubServer.Req r, long categoryId) {
        JsonObject c = r.store.find("categories", "categoryId", categoryId);
        if (c == null) throw new ApiError(Store.PARAM_ERROR, "分类不存在 " + categoryId);
        return c;
    }

    /** The category page's left column: one entry per category that has goods. */
    static JsonElement recommendList(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : r.store.table("categories")) {
            long id = c.get("categoryId").getAsLong();
            if (goodsCount(r, "categoryId", id) == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("recommendInfoId", id);
            o.addProperty("recommendType", REC_CATEGORY);
            o.addProperty("recommendName", c.get("displayName").getAsString());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("totalCount", list.size());
        return data;
    }

    static JsonObject detail(int type, long id, String icon, String name) {
        JsonObject d = new JsonObject();
        d.addProperty("recommendType", type);
        d.addProperty("detailId", id);
        d.addProperty("detailIcon", icon);
        d.addProperty("detailName", name);
        d.addProperty("isHeader", false);
        return d;
    }

    /** A category's sections: the category itself, then the brands with goods in it. */
    static JsonArray sections(StubServer.Req r, JsonObject category) {
        long id = category.get("categoryId").getAsLong();
        String name = category.get("displayName").getAsString();
        JsonArray self = new JsonArray();
        String icon = "";
        List<Long> brandIds = new ArrayList<>();
        for (JsonObject g : r.store.table("goods")) {
            if (g.get("categoryId").getAsLong() != id) continue;
            if (icon.isEmpty()) icon = g.get("goodsImgUrl").getAsString();
            if (!brandIds.contains(g.get("brandId").getAsLong())) brandIds.add(g.get("brandId").getAsLong());
        }
        self.add(detail(REC_CATEGORY, id, icon, name));
        JsonArray brands = new JsonArray();
        for (long brandId : brandIds) {
            JsonObject b = r.store.find("brands", "brandId", brandId);
            if (b != null) brands.add(detail(REC_BRAND, brandId, b.get("logoUrl").getAsString(), b.get("brandName").getAsString()));
        }
        JsonArray out = new JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty("recommendInfoId", id);
        first.addProperty("recommendType", REC_CATEGORY);
        first.addProperty("recommendName", name);
        first.add("items", self);
        out.add(first);
        if (brands.size() > 0) {
            JsonObject second = new JsonObject();
            second.addProperty("recommendInfoId", id);
            second.addProperty("recommendType", REC_BRAND);
            second.addProperty("recommendName", "Brands");
            second.add("items", brands);
            out.add(second);
        }
        return out;
    }

    static JsonElement recommendDetail(StubServer.Req r) {
        JsonObject category = category(r, r.needLong("recommendInfoId"));
        JsonObject data = new JsonObject();
        data.add("list", sections(r, category));
        data.addProperty("imgPrefix", r.imgPrefix());
        data.addProperty("parentRecommendInfoId", category.get("categoryId").getAsLong());
        return data;
    }

    static JsonElement categoryDetail(StubServer.Req r) {
        JsonObject category = category(r, r.needLong("categoryId"));
        JsonObject info = new JsonObject();
        info.addProperty("categoryId", category.get("categoryId").getAsLong());
        info.addProperty("categoryName", category.get("displayName").getAsString());
        info.add("list", sections(r, category));
        JsonObject data = new JsonObject();
        data.add("categoryInfo", info);
        data.addProperty("imgPrefix", r.imgPrefix());
        return data;
    }

    /** The goods of a recommend entry (entries are categories), paged like the goods list. */
    static JsonElement recommendGoods(StubServer.Req r) {
        long id = r.needLong("recommendInfoId");
        category(r, id);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : r.store.table("goods")) if (g.get("categoryId").getAsLong() == id) hits.add(g.deepCopy());
        JsonObject data = new JsonObject();
        data.add("goodsList", Store.array(page(r, hits, 20)));
        data.addProperty("imgPrefix", r.imgPrefix());
        data.addProperty("videoPrefix", r.imgPrefix());
        return data;
    }

    static JsonElement configDetail(StubServer.Req r) {
        JsonObject c = r.store.findStr("configDetails", "key", r.need("key"));
        if (c == null) throw new ApiError(Store.PARAM_ERROR, "配置不存在 " + r.str("key"));
        return c.deepCopy();
    }

    // ---- actor ranking (no income is kept here: actors are ranked by their rooms' audience) ----

    static List<JsonObject> rankedRooms(StubServer.Req r) {
        List<JsonObject> rooms = new ArrayList<>(r.store.table("rooms"));
        rooms.sort(Comparator.comparingLong((JsonObject o) -> -o.get("onlineCount").getAsLong()));
        return rooms;
    }

    /**
     * The first-ranked actor: the one who got the dearest gift so far, named with that gift and its
     * sender (GiftRoutes' records); before any gift, the room with the largest audience.
     */
    static JsonElement topActor(StubServer.Req r) {
        JsonArray list = new JsonArray();
        List<JsonObject> rooms = rankedRooms(r);
        JsonObject gift = GiftRoutes.biggest(r.store);
        JsonObject giftRoom = gift == null ? null : r.store.find("rooms", "userId", gift.get("receiverId").getAsLong());
        if (giftRoom != null) {
            rooms.add(0, giftRoom);
        }
        if (!rooms.isEmpty()) {
            JsonObject room = rooms.get(0);
            JsonObject a = new JsonObject();
            a.addProperty("actorId", room.get("userId").getAsLong());
            a.addProperty("actorNickname", room.get("nickname").getAsString());
            a.addProperty("actorPortrait", room.get("portrait_path_128").getAsString());
            a.addProperty("poster", room.get("poster_path_300x400").getAsString());
            a.addProperty("online", room.get("playState").getAsInt());
            a.addProperty("roomId", room.get("roomId").getAsLong());
            a.addProperty("roomSource", String.valueOf(room.get("roomSource").getAsInt()));
            a.addProperty("liveType", room.get("liveType").getAsInt());
            if (giftRoom != null) {
                JsonObject sent = r.store.find("gifts", "giftId", gift.get("giftId").getAsLong());
                JsonObject sender = r.store.find("users", "userId", gift.get("senderId").getAsLong());
                a.add("propName", sent.get("giftName"));
                a.addProperty("propImg", r.imgPrefix() + "gift/icon/" + sent.get("giftId").getAsLong() + ".png");
                a.add("userId", sender.get("userId"));
                a.add("userNickname", sender.get("nickname"));
                a.addProperty("userPortrait", r.imgPrefix() + sender.get("portrait").getAsString());
            }
            list.add(a);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** A room's rank (from 1) and the last rank the board lists (overRank: a rank past it reads "overRank+"). */
    static JsonElement rankInfo(StubServer.Req r) {
        long roomId = r.needLong("roomId");
        List<JsonObject> rooms = rankedRooms(r);
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).get("roomId").getAsLong() != roomId) continue;
            JsonObject data = new JsonObject();
            data.addProperty("rank", i + 1);
            data.addProperty("overRank", rooms.size());
            data.addProperty("type", 1);
            return data;
        }
        throw new ApiError(Store.PARAM_ERROR, "房间不存在 " + roomId);
    }
}
