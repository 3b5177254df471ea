/*
 * Applies a gift stock message to GiftStore. An empty giftIdList makes the icon value the only
 * excluded id. A non-empty list sets the icons, clears the exclusions and refreshes.
 */
package app.room.parser;

import app.gift.cache.GiftStore;
import app.util3.DebugLogger;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftStockParser extends JsonModel {
    public static final String TAG = "o0";
    public GiftStockParser(JSONObject json) {
        super(json);

    }

    public void parseGiftStock() {
        DebugLogger.debug(TAG,"json = "+json.toString());
        try {
            int icon = json.getInt("icon");
            JSONArray nums = json.getJSONArray("giftIdList");
            if(nums.length()<=0){
                GiftStore.getInstance().setExcludedIds(new int[]{icon});
                return;
            }
            LinkedList<Integer> giftIdList = new LinkedList<Integer>();
            for (int i = 0; i < nums.length(); i++) {
                // Each element is cast to Integer; a non-integer element throws, and the empty
                // catch below ends parsing silently before any store call.
                giftIdList.add((Integer) nums.get(i));
            }
            GiftStore.getInstance().setIcons(giftIdList, icon);
            GiftStore.getInstance().clearExcludedIds();
            GiftStore.getInstance().refreshIcons();
        } catch (Exception e) {
        }
    }
}
