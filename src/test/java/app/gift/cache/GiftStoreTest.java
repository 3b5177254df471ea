/*
 * Exercises GiftStore's stock-gift lookups against categories built by hand. Each test gives a
 * store a backpack category (id 256) or an ordinary one, then reads stock gifts back by gift id.
 * The first test also checks that a server list with repeated stock entries comes back collapsed,
 * with counts added and the plain gift kept.
 */
package app.gift.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.gift.StockGift;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;

import java.util.ArrayList;
import java.util.Arrays;

/** The gift panel's backpack tab: its counts refreshed, and the server's duplicates merged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class GiftStoreTest {
    /**
     * Id given to the category that holds stock gifts; noBackpackMeansNoStockGift uses id 1
     * instead and expects no stock gift to be found.
     */
    private static final int BACKPACK = 256;
    private GiftStore store;

    /**
     * The only field these tests set on a gift is its id, which is all the lookups and merges
     * below compare.
     */
    private static Gift gift(int id) {
        Gift gift = new Gift();
        gift.setId(id);
        return gift;
    }

    @Before
    public void setUp() {
        // the log switches are read from CommonSetting, which needs the app and its router
        ARouter.init(RuntimeEnvironment.getApplication());
        // A new store per test, so categories added by one test never reach the next.
        store = new GiftStore();
    }

    @Test
    public void backpackCountsAreRefreshedAndDuplicatesMerged() {
        GiftCategory backpack = new GiftCategory();
        backpack.setId(BACKPACK);
        StockGift stock = new StockGift(gift(7));
        stock.setGiftCount(1);
        backpack.addGift(stock);
        store.addCategory(backpack);

        // The count of 1 becomes 5: the stock gift of id 7 is expected to take the new count, not
        // add to it (1 + 5 would give 6).
        store.refreshStockGiftCount(7, 5, "0");
        assertEquals(5, store.getStockGift(7).getGiftCount());

        StockGift first = new StockGift(gift(8));
        first.setGiftCount(2);
        StockGift second = new StockGift(gift(8));
        second.setGiftCount(3);
        // Two stock entries of id 8 around a plain gift 9, passed as a mutable ArrayList.
        ArrayList<Gift> fromServer = new ArrayList<>(Arrays.asList(first, gift(9), second));
        ArrayList<Gift> merged = store.mergeStockGifts(fromServer);
        // Three items become two: the id-8 entries merge and gift 9 stays, with the merged entry
        // first and holding 2 + 3 = 5.
        assertEquals(2, merged.size());
        assertEquals(5, ((StockGift) merged.get(0)).getGiftCount());
    }

    /** A plain gift the server lists in the backpack is no stock gift. */
    @Test
    public void aPlainGiftInTheBackpackIsNoStockGift() {
        GiftCategory backpack = new GiftCategory();
        backpack.setId(BACKPACK);
        store.addCategory(backpack);
        store.replaceGiftsInSpecialCategory(new ArrayList<>(Arrays.asList(gift(9))), false, false);

        // The lookup finds the plain gift's id but is expected to return null instead of throwing
        // or casting it.
        assertNull(store.getStockGift(9));
    }

    @Test
    public void noBackpackMeansNoStockGift() {
        GiftCategory hot = new GiftCategory();
        hot.setId(1);
        // Gift 7 sits only in a category with id 1, so the store has no backpack at all.
        hot.addGift(gift(7));
        store.addCategory(hot);

        assertNull(store.getStockGift(7));
    }
}
