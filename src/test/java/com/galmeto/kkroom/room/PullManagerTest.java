/*
 * Drives a PullManager against this test's stub server and records, in order, every callback it
 * makes on a recording VideoViewListener and a recording player listener. setUp clears the
 * process-wide HTTP clients and the room-address cache so requests reach this test's server. pull
 * builds a manager with both recorders attached and a room config, and await pumps the main looper
 * until a wanted event has been recorded. The test then compares the whole event list, so any
 * extra, missing or reordered callback fails it.
 */
package com.galmeto.kkroom.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.ijkplayer.widget.media.IjkVideoView;
import com.galmeto.magic.ShadowMagic;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.common.util.PushRoomConfig;
import app.common.util.VideoViewListener;
import app.config2.ServerUrlProvider;
import app.http.request.HttpCallbackManager;
import app.net.ApiRequests;
import app.net.RetrofitManager;
import room.url.GrabRoomUrlManager;
import stubserver.SignedInServer;

/** The stream address's error path: a room off the air gets no stream address, and the pull reports the failure (RoomJobsTest plays a live one). */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class PullManagerTest {

    @Rule
    public SignedInServer server = new SignedInServer();

    /**
     * Labels in arrival order; the assertion compares the entire list, so it fixes both which
     * callbacks fire and their order.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Last view passed to setVideoView; it stays null unless the manager hands over a view.
     */
    private IjkVideoView shown;

    /**
     * Each override only appends a label, and the labels name the outcome rather than the method:
     * stop is recorded as "pull failed" and pause as "no stream".
     */
    private final VideoViewListener room = new VideoViewListener() {
        @Override public void setVideoView(IjkVideoView videoView) { shown = videoView; events.add("view"); }
        @Override public void setUrl(String url) { events.add("socket " + url); }
        @Override public void start() { events.add("start"); }
        @Override public void onProgress(long roomId, int roomSource, int screenType) { events.add("reopen"); }
        @Override public void pause() { events.add("no stream"); }
        @Override public void stop() { events.add("pull failed"); }
        @Override public void resume() { events.add("resume"); }
        @Override public void release() { events.add("release"); }
    };

    /**
     * Player events are recorded as well, so a stray load failure or playing event would appear in
     * the list and break the equality check; buffering and prepared are ignored.
     */
    private final IjkVideoView.PlayerListener player = new IjkVideoView.PlayerListener() {
        @Override public void onBuffering(int percent) { }
        @Override public void onPrepared() { }
        @Override public void onLoadFailed() { events.add("load failed"); }
        @Override public void onStreamGot() { events.add("playing"); }
        @Override public void onPlayEnded() { events.add("ended"); }
        @Override public void onPlayPaused() { events.add("paused"); }
    };

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        ServerUrlProvider.debugMode = true;
        // done by AppInit at start-up
        HttpCallbackManager.init();
        // each test's server has its own port: the clients and room addresses an earlier test's sandbox made go
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
        // Cached room addresses are evicted too, so a room looked up in an earlier test cannot
        // skip this test's server request.
        GrabRoomUrlManager.roomCache.evictAll();
    }

    /**
     * Polls at most 800 rounds of idle plus a 25 ms sleep, about 20 seconds, so results posted
     * from network threads reach the main thread. The final idle drains anything posted after the
     * condition became true. A timeout does not fail here; the caller's assertion reports it.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PullManager pull(long roomId) {
        // Both recorders are attached before startPull, so no callback can fire unrecorded.
        PullManager manager = new PullManager(RuntimeEnvironment.getApplication()).setCallback(room).setVideoListener(player);
        manager.setConfig(new PushRoomConfig(roomId, 1, null, null, null));
        return manager;
    }

    @Test
    public void offAirRoomReportsThePullFailure() throws Exception {
        PullManager manager = pull(20003);

        manager.startPull();
        await(() -> events.contains("pull failed"));

        // Exactly two callbacks: release, then stop. There is no view, socket, start or playing
        // entry, and the null view confirms that none was handed over.
        assertEquals(List.of("release", "pull failed"), events);
        assertNull(shown);
    }
}
