/*
 * Parses the redList of a red packet list response into RedPacket objects appended to packets.
 * parse reads the list text and passes it to parsePackets, which builds one packet per array
 * element. getPackets returns the collected list, and clear drops the JSON reference.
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
 * 获取红包信息
 */
@NBSInstrumented
public class RedPacketListParser extends JsonModel {

    public static final String TAG = "j";

    public RedPacketListParser(JSONObject json) {
        super(json);
    }

    /**
     * Packets are stored in array order, and getPackets hands back this same list object.
     */
    public ArrayList<RedPacket> packets = new ArrayList<RedPacket>();
    public final String redListKey = "redList";


    public ArrayList<RedPacket> getPackets() {
        return packets;
    }

    public final void parsePackets(String packetsStr) {
        try {
            // Malformed array text throws JSONException here, and the method returns without
            // adding anything.
            JSONArray jsonArray = new JSONArray(packetsStr);
            RedPacket packet;
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                packet = new RedPacket();
                // A non-object element throws ClassCastException. That passes this catch and is
                // caught by parse, and packets added before it are kept.
                jsonObject = (JSONObject) jsonArray.get(i);

                // Each field is set only when its key exists, so missing keys leave RedPacket's
                // defaults. A present key of the wrong type throws and ends the loop.
                if (jsonObject.has("redPaperId"))
                    packet.redPaperId = jsonObject.getString("redPaperId");
                if (jsonObject.has("sUserId"))
                    packet.sUserId = jsonObject.getLong("sUserId");
                if (jsonObject.has("sNickname"))
                    packet.sNickName = jsonObject.getString("sNickname");
                if (jsonObject.has("portrait_path_128"))
                    packet.portrait_path_128 = jsonObject.getString("portrait_path_128");
                if (jsonObject.has("giveTime"))
                    packet.giveTime = jsonObject.getLong("giveTime");

                // A packet is added even when none of its keys were present.
                packets.add(packet);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is parsed when getString returns null for "redList". Packets are appended on every
     * call. json is logged before the try block, so it must still be set.
     */
    public void parse() {
        DebugLogger.debug(TAG, "RedPacket Parser = " + ((json instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString((JSONObject) json) : json.toString()));

        try {
            String redList = null;
            redList = getString(redListKey);
            if (redList != null) {
                parsePackets(redList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the JSON reference while keeping the parsed packets.
     */
    public void clear() {
        json = null;
    }
}
