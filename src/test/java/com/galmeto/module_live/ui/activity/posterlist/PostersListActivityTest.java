package com.galmeto.module_live.ui.activity.posterlist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.magic.ShadowMagic;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.config2.ServerUrlProvider;
import app.http.request.HttpCallbackManager;
import app.room.model.ResourceItem;
import app.upload.UploadManager;
import stubserver.FoundationRoutes;
import stubserver.SignedInServer;

/** My posters: the list comes from the server with the cover first; an approved poster is made the cover, another is deleted; a new one is uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class PostersListActivityTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        ServerUrlProvider.debugMode = true;
        HttpCallbackManager.init();
        // the OBS client keeps the endpoint of its first upload; each test has a server of its own
        UploadManager.instance = null;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, done.getAsBoolean());
    }

    /** Taps a poster cell, then the given row of the menu that opens. */
    private static void chooseFromPosterMenu(PostersListActivity screen, int position, int row) {
        screen.adapter.getView(position, null, screen.gridView).findViewById(com.galmeto.module_live.R.id.poster_layout).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView rows = menu.findViewById(R.id.kk_report_context_menu_lv);
        ((ViewGroup) rows.getAdapter().getView(row, null, rows)).getChildAt(0).performClick();
    }

    @Test
    public void postersLoadCoverFirstThenAnApprovedOneBecomesCoverAndAnotherIsDeleted() throws Exception {
        PostersListActivity screen = Robolectric.buildActivity(PostersListActivity.class).setup().get();
        await(() -> screen.posters != null);
        assertEquals(4, screen.posters.size());
        assertEquals(9001, screen.posters.get(0).timestamp);
        assertEquals(4, screen.posters.get(0).level);

        // the approved poster (second cell): its menu's first row sets it as the cover
        chooseFromPosterMenu(screen, 1, 0);
        await(() -> FoundationRoutes.posterState(signedIn.server, 10001, 9002) == 4 && screen.posters.get(1).level == 4);
        assertEquals(2, FoundationRoutes.posterState(signedIn.server, 10001, 9001));
        assertEquals(2, screen.posters.get(0).level);

        // the former cover, now approved: its menu's second row deletes it after the confirmation
        chooseFromPosterMenu(screen, 0, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        await(() -> screen.posters.size() == 3);
        assertEquals(0, FoundationRoutes.posterState(signedIn.server, 10001, 9001));
    }

    @Test
    public void aPickedPictureUploadsAndJoinsThePostersUnderReview() throws Exception {
        PostersListActivity screen = Robolectric.buildActivity(PostersListActivity.class).setup().get();
        await(() -> screen.posters != null);
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 9, 8, 7};
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poster.png");
        Files.write(file.toPath(), picture);

        // where the picker's cropped picture goes
        screen.uploadImage(file.getPath());
        await(() -> screen.posters.size() == 5);
        ResourceItem added = screen.posters.get(4);
        assertEquals(1, added.level);
        assertEquals(1, FoundationRoutes.posterState(signedIn.server, 10001, added.timestamp));
        try (InputStream in = new URL(added.url).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }
}
