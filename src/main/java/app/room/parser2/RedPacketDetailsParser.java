/*
 * Parses red packet details. parseDetails first reads the header values from the top-level JSON:
 * packet id, sender id and nickname, give time and portrait. It then hands the getRedUserList text
 * to parsePackets, which makes one RedPacket per receiver entry. The header must be read first
 * because parsePackets copies those fields into every packet. Packets accumulate in packets across
 * calls and are read through getPackets, and clear drops the JSON reference.
 */
package app.room.parser2;

import com.galmeto.meshow.room.struct.RedPacket;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.room.parser.JsonModel;
import app.util3.DebugLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包详情
 */
@NBSInstrumented
public class RedPacketDetailsParser extends JsonModel {

    public static final String TAG = "h";
    public ArrayList<RedPacket> packets = new ArrayList<RedPacket>();

    public RedPacketDetailsParser(JSONObject json) {
        super(json);
    }


    public ArrayList<RedPacket> getPackets() {
        return packets;
    }

    public final String userListKey = "getRedUserList";
    public final String redPaperIdKey = "redPaperId";
    public final String sUserIdKey = "sUserId";
    public final String sNicknameKey = "sNickname";
    public final String giveTimeKey = "giveTime";
    public final String dUserIdKey = "dUserId";
    public final String dNicknameKey = "dNickname";
    public final String giftCountKey = "giftCount";
    public final String giftIdKey = "giftId";
    public final String giftNameKey = "giftName";
    public final String unitKey = "unit";
    public final String getRedTimeKey = "getRedTime";
    public final String portraitKey = "portrait_path_128";

    /**
     * These header values are shared by every packet built from the user list.
     */
    public String redPaperId;
    public long sUserId;
    public String sNickname;
    public long giveTime;

    public String portrait;

    public String getPortrait() {
        return portrait;
    }

    public final void parsePackets(String packetsStr) {
        try {
            JSONArray jsonArray = new JSONArray(packetsStr);
            RedPacket packet;
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                packet = new RedPacket();
                // A non-object element throws ClassCastException. That escapes the JSONException
                // catch here and is caught in parseDetails, and packets added before it remain.
                jsonObject = (JSONObject) jsonArray.get(i);

                // Every receiver entry gets the same header values that parseDetails read.
                packet.redPaperId = redPaperId;
                packet.sUserId = sUserId;
                packet.sNickName = sNickname;
                packet.giveTime = giveTime;

                // Receiver fields are set only when their key is present; otherwise they keep
                // RedPacket's defaults. A present key of the wrong type throws and ends the loop.
                if (jsonObject.has(dUserIdKey))
                    packet.dUserId = jsonObject.getLong(dUserIdKey);
                if (jsonObject.has(dNicknameKey))
                    packet.dNickName = jsonObject.getString(dNicknameKey);
                if (jsonObject.has(giftCountKey))
                    packet.giftCount = jsonObject.getInt(giftCountKey);
                if (jsonObject.has(giftIdKey))
                    packet.giftId = jsonObject.getInt(giftIdKey);
                if (jsonObject.has(giftNameKey))
                    packet.giftName = jsonObject.getString(giftNameKey);
                if (jsonObject.has(unitKey))
                    packet.unit = jsonObject.getString(unitKey);
                if (jsonObject.has(getRedTimeKey))
                    packet.getRedTime = jsonObject.getLong(getRedTimeKey);
                if (jsonObject.has(portraitKey))
                    packet.portrait_path_128 = jsonObject.getString(portraitKey);
                packets.add(packet);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseDetails() {
        // json is used here outside the try block, so parseDetails must not run after clear.
        DebugLogger.debug(TAG, "RedPacketDetails Parser = " + ((json instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString((JSONObject) json) : json.toString()));

        try {
            // A header field changes only when the read returns non-null or non-zero, so on a
            // reused parser a missing key leaves the earlier value. For example, sUserId 0 keeps
            // the previous sender id.
            if (getString(redPaperIdKey) != null)
                redPaperId = getString(redPaperIdKey);
            if (getLong(sUserIdKey) != 0)
                sUserId = getLong(sUserIdKey);
            if (getString(sNicknameKey) != null)
                sNickname = getString(sNicknameKey);
            if (getLong(giveTimeKey) != 0)
                giveTime = getLong(giveTimeKey);
            if (getString(portraitKey) != null)
                portrait = getString(portraitKey);

            String userList;
            userList = getString(userListKey);
            // Without a user list the header is still read, but no packets are added.
            if (userList != null) {
                parsePackets(userList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the JSON reference; the parsed packets and header fields stay.
     */
    public void clear() {
        json = null;
    }

}
