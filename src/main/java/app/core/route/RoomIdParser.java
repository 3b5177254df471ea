/*
 * Extracts a numeric room id from a route URI and returns 0 for anything it cannot use.
 */
package app.core.route;

import android.net.Uri;
import android.text.TextUtils;

public class RoomIdParser {
    public static long parseRoomId(Uri uri) {
        long roomId = 0;
        if (uri != null && !TextUtils.isEmpty(uri.toString()) && !TextUtils.isEmpty(uri.getPath())) {
            // Uses contains, not equals, so any path that includes this text qualifies.
            if (uri.getPath().contains("/route/room")) {
                // Android's getBooleanQueryParameter returns false when roomId is absent or its
                // value is "false" or "0".
                boolean isHasRoomId = uri.getBooleanQueryParameter("roomId", false);
                if (isHasRoomId) {
                    String roomIdStr = uri.getQueryParameter("roomId");
                    if(!TextUtils.isEmpty(roomIdStr)){
                        try {
                            // roomId=123 gives 123; text such as "12a" throws, is printed, and
                            // leaves the result at 0.
                            roomId = Long.parseLong(roomIdStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return roomId;
    }
}
