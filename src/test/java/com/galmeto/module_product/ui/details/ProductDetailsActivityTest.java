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

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.lib_media.MediaBannerView;
import com.galmeto.lib_media.MediaPlayActivity;
import com.galmeto.lib_media.MediaVideoPop;
import com.galmeto.module_order.ui.activity.SureOrderActivity;
import com.galmeto.magic.ShadowMagic;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.EventKey;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import app.product.entity.GoodsDetailItem;
import stubserver.SignedInServer;
import org.junit.Before;
import com.galmeto.kkcxlive.Shown;
import com.galmeto.kkcxlive.StartApp;

/**
 * Through the screen: the product page lists its rows; buy opens the spec popup, whose buy runs the purchase
 * check; the banner's video opens the media screen, the detail's plays in a popup. The page gets its goodsId through ARouter, so the manifest's
 * Application starts in its own sandbox (it registers the route tables; as in LoginActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowMagic.class, instrumentedPackages = "com.galmeto.module_product")
public class ProductDetailsActivityTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Before
    public void asOnAPhone() {
        StartApp.asOnAPhone();
    }

    private ProductDetailsActivity open(long goodsId) {
        Intent intent = new Intent(LibApplication.getSyncInstance(), ProductDetailsActivity.class).putExtra("goodsId", goodsId);
        ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static void tap(ProductDetailsActivity page, String what) {
        View v = StartApp.find(page, what);
        assertNotNull(what + " does not show", v);
        StartApp.tap(v);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void productPageShowsItsRowsAndBuysThroughTheSpecPopup() {
        ProductDetailsActivity page = open(501L);
        List<Integer> groups = new ArrayList<>();
        for (GoodsDetailItem item : page.detailsAdapter.getData()) groups.add(item.groupId);
        // price and name, the spec row, the brand, the detail title and its images
        assertTrue(groups.toString(), groups.contains(0) && groups.contains(1) && groups.contains(5) && groups.contains(7));
        Shown.text(page, "West Lake Longjing 250g");
        // signed in, the bottom bar's buy opens the spec popup with the goods' two specs
        tap(page, "product_bottom_buy");
        Shown.text(page, "250g tin");
        // pick the limited gift box, quantity 1, buy: the purchase check passes
        StartApp.tap(Shown.find(page.configPop, "500g gift box"));
        shadowOf(Looper.getMainLooper()).idle();
        page.configPop.buyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // then on to the order confirmation with that SKU and quantity
        Intent confirm = shadowOf(page).getNextStartedActivity();
        assertEquals(SureOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(5012, confirm.getLongExtra("skuId", 0));
        assertEquals(1, confirm.getIntExtra("skuNum", 0));
    }

    /** Goods whose answer carries no label list show their price row, and buy opens their specs. */
    @Test
    public void goodsWithoutALabelListShowTheirPageAndSpecs() {
        signedIn.server.store().find("goods", "goodsId", 501).remove("labelList");
        ProductDetailsActivity page = open(501L);
        Shown.text(page, "West Lake Longjing 250g");
        tap(page, "product_bottom_buy");
        Shown.text(page, "250g tin");
    }

    /** Goods that come without a brand show their page, and buy opens their specs. */
    @Test
    public void goodsWithoutABrandOpenTheirSpecs() {
        signedIn.server.store().find("goods", "goodsId", 501).remove("brandId");
        ProductDetailsActivity page = open(501L);
        Shown.text(page, "West Lake Longjing 250g");
        tap(page, "product_bottom_buy");
        Shown.text(page, "250g tin");
    }

    /** A SKU sent without its specification leaves its chip blank; the page and the other spec show. */
    @Test
    public void goodsWithASkuWithoutSpecificationShowTheirSpecs() {
        signedIn.server.store().find("goods", "goodsId", 501).getAsJsonArray("skuInfoList").get(0).getAsJsonObject().remove("specification");
        ProductDetailsActivity page = open(501L);
        Shown.text(page, "West Lake Longjing 250g");
        tap(page, "product_bottom_buy");
        Shown.text(page, "500g gift box");
    }

    /** The header's buyers board names who bought the goods (Lin, whose order of 502 went free), with the server's portrait. */
    @Test
    public void theBuyersBoardNamesWhoBoughtIt() {
        // frames come with the clock, as on a phone (the board's bar animates its buyers one after another)
        ShadowChoreographer.setPostFrameCallbackDelay(16);
        ProductDetailsActivity page = open(502L);
        for (int i = 0; i < 100 && StartApp.find(page, "Lin") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        Shown.text(page, "Lin");
        String portrait = page.viewModel.purchaseListLiveData.getValue().getListData().get(0).getPortrait();
        assertEquals(signedIn.server.baseUrl() + "/files/portrait/10001.png", portrait);
    }

    @Test
    public void detailVideoPlaysInAPopup() {
        // the video of the product's detail, scrolled to and tapped, plays in a popup over the page
        ProductDetailsActivity page = open(501L);
        RecyclerView rows = (RecyclerView) page.getLoadSirTarget();
        int video = page.detailsAdapter.getHeaderLayoutCount() + page.detailsAdapter.getData().indexOf(new GoodsDetailItem(7));
        rows.scrollToPosition(video);
        shadowOf(Looper.getMainLooper()).idle();
        View play = rows.findViewHolderForAdapterPosition(video).itemView.findViewById(com.galmeto.module_product.R.id.product_details_video);
        Shown.view(play);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MediaVideoPop pop = findPop((ViewGroup) page.getWindow().getDecorView());
        assertNotNull(pop);
        // the address handed to the player is the server's file of the goods' detail video
        assertEquals(signedIn.server.baseUrl() + "/files/goods/501-d1.png", pop.resBean.getUrl());
    }

    @Test
    public void bannerVideoOpensTheMediaScreen() {
        // the goods' video on the page's banner, tapped, opens the media screen on the goods' media from the server
        ProductDetailsActivity page = open(501L);
        MediaBannerView banner = (MediaBannerView) StartApp.find(page, "product_details_header_banner");
        assertNotNull(banner);
        banner.viewPager.getChildAt(0).performClick();
        Intent opened = shadowOf(page).getNextStartedActivityForResult().intent;
        MediaPlayActivity player = Robolectric.buildActivity(MediaPlayActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.mediaData, player.mediaData.contains(signedIn.server.baseUrl() + "/files/goods/501.png"));
        assertEquals(1, player.pageAdapter.getCount());
    }

    @Test
    public void eachVideoOfTheMediaScreenHoldsThePlayerWhenShown() {
        // two videos on the media screen: the player sits in the page shown, not in the last one built, and plays its video
        Intent intent = new Intent(LibApplication.getSyncInstance(), MediaPlayActivity.class)
                .putExtra("mediaData", "[{\"mimeType\":1,\"url\":\"a.mp4\"},{\"mimeType\":1,\"url\":\"b.mp4\"}]");
        MediaPlayActivity player = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
        String[] played = new String[1];
        player.assist.setOnPlayerEventListener((code, bundle) -> {
            if (code == OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET) {
                played[0] = ((DataSource) bundle.getSerializable(EventKey.SERIALIZABLE_DATA)).getData();
            }
        });
        for (int page : new int[]{1, 0}) {
            player.binding.mediaPlayVp.setCurrentItem(page);
            View container = player.pageAdapter.getItems().get(page).findViewById(com.galmeto.lib_media.R.id.video_container_layout);
            assertSame(container, player.assist.getSuperContainer().getParent());
            assertEquals(page == 0 ? "a.mp4" : "b.mp4", played[0]);
        }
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
}
