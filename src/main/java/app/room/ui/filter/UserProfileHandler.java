package app.room.ui.filter;

import app.socket.message.MessageInterceptor;

import org.json.JSONObject;

/**
 * 10010726 (the program room's actor changed): nothing for the room activity; the message is not
 * consumed, so the program room's PkDataListener reads it (ProgRoomOwnerParser).
 */
public class UserProfileHandler implements MessageInterceptor {
    @Override
    public boolean onMessage(int type, JSONObject content) {
        return false;
    }
}
