/*
 * Takes RoomListParser results unchecked; bLoadMore separates appended pages from refreshes.
 */
package app.live.rank;

import app.http.parser.RoomListParser;
import e.w.m.marker.Marker;

public interface RankView extends Marker {

    void showRank(RoomListParser rankList, boolean bLoadMore);
    void showList(RoomListParser list, boolean bLoadMore);
}
