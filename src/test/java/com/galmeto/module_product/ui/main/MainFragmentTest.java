package com.galmeto.module_product.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.magic.ShadowMagic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.product.main.model.MainHomeItem;
import stubserver.SignedInServer;

/** The shop home tab, as the hall gets it by its route, lists banner, free orders, brands and category feeds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMagic.class, instrumentedPackages = "com.galmeto.module_product")
public class MainFragmentTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Test
    public void homeTabListsItsFourSections() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment tab = (Fragment) ARouter.getInstance().build("/product/ProductMainFragment").navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> types = new ArrayList<>();
        for (MainHomeItem item : ((MainFragment) tab).getItems()) types.add(item.type);
        List<Integer> expected = new ArrayList<>();
        expected.add(MainHomeItem.TYPE_SEARCH_BANNER);
        expected.add(MainHomeItem.TYPE_FREE);
        expected.add(MainHomeItem.TYPE_BRAND);
        expected.add(MainHomeItem.TYPE_CATEGORY);
        assertEquals(expected, types);
    }
}
