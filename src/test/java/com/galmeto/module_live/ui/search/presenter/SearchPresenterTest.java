package com.galmeto.module_live.ui.search.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.magic.ShadowMagic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.search.result.SearchHistoryView;

/** L14 search history: newest first, a repeated keyword moves to the front, at most ten kept; remove and clear. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class SearchPresenterTest {

    private final List<String> shown = new ArrayList<>();

    @Test
    public void historyKeepsTheTenNewestKeywordsWithRepeatsMovedToTheFront() {
        SearchPresenter presenter = new SearchPresenter(RuntimeEnvironment.getApplication());
        presenter.attachView(keywords -> {
            shown.clear();
            shown.addAll(keywords);
        });
        presenter.clearHistory();

        for (char c = 'a'; c <= 'k'; c++) presenter.saveKeyword(String.valueOf(c));
        presenter.loadHistory();
        assertEquals(10, shown.size());
        assertEquals("k", shown.get(0));
        assertFalse(shown.contains("a"));

        presenter.saveKeyword("c");
        presenter.loadHistory();
        assertTrue(shown.size() <= 10);
        assertEquals(1, shown.stream().filter("c"::equals).count());
        assertEquals("c", shown.get(0));
        assertEquals("k", shown.get(1));

        presenter.removeHistory(0);
        presenter.loadHistory();
        assertFalse(shown.contains("c"));

        presenter.clearHistory();
        presenter.loadHistory();
        assertTrue(shown.isEmpty());
    }
}
