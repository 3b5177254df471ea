/*
 * Feeds a ListView with news posts held in indexed items, plus one trailing footer row that shows
 * "no more" once paging ends. Rows share a single video player and two dialogs that are built only
 * when first needed: a detail dialog and a comment panel for video posts. Row listeners call back
 * into the adapter, which releases the old player, records the playing news id and opens the right
 * dialog; the player host allows playback only while neither dialog is showing. Scroll state
 * changes report the visible posts when the list goes idle and post a scroll event on the event
 * bus. Follow, comment and removal methods edit the shared item list in place and refresh the list
 * only when something changed.
 */
package app.topic.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.dynamic.DynamicContentCommentMoreView;
import com.galmeto.module_live.ui.dynamic.DynamicContentCommentView;
import com.galmeto.module_live.ui.dynamic.DynamicContentView;
import com.galmeto.module_live.ui.dynamic.DynamicDetailDialog;
import com.galmeto.module_live.ui.dynamic.DynamicDetailShowAfterActions;
import com.galmeto.module_live.ui.dynamic.NestedScrollListView;
import com.galmeto.module_live.ui.dynamic.TextureVideoPlayer;
import com.galmeto.module_live.ui.dynamic.adapter.LoadMoreAdapter;

import app.util3.EmptyUtil;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.message.CustomEvent;
import app.message.EventBus;
import app.dynamic.detail.IndexedItem;
import app.dynamic.detail.ListViewState;
import app.dynamic.detail.DynamicVideoDetailDialog;
import app.dynamic.detail.VideoPlayerHost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DynamicNewsAdapter extends LoadMoreAdapter<IndexedItem> {

    public Context context;
    public ListView listView;
    /**
     * Id of the post whose player was last handed to a dialog, or 0 after releasePlayer;
     * refreshPlayingItem uses it to find the row to rebind.
     */
    public long playingNewsId;
    /**
     * Passed to the comment panel as its profile user id each time the panel opens.
     */
    public long sourceId;  //动态用户id
    /**
     * Built on first use by openCommentPanel or a row's video click, and set back to null by its
     * own dismiss listener or by releasePlayer; while it shows, canPlay returns false.
     */
    public DynamicVideoDetailDialog commentPanel;
    /**
     * Built on first use and set back to null in its own dismiss listener, so each open after a
     * dismiss creates a new dialog.
     */
    public DynamicDetailDialog detailDialog;
    public DynamicContentCommentMoreView.ShareListener shareListener;

    //视频播放
    public TextureVideoPlayer videoPlayer;
    public boolean canAutoPlay = true;

    public DynamicNewsAdapter(Context context, ListView listView) {
        super(context);
        this.context = context;
        this.listView = listView;
        // Scroll callbacks are wired before any row is bound, so idle reporting and scroll events
        // work from the first scroll; a NestedScrollListView takes the listener through its own
        // setter.
        if (listView instanceof NestedScrollListView) {
            ((NestedScrollListView) listView).setScrollListener(scrollListener);
        } else {
            listView.setOnScrollListener(scrollListener);
        }
        Log.v("lzy", "DynamicTypeAdapter");
    }
    /**
     * Returns the same host object that rows and dialogs get, so outside code sees the same
     * canPlay decision.
     */
    public VideoPlayerHost getPlayerCallbackInstance() {
        return videoPlayerCallback;
    }

    /**
     * Shared by every row and both dialogs; getPlayPosition hands back the playing news id, not a
     * time offset.
     */
    public VideoPlayerHost videoPlayerCallback = new VideoPlayerHost() {
        @Override
        public boolean canPlay() {
            if (null != commentPanel && commentPanel.isShowing()) {
                return false;
            }
            return !(null != detailDialog && detailDialog.isDialogShowing());
        }

        @Override
        public TextureVideoPlayer getVideoPlayer() {
            return videoPlayer;
        }

        @Override
        public long getPlayPosition() {
            return playingNewsId;
        }
    };

    /**
     * Marks every post by the clicked user as followed, since one user can have several posts in
     * the list. For example, with three posts by user 7 and two of them at isFollowed 0, both flip
     * to 1 and the list refreshes once.
     */
    public DynamicContentView.AttentionListener attentionListener = new DynamicContentView.AttentionListener() {
        @Override
        public void onAttentionClick(long userId) {
            boolean hasChanged = false;
            for (IndexedItem item : items) {
                if (item.value != null && item.value instanceof UserNews) {
                    UserNews userNews = (UserNews) item.value;
                    if (userNews.userId == userId && userNews.isFollowed == 0) {
                        userNews.isFollowed = 1;
                        hasChanged = true;
                    }
                }
            }
            if (hasChanged) {
                notifyDataSetChanged();
            }
        }
    };
    /**
     * Fling and touch scroll post a scrolling event. Idle first reports the posts on screen and
     * then posts a stopped event, so reporting happens once per stop and not on every scroll
     * frame.
     */
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    postScrollEvent(true, (ListView) view);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    //report visible news
                    reportVisibleNews((ListView) view);
                    postScrollEvent(false, (ListView) view);
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    public DynamicContentCommentView.AddCommentListener addCommentListener = new DynamicContentCommentView.AddCommentListener() {
        @Override
        public void onAddComment(DynamicContentCommentView view, UserNews userNews) {
            openCommentDetail(view, userNews);
        }
    };

    /**
     * The post kind picks the dialog: video posts get the comment panel and others the detail
     * dialog. The comment count picks what happens after it shows: zero or less opens the
     * keyboard, and anything more scrolls to the comments. For example, a video post with
     * commentCount 3 opens the comment panel with scrollToCommentArea. The frame view must be
     * present because the player comes from it.
     */
    private void openCommentDetail(DynamicContentCommentView view, UserNews userNews) {
        if (userNews == null || view == null
                || view.getFrameView() == null) {
            return;
        }
        if (userNews.commentCount <= 0) { //list none comment
            if (view.getFrameView().isVideoPost()) {
                openCommentPanel(userNews, view.getFrameView().getDynamicVideoPlayer(), DynamicDetailShowAfterActions.showKeyboard);
            } else {
                openDetailDialog(userNews, view.getFrameView().getDynamicVideoPlayer(), DynamicDetailShowAfterActions.showKeyboard);
            }
        } else {//list has comment
            if (view.getFrameView().isVideoPost()) {
                openCommentPanel(userNews, view.getFrameView().getDynamicVideoPlayer(), DynamicDetailShowAfterActions.scrollToCommentArea);
            } else {
                openDetailDialog(userNews, view.getFrameView().getDynamicVideoPlayer(), DynamicDetailShowAfterActions.scrollToCommentArea);
            }
        }
    }

    /**
     * Handles only the first post with a matching newsId and does nothing if none matches. The new
     * comment goes to the front of that post's list, then the list refreshes and a stat event is
     * logged.
     */
    public void insertNewComment(UserNewsComment newsComment) {
        if (newsComment == null || newsComment.newsComment == null) {
            return;
        }
        for (IndexedItem item : items) {
            if (item.value != null && item.value instanceof UserNews) {
                UserNews userNews = (UserNews) item.value;
                if (userNews.newsId == newsComment.newsId) {
                    List<NewsComment> comments = userNews.commentList;
                    Iterator<NewsComment> it = comments.iterator();
                    while (it.hasNext()) {
                        NewsComment comment = it.next();
                        if (newsComment.newsComment.commentId == comment.commentId) {
                            // If a comment with the same id is already listed, that existing
                            // object is reused and moved to the front, not duplicated; the
                            // caller's wrapper now points at it.
                            newsComment.newsComment = comment;
                            comments.remove(comment);
                            // The break must come right after the remove, because the next
                            // it.next() on a list changed outside the iterator throws
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                    comments.add(0, newsComment.newsComment);
                    notifyDataSetChanged();
                    StatRemarkReporter.insertPageWithContext(context, StatRemarkReporter.resolvePageId("80"), "8009");
                    return;
                }
            }
        }
    }

    /**
     * Looks for the matching comment only under the first post with the same newsId, and refreshes
     * only if that comment is found.
     */
    public void updateCommentPraise(com.galmeto.kkcommon.struct.UserNewsComment newsComment) {
        if (newsComment == null || newsComment.newsComment == null) {
            return;
        }
        for (IndexedItem item : items) {
            if (item.value != null && item.value instanceof UserNews) {
                UserNews userNews = (UserNews) item.value;
                if (userNews.newsId == newsComment.newsId) {
                    // Only the praise state of a matching comment changes; the comment count stays.
                    List<NewsComment> comments = userNews.commentList;
                    Iterator<NewsComment> it = comments.iterator();
                    while (it.hasNext()) {
                        NewsComment comment = it.next();
                        if (newsComment.newsComment.commentId == comment.commentId) {
                            comment.isPraise = newsComment.newsComment.isPraise;
                            comment.praiseNum = newsComment.newsComment.praiseNum;
                            notifyDataSetChanged();
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Matches the post by newsId and then the comment by commentId. The method returns right after
     * the remove, so the iterator is never advanced over the changed list.
     */
    public void removeComment(NewsComment newsComment) {
        if (newsComment == null) {
            return;
        }
        for (IndexedItem item : items) {
            if (item.value != null && item.value instanceof UserNews) {
                UserNews userNews = (UserNews) item.value;
                if (userNews.newsId == newsComment.newsId) {
                    List<NewsComment> comments = userNews.commentList;
                    Iterator<NewsComment> it = comments.iterator();
                    while (it.hasNext()) {
                        NewsComment comment = it.next();
                        if (newsComment.commentId == comment.commentId) {
                            comments.remove(comment);
                            notifyDataSetChanged();
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Removes only the first post with this id and refreshes once. The break after the remove
     * keeps the for-each iterator from stepping over the changed list.
     */
    public void removeNews(long newsId) {
        boolean removeSucceed = false;
        for (IndexedItem item : items) {
            if (item.value != null && item.value instanceof UserNews) {
                UserNews userNews = (UserNews) item.value;
                if (userNews.newsId == newsId) {
                    items.remove(item);
                    removeSucceed = true;
                    break;
                }
            }
        }
        if (removeSucceed) {
            notifyDataSetChanged();
        }
    }

    /**
     * 上报数据
     */
    public void reportVisibleNews(ListView listView) {
        if (listView == null) {
            return;
        }
        // getItemAtPosition allows for header rows when the adapter is wrapped. Only IndexedItem
        // rows holding a UserNews are reported, so headers and the footer (whose getItem is null)
        // are skipped.
        int firstVisibleItem = listView.getFirstVisiblePosition();
        int lastCount = listView.getLastVisiblePosition();
        for (int i = firstVisibleItem; i <= lastCount; i++) {
            Object obj = listView.getItemAtPosition(i);
            if (obj != null && obj instanceof IndexedItem) {
                IndexedItem indexedObj = (IndexedItem) obj;
                Object itemObj = indexedObj.value;
                if (itemObj instanceof UserNews) {
                    UserNews news = (UserNews) itemObj;
                    StatRemarkReporter.insertRemarkPairs(getPageName(), "dynamic_galence",
                            "userId", String.valueOf(news.userId),
                            "newsId", String.valueOf(news.newsId),
                            "topicId", String.valueOf(news.topicId));
                }

            }
        }
    }

    /**
     * Returns the adapter's own list, so changes a caller makes change what the adapter shows.
     */
    public List<IndexedItem> getNewsList() {
        return items;
    }

    /**
     * Reuses the follow-click logic, so an outside follow change updates every post by that user.
     */
    public void onFollowChanged(long nUserId) {
        if (attentionListener != null) {
            attentionListener.onAttentionClick(nUserId);
        }
    }

    public void pausePlayer() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    public void resumePlayer() {
        if (videoPlayer != null) {
            videoPlayer.restart();
        }
    }

    /**
     * Drops the player and clears playingNewsId. It also drops both dialog references without
     * dismissing them, so the next open builds new ones.
     */
    public void releasePlayer() {
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        playingNewsId = 0;
        if (commentPanel != null) {
            commentPanel = null;
        }
        if (detailDialog != null) {
            detailDialog = null;
        }
    }

    @Override
    public int getStartOffset() {
        return 0;
    }

    @Override
    public int getPageSize() {
        //数据分页加载大小
        return 10;
    }

    /**
     * Adds one row for the footer only when there are items, so an empty list shows nothing. For
     * example, 10 items give 11 rows with the footer at position 10. itemCount is cached here for
     * getItemViewType.
     */
    @Override
    public int getCount() {
        itemCount = items.size();
        if (itemCount > 0) {
            itemCount++;
        }
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        // The footer position returns null; for example, position 10 of 11 rows.
        Object item = null;
        if (position >= 0 && position < items.size()) {
            item = items.get(position);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A type from the base class wins unless it is -1. After that, the last row takes the footer
     * type once hasMore is false, and any other row uses its item's index as its type.
     */
    @Override
    public int getItemViewType(int position) {
        int superType = super.getItemViewType(position);
        if (superType != -1) {
            return superType;
        }
        if (!hasMore && position == (itemCount - 1)) {
            return getLoadMoreViewType();
        }
        if (position < items.size()) {
            // Item indexes must stay within the 0 to 2 range that getViewTypeCount declares.
            return items.get(position).index;
        }
        return superType;
    }

    public int getLoadMoreViewType() {
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View newView = super.getView(position, convertView, parent);
        if (newView != null) {
            return newView;
        }
        // The base class may supply the view first. News rows are bound again on each call because
        // convertView is recycled from other positions.
        if (isNewsViewType(getItemViewType(position))) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(getCommentMoreLayoutRes(), parent, false);
            }
            // Tags the view with its adapter position so code holding the view can tell which row
            // it shows.
            convertView.setTag(R.string.meshow_room_pos_tag, position);
            IndexedItem item = null;
            if (position < items.size()) {
                item = items.get(position);
            }

            if (item != null && item.value != null && item.value instanceof UserNews) {
                final UserNews userNews = (UserNews) item.value;
                if (convertView instanceof DynamicContentCommentMoreView) {
                    DynamicContentCommentMoreView frameView = (DynamicContentCommentMoreView) convertView;
                    frameView.setData(userNews, getFromType());
                    frameView.setAddCommentListener(addCommentListener);
                    frameView.setAttentionListener(attentionListener);
                    frameView.setShareDynamicListener(shareListener);
                    frameView.setDynamicVideoPlayerListener(videoPlayerCallback);
                    if (Util.isWifiNetwork() && null != videoPlayerCallback) {
                        videoPlayerCallback.canPlay();
                    }
                    // A new listener is made on each bind and holds this row's post, so clicks act
                    // on the post shown now and not on one from an earlier use of the view.
                    frameView.setOnDynamicClickListener(new DynamicContentView.DynamicClickListener() {
                        @Override
                        public void onVideoStop(final TextureVideoPlayer curVideoPlayer) {
                            // The equals check keeps the player alive when the same row's player
                            // is handed back in, and releases it only when another row takes over.
                            if (videoPlayer != null && !videoPlayer.equals(curVideoPlayer)) {
                                videoPlayer.release();
                            }
                            videoPlayer = curVideoPlayer;
                            // A URL is set only when the player has none, so a player that is
                            // already loaded keeps its source.
                            if (null != videoPlayer && TextUtils.isEmpty(videoPlayer.getUrl()) && null != userNews) {
                                if(userNews.mediaSource != null && !TextUtils.isEmpty(userNews.mediaSource.mediaUrl))
                                {
                                    videoPlayer.setVideoUrl(userNews.mediaSource.mediaUrl, null);
                                }
                            }
                            playingNewsId = null != userNews ? userNews.newsId : playingNewsId;
                            if (detailDialog == null) {
                                detailDialog = new DynamicDetailDialog(context, videoPlayerCallback);
                                detailDialog.setDismissListener(new DynamicDetailDialog.DismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        // Rebinds the playing row only when the comment panel is
                                        // not on top, then clears the field so the next open
                                        // builds a new dialog.
                                        if (null == commentPanel || !commentPanel.isShowing()) {
                                            refreshPlayingItem(listView);
                                        }
                                        detailDialog = null;
                                    }
                                });
                            }
                            if (null != detailDialog) {
                                detailDialog.setFromPageId(getPageName()).initWithNews(userNews).show();
                            }
                        }

                        @Override
                        public void onVideoClick(final long playPosition, int position, final TextureVideoPlayer curVideoPlayer) {
                            // When getFromType is 1 (page name "dynamic_attention"), the post is
                            // marked followed before the panel opens.
                            if (getFromType() == 1) {
                                //标为已关注状态
                                EmptyUtil.ifNotEmpty(userNews, (nn) -> {
                                    userNews.isFollowed = 1;
                                });
                            }
                            if (videoPlayer != null && !videoPlayer.equals(curVideoPlayer)) {
                                videoPlayer.release();
                            }
                            videoPlayer = curVideoPlayer;
                            if (null != videoPlayer && TextUtils.isEmpty(videoPlayer.getUrl()) && null != userNews) {
                                if(userNews.mediaSource != null && !TextUtils.isEmpty(userNews.mediaSource.mediaUrl))
                                {
                                    videoPlayer.setVideoUrl(userNews.mediaSource.mediaUrl, null);
                                }
                            }
                            playingNewsId = null != userNews ? userNews.newsId : playingNewsId;
                            if (commentPanel == null) {
                                commentPanel = new DynamicVideoDetailDialog(context, videoPlayerCallback);
                                Log.d("dynamicFrom", "getDynamicFrom == " + getFromType());
                                // On dismiss the adapter only drops its reference; the next click
                                // builds a new panel.
                                commentPanel.setDismissListener(() -> releaseCommentPanel());
                            }
                            if (null != commentPanel) {
                                commentPanel.setProfileUserId(sourceId);
                                commentPanel.setDynamicFrom(getFromType());
                                // The loaded count is the size of the whole item list, including
                                // posts that are not videos.
                                commentPanel.setLoadedCount(items.size());
                                // The panel gets only the video posts from collectVideoNews, along
                                // with the clicked post and the playback start. The cast holds
                                // because collectVideoNews builds an ArrayList.
                                commentPanel.setFromPageId(getPageName()).init((ArrayList<UserNews>) collectVideoNews(), userNews, playPosition).show();
                            }
                        }

                        @Override
                        public void onVideoPause() {

                        }

                    });
                }

            }
        } else if (getItemViewType(position) == getLoadMoreViewType()) {
            // The holder is built once for each inflated footer view and hides both widgets at
            // first; later binds read it back from the tag.
            LoadMoreHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_list_loadmore, parent, false);
                holder = new LoadMoreHolder();
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.loading_more_progress);
                holder.infoText = (TextView) convertView.findViewById(R.id.loading_more_info);
                holder.progressBar.setVisibility(View.GONE);
                holder.infoText.setVisibility(View.GONE);
                onLoadMoreViewCreated(convertView);
                convertView.setTag(holder);
            } else {
                holder = (LoadMoreHolder) convertView.getTag();
            }
            // Once paging ends, the footer shows the "no more" text; otherwise the progress bar
            // and the text both stay hidden.
            if (!hasMore) {
                holder.progressBar.setVisibility(View.GONE);
                holder.infoText.setVisibility(View.VISIBLE);
                holder.infoText.setText(R.string.kk_no_more);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.infoText.setVisibility(View.GONE);
            }
        } else {
            return null;
        }
        return convertView;
    }

    /**
     * Only type 0 counts as a news row.
     */
    public boolean isNewsViewType(int type) {
        return (type == 0);
    }

    /**
     * Layout used for every news row; subclasses can override it.
     */
    public int getCommentMoreLayoutRes() {
        return R.layout.kk_dynamic_comment_more_item;
    }

    @Override
    public int getLoadMoreViewTypeId() {
        return 1;
    }

    /**
     * Undoes the follow flag (1 to 0) on every post by this user and refreshes once if any flag
     * changed.
     */
    public void markUnfollowed(long nUserid) {
        boolean isModified = false;
        for (IndexedItem item : items) {
            if (item.value != null && item.value instanceof UserNews) {
                UserNews userNews = (UserNews) item.value;
                if (userNews.userId == nUserid && userNews.isFollowed == 1) {
                    userNews.isFollowed = 0;
                    isModified = true;
                }
            }
        }
        if (isModified) {
            notifyDataSetChanged();
        }
    }

    /**
     * The default -1 falls to the default branch of getPageName, giving "80"; subclasses override
     * it to pick a page.
     */
    public int getFromType() {
        return -1;
    }

    public void setShareDynamicListener(DynamicContentCommentMoreView.ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * This method is final, so subclasses change the page name only through getFromType. Any value
     * without a case, such as 7 or -1, gives "80".
     */
    public final String getPageName() {
        switch (getFromType()) {
            case 0:
                return "dynamic_hot";
            case 1:
                return "dynamic_attention";
            case 2:
                return "dynamic_detail";
            case 3:
                return "me";
            case 4:
                return "198";
            case 5:
                return "89";
            case 6:
                return "130";
            case 8:
                return "dynamic_news";
            default:
                return "80";
        }
    }

    /**
     * Hands over the player the same way a row click does and records the playing post. It builds
     * the dialog if needed and sets the after-show action before showing it.
     */
    public void openDetailDialog(UserNews userNews, TextureVideoPlayer curVideoPlayer, DynamicDetailShowAfterActions action) {
        if (userNews == null) {
            return;
        }
        if (videoPlayer != null && !videoPlayer.equals(curVideoPlayer)) {
            videoPlayer.release();
        }
        videoPlayer = curVideoPlayer;
        if (null != videoPlayer && TextUtils.isEmpty(videoPlayer.getUrl())) {
            if(userNews.mediaSource != null && !TextUtils.isEmpty(userNews.mediaSource.mediaUrl))
            {
                videoPlayer.setVideoUrl(userNews.mediaSource.mediaUrl, null);
            }
        }
        playingNewsId = userNews.newsId;
        if (detailDialog == null) {
            detailDialog = new DynamicDetailDialog(context, videoPlayerCallback);
            detailDialog.setDismissListener(new DynamicDetailDialog.DismissListener() {
                @Override
                public void onDismiss() {
                    if (null == commentPanel || !commentPanel.isShowing()) {
                        refreshPlayingItem(listView);
                    }
                    detailDialog = null;
                }
            });
        }
        if (null != detailDialog) {
            detailDialog.setShowAfterAction(action);
            detailDialog.setFromPageId(getPageName()).initWithNews(userNews).show();
        }
    }

    /**
     * Starts the panel at the current position of the given player, or at 0 when no player is
     * given.
     */
    public void openCommentPanel(UserNews userNews, TextureVideoPlayer curVideoPlayer, DynamicDetailShowAfterActions action) {
        if (userNews == null) {
            return;
        }
        if (getFromType() == 1) {
            //标为已关注状态
            EmptyUtil.ifNotEmpty(userNews, (nn) -> {
                userNews.isFollowed = 1;
            });
        }
        if (videoPlayer != null && !videoPlayer.equals(curVideoPlayer)) {
            videoPlayer.release();
        }
        videoPlayer = curVideoPlayer;
        if (null != videoPlayer && TextUtils.isEmpty(videoPlayer.getUrl())) {
            if(userNews.mediaSource != null && !TextUtils.isEmpty(userNews.mediaSource.mediaUrl))
            {
                videoPlayer.setVideoUrl(userNews.mediaSource.mediaUrl, null);
            }
        }
        playingNewsId = userNews.newsId;
        if (commentPanel == null) {
            commentPanel = new DynamicVideoDetailDialog(context, videoPlayerCallback);
            Log.d("dynamicFrom", "getDynamicFrom == " + getFromType());
            commentPanel.setDismissListener(() -> releaseCommentPanel());
        }
        if (null != commentPanel) {
            commentPanel.setProfileUserId(sourceId);
            commentPanel.setDynamicFrom(getFromType());
            commentPanel.setLoadedCount(items.size());
            commentPanel.setPendingAction(action);
            // The action is queued on the panel before init and show, so it runs after the panel
            // is shown.
            commentPanel.setFromPageId(getPageName()).init((ArrayList<UserNews>) collectVideoNews(), userNews, curVideoPlayer != null ? curVideoPlayer.getCurrentPosition() : 0L).show();
        }
    }

    private  void releaseCommentPanel(){
        commentPanel = null;
    }

    /**
     * Builds a new list on each call, holding posts with mediaType 3 in list order.
     */
    public final List<UserNews> collectVideoNews() {
        List<UserNews> videos = new ArrayList<>();
        for (IndexedItem item : items) {
            if (item.value instanceof UserNews && ((UserNews) item.value).mediaType == 3) {
                videos.add((UserNews) item.value);
            }
        }
        return videos;
    }

    /**
     * Finds the playing post among the visible rows and rebinds only that row, by calling getView
     * with its existing child view. It reads the item list of whichever DynamicNewsAdapter is
     * attached, unwrapping a HeaderViewListAdapter if needed.
     */
    public void refreshPlayingItem(ListView listView) {
        if (null == listView) {
            return;
        }
        int firstVisibilePosition = listView.getFirstVisiblePosition();
        int lastVisibilePosition = listView.getLastVisiblePosition();
        // A negative position means nothing is laid out, so there is nothing to rebind.
        if (firstVisibilePosition < 0 || lastVisibilePosition < 0) {
            return;
        }
        List<IndexedItem> items = null;
        if (listView.getAdapter() instanceof DynamicNewsAdapter) {
            items = (List) ((DynamicNewsAdapter) listView.getAdapter()).getNewsList();
        } else if (listView.getAdapter() instanceof HeaderViewListAdapter
                && (((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() instanceof DynamicNewsAdapter)) {
            items = (List) ((DynamicNewsAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).getNewsList();
        }
        if (null != items) {
            for (int i = firstVisibilePosition; i <= lastVisibilePosition; i++) {
                int itemPosition = i;
                if (listView.getAdapter() instanceof HeaderViewListAdapter) {
                    // With header rows, list positions are ahead of item positions by the header
                    // count. For example, with 2 headers, list position 6 is items[4]; if the
                    // first visible position is 3, its child index is 6 - 3 = 3.
                    itemPosition = i - listView.getHeaderViewsCount();
                    if (itemPosition < 0) {
                        continue;
                    }
                }
                if (itemPosition >= 0 && itemPosition < items.size() && items.get(itemPosition).value instanceof UserNews) {
                    UserNews news = (UserNews) items.get(itemPosition).value;
                    if (null != news && news.newsId == playingNewsId) {
                        itemPosition = i - firstVisibilePosition;
                        if (itemPosition < listView.getChildCount()) {
                            View convertView = listView.getChildAt(itemPosition);
                            listView.getAdapter().getView(i, convertView, listView);
                        }
                        // Only the first row showing the playing post is rebound, then the method
                        // stops.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Wraps the scroll state and the list in a custom event with a fixed id, which listeners use
     * to match it.
     */
    public void postScrollEvent(boolean isScroll, ListView listView) {
        if (listView == null) {
            return;
        }
        ListViewState listViewState = new ListViewState(isScroll, listView);
        CustomEvent<ListViewState> event = new CustomEvent<>(listViewState, -65273);
        EventBus.postCustom(event);
    }
}
