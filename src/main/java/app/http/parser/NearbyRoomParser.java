/*
 * Parses a nearby-room response. After a zero TagCode it records the path prefix and total and
 * writes cityId into the shared AppSetting. It then appends rooms built by
 * JsonParser.parseRoomList from the actorNearby list, or from fansList as a fallback. rooms is
 * created once per instance, collects across calls, and backs getRoomList and getPageTotal.
 */
package app.http.parser;

import com.galmeto.kkcommon.struct.RoomNode;

import app.common.AppSetting;
import app.util3.DebugLogger;

import java.util.ArrayList;

import org.json.JSONObject;

public class NearbyRoomParser extends RoomListParser {

    public final String TAG12 = "RoomParser";
    public int total;
    public final String actorNearbyKey = "actorNearby";
    public final String fansListKey2 = "fansList";
    public final String pathPrefixKey2 = "pathPrefix";
    public final String totalKey = "total";
    public final String cityIdKey = "cityId";
    public ArrayList<RoomNode> rooms;
    public int pageSize = 20;
    public String pathPrefix2;

    public NearbyRoomParser(int pageSize) {
        this.pageSize = pageSize;

        rooms = new ArrayList<>();
    }

    @Override
    public long parse(String jsonStr) {
        long tagCode = -1;

        DebugLogger.d(TAG12, "jsonStr->" + jsonStr);

        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tag = json.getString("TagCode");
                long code = tag != null ? Integer.parseInt(tag) : -1;
                if (code != 0) {
                    // A nonzero TagCode returns at once, leaving total, pathPrefix2 and rooms from
                    // earlier calls as they were.
                    return code;
                }
                if (json.has(pathPrefixKey2)) {
                    pathPrefix2 = json.getString(pathPrefixKey2);
                }
                if (json.has(totalKey)) {
                    total = json.getInt(totalKey);
                }
                int cityId = json.optInt(cityIdKey);
                // A missing cityId stores 0 in the app-wide setting.
                AppSetting.getInstance().setIpCityId(cityId);
                String actorNearbyStr = getString(actorNearbyKey);
                if (actorNearbyStr != null) {
                    // pathPrefix2 keeps a previous call's value when this response lacks
                    // pathPrefix.
                    rooms.addAll(JsonParser.parseRoomList(actorNearbyStr, pathPrefix2));
                } else if (getString(fansListKey2) != null) {
                    rooms.addAll(JsonParser.parseRoomList(getString(fansListKey2), pathPrefix2));
                }
                tagCode = code;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagCode;
    }

    @Override
    public int getPageTotal() {
        // Integer division rounds down: total 45 with pageSize 20 gives 2, and a pageSize of 0 or
        // less falls back to 20.
        return total / (pageSize > 0 ? pageSize : 20);
    }

    @Override
    public ArrayList<RoomNode> getRoomList() {
        return rooms;
    }

}
