/*
 * Shows one news item with its praise list and paged comments inside a full-screen BaseDialog, and
 * handles delete, report, praise, share and follow actions on that item. Callers build it with a
 * constructor and call initWithNews to create the dialog and views. They then call show, which
 * registers this object with HttpCallbackManager and starts fetchNewsDetail. A successful detail
 * load either pages comments in through fetchComments or, with no comments, runs
 * runShowAfterAction at once. Praise, delete and follow results come back by type code to
 * onResult, which updates news and the adapter. On dismissal the callback is unregistered, the
 * keyboard listener is removed, and releaseState clears the context, views and news.
 */
package com.galmeto.module_live.ui.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonservice.login.service.LoginService;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.dialog.BaseDialog;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.PraiseUserList;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.BottomMenuDialog;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.KeyboardLayout;
import com.galmeto.meshow.struct.NewsState;
import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.dynamic.adapter.DynamicDetailRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.http.parser.AbstractParser;
import app.http.parser.FollowCountParser;
import app.http.parser.FollowFansParser;
import app.http.parser.NewsParser;
import app.http.parser.TagCodeParser;
import app.http.request.HttpCallbackManager;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.http.task.SubmitTask;
import app.resource.ReportInfo;
import app.util3.CacheUtil;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.popup.RoomPopupManager;
import app.popup.SharePopup;
import app.user.UserConfig;
import app.json.parse.AddPraiseParser;
import app.json.parse.NewsCommentParser;
import app.json.parse.NewsStateParser;
import app.room.task.KeywordTask;
import app.room.task.RoomIdentityTask;
import app.room.task.UserIdContextTask;
import app.room.task.UserIdTask;
import app.room.task.UserLongTask;
import app.room.task.NewsInfoTask;
import app.dynamic.detail.VideoPlayerHost;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmField;

/**
 * Detail dialog for one news item and its comments. Results of delete, praise and follow requests
 * come back through onResponse, which is registered with HttpCallbackManager in show and
 * unregistered on dismiss.
 */
public class DynamicDetailDialog implements ResultCallback, BaseActivity.KeyboardListener {
    public static final String TAG = "DynamicDetailDialog";
    /**
     * Cast to Activity in initWithNews, so it must be an Activity when the dialog is built.
     * releaseState sets it to null on dismissal.
     */
    public Context context;
    /**
     * Passed through to the adapter in initViews. It is null when the one-argument constructor is
     * used.
     */
    public VideoPlayerHost commentConfig;

    /**
     * Created lazily in initWithNews. onKeyboardShown and onKeyboardHide post through it, so they
     * rely on initWithNews having run and on releaseState not having run yet.
     */
    public Handler handler;

    /**
     * Reused across initWithNews calls while it is non-null. releaseState sets it to null, so
     * isDialogShowing and dismissDialog treat a dismissed instance as not showing.
     */
    public BaseDialog baseDialog;
    /**
     * news, newsId and videoPlayTime are copied from the item passed to initWithNews.
     * fetchNewsDetail later replaces news with the fetched copy, but it keeps newsId and writes
     * videoPlayTime back into that copy.
     */
    public UserNews news;
    public long newsId;
    public long videoPlayTime;

    /**
     * Overlay whose frame animation playZanAnimation plays after a successful praise. It stays
     * hidden the rest of the time.
     */
    public ImageView zanAnimImage;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public DynamicDetailRecyclerAdapter adapter;
    public RelativeLayout loadingLayout;
    public AnimProgressBar loadingProgress;

    /**
     * Spacer whose height follows the soft keyboard. Its layout params are read once, cached in
     * keyboardLayoutParams, and then reused by both keyboard callbacks.
     */
    public View keyboardView;
    public RelativeLayout.LayoutParams keyboardLayoutParams;

    /**
     * Popup host created in initViews on the dialog's root view. openSharePanel uses it to show
     * the share popup.
     */
    public RoomPopupManager sharePanel;
    public View titleBar;
    /**
     * Total taken from the fetched news. fetchComments compares the loaded count plus the new page
     * against it to decide whether a load-more footer remains.
     */
    public int commentCount;
    /**
     * Allows only one comment request at a time. It is set before the request is submitted and
     * cleared when that request's callback runs, whatever status came back.
     */
    public boolean commentsLoading;
    /**
     * Key returned by HttpCallbackManager.register in show. When it is null or empty, this object
     * is not registered and onResult receives nothing.
     */
    public String recordId;

    public DismissListener dismissListener;
    /**
     * One-shot action that runs after comments load, or after the detail load when there are none.
     * runShowAfterAction clears it after the attempt.
     */
    public DynamicDetailShowAfterActions showAfterAction;

    /**
     * Read by initViews for the adapter's source tag, and reported again in show. To reach the
     * adapter it must be set before initWithNews.
     */
    public String fromPageId;

    @Autowired(name = "/login/service/LoginService")
    @JvmField
    public LoginService loginService;

    /**
     * Injection runs in the two-argument overload, which this one delegates to, so loginService is
     * filled whichever way the dialog is built. loginIfNeeded calls it directly.
     */
    public DynamicDetailDialog(Context context) {
        this(context, null);
    }

    public DynamicDetailDialog(Context context, VideoPlayerHost commentConfig) {
        this.context = context;
        this.commentConfig = commentConfig;
        ARouter.getInstance().inject(this);
    }

    /**
     * Builds the dialog and its views around the given item. A null news keeps any earlier item
     * and ids. The handler and BaseDialog are created only when absent, but the content view,
     * adapter and listeners are rebuilt on every call. Returns this for chaining.
     */
    public DynamicDetailDialog initWithNews(UserNews news) {
        if (news != null) {
            this.news = news;
            this.newsId = news.newsId;
            this.videoPlayTime = news.videoPlayTime;
        }

        // Created once and kept across calls, so repeated initWithNews calls share one Handler
        // until releaseState clears it.
        if (null == handler) {
            handler = new Handler();
        }

        if (null == baseDialog) {
            baseDialog = new BaseDialog(context, R.style.Theme_DetailDialog);
        }
        baseDialog.setCanceledOnTouchOutside(false);
        // setOwnerActivity casts context, so a context that is not an Activity throws
        // ClassCastException here, before any view exists.
        baseDialog.setOwnerActivity((Activity) context);
        // Teardown order matters. The cache is cleared first, then the callback is unregistered,
        // then the keyboard listener is removed, and only after that are the fields released and
        // the outside listener told.
        baseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CacheUtil.clearCache();
                if (null != recordId) {
                    HttpCallbackManager.getInstance().unregister(recordId);
                    // Clearing recordId lets a later show register again, since show registers
                    // only when recordId is empty.
                    recordId = null;
                }
                // Must run before releaseState, which sets baseDialog to null and would leave the
                // keyboard listener attached.
                if (null != baseDialog) {
                    baseDialog.removeKeyboardListener(DynamicDetailDialog.this);
                }
                releaseState();
                // The outside listener runs last, so by the time it is called this instance's
                // context, views and news are already null.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        // Inflated without a parent, so explicit MATCH_PARENT params are set here; otherwise the
        // root would have no layout params when it becomes the content view.
        View view = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_detail_activity_new, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initViews(view);
        baseDialog.setContentView(view);
        // Routes soft keyboard changes for this view to onKeyboardShown and onKeyboardHide on this
        // object.
        baseDialog.addKeyboardListener(view, this);
        return this;
    }

    public DynamicDetailDialog setFromPageId(String fromPageId) {
        this.fromPageId = fromPageId;
        return this;
    }

    public void dismissDialog() {
        if (baseDialog != null && baseDialog.isShowing()) {
            baseDialog.dismiss();
        }
    }

    /**
     * Builds a one-item bottom menu that depends on ownership. The author gets delete behind a
     * confirmation dialog. Anyone else gets report, which first sends users who are not logged in
     * to the login page. Does nothing when news is null.
     */
    public final void buildMoreMenu() {
        if (news == null) {
            return;
        }
        boolean isSelf = false;
        // Ownership is checked against UserConfig's user id, while show checks the author against
        // CommonSetting's user info.
        isSelf = news.userId == UserConfig.getInstance().getUserId();

        BottomMenuDialog menu = new BottomMenuDialog(context);
        if (isSelf) {
            menu.addStyledItem(R.string.kk_delete, R.color.kk_D9298B,
                    new View.OnClickListener() {
                        @SuppressLint("ResourceAsColor")
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            CustomDialog.Builder builder = new CustomDialog.Builder(context);
                            // mediaType 1 selects the news deletion message, and any other value
                            // selects the video deletion message.
                            builder.setMessage((news.mediaType == 1) ? context.getString(R.string.kk_dynamic_news_dialog_delete) : context.getString(R.string.kk_dynamic_video_dialog_delete));
                            builder.setPositiveColor(R.color.kk_custom_dialog_btn_stake_color);
                            builder.setPositiveButton(R.string.kk_delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // No result is handled here. The parser carries the newsId
                                    // extra, and the response reaches onResult through the
                                    // HttpCallbackManager registration made in show.
                                    HttpTaskManager.getInstance().submitDefault(new UserLongTask(context, news.newsId) {
                                        @Override
                                        public AbstractParser newResultInstance() {
                                            AbstractParser p = new TagCodeParser();
                                            p.putExtra("newsId", news.newsId);
                                            return p;
                                        }
                                    });
                                }
                            });
                            builder.setNegativeButton(R.string.kk_cancel,
                                    null);
                            builder.create().show();
                            // The bottom menu closes at once, while the confirmation dialog stays
                            // open on its own.
                            menu.dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }, R.id.dynamic_list_item_delete);
        } else {
            menu.addStyledItem(R.string.kk_user_report_title, R.color.kk_333333,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            // A user who is not logged in gets the login page instead of the
                            // report options, and the menu still closes.
                            if (!CommonSetting.getInstance().isLogin()) {
                                Util.openLogin(context);
                                menu.dismiss();
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                            showReportOptions();
                            menu.dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }, R.id.dynamic_list_item_report);
        }

        menu.show();

    }

    /**
     * Runs the pending action at most once. For scrollToCommentArea, the scroll happens only when
     * the user is logged in and news exists. The action is cleared either way, so later comment
     * pages do not repeat it.
     */
    public final void runShowAfterAction() {
        if (showAfterAction == null) {
            return;
        }

        DynamicDetailShowAfterActions tempAction = showAfterAction;
        switch (tempAction) {
            case scrollToCommentArea:
                if (CommonSetting.getInstance().isLogin() && null != news) {
                    scrollToComments();
                }
                break;
        }
        showAfterAction = null;
    }

    /**
     * Requests one page of comments and appends only those not already in adapter.getData(). Calls
     * made while a request is pending return at once. Example: commentCount is 30, the adapter
     * holds 20, and a page returns 12 of which 2 are duplicates. Then 10 are added, 10 + 20 = 30
     * is not below 30, so hasMore is false and the footer goes away.
     */
    public final void fetchComments(int page, int pageSize) {
        if (commentsLoading) {
            return;
        }
        commentsLoading = true;
        HttpTaskManager.getInstance().submitDefault(new RoomIdentityTask(context, newsId,
                page,
                pageSize,
                new ResultCallback<NewsCommentParser>() {
                    @Override
                    public void onResult(NewsCommentParser _return) {
                        // A non-zero status adds nothing and is only logged. The flag reset and
                        // the pending action below still run.
                        if (_return.getStatus() == 0) {
                            List<NewsComment> comments = _return.comments;
                            if (null != comments) {
                                List<NewsComment> commentsToAdd = new ArrayList<>();
                                if (adapter != null) {
                                    for (NewsComment comment : comments) {
                                        if (adapter.getData().contains(comment)) {
                                            continue;
                                        }
                                        commentsToAdd.add(comment);
                                    }
                                    // Counted before addComments, so the adapter's count here
                                    // excludes this page.
                                    boolean hasMore = (commentsToAdd.size() + adapter.getCommentCount()) < commentCount;
                                    adapter.addComments(commentsToAdd, hasMore);
                                }
                            }
                        } else {
                            DebugLogger.debug(TAG, "get comment fail " + _return.getStatus());
                        }
                        // Reached on both success and failure, so a failed page does not block
                        // later load-more attempts.
                        commentsLoading = false;
                        runShowAfterAction();
                    }
                }) {
            // Overrides the task's ignored-error list with two status codes, one of which is 0.
            @Override
            public long[] getIgnoredErrorCodes() {
                return new long[]{0L, 6070006L};
            }
        });
    }

    /**
     * Loads the item by newsId. On success with a non-null item, it hides the loading overlay,
     * swaps in the fetched news, resets the adapter and starts the first comment page. A failed
     * status or a null item shows the retry state, whose button calls this method again.
     */
    public final void fetchNewsDetail() {
        HttpTaskManager.getInstance().submitDefault(new NewsInfoTask(context,
                newsId,
                new ResultCallback<NewsParser>() {
                    @Override
                    public void onResult(NewsParser _return) {
                        if (_return.getStatus() == 0) {
                            if (loadingLayout != null) {
                                loadingLayout.setVisibility(View.GONE);
                            }
                            if (loadingProgress != null) {
                                loadingProgress.hideAll();
                            }
                            news = _return.news;
                            if (null != news) {
                                commentCount = news.commentCount;
                                // Keeps the play position given to initWithNews, since the fetched
                                // copy replaces news and would otherwise carry its own value.
                                news.videoPlayTime = videoPlayTime;
                                if (adapter != null) {
                                    adapter.resetWithNews(news);

                                    // The page index is the number of full or partial 20-item
                                    // pages the adapter already holds: 0 comments give page 0, 20
                                    // give 1, and 25 give 2. With no comments, the pending action
                                    // runs here, because no comment callback will run it.
                                    if (commentCount > 0) {
                                        // 每页 20 条
                                        fetchComments(adapter.getCommentCount() % 20 == 0 ? adapter.getCommentCount() / 20 : adapter.getCommentCount() / 20 + 1, 20);
                                    } else {
                                        runShowAfterAction();
                                    }
                                }
                            } else {
                                if (loadingLayout != null) {
                                    loadingLayout.setVisibility(View.VISIBLE);
                                }
                                if (loadingProgress != null) {
                                    loadingProgress.showRetry();
                                }
                            }

                        } else {
                            if (loadingLayout != null) {
                                loadingLayout.setVisibility(View.VISIBLE);
                            }
                            if (loadingProgress != null) {
                                loadingProgress.showRetry();
                            }
                        }
                    }
                }));
    }

    /**
     * Creates the praise list if it is missing and puts the current user first unless already
     * present. The check uses a freshly built entry, so it depends on PraiseUserList equality
     * rather than identity.
     */
    public final void addSelfPraise() {
        if (null == news) {
            return;
        }
        if (news.praiseUserList == null) {
            news.praiseUserList = new ArrayList<PraiseUserList>();
        }
        List<PraiseUserList> addPraiseUserList = news.praiseUserList;
        PraiseUserList selfUser = createSelfPraiseUser();
        if (!addPraiseUserList.contains(selfUser)) {
            // 自己的点赞放在最前面
            addPraiseUserList.add(0, selfUser);
        }
    }

    /**
     * Builds a praise entry for the logged-in user from CommonSetting's user info. addSelfPraise
     * and removeSelfPraise both use it as a lookup key.
     */
    public final PraiseUserList createSelfPraiseUser() {
        PraiseUserList ll = new PraiseUserList(CommonSetting.getInstance().getUserInfo().getUserId());
        ll.gender = CommonSetting.getInstance().getUserInfo().getGender();
        ll.portrait = CommonSetting.getInstance().getUserInfo().getPortrait();
        return ll;
    }

    /**
     * Removes only the first matching entry. A null list is swapped for a throwaway empty list, so
     * news is left unchanged in that case.
     */
    public final void removeSelfPraise() {
        if (null == news) {
            return;
        }
        List<PraiseUserList> addPraiseUserList = news.praiseUserList != null ? news.praiseUserList : new ArrayList<PraiseUserList>();
        PraiseUserList selfUser = createSelfPraiseUser();
        int index = addPraiseUserList.indexOf(selfUser);
        if (index >= 0) {
            addPraiseUserList.remove(index);
        }
    }

    /**
     * Undoes the half-alpha dimming that openSharePanel applies. It is called from the share
     * panel's dismiss listener.
     */
    private void restoreWindowAlpha() {
        Util.setWindowAlpha(context, 1.0f);
    }

    /**
     * Requests the state of the given item, passing its id as a string, and reads the first entry
     * only when the returned list is non-empty and that entry is non-null.
     */
    public final void fetchNewsState(long id) {
        HttpTaskManager.getInstance().submitDefault(new KeywordTask(context, "" + id, new ResultCallback<NewsStateParser>() {
            @Override
            public void onResult(NewsStateParser _return) {
                if (_return.isSuccess()) {
                    ArrayList<NewsState> states = _return.states;
                    if (null != states && states.size() > 0 && states.get(0) != null) {
                        int state = states.get(0).state;
                    }
                }
            }
        }));
    }


    /**
     * Keeps titleBar for scrollToComments, which subtracts its height. The back button closes the
     * dialog and then logs a page event.
     */
    public final void initTitleBar(View rootView) {

        titleBar = rootView.findViewById(R.id.title_bar);
        TextView titleText = rootView.findViewById(R.id.kk_title_text);
        titleText.setText(R.string.kk_dynamic_detail);
        ImageView btnBack = rootView.findViewById(R.id.left_bt);
        btnBack.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismissDialog();
                StatRemarkReporter.insertPageWithContext(context, "dynamic_detail", "98");
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
    }

    /**
     * Looks up and wires every view of the inflated layout. initWithNews calls it before
     * setContentView, and news may still be null here when the adapter receives it through
     * resetWithNews.
     */
    public final void initViews(View rootView) {
        zanAnimImage = rootView.findViewById(R.id.zan_anim_img);
        // The cast requires the image's drawable to be an AnimationDrawable. It is stopped and
        // hidden until playZanAnimation shows it.
        AnimationDrawable animationDrawable = (AnimationDrawable) zanAnimImage.getDrawable();
        animationDrawable.stop();
        zanAnimImage.setVisibility(View.GONE);

        initTitleBar(rootView);
        recyclerView = rootView.findViewById(R.id.list_view);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DynamicDetailRecyclerAdapter(context, recyclerView, commentConfig);
        // fromPageId is read at this point, so a later setFromPageId call does not reach this
        // adapter.
        adapter.setSourceTag(fromPageId);
        adapter.resetWithNews(news);
        recyclerView.setAdapter(adapter);
        adapter.setActionListener(new DynamicDetailRecyclerAdapter.DynamicActionListener() {
            @Override
            public void onAvatarClick(long userId) {
                if (context != null && context instanceof Activity) {
                    Util.openNameCardWithPage(context, userId, "dynamic_detail");
                }
            }

            @Override
            public void onPraiseClick() {
                // Requests the opposite of the current state. news.isPraise itself changes only
                // when the server result arrives in onResult.
                if (null == news) return;
                boolean isPraise = !news.isPraise;
                updatePraiseState(isPraise);
            }

            @Override
            public void onShareClick() {
                // Runs before the null check, because openSharePanel already returns by itself
                // when news is null; only the stat event needs news.
                openSharePanel();
                if (null == news) return;
                StatRemarkReporter.insertRemarkPairs("dynamic_detail", "dynamic_share_click", "newsId", String.valueOf(news.newsId), "topicId", String.valueOf(news.topicId), "userId", news != null ? String.valueOf(news.userId) : "");
            }

            @Override
            public void onMoreClick() {
                buildMoreMenu();
                if (null == news) return;
                StatRemarkReporter.insertRemarkPairs("dynamic_detail", "dynamic_more_click", "newsId", String.valueOf(news.newsId), "topicId", String.valueOf(news.topicId), "userId", news != null ? String.valueOf(news.userId) : "");
            }

            @Override
            public void onCommentClick() {
                // Only prompts visitors to log in. Logged-in users get no action from this
                // handler.
                if (loginIfNeeded()) return;
            }
        });

        adapter.setOnLongClickListener(new DynamicDetailRecyclerAdapter.CommentLongClickListener() {
            @Override
            public void onCommentLongClick(NewsComment comment, int position) {
                showCommentDeleteMenu(comment, position);
            }
        });

        // Loads more when the last visible item is the adapter's load-more footer. Scrolling calls
        // this repeatedly, and the commentsLoading flag in fetchComments keeps those calls from
        // sending duplicate requests.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastItemPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (adapter != null && lastItemPos == adapter.getItemCount() - 1 &&
                        adapter.getItemViewType(lastItemPos) == DynamicDetailRecyclerAdapter.ItemType.ITEM_TYPE_LOAD_MORE.ordinal()) {
                    fetchComments(adapter.getCommentCount(), 20);
                }
            }
        });

        loadingLayout = rootView.findViewById(R.id.loading_ly);
        loadingProgress = rootView.findViewById(R.id.loading_progress);
        // Retry reruns only the detail load. Comments follow from its success path.
        loadingProgress.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                fetchNewsDetail();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        keyboardView = rootView.findViewById(R.id.keyboard_view);

        KeyboardLayout rootLayout = rootView.findViewById(R.id.root_view);

        // The share popup attaches to this root view, and openSharePanel checks whether its host
        // is already a SharePopup.
        sharePanel = new RoomPopupManager(rootView);
    }

    /**
     * Visitors are sent to login and nothing is submitted. true submits UserIdTask and false
     * submits UserIdContextTask. The local praise count and praise list change only when onResult
     * gets a successful reply.
     */
    public final void updatePraiseState(boolean isPraise) {
        if (loginIfNeeded()) return;
        if (null == news) {
            return;
        }
        DebugLogger.verbose(TAG, "zan boolean = " + isPraise);
        if (isPraise) {
            HttpTaskManager.getInstance().submitDefault(new UserIdTask(context, news.newsId));
        } else {
            HttpTaskManager.getInstance().submitDefault(new UserIdContextTask(context, news.newsId));
        }
        StatRemarkReporter.insertRemarkPairs("dynamic_detail", "dynamic_like_click", "isPraise", String.valueOf(isPraise), "newsId", String.valueOf(news.newsId), "topicId", String.valueOf(news.topicId), "userId", news != null ? String.valueOf(news.userId) : "");
    }

    /**
     * @return 是否需要录入登录动作
     */
    public final boolean loginIfNeeded() {
        // Only visitors trigger login. A true result tells callers such as updatePraiseState to
        // stop.
        if (UserConfig.getInstance().isVisitor()) {
            loginService.login();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the overlay, starts the frames, and hides it after the sum of all frame durations.
     * Example: 10 frames of 50 ms each give a 500 ms delay. The posted runnable checks
     * zanAnimImage again because releaseState may have cleared it by then.
     */
    public final void playZanAnimation() {
        if (null == zanAnimImage) {
            return;
        }
        zanAnimImage.setVisibility(View.VISIBLE);
        final AnimationDrawable animationDrawable = (AnimationDrawable) zanAnimImage.getDrawable();
        ((AnimationDrawable) zanAnimImage.getDrawable()).start();
        int totalDuration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            totalDuration += animationDrawable.getDuration(i);
        }
        zanAnimImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationDrawable.stop();
                if (zanAnimImage != null) {
                    zanAnimImage.setVisibility(View.GONE);
                }
            }
        }, totalDuration);
    }

    /**
     * Returns early if a share popup is already showing or news is absent. Otherwise it sets the
     * dismiss listener before dimming the window to 0.5 alpha, so closing the panel always
     * restores full alpha.
     */
    public final void openSharePanel() {
        if (sharePanel != null && sharePanel.isShowing() && sharePanel.getHost() instanceof SharePopup) {
            return;
        }
        if (news == null) return;
        if (sharePanel != null) {
            sharePanel.setOnDismissListener(() -> {
                restoreWindowAlpha();
            });
            sharePanel.setSubtitle("dynamic_detail");
            Util.showUserNewsPopup(context, sharePanel, news, 5);
            Util.setWindowAlpha(context, 0.5f);
        }
    }

    /**
     * Receives every response routed through the HttpCallbackManager registration and branches on
     * the parser's type code; unknown types are ignored. Item praise branches change
     * news.isPraise, praiseCount and the praise list, then push news to the adapter. Comment
     * praise branches accept two statuses as success, change the comment's isPraise and praiseNum,
     * and republish it. Follow branches tell the adapter which user changed.
     */
    @Override
    public void onResult(AbstractParser response) throws Exception {
        if (response.getType() == 20006003) {
            if (response.getStatus() == 0) {
                // Reads the newsId extra that the delete task in buildMoreMenu puts on its parser.
                long newsId = (Long) response.getExtra("newsId");
                Util.showToastFromRes(this.context, R.string.kk_news_delete_success);

                // Closing the dialog here runs the full onDismiss teardown, including
                // unregistering this callback.
                dismissDialog();
                StatRemarkReporter.insertPageWithContext(this.context, "dynamic_detail", "9102");
            } else {
                Util.showToastFromRes(this.context, R.string.kk_news_deltet_fail);
                DebugLogger.info("xxx", "delete fail rc = " + response.getStatus());
            }
        } else if (response.getType() == 20006006) {
            if (response.getStatus() == 0) {
                NewsComment comment = (NewsComment) response.getExtra("NewsComment");
                if (adapter != null) {
                    adapter.removeComment(comment);
                }
            }
        } else if (response.getType() == 20006026) {
            if (response.isSuccess()) {
                DebugLogger.verbose(TAG, "zan on res true");
                if (null != news) {
                    news.isPraise = true;
                    // The local count moves by one only on a successful reply, alongside adding
                    // the current user to the praise list.
                    news.praiseCount += 1;
                    addSelfPraise();
                }
                playZanAnimation();
                refreshAdapterNews();
            } else {
                // Only this branch reports failure to the user. The opposite praise branch ignores
                // failed replies.
                Util.showToastOnUi(context.getString(R.string.zan_failed));
            }
        } else if (response.getType() == 20006027) {
            if (response.isSuccess()) {
                DebugLogger.verbose(TAG, "zan on res false");
                if (null != news) {
                    news.isPraise = false;
                    news.praiseCount -= 1;
                    removeSelfPraise();
                }
                refreshAdapterNews();
            }
        } else if (response.getType() == 20006028) {
            if (response.getStatus() == 0 || response.getStatus() == 6190002L) {
                // The cast assumes responses of this type are AddPraiseParser instances carrying
                // the comment.
                AddPraiseParser result = (AddPraiseParser) response;
                NewsComment praisedComment = result.comment;
                praisedComment.isPraise = 0;
                praisedComment.praiseNum -= 1;
                if (null != adapter) {
                    adapter.publishComment(praisedComment);
                }
            }
        } else if (response.getType() == 20006019) {
            long status = response.getStatus();
            if (status == 0 || status == 6190002L) {
                AddPraiseParser result = (AddPraiseParser) response;
                NewsComment praisedComment = result.comment;
                if (null != adapter) {
                    // The comment is updated only when an adapter exists, but the page event below
                    // is logged in both cases.
                    praisedComment.isPraise = 1;
                    praisedComment.praiseNum += 1;
                    // The comment id is handed to the adapter before the updated comment is
                    // republished.
                    adapter.addPendingCommentId(praisedComment.commentId);
                    adapter.publishComment(praisedComment);
                }
                // Logged with one of two page codes, depending on which of the two accepted
                // statuses came back.
                StatRemarkReporter.insertPageWithContext(context, "dynamic_detail", status == 6190002L ? "8009" : "8008");
            }
        } else if (response.getType() == 10003001) {
            // The instanceof check guards the cast, so a successful reply from another parser type
            // does nothing.
            if (response.isSuccess() && response instanceof FollowFansParser) {
                Util.showToastFromRes(this.context, R.string.kk_follow_success);
                if (adapter != null) {
                    adapter.onFollowed(((FollowFansParser) response).getFollowId());
                }
            }
        } else if (response.getType() == 10003002) {
            if (response.isSuccess() && response instanceof FollowCountParser) {
                if (adapter != null) {
                    adapter.onUnfollowed(((FollowCountParser) response).getUserId());
                }
            }
        }
    }

    /**
     * Clears the context, views, handler, dialog and news so they are not held after dismissal.
     * onDismiss removes the keyboard listener before calling this, because both keyboard callbacks
     * post through handler. titleBar, layoutManager, keyboardLayoutParams, commentCount and the
     * listeners keep their values.
     */
    public final void releaseState() {
        context = null;
        commentConfig = null;
        handler = null;
        baseDialog = null;
        news = null;
        newsId = 0;
        videoPlayTime = 0;
        zanAnimImage = null;
        recyclerView = null;
        adapter = null;
        loadingLayout = null;
        loadingProgress = null;
        keyboardView = null;
        sharePanel = null;
        showAfterAction = null;
    }

    /**
     * Scrolls so the bottom of the first attached child lines up under the title bar. Example: if
     * that child ends at 900 and the bar is 120 tall, it scrolls by 780. Does nothing when the
     * views are gone or no child is laid out.
     */
    public final void scrollToComments() {
        if (null == titleBar || null == recyclerView || recyclerView.getChildCount() == 0) {
            return;
        }
        float barVal = titleBar.getMeasuredHeight();
        View commentsView = recyclerView.getChildAt(0);
        int dValue = commentsView.getBottom();
        recyclerView.smoothScrollBy(0, dValue - (int) barVal);
    }

    /**
     * Offers delete for a long-pressed comment behind a confirmation dialog. The bottom menu
     * closes as soon as the confirmation opens, and confirming calls deleteComment with the same
     * comment and position.
     */
    public final void showCommentDeleteMenu(NewsComment comment, int position) {
        BottomMenuDialog menu = new BottomMenuDialog(context);

        menu.addStyledItem(R.string.kk_delete, R.color.kk_standard_pink,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        Util.showConfirmDialog(context,
                                null,
                                context.getString(R.string.kk_dynamic_video_dialog_delete_comment),
                                context.getString(R.string.kk_delete),
                                (dialog, which) -> deleteComment(comment, position, dialog, which),
                                context.getString(R.string.kk_cancel),
                                (dialog, which) -> dialog.dismiss(),
                                true
                        );
                        menu.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, R.id.dynamic_list_item);
        menu.show();
    }


    /**
     * Passes the comment and its list position to adapter.reportComment, then closes the
     * confirmation dialog. Without an adapter, only the dialog closes.
     */
    private void deleteComment(NewsComment comment, int position, DialogInterface dialog, int which) {
        if (null != adapter) {
            adapter.reportComment(comment, position);
        }
        dialog.dismiss();
    }

    /**
     * Builds a ReportInfo with the chosen level and submits it. Nothing is sent when news or
     * context is null. The author id goes into totalSize only when positive, the nickname into
     * title only when non-empty, and the news id always into endTime. On success, the level is
     * logged and a toast is shown.
     */
    public final void sendReport(int level) {
        final ReportInfo info = new ReportInfo();
        info.setKind(3);
        if (news != null && context != null) {
            if (news.userId > 0) {
                info.setTotalSize(news.userId);
            }
            if (!TextUtils.isEmpty(news.nickname)) {
                info.setTitle(news.nickname);
            }
            info.setEndTime(news.newsId);
            info.setLevel(level);
            HttpTaskManager.getInstance().submitDefault(new SubmitTask(
                    new ResultCallback<TagCodeParser>() {
                        @Override
                        public void onResult(TagCodeParser _return) throws Exception {
                            if (_return.isSuccess()) {
                                Util.logAction(context, info.getLevel());
                                Util.showToastFromRes(context,
                                        R.string.kk_user_report_success);
                            }
                        }
                    },
                    info));
        }
    }

    /**
     * Registers the callback before fetching so responses have a receiver. The recordId check
     * avoids registering twice when show is called again. The loading state stays until
     * fetchNewsDetail responds.
     */
    public void show() {
        // The dialog is shown and the page logged only when it is not already visible, but the
        // loading state, detail fetch and show event run on every call.
        if (baseDialog != null && !baseDialog.isShowing()) {
            baseDialog.show();
            StatRemarkReporter.insertNormalPage("dynamic_detail", "99");
        }
        if (TextUtils.isEmpty(this.recordId)) {
            this.recordId = HttpCallbackManager.getInstance().register(this);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (loadingProgress != null) {
            loadingProgress.showLoading();
        }
        fetchNewsDetail();
        // Only the author's own item gets its state fetched. news here is still the one given to
        // initWithNews, since fetchNewsDetail has not answered yet.
        if (null != news && news.userId == CommonSetting.getInstance().getUserInfo().getUserId()) {
            fetchNewsState(newsId);
        }
        StatRemarkReporter.insertRemarkPairs("dynamic_detail", "dynamic_detail_show", "fromPageId", fromPageId, "userId", news != null ? String.valueOf(news.userId) : "");
    }

    /**
     * Offers four report choices that send levels 1 to 4 in menu order. Each choice closes the
     * menu after submitting.
     */
    public final void showReportOptions() {
        BottomMenuDialog menu = new BottomMenuDialog(context);
        menu.addItemByResId(R.string.kk_user_report_red,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        sendReport(1);
                        menu.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
        menu.addItemByResId(R.string.kk_user_report_yellow,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        sendReport(2);
                        menu.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
        menu.addItemByResId(R.string.kk_user_report_green,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        sendReport(3);
                        menu.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
        menu.addItemByResId(R.string.kk_user_report_other,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        sendReport(4);
                        menu.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
        menu.setupTitleNotice();
        menu.show();
        menu.setCancelAction(1);
    }

    /**
     * Pushes the changed news object to the adapter after a praise change. It does nothing once
     * releaseState has run.
     */
    public final void refreshAdapterNews() {
        if (null != news && null != adapter) {
            adapter.setNews(news);
        }
    }

    /**
     * Also false after dismissal, because releaseState sets baseDialog to null.
     */
    public boolean isDialogShowing() {
        if (baseDialog == null) {
            return false;
        } else {
            return baseDialog.isShowing();
        }
    }

    @Override
    public void onKeyboardHide() {
        // Collapses the spacer to zero height on a later turn of the handler. The cast needs
        // keyboardView to sit in a RelativeLayout.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (keyboardView != null) {
                    if (keyboardLayoutParams == null) {
                        keyboardLayoutParams = (RelativeLayout.LayoutParams) keyboardView.getLayoutParams();
                    }
                    keyboardLayoutParams.height = 0;
                    keyboardView.setLayoutParams(keyboardLayoutParams);
                }
            }
        });
    }

    @Override
    public void onKeyboardShown(final int keyboardHeight) {
        DebugLogger.warn("jdoe", "onKeyboardShown---" + this);
        // Sets the spacer's height to keyboardHeight in a posted runnable, sharing the cached
        // params with onKeyboardHide.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (keyboardView != null) {
                    if (keyboardLayoutParams == null) {
                        keyboardLayoutParams = (RelativeLayout.LayoutParams) keyboardView.getLayoutParams();
                    }
                    keyboardLayoutParams.height = keyboardHeight;
                    keyboardView.setLayoutParams(keyboardLayoutParams);
                }
            }
        });
    }

    public void setDismissListener(DismissListener dismissListener) {
        // The listener runs at the end of onDismiss, after this instance's state has been
        // released.
        this.dismissListener = dismissListener;
    }

    public void setShowAfterAction(DynamicDetailShowAfterActions showAfterAction) {
        // Takes effect only if set before the loads finish. The action runs once, after the first
        // comment page or right after the detail load when there are no comments.
        this.showAfterAction = showAfterAction;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
