// Stand-in for the room websocket's answer to a member's card: the member info the room asks for by user id.
package stubserver;

import com.google.gson.JsonObject;

/** Answers by MsgTag from the store's users and the room's managers. */
final class RoomCoreSocket {

    private RoomCoreSocket() {
    }

    static void register(RoomSocketServer s) {
        // MessageFactory.buildUserVersion (MemberRequestQueue: a card's member): that member's info, to the asker
        s.on(10010320, (from, msg) -> {
            long userId = msg.has("userId") ? msg.get("userId").getAsLong() : 0;
            if (s.store.find("users", "userId", userId) == null) {
                return;
            }
            JsonObject info = new JsonObject();
            info.addProperty("MsgTag", 10010320);
            info.add("userInfo", RoomViewerSocket.member(s.store, from.roomId, userId, ""));
            s.send(from, info);
        });
    }
}
