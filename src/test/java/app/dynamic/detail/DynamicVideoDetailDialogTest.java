package app.dynamic.detail;

import static app.live.anchor.AnchorPresenterTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.widget.SwipeBackLayout;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.config2.ServerUrlProvider;
import app.http.request.HttpCallbackManager;
import app.http.request.HttpTaskManager;
import app.http.parser.NewsParser;
import app.json.parse.UserPageParser;
import app.room.task.BatchQueryTask;
import app.room.task.UserNewsTask2;
import stubserver.SignedInServer;

/**
 * L16: an actor's video posts open in the swipe player (as the hall does for an offline room): the
 * first post shows with its comments, a swipe shows the next one, and a like reaches the server; a
 * viewer can report the video from its "more" menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class DynamicVideoDetailDialogTest {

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
    public void anActorsVideosPlayOneAfterAnotherWithCommentsAndLikes() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicReference<UserPageParser> page = new AtomicReference<>();
        HttpTaskManager.getInstance().submitDefault(new BatchQueryTask(activity, 20001, 0, 10, 15, page::set));
        await(() -> page.get() != null);
        ArrayList<UserNews> posts = page.get().getNewsList();
        assertEquals(3, posts.size());

        DynamicVideoDetailDialog dialog = new DynamicVideoDetailDialog(activity, null);
        dialog.setProfileUserId(20001);
        dialog.setDynamicFrom(7);
        dialog.setLoadedCount(0);
        dialog.reloadDynamicNews(false);
        dialog.setFromPageId("71").init(posts, posts.get(0), 0L).show3();
        assertTrue(dialog.isShowing());
        assertEquals(9001L, dialog.currentNews.newsId);

        RecyclerView list = dialog.rootView.findViewById(R.id.recycler_view);
        DynamicVideoRecyclerAdapter adapter = (DynamicVideoRecyclerAdapter) list.getAdapter();
        await(() -> adapter.getData().size() == 1);
        assertEquals("Lovely!", adapter.getData().get(0).content);
        TextView pageNum = dialog.rootView.findViewById(R.id.tv_num);
        await(() -> "1/3".equals(pageNum.getText().toString()));

        dialog.onSwipeEdge(SwipeBackLayout.DragEdge.RIGHT);
        assertEquals(9002L, dialog.currentNews.newsId);
        assertEquals("2/3", pageNum.getText().toString());

        adapter.notifyDataSetChanged();
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        list.findViewById(R.id.white_share_follow_ly).performClick();
        await(() -> dialog.currentNews.isPraise);
        assertEquals(1, dialog.currentNews.praiseCount);
        AtomicReference<NewsParser> again = new AtomicReference<>();
        HttpTaskManager.getInstance().submitDefault(new UserNewsTask2(activity, 9002, again::set));
        await(() -> again.get() != null);
        assertTrue(again.get().news.isPraise);
        assertEquals(1, again.get().news.praiseCount);
    }

    @Test
    public void aViewerReportsTheVideoFromTheMoreMenu() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicReference<UserPageParser> page = new AtomicReference<>();
        HttpTaskManager.getInstance().submitDefault(new BatchQueryTask(activity, 20001, 0, 10, 15, page::set));
        await(() -> page.get() != null);
        ArrayList<UserNews> posts = page.get().getNewsList();
        DynamicVideoDetailDialog dialog = new DynamicVideoDetailDialog(activity, null);
        dialog.setFromPageId("71").init(posts, posts.get(0), 0L).show3();

        dialog.rootView.findViewById(R.id.kk_dynamic_video_more).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dynamic_list_item_report) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dynamic_list_item_report).performClick();
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.kk_report_context_menu_lv);
        assertEquals(4, reasons.getAdapter().getCount());
        ((ViewGroup) reasons.getAdapter().getView(0, null, reasons)).getChildAt(0).performClick();
        String done = activity.getString(R.string.kk_user_report_success);
        await(() -> done.equals(ShadowToast.getTextOfLatestToast()));
    }
}
