/*
 * Reads a live stream's room id, live type, main media address and up to three keyed addresses
 * (level5, level7, level10) into fields. parseFields fills them and clear empties the address map,
 * which is created once with the object and so is never null.
 */
package app.room.parser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveAddressParser extends JsonModel {
    public long roomId;
    public int liveType;
    public String mediaAddress;
    public Map<String, String> addressMap = new HashMap<String, String>();

    public LiveAddressParser(JSONObject json) {
        super(json);
    }

    public String getMediaAddress() {
        return mediaAddress;
    }

    public Map<String, String> getAddressMap() {
        return addressMap;
    }

    public void parseFields() {
        try {
            if (json.has("roomId")) {
                roomId = json.getLong("roomId");
            }
            if (json.has("liveType")) {
                liveType = json.getInt("liveType");
            }
            if (json.has("mediaAddress")) {
                mediaAddress = json.getString("mediaAddress");
            }
            // The literal string "null" is treated as no address, e.g. a JSON value of "null"
            // leaves mediaAddress null.
            if ("null".equals(mediaAddress)) {
                mediaAddress = null;
            }
            // Only these three keys are copied and any others in addressMap are ignored; any
            // exception ends parsing, keeping the fields read so far.
            if (json.has("addressMap")) {
                JSONObject addressMapJson = json.getJSONObject("addressMap");
                if (addressMapJson.has("level5")) {
                    addressMap.put("level5", addressMapJson.getString("level5"));
                }
                if (addressMapJson.has("level7")) {
                    addressMap.put("level7", addressMapJson.getString("level7"));
                }
                if (addressMapJson.has("level10")) {
                    addressMap.put("level10", addressMapJson.getString("level10"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        addressMap.clear();
    }
}
