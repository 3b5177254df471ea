// Stand-in for the app's servers: the Getui client id a signed-in user's device registers for pushes.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class FoundationRoutes {

    private FoundationRoutes() {
    }

    static void register(StubServer s) {
        // FundApi.uploadGetuiToken (NotificationUtil.upLoadClientId)
        s.rest("POST", "/api/tool/getui/token/upload", FoundationRoutes::uploadClientId);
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
}
