package app.gift.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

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

/** The gift panel's catalogue: gifts by id, tabs by id, and the backpack tab's counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class GiftStoreTest {
    private static final int BACKPACK = 256;
    private GiftStore store;

    private static Gift gift(int id) {
        Gift gift = new Gift();
        gift.setId(id);
        return gift;
    }

    @Before
    public void setUp() {
        // the log switches are read from CommonSetting, which needs the app and its router
        ARouter.init(RuntimeEnvironment.getApplication());
        store = new GiftStore();
    }

    @Test
    public void giftsAreFoundByIdAndByTab() {
        GiftCategory backpack = new GiftCategory();
        backpack.setId(BACKPACK);
        store.addCategory(backpack);

        Gift rose = gift(1);
        store.addGift(rose);
        store.addGiftToCategory(10, "hot", rose);
        store.addGiftToCategory(10, "hot", gift(2));
        store.addGiftToCategory(20, "luxury", gift(3));

        // one tab per id, new tabs go before the backpack tab
        assertEquals(3, store.categories.size());
        assertEquals(10, store.categories.get(0).getId());
        assertEquals(20, store.categories.get(1).getId());
        assertEquals(BACKPACK, store.categories.get(2).getId());
        assertEquals(2, store.getCategoryById(10).getGifts().size());

        assertSame(rose, store.getGift(1));
        assertNull(store.getGift(99));
        assertEquals(20, store.getCategoryIdByGiftId(3));
    }

    @Test
    public void backpackCountsAreRefreshedAndDuplicatesMerged() {
        GiftCategory backpack = new GiftCategory();
        backpack.setId(BACKPACK);
        StockGift stock = new StockGift(gift(7));
        stock.setGiftCount(1);
        backpack.addGift(stock);
        store.addCategory(backpack);

        store.refreshStockGiftCount(7, 5, "0");
        assertEquals(5, store.getStockGift(7).getGiftCount());

        StockGift first = new StockGift(gift(8));
        first.setGiftCount(2);
        StockGift second = new StockGift(gift(8));
        second.setGiftCount(3);
        ArrayList<Gift> fromServer = new ArrayList<>(Arrays.asList(first, gift(9), second));
        ArrayList<Gift> merged = store.mergeStockGifts(fromServer);
        assertEquals(2, merged.size());
        assertEquals(5, ((StockGift) merged.get(0)).getGiftCount());
    }
}
