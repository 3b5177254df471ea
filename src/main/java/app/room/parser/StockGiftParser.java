/*
 * Turns the "list" array of a message into StockGift objects marked as activity gifts and hands
 * them to the shared GiftStore. When a context is available, it also registers the stock gift
 * category, named from resources, before updating the stock gifts.
 */
package app.room.parser;

import android.content.Context;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.gift.StockGift;

import app.util3.DebugLogger;
import app.gift.cache.GiftCategory;
import app.gift.cache.GiftStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockGiftParser extends JsonModel {
	public final static String TAG = "e";

	public Context context;

	public StockGiftParser(JSONObject json, Context context) {
		super(json);
		this.context = context;
	}

	public void parse() {
		if(json.has("list")) {
			parseGifts(getString("list"));
		}
	}

	public final void parseGifts(String giftsJsonStr) {
		DebugLogger.debug(TAG, "parseGiftTime->" + giftsJsonStr);
		try {
			JSONArray list = new JSONArray(giftsJsonStr);
			int len = list.length();
			// An empty list returns without calling the store, so the store is left untouched.
			if (len > 0) {
				ArrayList<Gift> gifts = new ArrayList<Gift>();
				for (int i = 0; i < len; i++) {
					JSONObject ps_gift = (JSONObject) list.get(i);
					DebugLogger.warn(TAG, "gift json:" + ps_gift.toString());
					StockGift gift = new StockGift();
					// Each field is copied only if its key exists; the others keep StockGift's
					// defaults.
					if (ps_gift.has("giftId")) {
						gift.setId(ps_gift.getInt("giftId"));
					}
					if (ps_gift.has("getToday")) {
						gift.setGetToday(ps_gift.getInt("getToday"));
					}
					if (ps_gift.has("quantity")) {
						gift.setGiftCount(ps_gift
								.getInt("quantity"));
					}
					if (ps_gift.has("reset")) {
						gift.setReset(ps_gift.getInt("reset"));
					}
					gift.setActivityGift(true);
					gifts.add(gift);

				}
				if (context != null) {
					GiftCategory giftCate = new GiftCategory();
					giftCate.setId(256);
					giftCate.setName(context.getString(R.string.kk_gift_category_stock));
					GiftStore.getInstance().addCategory(giftCate);
				}
				GiftStore.getInstance().updateStockGifts(gifts);
				gifts.clear();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
