package com.galmeto.module_live.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmeto.kkcxlive.Shown;
import com.galmeto.kkcxlive.StartApp;
import com.galmeto.magic.ShadowMagic;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.config2.ServerUrlProvider;
import app.net.ApiRequests;
import app.net.RetrofitManager;
import io.reactivex.android.plugins.RxAndroidPlugins;
import stubserver.RoomSocketClient;
import stubserver.SignedInServer;

/** After a gift is sent in a room, the hall's hot header names that gift and its sender. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMagic.class, instrumentedPackages = "com.galmeto.kkcxlive")
public class HotHeaderGiftTest {

    @Rule
    public SignedInServer signedIn = new SignedInServer();

    @After
    public void leave() {
        ServerUrlProvider.debugMode = false;
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
    }

    @Test
    public void theHotHeaderNamesTheBiggestGiftSentAndItsSender() throws Exception {
        StartApp.asOnAPhone();
        ServerUrlProvider.debugMode = true;
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
        RoomSocketClient lin = new RoomSocketClient(signedIn.server, 20001, 10001);
        JsonObject gift = new JsonObject();
        gift.addProperty("MsgTag", 10010208);
        gift.addProperty("giftId", 40004);
        gift.addProperty("dUserId", 20001);
        gift.addProperty("giftCount", 1);
        lin.send(gift);
        for (int i = 0; i < 100 && signedIn.server.store().row("users", "userId", 10001).get("money").getAsLong() == 8800; i++) {
            Thread.sleep(20);
        }
        lin.close();

        // the home's car ticks (intervals observed on the main thread) run on the main looper, as in the app: the
        // rule's trampoline ran them on the interval's own thread, beside the main thread's layout of their list
        RxAndroidPlugins.reset();
        LiveActivity home = Robolectric.buildActivity(LiveActivity.class).setup().get();
        for (int i = 0; i < 200 && Shown.find(home.getWindow().getDecorView(), "送出【Sport...】") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        Shown.text(home, "送出【Sport...】");
        Shown.text(home, "Lin");
    }
}
