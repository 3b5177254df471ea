// Stand-in for the app's servers: the Getui client id a signed-in user's device registers for pushes; the room's mystery-man (stealth) switch.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class FoundationRoutes {

    private FoundationRoutes() {
    }

    static void register(StubServer s) {
        // FundApi.uploadGetuiToken (NotificationUtil.upLoadClientId)
        s.rest("POST", "/api/tool/getui/token/upload", FoundationRoutes::uploadClientId);
        // HttpManager.setStealth (ApiUrls.myProfileBadgeUrl, FuncTag 10005057)
        s.func(10005057, FoundationRoutes::switchStealth);
    }

    /** Turns the signed-in user's mystery-man mode over: on when it was off, off when it was on. */
    static JsonElement switchStealth(StubServer.Req r) {
        JsonObject record = r.store.find("users", "userId", r.user());
        if (record == null) {
            throw new ApiError(Store.PARAM_ERROR, "no user");
        }
        record.addProperty("stealth", !(record.has("stealth") && record.get("stealth").getAsBoolean()));
        return null;
    }

    /** Only for the signed-in user's own id: the client id is kept on the user's record as gtClientId. */
    static JsonElement uploadClientId(StubServer.Req r) {
        long user = r.user();
        if (r.lng("userId", user) != user) {
            throw new ApiError(Store.PARAM_ERROR, "not your id");
        }
        String clientId = r.need("clientId");
        JsonObject record = r.store.find("users", "userId", user);
        if (record == null) {
            throw new ApiError(Store.PARAM_ERROR, "no user");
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
}
