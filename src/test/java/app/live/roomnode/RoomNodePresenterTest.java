package app.live.roomnode;

import static org.junit.Assert.assertEquals;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.magic.ShadowMagic;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.config2.ServerUrlProvider;
import app.http.request.HttpCallbackManager;
import stubserver.SignedInServer;

import static app.live.anchor.AnchorPresenterTest.await;

/** L11: my room's blacklist is listed; taking a user off it refreshes the list, now empty. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class RoomNodePresenterTest {

    @Rule
    public SignedInServer server = new SignedInServer();

    private final List<RoomNode> shown = new ArrayList<>();
    private int refreshed;
    private int empty;
    private RoomNodePresenter presenter;

    @Before
    public void attach() {
        HttpCallbackManager.init();
        ServerUrlProvider.debugMode = true;
        presenter = new RoomNodePresenter();
        presenter.setContext(RuntimeEnvironment.getApplication());
        presenter.attachView(new RoomNodeView() {
            @Override
            public void showRoomNodes(ArrayList<RoomNode> roomNodes, int pageTotal, boolean bLoadMore) {
                shown.addAll(roomNodes);
            }

            @Override
            public void showError(long status, boolean bLoadMore) {
            }

            @Override
            public void showEmptyState(boolean bLoadMore) {
                empty++;
            }

            @Override
            public void showRefreshed() {
                refreshed++;
            }
        });
    }

    @After
    public void restore() {
        ServerUrlProvider.debugMode = false;
    }

    @Test
    public void theBlacklistIsListedAndEmptiesWhenItsUserIsTakenOff() throws Exception {
        presenter.loadRoomNodePage(1, 10, false);
        await(() -> !shown.isEmpty());
        assertEquals(1, shown.size());
        assertEquals(20003L, shown.get(0).userId);

        presenter.loadRoomNodes(20003L);
        await(() -> refreshed > 0);
        presenter.loadRoomNodePage(1, 10, false);
        await(() -> empty > 0);
        assertEquals(1, shown.size());
    }
}
