/*
 * Static table from public route paths to internal navigation paths, filled once when the class
 * loads.
 */
package app.core.route;

import java.util.HashMap;
import java.util.Map;

public class RouteMap {
    /**
     * Public, non-final and a plain HashMap, so any code can replace or change it. Lookups need
     * the exact key, and a path that is not listed returns null from get.
     */
    public static Map<String, String> routes;

    static {
        // Every key starts with /route/, and each maps to exactly one target string.
        routes = new HashMap<>();
        routes.put("/route/h5", "/meshowFragment/h5");
        routes.put("/route/user", "/KKMeshow/user");
        routes.put("/route/dynamic", "/KKMeshow/dynamicDetails");
        routes.put("/route/topic", "/KKMeshow/topic");
        routes.put("/route/im", "/meshowFragment/im");
        routes.put("/route/store", "/KKMeshow/store");
        // RoomIdParser reads its room id from URIs whose path contains this same key.
        routes.put("/route/room", "/KKRoom/room");
        routes.put("/route/vip", "/KKMeshow/vip");
        routes.put("/route/myBag", "/KKMeshow/myBag");
        routes.put("/route/payRecord", "/kkfillmoney/payRecord");
        routes.put("/route/pay", "/kkfillmoney/pay");
        routes.put("/route/badgeWall", "/KKMeshow/badgeWall");
        routes.put("/route/gloryWall", "/KKMeshow/gloryWall");
        routes.put("/route/luckyPaisa", "/KKMeshow/luckyPaisa");
        routes.put("/route/upgradeLevel", "/meshowFragment/upgradeLevel");
        routes.put("/route/applySign", "/KKCommon/applySign");
        routes.put("/route/myPoster", "/KKMeshow/myPoster");
        routes.put("/route/wageSettle", "/KKMeshow/wageSettle");
        routes.put("/route/signAdd", "/KKMeshow/signAdd");
        routes.put("/route/home", "/KKMeshow/Main");
        routes.put("/route/nameCard", "/live/NameCard");
        routes.put("/route/certInput", "/cashout/CertInputActivity");
    }
}
