/*
 * Rebuilds GiftStore's category data from a catalogList array. Each catalog's name and id are
 * registered for every gift id in its list. The store's icons are then refreshed, and a stock
 * category with id 256 is added last.
 */
package app.room.parser;

import com.galmeto.kkcommon.R;

import app.gift.cache.GiftCategory;
import app.gift.cache.GiftStore;
import app.util3.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftCatalogParser extends JsonModel {

    public GiftCatalogParser(JSONObject json) {
        super(json);
    }

    public void parseCatalogs() {
        try {
            String catalogList = getString("catalogList");
            JSONArray dataArray = new JSONArray(catalogList);
            // An empty array leaves the store untouched; only a non-empty one clears the existing
            // expense categories first.
            if(dataArray.length()>0) {
                GiftStore.getInstance().clearExpenseCategory();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject catalogData = dataArray.optJSONObject(i);
                    String name = catalogData.optString("catalogName");
                    int categoryId = catalogData.optInt("catalogId");
                    JSONArray giftIds = catalogData.optJSONArray("list");
                    if (giftIds != null && giftIds.length() > 0) {
                        for (int k = 0; k < giftIds.length(); k++) {
                            int id = giftIds.optInt(k);
                            // Each gift id is passed to both addPendingCategory and
                            // setGiftCategory with the same catalog id and name. A gift listed in
                            // several catalogs is passed once for each catalog that lists it.
                            GiftStore.getInstance().addPendingCategory(categoryId,name, id);
                            GiftStore.getInstance().setGiftCategory(categoryId, name, id);
                        }
                    }
                }
                GiftStore.getInstance().refreshIcons();
                GiftCategory gift = new GiftCategory();
                gift.setId(256);
                gift.setName(Util.getStringRes(R.string.kk_gift_category_stock));
                GiftStore.getInstance().addCategory(gift);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
