package app.room.push.bottombar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static app.live.anchor.AnchorPresenterTest.await;

import android.app.Activity;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.PasterInfo;
import com.galmeto.kkpush.PushSetting;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.meshow.push.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.config2.ServerUrlProvider;
import app.net.ApiRequests;
import app.net.RetrofitManager;
import app.popup.RoomPopupManager;
import app.push.control.RoomPushActions;
import stubserver.SignedInServer;

/** H10: the host picks a sticker from the catalog; it goes on the stream and to the room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class PasterPresenterTest {

    @Rule
    public SignedInServer server = new SignedInServer();

    private final List<String> sent = new ArrayList<>();

    private final RoomPushActions room = new RoomPushActions() {
        @Override public void onShow() { }
        @Override public void onHide() { }
        @Override public void onMessage(String message) { sent.add(message); }
        @Override public void dispatchEvent(int notice, String message) { }
        @Override public void changeRoomMode() { }
        @Override public void onRelease() { }
        @Override public void toggleLayout() { }
        @Override public void updateTimeLimit(long timeLimit) { }
        @Override public void setState(app.common.util.PushRoomConfig state) { }
        @Override public app.common.util.PushRoomConfig getState() { return null; }
    };

    @Before
    public void start() {
        ServerUrlProvider.debugMode = true;
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
    }

    @After
    public void restore() {
        ServerUrlProvider.debugMode = false;
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
    }

    @Test
    public void aPickedStickerIsShownAndSentToTheRoom() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ViewStub stub = new ViewStub(activity, R.layout.kk_meshow_push_paster_layout);
        stub.setId(R.id.stub_paster_view);
        root.addView(stub);
        activity.setContentView(root);

        PasterPresenter presenter = new PasterPresenter(activity, root, new RoomPopupManager(root), room, null);
        presenter.onShown(true);
        await(() -> presenter.roomPastersInfo != null);
        assertEquals(2, presenter.roomPastersInfo.textPasterList.size());

        presenter.showPasterView();
        ShadowLooper.idleMainLooper();
        // header, two word stickers, header, two pictures
        assertEquals(6, presenter.pasterView.adapter.getItemCount());
        RecyclerView list = presenter.pasterView.rootView.findViewById(R.id.pasters_rcv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        ShadowLooper.idleMainLooper();

        JSONObject select = new JSONObject(sent.get(sent.size() - 1));
        assertEquals(10010374, select.getInt("MsgTag"));
        assertEquals(3, select.getJSONArray("pics").getJSONObject(0).getInt("id"));
        ArrayList<PasterInfo> saved = PushSetting.getInstance().getPasterInfos();
        assertEquals(3, saved.get(0).id);
        // the sticker layer over the stream is inflated for it
        assertTrue(presenter.pasterRoot != null && presenter.pasterPresenter != null);
    }
}
