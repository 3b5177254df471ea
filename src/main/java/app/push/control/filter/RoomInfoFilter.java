/*
 * Parses the room-owner payload and clones its RoomInfo, so the receiver gets the clone rather
 * than the parser's object. It sends that clone to BaseKKPushRoom under code -65533 in a
 * one-element array and always reports the message handled.
 */
package app.push.control.filter;

import com.galmeto.kkcommon.struct.RoomInfo;

import app.http.request.HttpCallbackManager;
import app.room.parser.RoomOwnerParser;
import app.socket.message.MessageInterceptor;

import org.json.JSONObject;

public class RoomInfoFilter implements MessageInterceptor {
    @Override
    public boolean onMessage(int msgType, JSONObject msgValue) {
        final RoomOwnerParser owner = new RoomOwnerParser(msgValue);
        owner.parseRoomOwner();

        final RoomInfo roomInfo = owner.getRoomInfo().clone();
        HttpCallbackManager.getInstance().dispatch("BaseKKPushRoom", -65533, new RoomInfo[]{roomInfo});
        return true;
    }
}
