// Stand-in for the app's servers: the user pages' account calls (bound accounts, WeChat unbind, account cancel).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class UserPageRoutes {

    /** openPlatform of a WeChat account in the bound-account list. */
    static final int WECHAT = 20;

    private UserPageRoutes() {
    }

    static void register(StubServer s) {
        // UserApi (MineService): settings, sign-out
        s.rest("GET", "/api/user/account/bound/all", UserPageRoutes::boundAccounts);
        s.rest("POST", "/api/user/account/unbindWeChat", UserPageRoutes::unbindWeChat);
        s.rest("POST", "/api/user/account/cancel", UserPageRoutes::cancelAccount);
    }

    /** The signed-in user's bound accounts: WeChat (bound when the user's bindWeChat is 1). */
    static JsonElement boundAccounts(StubServer.Req r) {
        JsonObject user = r.store.find("users", "userId", r.user());
        JsonObject wechat = new JsonObject();
        wechat.addProperty("openPlatform", WECHAT);
        wechat.addProperty("isBound", user.has("bindWeChat") && user.get("bindWeChat").getAsInt() == 1 ? 1 : 0);
        JsonArray list = new JsonArray();
        list.add(wechat);
        JsonObject data = new JsonObject();
        data.add("boundAccountList", list);
        return data;
    }

    static JsonElement unbindWeChat(StubServer.Req r) {
        JsonObject user = r.store.find("users", "userId", r.user());
        if (!user.has("bindWeChat") || user.get("bindWeChat").getAsInt() != 1) {
            throw new ApiError(Store.PARAM_ERROR, "no WeChat bound");
        }
        user.addProperty("bindWeChat", 0);
        return null;
    }

    /** Cancels the signed-in account: it is marked cancelled (the app then logs out, which ends the session). */
    static JsonElement cancelAccount(StubServer.Req r) {
        long uid = r.user();
        JsonObject user = r.store.find("users", "userId", uid);
        user.addProperty("cancelled", 1);
        return null;
    }
}
