/*
 * Sends two room-node requests through HttpTaskManager, each built with the logged-in user id and
 * the given room id, and maps the results onto RoomNodeView. loadRoomNodes submits a PairTask
 * whose success only asks the view to refresh. loadRoomNodePage submits a TripleIdTask that also
 * passes timestamp, and its result goes through onRoomNodesLoaded.
 */
package app.live.roomnode;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.util.BaseUtils;
import com.galmeto.kkcommon.ui.BasePresenter;

import app.http.parser.RoomListParser;
import app.http.parser.TagCodeParser;
import app.http.request.HttpTaskManager;
import app.http.task.PairTask;
import app.http.task.TripleIdTask;

public class RoomNodePresenter extends BasePresenter<RoomNodeView> {

    /**
     * A failed action produces no view call.
     */
    private void onRoomNodeAction(TagCodeParser pair) throws Exception {
        if (pair.isSuccess())
            getView().showRefreshed();
    }

    /** 结果回传 View：失败报错，空列表显示空态，否则展示列表。 */
    private void onRoomNodesLoaded(boolean bLoadMore, RoomListParser parser) throws Exception {
        if (!parser.isSuccess()) {
            getView().showError(parser.getStatus(), bLoadMore);
            return;
        }

        // Any empty page shows the empty state, including a load-more page: an empty load-more
        // fetch calls showEmptyState(true). AnchorPresenter, by contrast, checks only page 1.
        if (parser.getRoomList().isEmpty()) {
            getView().showEmptyState(bLoadMore);
        } else
            getView().showRoomNodes(parser.getRoomList(), parser.getPageTotal(), bLoadMore);
    }

    /** 未登录时先跳转登录。 */
    public void loadRoomNodes(long roomId) {
        if (CommonSetting.getInstance().getUserInfo() == null) {
            BaseUtils.INSTANCE.login();
            return;
        }
        HttpTaskManager.getInstance().submitDefault(new PairTask(
                this.context, pair -> {
            onRoomNodeAction(pair);
        }, CommonSetting.getInstance().getUserInfo().getUserId(), roomId));
    }

    /** 分页拉取；bLoadMore=true 为加载更多，否则刷新。 */
    public void loadRoomNodePage(long timestamp, long roomId, boolean bLoadMore) {
        if (CommonSetting.getInstance().getUserInfo() == null) {
            BaseUtils.INSTANCE.login();
            return;
        }
        HttpTaskManager.getInstance().submitDefault(new TripleIdTask(this.context, result -> {
                onRoomNodesLoaded(bLoadMore, result);
        }, CommonSetting.getInstance().getUserInfo().getUserId(), timestamp, roomId));
    }
}
