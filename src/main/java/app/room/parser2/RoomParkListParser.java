/*
 * Decodes the "ParkList" array string into RoomPark entries in array order. An entry whose state
 * is 0 or missing is still added, as a bare RoomPark, so there is one park per array element. Any
 * other state is stored together with the optional price, user, duration, car and nickname fields.
 * A JSONException is logged and ends the loop, leaving the parks already added.
 */
package app.room.parser2;

import android.text.TextUtils;

import app.room.model.RoomPark;
import app.room.parser.JsonModel;
import app.util3.DebugLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomParkListParser extends JsonModel {
    public final String logTag = "RoomParkParser";

    /**
     * parse() appends and does not clear, so repeated calls accumulate parks.
     */
    public ArrayList<RoomPark> parks = new ArrayList<>();
    /**
     * Refers to the last park built. It stays null when the list is missing or empty.
     */
    public RoomPark currentPark;

    public RoomParkListParser(JSONObject json) {
        super(json);
    }

    public ArrayList<RoomPark> getParks() {
        return parks;
    }

    public void parse() {
        String parkListStr = getString("ParkList");
        if (!TextUtils.isEmpty(parkListStr)) {
            try {
                JSONArray parkListJa = new JSONArray(parkListStr);
                int parkCount = parkListJa.length();
                DebugLogger.debug(logTag, "parkList len=" + parkCount);

                for (int i = 0; i < parkCount; i++) {
                    JSONObject parkJo = (JSONObject) parkListJa.get(i);
                    DebugLogger.debug(logTag, "parkJo=" + parkJo);

                    currentPark = new RoomPark();
                    // A missing "state" counts as 0.
                    int state = parkJo.has("state") ? parkJo.getInt("state") : 0;
                    if (state == 0) {
                        // The bare park keeps RoomPark's default field values. Its state is not
                        // copied, since the assignment below is skipped.
                        parks.add(currentPark);
                        continue;
                    }
                    currentPark.state = state;
                    if (parkJo.has("parkPrice"))
                        currentPark.parkPrice = parkJo.getInt("parkPrice");
                    if (parkJo.has("userId"))
                        currentPark.userId = parkJo.getInt("userId");
                    if (parkJo.has("doTime"))
                        currentPark.parkDuration = parkJo.getLong("doTime");
                    if (parkJo.has("carPhotoUrl"))
                        currentPark.carThumbUrl = parkJo.getString("carPhotoUrl");
                    if (parkJo.has("carIconUrl"))
                        currentPark.carIconUrl = parkJo.getString("carIconUrl");
                    if (parkJo.has("nickname"))
                        currentPark.userName = parkJo.getString("nickname");
                    if (parkJo.has("carPrice"))
                        currentPark.carPrice = parkJo.getLong("carPrice");
                    if (parkJo.has("carName"))
                        currentPark.carName = parkJo.getString("carName");
                    if (parkJo.has("priceIncrement"))
                        currentPark.priceIncrement = parkJo.getInt("priceIncrement");

                    DebugLogger.debug(logTag, "add " + currentPark);
                    parks.add(currentPark);
                }
            } catch (JSONException e) {
                DebugLogger.info(logTag, "json e:" + e.getMessage());
                e.printStackTrace();
            }
        } else {
            DebugLogger.info(logTag, "parkListStr null");
        }
    }

}
