/*
 * Applies a single stock count change: parseFields reads giftId, quantity, unit and giftName and
 * prefers the store's name for that id. It registers the type 256 category when a Context is
 * present and ends by calling GiftStore.refreshStockGiftCount with the id, quantity and unit.
 */
package app.room.parser;

import android.content.Context;
import android.text.TextUtils;

import app.gift.cache.GiftCategory;
import app.gift.cache.GiftStore;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.gift.StockGift;

import java.util.ArrayList;

import org.json.JSONObject;

public class StockGiftUpdate extends JsonModel {
    public Context context;

    public StockGiftUpdate(JSONObject json, Context context) {
        super(json);
        this.context = context;
    }

    public int giftId;
    /**
     * -1 when the message has no quantity, because getLong uses that default; giftId is 0 when
     * missing.
     */
    public long quantity;
    public String unit;
    public String giftName;

    /**
     * Returns the store's name for giftId when the store has that gift, otherwise the message's
     * giftName, which may be null; valid only after parseFields.
     */
    public String getGiftName() {
        return giftName;
    }

    public void parseFields() {
        giftId = getInt("giftId");
        quantity = getLong("quantity");
        unit = getString("unit");
        giftName = getString("giftName");
        Gift gift = GiftStore.getInstance().getGift(giftId);
        if (gift != null) {
            giftName = gift.getName();
        }

        ArrayList<Gift> liveStocks = new ArrayList<>();
        StockGift stock = new StockGift();
        stock.setId(giftId);
        stock.setGiftCount(quantity);
        if (!TextUtils.isEmpty(unit)) {
            stock.setUnit(unit);
        }
        if (TextUtils.isEmpty(giftName)) {
            stock.setName(giftName);
        }
        stock.setActivityGift(false);
        liveStocks.add(stock);

        if (context != null) {
            GiftCategory category = new GiftCategory();
            category.setType(256);
            category.setName(context.getString(R.string.kk_gift_category_stock));
            GiftStore.getInstance().addCategory(category);
        }

        liveStocks.clear();

        GiftStore.getInstance().refreshStockGiftCount(giftId, quantity, unit);
    }
}
