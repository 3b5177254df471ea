package app.room.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

import app.common.util.RoomUiExtCallback;
import app.http.parser.FollowFansParser;
import app.live.room.ui.GuideHost;
import app.room.overlay.GuideController;
import app.room.overlay.ThreeStepCallback;

/**
 * R8, the exit guide: leaving a room watched for a while offers to follow its actor first, once; in
 * a followed actor's room it shows the slide-to-switch tip instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class ExitGuideTest {

    private int finished;
    private ExitGuide<GuideHost> guide;
    private RelativeLayout root;

    /** The room of actorId entered (GuideController records the visit), watched a while, exit bound. */
    private void enterRoom(long actorId) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new RelativeLayout(activity);
        View top = new View(activity);
        top.setId(R.id.top_layout);
        root.addView(top);
        View exit = new View(activity);
        exit.setId(R.id.btn_exit);
        root.addView(exit, 40, 40);
        activity.setContentView(root);
        GuideHost host = new GuideHost(null) {
            @Override
            public void onStarted() {
                finished++;
            }
        };
        guide = new ExitGuide<>();
        RoomUiExtCallback config = (RoomUiExtCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{RoomUiExtCallback.class}, (p, m, a) -> m.getReturnType() == boolean.class ? false : null);
        GuideController<ExitGuide<GuideHost>> controller = new GuideController<ExitGuide<GuideHost>>(config, activity, root, host) {
            @Override
            public ExitGuide<GuideHost> createPresenter() {
                return guide;
            }
        };
        guide.bindExit(root, host);
        RoomInfo room = new RoomInfo();
        room.setUserId(actorId);
        guide.setRoomInfo(room);
        controller.onNewRoom(room);
        // the guide is for viewers who stayed: an exit within a second of entering leaves at once
        Thread.sleep(1100);
    }

    private void tapExit() {
        root.findViewById(R.id.btn_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFollowGuideIsOfferedOnceThenExitLeaves() throws Exception {
        enterRoom(20001);
        tapExit();
        assertEquals(0, finished);
        assertTrue(guide.guideHelper.isShowing());
        View follow = guide.exitPop.getMView().findViewById(R.id.kk_guide_follow);
        assertTrue(follow.isShown() && follow.getWidth() > 0);

        guide.guideHelper.dismiss();
        tapExit();
        assertEquals(1, finished);
        assertFalse(guide.guideHelper.isShowing());
    }

    @Test
    public void aFollowedActorsRoomShowsTheSwitchTipNotTheFollowGuide() throws Exception {
        // the follow reply the app gets when the user follows 20002
        new FollowFansParser().parse("{\"TagCode\":\"00000000\",\"followFansList\":[{\"followId\":20002}]}");
        enterRoom(20002);
        tapExit();
        assertEquals(0, finished);
        assertTrue(guide.exitPop == null);
        assertTrue(guide.guideLayout.isShown() && guide.guideLayout.getHeight() > 0);

        // a tap closes the tip for good; the next exit leaves
        guide.guideLayout.performClick();
        tapExit();
        assertEquals(1, finished);
    }
}
