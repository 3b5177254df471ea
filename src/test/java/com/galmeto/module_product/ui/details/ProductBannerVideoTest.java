package com.galmeto.module_product.ui.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcxlive.Shown;
import com.galmeto.kkcxlive.StartApp;
import com.galmeto.lib_media.MediaBannerView;
import com.galmeto.lib_media.MediaResBean;
import com.galmeto.magic.ShadowMagic;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.EventKey;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import stubserver.SignedInServer;

/** The product's video (the seed's goods 501 has one) is handed to the player inline in the detail page's media banner. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMagic.class, instrumentedPackages = "com.galmeto.module_product")
public class ProductBannerVideoTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Before
    public void asOnAPhone() {
        StartApp.asOnAPhone();
    }

    @Test
    public void theBannerVideoShowsAndPlays() {
        Intent intent = new Intent(LibApplication.getSyncInstance(), ProductDetailsActivity.class).putExtra("goodsId", 501L);
        ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MediaBannerView banner = page.detailsHeader.banner;
        View videoPage = banner.pageAdapter.getItems().get(0);
        Shown.view(videoPage);
        // the player's view sits in the video page, with the sound switch over it
        assertSame(videoPage, banner.assist.getSuperContainer().getParent());
        Shown.view(banner.assist.getSuperContainer());
        Shown.view(banner.soundCheckBox);
        // the address handed to the player is the server's file of the goods' video
        assertEquals(signedIn.server.baseUrl() + "/files/goods/501.png", banner.mediaList.get(0).getUrl());
    }

    @Test
    public void eachBannerVideoHoldsThePlayerWhenShown() {
        // two videos on the banner: swiping to the second and back, the player follows into the page shown and plays its video
        Intent intent = new Intent(LibApplication.getSyncInstance(), ProductDetailsActivity.class).putExtra("goodsId", 501L);
        ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MediaBannerView banner = page.detailsHeader.banner;
        MediaResBean first = new MediaResBean(), second = new MediaResBean();
        first.setMimeType(1);
        second.setMimeType(1);
        first.setUrl("a.mp4");
        second.setUrl("b.mp4");
        banner.setData(Arrays.asList(first, second), page);
        String[] played = new String[1];
        banner.assist.setOnPlayerEventListener((code, bundle) -> {
            if (code == OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET) {
                played[0] = ((DataSource) bundle.getSerializable(EventKey.SERIALIZABLE_DATA)).getData();
            }
        });
        for (int shown : new int[]{1, 0}) {
            banner.viewPager.setCurrentItem(shown);
            assertSame(banner.pageAdapter.getItems().get(shown), banner.assist.getSuperContainer().getParent());
        }
        // the page the player moved into plays its own video, and so does the second once swiped to again
        assertEquals("a.mp4", played[0]);
        banner.viewPager.setCurrentItem(1);
        assertEquals("b.mp4", played[0]);
    }
}
