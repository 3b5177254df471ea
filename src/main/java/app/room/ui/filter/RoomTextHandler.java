package app.room.ui.filter;

import app.socket.message.MessageInterceptor;

import org.json.JSONObject;

/**
 * 10010210 / 10010326: the host's live state (the message MessageFactory.buildStartLive sends:
 * liveType, roomMode, screenType, roomSource). The viewer's room treats it as a mode change with
 * the live type as mode, so liveType 0 (off air) stops the stream and any other value starts or
 * reopens it. Consumed here.
 */
public class RoomTextHandler implements MessageInterceptor {
    @Override
    public boolean onMessage(int type, JSONObject content) {
        RoomModeHandler.dispatchMode(content.optInt("liveType"), content);
        return true;
    }
}
