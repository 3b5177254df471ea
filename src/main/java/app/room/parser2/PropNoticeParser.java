/*
 * Reads a prop-use notice into a sender RoomMember, a receiver RoomMember, content text and an
 * interval. parseNotice must run before the getters, and each call replaces both members with new
 * objects. VIP values come from the optional sPropList and dPropList arrays through
 * Util.getErrorCode.
 */
package app.room.parser2;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.RoomMember;

import app.room.parser.JsonModel;
import app.util3.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用道具提示
 */

public class PropNoticeParser extends JsonModel {

    public RoomMember sender; // 赠送者
    public RoomMember receiver; // 接受者
    public String content;
    public int interval;

    public PropNoticeParser(JSONObject json) {
        super(json);
    }

    public String getContent() {
        return content;
    }

    public RoomMember getSender() {
        return sender;
    }

    public int getInterval() {
        return interval;
    }

    public RoomMember getReceiver() {
        return receiver;
    }


    public void parseNotice() {

        // New members on every call mean a caller holding the old sender or receiver does not see
        // later parses.
        sender = new RoomMember();
        receiver = new RoomMember();

        sender.setUserId(getInt("sUserId"));
        sender.setNickName(getString("sNickname"));

        receiver.setUserId(getInt("dUserId"));
        receiver.setNickName(getString("dNickname"));

        content = getString("content");
        interval = getInt("interval");

        // The sender's VIP value is set only when sPropList exists and its text is non-empty;
        // otherwise the member keeps its default.
        if (json.has("sPropList")) {
            JSONArray propList = null;
            String props = getString("sPropList");
            if (!TextUtils.isEmpty(props)) {
                try {
                    propList = new JSONArray(props);
                } catch (JSONException e) {
                    // A malformed array is only logged here, and the method carries on.
                    e.printStackTrace();
                }
                sender.setVip(Util.getErrorCode(propList));
            }
        }

        // The receiver's dPropList goes through the same steps as the sender's list above.
        if (json.has("dPropList")) {
            JSONArray propList = null;
            String props = getString("dPropList");
            if (!TextUtils.isEmpty(props)) {
                try {
                    propList = new JSONArray(props);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                receiver.setVip(Util.getErrorCode(propList));
            }
        }

    }
}
