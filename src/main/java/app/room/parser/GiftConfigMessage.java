/*
 * Turns a gift-config push into stock gifts for the shared GiftStore. parseFields hands the
 * giftList value, as JSON text, to parseGiftList. parseGiftList builds one StockGift per array
 * element and marks each as an activity gift. When a Context is present it registers the category
 * with type 256, then passes the whole list to GiftStore.replaceGiftsInSpecialCategory. Any
 * exception inside parseGiftList is caught and printed, so a bad element drops the whole batch and
 * the store is left as it was.
 */
package app.room.parser;

import android.content.Context;

import app.gift.cache.GiftCategory;
import app.gift.cache.GiftStore;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.gift.StockGift;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class GiftConfigMessage extends JsonModel {

    public static final String TAG = "c";
    /**
     * May be null; then the category step is skipped and only the gifts are handed to the store.
     */
    public Context context;

    public GiftConfigMessage(JSONObject json, Context context) {
        super(json);
        this.context = context;
    }

    public void parseFields() {
        if (json.has("giftList")) {
            String giftListString = getString("giftList");
            parseGiftList(giftListString);
        }
    }

    /** 解析包裹消息 **/
    public final void parseGiftList(String giftList) {
        DebugLogger.debug(TAG, "parseGift->" + giftList);
		try {
			// A null or non-array string throws here and is caught at the end; an empty array
			// skips everything below, so the store is not touched at all.
			JSONArray array = new JSONArray(giftList);
			int count = array.length();
			JSONObject jsonObject;
			if (count > 0) {
				ArrayList<Gift> stocks = new ArrayList<Gift>();
				for (int i = 0; i < count; i++) {
					jsonObject = (JSONObject) array.get(i);
                    DebugLogger.warn(TAG, "gift json:" + jsonObject.toString());

					StockGift stock = new StockGift();

					if (jsonObject.has("giftId")) {
                        int giftId = jsonObject.getInt("giftId");
						stock.setId(giftId);
					}

					if (jsonObject.has("giftName")) {
						stock.setName(jsonObject.getString("giftName"));
					}

					// When the store knows a gift with this id, its name replaces the giftName
					// from the JSON; with no match the JSON name stays.
					Gift gift = GiftStore.getInstance().getGift(stock.getId());
					EmptyUtil.ifNotEmpty(gift, gift1 -> stock.setName(gift1.getName()));

					if (jsonObject.has("unit")) {
						stock.setUnit(jsonObject.getString("unit"));
					}

					if (jsonObject.has("sendPrice")) {
						stock.setSendPrice(jsonObject.getLong("sendPrice"));
					}

					if (jsonObject.has("desc")) {
						stock.setDesc(jsonObject.getString("desc"));
					}

					if (jsonObject.has("interval")) {
						stock.setInterval(jsonObject.getLong("interval"));
					}

					if (jsonObject.has("maxPerDay")) {
						stock.setMaxPerDay(jsonObject.getInt("maxPerDay"));
					}

					if (jsonObject.has("maxKeep")) {
						stock.setMaxKeep(jsonObject.getInt("maxKeep"));
					}

					if(jsonObject.has("toast")){
                        stock.setToast(jsonObject.getString("toast"));
                    }

					stock.setActivityGift(true);

					stocks.add(stock);
				}

                /** 加入库存分类 **/
                if (context != null) {
                    GiftCategory category = new GiftCategory();
                    category.setType(256);
                    category.setName(context.getString(R.string.kk_gift_category_stock));
                    GiftStore.getInstance().addCategory(category);
                }

                /** 缓存活动礼物 **/
                GiftStore.getInstance().replaceGiftsInSpecialCategory(stocks, true, true);

                stocks.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

}
