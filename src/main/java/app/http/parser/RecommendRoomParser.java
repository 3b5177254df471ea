/*
 * Extends the room-list parse with a second, recommended-room list, collected into recommendRooms
 * alongside the parent's results.
 */
package app.http.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.RoomNode;

import java.util.ArrayList;

public class RecommendRoomParser extends RoomListParser {

    public final String listKey = "recommendRoomList";
    public final String totalKey = "recommendRoomTotal";

    public ArrayList<RoomNode> recommendRooms = new ArrayList<>();
    public int recommendTotal;

    @Override
    public long parse(String jsonStr) {
        // Runs first so that json and pathPrefix read below reflect this response; the parent's
        // code is returned unchanged, and the recommended fields are read whatever it was.
        long code = super.parse(jsonStr);
        recommendTotal = getInt(totalKey);
        String recommendRoomListJson = getString(listKey);
        if(!TextUtils.isEmpty(recommendRoomListJson)){
            recommendRooms.addAll(JsonParser.parseRoomList(recommendRoomListJson, pathPrefix));
        }
        return code;
    }
}
