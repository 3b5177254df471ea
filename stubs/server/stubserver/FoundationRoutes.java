// Stand-in for the app's servers: the usage statistics upload; the Getui client id a signed-in user's device registers for pushes; the room's mystery-man (stealth) switch; my posters (list, delete, cover); the upload configuration (files go to this server's /upload).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class FoundationRoutes {

    private FoundationRoutes() {
    }

    static void register(StubServer s) {
        // FundApi.uploadGetuiToken (NotificationUtil.upLoadClientId)
        s.rest("POST", "/api/tool/getui/token/upload", FoundationRoutes::uploadClientId);
        // HttpManager.setStealth (ApiUrls.myProfileBadgeUrl, FuncTag 10005057)
        s.func(10005057, FoundationRoutes::switchStealth);
        // CommonApi.getUploadConfig (UploadManager.startUpload): where the OBS client puts the file
        s.rest("GET", "/api/tool/resource/config", FoundationRoutes::uploadConfig);
        // ProfilePresenter (PostersListActivity, /KKMeshow/myPoster): the signed-in user's posters
        s.func(10004015, FoundationRoutes::posters);
        s.func(10004020, FoundationRoutes::deletePoster);
        s.func(10004017, FoundationRoutes::setCover);
        // UploadDispatcher.updateServerDb (KeywordSearchTask) registers an uploaded file; uploadWithResId (resType 1) makes it a poster
        s.func(52080102, FoundationRoutes::registerResource);
        s.func(10004021, FoundationRoutes::addPoster);
        // StatManager.postData: the usage statistics, form field postTimerData; the answer "1" lets the app delete them
        s.bare("POST", "/md/ANDROID/", FoundationRoutes::statistics);
        // Seed: user 10001's posters, one in each review state, unless the seed has posters.
        if (s.store().table("posters").isEmpty()) {
            int[] states = {POSTER_COVER, POSTER_APPROVED, POSTER_REVIEWING, POSTER_REFUSED};
            for (int i = 0; i < states.length; i++) {
                JsonObject poster = new JsonObject();
                poster.addProperty("userId", 10001);
                poster.addProperty("resId", 9001 + i);
                poster.addProperty("state", states[i]);
                poster.addProperty("reason", states[i] == POSTER_REFUSED ? "The picture is blurred" : "");
                s.store().table("posters").add(poster);
            }
        }
    }

    /**
     * One upload's storage: OBS (ecloudType 5) on this server, bucket "upload" (PUT /upload/<key> stores the file), a key of the user's
     * own with the file's suffix, temporary keys of this upload; the file is then served at domain + key.
     */
    static JsonElement uploadConfig(StubServer.Req r) {
        long user = r.user();
        long id = r.store.nextId();
        String suffix = r.has("suffix") ? r.str("suffix") : "";
        JsonObject data = new JsonObject();
        data.addProperty("ecloudType", 5);
        data.addProperty("endPoint", r.server.baseUrl());
        data.addProperty("bucket", "upload");
        data.addProperty("fileUrl", "res/" + user + "/" + id + suffix);
        data.addProperty("domain", r.server.baseUrl() + "/files/");
        data.addProperty("accessKeyID", "AK" + id);
        data.addProperty("accessKeySecret", "SK" + id);
        data.addProperty("upToken", "TOKEN" + id);
        data.addProperty("requestId", String.valueOf(id));
        return data;
    }

    /** Poster review states (PostersParser's levels): under review, approved, refused, the room cover. */
    static final int POSTER_REVIEWING = 1;
    static final int POSTER_APPROVED = 2;
    static final int POSTER_REFUSED = 3;
    static final int POSTER_COVER = 4;

    /** The user's posters; posterList is a JSON array in a string, each with its picture on this server. */
    static JsonElement posters(StubServer.Req r) {
        long user = r.user();
        JsonArray list = new JsonArray();
        for (JsonObject poster : r.store.table("posters")) {
            if (poster.get("userId").getAsLong() != user) continue;
            String path = poster.has("posterPath") ? poster.get("posterPath").getAsString()
                    : r.art("poster-" + poster.get("resId").getAsLong() + ".png");
            JsonObject item = new JsonObject();
            item.add("resId", poster.get("resId"));
            item.add("state", poster.get("state"));
            item.add("reason", poster.get("reason"));
            item.addProperty("posterPath", path);
            item.addProperty("posterPath_300x400", path);
            item.addProperty("posterPath_256", path);
            item.addProperty("posterPath_128", path);
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("posterList", list.toString());
        return out;
    }

    static JsonObject ownPoster(StubServer.Req r) {
        long user = r.user();
        long resId = r.needLong("resId");
        for (JsonObject poster : r.store.table("posters")) {
            if (poster.get("resId").getAsLong() == resId && poster.get("userId").getAsLong() == user) return poster;
        }
        throw new ApiError(Store.PARAM_ERROR, "no such poster");
    }

    static JsonElement deletePoster(StubServer.Req r) {
        r.store.table("posters").remove(ownPoster(r));
        return null;
    }

    /** A file the user uploaded (its key under the upload domain) becomes a resource of the given type; the answer is its resId. */
    static JsonElement registerResource(StubServer.Req r) {
        // The app sends this call without a token (ApiUrls.buildUploadUrl): the file's owner is the userId it names.
        long user = r.needLong("userId");
        if (r.store.find("users", "userId", user) == null) throw new ApiError(Store.PARAM_ERROR, "no user " + user);
        JsonObject resource = new JsonObject();
        resource.addProperty("resId", r.store.nextId());
        resource.addProperty("userId", user);
        resource.addProperty("resType", r.needLong("resType"));
        resource.addProperty("fileUrl", r.need("fileUrl"));
        r.store.table("resources").add(resource);
        JsonObject out = new JsonObject();
        out.add("resId", resource.get("resId"));
        return out;
    }

    /** The user's uploaded picture (resType 1) joins their posters, under review. */
    static JsonElement addPoster(StubServer.Req r) {
        long user = r.user();
        long resId = r.needLong("resId");
        JsonObject resource = null;
        for (JsonObject o : r.store.table("resources")) {
            if (o.get("resId").getAsLong() == resId && o.get("userId").getAsLong() == user && o.get("resType").getAsInt() == 1) resource = o;
        }
        if (resource == null) throw new ApiError(Store.PARAM_ERROR, "no such picture");
        JsonObject poster = new JsonObject();
        poster.addProperty("userId", user);
        poster.addProperty("resId", resId);
        poster.addProperty("state", POSTER_REVIEWING);
        poster.addProperty("reason", "");
        poster.addProperty("posterPath", r.server.baseUrl() + "/files/" + resource.get("fileUrl").getAsString());
        r.store.table("posters").add(poster);
        return null;
    }

    /** Only an approved poster becomes the cover; the former cover goes back to approved. */
    static JsonElement setCover(StubServer.Req r) {
        JsonObject poster = ownPoster(r);
        int state = poster.get("state").getAsInt();
        if (state != POSTER_APPROVED && state != POSTER_COVER) throw new ApiError(Store.PARAM_ERROR, "poster not approved");
        for (JsonObject other : r.store.table("posters")) {
            if (other.get("userId").equals(poster.get("userId")) && other.get("state").getAsInt() == POSTER_COVER) {
                other.addProperty("state", POSTER_APPROVED);
            }
        }
        poster.addProperty("state", POSTER_COVER);
        return null;
    }

    /** Turns the signed-in user's mystery-man mode over: on when it was off, off when it was on. */
    static JsonElement switchStealth(StubServer.Req r) {
        JsonObject record = r.store.find("users", "userId", r.user());
        if (record == null) {
            throw new ApiError(Store.PARAM_ERROR, "用户不存在");
        }
        record.addProperty("stealth", !(record.has("stealth") && record.get("stealth").getAsBoolean()));
        return null;
    }

    /** Only for the signed-in user's own id: the client id is kept on the user's record as gtClientId. */
    static JsonElement uploadClientId(StubServer.Req r) {
        long user = r.user();
        if (r.lng("userId", user) != user) {
            throw new ApiError(Store.PARAM_ERROR, "只能上传自己的推送标识");
        }
        String clientId = r.need("clientId");
        JsonObject record = r.store.find("users", "userId", user);
        if (record == null) {
            throw new ApiError(Store.PARAM_ERROR, "用户不存在");
        }
        record.addProperty("gtClientId", clientId);
        return null;
    }

    /** The client id a user's device last registered, or null. */
    public static String clientId(StubServer server, long userId) {
        synchronized (server.store()) {
            JsonObject record = server.store().find("users", "userId", userId);
            return record == null || !record.has("gtClientId") ? null : record.get("gtClientId").getAsString();
        }
    }

    /** Whether a user's mystery-man mode is on. */
    public static boolean stealth(StubServer server, long userId) {
        synchronized (server.store()) {
            JsonObject record = server.store().find("users", "userId", userId);
            return record != null && record.has("stealth") && record.get("stealth").getAsBoolean();
        }
    }

    /** A poster's review state, or 0 when the user has no such poster. */
    public static int posterState(StubServer server, long userId, long resId) {
        synchronized (server.store()) {
            for (JsonObject poster : server.store().table("posters")) {
                if (poster.get("resId").getAsLong() == resId && poster.get("userId").getAsLong() == userId) {
                    return poster.get("state").getAsInt();
                }
            }
            return 0;
        }
    }

    /** Keeps the user, page and action of each uploaded row ("|"-separated: userid, deviceid, sessionId, isActive, page, "", action, ...; each ends in ";"). */
    static JsonElement statistics(StubServer.Req r) {
        for (String row : r.need("postTimerData").split(";")) {
            String[] f = row.split("\\|", -1);
            if (f.length < 7) continue;
            JsonObject stat = new JsonObject();
            stat.addProperty("userId", f[0]);
            stat.addProperty("page", f[4]);
            stat.addProperty("action", f[6]);
            r.store.table("statistics").add(stat);
        }
        return new JsonPrimitive("1");
    }
}
