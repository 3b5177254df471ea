package app.room.ui.filter;

import app.http.parser.ExtraValueParser;
import app.http.request.HttpCallbackManager;
import app.http.task.AbstractTask;
import app.socket.message.MessageInterceptor;

import org.json.JSONObject;

/**
 * 10010250 (room mode change): hands the new mode, with the room source and screen type it comes
 * with, to the room activity (BaseKKRoom, event -65534), which stops the stream for mode 0,
 * reopens the room when the source changed, or starts pulling. Consumed here.
 */
public class RoomModeHandler implements MessageInterceptor {
    @Override
    public boolean onMessage(int type, JSONObject content) {
        dispatchMode(content.optInt("roomMode"), content);
        return true;
    }

    /** Sends the room activity event -65534: count = mode (0 = off air), extras roomSource, screenType. */
    public static void dispatchMode(final int roomMode, JSONObject content) {
        final int roomSource = content.optInt("roomSource");
        final int screenType = content.optInt("screenType", 2);
        HttpCallbackManager.getInstance().dispatchCallback("BaseKKRoom", new AbstractTask() {
            @Override
            public ExtraValueParser newResultInstance() {
                ExtraValueParser parser = new ExtraValueParser();
                parser.setCount(roomMode);
                parser.store("roomSource", roomSource);
                parser.store("screenType", screenType);
                return parser;
            }

            @Override
            public int getRequestId() {
                return -65534;
            }
        });
    }
}
