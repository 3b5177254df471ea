/*
 * Copies four top-level values into fields: index and totalConsume as strings, and the user and
 * room ids as longs, all through JsonModel's getters.
 */
package app.room.parser2;

import app.room.parser.JsonModel;

import org.json.JSONObject;

public class RoomStateParser extends JsonModel {
    public final String indexKey = "index";
    public final String userIdKey = "userId";
    public final String totalConsumeKey = "totalConsume";
    public final String roomIdKey = "roomId";

    public String index;
    public long userId;
    public String totalConsume;
    public long roomId;
    public Object lock = new Object();

    public RoomStateParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        // The four assignments happen while holding lock, so code that also synchronizes on lock
        // reads all of them from one parse() and not a partial mix.
        synchronized (lock) {
            try {
                index = getString(indexKey);
                userId = getLong(userIdKey);
                totalConsume = getString(totalConsumeKey);
                roomId = getLong(roomIdKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
