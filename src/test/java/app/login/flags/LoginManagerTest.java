package app.login.flags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.UserInfo;
import com.galmeto.magic.ShadowMagic;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.StubServer;

/** Log out (A7) as LoginManager runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class LoginManagerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server = new StubServer().start(0);
        CommonSetting.getInstance().setUserInfo(null);
        // the server address a user types on the server screen (ServerSettingActivity)
        CommonSetting.putString(CommonSetting.SERVER_URL, server.baseUrl());
        CommonSetting.getInstance().setServerType(1);
        LibApplication.getSyncInstance().getApiServiceManager().getClient()
                .setBaseUrl(CommonSetting.debugUrl("http://api-test.example/"));
    }

    @After
    public void tearDown() {
        server.stop();
        CommonSetting.getInstance().setUserInfo(null);
        CommonSetting.getInstance().getKkSp().putString("user_info", "");
        CommonSetting.putString(CommonSetting.SERVER_URL, "");
        CommonSetting.getInstance().setServerType(0);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private void signIn(long userId, String token) {
        UserInfo user = new Gson().fromJson("{\"userId\":" + userId + ",\"token\":\"" + token + "\"}", UserInfo.class);
        CommonSetting.getInstance().setUserInfo(user);
        CommonSetting.getInstance().getKkSp().putString("user_info", new Gson().toJson(user));
    }

    @Test
    public void logoutEndsTheServerSessionAndClearsTheUser() {
        signIn(10001, server.store().login(10001));

        LoginManager.Companion.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(CommonSetting.getInstance().isLogin());
        assertNull(CommonSetting.getInstance().getUserInfo());
        assertEquals("", CommonSetting.getInstance().getKkSp().getString("user_info", "x"));
    }

    @Test
    public void aRefusedLogoutKeepsTheUserSignedIn() {
        server.store().login(10001);
        signIn(10001, "not-a-session");

        LoginManager.Companion.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(CommonSetting.getInstance().getUserInfo());
    }
}
