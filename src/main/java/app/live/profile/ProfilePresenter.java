/*
 * Each request carries its own callback, which turns success into a matching view call and failure
 * into onFollowFailed with the server status. follow and unfollow go through HttpTaskManager, and
 * the recommend list goes through SKHttpWrapper. Separately, the presenter registers itself with
 * HttpCallbackManager in onCreate and unregisters in onDestroy.
 */
package app.live.profile;

import com.galmeto.kkcommon.sns.httpnew.SKHttpWrapper;
import com.galmeto.kkcommon.ui.BasePresenter;

import app.http.parser.AbstractParser;
import app.http.parser.TagCodeParser;
import app.http.request.HttpCallbackManager;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.json.parse.PostersParser;
import app.room.task.DefaultInfoTask;
import app.room.task.UserDataTask;
import app.room.task.UserIdInfoTask;

/**
 * 关注 / 取消关注主播，拉取推荐列表。
 */
public class ProfilePresenter extends BasePresenter<ProfileView> implements ResultCallback {

    /**
     * Id returned by register in onCreate; it is null until then and is needed to unregister in
     * onDestroy.
     */
    public String subscriptionId;

    @Override
    public void onCreate() {
        super.onCreate();
        subscriptionId = HttpCallbackManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpCallbackManager.getInstance().unregister(subscriptionId);
    }

    /**
     * Empty, so any result delivered to the registered presenter is dropped; the per-request
     * callbacks below do the work.
     */
    @Override
    public void onResult(AbstractParser result) throws Exception {
    }

    /** 关注主播。 */
    public void follow(long anchorId) {
        HttpTaskManager.getInstance().submitDefault(new UserIdInfoTask(getContext(), anchorId, new ResultCallback<TagCodeParser>() {

            @Override
            public void onResult(TagCodeParser result) throws Exception {
                if (result.isSuccess()) {
                    getView().onFollowSuccess();
                } else {
                    getView().onFollowFailed(result.getStatus());
                }
            }
        }));
    }

    /** 取消关注。 */
    public void unfollow(long anchorId) {
        HttpTaskManager.getInstance().submitDefault(new UserDataTask(getContext(), anchorId, new ResultCallback<TagCodeParser>() {

            @Override
            public void onResult(TagCodeParser result) throws Exception {
                if (result.isSuccess()) {
                    getView().onUnfollowSuccess();
                } else {
                    getView().onFollowFailed(result.getStatus());
                }
            }
        }));
    }

    public void loadRecommendList() {
        SKHttpWrapper.getInstance().request(new DefaultInfoTask(getContext(), new ResultCallback<PostersParser>() {

            @Override
            public void onResult(PostersParser result) throws Exception {
                if (result.isSuccess()) {
                    getView().showRecommendList(result.posters);
                } else {
                    // A failed recommend fetch also goes to onFollowFailed, so only the status
                    // tells it apart from a failed follow or unfollow.
                    getView().onFollowFailed(result.getStatus());
                }
            }
        }));
    }
}
