/*
 * Rebuilds a gift category's contents from a list of gift ids sent in the JSON. parseGiftList maps
 * each id to a Gift through the GiftStore singleton's id map and copies the resulting list into
 * one of the store's categories. The store's categories and gift map must therefore already be
 * loaded before it runs.
 */
package app.room.parser;

import com.galmeto.kkcommon.gift.Gift;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.gift.cache.GiftCategory;
import app.gift.cache.GiftStore;
import app.util3.DebugLogger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class GiftListParser extends JsonModel {

    public static final String TAG = "s0";

    public GiftListParser(JSONObject json) {
        super(json);
    }

    public void parseGiftList() {
        DebugLogger.debug(TAG, "json = " + NBSJSONObjectInstrumentation.toString(json));
        ArrayList<Integer> giftgiftIdList;
        try {
            JSONArray giftidlist = json.getJSONArray("giftIdList");
            // An empty giftIdList returns before the store is touched, so the excluded ids are
            // kept.
            if (giftidlist.length() <= 0) return;
            giftgiftIdList = new ArrayList<>(giftidlist.length());
            ArrayList<Gift> giftlist = new ArrayList<>(giftidlist.length());
            for (int i = 0; i < giftidlist.length(); i++) {
                // The cast expects each array entry to be an Integer; any other type throws and is
                // absorbed by the catch below, leaving the categories unchanged.
                giftgiftIdList.add((Integer) giftidlist.get(i));
            }
            GiftStore store = GiftStore.getInstance();

            // Runs before the gift map check, so excluded ids are cleared even when the map is
            // null and no category is refilled.
            store.clearExcludedIds();
            final HashMap<Integer, Gift> gifts = store.getGiftsById();
            if (gifts == null) return;
            for (Integer giftId : giftgiftIdList) {
                Gift gift = gifts.get(giftId);
                giftlist.add(gift);
            }

            // only the first category of type 0 with a gift list is refilled
            for (GiftCategory giftCategory : store.getCategories()) {
                if (giftCategory.getType() == 0 &&
                        giftCategory.getGifts() != null) {
                    giftCategory.getGifts().clear();
                    giftCategory.getGifts().addAll(giftlist);
                    break;
                }
            }

        } catch (Exception e) {
        }
    }
}
