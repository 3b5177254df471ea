/*
 * Gets the shop home tab by its ARouter route, attaches it to a bare activity and sets it visible,
 * then checks that its item types come in one fixed order. It then reloads, removes the tab and
 * posts an event, checking that the removed tab's search box keeps the text it was given. The
 * SignedInServer rule serves the tab's requests while signed in.
 */
package com.galmeto.module_product.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_product.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.event.CustomEvent;
import app.product.main.model.MainHomeItem;
import org.greenrobot.eventbus.EventBus;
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
        // navigation() returns Object, so the cast relies on the route resolving to a Fragment;
        // the app's start has registered the route tables.
        Fragment tab = (Fragment) ARouter.getInstance().build("/product/ProductMainFragment").navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The visible hint is set before idling, so the loads it starts run within that idle.
        tab.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> types = new ArrayList<>();
        for (MainHomeItem item : ((MainFragment) tab).getItems()) types.add(item.type);
        List<Integer> expected = new ArrayList<>();
        expected.add(MainHomeItem.TYPE_SEARCH_BANNER);
        expected.add(MainHomeItem.TYPE_FREE);
        expected.add(MainHomeItem.TYPE_BRAND);
        expected.add(MainHomeItem.TYPE_CATEGORY);
        // List equality also compares order, so the sections must arrive exactly in this sequence.
        assertEquals(expected, types);

        // the tab closed (the list shown, as after a pull to refresh), its search box hears no more placeholder changes
        ((MainFragment) tab).loadData();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView search = tab.requireView().findViewById(R.id.tv_search_text);
        // commitNow applies the removal at once, before the event below is posted.
        host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        // Text set after removal shows whether any handler for the event still writes to this
        // view.
        search.setText("closed");
        EventBus.getDefault().post(new CustomEvent(21));
        assertEquals("closed", search.getText().toString());
    }
}
