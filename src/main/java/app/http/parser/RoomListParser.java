/*
 * Parses a room list response into public fields and roomNodes. It checks TagCode first, then
 * fills path prefix, counts and title, then builds the rooms from roomList, or from fansList when
 * roomList is empty, using pathPrefix.
 */
package app.http.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.RoomNode;

import app.util3.DebugLogger;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 房间列表解析
 */
@SuppressWarnings("ALL")
public class RoomListParser extends AbstractParser {
    public final String TAG = "RoomParser";

    public final String roomListKey = "roomList";
    public final String fansListKey = "fansList";

    public final String pageTotalKey = "pageTotal";
    public final String pathPrefixKey = "pathPrefix";
    public final String roomTotalKey = "roomTotal";
    public final String recordCountKey = "recordCount";
    public final String titleNameKey = "titleName";
    public final String roomListIndexKey = "roomListIndex";

    public int roomTotal;
    public int roomListIndex;
    public String pathPrefix;
    public String titleName;
    public int recordCount;
    public int pageTotal;

    /**
     * parse appends to this list and never clears it, so reusing one parser instance accumulates
     * rooms across calls.
     */
    public ArrayList<RoomNode> roomNodes = new ArrayList<>();

    @Override
    public long parse(String jsonStr) {
        DebugLogger.debugIfNotEmpty(TAG, jsonStr);
        try {
            json = new JSONObject(jsonStr);
            long tagCode;
            if (json.has("TagCode")) {
                String strTagCode = json.getString("TagCode");
                // Integer.parseInt throws for non-numeric or out-of-int-range text, and the catch
                // turns that into -1.
                tagCode = strTagCode != null ? Integer.parseInt(strTagCode) : -1;
                if (tagCode != 0) {
                    return tagCode;
                }
            } else {
                return -1;
            }

            // Fields whose keys are missing keep their values from any earlier call, while
            // titleName becomes an empty string.
            if (json.has(pathPrefixKey)) {
                pathPrefix = json.getString(pathPrefixKey);
            }
            if (json.has(roomTotalKey)) {
                roomTotal = json.getInt(roomTotalKey);
            }
            if (json.has(recordCountKey)) {
                recordCount = json.getInt(recordCountKey);
            }
            titleName = json.optString(titleNameKey);
            if (json.has("roomListIndex")) {
                roomListIndex = json.getInt(roomListIndexKey);
            }

            // pathPrefix must be read before this step because it is passed to every room parse.
            String roomListJson = getString(roomListKey);
            if (!TextUtils.isEmpty(roomListJson)) {
                roomNodes.addAll(JsonParser.parseRoomList(roomListJson, pathPrefix));
            } else {
                String fansListJson = getString(fansListKey);
                if (fansListJson != null) {
                    roomNodes.addAll(JsonParser.parseRoomList(getString(fansListKey), pathPrefix));
                }
            }
            // pageTotal is read after the rooms, so a failure while parsing rooms leaves it
            // unchanged.
            pageTotal = getInt(pageTotalKey);

            return tagCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public ArrayList<RoomNode> getRoomList() {
        return roomNodes;
    }
}
