package com.galmeto.module_live.ui.main;

import static stubserver.SignedInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.scheme.AppLauncher;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_live.databinding.UserFragmentMineBinding;
import com.galmeto.module_live.ui.activity.anchorcenter.AnchorCenterActivity;
import com.galmeto.module_live.ui.mine.MineFragment;

import org.junit.Before;
import com.galmeto.kkcxlive.Shown;
import com.galmeto.kkcxlive.StartApp;
import com.galmeto.kkroom.activity.KKRoomActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import app.util2.RouterUtils;
import stubserver.SignedInServer;

/** The home (/live/MainAct) with the manifest's Application: tabs, the hall from the server, the login gate, double back. */
@RunWith(RobolectricTestRunner.class)
// own sandbox, so the manifest's Application starts ARouter with the route tables
@Config(instrumentedPackages = "com.galmeto.module_live.ui.main", shadows = ShadowMagic.class)
public class LiveActivityTest {

    @Rule
    public SignedInServer server = new SignedInServer().debugServer();

    @Before
    public void start() {
        StartApp.asOnAPhone();
    }

    @Test
    public void signedInHomeShowsTheHallAndTwoBacksLeave() throws Exception {
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class).setup();
        LiveActivity home = controller.get();
        assertEquals(3, home.getBinding().viewPager.getAdapter().getCount());
        LiveFragment hall = null;
        boolean mine = false;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveFragment) hall = (LiveFragment) f;
            if (f instanceof MineFragment) mine = true;
        }
        assertTrue("mine tab", mine);
        RecyclerView rooms = hall.getMBinding().homeRecyclerView;
        // the seed's three rooms under the banner / hot headers
        await(() -> rooms.getAdapter().getItemCount() >= 3);
        // a room's card opens that room's screen
        StartApp.tap(StartApp.find(home, "Anchor Mei"));
        Intent room = shadowOf(home).getNextStartedActivity();
        while (room.getComponent() == null || !room.getComponent().getClassName().equals(KKRoomActivity.class.getName())) {
            room = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(20001L, room.getLongExtra("roomId", 0));

        // the test clock starts near 0: let the app run a while first, as a device's clock has
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 10_000L);
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void mineTabShowsTheAccountFromTheServer() throws Exception {
        LiveActivity home = Robolectric.buildActivity(LiveActivity.class).setup().get();
        MineFragment mine = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = (MineFragment) f;
        }
        UserFragmentMineBinding binding = mine.getMBinding();
        // user 10001's profile: balance 120.50 and the fans / follows counts of the seed
        await(() -> binding.balanceText.getText().toString().equals("¥120.50"));
        assertEquals("Lin", binding.nicknameText.getText().toString());
        await(() -> binding.followsCountText.getText().length() > 0);
    }

    @Test
    public void aSectInviteLinkAppliesToTheSectWhenTheHomeShows() throws Exception {
        // a sect's invite link tapped in a browser: the app's launcher takes it, the home opens
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://m.app.example/main?userId=10001&sectId=7001"));
        Robolectric.buildActivity(AppLauncher.class, link).setup();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), opened.getComponent().getClassName());
        LiveActivity home = Robolectric.buildActivity(LiveActivity.class, opened).setup().get();
        await(() -> home.getWindow().getDecorView().findViewById(com.galmeto.module_live.R.id.tv_join_status) != null);
        TextView status = home.getWindow().getDecorView().findViewById(com.galmeto.module_live.R.id.tv_join_status);
        // the server took the application (a refused one says 申请失败)
        assertEquals("已申请", status.getText().toString());
        assertEquals("", CommonSetting.getInstance().sectId);
    }

    @Test
    public void aNotificationsRouteUrlOpensItsScreenFromTheHome() {
        // a push tapped in the tray opens the home with the link it carries
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("routeUrl", "exampleapp://m.app.example/redpackage");
        Robolectric.buildActivity(LiveActivity.class, tap).setup();
        String opened = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) opened = i.getComponent().getClassName();
        }
        assertEquals("com.galmeto.module_user.ui.redpackage.RedPackageActivity", opened);
    }

    @Test
    public void onAnEmulatorTheHomeOnlyWarnsAndCloses() {
        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:15/AE3A.240806.005/test-keys");
        LiveActivity home = Robolectric.buildActivity(LiveActivity.class).setup().get();
        Shown.text(home, "当前为模拟器环境，APP禁止使用");
        assertNull("no tabs are built", home.getBinding().viewPager.getAdapter());
        Shown.text(home, "我知道了").performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void anOlderVersionIsOfferedTheUpdateWhichOpensTheMarket() {
        // a phone with an app market
        ComponentName market = new ComponentName("com.android.vending", "Market");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(market);
        IntentFilter details = new IntentFilter(Intent.ACTION_VIEW);
        details.addCategory(Intent.CATEGORY_DEFAULT);
        details.addDataScheme("market");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(market, details);
        LiveActivity home = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // the server's latest version (seed: 1.0.0), newer than the app's
        Shown.text(home, "1.0.0");
        Shown.text(home, "下次再说");
        Shown.text(home, "立即更新").performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=" + home.getPackageName(), opened.getDataString());
    }

    @Test
    public void aCoinRewardWaitingAtTheStartIsClaimed() throws Exception {
        // Chen (10002) has a reward of 1000 coins waiting
        server.signIn(10002);
        LiveActivity home = Robolectric.buildActivity(LiveActivity.class).setup().get();
        Shown.text(home, "1000猫纱");
        Shown.text(home, "（价值¥10）");
        home.getWindow().getDecorView().findViewById(com.galmeto.module_live.R.id.member_change_btn).performClick();
        // the coins join the 50 Chen had
        await(() -> server.server.store().row("users", "userId", 10002).get("money").getAsLong() == 1050);
    }

    @Test
    public void theAnchorCentreShowsMyLiveFigures() throws Exception {
        // what the mine tab's anchor entry does for a host
        RouterUtils.navigateTo("/live/AnchorCenter");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AnchorCenterActivity centre = (AnchorCenterActivity) Robolectric.buildActivity(AnchorCenterActivity.class, opened).setup().get();
        // 10001's two seeded lives: 1750 gems, twice on the top list, one special id sold
        await(() -> centre.getBinding().tvIncome.getText().toString().equals("1750"));
        assertEquals("2", centre.getBinding().tvGetTop.getText().toString());
        assertEquals("1", centre.getBinding().tvSell.getText().toString());
        assertEquals("Lin", centre.getBinding().tvNickName.getText().toString());
        Shown.view(centre.getBinding().tvIncome);
    }

    @Test
    public void theHallRegistersTheDeviceAndRecordsTodaysLogin() throws Exception {
        // a fresh install (the store outlives the tests of this sandbox)
        CommonSetting.getInstance().getKkSp().putBoolean("is_first_upload_device", true);
        CommonSetting.getInstance().getKkSp().putString("record_data", "");
        Robolectric.buildActivity(LiveActivity.class).setup();
        await(() -> server.server.store().row("loginRecords", "loginUserId", 10001) != null);
        // the device the server registered, under the id it gave the app
        String device = CommonSetting.getInstance().getDeviceUId();
        assertTrue(device, device.startsWith("D"));
        assertEquals(device, server.server.store().row("loginRecords", "loginUserId", 10001).get("deviceUId").getAsString());
    }

    @Test
    public void signedOutHomeGivesWayToTheLogin() {
        CommonSetting.getInstance().setUserInfo(null);
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class).create();
        // LoginService.login() closes the current screen (the home, as it is created) and opens the login
        assertTrue(controller.get().isFinishing());
    }
}
