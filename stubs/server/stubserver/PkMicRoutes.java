// Stand-in for the app's servers: the signed-in host's star PK season (today's and yesterday's star PKs, wins,
// reward and star level), computed from the star PKs each host has finished; and the room layout templates (the
// set the app bundles as its assets' templates/kk_templates.json).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

final class PkMicRoutes {

    /** Star PKs a host may play a day; the reward of a win; wins per star (five stars at most). */
    static final int TOTAL = 5;
    static final int REWARD_PER_WIN = 10;
    static final int WINS_PER_STAR = 2;
    static final long DAY_MS = 24 * 3600 * 1000L;

    private PkMicRoutes() {
    }

    static void register(StubServer s) {
        // PkApi.fetchPkInfo, PkPopupManager (the host's PK button)
        s.rest("GET", "/api/activity/pk/info", r -> info(r.store, r.user(), r.now));
        // ApiService.fetchTemplates (RoomTemplateManager: mic, PK and punishment layouts)
        s.bare("GET", "/share/download/templates_onmic.json", r -> templates());
    }

    static JsonElement templates() {
        try {
            return JsonParser.parseString(Files.readString(Path.of("src", "main", "assets", "templates", "kk_templates.json")));
        } catch (IOException e) {
            throw new ApiError(Store.PARAM_ERROR, "no templates");
        }
    }

    static long day(long now) {
        return now / DAY_MS;
    }

    static JsonObject row(Store store, long actorId, long day) {
        for (JsonObject o : store.table("starPks")) {
            if (o.get("actorId").getAsLong() == actorId && o.get("day").getAsLong() == day) return o;
        }
        JsonObject o = new JsonObject();
        o.addProperty("actorId", actorId);
        o.addProperty("day", day);
        o.addProperty("finished", 0);
        o.addProperty("wins", 0);
        store.table("starPks").add(o);
        return o;
    }

    /** A day's record (0 today, -1 yesterday): star PKs finished of TOTAL, wins, reward, star level. */
    static JsonObject record(Store store, long actorId, int dayOffset) {
        JsonObject row = row(store, actorId, day(System.currentTimeMillis()) + dayOffset);
        int wins = row.get("wins").getAsInt();
        JsonObject r = new JsonObject();
        r.add("finishStarPkCount", row.get("finished"));
        r.addProperty("totalStarPkCount", TOTAL);
        r.addProperty("winCount", wins);
        r.addProperty("reward", wins * REWARD_PER_WIN);
        int stars = Math.min(5, 1 + wins / WINS_PER_STAR);
        r.addProperty("starLevel", stars);
        r.addProperty("isStarKing", stars == 5 ? 1 : 0);
        r.addProperty("hint", stars == 5 ? "" : (WINS_PER_STAR - wins % WINS_PER_STAR) + " more wins to the next star");
        return r;
    }

    /** 3: a star PK can start; 2: today's star PKs are used up. */
    static int state(JsonObject today) {
        return today.get("finishStarPkCount").getAsInt() < TOTAL ? 3 : 2;
    }

    static JsonObject info(Store store, long actorId, long now) {
        JsonObject room = store.find("rooms", "userId", actorId);
        JsonObject today = record(store, actorId, 0);
        JsonObject data = new JsonObject();
        data.addProperty("isStarPk", room != null && room.has("starPk") ? room.get("starPk").getAsInt() : 0);
        data.add("finishStarPkCount", today.get("finishStarPkCount"));
        data.addProperty("totalStarPkCount", TOTAL);
        data.addProperty("starPkState", state(today));
        data.addProperty("starPkStartTime", day(now) * DAY_MS);
        data.add("todayRecord", today);
        data.add("yesterdayRecord", record(store, actorId, -1));
        return data;
    }

    static void finished(Store store, long actorId, boolean won, long now) {
        JsonObject row = row(store, actorId, day(now));
        row.addProperty("finished", row.get("finished").getAsInt() + 1);
        if (won) row.addProperty("wins", row.get("wins").getAsInt() + 1);
    }

    /** The end of a star PK for one host: this PK's result (0 lost, 1 won, 2 draw) and today's record. */
    static JsonObject result(Store store, long actorId, long winner) {
        JsonObject today = record(store, actorId, 0);
        JsonObject thisResult = new JsonObject();
        thisResult.addProperty("state", winner == 0 ? 2 : winner == actorId ? 1 : 0);
        thisResult.addProperty("desc", winner == 0 ? "Draw" : winner == actorId ? "You won" : "You lost");
        thisResult.addProperty("reward", winner == actorId ? REWARD_PER_WIN : 0);
        thisResult.add("starLevel", today.get("starLevel"));
        JsonObject info = new JsonObject();
        info.addProperty("starPkState", state(today));
        info.add("hint", today.get("hint"));
        info.add("thisResult", thisResult);
        info.add("todayRecord", today);
        return info;
    }
}
