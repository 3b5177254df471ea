/*
 * Robolectric tests that feed JSON payloads to GeTuiIntentService as pass-through push messages
 * and check what appears over the screen in front, then what a tap on it opens. push() delivers
 * one payload and runs the main looper forward; started() waits for the next screen the app
 * starts, draining the start queue so each call sees only later starts. The @Before points ARouter
 * at this test's Application and turns the debug-server switch on; @After turns it off, and the
 * SignedInServer rule, whose set-up and clean-up wrap both, then restores the value it saw before.
 */
package com.galmeto.push;

import static stubserver.SignedInServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.kkcxlive.Shown;
import com.galmeto.kkcxlive.StartApp;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_live.ui.main.LiveActivity;
import com.galmeto.module_sect.ui.SectAllActivity;
import com.igexin.sdk.GTIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import app.config2.ServerUrlProvider;
import stubserver.SignedInServer;

/** Pass-through push messages (as the Getui SDK hands them to GeTuiIntentService) over the screen in front. */
@RunWith(RobolectricTestRunner.class)
// own sandbox: the manifest's Application starts ARouter with the route tables
@Config(instrumentedPackages = "com.galmeto.push", shadows = ShadowMagic.class)
public class PushMessagesTest {

    @Rule
    public SignedInServer signedIn = new SignedInServer();

    @Before
    public void start() throws Exception {
        StartApp.asOnAPhone();
        // each test has its own Application, ARouter starts once a sandbox: a route opened without a context starts from this one
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication());
        ServerUrlProvider.debugMode = true;
    }

    @After
    public void restore() {
        ServerUrlProvider.debugMode = false;
    }

    /**
     * The payload travels as bytes in EXTRA_PAYLOAD; handleIntent runs synchronously, and idling
     * the main looper over 500 ms of its clock runs work posted with delays up to then.
     */
    static void push(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeTuiIntentService.class)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, json.getBytes());
        Robolectric.buildIntentService(GeTuiIntentService.class, intent).create().handleIntent();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** The last screen of the app started since the last call (ARouter starts it after its interceptors, off the main thread). */
    static Intent started() throws InterruptedException {
        Intent last = null;
        // At most 250 rounds of a 20 ms sleep, about 5 s, each advancing the main looper 20 ms;
        // returns null if nothing was started.
        for (int i = 0; i < 250 && last == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // the home's permission request is no screen of the app
                if (next.getComponent() != null) last = next;
            }
        }
        return last;
    }

    @Test
    public void messagesPopUpAndOpenTheMessageCentre() throws Exception {
        Activity home = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // Type 2 carries title and text as plain fields; tapping the text opens the message
        // centre.
        push("{\"type\":2,\"title\":\"订单消息\",\"text\":\"您的订单已发货\"}");
        Shown.text(home, "订单消息");
        StartApp.tap(Shown.text(home, "您的订单已发货"));
        assertEquals("com.galmeto.module_user.ui.msg.MsgCenterActivity", started().getComponent().getClassName());

        // Here the text field is itself a JSON object held as a string: after the Java and outer
        // JSON unescaping it reads {"content":"恭喜获得金币10个","label":"金币"}, and the popup shows its
        // content.
        push("{\"type\":7,\"text\":\"{\\\"content\\\":\\\"恭喜获得金币10个\\\",\\\"label\\\":\\\"金币\\\"}\"}");
        Shown.text(home, "恭喜获得金币10个");
    }

    @Test
    public void inviteAndPinPopUpAndOpenTheirLink() throws Exception {
        Activity home = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // routeUrl names the screen the tap opens; the popup shows the msg of the nested text.
        push("{\"type\":6,\"title\":\"联合开播\",\"routeUrl\":\"exampleapp://m.app.example/redpackage\","
                + "\"text\":\"{\\\"msg\\\":\\\"Anchor Mei 邀请你联合开播\\\",\\\"state\\\":0}\"}");
        Shown.text(home, "联合开播");
        StartApp.tap(Shown.text(home, "Anchor Mei 邀请你联合开播"));
        assertEquals("com.galmeto.module_user.ui.redpackage.RedPackageActivity", started().getComponent().getClassName());

        push("{\"type\":10,\"title\":\"拉新奖励\",\"text\":\"{\\\"msg\\\":\\\"好友已加入，奖励已到账\\\",\\\"desc\\\":\\\"a\\\\\\\\nb\\\"}\"}");
        Shown.text(home, "好友已加入，奖励已到账");
    }

    @Test
    public void newCoinsPopUpAndMineRefreshesOnPush() throws Exception {
        Activity home = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // the coins granted and not told yet: the seed's grants still valid (3000 and 2000)
        push("{\"type\":3,\"title\":\"金币到账\",\"text\":\"你获得了金币\"}");
        Shown.text(home, "3000");

        // Changed in the store first, so the reload that type 11 causes brings member type 3 into
        // CommonSetting; await polls until it does.
        signedIn.server.store().set("users", "userId", 10001, "memberType", 3);
        push("{\"type\":11}");
        await(() -> CommonSetting.getInstance().getUserInfo().getMemberType() == 3);
    }

    @Test
    public void sectNoticesPopUpOnTheSectListAndOpenTheSect() throws Exception {
        Activity sects = Robolectric.buildActivity(SectAllActivity.class).setup().get();
        // sectId 7002 sits in the nested text; the tap must carry it on as the long extra sectId,
        // read with 0 as default.
        push("{\"type\":12,\"title\":\"门派创建\",\"text\":\"{\\\"msg\\\":\\\"你的门派已创建\\\",\\\"status\\\":1,\\\"sectId\\\":7002}\"}");
        Shown.text(sects, "你的门派已创建");
        StartApp.tap(Shown.text(sects, "前往门派"));
        Intent sect = started();
        assertEquals("com.galmeto.module_sect.ui.SectHomeActivity", sect.getComponent().getClassName());
        assertEquals(7002, sect.getLongExtra("sectId", 0));

        // Type 15 has plain text; the tap on the dialog's button opens the sect list with
        // sectAllType 1.
        push("{\"type\":15,\"text\":\"你已被移出门派\"}");
        Shown.text(sects, "门派提醒");
        StartApp.tap(Shown.text(sects, "我知道了"));
        Intent list = started();
        assertEquals("com.galmeto.module_sect.ui.SectAllActivity", list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("sectAllType", 0));
    }
}
