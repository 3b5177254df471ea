/*
 * Submits follow QueryTasks to HttpTaskManager against SignedInServer's stub server. Each
 * FollowFansParser the task hands to its callback is collected in a blocking queue. next() takes
 * turns idling the main looper and polling briefly, because the callback is delivered on the main
 * thread, which Robolectric only runs when idled. The tests cover a normal follow, a follow the
 * server refuses, a stopped server, and a retry. In the retry, a task fails on a dead address, the
 * stored server URL is put back, and the task's own dialog click handler sends it again.
 */
package com.galmeto.kkcommon.sns.httpnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.magic.ShadowMagic;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.config2.ServerUrlProvider;
import app.http.parser.FollowFansParser;
import app.http.request.HttpCallbackManager;
import app.http.request.HttpTaskManager;
import app.http.task.QueryTask;
import stubserver.SignedInServer;
import stubserver.Store;
import stubserver.StubServer;

/** The HttpTask layer (a follow request, QueryTask): result, server error, network error and the retry button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class HttpTaskTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    /**
     * Filled through results::add, which each QueryTask gets as its callback.
     */
    private final BlockingQueue<FollowFansParser> results = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        ServerUrlProvider.debugMode = true;
        // as LiveApplication's start-up (AppInit) does
        HttpCallbackManager.init();
    }

    private QueryTask follow(long actorId) {
        // Every task built here reports into the same queue, so results are read in the order they
        // arrive.
        return new QueryTask(RuntimeEnvironment.getApplication(), actorId, 0, results::add);
    }

    /** The next result: the callback comes on the main thread (QueryTask is cacheable). */
    private FollowFansParser next() throws InterruptedException {
        // Deadline of 10 seconds. If nothing arrives, null comes back and the caller's assertion
        // fails.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs pending main-thread work, where the task's result callback has been posted.
            shadowOf(Looper.getMainLooper()).idle();
            // The short poll keeps the loop turning so the looper is idled again every 50 ms.
            FollowFansParser result = results.poll(50, TimeUnit.MILLISECONDS);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Test
    public void aRequestReachesTheServerAndItsResultTheCallback() throws Exception {
        HttpTaskManager.getInstance().submit(follow(10002));

        FollowFansParser result = next();
        assertNotNull(result);
        assertEquals(0, result.getStatus());
    }

    @Test
    public void serverAndNetworkErrorsReachTheCallbackAsItsStatus() throws Exception {
        // following oneself is refused by the server
        HttpTaskManager.getInstance().submit(follow(10001));
        FollowFansParser refused = next();
        assertNotNull(refused);
        // The refusal comes back as the parser's status, equal to the stub store's PARAM_ERROR
        // code.
        assertEquals(Store.PARAM_ERROR, refused.getStatus());

        // no server at the address: a connection error (90)
        signedIn.server.stop();
        HttpTaskManager.getInstance().submit(follow(10002));
        FollowFansParser failed = next();
        assertNotNull(failed);
        assertEquals(90, failed.getStatus());
    }

    @Test
    public void theRetryButtonSendsTheSameRequestAgain() throws Exception {
        // Keeps the working server address so it can be restored before the retry.
        String live = CommonSetting.getString(CommonSetting.SERVER_URL, "");
        // Starting on port 0 takes any free port. Stopping it right away leaves an address where
        // nothing listens.
        StubServer gone = new StubServer().start(0);
        gone.stop();
        // Requests now read this dead address from settings.
        CommonSetting.putString(CommonSetting.SERVER_URL, gone.baseUrl());

        QueryTask task = follow(10002);
        HttpTaskManager.getInstance().submit(task);
        // 90 is the same connection-error status seen when the server is stopped.
        assertEquals(90, next().getStatus());

        // the server is back; the retry dialog's button resubmits the task
        CommonSetting.putString(CommonSetting.SERVER_URL, live);
        // A null dialog with the positive button is enough to make the task submit itself again.
        task.onClick(null, DialogInterface.BUTTON_POSITIVE);
        FollowFansParser retried = next();
        assertNotNull(retried);
        assertEquals(0, retried.getStatus());
    }
}
