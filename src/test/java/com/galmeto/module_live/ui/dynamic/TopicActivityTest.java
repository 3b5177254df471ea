/*
 * Opens TopicActivity for topic 501 and checks a four-row list: the topic card, a section row with
 * the switch, and two posts. It then taps the section row's "new" control and waits until the same
 * four rows come back with the two posts swapped. Rows are IndexedItem wrappers, so newsAt unwraps
 * a post row to its UserNews id.
 */
package com.galmeto.module_live.ui.dynamic;

import static stubserver.SignedInServer.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.meshow.struct.NewsTopic;
import com.galmeto.module_live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.config2.ServerUrlProvider;
import app.dynamic.detail.IndexedItem;
import app.http.request.HttpCallbackManager;
import stubserver.SignedInServer;

/**
 * A topic page shows the topic's card, the hot/new switch and its posts (most liked first);
 * "New" reloads them newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class TopicActivityTest {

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

    /**
     * Only for rows whose value is a UserNews; calling it on the card or section row would throw
     * ClassCastException.
     */
    private static long newsAt(List<IndexedItem> items, int i) {
        return ((UserNews) items.get(i).value).newsId;
    }

    @Test
    public void aTopicShowsItsCardAndPostsAndTheNewTabReordersThem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class)
                .putExtra("topicId", 501L).putExtra("topicTitle", "Sunday dance");
        TopicActivity screen = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        await(() -> screen.topicAdapter.getNewsList().size() == 4);
        List<IndexedItem> items = screen.topicAdapter.getNewsList();
        // Rows carry an index beside their value; the card's and the section's values are asserted
        // as they stand.
        assertEquals(4, items.get(0).index);
        NewsTopic card = (NewsTopic) items.get(0).value;
        assertEquals("Sunday dance", card.content);
        assertEquals(2, card.num);
        assertEquals(0, items.get(1).index);
        assertEquals(9004L, newsAt(items, 2));
        assertEquals(9001L, newsAt(items, 3));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.join_topic).getVisibility());
        // Post rows are drawn as DynamicContentCommentMoreView, so the view's exact class is
        // checked.
        View post = screen.topicAdapter.getView(2, null, screen.listView);
        assertEquals(DynamicContentCommentMoreView.class, post.getClass());

        // The section row is built again through getView, and its most_new control is clicked to
        // ask for the other order.
        View section = screen.topicAdapter.getView(1, null, screen.listView);
        section.findViewById(R.id.most_new).performClick();
        // Size alone cannot show that the reload finished, because it stays at 4; the test waits
        // until 9001 has moved to row 2.
        await(() -> screen.topicAdapter.getNewsList().size() == 4 && newsAt(screen.topicAdapter.getNewsList(), 2) == 9001L);
        assertEquals(9004L, newsAt(screen.topicAdapter.getNewsList(), 3));
        // After the reload, page is 1.
        assertEquals(1, screen.page);
    }
}
