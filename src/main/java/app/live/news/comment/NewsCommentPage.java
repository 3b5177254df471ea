/*
 * A list page that handles TopicListPresenter results and ResultCallback events. It switches the
 * screen between the list, the progress bar's retry view and the pull-to-refresh spinner. onEvent
 * routes each parser by its type code and class, and the follow and unfollow results go to
 * onFollowed and onUnfollowed.
 */
package app.live.news.comment;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.http.request.ResultCallback;
import app.http.parser.AbstractParser;
import app.http.parser.ExtraValueParser;
import app.http.parser.FollowCountParser;
import app.http.parser.FollowFansParser;
import app.util3.Util;
import app.dynamic.detail.IndexedItem;
import app.topic.list.DynamicNewsBaseAdapter;
import app.topic.model.TopicListPresenter;

import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.module_live.R;

import java.util.List;

public class NewsCommentPage extends BaseNewsPage implements TopicListPresenter.TopicListListener, ResultCallback {

    public SwipeRefreshLayout refreshLayout;
    public ListView listView;
    public DynamicNewsBaseAdapter presenter;
    public AnimProgressBar progressBar;
    /**
     * Holds the last non-null list passed to onListLoaded.
     */
    public List<IndexedItem> comments;

    @Override
    public void onFollowed(long followedId) {
        throw null;
    }

    @Override
    public void onUnfollowed(long followedId) {
        throw null;
    }

    @Override
    public void onListLoaded(int total, List<IndexedItem> items) {
        showContent();
        if (items != null) {
            comments = items;
            throw null;
        } else {
            showError();
        }
    }

    @Override
    public void onEvent(AbstractParser parser) {
        // Branches on the parser's type code. Every branch other than the two follow branches acts
        // only when presenter is set. Each of those also needs either a zero status or an
        // ExtraValueParser that carries a UserNewsComment payload.
        int msgType = parser.getType();
        if (msgType == 20006003) {
            if (parser.getStatus() == 0L) {
                long newsId = (Long) parser.getExtra("newsId");
                if (presenter != null) {
                    throw null;
                }
            }
        } else if (msgType == -65518) {
            if (parser instanceof ExtraValueParser
                    && (UserNewsComment) ((ExtraValueParser) parser).getPayload() != null
                    && presenter != null) {
                throw null;
            }
        } else if (msgType == -65519) {
            if (parser instanceof ExtraValueParser
                    && (UserNewsComment) ((ExtraValueParser) parser).getPayload() != null
                    && presenter != null) {
                throw null;
            }
        } else if (msgType == 20006006) {
            if (parser.getStatus() == 0L
                    && parser.getExtra("NewsComment") instanceof NewsComment
                    && (NewsComment) parser.getExtra("NewsComment") != null
                    && presenter != null) {
                throw null;
            }
        } else if (msgType == 10003001) {
            // A successful FollowFansParser shows the follow-success toast and passes its follow
            // id to onFollowed.
            if (parser.isSuccess() && parser instanceof FollowFansParser) {
                Util.showToastById(R.string.kk_follow_success);
                onFollowed(((FollowFansParser) parser).getFollowId());
            }
        } else if (msgType == 10003002) {
            // Unfollowing shows no toast; the FollowCountParser's user id goes to onUnfollowed.
            if (parser.isSuccess() && parser instanceof FollowCountParser) {
                onUnfollowed(((FollowCountParser) parser).getUserId());
            }
        } else if (msgType == -65481
                && parser instanceof ExtraValueParser
                && (UserNewsComment) ((ExtraValueParser) parser).getPayload() != null
                && presenter != null) {
            throw null;
        }
    }

    @Override
    public void onLoadStart() {

    }

    /**
     * Hides every progress state, shows the list and stops the refresh spinner.
     */
    public final void showContent() {
        progressBar.hideAll();
        listView.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Puts the progress bar into its retry state with the load-failed text and hides the list.
     * Like showContent, it also stops the spinner.
     */
    public void showError() {
        progressBar.setRetryView(R.string.kk_load_failed);
        listView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }
}
