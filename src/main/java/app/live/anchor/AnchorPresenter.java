/*
 * Sends the anchor screen's two requests through HttpTaskManager and turns each parsed result into
 * one AnchorView call. Both public methods need a logged-in user: with no user info they start
 * login and submit nothing; otherwise the current user id is read when the task is built.
 * loadAnchors submits a TwoIdTask whose successful result reports follow success, and
 * loadAnchorPage submits a paged ParamTask that onAnchorsLoaded handles.
 */
package app.live.anchor;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.util.BaseUtils;
import com.galmeto.kkcommon.ui.BasePresenter;

import app.http.parser.RoomListParser;
import app.http.parser.TagCodeParser;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.http.task.ParamTask;
import app.http.task.TwoIdTask;

public class AnchorPresenter extends BasePresenter<AnchorView> {

    /**
     * A failed result makes no view call at all.
     */
    private void onFollowResult(long anchorId, TagCodeParser result) throws Exception {
        if (result.isSuccess())
            getView().showFollowSuccess(anchorId);
    }

    private void onAnchorsLoaded(boolean bLoadMore, int pageNo, RoomListParser parser) throws Exception {
        if (!parser.isSuccess()) {
            getView().showError(parser.getStatus(), bLoadMore);
            return;
        }

        // The empty state appears only for an empty first page; an empty page 3 goes to
        // showAnchors with an empty list.
        if (pageNo == 1 && parser.getRoomList().isEmpty()) {
            getView().showEmptyState(bLoadMore);
        } else
            getView().showAnchors(parser.getRoomList(), parser.getPageTotal(), bLoadMore);
    }

    public void loadAnchors(long anchorId) {
        if (CommonSetting.getInstance().getUserInfo() == null) {
            BaseUtils.INSTANCE.login();
            return;
        }

        HttpTaskManager.getInstance().submitDefault(new TwoIdTask(
                this.context, CommonSetting.getInstance().getUserInfo().getUserId(), anchorId, new ResultCallback<TagCodeParser>() {
            @Override
            public void onResult(TagCodeParser result) throws Exception {
                // anchorId is captured from the call, so the success callback reports which anchor
                // the result is about.
                onFollowResult(anchorId, result);
            }
        }));
    }

    /** 分页拉取主播；第 1 页为空时显示空态；bLoadMore=true 为加载更多，否则刷新。 */
    public void loadAnchorPage(int pageno, int version, boolean bLoadMore) {
        if (CommonSetting.getInstance().getUserInfo() == null) {
            BaseUtils.INSTANCE.login();
            return;
        }
        HttpTaskManager.getInstance().submitDefault(new ParamTask(
                this.context, CommonSetting.getInstance().getUserInfo().getUserId(), pageno, version, new ResultCallback<RoomListParser>() {
            @Override
            public void onResult(RoomListParser result) throws Exception {
                onAnchorsLoaded(bLoadMore, pageno, result);
            }
        }));
    }
}
