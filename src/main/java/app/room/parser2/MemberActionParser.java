/*
 * Reads a flat member-action event into a fresh RoomMember, plus the action flag, room id and
 * followed user. The count, user id, nickname, admin and mystery values come from JsonModel's
 * top-level getters. A non-empty "sPropList" string is parsed into an array, and Util.getErrorCode
 * turns that array into the VIP value.
 */
package app.room.parser2;

import android.text.TextUtils;

import app.room.parser.JsonModel;
import app.util3.Util;

import com.galmeto.kkcommon.struct.RoomMember;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberActionParser extends JsonModel {
    public int count = -1;
    public RoomMember member;
    public final String propListKey = "sPropList";
    public boolean actionFlag;
    public long roomId;
    public long followedId;
    public String followedNick;

    public MemberActionParser(JSONObject json) {
        super(json);
    }

    public RoomMember getMember() {
        return member;
    }

    public int getCount() {
        return count;
    }

    public void parse() {
        count = getInt("count");
        // Each call replaces member with a new object, so getMember() reflects only the most
        // recent parse().
        member = new RoomMember();
        member.setUserId(getLong("userId"));
        member.setNickName(getString("userNick"));

        if (json.has(propListKey)) {
            String propListStr = getString(propListKey);
            if (!TextUtils.isEmpty(propListStr)) {
                JSONArray propListJa = null;
                try {
                    // A parse failure is only printed, and execution continues with propListJa
                    // left null.
                    propListJa = new JSONArray(propListStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                int vipColor = Util.getErrorCode(propListJa);
                member.setVip(vipColor);
            }
        }
        member.setisRoomAdmin(getInt("isRoomAdmin"));
        // Only mysType 1 marks the member as mystery. Any other value or a missing key gives
        // false.
        member.setMys(getInt("mysType") == 1);

        // Only the value 1 sets actionFlag. Zero, a missing key or any other number clears it.
        actionFlag = getInt("action") == 1;
        roomId = getLong("roomId");
        followedId = getLong("followedId");
        followedNick = getString("followedNick");
    }
}
