package app.live.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config2.ServerUrlProvider;
import app.http.request.HttpCallbackManager;
import stubserver.SignedInServer;

/** L10: my room's managers are listed a page at a time, and one is removed from the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class AnchorPresenterTest {

    @Rule
    public SignedInServer server = new SignedInServer();

    private final List<RoomNode> shown = new ArrayList<>();
    private final List<Long> removed = new ArrayList<>();
    private AnchorPresenter presenter;

    @Before
    public void attach() {
        // what AppInit does at start: the HttpTask layer's callback worker, the debug server
        HttpCallbackManager.init();
        ServerUrlProvider.debugMode = true;
        presenter = new AnchorPresenter();
        presenter.setContext(RuntimeEnvironment.getApplication());
        presenter.attachView(new AnchorView() {
            @Override
            public void showAnchors(ArrayList<RoomNode> roomNodes, int pageTotal, boolean bLoadMore) {
                shown.clear();
                shown.addAll(roomNodes);
            }

            @Override
            public void showFollowSuccess(long anchorId) {
                removed.add(anchorId);
            }

            @Override
            public void showError(long errorCode, boolean bLoadMore) {
            }

            @Override
            public void showEmptyState(boolean bLoadMore) {
            }
        });
    }

    @After
    public void restore() {
        ServerUrlProvider.debugMode = false;
    }

    @Test
    public void managersAreListedAndARemovedOneLeavesTheList() throws Exception {
        presenter.loadAnchorPage(1, 10, false);
        await(() -> !shown.isEmpty());
        assertEquals(2, shown.size());
        assertEquals(10002L, shown.get(0).userId);

        presenter.loadAnchors(10002L);
        await(() -> !removed.isEmpty());
        assertEquals(Long.valueOf(10002L), removed.get(0));

        shown.clear();
        presenter.loadAnchorPage(1, 10, false);
        await(() -> !shown.isEmpty());
        assertEquals(1, shown.size());
        assertEquals(20002L, shown.get(0).userId);
    }

    /** The task answers on the main looper once OkHttp's thread has the reply (up to 15 s on a loaded machine). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no answer from the server", done.getAsBoolean());
    }
}
