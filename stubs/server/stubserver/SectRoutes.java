// Stand-in for the app's servers: sects (list, create, home page, join applications and their review, quit, dissolve).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class SectRoutes {

    static final int MAX_MEMBERS = 50;
    static final int MAX_DEPUTIES = 2;
    static final int LEADER = 1;
    static final int DEPUTY = 2;
    static final int MEMBER = 3;
    static final int APPLY_PENDING = 1;
    static final int APPLY_AGREED = 2;
    static final int APPLY_REFUSED = 3;

    static final long SECT_NOT_EXIST = 10600001L;
    static final long ALREADY_IN_SECT = 10600002L;
    static final long SECT_FULL = 10600003L;
    static final long ALREADY_APPLIED = 10600004L;
    static final long NOT_LEADER = 10600005L;
    static final long NAME_TAKEN = 10600006L;
    static final long NOT_MEMBER = 10600007L;

    private SectRoutes() {
    }

    static void register(StubServer s) {
        // SectApi
        s.rest("GET", "/api/activity/sect/recommend/list", SectRoutes::recommendList);
        s.rest("GET", "/api/activity/sect/user/create/info", SectRoutes::createInfo);
        s.rest("GET", "/api/activity/sect/create/qualification", SectRoutes::qualification);
        s.rest("GET", "/api/activity/sect/name/enable", SectRoutes::nameEnabled);
        s.rest("POST", "/api/activity/sect/create", SectRoutes::create);
        s.rest("GET", "/api/activity/sect/h5/invite/info", SectRoutes::inviteInfo);
        s.rest("POST", "/api/activity/sect/user/join", SectRoutes::join);
        s.rest("GET", "/api/activity/sect/apply/list", SectRoutes::applyList);
        s.rest("POST", "/api/activity/sect/audit", SectRoutes::audit);
        s.rest("POST", "/api/activity/sect/user/quit", SectRoutes::quit);
        s.rest("POST", "/api/activity/sect/dissolve", SectRoutes::dissolve);
        s.rest("GET", "/api/activity/sect/homePage", SectRoutes::homePage);
        s.rest("GET", "/api/activity/sect/detail", SectRoutes::detail);
        // SectDetailActivity (a member's view): a member's card, the members' consumption, the leader's reward popup
        s.rest("GET", "/api/activity/sect/user/info", SectRoutes::memberInfo);
        s.rest("GET", "/api/activity/sect/consume/list", SectRoutes::consumeList);
        s.rest("GET", "/api/activity/sect/reward/popup", SectRoutes::rewardPopup);
        s.rest("GET", "/api/activity/sect/search/list", SectRoutes::search);
        s.rest("GET", "/api/activity/sect/edit/detail", SectRoutes::editDetail);
        // SectDetailActivity's member settings: the leader names or unnames a deputy, removes a member
        s.rest("POST", "/api/activity/sect/role/assgin", SectRoutes::assignRole);
        s.rest("POST", "/api/activity/sect/user/reject", SectRoutes::reject);
        s.rest("POST", "/api/activity/sect/edit", SectRoutes::edit);
        // one sect to start with: Anchor Mei leads it, Anchor Bo is a member, Chen has applied to join
        if (s.store().table("sects").isEmpty()) {
            JsonObject sect = newSect(s.store(), 20001, "青云门", "sect/7001.png", "一起看直播、一起购物", 1700000000000L);
            sect.getAsJsonArray("members").add(member(20002, MEMBER));
            JsonObject a = new JsonObject();
            a.addProperty("recordId", s.store().nextId());
            a.addProperty("sectId", 7001);
            a.addProperty("userId", 10002);
            a.addProperty("status", APPLY_PENDING);
            a.addProperty("time", 1700100000000L);
            s.store().table("sectApplies").add(a);
        }
    }

    static JsonObject newSect(Store store, long leaderId, String name, String url, String intro, long now) {
        JsonObject sect = new JsonObject();
        sect.addProperty("sectId", 7000 + store.table("sects").size() + 1);
        sect.addProperty("sectName", name);
        sect.addProperty("sectUrl", url);
        sect.addProperty("identifyUrl", url);
        sect.addProperty("introduction", intro);
        sect.addProperty("notice", "");
        sect.addProperty("wechatQrcode", "");
        sect.addProperty("createTime", now);
        JsonArray members = new JsonArray();
        members.add(member(leaderId, LEADER));
        sect.add("members", members);
        store.table("sects").add(sect);
        return sect;
    }

    static JsonObject member(long userId, int role) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("roleType", role);
        return m;
    }

    /** The sect the user belongs to (any role), or null. */
    static JsonObject sectOf(Store store, long uid) {
        for (JsonObject sect : store.table("sects")) {
            if (roleIn(sect, uid) != 0) return sect;
        }
        return null;
    }

    /** A member's sect as the profile gives it: the sect, the member's role, and for its leader whether applications wait. */
    static JsonObject sectInfo(StubServer.Req r, JsonObject sect, long uid) {
        JsonObject info = brief(r, sect);
        info.addProperty("sectRankUrl", "");
        info.addProperty("roleType", roleIn(sect, uid));
        info.addProperty("userId", uid);
        info.addProperty("newApply", roleIn(sect, uid) == LEADER && pending(r.store, sect) > 0 ? 1 : 0);
        return info;
    }

    static int pending(Store store, JsonObject sect) {
        int n = 0;
        for (JsonObject a : store.table("sectApplies")) {
            if (a.get("sectId").getAsLong() == sect.get("sectId").getAsLong() && a.get("status").getAsInt() == APPLY_PENDING) n++;
        }
        return n;
    }

    static int roleIn(JsonObject sect, long uid) {
        for (JsonElement e : sect.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("userId").getAsLong() == uid) return m.get("roleType").getAsInt();
        }
        return 0;
    }

    static JsonObject sect(StubServer.Req r) {
        JsonObject sect = r.store.find("sects", "sectId", r.needLong("sectId"));
        if (sect == null) throw new ApiError(SECT_NOT_EXIST, "门派不存在 " + r.str("sectId"));
        return sect;
    }

    static JsonObject pendingApply(Store store, long sectId, long uid) {
        for (JsonObject a : store.table("sectApplies")) {
            if (a.get("sectId").getAsLong() == sectId && a.get("userId").getAsLong() == uid
                    && a.get("status").getAsInt() == APPLY_PENDING) return a;
        }
        return null;
    }

    /** The sects page by page (pageIndex from 1), each with the user's own apply state (1 applied). */
    static JsonElement recommendList(StubServer.Req r) {
        long uid = r.user();
        int pageIndex = (int) Math.max(1, r.lng("pageIndex", 1));
        int pageSize = (int) Math.max(1, r.lng("pageSize", 20));
        List<JsonObject> all = r.store.table("sects");
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < all.size() && i < pageIndex * pageSize; i++) {
            JsonObject sect = all.get(i);
            JsonObject row = brief(r, sect);
            row.addProperty("sectRankUrl", "");
            row.addProperty("applyStatus", pendingApply(r.store, sect.get("sectId").getAsLong(), uid) != null ? 1 : 0);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    static JsonObject brief(StubServer.Req r, JsonObject sect) {
        JsonObject row = new JsonObject();
        row.add("sectId", sect.get("sectId"));
        row.add("sectName", sect.get("sectName"));
        row.addProperty("sectUrl", r.imgPrefix() + sect.get("sectUrl").getAsString());
        row.addProperty("identifyUrl", r.imgPrefix() + sect.get("identifyUrl").getAsString());
        row.add("introduction", sect.get("introduction"));
        row.addProperty("currentNum", sect.getAsJsonArray("members").size());
        row.addProperty("maxNum", MAX_MEMBERS);
        return row;
    }

    /** The sect the user leads (status 1) or nothing to show (status 0). */
    static JsonElement createInfo(StubServer.Req r) {
        long uid = r.user();
        JsonObject sect = sectOf(r.store, uid);
        JsonObject data = new JsonObject();
        boolean leads = sect != null && roleIn(sect, uid) == LEADER;
        data.addProperty("sectId", leads ? sect.get("sectId").getAsLong() : 0);
        data.addProperty("sectName", leads ? sect.get("sectName").getAsString() : "");
        data.addProperty("sectUrl", leads ? sect.get("sectUrl").getAsString() : "");
        data.addProperty("status", leads ? 1 : 0);
        return data;
    }

    /** Only a user in no sect may create one. */
    static JsonElement qualification(StubServer.Req r) {
        if (sectOf(r.store, r.user()) != null) throw new ApiError(ALREADY_IN_SECT, "你已加入门派");
        return null;
    }

    static JsonElement nameEnabled(StubServer.Req r) {
        r.user();
        String name = r.need("sectName");
        if (r.store.findStr("sects", "sectName", name) != null) throw new ApiError(NAME_TAKEN, "门派名称已被占用");
        return null;
    }

    /** A new sect with the user as its leader: a free name, a user in no sect. */
    static JsonElement create(StubServer.Req r) {
        long uid = r.user();
        qualification(r);
        nameEnabled(r);
        JsonObject sect = newSect(r.store, uid, r.need("sectName"), key(r.need("sectUrl")),
                r.has("introduction") ? r.str("introduction") : "", r.now);
        if (r.has("identifyUrl")) sect.addProperty("identifyUrl", key(r.str("identifyUrl")));
        if (r.has("color")) sect.addProperty("color", r.lng("color", 0));
        if (r.has("lines")) sect.addProperty("lines", r.lng("lines", 0));
        return null;
    }

    /** A picture the app names by its uploaded url's path ("/files/res/..."): its key under this server's files. */
    static String key(String path) {
        return path.startsWith("/files/") ? path.substring("/files/".length()) : path.startsWith("/") ? path.substring(1) : path;
    }

    static JsonElement inviteInfo(StubServer.Req r) {
        r.user();
        JsonObject row = brief(r, sect(r));
        JsonObject data = new JsonObject();
        for (String k : new String[]{"sectName", "sectUrl", "currentNum", "maxNum"}) data.add(k, row.get(k));
        return data;
    }

    /** An application to join: not for a user already in a sect, a full sect, or a second pending one. */
    static JsonElement join(StubServer.Req r) {
        long uid = r.user();
        JsonObject sect = sect(r);
        if (sectOf(r.store, uid) != null) throw new ApiError(ALREADY_IN_SECT, "你已加入门派");
        if (sect.getAsJsonArray("members").size() >= MAX_MEMBERS) throw new ApiError(SECT_FULL, "门派人数已满");
        long sectId = sect.get("sectId").getAsLong();
        if (pendingApply(r.store, sectId, uid) != null) throw new ApiError(ALREADY_APPLIED, "已申请，请等待掌门审核");
        JsonObject a = new JsonObject();
        a.addProperty("recordId", r.store.nextId());
        a.addProperty("sectId", sectId);
        a.addProperty("userId", uid);
        a.addProperty("status", APPLY_PENDING);
        a.addProperty("time", r.now);
        r.store.table("sectApplies").add(a);
        return null;
    }

    static JsonObject ledSect(StubServer.Req r, long uid) {
        JsonObject sect = sectOf(r.store, uid);
        if (sect == null || roleIn(sect, uid) != LEADER) throw new ApiError(NOT_LEADER, "你不是掌门");
        return sect;
    }

    /** Applications to the sect the user leads, newest first, page by page. */
    static JsonElement applyList(StubServer.Req r) {
        long uid = r.user();
        long sectId = ledSect(r, uid).get("sectId").getAsLong();
        int pageIndex = (int) Math.max(1, r.lng("pageIndex", 1));
        int pageSize = (int) Math.max(1, r.lng("pageSize", 20));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : r.store.table("sectApplies")) if (a.get("sectId").getAsLong() == sectId) hits.add(0, a);
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < hits.size() && i < pageIndex * pageSize; i++) {
            JsonObject a = hits.get(i);
            JsonObject user = r.store.find("users", "userId", a.get("userId").getAsLong());
            JsonObject row = new JsonObject();
            row.add("recordId", a.get("recordId"));
            row.add("userId", a.get("userId"));
            row.add("status", a.get("status"));
            row.add("nickname", user.get("nickname"));
            row.addProperty("portrait", portrait(r, user));
            row.add("specialId", user.get("specialId"));
            row.add("gender", user.get("gender"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** The leader agrees (2: the applicant joins, unless full or meanwhile in a sect) or refuses (3) a pending application. */
    static JsonElement audit(StubServer.Req r) {
        long uid = r.user();
        JsonObject sect = ledSect(r, uid);
        JsonObject a = r.store.find("sectApplies", "recordId", r.needLong("recordId"));
        if (a == null || a.get("sectId").getAsLong() != sect.get("sectId").getAsLong() || a.get("status").getAsInt() != APPLY_PENDING) {
            throw new ApiError(Store.PARAM_ERROR, "没有待审核的申请 " + r.str("recordId"));
        }
        int status = (int) r.needLong("status");
        if (status != APPLY_AGREED && status != APPLY_REFUSED) throw new ApiError(Store.PARAM_ERROR, "审核状态不正确");
        if (status == APPLY_AGREED) {
            long applicant = a.get("userId").getAsLong();
            if (sectOf(r.store, applicant) != null) throw new ApiError(ALREADY_IN_SECT, "申请人已加入其他门派");
            if (sect.getAsJsonArray("members").size() >= MAX_MEMBERS) throw new ApiError(SECT_FULL, "门派人数已满");
            sect.getAsJsonArray("members").add(member(applicant, MEMBER));
        }
        a.addProperty("status", status);
        return null;
    }

    /** A member leaves; the leader cannot (the sect is dissolved instead). */
    static JsonElement quit(StubServer.Req r) {
        long uid = r.user();
        JsonObject sect = sect(r);
        int role = roleIn(sect, uid);
        if (role == 0) throw new ApiError(NOT_MEMBER, "不是门派成员");
        if (role == LEADER) throw new ApiError(NOT_LEADER, "掌门不能退出门派，可解散门派");
        JsonArray members = sect.getAsJsonArray("members");
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getAsJsonObject().get("userId").getAsLong() == uid) {
                members.remove(i);
                break;
            }
        }
        return null;
    }

    static JsonElement dissolve(StubServer.Req r) {
        long uid = r.user();
        JsonObject sect = sect(r);
        if (roleIn(sect, uid) != LEADER) throw new ApiError(NOT_LEADER, "只有掌门可以操作");
        r.store.table("sects").remove(sect);
        r.store.table("sectApplies").removeIf(a -> a.get("sectId").getAsLong() == sect.get("sectId").getAsLong());
        return null;
    }

    static JsonArray leaders(StubServer.Req r, JsonObject sect) {
        JsonArray list = new JsonArray();
        for (JsonElement e : sect.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("roleType").getAsInt() == MEMBER) continue;
            JsonObject user = r.store.find("users", "userId", m.get("userId").getAsLong());
            JsonObject row = new JsonObject();
            row.add("userId", m.get("userId"));
            row.add("roleType", m.get("roleType"));
            row.add("nickname", user.get("nickname"));
            row.addProperty("portrait", portrait(r, user));
            list.add(row);
        }
        return list;
    }

    /** A user's portrait at this server's image address, as the sect's hosts (actorList) have theirs. */
    static String portrait(StubServer.Req r, JsonObject user) {
        String p = user.get("portrait").getAsString();
        return p.isEmpty() || p.startsWith("http") ? p : r.imgPrefix() + p;
    }

    /** A sect's public page, with the viewer's apply state (0 none, 1 applied, 2 member, 3 full). */
    static JsonElement homePage(StubServer.Req r) {
        long uid = r.user();
        JsonObject sect = sect(r);
        JsonObject data = brief(r, sect);
        data.addProperty("currentNum", String.valueOf(sect.getAsJsonArray("members").size()));
        data.addProperty("maxNum", String.valueOf(MAX_MEMBERS));
        data.add("createTime", sect.get("createTime"));
        data.add("leaderList", leaders(r, sect));
        data.addProperty("ancestryRank", rank(r, sect));
        long top = 0;
        for (JsonObject m : members(sect)) top = Math.max(top, gifts(r, "receiverId", m, MONTH));
        data.addProperty("currentMonthIncome", total(r, sect, "receiverId", MONTH));
        data.addProperty("topIncome", top);
        data.addProperty("yesterdayConsume", total(r, sect, "senderId", YESTERDAY));
        int status = roleIn(sect, uid) != 0 ? 2
                : pendingApply(r.store, sect.get("sectId").getAsLong(), uid) != null ? 1
                : sect.getAsJsonArray("members").size() >= MAX_MEMBERS ? 3 : 0;
        data.addProperty("applyStatus", status);
        return data;
    }

    /** The member's view of a sect: its members, notice, and the viewer's role. */
    static JsonElement detail(StubServer.Req r) {
        long uid = r.user();
        JsonObject sect = sect(r);
        int role = roleIn(sect, uid);
        if (role == 0) throw new ApiError(NOT_MEMBER, "不是门派成员");
        JsonObject data = brief(r, sect);
        data.add("leaderList", leaders(r, sect));
        // the members who host a room, the most earning this month first
        List<JsonObject> hosts = new ArrayList<>();
        for (JsonObject m : members(sect)) if (r.store.find("rooms", "userId", m.get("userId").getAsLong()) != null) hosts.add(m);
        hosts.sort((a, b) -> Long.compare(gifts(r, "receiverId", b, MONTH), gifts(r, "receiverId", a, MONTH)));
        JsonArray actors = new JsonArray();
        for (JsonObject m : hosts) {
            JsonObject room = r.store.find("rooms", "userId", m.get("userId").getAsLong());
            JsonObject actor = new JsonObject();
            actor.add("actorId", m.get("userId"));
            actor.addProperty("portrait", r.imgPrefix() + room.get("portrait_path_128").getAsString());
            actor.add("roomSource", room.get("roomSource"));
            actor.addProperty("screenType", room.get("liveType").getAsInt() == 1 ? 2 : 1);
            actor.add("type", room.get("playState"));
            actor.addProperty("rankType", actors.size() + 1);
            actors.add(actor);
        }
        data.add("actorList", actors);
        data.addProperty("roleType", role);
        data.add("notice", sect.get("notice"));
        String qr = sect.get("wechatQrcode").getAsString();
        data.addProperty("wechatQrcode", qr.isEmpty() ? "" : r.imgPrefix() + qr);
        int rank = rank(r, sect);
        data.addProperty("ancestryRank", rank);
        data.addProperty("applyNum", role == LEADER ? pending(r.store, sect) : 0);
        // the gap to the sect above, or for the first the lead over the second (this month's income)
        List<JsonObject> sects = ranked(r);
        long mine = total(r, sect, "receiverId", MONTH);
        long other = rank > 1 ? total(r, sects.get(rank - 2), "receiverId", MONTH) : sects.size() > 1 ? total(r, sects.get(1), "receiverId", MONTH) : mine;
        data.addProperty("underRankShowMoney", Math.abs(other - mine));
        return data;
    }

    /** consumeType: 1 today's and 2 yesterday's consumption (gifts sent), 3 this month's income (gifts received). */
    static final int TODAY = 1;
    static final int YESTERDAY = 2;
    static final int MONTH = 3;

    /** [from, to) of a consumeType in the server's time zone. */
    static long[] period(int type, long now) {
        java.time.ZonedDateTime day = java.time.Instant.ofEpochMilli(now).atZone(java.time.ZoneId.systemDefault()).toLocalDate()
                .atStartOfDay(java.time.ZoneId.systemDefault());
        java.time.ZonedDateTime from = type == YESTERDAY ? day.minusDays(1) : type == MONTH ? day.withDayOfMonth(1) : day;
        java.time.ZonedDateTime to = type == YESTERDAY ? day : day.plusDays(1);
        return new long[]{from.toInstant().toEpochMilli(), to.toInstant().toEpochMilli()};
    }

    /** The coins of the gifts (giftRecords) a member sent (key senderId) or received (receiverId) in a period. */
    static long gifts(StubServer.Req r, String key, JsonObject member, int type) {
        long[] p = period(type, r.now);
        long sum = 0;
        for (JsonObject g : r.store.table("giftRecords")) {
            long t = g.get("time").getAsLong();
            if (g.get(key).getAsLong() == member.get("userId").getAsLong() && t >= p[0] && t < p[1]) sum += g.get("total").getAsLong();
        }
        return sum;
    }

    static long total(StubServer.Req r, JsonObject sect, String key, int type) {
        long sum = 0;
        for (JsonObject m : members(sect)) sum += gifts(r, key, m, type);
        return sum;
    }

    static List<JsonObject> members(JsonObject sect) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : sect.getAsJsonArray("members")) list.add(e.getAsJsonObject());
        return list;
    }

    /** The sects by this month's income, most first (the older first when equal). */
    static List<JsonObject> ranked(StubServer.Req r) {
        List<JsonObject> sects = new ArrayList<>(r.store.table("sects"));
        sects.sort((a, b) -> Long.compare(total(r, b, "receiverId", MONTH), total(r, a, "receiverId", MONTH)));
        return sects;
    }

    static int rank(StubServer.Req r, JsonObject sect) {
        return ranked(r).indexOf(sect) + 1;
    }

    /** A consumeType's amount of each member of the sect, most first. */
    static List<JsonObject> byAmount(StubServer.Req r, JsonObject sect, int type) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : members(sect)) {
            JsonObject row = m.deepCopy();
            row.addProperty("showMoney", gifts(r, type == MONTH ? "receiverId" : "senderId", m, type));
            rows.add(row);
        }
        rows.sort((a, b) -> Long.compare(b.get("showMoney").getAsLong(), a.get("showMoney").getAsLong()));
        return rows;
    }

    /** A member's amount of a consumeType and place among the sect's members (0 while nothing). */
    static JsonObject standing(StubServer.Req r, JsonObject sect, long userId, int type) {
        List<JsonObject> rows = byAmount(r, sect, type);
        JsonObject money = new JsonObject();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).get("userId").getAsLong() != userId) continue;
            long amount = rows.get(i).get("showMoney").getAsLong();
            money.addProperty("showMoney", amount);
            money.addProperty("rank", amount == 0 ? 0 : i + 1);
        }
        return money;
    }

    /** otherUserId's card in the sect the viewer belongs to: role, today's and yesterday's consumption, this month's income. */
    static JsonElement memberInfo(StubServer.Req r) {
        long uid = r.user();
        JsonObject sect = sect(r);
        if (roleIn(sect, uid) == 0) throw new ApiError(NOT_MEMBER, "不是门派成员");
        long other = r.lng("otherUserId", uid);
        for (JsonObject m : members(sect)) {
            if (m.get("userId").getAsLong() != other) continue;
            JsonObject user = r.store.find("users", "userId", other);
            JsonObject data = new JsonObject();
            data.addProperty("userId", other);
            data.add("nickname", user.get("nickname"));
            data.addProperty("portrait", portrait(r, user));
            data.add("roleType", m.get("roleType"));
            data.add("todayConsume", standing(r, sect, other, TODAY));
            data.add("yesterdayConsume", standing(r, sect, other, YESTERDAY));
            data.add("monthIncome", standing(r, sect, other, MONTH));
            data.addProperty("deputyHelperNum", deputies(sect));
            data.addProperty("maxDeputyHelperNum", MAX_DEPUTIES);
            return data;
        }
        throw new ApiError(NOT_MEMBER, "不是门派成员");
    }

    /** The members by the consumeType's amount (1 today's, 2 yesterday's consumption, 3 this month's income), with the sect's total; members only. */
    static JsonElement consumeList(StubServer.Req r) {
        long uid = r.user();
        JsonObject sect = sect(r);
        if (roleIn(sect, uid) == 0) throw new ApiError(NOT_MEMBER, "不是门派成员");
        int type = (int) r.lng("consumeType", TODAY);
        if (type < TODAY || type > MONTH) throw new ApiError(Store.PARAM_ERROR, "消费类型不正确");
        List<JsonObject> rows = new ArrayList<>();
        long total = 0;
        for (JsonObject m : byAmount(r, sect, type)) {
            JsonObject user = r.store.find("users", "userId", m.get("userId").getAsLong());
            JsonObject row = new JsonObject();
            for (String k : new String[]{"userId", "nickname", "gender", "specialId"}) row.add(k, user.get(k));
            row.addProperty("portrait", portrait(r, user));
            row.add("roleType", m.get("roleType"));
            row.add("showMoney", m.get("showMoney"));
            total += m.get("showMoney").getAsLong();
            rows.add(row);
        }
        int page = (int) Math.max(1, r.lng("pageIndex", 1));
        int size = (int) Math.max(1, r.lng("pageSize", 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) list.add(rows.get(i));
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("totalShowMoney", total);
        return data;
    }

    /**
     * The leader's reward, once a day: config.sect.leaderRewardRate of the coins the sect's members gave in
     * gifts yesterday, paid to the leader's balance. Nothing for the other members, when it comes to 0, or
     * once given today.
     */
    static JsonElement rewardPopup(StubServer.Req r) {
        long uid = r.user();
        JsonObject sect = sectOf(r.store, uid);
        if (sect == null || roleIn(sect, uid) != LEADER) return null;
        long day = period(TODAY, r.now)[0];
        for (JsonObject given : r.store.table("sectRewards")) {
            if (given.get("userId").getAsLong() == uid && given.get("day").getAsLong() == day) return null;
        }
        long reward = r.store.config.getAsJsonObject("sect").get("leaderRewardRate").getAsBigDecimal()
                .multiply(java.math.BigDecimal.valueOf(total(r, sect, "senderId", YESTERDAY))).longValue();
        if (reward <= 0) return null;
        JsonObject given = new JsonObject();
        given.addProperty("userId", uid);
        given.addProperty("day", day);
        given.addProperty("showMoney", reward);
        r.store.table("sectRewards").add(given);
        JsonObject leader = r.store.find("users", "userId", uid);
        leader.addProperty("money", GiftSocket.money(leader) + reward);
        JsonObject data = new JsonObject();
        data.add("sectName", sect.get("sectName"));
        data.addProperty("roleType", LEADER);
        data.addProperty("showMoney", reward);
        data.addProperty("sectRankUrl", "");
        return data;
    }

    /** Sects whose name holds keyWord, or whose id is it, page by page. */
    static JsonElement search(StubServer.Req r) {
        long uid = r.user();
        String key = r.need("keyWord");
        int pageIndex = (int) Math.max(1, r.lng("pageIndex", 1));
        int pageSize = (int) Math.max(1, r.lng("pageSize", 20));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject sect : r.store.table("sects")) {
            if (sect.get("sectName").getAsString().contains(key) || sect.get("sectId").getAsString().equals(key)) hits.add(sect);
        }
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < hits.size() && i < pageIndex * pageSize; i++) {
            JsonObject row = brief(r, hits.get(i));
            row.addProperty("sectRankUrl", "");
            row.addProperty("applyStatus", pendingApply(r.store, hits.get(i).get("sectId").getAsLong(), uid) != null ? 1 : 0);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** What the edit screen shows of the user's own sect. */
    static JsonElement editDetail(StubServer.Req r) {
        long uid = r.user();
        JsonObject sect = sectOf(r.store, uid);
        if (sect == null) throw new ApiError(NOT_MEMBER, "你还没有加入门派");
        JsonObject data = new JsonObject();
        for (String k : new String[]{"sectId", "sectName", "notice", "introduction"}) data.add(k, sect.get(k));
        data.addProperty("identifyUrl", r.imgPrefix() + sect.get("identifyUrl").getAsString());
        // none uploaded yet: no code at all
        String qr = sect.get("wechatQrcode").getAsString();
        if (!qr.isEmpty()) data.addProperty("wechatQrcode", r.imgPrefix() + qr);
        data.addProperty("roleType", roleIn(sect, uid));
        JsonObject identify = new JsonObject();
        identify.add("identifyUrl", data.get("identifyUrl"));
        identify.addProperty("color", sect.has("color") ? sect.get("color").getAsInt() : 0);
        identify.addProperty("lines", sect.has("lines") ? sect.get("lines").getAsInt() : 0);
        data.add("identify", identify);
        // the leader's share (config.sect.leaderRewardRate) of what the members' orders paid today
        long[] today = period(TODAY, r.now);
        java.math.BigDecimal paid = java.math.BigDecimal.ZERO;
        for (JsonObject o : r.store.table("orders")) {
            long at = o.has("payTime") ? o.get("payTime").getAsLong() : 0;
            if (roleIn(sect, o.get("userId").getAsLong()) != 0 && at >= today[0] && at < today[1]) paid = paid.add(o.get("payMoney").getAsBigDecimal());
        }
        data.addProperty("rewardAmount", paid.multiply(r.store.config.getAsJsonObject("sect").get("leaderRewardRate").getAsBigDecimal()).doubleValue());
        return data;
    }

    /** The leader changes the manifesto, notice, WeChat code or the flag (identifyUrl, color, lines): only what is sent. */
    static JsonElement edit(StubServer.Req r) {
        long uid = r.user();
        JsonObject sect = sect(r);
        if (roleIn(sect, uid) != LEADER) throw new ApiError(NOT_LEADER, "只有掌门可以操作");
        if (r.has("introduction")) sect.addProperty("introduction", r.str("introduction"));
        if (r.has("notice")) sect.addProperty("notice", r.str("notice"));
        if (r.has("wechatQrCode")) sect.addProperty("wechatQrcode", key(r.str("wechatQrCode")));
        if (r.has("identifyUrl")) sect.addProperty("identifyUrl", key(r.str("identifyUrl")));
        if (r.has("color")) sect.addProperty("color", r.lng("color", 0));
        if (r.has("lines")) sect.addProperty("lines", r.lng("lines", 0));
        return null;
    }

    static int deputies(JsonObject sect) {
        int n = 0;
        for (JsonElement e : sect.getAsJsonArray("members")) if (e.getAsJsonObject().get("roleType").getAsInt() == DEPUTY) n++;
        return n;
    }

    /** A member of the leader's sect, other than the leader. */
    static JsonObject otherMember(StubServer.Req r, JsonObject sect, String key) {
        long other = r.needLong(key);
        for (JsonElement e : sect.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("userId").getAsLong() == other && m.get("roleType").getAsInt() != LEADER) return m;
        }
        throw new ApiError(NOT_MEMBER, "不是门派成员");
    }

    /** The leader makes a member a deputy (type 2, up to MAX_DEPUTIES) or a deputy a plain member again (type 3). */
    static JsonElement assignRole(StubServer.Req r) {
        JsonObject sect = sect(r);
        if (roleIn(sect, r.user()) != LEADER) throw new ApiError(NOT_LEADER, "只有掌门可以操作");
        JsonObject m = otherMember(r, sect, "assignUserId");
        int type = (int) r.needLong("type");
        if (type != DEPUTY && type != MEMBER) throw new ApiError(Store.PARAM_ERROR, "类型不正确");
        if (type == DEPUTY && m.get("roleType").getAsInt() != DEPUTY && deputies(sect) >= MAX_DEPUTIES) {
            throw new ApiError(Store.PARAM_ERROR, "副掌门人数已满");
        }
        m.addProperty("roleType", type);
        return null;
    }

    /** The leader removes a member from the sect. */
    static JsonElement reject(StubServer.Req r) {
        JsonObject sect = sect(r);
        if (roleIn(sect, r.user()) != LEADER) throw new ApiError(NOT_LEADER, "只有掌门可以操作");
        sect.getAsJsonArray("members").remove(otherMember(r, sect, "rejectUserId"));
        return null;
    }
}
