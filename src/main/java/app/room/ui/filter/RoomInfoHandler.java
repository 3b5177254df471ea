package app.room.ui.filter;

import com.galmeto.kkcommon.struct.RoomInfo;

import app.http.request.HttpCallbackManager;
import app.room.parser.RoomOwnerParser;
import app.socket.message.MessageInterceptor;

import org.json.JSONObject;

/**
 * 10010204 (room owner / room info) in the viewer's room: the parsed room info goes to the room
 * activity (BaseKKRoom, event -65533), the viewer's twin of the host side's RoomInfoFilter. The
 * message is not consumed, so the fragments' listeners get it as well.
 */
public class RoomInfoHandler implements MessageInterceptor {
    @Override
    public boolean onMessage(int type, JSONObject content) {
        RoomOwnerParser owner = new RoomOwnerParser(content);
        owner.parseRoomOwner();
        RoomInfo roomInfo = owner.getRoomInfo();
        if (roomInfo != null) {
            HttpCallbackManager.getInstance().dispatch("BaseKKRoom", -65533, new RoomInfo[]{roomInfo.clone()});
        }
        return false;
    }
}
