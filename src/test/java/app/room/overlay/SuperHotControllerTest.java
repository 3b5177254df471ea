package app.room.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.okhttp.bean.RoomSuperPopularStateV2;
import com.galmeto.meshow.room.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.popup.RoomPopupManager;
import app.room.parser.GenericParser;

/** R32: the room's super-hot state shows its strip with the time left, and the strip goes when the time is up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class SuperHotControllerTest {

    @Test
    public void theStateShowsItsCountdownUntilTheTimeIsUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ViewStub stub = new ViewStub(activity, R.layout.kk_view_room_super_hot);
        stub.setId(R.id.kk_room_super_hot);
        root.addView(stub);
        activity.setContentView(root);
        SuperHotController controller = new SuperHotController(activity, root, new RoomPopupManager(root), null);

        // the room socket's super-hot message (MsgTag 10010720), parsed as the room's dispatcher does
        JSONObject msg = new JSONObject("{\"MsgTag\":10010720,\"giftId\":40001,\"comboNumber\":520,\"remainTime\":5000,"
                + "\"actorInfo\":{\"actorId\":20004,\"nickname\":\"Program Hall\",\"portrait\":\"p.png\",\"gender\":1},"
                + "\"userInfo\":{\"userId\":10002,\"nickname\":\"Chen\",\"portrait\":\"c.png\",\"gender\":0}}");
        GenericParser<RoomSuperPopularStateV2> parser = new GenericParser<RoomSuperPopularStateV2>(msg) {
        };
        parser.parseObject();
        controller.updateState(parser.data);
        shadowOf(Looper.getMainLooper()).idle();

        View rank = root.findViewById(R.id.kk_room_super_hot_rank_view);
        assertTrue(rank.isShown() && rank.getWidth() > 0);
        TextView time = root.findViewById(R.id.kk_room_super_hot_time);
        String atStart = time.getText().toString();
        assertTrue(atStart, atStart.startsWith("4") || atStart.startsWith("5"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(rank.isShown());
        assertEquals(Integer.parseInt(atStart.substring(0, 1)) - 2 + "", time.getText().toString().substring(0, 1));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, rank.getVisibility());
        controller.destroy();
    }
}
