package com.galmeto.module_product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_product.ui.branddetail.BrandDetailActivity;
import com.galmeto.module_product.ui.brandlist.BrandListActivity;
import com.galmeto.module_product.ui.category.ProductCategoryActivity;
import com.galmeto.module_product.ui.category.ProductCategoryFragment;
import com.galmeto.module_product.ui.categorydetail.CategoryDetailActivity;
import com.galmeto.module_product.ui.search.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import stubserver.SignedInServer;
import com.galmeto.kkcxlive.Shown;

/**
 * The shop's screens, opened with the extras their routes carry (the manifest's Application
 * starts in its own sandbox, so ARouter has the route tables and fills them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMagic.class, instrumentedPackages = "com.galmeto.module_product")
public class ProductScreensTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        Intent intent = new Intent(LibApplication.getSyncInstance(), screen);
        if (extras != null) intent.putExtras(extras);
        // the brand page's free-order bar plays without end, and a frame that is not paused moves the clock on, so
        // idling never ends: frames run only as far as the test moves the clock
        ShadowChoreographer.setPaused(true);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void categoriesListTheirBrandsAndCategoryFeedsListTheirGoods() {
        // the left column holds the categories with goods, the right one the first category's sections
        FragmentActivity page = open(ProductCategoryActivity.class, null);
        ProductCategoryFragment categories = (ProductCategoryFragment) page.getSupportFragmentManager().getFragments().get(0);
        assertEquals(2, ((BaseQuickAdapter<?, ?>) categories.mBinding.mainLeftRv.getAdapter()).getData().size());
        assertTrue(count(categories.mBinding.mainRightRv) > 0);
        Shown.text(page, "Hill Tea");
        // the tea category's goods
        Intent tea = new Intent().putExtra("categoryId", 1L).putExtra("recommendType", 2).putExtra("categoryName", "Tea");
        CategoryDetailActivity feed = open(CategoryDetailActivity.class, tea);
        assertEquals(2, ((BaseQuickAdapter<?, ?>) feed.binding.rvCategory.getAdapter()).getData().size());
        Shown.text(feed, "West Lake Longjing");
    }

    @Test
    public void brandsAreIndexedAndABrandPageShows() {
        // two brands under their letters, a header row each
        BrandListActivity brands = open(BrandListActivity.class, null);
        assertEquals(4, count(brands.binding.rvBrandList));
        Shown.text(brands, "Hill Tea");
        BrandDetailActivity hill = open(BrandDetailActivity.class, new Intent().putExtra("brandId", 1L));
        assertTrue(count(hill.binding.recyclerView) > 0);
        // a brand without goods has no categories, which answer last: its page shows all the same
        signedIn.server.store().set("goods", "goodsId", 503, "brandId", 1);
        BrandDetailActivity wave = open(BrandDetailActivity.class, new Intent().putExtra("brandId", 2L));
        assertTrue(count(wave.binding.recyclerView) > 0);
    }

    @Test
    public void searchScreenListsHits() {
        SearchActivity search = open(SearchActivity.class, null);
        search.binding.searchLayout.searchWithCallback("tea");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, search.resultAdapter.getData().size());
    }
}
