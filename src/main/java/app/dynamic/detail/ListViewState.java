/*
 * Pairs a ListView with a flag, set by the constructor, telling whether it can scroll.
 */
package app.dynamic.detail;

import android.widget.ListView;

public class ListViewState {
    public boolean isScrollable;
    public ListView listView;

    public ListViewState(boolean canScroll, ListView list) {
        this.isScrollable = canScroll;
        this.listView = list;
    }
}
