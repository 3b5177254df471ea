package app.gift.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.gift.StockGift;

import org.junit.Test;

/** The gift panel's tabs: gifts by id, and the backpack counts the server refreshes. */
public class GiftCategoryTest {

    private static Gift gift(int id) {
        Gift gift = new Gift();
        gift.setId(id);
        return gift;
    }

    @Test
    public void aGiftIsKeptOncePerIdAndFoundById() {
        GiftCategory category = new GiftCategory();
        category.addGift(gift(1));
        Gift newer = gift(1);
        newer.setName("rose");
        category.addGift(newer);
        category.addGift(gift(2));
        category.addGift(null);

        assertEquals(2, category.getGifts().size());
        assertSame(newer, category.getGifts().get(0));
        assertTrue(category.containsGift(2));
        assertFalse(category.containsGift(3));
    }

    @Test
    public void stockCountsAreRefreshedAndMerged() {
        GiftCategory backpack = new GiftCategory();
        StockGift stock = new StockGift(gift(5));
        stock.setGiftCount(3);
        stock.setReset(1);
        backpack.addGift(stock);
        backpack.addGift(gift(6));

        backpack.updateStockGiftCount(5, 9, "2");
        assertEquals(9, stock.getGiftCount());
        assertEquals(2, stock.getReset());
        // a reset the server did not send as a number leaves the old one
        backpack.updateStockGiftCount(5, 8, "soon");
        assertEquals(8, stock.getGiftCount());
        assertEquals(2, stock.getReset());

        StockGift other = new StockGift(gift(5));
        other.setGiftCount(2);
        other.setGetToday(1);
        stock.merge(other);
        assertEquals(10, stock.getGiftCount());

        stock.setMaxPerDay(4);
        stock.setGetToday(3);
        assertEquals(75, stock.getProgress());
        stock.setMaxPerDay(0);
        assertEquals(0, stock.getProgress());
    }
}
