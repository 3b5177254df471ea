/*
 * Drives the hall search screen against the stub server. A typed keyword must hide the search
 * panel, list exactly one matching room and be stored in the history. Ten more keywords then check
 * that only the ten newest are kept. A history tag tapped again must move to the front, and the
 * clear button must empty the stored history. The history is cleared before each test so the
 * counts and positions start from nothing.
 */
package com.galmeto.module_live.ui.search;

import static stubserver.SignedInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config2.ServerUrlProvider;
import app.http.request.HttpCallbackManager;
import app.user.UserConfig;
import stubserver.SignedInServer;

/** A keyword typed in the hall's search finds the anchor's room and goes into the history, which keeps the ten newest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class SearchActivityTest {

    @Rule
    public SignedInServer server = new SignedInServer();

    @Before
    public void start() {
        HttpCallbackManager.init();
        ServerUrlProvider.debugMode = true;
        // Without this, keywords stored by earlier runs would shift every index checked below.
        UserConfig.getInstance().clearSearchHistory();
    }

    @After
    public void restore() {
        ServerUrlProvider.debugMode = false;
    }

    @Test
    public void aKeywordListsTheMatchingRoomAndIsRemembered() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.searchEdit.setText("mei");
        activity.searchButton.performClick();

        // The panel is hidden at once on click, before any reply, so no waiting is needed for this
        // check.
        assertEquals(View.GONE, activity.searchView.getVisibility());
        // Waits for the first result, then the next line pins the count at exactly one.
        await(() -> activity.resultView.adapter.getCount() > 0);
        assertEquals(1, activity.resultView.adapter.getCount());
        SearchInterestBean hit = (SearchInterestBean) activity.resultView.adapter.getItem(0);
        assertEquals("Anchor Mei", hit.nickname);
        assertEquals(20001L, hit.getRoomId());
        assertTrue(hit.liveType > 0);
        // The keyword is stored as soon as the search starts, at index 0 as the newest.
        assertEquals("mei", UserConfig.getInstance().getSearchHistory().get(0));

        // ten keywords more: the ten newest are kept, newest first
        for (char c = 'a'; c <= 'j'; c++) {
            activity.searchEdit.setText(String.valueOf(c));
            activity.searchButton.performClick();
        }
        assertEquals(10, activity.historyFlowLayout.getChildCount());
        assertEquals("j", tag(activity, 0));
        // a keyword tapped in the history searches again and comes first
        activity.historyFlowLayout.getChildAt(7).performClick();
        assertEquals("c", tag(activity, 0));
        assertEquals("j", tag(activity, 1));
        activity.clearHistoryButton.performClick();
        // Clearing hides the whole history block and empties the stored list, not only the shown
        // tags.
        assertEquals(View.GONE, activity.historyLayout.getVisibility());
        assertTrue(UserConfig.getInstance().getSearchHistory().isEmpty());
    }

    /**
     * Casts the child to TextView, so it expects each history tag to be one.
     */
    private static String tag(SearchActivity activity, int i) {
        return ((TextView) activity.historyFlowLayout.getChildAt(i)).getText().toString();
    }
}
