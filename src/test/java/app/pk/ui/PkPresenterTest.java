package app.pk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.okhttp.bean.Template;
import com.galmeto.meshow.api.response.PkInfoResultBean;
import com.galmeto.meshow.room.UI.vert.mgr.pk.PkState;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.common.AppSetting;
import app.common.util.PushRoomConfig;
import app.common.util.RoomUiCallback;
import app.resource.PkScore;
import app.resource.TaskState;

/** K4: PK scores are shown from this room's side, and a team's gift goes out as the room's gift message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class PkPresenterTest {

    private final List<String> sent = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private PkPresenter presenter;

    private final RoomUiCallback room = new RoomUiCallback() {
        @Override public void onShow() { }
        @Override public void onHide() { }
        @Override public void onMessage(String msg) { sent.add(msg); }
        @Override public void onRelease() { }
        @Override public void setState(PushRoomConfig state) { }
        @Override public PushRoomConfig getState() { return null; }
    };

    private final PkRoomListener view = new PkRoomListener() {
        @Override public void onPkRoundUpdated(PkState s, TaskState t, PkScore l, PkScore r, Template tp) { }
        @Override public void onPkStarted(PkState s, PkScore l, PkScore r, Template tp) { }
        @Override public void onPkEnded() { }
        @Override public void onPkStateReset(PkState state) { }
        @Override public void onPkInfoLoaded(PkInfoResultBean data) { }
        @Override public void onTimeLeftUpdated(long userId, long total) { events.add("other +" + total); }
        @Override public void onTeamsUpdated(PkScore left, PkScore right) { }
        @Override public void onTeamsSwapped(PkScore left, PkScore right) { events.add("own " + left.userId + " " + left.pkTotal + ", other " + right.userId + " " + right.pkTotal); }
        @Override public void onPunishChanged(boolean isPunish, long roundTime) { }
        @Override public void onPkLeftIncomeChange(long userId, long total) { events.add("own +" + total); }
        @Override public void onGiftReceived(boolean isLeft, Gift giftInfo) { events.add("confirm " + (isLeft ? "own" : "other")); }
        @Override public void onPkStateChanged(PkState pkState, long countdownValue) { }
    };

    @Before
    public void setUp() {
        presenter = new PkPresenter(room);
        presenter.attachView(view);
        presenter.setRoomId(20002);
        // this room (20002) is the right team of PK 7
        TaskState pk = new TaskState();
        pk.type = 7;
        pk.startNode = team(20001, 11);
        pk.currentNode = team(20002, 12);
        presenter.setPkInfo(pk);
    }

    private static PkScore team(long userId, int giftId) {
        PkScore s = new PkScore();
        s.userId = userId;
        s.giftId = giftId;
        return s;
    }

    @Test
    public void incomeIsCountedFromThisRoomsSide() {
        presenter.onPkIncomeInfo(7, 20002, 300);
        presenter.onPkIncomeInfo(7, 20002, 200);
        presenter.onPkIncomeInfo(7, 20001, 450);
        presenter.onPkIncomeInfo(8, 20001, 999);

        assertEquals(List.of("own +300", "own 20002 300, other 20001 0",
                "other +450", "own 20002 300, other 20001 450"), events);
    }

    @Test
    public void ownTeamGiftIsSentOrFirstConfirmed() throws Exception {
        presenter.setRoomId(20001);
        AppSetting.getInstance().setPkPayRemind(false);
        presenter.reqSendLeftGift();
        assertEquals(1, sent.size());
        JSONObject gift = new JSONObject(sent.get(0));
        assertEquals(10010208, gift.getInt("MsgTag"));
        assertEquals(11, gift.getInt("giftId"));
        assertEquals(20001L, gift.getLong("dUserId"));

        AppSetting.getInstance().setPkPayRemind(true);
        presenter.reqSendRightGift();
        assertEquals(1, sent.size());
        assertTrue(events.contains("confirm other"));
    }
}
