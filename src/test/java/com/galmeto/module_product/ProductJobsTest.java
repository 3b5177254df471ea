/*
 * Checks the product and live services that ARouter injects, against the stub server. Each call
 * takes a Kept callback. All requests go out first, then one idle of the main looper runs the
 * queued callbacks, and only then are the kept results read.
 */
package com.galmeto.module_product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonservice.live.bean.GetTopActorRsp;
import com.galmeto.commonservice.live.service.LiveProviderService;
import com.galmeto.commonservice.product.service.ProductProviderService;
import com.galmeto.commonservice.live.bean.GoldTalentRankRsp;
import com.galmeto.commonservice.product.bean.BannerResponse;
import com.galmeto.commonservice.product.bean.FreeResponse;
import com.galmeto.commonservice.product.bean.GetAppConfigResponse;
import com.galmeto.magic.ShadowMagic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;

import app.util2.ResultCallback;
import stubserver.SignedInServer;

/** The product service and the live service (module_product), as ARouter hands them to their callers, against the stub server. */
@RunWith(RobolectricTestRunner.class)
// own sandbox: the app's start gives ARouter its routes, through which the app injects both services
@Config(instrumentedPackages = "com.galmeto.module_product", shadows = ShadowMagic.class)
public class ProductJobsTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    /**
     * Runs every task queued on the main looper; the callbacks are read only after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keeps what a service call hands back. */
    static final class Kept<T> implements ResultCallback<T> {
        /**
         * Stays null unless onResult ran, so a null result after idle means no success came back.
         */
        T result;
        /**
         * Stays 0 unless onError ran; the unknown-room check relies on a nonzero value here.
         */
        long errorCode;

        @Override
        public void onResult(T t) {
            result = t;
        }

        @Override
        public void onError(long errCode, String errMsg, Throwable throwable, String s) {
            errorCode = errCode;
        }
    }

    @Test
    public void productServiceGivesAppConfigBannersAndFreeOrders() {
        ProductProviderService service = ARouter.getInstance().navigation(ProductProviderService.class);
        Kept<GetAppConfigResponse> config = new Kept<>();
        Kept<BannerResponse> banners = new Kept<>();
        Kept<FreeResponse> free = new Kept<>();
        // The three calls are in flight together, and a single idle delivers them all.
        service.fetchAppConfig(config);
        service.fetchBanners(1, banners);
        service.fetchFreeProducts(1, free);
        idle();
        assertNotNull(config.result.getData().getLatestVersionInfo());
        assertFalse(banners.result.getData().getBannerList().isEmpty());
        for (BannerResponse.Banner b : banners.result.getData().getBannerList()) assertNotNull(b.getImgUrl());
        // the seed's free order: Lin's Pu'er cake, 229 back
        List<FreeResponse.FreeOrder> orders = free.result.getData().getFreeOrderList();
        assertEquals(1, orders.size());
        assertEquals("Lin", orders.get(0).getNickname());
        // compareTo ignores scale where equals does not: equals would fail if the server sent
        // 229.00, while compareTo returns 0.
        assertEquals(0, new BigDecimal("229").compareTo(orders.get(0).getAmount()));
        assertEquals(1, free.result.getData().getUserCount());
        // a page past the end is empty
        Kept<FreeResponse> next = new Kept<>();
        // Page 2 is past the single seeded free order, so the list comes back empty rather than as
        // an error.
        service.fetchFreeProducts(2, next);
        idle();
        assertTrue(next.result.getData().getFreeOrderList().isEmpty());
    }

    @Test
    public void liveServiceGivesTopActorAndARoomsRank() {
        LiveProviderService service = ARouter.getInstance().navigation(LiveProviderService.class);
        Kept<GetTopActorRsp> top = new Kept<>();
        Kept<GoldTalentRankRsp> second = new Kept<>();
        Kept<GoldTalentRankRsp> unknown = new Kept<>();
        service.fetchTopActor(top);
        service.fetchGoldTalentRank(20002, second);
        // Room 1 matches no seeded room, so it should reach onError, leaving result null and
        // errorCode nonzero.
        service.fetchGoldTalentRank(1, unknown);
        idle();
        // The first listed top actor is in room 20001, while 20002 holds rank 2 on the board.
        assertEquals(20001, top.result.getData().getList().get(0).getRoomId());
        assertEquals(2, second.result.getData().getRank());
        // overRank: the last rank the board lists (RunwayManager shows a rank past it as "N+")
        assertEquals(7, second.result.getData().getOverRank());
        assertNull(unknown.result);
        assertTrue(unknown.errorCode != 0);
    }
}
