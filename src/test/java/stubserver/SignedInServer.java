package stubserver;

import com.galmeto.commonbase.respnose.UserInfo;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.hongjay.api.service.ApiClient;

import app.config2.ServerUrlProvider;
import app.net.ApiRequests;
import app.net.RetrofitManager;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.rules.ExternalResource;

/**
 * Test rule: the replacement server on a free port, user 10001 (phone 13800000001) signed in unless
 * asked otherwise, and the app pointed at it through the server screen's setting (the stored
 * address, the debug server, the client on it). Afterwards the debug mode that the test or the profile's load took
 * from that setting is as before, so no later request of the sandbox goes to a debug address the app names.
 */
public class SignedInServer extends ExternalResource {

    public StubServer server;
    private final boolean signIn;
    private boolean debugMode;
    private boolean debugServer;

    public SignedInServer() {
        this(true);
    }

    public SignedInServer(boolean signIn) {
        this.signIn = signIn;
    }

    /** The app's debug-server switch (ServerUrlProvider.debugMode) on for the test; restored after it. */
    public SignedInServer debugServer() {
        debugServer = true;
        return this;
    }

    @Override
    protected void before() throws Exception {
        debugMode = ServerUrlProvider.debugMode;
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // the main thread's work at once when asked on it; a timer's or a socket's, posted to the main looper as on a phone
        Handler main = new Handler(Looper.getMainLooper());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.from(r -> {
            if (Looper.myLooper() == Looper.getMainLooper()) r.run();
            else main.post(r);
        }));
        server = new StubServer().start(0);
        if (signIn) signIn(10001);
        else CommonSetting.getInstance().setUserInfo(null);
        CommonSetting.putString(CommonSetting.SERVER_URL, server.baseUrl());
        CommonSetting.getInstance().setServerType(1);
        ApiClient.getInstance().setBaseUrl(CommonSetting.debugUrl("http://api-test.example/"));
        // the request layer built by an earlier test of this sandbox holds that test's server address
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
        ServerUrlProvider.debugMode |= debugServer;
    }

    /** The user of the server signed in, as after an earlier login: the session and the profile the server holds. */
    public void signIn(long userId) {
        com.google.gson.JsonObject row = server.store().row("users", "userId", userId);
        UserInfo user = new UserInfo(null, 1, 0, row.get("nickname").getAsString(), null, userId, "", null,
                row.get("phone").getAsString(), 0, 0, 0, null, 0L, null, null);
        user.setToken(server.store().login(userId));
        CommonSetting.getInstance().setUserInfo(user);
    }

    /** Waits for an answer that comes on the main looper once OkHttp's thread has it (up to 15 s on a loaded machine). */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            android.os.Looper main = Looper.getMainLooper();
            org.robolectric.Shadows.shadowOf(main).idle();
        }
        org.junit.Assert.assertTrue("no answer from the server", done.getAsBoolean());
    }

    @Override
    protected void after() {
        ServerUrlProvider.debugMode = debugMode;
        CommonSetting.getInstance().setUserInfo(null);
        CommonSetting.getInstance().getKkSp().putString("user_info", "");
        CommonSetting.putString(CommonSetting.SERVER_URL, "");
        CommonSetting.getInstance().setServerType(0);
        server.stop();
        // a room's socket hears the server go and posts its error to the main looper: it lands while this test's
        // looper is there (and is cleared with it), not in the next test's set-up
        java.util.concurrent.locks.LockSupport.parkNanos(300_000_000L);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }
}
