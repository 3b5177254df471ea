// Stand-in for the app's servers: account, SMS login, profile, follows, upload address, app version and coin reward calls.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

final class UserRoutes {

    private UserRoutes() {
    }

    static void register(StubServer s) {
        // LoginApi
        s.rest("POST", "/api/tool/sms/send", UserRoutes::sendSms);
        s.rest("GET", "/api/user/account/identifySms", UserRoutes::identifySms);
        s.rest("POST", "/api/user/account/mobileLogin", UserRoutes::mobileLogin);
        s.rest("POST", "/api/user/account/logout", UserRoutes::logout);
        s.rest("GET", "/api/user/account/mobileHasBind", UserRoutes::mobileHasBind);
        s.rest("POST", "/api/user/account/bind", UserRoutes::bindMobile);
        // UserApi, LiveApi
        s.rest("GET", "/api/user/userInfo/getProfile", UserRoutes::profile);
        s.rest("POST", "/api/user/userInfo/update", UserRoutes::updateProfile);
        s.rest("GET", "/api/tool/config/app/get", UserRoutes::appConfig);
        s.rest("GET", "/api/user/member/getUserMemberInfo", UserRoutes::memberInfo);
        s.rest("GET", "/api/tool/message/list", UserRoutes::messages);
        s.rest("PUT", "/api/tool/message/tag/read", UserRoutes::markRead);
        s.rest("POST", "/api/tool/config/device/upload", UserRoutes::deviceUpload);
        s.rest("POST", "/api/user/account/recordLoginInfo", UserRoutes::recordLogin);
        s.rest("GET", "/api/activity/showMoney/getReceiveConf", UserRoutes::coinReward);
        s.rest("POST", "/api/activity/showMoney/receive", UserRoutes::claimCoinReward);
        s.rest("GET", "/api/store/noble/info/list", UserRoutes::nobles);
        // entrance FuncTags (ApiUrls, RtRequestBuilder)
        s.func(10003005, UserRoutes::followIds);
        s.func(10003001, UserRoutes::follow);
        s.func(10003002, UserRoutes::unfollow);
        s.func(10004001, UserRoutes::uploadUrl);
        s.func(10005001, UserRoutes::nameCard);
    }

    /** 86 numbers are 11 digits starting with 1; other country codes take 5 to 15 digits. */
    static String phone(StubServer.Req r, String key) {
        String phone = r.str(key);
        String code = r.has("phoneCode") ? r.str("phoneCode") : "86";
        boolean ok = phone != null && (code.equals("86") ? phone.matches("1\\d{10}") : phone.matches("\\d{5,15}"));
        if (!ok) throw new ApiError(Store.ILLEGAL_MOBILE, "请输入正确的手机号");
        return phone;
    }

    static JsonElement sendSms(StubServer.Req r) {
        String phone = phone(r, "phoneNum");
        if (r.has("smsType") && r.lng("smsType", 0) <= 0) throw new ApiError(Store.ILLEGAL_SMS_TYPE, "短信类型不正确");
        String code = r.store.sendSms(phone, r.now);
        r.log("SMS to " + phone + ": verification code " + code);
        return null;
    }

    /** With a verifyCode: checks the code last texted to that phone (changing the bound phone, step 1); without: sends one. */
    static JsonElement identifySms(StubServer.Req r) {
        if (!r.has("verifyCode")) return sendSms(r);
        String phone = phone(r, "phoneNum");
        if (!r.store.useSms(phone, r.str("verifyCode"), r.now)) throw new ApiError(Store.SMS_CODE_ERROR, "验证码错误");
        return null;
    }

    /**
     * The user as the app keeps it: showEnjoyValue 1 for a user who holds enjoy value or a bound enjoy card,
     * and the sect they belong to with their role (SectRoutes).
     */
    static JsonObject userInfo(StubServer.Req r, JsonObject user) {
        JsonObject info = user.deepCopy();
        info.add("token", null);
        long uid = user.get("userId").getAsLong();
        boolean enjoy = user.has("enjoyValue") && user.get("enjoyValue").getAsLong() > 0;
        for (JsonObject c : r.store.table("enjoyCards")) enjoy |= c.get("userId").getAsLong() == uid;
        info.addProperty("showEnjoyValue", enjoy ? 1 : 0);
        JsonObject sect = SectRoutes.sectOf(r.store, uid);
        if (sect != null) info.add("sectInfo", SectRoutes.sectInfo(r, sect, uid));
        return info;
    }

    /** Signs in by phone and SMS code; an unknown phone gets a new account (newUser 1). */
    static JsonElement mobileLogin(StubServer.Req r) {
        String phone = phone(r, "phoneNum");
        if (!r.store.useSms(phone, r.str("verifyCode"), r.now)) throw new ApiError(Store.SMS_CODE_ERROR, "验证码错误");
        JsonObject user = r.store.findStr("users", "phone", phone);
        int newUser = 0;
        if (user == null) {
            newUser = 1;
            long id = r.store.nextId();
            user = new JsonObject();
            user.addProperty("userId", id);
            user.addProperty("nickname", r.has("nickname") ? r.str("nickname") : "user" + phone.substring(phone.length() - 4));
            user.addProperty("portrait", r.has("portrait") ? r.str("portrait") : "");
            user.addProperty("gender", 0);
            user.addProperty("birthday", "");
            user.addProperty("memberType", 0);
            user.addProperty("phone", phone);
            user.addProperty("bindPhone", 1);
            user.addProperty("bindWeChat", r.has("unionId") ? 1 : 0);
            user.addProperty("invitationCode", Long.toString(id, 36).toUpperCase());
            user.addProperty("balance", 0);
            user.addProperty("specialId", 0);
            r.store.table("users").add(user);
        }
        JsonObject data = new JsonObject();
        data.addProperty("newUser", newUser);
        data.addProperty("token", r.store.newSession(user.get("userId").getAsLong()));
        data.add("userInfo", userInfo(r, user));
        data.add("gtClientId", null);
        return data;
    }

    static JsonElement logout(StubServer.Req r) {
        r.user();
        r.store.sessions.remove(r.token);
        return null;
    }

    /** type "0": the phone is free to take (the app then sends the SMS); "1": it already belongs to an account. */
    static JsonElement mobileHasBind(StubServer.Req r) {
        String phone = phone(r, "phoneNum");
        JsonObject user = r.store.findStr("users", "phone", phone);
        JsonObject data = new JsonObject();
        data.addProperty("nickname", user == null ? "" : user.get("nickname").getAsString());
        data.addProperty("type", user == null ? "0" : "1");
        data.addProperty("phoneNum", phone);
        return data;
    }

    static JsonElement bindMobile(StubServer.Req r) {
        long uid = r.user();
        String phone = phone(r, "phoneNum");
        if (!r.store.useSms(phone, r.str("verifyCode"), r.now)) throw new ApiError(Store.SMS_CODE_ERROR, "验证码错误");
        JsonObject other = r.store.findStr("users", "phone", phone);
        if (other != null && other.get("userId").getAsLong() != uid) throw new ApiError(Store.ILLEGAL_MOBILE, "该手机号已绑定其他账号");
        JsonObject user = r.store.find("users", "userId", uid);
        user.addProperty("phone", phone);
        user.addProperty("bindPhone", 1);
        return null;
    }

    /** The signed-in user's profile, or another user's with otherUserId (name card). */
    static JsonElement profile(StubServer.Req r) {
        long id = r.has("otherUserId") ? r.lng("otherUserId", 0) : r.user();
        JsonObject user = r.store.find("users", "userId", id);
        if (user == null) throw new ApiError(Store.PARAM_ERROR, "用户不存在 " + id);
        JsonObject data = new JsonObject();
        data.add("userInfo", userInfo(r, user));
        data.addProperty("imgPrefix", r.imgPrefix());
        data.addProperty("followCount", count(r, "userId", id));
        data.addProperty("fansCount", count(r, "followedId", id));
        return data;
    }

    static int count(StubServer.Req r, String key, long id) {
        int n = 0;
        for (JsonObject f : r.store.table("follows")) if (f.get(key).getAsLong() == id) n++;
        return n;
    }

    static JsonElement updateProfile(StubServer.Req r) {
        JsonObject user = r.store.find("users", "userId", r.user());
        if (r.has("nickname")) {
            String nick = r.str("nickname");
            if (nick.length() > 20) throw new ApiError(Store.PARAM_ERROR, "昵称不能超过20个字");
            user.addProperty("nickname", nick);
        }
        if (r.has("gender")) user.addProperty("gender", r.lng("gender", 0));
        if (r.has("birthday")) user.addProperty("birthday", r.str("birthday"));
        if (r.has("portrait")) {
            // the app sends the path of an uploaded file's URL; the profile keeps it relative to imgPrefix
            String portrait = r.str("portrait");
            user.addProperty("portrait", portrait.startsWith("/files/") ? portrait.substring("/files/".length()) : portrait);
        }
        return profile(r);
    }

    static final long DAY_MS = 24 * 60 * 60 * 1000L;

    /** The member page: the user's membership and who they invited (users whose inviterId is theirs). */
    static JsonElement memberInfo(StubServer.Req r) {
        long uid = r.user();
        JsonObject user = r.store.find("users", "userId", uid);
        int invited = 0;
        for (JsonObject u : r.store.table("users")) if (u.has("inviterId") && u.get("inviterId").getAsLong() == uid) invited++;
        JsonObject inviter = user.has("inviterId") ? r.store.find("users", "userId", user.get("inviterId").getAsLong()) : null;
        long registered = user.has("registerTime") ? user.get("registerTime").getAsLong() : r.now;
        JsonObject data = new JsonObject();
        for (String k : new String[]{"memberType", "nickname", "portrait", "invitationCode"}) data.add(k, user.get(k));
        data.addProperty("imgPrefix", r.imgPrefix());
        data.addProperty("registerTime", registered);
        data.addProperty("memberDays", user.get("memberType").getAsInt() > 0 ? (r.now - registered) / DAY_MS : 0);
        data.addProperty("inviteUserCount", invited);
        data.addProperty("inviterNickname", inviter == null ? "" : inviter.get("nickname").getAsString());
        data.addProperty("inviterPortrait", inviter == null ? "" : inviter.get("portrait").getAsString());
        for (String k : new String[]{"discountAmount", "totalCpsAmount", "withdrawAmount"}) data.add(k, user.has(k) ? user.get(k) : StubServer.num(0));
        for (String k : new String[]{"freeOrderCount", "verifyStatus", "idPicStatus"}) data.add(k, user.has(k) ? user.get(k) : StubServer.num(0));
        return data;
    }

    /**
     * The user's messages (their own and those to everyone, userId 0) of a msgType, newest first,
     * paged by pageIndex from 1; isnew marks those after the user last read them.
     */
    static JsonElement messages(StubServer.Req r) {
        long uid = r.user();
        JsonObject user = r.store.find("users", "userId", uid);
        long lastRead = user.has("lastReadTime") ? user.get("lastReadTime").getAsLong() : 0;
        long type = r.lng("msgType", 0);
        int pageIndex = (int) Math.max(1, r.lng("pageIndex", 1));
        int pageCount = (int) Math.max(1, r.lng("pageCount", 20));
        java.util.List<JsonObject> hits = new java.util.ArrayList<>();
        for (JsonObject m : r.store.table("messages")) {
            long to = m.get("userId").getAsLong();
            if ((to == 0 || to == uid) && (type == 0 || m.get("msgType").getAsLong() == type)) hits.add(m);
        }
        hits.sort(java.util.Comparator.comparingLong((JsonObject m) -> -m.get("msgtime").getAsLong()));
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageCount; i < hits.size() && i < pageIndex * pageCount; i++) {
            JsonObject m = hits.get(i).deepCopy();
            m.addProperty("isnew", m.get("msgtime").getAsLong() > lastRead ? 1 : 0);
            m.addProperty("lastReadTime", lastRead);
            page.add(m);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", hits.size());
        data.add("messageList", page);
        return data;
    }

    static JsonElement markRead(StubServer.Req r) {
        r.store.find("users", "userId", r.user()).addProperty("lastReadTime", r.now);
        return null;
    }

    /**
     * Registers the device (by uuid, else androidId) and answers its deviceUId: the one it already
     * has, or a new one.
     */
    static JsonElement deviceUpload(StubServer.Req r) {
        String key = r.has("uuid") ? r.str("uuid") : r.has("androidId") ? r.str("androidId") : null;
        JsonObject device = key == null ? null : r.store.findStr("devices", "key", key);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("key", key == null ? "" : key);
            device.addProperty("deviceUId", "D" + r.store.nextId());
            r.store.table("devices").add(device);
        }
        for (java.util.Map.Entry<String, JsonElement> e : r.p.entrySet()) device.add(e.getKey(), e.getValue());
        device.addProperty("updateTime", r.now);
        JsonObject data = new JsonObject();
        data.add("deviceUId", device.get("deviceUId"));
        return data;
    }

    /** Keeps the day's login record (device, user if signed in, time). */
    static JsonElement recordLogin(StubServer.Req r) {
        JsonObject rec = r.p.deepCopy();
        rec.addProperty("time", r.now);
        if (r.token != null && !r.token.isEmpty()) rec.addProperty("loginUserId", r.user());
        r.store.table("loginRecords").add(rec);
        return null;
    }

    /** No user of that id (ErrorMessages: 该用户不存在). */
    static final long NO_SUCH_USER = 5010102L;

    /** A user's name card (UserProfileParser): the profile, their room if they have one, follow counts, coins, last live's end. */
    static JsonElement nameCard(StubServer.Req r) {
        long id = r.needLong("userId");
        if (r.token != null) r.user();
        JsonObject user = r.store.find("users", "userId", id);
        if (user == null) throw new ApiError(NO_SUCH_USER, "用户不存在 " + id);
        JsonObject room = r.store.find("rooms", "userId", id);
        JsonObject out = new JsonObject();
        for (String k : new String[]{"userId", "nickname", "gender", "specialId"}) out.add(k, user.get(k));
        String portrait = user.get("portrait").getAsString();
        String url = portrait.isEmpty() || portrait.startsWith("http") ? portrait : r.imgPrefix() + portrait;
        out.addProperty("portrait_path_128", url);
        out.addProperty("portrait_path_1280", url);
        out.addProperty("pathPrefix", r.imgPrefix());
        out.addProperty("followCount", count(r, "userId", id));
        out.addProperty("fansCount", count(r, "followedId", id));
        out.addProperty("actorTag", room == null ? 0 : 1);
        if (user.has("richLevel")) out.add("richLevel", user.get("richLevel"));
        // the coins the user holds, on their own card (the app sends the token only for that), the coins they gave in gifts
        // and those of the gifts they received (kbi, the Mine tab's 收入猫纱)
        if (r.token != null) out.addProperty("money", GiftSocket.money(user));
        long given = 0, got = 0;
        for (JsonObject g : r.store.table("giftRecords")) {
            if (g.get("senderId").getAsLong() == id) given += g.get("total").getAsLong();
            if (g.get("receiverId").getAsLong() == id) got += g.get("total").getAsLong();
        }
        out.addProperty("consumeTotal", given);
        out.addProperty("kbi", got);
        // the end of the user's last live (the card's time since it, while off air)
        long ended = 0;
        for (JsonObject l : r.store.table("lives")) if (l.get("actorId").getAsLong() == id) ended = Math.max(ended, l.get("endTime").getAsLong());
        if (ended > 0) out.addProperty("liveendtime", ended);
        if (room != null) {
            for (String k : new String[]{"roomSource", "roomMode", "liveType", "city", "actorLevel", "richLevel", "signature"}) {
                if (room.has(k)) out.add(k, room.get(k));
            }
        }
        return out;
    }

    /** checkResult from the client's version header v: 1 up to date, 2 optional update, 3 forced update. */
    static JsonElement appConfig(StubServer.Req r) {
        JsonObject app = r.store.config.getAsJsonObject("app");
        long client = 0;
        String v = r.headers.getFirst("v");
        try {
            client = v == null ? 0 : Long.parseLong(v.trim());
        } catch (NumberFormatException ignored) {
            // no usable version: treated as oldest
        }
        long latest = app.get("latestVersionCode").getAsLong();
        long min = app.get("minVersionCode").getAsLong();
        JsonObject info = new JsonObject();
        info.addProperty("checkResult", client >= latest ? 1 : client < min ? 3 : 2);
        info.addProperty("describe", app.get("describe").getAsString());
        // the download page, on this server
        info.addProperty("downloadUrl", r.art(app.get("downloadUrl").getAsString()));
        info.addProperty("versionName", app.get("latestVersionName").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("checkState", 0);
        data.add("latestVersionInfo", info);
        return data;
    }

    /** The user's coin reward (table "coinRewards"): state 0 while it waits to be claimed, else 1. */
    static JsonElement coinReward(StubServer.Req r) {
        JsonObject reward = r.store.find("coinRewards", "userId", r.user());
        JsonObject data = reward == null ? new JsonObject() : reward.deepCopy();
        if (reward == null) data.addProperty("state", 1);
        return data;
    }

    /** Claims the waiting reward: its coins join the user's money. */
    static JsonElement claimCoinReward(StubServer.Req r) {
        JsonObject reward = r.store.find("coinRewards", "userId", r.user());
        if (reward == null || reward.get("state").getAsInt() != 0) throw new ApiError(Store.PARAM_ERROR, "没有可领取的奖励");
        JsonObject user = r.store.find("users", "userId", r.user());
        user.addProperty("money", GiftSocket.money(user) + reward.get("showMoney").getAsLong());
        reward.addProperty("state", 1);
        return null;
    }

    /** The noble levels (table "nobles"), lowest first, their pictures on this server. */
    static JsonElement nobles(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject n : r.store.table("nobles")) {
            JsonObject level = n.deepCopy();
            for (String k : new String[]{"chatBubbleUrl", "portraitUrl", "showUrl"}) level.addProperty(k, r.art(n.get(k).getAsString()));
            list.add(level);
        }
        JsonObject data = new JsonObject();
        data.add("levelList", list);
        return data;
    }

    // ---- entrance ----

    static JsonElement followIds(StubServer.Req r) {
        long uid = r.user();
        JsonArray ids = new JsonArray();
        for (JsonObject f : r.store.table("follows")) {
            if (f.get("userId").getAsLong() == uid) ids.add(f.get("followedId"));
        }
        JsonObject out = new JsonObject();
        out.add("followedIds", ids);
        return out;
    }

    /** followedIds is one id or a comma list; unknown users are a parameter error, repeats are kept once. */
    static JsonElement follow(StubServer.Req r) {
        long uid = r.user();
        Set<Long> have = new HashSet<>();
        for (JsonObject f : r.store.table("follows")) if (f.get("userId").getAsLong() == uid) have.add(f.get("followedId").getAsLong());
        JsonArray list = new JsonArray();
        for (String part : r.need("followedIds").split(",")) {
            if (part.trim().isEmpty()) continue;
            long id = Long.parseLong(part.trim());
            if (id == uid || r.store.find("users", "userId", id) == null) throw new ApiError(Store.PARAM_ERROR, "cannot follow " + id);
            if (have.add(id)) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", uid);
                f.addProperty("followedId", id);
                f.addProperty("time", r.now);
                // the room the follow was made in (a room's follow buttons name it)
                if (r.has("roomId")) f.addProperty("roomId", r.lng("roomId", 0));
                r.store.table("follows").add(f);
            }
            // FollowFansParser: each followed id with its follower count now
            long fans = 0;
            for (JsonObject f : r.store.table("follows")) if (f.get("followedId").getAsLong() == id) fans++;
            JsonObject item = new JsonObject();
            item.addProperty("followId", id);
            item.addProperty("followFansCount", fans);
            RoomViewerSocket.followed(r.server.socket(), uid, id, fans);
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("followFansList", list);
        return out;
    }

    static JsonElement unfollow(StubServer.Req r) {
        long uid = r.user();
        long id = r.needLong("canceledId");
        r.store.table("follows").removeIf(f -> f.get("userId").getAsLong() == uid && f.get("followedId").getAsLong() == id);
        return null;
    }

    /** Where Uploadmanager then POSTs the file (it appends "&size=..."). */
    static JsonElement uploadUrl(StubServer.Req r) {
        long uid = r.user();
        JsonObject out = new JsonObject();
        out.addProperty("url", r.server.baseUrl() + "/upload?userId=" + uid + "&pictureType=" + r.lng("pictureType", 0));
        return out;
    }
}
