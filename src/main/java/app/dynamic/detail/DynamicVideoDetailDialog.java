/*
 * Shows a list of user news items one at a time in a full-screen dialog, with each item's media,
 * author header and a paged comment list in a RecyclerView. init copies the list and builds the
 * dialog and views once, and show registers for broadcast results before rendering the current
 * item through showNews. Horizontal swipes reach onSwipeEdge, which asks loadMore for further
 * items according to dynamicFrom, moves currentIndex and shows the new item. Server replies come
 * either to per-request callbacks or to onResult, which updates praise, follow and comment state
 * on currentNews and the adapter. Dismissing stops the video, then clears state through reset and
 * release.
 */
package app.dynamic.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonres.widget.view.CircleImageView;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.dialog.BaseDialog;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.NewsMediaSource;
import com.galmeto.kkcommon.struct.PraiseUserList;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.widget.BottomMenuDialog;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.KeyboardLayout;
import com.galmeto.kkcommon.widget.SwipeBackLayout;
import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.dynamic.DynamicDetailShowAfterActions;
import com.galmeto.module_live.ui.dynamic.adapter.DynamicDetailRecyclerAdapter;
import com.galmeto.module_live.ui.dynamic.adapter.DynamicVideoRecyclerAdapter;
import com.tendcloud.dot.DotOnclickListener;

import app.http.parser.AbstractParser;
import app.http.parser.FollowCountParser;
import app.http.parser.FollowFansParser;
import app.http.parser.NewsParser;
import app.http.parser.TagCodeParser;
import app.http.request.HttpCallbackManager;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.http.task.QueryTask;
import app.http.task.SubmitTask;
import app.json.parse.AddPraiseParser;
import app.json.parse.HotNewsParser;
import app.json.parse.NewsCommentParser;
import app.json.parse.NewsPageParser;
import app.json.parse.UserPageParser;
import app.room.task.BatchQueryTask;
import app.room.task.PairQueryTask;
import app.room.task.ParamTask;
import app.room.task.RangeTask;
import app.room.task.RoomIdentityTask;
import app.room.task.UserIdContextTask;
import app.room.task.UserIdTask;
import app.room.task.UserIdUrlTask;
import app.room.task.UserLongTask;
import app.room.task.NewsInfoTask;
import app.resource.ReportInfo;
import app.util3.CacheUtil;
import app.util3.DisplayUtils;
import app.util3.ImageLoader;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.popup.RoomPopupManager;
import app.popup.SharePopup;
import app.room.audio.AudioFocusManager;
import app.user.UserConfig;

import jp.wasabeef.glide.transformations.BlurTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ResultCallback so results from tasks submitted without their own callback can arrive
 * through HttpCallbackManager, and KeyboardListener so the BaseDialog can report keyboard height
 * changes.
 */
public class DynamicVideoDetailDialog implements ResultCallback<AbstractParser>, BaseActivity.KeyboardListener {

    private static final String TAG = DynamicVideoDetailDialog.class.getSimpleName();
    protected BaseDialog dialog;
    /**
     * Starts true, and updateBackground only ever sets it to true; while it is true, onScrolled
     * fades the top bar and updateBackground clears the bar's background.
     */
    private boolean showMediaBackground = true;
    protected View rootView;
    private SwipeBackLayout swipeLayout;
    protected List<UserNews> newsList;
    private DynamicVideoRecyclerAdapter adapter;
    private Context context;
    private RecyclerView recyclerView;
    protected DismissListener dismissListener;

    private ImageView zanAnimImage;

    protected VideoPlayerHost actionListener;
    protected RoomPopupManager sharePopup;
    private ImageView exitButton;
    private TextView pageNumText;
    private ImageView moreButton;
    /**
     * Offset for the next comment request. It advances by the number of comments actually appended
     * rather than by pages, and showNews resets it to 0 for each newly shown item.
     */
    private int commentPage = 0;
    /**
     * Number of comments asked for in each request made by loadCommentPage.
     */
    private int pageSize = 20;
    private boolean autoLoad = true;
    /**
     * True while a comment request is in flight. The loadComments callback clears it whatever the
     * status, so a failed request still lets the next scroll to the end try again.
     */
    protected boolean loading = false;
    /**
     * Serves both as the denominator of the page counter and as the start offset for loadMore.
     * Example: after 20 items have been counted, loadMore requests start 20, length 20.
     */
    private int loadedCount;
    /**
     * Index in newsList of the shown item. It stays -1 until init receives a non-null currentNews;
     * init uses 0 when that news is not in the list.
     */
    private int currentIndex = -1;

    private View userInfoView;
    private CircleImageView avatarView;
    private TextView nameText;
    private ImageView followImage;

    private LinearLayoutManager layoutManager;

    /**
     * Layout params of keyboardView, fetched lazily on the first keyboard event and reused
     * afterwards; only their height is changed.
     */
    private RelativeLayout.LayoutParams videoLayoutParams;
    protected View keyboardView;
    private String fromPageId;
    /**
     * While true, onPlayStateChanged leaves the swipe setting and the header margin alone, so a
     * play or pause event cannot re-enable swiping while the keyboard is up.
     */
    private boolean keyboardShown = false;
    private RelativeLayout topLayout;
    /**
     * Set by scrollToPosition when the target lies below the visible range; the next onScrolled
     * call consumes it and does the final alignment.
     */
    private boolean pendingScroll = false;
    /**
     * Passed to adapter.setData in showNews. It is zeroed when a swipe moves to another item and
     * again in reset and release.
     */
    protected long sourceId;
    public UserNews currentNews;
    private long profileUserId;

    /**
     * Chooses the loader in loadMore: 7 dynamic, 6 follow, 8 video, 1 paged, 0 user; any other
     * value loads nothing. As an int field it starts at 0 until setDynamicFrom is called.
     */
    protected int dynamicFrom;
    /**
     * Direction stored by reloadDynamicNews and replayed by loadMore for source 7.
     */
    private boolean loadReverse;
    private ImageView backgroundImage;
    private BlurTransformation blurTransform;
    /**
     * Created in init on the thread that calls it. Swipe and keyboard callbacks post their work
     * here, and release removes everything still queued.
     */
    private Handler handler;
    /**
     * Id returned by HttpCallbackManager.register; an empty value means this instance is not yet
     * registered.
     */
    private String listenerId;
    /**
     * One-shot action handled after the first comment response for a shown item arrives, then
     * cleared.
     */
    private DynamicDetailShowAfterActions pendingAction;

    /**
     * Only stores its arguments; the dialog, list and views are built later by init.
     */
    public DynamicVideoDetailDialog(Context context, VideoPlayerHost listener) {
        this.context = context;
        actionListener = listener;
    }

    /**
     * dismiss fires the dismiss listener installed in init, which performs all cleanup.
     */
    protected void onExitClick(View v) {
        dismiss();
    }

    /**
     * Does nothing unless context is an Activity, which also covers a released null context.
     */
    protected void onUserInfoClick(View v) {
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        if (currentNews != null) {
            Util.openNameCardWithPage(context, currentNews.userId, "dynamic_detail");
        }
    }

    /**
     * Follows the shown item's author on behalf of the logged-in user. On success only the follow
     * icon is hidden; currentNews.isFollowed is set in onResult when a matching FollowFansParser
     * arrives there.
     */
    private void onFollowClick(View v) {
        HttpTaskManager.getInstance().submitDefault(new QueryTask(context, CommonSetting.getInstance().getUserInfo().getUserId(),
                String.valueOf(currentNews.userId), new ResultCallback<FollowFansParser>() {
            @Override
            public void onResult(FollowFansParser result) throws Exception {
                if (result.isSuccess()) {
                    followImage.setVisibility(View.GONE);
                }
            }
        }));
    }

    /**
     * Appends the fetched page and sets loadedCount to the list size rather than adding to it.
     * Example: 10 items held and 20 returned gives loadedCount 30. Any non-empty list also
     * re-enables swiping.
     */
    private void onPairQueryResult(NewsPageParser result) throws Exception {
        if (result.isSuccess()) {
            ArrayList<UserNews> response = result.getNewsList();
            if (null != response && null != newsList) {
                newsList.addAll(response);
                loadedCount = newsList.size();
                if (newsList.size() > 0 && swipeLayout != null) {
                    swipeLayout.setEnablePullToBack(true);
                }
            }
        }
    }

    /**
     * Same handling as onPairQueryResult, for results of the paged loader used by source 1.
     */
    private void onRangeQueryResult(NewsPageParser result) throws Exception {
        if (result.isSuccess()) {
            ArrayList<UserNews> response = result.getNewsList();
            if (null != response && null != newsList) {
                newsList.addAll(response);
                loadedCount = newsList.size();
                if (newsList.size() > 0 && swipeLayout != null) {
                    swipeLayout.setEnablePullToBack(true);
                }
            }
        }
    }

    /**
     * Status 0 marks success. Only user news are appended, but loadedCount also grows by the topic
     * count. Example: 15 news and 5 topics add 15 items while moving the offset on by 20.
     */
    private void onHotNewsResult(HotNewsParser result) throws Exception {
        if (result.getStatus() == 0) {
            List<UserNews> userNewsList = result.getUserNewsList();
            List<?> topicNewsList = result.getTopicList();

            if (null != userNewsList && null != newsList) {
                newsList.addAll(userNewsList);
                loadedCount += userNewsList.size();
                if (newsList.size() > 0) {
                    if (swipeLayout != null) {
                        swipeLayout.setEnablePullToBack(true);
                    }
                }
            }

            if (null != topicNewsList) {
                loadedCount += topicNewsList.size();
            }
        }
    }

    /**
     * Skips items already held, compared by UserNews equality, and items without a mediaSource,
     * yet loadedCount grows by the full page size. Example: 20 returned, 3 duplicates and 2
     * without media add 15 items while the offset advances by 20.
     */
    private void onUserPageResult(UserPageParser result) throws Exception {
        if (result.isSuccess()) {
            List<UserNews> newsList = result.getNewsList();
            if (null != newsList && null != this.newsList) {
                for (UserNews userNews : newsList) {
                    if (!this.newsList.contains(userNews) && null != userNews.mediaSource) {
                        this.newsList.add(userNews);
                    }
                }
                loadedCount += newsList.size();
                if (this.newsList.size() > 0) {
                    if (swipeLayout != null) {
                        swipeLayout.setEnablePullToBack(true);
                    }
                }
            }
        }
    }

    /**
     * Same filtering as onUserPageResult, and it also refreshes the page counter because
     * loadedCount changed.
     */
    private void onDynamicPageResult(boolean reverse, UserPageParser result) throws Exception {
        if (result.isSuccess()) {
            List<UserNews> newsList = result.getNewsList();
            if (null != newsList && null != this.newsList) {
                for (UserNews userNews : newsList) {
                    if (!this.newsList.contains(userNews) && null != userNews.mediaSource) {
                        this.newsList.add(userNews);
                    }
                }
                loadedCount += newsList.size();
                pageNumText.setText((currentIndex + 1) + "/" + loadedCount);
                if (this.newsList.size() > 0) {
                    if (swipeLayout != null) {
                        swipeLayout.setEnablePullToBack(true);
                    }
                }
                // When loading in reverse, an empty page or a page equal to the whole held list
                // switches the source to 6 and restarts from offset 0 with the follow loader.
                if (reverse && (newsList.isEmpty() || this.newsList.equals(newsList))) {
                    setDynamicFrom(6);
                    loadFollowNews(0, 20);
                }
            }
        }
    }

    /**
     * Dismisses the bottom menu after opening the confirmation dialog, which is independent of it.
     */
    private void onDeleteMenuClick(BottomMenuDialog menu, View v) {
        showDeleteDialog();
        menu.dismiss();
    }

    private void onReportMenuClick(BottomMenuDialog menu, View v) {

        // A logged-out user is sent to login instead of the report menu; the menu closes on both
        // paths.
        if (!CommonSetting.getInstance().isLogin()) {
            Util.openLogin(context);
            menu.dismiss();
            return;
        }
        showReportMenu();
        menu.dismiss();
    }

    /**
     * Prepares the dialog for a list and a starting item and returns this for chaining. The
     * caller's list is copied into this.newsList, so later changes to the caller's list do not
     * affect it. currentNews has to be non-null here, because initView reads its author fields.
     */
    public DynamicVideoDetailDialog init(ArrayList<UserNews> newsList, UserNews currentNews, long sourceId) {
        if (null == handler) {
            handler = new Handler();
        }
        if (null == this.newsList) {
            this.newsList = new ArrayList<>();
        }

        this.newsList.clear();
        if (null != newsList) {
            this.newsList.addAll(newsList);
        }

        // With a null currentNews, currentIndex keeps whatever value it already had.
        if (null != currentNews) {
            if (!this.newsList.contains(currentNews)) {
                currentIndex = 0;
            } else {
                currentIndex = this.newsList.indexOf(currentNews);
            }
        }

        this.currentNews = currentNews;


        // The dialog is built only once. Zero decor padding together with MATCH_PARENT width and
        // height makes its window cover the whole screen.
        if (this.dialog == null) {
            dialog = new BaseDialog(context, R.style.Theme_PublishDialog, R.color.kk_black_100);
            dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            final Window window = dialog.getWindow();
            if (window != null) {
                window.getDecorView().setPadding(0, 0, 0, 0);
                final WindowManager.LayoutParams lp = window.getAttributes();
                if (lp != null) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    window.setAttributes(lp);
                }
            }
        }
        dialog.setCanceledOnTouchOutside(false);

        // The cast throws ClassCastException unless context is an Activity.
        dialog.setOwnerActivity((Activity) context);

        // The cleanup order matters: the video is released and the list is cleared first, and
        // dismissListener is notified before release, because release nulls dismissListener,
        // context and dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                CacheUtil.clearCache();
                AudioFocusManager.getInstance().onVideoLiveStop();
                if (adapter != null) {
                    adapter.releaseVideo();
                    adapter.release();
                }
                reset();
                if (null != dialog) {
                    dialog.removeKeyboardListener(DynamicVideoDetailDialog.this);
                }

                if (null != dismissListener) {
                    dismissListener.onDismiss();
                }
                release();
            }
        });
        // initView must run before setContentView because it creates rootView; the keyboard
        // listener is attached to that same view afterwards.
        initView();
        dialog.setContentView(rootView);
        dialog.addKeyboardListener(rootView, this);
        this.sourceId = sourceId;
        return this;
    }

    /**
     * Loads the item's 300 size image through Glide with the blur transform as the page
     * background, showing a placeholder until it arrives. Nothing is loaded when the item has no
     * mediaSource.
     */
    private void loadBackground() {
        NewsMediaSource mediaSource = currentNews.mediaSource;
        if (null != mediaSource) {
            String url = mediaSource.imageUrl_300;
            Glide.with(context).load(url).optionalTransform(blurTransform)
                    .placeholder(R.drawable.kk_dynamic_video_detail_bg)
                    .into(backgroundImage);
        }
    }

    /**
     * Factory called once from initView; the adapter receives the recycler view and the host
     * listener.
     */
    protected DynamicVideoRecyclerAdapter createAdapter() {
        return new DynamicVideoRecyclerAdapter(context, recyclerView, actionListener);
    }

    public void setDynamicFrom(int value) {
        dynamicFrom = value;
    }

    /**
     * No callback is given. newResultInstance attaches the comment and its position as extras, so
     * the delete branch in onResult can find which comment to remove.
     */
    public void deleteComment(final NewsComment comment, final int position) {
        if (null == comment) {
            return;
        }

        HttpTaskManager.getInstance().submitDefault(new UserIdUrlTask(context, comment.commentId) {
            @Override
            public AbstractParser newResultInstance() {
                AbstractParser parser = new TagCodeParser();
                parser.putExtra("NewsComment", comment);
                parser.putExtra("position", position);
                return parser;
            }
        });
    }

    /**
     * Kept only for the statistics record made when show first displays the dialog.
     */
    public DynamicVideoDetailDialog setFromPageId(String fromPageId) {
        this.fromPageId = fromPageId;
        return this;
    }

    /**
     * Safe to call when the dialog was never built or is already hidden.
     */
    public void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Requests comments from offset start, keeps only those not already in the adapter and
     * advances commentPage by the number appended. Example: at commentPage 0, 20 returned with 2
     * already shown appends 18, so the next request starts at 18.
     */
    private void loadComments(int start, int len) {
        if (null == currentNews) {
            return;
        }
        HttpTaskManager.getInstance().submitDefault(
                new RoomIdentityTask(context, currentNews.newsId, start, len, new ResultCallback<NewsCommentParser>() {
                    @Override
                    public void onResult(NewsCommentParser result) {
                        if (result.getStatus() == 0) {
                            if (null != result.comments) {
                                List<NewsComment> newsComments = new ArrayList<>();
                                List<NewsComment> data = adapter.getData();
                                for (NewsComment comment : result.comments) {
                                    if (null == data || data.isEmpty() || !data.contains(comment)) {
                                        newsComments.add(comment);
                                    }
                                }
                                if (null != adapter) {
                                    adapter.appendComments(newsComments);
                                }
                                commentPage = commentPage + newsComments.size();
                            }
                        } else if (result.getStatus() == 6070006) {
                            if (null != adapter) {
                                adapter.appendComments(new ArrayList<NewsComment>());
                            }
                            DebugLogger.debug(TAG, "get comment fail " + result.getStatus());
                        }
                        // Runs after every response, so a pending action is handled once the first
                        // page has arrived, whether or not it succeeded.
                        loading = false;
                        handlePendingAction();
                    }
                }) {
                    @Override
                    public long[] getIgnoredErrorCodes() {
                        return new long[]{0, 6070006};
                    }
                });
    }

    public void setPendingAction(DynamicDetailShowAfterActions pendingAction) {
        this.pendingAction = pendingAction;
    }

    /**
     * Handles the stored action at most once: pendingAction is cleared even when the login or
     * currentNews checks stop the scroll.
     */
    private void handlePendingAction() {
        if (pendingAction == null) {
            return;
        }
        switch (pendingAction) {
            case scrollToCommentArea:
                if (!CommonSetting.getInstance().isLogin()) {
                    break;
                }
                if (null == currentNews) {
                    break;
                }
                scrollToCommentArea();
                break;
        }
        pendingAction = null;
    }

    /**
     * Fetches the current item again and hands it to showNews, which also resets comment paging
     * and reloads the first page.
     */
    private void loadNewsDetail() {
        if (null == currentNews) {
            return;
        }
        HttpTaskManager.getInstance().submitDefault(
                new NewsInfoTask(context, currentNews.newsId, new ResultCallback<NewsParser>() {
                    @Override
                    public void onResult(NewsParser result) {
                        if (result.getStatus() == 0) {
                            UserNews userNews = result.news;
                            showNews(userNews);
                        }
                    }
                }));
    }

    /**
     * true picks the dark icons used over an opaque white bar, false the white icons used over
     * media.
     */
    private void updateIcons(boolean isWhiteBackground) {
        exitButton.setImageResource(isWhiteBackground ? R.drawable.kk_dynamic_video_g_exit_icon : R.drawable.kk_dynamic_video_w_exit_icon);
        moreButton.setImageResource(isWhiteBackground ? R.drawable.kk_dynamic_video_g_more_icon : R.drawable.kk_dynamic_video_w_more_icon);
    }

    /**
     * Layout inflated by initView; it must contain every view id that initView looks up.
     */
    public int getLayoutId() {
        return R.layout.kk_dynamic_video_detail;
    }

    /**
     * Sets both the counter denominator and the offset for the next loadMore.
     */
    public void setLoadedCount(int count) {
        loadedCount = count;
    }

    /**
     * User id passed to the BatchQueryTask loaders used for sources 6 and 7.
     */
    public void setProfileUserId(long userId) {
        this.profileUserId = userId;
    }

    /**
     * Clears only the list, sourceId and swiping; currentIndex and the views are kept.
     */
    public void reset() {
        sourceId = 0;
        if (null != newsList) {
            newsList.clear();
            if (null != swipeLayout) {
                swipeLayout.setEnablePullToBack(false);
            }
        }
    }

    /**
     * Does nothing once the context is no longer alive. Calling show again while visible skips
     * showing and registration but still calls showNews, so the current item is re-rendered and
     * its comments reload from offset 0.
     */
    public void show() {
        if (!Util.isContextAlive(context)) {
            return;
        }
        if (null != dialog && !dialog.isShowing()) {
            AudioFocusManager.getInstance().onVideoLiveStart();
            dialog.show();
            StatRemarkReporter.insertRemarkPairs("dynamic_detail", "dynamic_detail_show",
                    "userId", currentNews != null ? String.valueOf(currentNews.userId) : "",
                    "fromPageId", fromPageId);
        }

        if (TextUtils.isEmpty(listenerId)) {
            listenerId = HttpCallbackManager.getInstance().register(this);
        }
        showNews(currentNews);
    }

    /**
     * Runs once per instance, since rootView is kept after the first call. It needs newsList to
     * exist, which init guarantees, and reads currentNews for the author header.
     */
    protected void initView() {
        if (rootView != null) {
            return;
        }
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        // The root view is given the screen width while its height matches the parent.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT));
        swipeLayout = rootView.findViewById(R.id.swipe_layout);
        if (newsList.size() == 0) {
            swipeLayout.setEnablePullToBack(false);
        }

        // Blur radius 25 is applied to the page background by loadBackground.
        blurTransform = new BlurTransformation(25);
        backgroundImage = rootView.findViewById(R.id.kk_video_detail_bg);
        swipeLayout.setDragDirectMode(SwipeBackLayout.DragDirectMode.HORIZONTAL);
        swipeLayout.setOnSwipeBackListener(new SwipeBackLayout.OnSwipeBackListener() {
            @Override
            public void onDrag(
                    float fractionAnchor, float fractionScreen, SwipeBackLayout.DragEdge dragEdge) {
                // Allowed is reset on every drag event, then refused at the ends. Example: with 5
                // items at index 4, a right drag is refused and shows the no-more toast; at index
                // 0 a left drag is refused silently.
                swipeLayout.setSwipeAllowed(true);
                if (newsList != null && newsList.size() != 0 && currentIndex <= 0 && dragEdge == SwipeBackLayout.DragEdge.LEFT) {
                    swipeLayout.setSwipeAllowed(false);
                }
                if (newsList != null && newsList.size() != 0 && currentIndex >= newsList.size() - 1 && dragEdge == SwipeBackLayout.DragEdge.RIGHT) {
                    Util.showToastById(R.string.kk_no_more);
                    swipeLayout.setSwipeAllowed(false);
                }
            }

            @Override
            public void onSwipeBack(final SwipeBackLayout.DragEdge dragEdge) {
                DebugLogger.warn("dbg", "dragEdge = " + dragEdge);

                // switch the news item from the handler's queue
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSwipeEdge(dragEdge);
                    }
                });
            }

        });

        // Keeps the like animation stopped and hidden; the cast needs the image's drawable to be
        // an AnimationDrawable.
        zanAnimImage = rootView.findViewById(R.id.zan_anim_img);
        ((AnimationDrawable) zanAnimImage.getDrawable()).stop();
        zanAnimImage.setVisibility(View.GONE);

        KeyboardLayout layout = rootView.findViewById(R.id.root_view);
        keyboardView = rootView.findViewById(R.id.keyboard_view);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        topLayout = rootView.findViewById(R.id.top_layout);
        exitButton = rootView.findViewById(R.id.kk_dynamic_video_exit);
        pageNumText = rootView.findViewById(R.id.tv_num);
        moreButton = rootView.findViewById(R.id.kk_dynamic_video_more);
        exitButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onExitClick));
        moreButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenuDialog();
            }
        }));

        userInfoView = rootView.findViewById(R.id.user_info_view);
        avatarView = rootView.findViewById(R.id.user_avatar_view);
        nameText = rootView.findViewById(R.id.user_name_text);
        followImage = rootView.findViewById(R.id.user_follow_image);

        // showSharePopupWindow dims the window to 0.5, and this listener restores it to full
        // opacity when the popup closes.
        sharePopup = new RoomPopupManager(rootView);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setWindowAlpha(context, 1f);
            }
        });

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter();
        // Receives actions from the adapter's item views; most of them use the current item and
        // record a statistics event.
        adapter.setActionListener(new DynamicVideoRecyclerAdapter.DynamicVideoActionListener() {
            @Override
            public void onMoreClick() {
                showMoreMenuDialog();
                StatRemarkReporter.insertRemarkPairs("dynamic_detail", "dynamic_more_click",
                        "newsId", String.valueOf(currentNews.newsId),
                        "topicId", String.valueOf(currentNews.topicId),
                        "userId", currentNews != null ? String.valueOf(currentNews.userId) : ""
                );
            }

            @Override
            public void onShareClick() {
                showSharePopupWindow();
                StatRemarkReporter.insertRemarkPairs("dynamic_detail", "dynamic_share_click",
                        "newsId", String.valueOf(currentNews.newsId),
                        "topicId", String.valueOf(currentNews.topicId),
                        "userId", currentNews != null ? String.valueOf(currentNews.userId) : ""
                );
            }

            @Override
            public void onLikeClick() {
                // Requests the opposite of the current like state. The flag and count change only
                // when onResult later gets a success result.
                sendPraise(!currentNews.isPraise);
            }

            @Override
            public void onCommentClick() {
                // Scrolls to adapter position 1 only for a logged-in user on an item with
                // comments, while the statistics record is made in every case.
                if (CommonSetting.getInstance().isLogin() && currentNews != null && currentNews.commentCount > 0) {
                    scrollToPosition(1);
                }
                StatRemarkReporter.insertRemarkPairs("dynamic_detail", "dynamic_comment_click",
                        "newsId", String.valueOf(currentNews.newsId),
                        "topicId", String.valueOf(currentNews.topicId),
                        "userId", currentNews != null ? String.valueOf(currentNews.userId) : ""
                );
            }

            @Override
            public void onUserClick(long userId) {
                if (context == null || !(context instanceof Activity)) {
                    return;
                }
                Util.openNameCardWithPage(context, userId, "dynamic_detail");
            }

            @Override
            public void onVideoClick() {
                // A tap on the video advances to the next item exactly as a right swipe does.
                onSwipeEdge(SwipeBackLayout.DragEdge.RIGHT);
            }

            // Playing enables swiping when items exist and sets a 20dp bottom margin on the author
            // header; pausing disables swiping and sets 60dp.
            @Override
            public void onPlayStateChanged(final boolean isPlay) {
                if (swipeLayout != null && !keyboardShown) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) userInfoView.getLayoutParams();
                    if (isPlay) {
                        if (null != newsList && newsList.size() > 0) {
                            swipeLayout.setEnablePullToBack(isPlay);
                        }
                        params.bottomMargin = Util.dpToPx(20);
                    } else {
                        swipeLayout.setEnablePullToBack(isPlay);
                        params.bottomMargin = Util.dpToPx(60);
                    }
                    userInfoView.setLayoutParams(params);
                }
            }
        });
        adapter.setOnLongClickListener(new DynamicDetailRecyclerAdapter.CommentLongClickListener() {
            @Override
            public void onCommentLongClick(NewsComment comment, int position) {
                showCommentMenu(comment, position);
            }
        });
        recyclerView.setAdapter(adapter);
        // Drives per-state adapter updates, completes a pending scroll, loads more comments at the
        // end and fades the top bar.
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (null != adapter) {
                    adapter.onPositionChanged(newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final float statusBarHeight = Global.statusBarHeight;
                final float topLayoutHeight = topLayout.getMeasuredHeight() + statusBarHeight;

                // Completes the scroll begun by scrollToPosition for position 1 by mapping it to a
                // child index. Example: first visible 0 gives child 1 and first visible 1 gives
                // child 0, both scrolled to 30dp below the bar; first visible 2 gives -1 and is
                // skipped.
                if (pendingScroll) {
                    pendingScroll = false;
                    int nextPosition = 1 - layoutManager.findFirstVisibleItemPosition();
                    if (nextPosition >= 0 && nextPosition < recyclerView.getChildCount()) {
                        recyclerView.smoothScrollBy(0, recyclerView.getChildAt(nextPosition).getTop() - Util.dpToPx(30) - (int) topLayoutHeight);
                    }
                }
                if (null == adapter) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (null == layoutManager) {
                    return;
                }

                float scrollOffset = recyclerView.computeVerticalScrollOffset();
                int position = layoutManager.findFirstVisibleItemPosition();

                DebugLogger.verbose(TAG, "position = " + position + " offset = " + scrollOffset);
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // Reaching the last adapter item requests the next comment page; loadCommentPage
                // ignores the call while a request is in flight.
                if (null != adapter && lastPosition == adapter.getItemCount() - 1) {
                    loadCommentPage();
                }
                DebugLogger.verbose(TAG, "list height = " + recyclerView.getHeight() + " screenHeight = " + (Global.screenHeight - Global.statusBarHeight));
                // The bar fade applies only while the first item is at least partly visible.
                if (position != 0) {
                    return;
                }
                if (showMediaBackground) {
                    updateScrollState();
                    // With H as bar plus status bar height, an offset below H leaves the bar clear
                    // and at 2H or more it is opaque with dark icons. In between the alpha is
                    // linear. Example: H 200 and offset 300 gives 127.
                    if (scrollOffset >= topLayoutHeight * 2) {
                        topLayout.setBackgroundColor(ColorUtils.setAlphaComponent(context.getResources().getColor(R.color.kk_white), 255));
                        updateIcons(true);
                    } else if (scrollOffset >= topLayoutHeight) {
                        int alpha = (int) ((scrollOffset - topLayoutHeight) / topLayoutHeight * 255);
                        if (alpha >= 255) {
                            alpha = 255;
                        }
                        topLayout.setBackgroundColor(ColorUtils.setAlphaComponent(context.getResources().getColor(R.color.kk_white), alpha));
                        updateIcons(false);
                    } else {
                        topLayout.setBackgroundDrawable(null);
                        updateIcons(false);
                    }
                }

            }
        };

        // The avatar, name and follow icon come from the item given to init; showNews does not
        // touch these views.
        final String portraitPath = currentNews.portrait_path;
        userInfoView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onUserInfoClick));
        followImage.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onFollowClick));
        ImageLoader.loadImageWithPlaceholder(context, currentNews.gender, portraitPath, avatarView);
        nameText.setText(currentNews.nickname);

        // The follow icon is shown only when the author is not followed and is not the logged-in
        // user.
        if (!UserConfig.getInstance().isFollowed(currentNews.userId) && currentNews.userId != CommonSetting.getInstance().getUserInfo().getUserId()) {
            followImage.setVisibility(View.VISIBLE);
        } else {
            followImage.setVisibility(View.GONE);
        }

        recyclerView.addOnScrollListener(onScrollListener);
    }

    /**
     * Asks for confirmation before deleting the current item. The task has no callback; its parser
     * carries the newsId extra that the delete branch of onResult reads.
     */
    private void showDeleteDialog() {
        if (null != currentNews && null != context) {
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setMessage(R.string.kk_dynamic_video_dialog_delete);
            builder.setPositiveColor(R.color.kk_custom_dialog_btn_stake_color);
            builder.setPositiveButton(R.string.kk_delete, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    HttpTaskManager.getInstance().submitDefault(new UserLongTask(context, currentNews.newsId) {
                        @Override
                        public AbstractParser newResultInstance() {
                            AbstractParser parser = new TagCodeParser();
                            parser.putExtra("newsId", currentNews.newsId);
                            return parser;
                        }
                    });
                }
            });
            builder.setNegativeButton(R.string.kk_cancel, null);
            CustomDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Returns false before init and after release, since release nulls the dialog.
     */
    public boolean isShowing() {
        if (dialog == null) {
            return false;
        } else {
            return dialog.isShowing();
        }
    }

    /**
     * The item's author is offered delete and anyone else is offered report, judged by comparing
     * user ids through UserConfig.
     */
    private void showMoreMenuDialog() {
        if (null == context) {
            return;
        }
        boolean isUser = currentNews != null && currentNews.userId == UserConfig.getInstance().getUserId();
        BottomMenuDialog menu = new BottomMenuDialog(context);
        if (isUser) {
            menu.addStyledItem(R.string.kk_delete, R.color.kk_D9298B, v -> onDeleteMenuClick(menu, v), R.id.dynamic_list_item_delete);
        } else {
            menu.addStyledItem(R.string.kk_user_report_title, R.color.kk_333333, v -> onReportMenuClick(menu, v), R.id.dynamic_list_item_report);
        }
        menu.show();
    }

    /**
     * Offers only a delete entry. The confirm dialog calls deleteComment, and the menu closes as
     * soon as the confirm dialog is shown.
     */
    private void showCommentMenu(final NewsComment comment, final int position) {
        if (comment == null) {
            return;
        }
        final BottomMenuDialog menu = new BottomMenuDialog(context);
        menu.addStyledItem(R.string.kk_delete, R.color.kk_D9298B, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showConfirmDialog(context, null,
                        context.getString(R.string.kk_dynamic_video_dialog_delete_comment),
                        context.getString(R.string.kk_delete),
                        (dialog, which) -> {
                            deleteComment(comment, position);
                            dialog.dismiss();
                        },
                        context.getString(R.string.kk_cancel),
                        (dialog, which) -> dialog.dismiss(),
                        true
                );
                menu.dismiss();
            }
        }, R.id.dynamic_list_item);

        menu.show();
    }

    /**
     * Returns without action while a share popup is already showing. It sets the restoring dismiss
     * listener again and then dims the window to 0.5 behind the popup.
     */
    private void showSharePopupWindow() {
        if (null == sharePopup || (sharePopup.isShowing() && sharePopup.getHost() instanceof SharePopup)) {
            return;
        }
        if (null == currentNews) {
            return;
        }
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setWindowAlpha(context, 1f);
            }
        });
        sharePopup.setSubtitle("dynamic_detail");
        Util.showUserNewsPopup(context, sharePopup, currentNews, 6);
        Util.setWindowAlpha(context, 0.5f);
    }

    /**
     * Hook called from onScrolled whenever the bar fade runs.
     */
    protected void updateScrollState() {
        recyclerView.computeVerticalScrollOffset();
    }

    /**
     * Chooses the task by the requested state; neither is given a callback. The statistics record
     * is written immediately, whatever the outcome.
     */
    private void sendPraise(boolean isPraise) {
        DebugLogger.verbose(TAG, "zan boolean = " + isPraise);
        if (isPraise) {
            HttpTaskManager.getInstance().submitDefault(
                    new UserIdTask(context, currentNews.newsId));
        } else {
            HttpTaskManager.getInstance().submitDefault(new UserIdContextTask(context, currentNews.newsId));
        }
        StatRemarkReporter.insertRemarkPairs("dynamic_detail", "dynamic_like_click",
                "isPraise", String.valueOf(isPraise),
                "newsId", String.valueOf(currentNews.newsId),
                "topicId", String.valueOf(currentNews.topicId),
                "userId", currentNews != null ? String.valueOf(currentNews.userId) : ""
        );
    }

    @Override
    public void onResult(AbstractParser result) throws Exception {
        // Results of tasks submitted with no callback of their own arrive here through the
        // HttpCallbackManager registration made in show. They are dispatched by getType.
        if (result.getType() == 20006003) {
            // On success the dialog is dismissed, which runs the full cleanup from init.
            if (result.getStatus() == 0) {
                long newsId = (long) result.getExtra("newsId");
                Util.showToastById(R.string.kk_news_delete_success);
                dismiss();
                StatRemarkReporter.insertPageWithContext(context, "dynamic_detail", "9102");
            } else {
                Util.showToastById(R.string.kk_news_deltet_fail);
                DebugLogger.info("xxx", "delete fail rc = " + result.getStatus());
            }
        } else if (result.getType() == 20006006) {
            // delete comment result
            if (result.getStatus() == 0) {
                // The comment is removed by identity from the stored extra; the position extra is
                // not read here.
                NewsComment newsComment = (NewsComment) result.getExtra("NewsComment");
                DynamicDetailRecyclerAdapter commentAdapter = adapter;
                if (null != commentAdapter && null != newsComment) {
                    commentAdapter.removeComment(newsComment);
                }
            }
        } else if (result.getType() == 20006026) {
            if (result.isSuccess()) {
                DebugLogger.verbose(TAG, "zan on res true");
                // Updates currentNews in place, putting the user at the front of the liker list,
                // then lets notifyPraiseChanged push the item to the adapter and the praise
                // listener.
                currentNews.isPraise = true;
                currentNews.praiseCount++;
                addSelfToPraise();
                notifyPraiseChanged();
            } else {
                Util.showToastOnUi(context.getString(R.string.zan_failed));
            }
        } else if (result.getType() == 20006027) {
            if (result.isSuccess()) {
                DebugLogger.verbose(TAG, "zan on res false");
                currentNews.isPraise = false;
                currentNews.praiseCount--;
                removeSelfFromPraise();
                notifyPraiseChanged();
            }
        } else if (result.getType() == 20006028) {
            // Status 0 and 6190002 are handled the same way: the comment's like flag and count are
            // lowered and the adapter redraws it.
            if (result.getStatus() == 0 || result.getStatus() == 6190002) {
                NewsComment newsComment = ((AddPraiseParser) result).comment;
                if (null != newsComment) {
                    newsComment.isPraise = 0;
                    newsComment.praiseNum--;
                    DynamicDetailRecyclerAdapter commentAdapter = adapter;
                    if (null != commentAdapter) {
                        commentAdapter.publishComment(newsComment);
                    }
                }
            }
        } else if (result.getType() == 20006019) {
            if (result.getStatus() == 0 || result.getStatus() == 6190002) {

                // 点赞加一
                final AddPraiseParser parser = (AddPraiseParser) result;
                NewsComment newsComment = parser.comment;
                DynamicDetailRecyclerAdapter commentAdapter = adapter;
                if (null != commentAdapter && null != newsComment) {
                    newsComment.isPraise = 1;
                    newsComment.praiseNum++;
                    commentAdapter.addPendingCommentId(newsComment.commentId);
                    commentAdapter.publishComment(newsComment);
                }
                // The page code sent to statistics depends on which of the two accepted statuses
                // came back.
                StatRemarkReporter.insertPageWithContext(context, "dynamic_detail", result.getStatus() == 6190002 ? "8009" :
                        "8008");
            }

        } else if (result.getType() == 10003001) {
            // Marks the author as followed only when the result is a FollowFansParser.
            if (result.isSuccess() && result instanceof FollowFansParser) {
                currentNews.isFollowed = 1;
            }
        } else if (result.getType() == 10003002) {
            if (result.isSuccess() && result instanceof FollowCountParser) {
                FollowCountParser parser = (FollowCountParser) result;
                // Clears the followed flag only when the result concerns the author of the shown
                // item.
                if (currentNews.userId == parser.getUserId()) {
                    currentNews.isFollowed = 0;
                }
            }
        } else if (result.getType() == 10001013 || result.getType() == 2036) {
            // Either of these types reloads the shown item, which also restarts its comment
            // paging.
            loadNewsDetail();
        }
    }

    /**
     * The loading flag makes sure only one comment request is in flight at a time.
     */
    private void loadCommentPage() {
        if (autoLoad && !loading) {
            loading = true;
            loadComments(commentPage, pageSize);
        }
    }

    /**
     * Each loader asks for len items from start and appends the reply through its matching
     * handler.
     */
    public void loadVideoNews(int start, int len) {
        HttpTaskManager.getInstance().submitDefault(new PairQueryTask(context, start, len, this::onPairQueryResult));
    }

    private void loadPagedNews(int start, int len) {
        HttpTaskManager.getInstance().submitDefault(new RangeTask(start, len, this::onRangeQueryResult));
    }

    public void loadUserNews(int start, int len) {
        HttpTaskManager.getInstance().submitDefault(ParamTask.create(start, len, this::onHotNewsResult));
    }

    private void loadFollowNews(int start, int len) {
        HttpTaskManager.getInstance().submitDefault(new BatchQueryTask(context, profileUserId, start, len, 8, this::onUserPageResult));
    }

    /**
     * Always asks for 20 items starting at loadedCount. Example: source 8 with 40 counted requests
     * items 40 to 59.
     */
    public void loadMore() {
        DebugLogger.verbose(TAG, "loadMoreVideo dynamicFrom == " + dynamicFrom);
        switch (dynamicFrom) {
            case 7:
                loadDynamicNews(loadedCount, 20, loadReverse);
                break;
            case 6:
                loadFollowNews(loadedCount, 20);
                break;
            case 8:
                loadVideoNews(loadedCount, 20);
                break;
            case 1:
                loadPagedNews(loadedCount, 20);
                break;
            case 0:
                loadUserNews(loadedCount, 20);
                break;
            default:
                break;
        }
    }

    /**
     * Both dynamic and follow loads use BatchQueryTask with the profile user id; they differ in
     * the number passed before the callback.
     */
    public void loadDynamicNews(int start, int len, boolean isReverse) {
        HttpTaskManager.getInstance().submitDefault(new BatchQueryTask(context, profileUserId, start, len, 15, new ResultCallback<UserPageParser>() {
            @Override
            public void onResult(UserPageParser result) throws Exception {
                onDynamicPageResult(isReverse, result);
            }
        }));
    }

    /**
     * Remembers the direction so that later loadMore calls for source 7 keep using it.
     */
    public void reloadDynamicNews(boolean isReverse) {
        loadReverse = isReverse;
        loadDynamicNews(loadedCount, 20, isReverse);
    }

    /**
     * Posted to the handler; re-enables swiping when items exist and collapses keyboardView to
     * zero height.
     */
    @Override
    public void onKeyboardHide() {
        DebugLogger.warn("dbg", "onKeyboardHide");
        handler.post(new Runnable() {
            @Override
            public void run() {
                keyboardShown = false;
                if (swipeLayout != null && null != newsList && newsList.size() > 0) {
                    swipeLayout.setEnablePullToBack(true);
                }
                if (keyboardView != null) {
                    if (videoLayoutParams == null)
                        videoLayoutParams = (RelativeLayout.LayoutParams) keyboardView.getLayoutParams();
                    videoLayoutParams.height = 0;
                    keyboardView.setLayoutParams(videoLayoutParams);
                }
            }
        });
    }

    /**
     * Posted to the handler; disables swiping and sets keyboardView's height to the reported
     * keyboard height.
     */
    @Override
    public void onKeyboardShown(final int keyboardHeight) {
        DebugLogger.warn("dbg", "onKeyboardShown---height = " + keyboardHeight);
        handler.post(new Runnable() {
            @Override
            public void run() {
                keyboardShown = true;
                if (null != swipeLayout) {
                    swipeLayout.setEnablePullToBack(false);
                }
                if (keyboardView != null) {
                    if (videoLayoutParams == null)
                        videoLayoutParams = (RelativeLayout.LayoutParams) keyboardView.getLayoutParams();
                    videoLayoutParams.height = keyboardHeight;
                    keyboardView.setLayoutParams(videoLayoutParams);
                }
            }
        });
    }

    /**
     * Scrolls by the bottom of the first child minus 30dp and the bar height, which puts the next
     * item's top 30dp below the bar. Nothing happens before any child is laid out.
     */
    private void scrollToCommentArea() {
        if (null == topLayout || null == recyclerView || recyclerView.getChildCount() == 0) {
            return;
        }
        final float statusBarHeight = Global.statusBarHeight;
        final float topLayoutHeight = topLayout.getMeasuredHeight() + statusBarHeight;

        int scrollY = recyclerView.getChildAt(0).getBottom();
        recyclerView.smoothScrollBy(0, scrollY - Util.dpToPx(30) - (int) topLayoutHeight);
        pendingScroll = false;
    }

    /**
     * A target at or above the first visible item scrolls to it directly; a visible one is aligned
     * 30dp below the bar. One below the visible range is scrolled into view, and pendingScroll
     * makes onScrolled finish the alignment, which assumes position 1, the only value passed here.
     */
    private void scrollToPosition(int position) {
        final float statusBarHeight = Global.statusBarHeight;
        final float topLayoutHeight = topLayout.getMeasuredHeight() + statusBarHeight;

        int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
        if (position <= firstVisiblePos) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastVisiblePos) {
            int childIndex = position - firstVisiblePos;
            View child = recyclerView.getChildAt(childIndex);
            recyclerView.smoothScrollBy(0, child.getTop() - Util.dpToPx(30) - (int) topLayoutHeight);
        } else {
            recyclerView.smoothScrollToPosition(position);
            pendingScroll = true;
        }
    }

    /**
     * Builds a report with kind 3 and the chosen level from the current item's user id, nickname
     * and news id; a user id of 0 or less and an empty nickname are left out. A toast appears only
     * on success.
     */
    private void reportNews(int reportType) {
        final ReportInfo report = new ReportInfo();
        report.setKind(3);
        if (null != currentNews) {
            long userId = currentNews.userId;
            if (userId > 0) {
                report.setTotalSize(userId);
            }
            if (!TextUtils.isEmpty(currentNews.nickname)) {
                report.setTitle(currentNews.nickname);
            }
            report.setEndTime(currentNews.newsId);
        }
        report.setLevel(reportType);

        HttpTaskManager.getInstance().submitDefault(new SubmitTask(new ResultCallback<TagCodeParser>() {
            @Override
            public void onResult(TagCodeParser result) throws Exception {
                if (result.isSuccess()) {
                    Util.logAction(context, report.getLevel());
                    Util.showToastFromRes(context, R.string.kk_user_report_success);
                }
            }
        }, report));
    }

    /**
     * The order is: scroll to top, switch currentNews, reset commentPage to 0 and loading, and
     * only then request comments. The first page for the new news therefore starts at offset 0.
     */
    public void showNews(UserNews userNews) {
        keyboardShown = false;
        if (swipeLayout != null && null != newsList && newsList.size() > 0) {
            swipeLayout.setEnablePullToBack(true);
        }
        // Scrolling to the top first means the comment area of the previous item is not left in
        // view for the new one.
        recyclerView.scrollToPosition(0);
        currentNews = userNews;
        commentPage = 0;
        loading = false;
        updateBackground();
        if (null != adapter && null != userNews) {
            // Marks the next bind as the first for this item before the adapter receives the new
            // data.
            adapter.firstBind = true;
            adapter.setData(userNews, sourceId, showMediaBackground);
        }

        // Example: index 2 with 20 items counted shows "3/20".
        pageNumText.setText((currentIndex + 1) + "/" + loadedCount);
        loadBackground();
        loadCommentPage();
        DebugLogger.verbose(TAG, "item = " + userNews);
    }

    /**
     * Forwards the host's pause to the adapter; onResumeAdapter below does the same for resume.
     */
    public void onPauseAdapter() {
        if (null != adapter) {
            adapter.onPause();
        }
    }

    /**
     * The four entries send report levels 1 to 4 in the order they are listed.
     */
    private void showReportMenu() {
        final BottomMenuDialog menu = new BottomMenuDialog(context);
        menu.addItemByResId(R.string.kk_user_report_red, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportNews(1);
                menu.dismiss();
            }
        });
        menu.addItemByResId(R.string.kk_user_report_yellow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportNews(2);
                menu.dismiss();
            }
        });
        menu.addItemByResId(R.string.kk_user_report_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportNews(3);
                menu.dismiss();
            }
        });

        menu.addItemByResId(R.string.kk_user_report_other, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportNews(4);
                menu.dismiss();
            }
        });
        menu.setupTitleNotice();
        menu.show();
        menu.setCancelAction(1);
    }

    /**
     * Stops playback, then requests more items before moving the index. Items from that request
     * arrive later, so a move past the current end is clamped and shows a toast; only a later
     * swipe can reach the new items. Sources below 0 never load more.
     */
    protected void onSwipeEdge(SwipeBackLayout.DragEdge edge) {
        if (null != adapter) {
            adapter.onStop();
        }
        if (null == newsList || newsList.size() == 0) {
            Util.showToastOnUi(context.getString(R.string.kk_no_more));
            return;
        }

        if (dynamicFrom >= 0) {
            loadMore();
        }

        if (edge == SwipeBackLayout.DragEdge.RIGHT) {
            currentIndex++;
        } else if (edge == SwipeBackLayout.DragEdge.LEFT) {
            currentIndex--;
        }

        if (currentIndex < newsList.size() && currentIndex >= 0) {
            sourceId = 0;
            showNews(newsList.get(currentIndex));
            if (edge == SwipeBackLayout.DragEdge.RIGHT) {
                StatRemarkReporter.insertNormalPage("dynamic_detail", "19713");
            } else if (edge == SwipeBackLayout.DragEdge.LEFT) {
                StatRemarkReporter.insertNormalPage("dynamic_detail", "19714");
            }
        } else {
            // Going past either end clamps the index to the nearest valid item. Example: with 10
            // items at index 9, a right move gives 10, which is out of range, so the index stays
            // at 9.
            currentIndex = Math.max(0, Math.min(currentIndex, newsList.size() - 1));
            Util.showToastOnUi(context.getString(R.string.kk_no_more));
        }
    }

    public void onResumeAdapter() {
        if (null != adapter) {
            adapter.onResume();
        }
    }

    /**
     * Only an item with a mediaSource can set the flag. While it is true the bar is cleared and
     * white icons are used; otherwise the bar is opaque white with dark icons.
     */
    private void updateBackground() {
        if (null == currentNews) {
            return;
        }
        if (null != currentNews.mediaSource) {
            showMediaBackground = true;
        }
        if (!showMediaBackground) {
            topLayout.setBackgroundColor(ColorUtils.setAlphaComponent(context.getResources().getColor(R.color.kk_white), 255));
            updateIcons(true);
        } else {
            topLayout.setBackgroundDrawable(null);
            updateIcons(false);
        }
    }

    /**
     * Builds a new entry for the logged-in user on every call, so the contains and indexOf checks
     * that follow depend on PraiseUserList equality.
     */
    private PraiseUserList buildCurrentUserPraise() {
        PraiseUserList pu = new PraiseUserList(CommonSetting.getInstance().getUserInfo().getUserId());
        pu.gender = CommonSetting.getInstance().getUserInfo().getGender();
        pu.portrait = CommonSetting.getInstance().getUserInfo().getPortrait();
        return pu;
    }

    /**
     * Told after each successful like or unlike; while null, only the adapter is updated.
     */
    private PraiseListener praiseListener;

    private void notifyPraiseChanged() {
        if (null != adapter) {
            adapter.setNews(currentNews);
        }
        if (null != praiseListener) {
            praiseListener.onPraiseChanged();
        }
    }

    /**
     * Creates and stores the liker list when absent, then puts the user first unless an equal
     * entry is already in it.
     */
    private void addSelfToPraise() {
        if (null == currentNews) {
            return;
        }
        List<PraiseUserList> praiseUserList = currentNews.praiseUserList;
        if (praiseUserList == null) {
            praiseUserList = new ArrayList<>();
            currentNews.praiseUserList = praiseUserList;
        }
        PraiseUserList pu = buildCurrentUserPraise();
        if (!praiseUserList.contains(pu)) {
            praiseUserList.add(0, pu);
        }
    }

    /**
     * Removes the user's entry when an equal one is in currentNews.praiseUserList.
     */
    private void removeSelfFromPraise() {
        if (null == currentNews) {
            return;
        }
        List<PraiseUserList> praiseUserList = currentNews.praiseUserList;
        if (praiseUserList == null) {
            praiseUserList = new ArrayList<>();
        }
        PraiseUserList pu = buildCurrentUserPraise();
        int index = praiseUserList.indexOf(pu);
        if (index >= 0) {
            praiseUserList.remove(index);
        }
    }

    /**
     * Last step of the dismiss cleanup: unregisters from HttpCallbackManager, drops queued handler
     * work and nulls context, listeners, current item and dialog.
     */
    public void release() {
        context = null;
        actionListener = null;
        dismissListener = null;
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != listenerId) {
            HttpCallbackManager.getInstance().unregister(listenerId);
            // Cleared so that the next show registers again.
            listenerId = null;
        }

        if (null != newsList) {
            newsList.clear();
        }
        currentIndex = 0;
        currentNews = null;
        dialog = null;
        sourceId = 0;
        pendingAction = null;
    }

    /**
     * Told once each time the dialog is dismissed, before release clears the reference.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Told after the current item's like state and liker list have changed.
     */
    public interface PraiseListener {
        void onPraiseChanged();
    }
}
