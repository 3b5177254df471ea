/*
 * Rebuilds the non-activity stock gift list in GiftStore from a giftList message. parseGiftList
 * keeps only entries whose gift the store already knows and whose quantity is above zero. It
 * registers the type 256 category when a Context is present and passes the result to
 * replaceGiftsInSpecialCategory with false as its second flag. Any exception drops the whole
 * batch.
 */
package app.room.parser;

import android.content.Context;

import app.gift.cache.GiftCategory;
import app.gift.cache.GiftStore;
import app.util3.DebugLogger;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.gift.StockGift;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class StockGiftListMessage extends JsonModel {

    public Context context;

    public StockGiftListMessage(JSONObject json, Context context) {
        super(json);
        this.context = context;
    }

    public static final String TAG = "b1";

    public void parseFields() {
        if (json.has("giftList")) {
            String giftListString = getString("giftList");
            parseGiftList(giftListString);
        }
    }

    public final void parseGiftList(String giftList) {
        DebugLogger.debug(TAG, "parseGift->" + giftList);
		try {
			JSONArray array = new JSONArray(giftList);
			int count = array.length();
			JSONObject jsonObject;
			if (count > 0) {
				ArrayList<Gift> stocks = new ArrayList<Gift>();
				for (int i = 0; i < count; i++) {
					jsonObject = (JSONObject) array.get(i);
                    DebugLogger.warn(TAG, "gift json:" + jsonObject.toString());

					if (jsonObject.has("giftId")) {
                        int giftId = jsonObject.getInt("giftId");
                        // Entries whose id the store does not know are dropped, since each stock
                        // is built from the stored Gift.
                        Gift gift = GiftStore.getInstance().getGiftById(giftId);

						if (null != gift) {
							StockGift stock = new StockGift(gift);
							// A missing quantity counts as 0, so for
							// [{giftId:5,quantity:3},{giftId:7}] only gift 5 is kept, and only if
							// the store knows it.
							long quantity = 0L;
							if (jsonObject.has("quantity")) {
								quantity = jsonObject.getLong("quantity");
							}
							stock.setGiftCount(quantity);
							stock.setActivityGift(false);
							if (stock.getGiftCount() > 0L) {
								stocks.add(stock);
							}
						}
					}
				}

                /** 加入库存分类 **/
                if (context != null) {
                    GiftCategory category = new GiftCategory();
                    category.setType(256);
                    category.setName(context.getString(R.string.kk_gift_category_stock));
                    GiftStore.getInstance().addCategory(category);
                }

                // Runs even when every entry was filtered out, passing an empty list.
                GiftStore.getInstance().replaceGiftsInSpecialCategory(stocks, false, true);
                stocks.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
