package com.galmeto.kkroom.room.flyway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galmeto.commonbase.base.LibApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.room.marquee.MarqueeItem;
import app.room.marquee.MarqueeManager;
import app.room.marquee.MarqueeMessageItem;
import app.room.parser2.FlyWayMsgParser;

/** R26: a runway message (socket 50010102) becomes runway items that the GL runway scrolls across and ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class FlyWayMarqueeManagerTest {
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class},
            (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
    private final List<String> events = new ArrayList<>();

    private static JSONObject giftEntry(String giftName, int valueType) throws Exception {
        return new JSONObject().put("type", 1).put("route", "room-1").put("count", 3).put("valueType", valueType)
                .put("totalMoney", 300)
                .put("sUser", new JSONObject().put("nickname", "Alice").put("userId", 11).toString())
                .put("dUser", new JSONObject().put("nickname", "Bob").put("userId", 22).toString())
                .put("gift", new JSONObject().put("giftId", 40).put("giftName", giftName).put("unit", "x").toString());
    }

    private FlyWayMarqueeManager runway() {
        MarqueeManager.getInstance().clear();
        FlyWayMarqueeManager manager = new FlyWayMarqueeManager(RuntimeEnvironment.getApplication());
        FlyWayMarqueeManager.screenWidth = 1080;
        manager.setListener(new MarqueeView.MarqueeListener() {
            @Override
            public void onRepeat(int count) {
            }

            @Override
            public void onStart(MarqueeItem currentItem) {
                events.add("start " + ((MarqueeMessageItem) currentItem).info.text);
            }

            @Override
            public void onNearEnd(MarqueeItem currentItem) {
                events.add("nearEnd");
            }

            @Override
            public void onEnd() {
                events.add("end");
            }
        });
        return manager;
    }

    private int drawUntilEnd(FlyWayMarqueeManager manager) {
        int frames = 0;
        while (!events.contains("end") && frames < 5000) {
            manager.onDrawFrame(gl);
            frames++;
        }
        return frames;
    }

    @Test
    public void runwayGiftScrollsAcrossOnceAndEnds() throws Exception {
        JSONObject message = new JSONObject().put("MsgList", new JSONArray().put(giftEntry("Rose", 0)).toString());
        FlyWayMsgParser parser = new FlyWayMsgParser(RuntimeEnvironment.getApplication(), message);
        parser.parseMessages();
        MarqueeMessageItem item = (MarqueeMessageItem) parser.getMessages().get(0);
        assertEquals("Rose", item.info.text);
        assertEquals(40, item.info.iconId);
        assertEquals(0, item.getOrder());
        assertTrue(item.getWidth2() > 0);

        FlyWayMarqueeManager manager = runway();
        manager.addItem(item);
        int frames = drawUntilEnd(manager);

        assertEquals("start Rose", events.get(0));
        assertEquals("end", events.get(events.size() - 1));
        // From the right edge (x = 1) until the tail passes the left edge (x = -1 - width in half-screens).
        float endX = -item.getWidth2() / 540f - 1;
        assertEquals((int) Math.ceil((1 - endX) / 0.008f), frames, 2);
        assertEquals(0, MarqueeManager.getInstance().size());
    }

    @Test
    public void valuableGiftLoopsAsManyTimesAsItsOrder() throws Exception {
        // valueType 1 gives order 3: the item passes three times before the runway ends.
        JSONObject message = new JSONObject().put("MsgList", new JSONArray().put(giftEntry("Castle", 1)).toString());
        FlyWayMsgParser parser = new FlyWayMsgParser(RuntimeEnvironment.getApplication(), message);
        parser.parseMessages();
        MarqueeItem item = parser.getMessages().get(0);
        assertEquals(3, item.getOrder());

        FlyWayMarqueeManager manager = runway();
        manager.addItem(item);
        drawUntilEnd(manager);

        assertEquals("start Castle", events.get(0));
        assertEquals(3, events.stream().filter("nearEnd"::equals).count());
        assertSame(null, manager.getCurrentItem());
    }
}
