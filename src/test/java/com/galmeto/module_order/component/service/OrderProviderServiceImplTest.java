/*
 * Fetches the order service through ARouter and checks that each openOrderPage call comes back as
 * one bus event. Page 1 must yield type 4, page 2 type 26, and the first payload must carry the
 * seeded order.
 */
package com.galmeto.module_order.component.service;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonservice.order.bean.OrderListResponse;
import com.galmeto.commonservice.order.service.OrderProviderService;
import com.galmeto.magic.ShadowMagic;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.event.CustomEvent;
import app.event.EventBusUtils;
import stubserver.SignedInServer;

/** OrderProviderService: the lottery asks ARouter for it; the user's orders from the server come back as event 4 (first load) or 26 (refresh). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.module_order.component", shadows = ShadowMagic.class)
public class OrderProviderServiceImplTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    /**
     * Collects every CustomEvent delivered while this instance is registered, in arrival order.
     */
    public final List<CustomEvent<?>> events = new ArrayList<>();

    @Subscribe
    public void onEvent(CustomEvent<?> event) {
        events.add(event);
    }

    @Test
    public void theOrdersComeBackAsTheEventTheCallerAsked() {
        OrderProviderService service = (OrderProviderService) ARouter.getInstance().build("/order/service/OrderService").navigation();
        EventBusUtils.registerIfNeeded(this);
        // The asserts below run with no looper idling, so both events must be delivered before the
        // finally block unregisters.
        try {
            service.openOrderPage(1);
            service.openOrderPage(2);
        } finally {
            // Unregisters even if a call throws, so this instance is not left on the shared
            // default bus for later tests.
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        assertEquals(2, events.size());
        assertEquals(4, events.get(0).type);
        assertEquals(26, events.get(1).type);
        OrderListResponse orders = (OrderListResponse) events.get(0).t;
        assertEquals("NO1700000000000", orders.getData().getOrderList().get(0).getOrderNo());
    }
}
