/*
 * Requests a rank page and a room-list page through HttpTaskManager, using a RoomPageTask and a
 * UserRoomTask that each take the page number and room id after the callback. Results go straight
 * to RankView with the caller's bLoadMore flag, and no success, empty or login check is made here.
 */
package app.live.rank;

import com.galmeto.kkcommon.ui.BasePresenter;

import app.http.parser.RoomListParser;
import app.http.request.HttpTaskManager;
import app.room.task.RoomPageTask;
import app.room.task.UserRoomTask;

public class RankPresenter extends BasePresenter<RankView> {

    private void onRankLoaded(boolean bLoadMore, RoomListParser rankParser) throws Exception {
        getView().showRank(rankParser, bLoadMore);
    }

    private void onListLoaded(boolean bLoadMore, RoomListParser listParser) throws Exception {
        getView().showList(listParser, bLoadMore);
    }

    public void requestRank(long roomId, int pageNo, boolean bLoadMore) {
        HttpTaskManager.getInstance().submitDefault(new RoomPageTask(
                getContext(), result -> {
            onRankLoaded(bLoadMore, result);
        }, pageNo, roomId));
    }

    public void requestList(long roomId, int pageNo, boolean bLoadMore) {
        HttpTaskManager.getInstance().submitDefault(new UserRoomTask(getContext(),
                result -> {
                   onListLoaded(bLoadMore, result);
                }, pageNo, roomId));
    }
}
