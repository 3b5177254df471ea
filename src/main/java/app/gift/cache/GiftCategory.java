package app.gift.cache;

import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.gift.StockGift;

import java.util.ArrayList;

/** A tab of the gift panel: its id, name, type and gifts. */
public class GiftCategory {
    private int id;
    private String name;
    private ArrayList<Gift> gifts = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The category id, as the panel's tab code. */
    public int getCateId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The tab's type is its id (256: the backpack), as the parsers set it and GiftStore finds it. */
    public int getType() {
        return id;
    }

    public void setType(int type) {
        this.id = type;
    }

    public ArrayList<Gift> getGifts() {
        return gifts;
    }

    /** Keeps a copy: the parsers clear the list they hand in (StockGiftListMessage, GiftConfigMessage). */
    public void setGifts(ArrayList<Gift> gifts) {
        this.gifts = gifts != null ? new ArrayList<>(gifts) : new ArrayList<>();
    }

    /** Adds a gift once: a gift already in the category is replaced in place. */
    public void addGift(Gift gift) {
        if (gift == null) {
            return;
        }
        int index = gifts.indexOf(gift);
        if (index >= 0) {
            gifts.set(index, gift);
        } else {
            gifts.add(gift);
        }
    }

    public boolean containsGift(int giftId) {
        for (Gift gift : gifts) {
            if (gift != null && gift.getId() == giftId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the count of the stock gift with this id. A numeric reset value from the server is kept
     * with it; anything else leaves the reset as it was.
     */
    public void updateStockGiftCount(int giftId, long newCount, String reset) {
        for (Gift gift : gifts) {
            if (gift instanceof StockGift && gift.getId() == giftId) {
                StockGift stockGift = (StockGift) gift;
                stockGift.setGiftCount(newCount);
                if (reset != null) {
                    try {
                        stockGift.setReset(Integer.parseInt(reset.trim()));
                    } catch (NumberFormatException ignored) {
                        // not a number: the reset stays
                    }
                }
            }
        }
    }

    /** Categories are the same tab when their ids match (GiftStore looks them up by id). */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof GiftCategory && ((GiftCategory) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public void clear() {
        gifts.clear();
    }

    public void destroy() {
        gifts.clear();
        name = null;
    }
}
