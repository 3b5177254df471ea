package com.galmeto.module_product.ui.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.lib_media.MediaVideoPop;
import com.kk.taurus.playerbase.player.IPlayer;
import com.galmeto.commonservice.product.service.ProductProviderService;
import com.galmeto.module_order.ui.activity.SureOrderActivity;
import com.galmeto.module_product.component.service.ProductProviderServiceImpl;
import com.galmeto.magic.ShadowMagic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.product.entity.GoodsDetailItem;
import stubserver.SignedInServer;
import org.junit.Before;
import com.galmeto.kkcxlive.StartApp;

/**
 * P6/P7 through the screen: the product page lists its rows; buy opens the spec popup, whose buy runs the purchase
 * check. The page gets its goodsId through ARouter, so the manifest's Application starts in its own sandbox (it
 * registers the route tables; as in LoginActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMagic.class, instrumentedPackages = "com.galmeto.module_product")
public class ProductDetailsActivityTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Before
    public void asOnAPhone() {
        StartApp.asOnAPhone();
    }

    @Test
    public void productPageShowsItsRowsAndBuysThroughTheSpecPopup() {
        Intent intent = new Intent(LibApplication.getSyncInstance(), ProductDetailsActivity.class);
        intent.putExtra("goodsId", 501L);
        ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> groups = new ArrayList<>();
        for (GoodsDetailItem item : page.detailsAdapter.getData()) groups.add(item.groupId);
        // price and name, the spec row, the brand, the detail title and its images
        assertTrue(groups.toString(), groups.contains(0) && groups.contains(1) && groups.contains(5) && groups.contains(7));
        assertEquals("West Lake Longjing 250g", page.goodsInfo.getGoodsName());
        // signed in: the bottom bar offers buying
        assertEquals(1, page.bottomAdapter.getData().get(0).getItemType());
        page.showConfigPop(2);
        assertNotNull(page.configPop);
        assertEquals(2, page.configPop.goodsInfo.getSkuInfoList().size());
        // P7: pick the limited gift box, quantity 1, buy: the purchase check passes
        page.configPop.show();
        shadowOf(Looper.getMainLooper()).idle();
        page.configPop.skuAdapter.getOnItemClickListener().onItemClick(page.configPop.skuAdapter, page.configPop.skuRecyclerView, 1);
        shadowOf(Looper.getMainLooper()).idle();
        page.configPop.buyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.viewModel.buyResultLiveData.getValue());
        // then on to the order confirmation with that SKU and quantity
        Intent confirm = shadowOf(page).getNextStartedActivity();
        assertEquals(SureOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(5012, confirm.getLongExtra("skuId", 0));
        assertEquals(1, confirm.getIntExtra("skuNum", 0));
    }

    @Test
    public void detailVideoPlaysInAPopup() {
        // M3: a video in the product's detail plays in a popup over the page
        Intent intent = new Intent(LibApplication.getSyncInstance(), ProductDetailsActivity.class);
        intent.putExtra("goodsId", 501L);
        ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int position = page.detailsAdapter.getData().indexOf(new GoodsDetailItem(7));
        View video = new View(page);
        video.setId(com.galmeto.module_product.R.id.product_details_video);
        page.detailsAdapter.getOnItemChildClickListener().onItemChildClick(page.detailsAdapter, video, position);
        shadowOf(Looper.getMainLooper()).idle();
        MediaVideoPop pop = findPop((ViewGroup) page.getWindow().getDecorView());
        assertNotNull(pop);
        assertEquals(signedIn.server.baseUrl() + "/files/goods/501-d1.png", pop.resBean.getUrl());
        // the player stand-in has no decoder: it plays an empty clip through
        assertEquals(IPlayer.STATE_PLAYBACK_COMPLETE, pop.videoView.getState());
    }

    private static MediaVideoPop findPop(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof MediaVideoPop) return (MediaVideoPop) child;
            if (child instanceof ViewGroup) {
                MediaVideoPop found = findPop((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void productServiceIsFoundByItsRoute() {
        // W9: how the hall and the other modules reach it
        Object service = ARouter.getInstance().build("/product/service/ProductService").navigation();
        assertTrue(service instanceof ProductProviderServiceImpl);
        assertSame(service, ARouter.getInstance().navigation(ProductProviderService.class));
    }
}
