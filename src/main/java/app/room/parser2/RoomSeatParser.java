/*
 * Decodes the "seatList" array string into RoomSeat entries, one per element in order. Each seat
 * takes display fields from a nested "userInfo" JSON string and two numbers from the element
 * itself. A JSONException ends the loop, keeping the seats already added.
 */
package app.room.parser2;

import android.text.TextUtils;

import app.room.model.RoomSeat;
import app.room.parser.JsonModel;
import app.util3.DebugLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomSeatParser extends JsonModel {
    public final String logTag = "RoomSeatParser";

    /**
     * parse() appends and does not clear, so repeated calls accumulate seats.
     */
    public ArrayList<RoomSeat> seats = new ArrayList<>();
    /**
     * Refers to the last seat built, or stays null when the list is missing or empty.
     */
    public RoomSeat currentSeat;

    public RoomSeatParser(JSONObject json) {
        super(json);
    }

    public ArrayList<RoomSeat> getSeats() {
        return seats;
    }

    public void parse() {
        String seatListStr = getString("seatList");
        DebugLogger.debug(logTag, "seatListStr=" + seatListStr);
        if (!TextUtils.isEmpty(seatListStr)) {
            try {
                JSONArray seatListJa = new JSONArray(seatListStr);
                int seatCount = seatListJa.length();
                for (int i = 0; i < seatCount; i++) {
                    JSONObject seatJo = (JSONObject) seatListJa.get(i);
                    currentSeat = new RoomSeat();

                    // userInfo fields map onto seat slots as assigned: "userId" into seatNo, and
                    // "isMys" equal to 1 into locked. A missing or empty userInfo leaves all of
                    // them at their defaults.
                    if (seatJo.has("userInfo")) {
                        String userInfo = seatJo.getString("userInfo");
                        if (!TextUtils.isEmpty(userInfo)) {
                            JSONObject userJo = new JSONObject(userInfo);
                            if (userJo.has("nickname"))
                                currentSeat.name = userJo.getString("nickname");
                            if (userJo.has("portrait_path_128"))
                                currentSeat.seatAvatar = userJo.getString("portrait_path_128");
                            if (userJo.has("userId"))
                                currentSeat.seatNo = userJo.getInt("userId");
                            if (userJo.has("gender"))
                                currentSeat.gender = userJo.getInt("gender");
                            if (userJo.has("isMys"))
                                currentSeat.locked = userJo.getInt("isMys") == 1;
                        }
                    }

                    // "price" is stored in joinTime and "count" in seatStatus.
                    if (seatJo.has("price"))
                        currentSeat.joinTime = seatJo.getLong("price");
                    if (seatJo.has("count"))
                        currentSeat.seatStatus = seatJo.getInt("count");

                    seats.add(currentSeat);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
