/*
 * Drives DynamicDetailsActivity under Robolectric for three cases: a picture post opened and
 * liked, a post deleted by its author, and a video post that is liked and reported. Each case
 * launches the screen with a dynamicId extra and then follows the dialogs it opens through
 * ShadowDialog.getLatestDialog. Before every click, the test waits for the target view to exist,
 * because each tap opens a new dialog asynchronously. Results are checked both on screen and in
 * the stub server's store rows. The static debug flag is set for each test and cleared after it.
 */
package com.galmeto.module_live.ui.dynamic;

import static stubserver.SignedInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.dynamic.adapter.DynamicVideoRecyclerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config2.ServerUrlProvider;
import app.http.request.HttpCallbackManager;
import stubserver.SignedInServer;

/**
 * /KKMeshow/dynamicDetails opens a picture post in the detail dialog with its text, a video post in the
 * video player with its comments; the like button likes it on the server, its author can delete it from the "more"
 * menu, a viewer report it. The route's id comes through ARouter's injection, so the manifest's Application starts
 * first in its own sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.module_live.ui.dynamic", shadows = ShadowMagic.class)
public class DynamicDetailsActivityTest {

    @Rule
    public SignedInServer server = new SignedInServer();

    @Before
    public void start() {
        HttpCallbackManager.init();
        ServerUrlProvider.debugMode = true;
    }

    @After
    public void restore() {
        ServerUrlProvider.debugMode = false;
    }

    @Test
    public void aPostOpensWithItsTextAndItsLikeButtonLikesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class).putExtra("dynamicId", 9003L);
        DynamicDetailsActivity screen = Robolectric.buildActivity(DynamicDetailsActivity.class, intent).setup().get();
        // The conditions are chained so that each lookup runs only after the previous one is
        // non-null: first a showing dialog, then the content view, then its text.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dynamic_content) != null
                && "Backstage".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dynamic_content)).getText().toString()));
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.kk_dynamic_details_menu).findViewById(R.id.kk_dynamic_like_view).performClick();
        // The test waits for the count text to read 1 before reading the store, so the like has
        // gone round before the server check.
        await(() -> "1".equals(((TextView) dialog.findViewById(R.id.kk_dynamic_like_count)).getText().toString()));
        // the server keeps Lin's like
        assertEquals(10001, server.server.store().row("news", "newsId", 9003).getAsJsonArray("praisers").get(0).getAsLong());
    }

    @Test
    public void theAuthorDeletesTheirPostAndTheScreenCloses() throws Exception {
        // Switches the signed-in user to 20001, so the screen is opened as the post's author
        // rather than as the default viewer.
        server.signIn(20001);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class).putExtra("dynamicId", 9003L);
        DynamicDetailsActivity screen = Robolectric.buildActivity(DynamicDetailsActivity.class, intent).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.kk_dynamic_details_menu) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.kk_dynamic_details_menu).findViewById(R.id.kk_dynamic_more_view).performClick();
        // The latest dialog is read again at each step, since the more button and the delete row
        // each open a dialog of their own.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dynamic_list_item_delete) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dynamic_list_item_delete).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.positive_button) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        // The row is checked only after the screen finishes, which means the confirmation has been
        // handled.
        await(screen::isFinishing);
        assertNull(server.server.store().row("news", "newsId", 9003));
    }

    /** A video post opens in the video player with its comments; its like reaches the server, and a viewer reports it. */
    @Test
    public void aVideoPostPlaysWithItsCommentsItsLikeReachesTheServerAndItIsReported() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class).putExtra("dynamicId", 9001L);
        DynamicDetailsActivity screen = Robolectric.buildActivity(DynamicDetailsActivity.class, intent).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view) != null);
        Dialog player = ShadowDialog.getLatestDialog();
        RecyclerView list = player.findViewById(R.id.recycler_view);
        // In this dialog the recycler's adapter holds the post's comments, not posts, so its first
        // item's content is a comment's text.
        DynamicVideoRecyclerAdapter adapter = (DynamicVideoRecyclerAdapter) list.getAdapter();
        await(() -> adapter.getData().size() == 1);
        assertEquals("Lovely!", adapter.getData().get(0).content);

        // The test waits until a row has been bound before looking up a view inside the list.
        await(() -> list.findViewById(R.id.white_share_follow_ly) != null);
        list.findViewById(R.id.white_share_follow_ly).performClick();
        // This waits on the server's praisers array rather than on the screen, so the check holds
        // even if the UI does not change.
        await(() -> server.server.store().row("news", "newsId", 9001).getAsJsonArray("praisers").size() == 1);
        assertEquals(10001, server.server.store().row("news", "newsId", 9001).getAsJsonArray("praisers").get(0).getAsLong());

        player.findViewById(R.id.kk_dynamic_video_more).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dynamic_list_item_report) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dynamic_list_item_report).performClick();
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.kk_report_context_menu_lv);
        // There are four report reasons; the first one is chosen by clicking its row view's first
        // child, not the row itself.
        assertEquals(4, reasons.getAdapter().getCount());
        ((ViewGroup) reasons.getAdapter().getView(0, null, reasons)).getChildAt(0).performClick();
        // The success text is read from resources, so the comparison follows whatever string the
        // app uses.
        String done = screen.getString(R.string.kk_user_report_success);
        await(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(done, ShadowToast.getTextOfLatestToast());
    }
}
