/*
 * A view contract that receives the list of past search keywords.
 */
package app.search.result;

import e.w.m.marker.Marker;

import java.util.List;

public interface SearchHistoryView extends Marker {
    public void showHistory(List<String> keywords);
}
