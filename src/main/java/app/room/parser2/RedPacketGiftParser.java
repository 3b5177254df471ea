/*
 * Reads the giftList array of a red-packet gift response into ListEntry items in gifts, which
 * getGifts returns. parseGifts appends on each call, and clear drops the JSON reference.
 */
package app.room.parser2;

import app.room.model.ListEntry;
import app.room.parser.JsonModel;
import app.util3.DebugLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 红包礼物列表
 */
public class RedPacketGiftParser extends JsonModel {

    public final String TAG = "RedPacketGfitParser";

    public RedPacketGiftParser(JSONObject json) {
        super(json);
    }

    public ArrayList<ListEntry> gifts = new ArrayList<ListEntry>();
    public long status;

    public ArrayList<ListEntry> getGifts() {
        return gifts;
    }

    public final String giftListKey = "giftList";
    public final String giftIdKey = "giftId";
    public final String giftNameKey = "giftName";
    public final String priceKey = "price";

    public void parseGifts() {
        this.status = -1;
        try {
            if (json.has(giftListKey)) {
                String gift_List = json.getString(giftListKey);

                // giftList is read as text and parsed again. Malformed text throws, is caught
                // below, and adds nothing.
                JSONArray artistList = new JSONArray(gift_List);
                DebugLogger.debug(TAG, "RedPacket GfitParser = " + artistList);
                if (artistList != null && artistList.length() > 0) {
                    JSONObject artistInfo;
                    ListEntry gift;

                    for (int i = 0; i < artistList.length(); i++) {

                        // A non-object element throws and ends the loop, keeping the gifts added
                        // before it.
                        artistInfo = (JSONObject) artistList.get(i);
                        gift = new ListEntry();

                        // ListEntry's fields carry the gift data: count holds giftId, label the
                        // gift name and time the price. For example, giftId 40 and price 100 give
                        // count 40 and time 100. Absent keys keep ListEntry's defaults.
                        if (artistInfo.has(giftIdKey))
                            gift.count = artistInfo.getInt(giftIdKey);
                        if (artistInfo.has(giftNameKey))
                            gift.label = artistInfo.getString(giftNameKey);
                        if (artistInfo.has(priceKey))
                            gift.time = artistInfo.getLong(priceKey);

                        // An element with none of the three keys still adds an entry holding only
                        // defaults.
                        gifts.add(gift);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            this.status = -1;
        }
    }

    public void clear() {
        json = null;
    }


}
