/*
 * Adds a like, share, comment and more action bar to the comment card and keeps that bar and the
 * in-memory praise list in step with the bound UserNews. bindViews wires the menu callbacks once,
 * and setData calls updateMenuState after each rebind so the counts and like state match the new
 * item. A like toggle goes through a network task, and only its success callback changes userNews
 * and redraws the bar. That redraw then adds or removes the signed-in user in praiseUserList. The
 * more button opens a bottom sheet that offers delete on the viewer's own item and a four-reason
 * report flow on anyone else's.
 */
package com.galmeto.module_live.ui.dynamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.kkcommon.struct.PraiseUserList;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.widget.BottomMenuDialog;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.dynamic.view.DynamicMenuView;

import app.http.parser.AbstractParser;
import app.http.parser.TagCodeParser;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.http.task.SubmitTask;
import app.resource.ReportInfo;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.user.UserConfig;
import app.room.task.UserIdContextTask;
import app.room.task.UserIdTask;
import app.room.task.UserLongTask;

import java.util.ArrayList;
import java.util.List;

public class DynamicContentCommentMoreView extends DynamicContentCommentView {

    /**
     * Null when the inflated layout has no menu id; bindViews and updateMenuState both check for
     * null before touching it.
     */
    public DynamicMenuView menuView;
    public interface ShareListener {
        void onShare(UserNews userNews);
    }
    /**
     * Receives the current userNews on share taps; when it is null, a tap only records the
     * statistic.
     */
    public ShareListener shareListener;

    public DynamicContentCommentMoreView(Context context) {
        this(context, null);
    }

    public DynamicContentCommentMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicContentCommentMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void inflateLayout() {
        // Replaces the parent's layout so this view inflates the layout that carries the menu bar.
        LayoutInflater.from(getContext()).inflate(R.layout.kk_dynamic_content_comment_more_view, this, true);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        menuView = findViewById(R.id.kk_dynamic_list_menu);
        if (menuView != null) {
            menuView.setPageFrom(tabType);
            menuView.setCallback(new DynamicMenuView.MenuCallback() {
                @Override
                public void onLike() {
                    // Liking needs a session; without one the login screen opens and no request is
                    // sent.
                    if (!CommonSetting.getInstance().isLogin()) {
                        Util.openLogin(context);
                        return;
                    }
                    togglePraise();
                }

                @Override
                public void onShare() {
                    if (shareListener != null) {
                        shareListener.onShare(userNews);
                    }

                    // The share statistic is recorded whether or not a listener is set.
                    StatRemarkReporter.insertRemarkPairs(getPageName(tabType), "dynamic_share_click",
                            "newsId",
                            String.valueOf(userNews.newsId),
                            "topicId",
                            String.valueOf(userNews.topicId),
                            "userId", userNews != null ? String.valueOf(userNews.userId) : "");
                }

                @Override
                public void onComment() {
                    // A comment switch of 0 in the dynamic config blocks commenting. It is checked
                    // before login, so guests see the disabled dialog rather than the login
                    // screen.
                    if (UserConfig.getInstance().getDynamicConfig().getCommentSwitch() == 0) {
                        showDisabledCommentDialog(context);
                        return;
                    }
                    if (!CommonSetting.getInstance().isLogin()) {
                        Util.openLogin(context);
                        return;
                    }
                    // The host opens comment input through this listener and is given this view
                    // and the item.
                    if (addCommentListener != null) {
                        addCommentListener.onAddComment(DynamicContentCommentMoreView.this, userNews);
                    }

                    StatRemarkReporter.insertRemarkPairs(getPageName(tabType), "dynamic_comment_click",
                            "newsId",
                            String.valueOf(userNews.newsId),
                            "topicId",
                            String.valueOf(userNews.topicId),
                            "userId", userNews != null ? String.valueOf(userNews.userId) : "");
                }

                @Override
                public void onMore() {
                    showMoreMenu();

                    StatRemarkReporter.insertRemarkPairs(getPageName(tabType), "dynamic_share_click",
                            "newsId",
                            String.valueOf(userNews.newsId),
                            "topicId",
                            String.valueOf(userNews.topicId),
                            "userId", userNews != null ? String.valueOf(userNews.userId) : "");

                }
            });
        }
        // Draws the bar at once from whatever userNews holds; with no item bound, updateMenuState
        // shows zero counts and an unliked state.
        updateMenuState(false);
    }

    @Override
    public void pauseVideo() {
        super.pauseVideo();
    }

    /**
     * Sends the unlike task when the item is already liked and the like task otherwise. Local
     * state changes only in the success callback, so a failed request leaves the bar as it was.
     * For example, with praiseCount 5 and isPraise true, success sets isPraise to false and the
     * count to 4, then redraws with animation.
     */
    private void togglePraise() {
        if (userNews.isPraise) {
            HttpTaskManager.getInstance().submitDefault(
                    new UserIdContextTask(context, userNews.newsId, new ResultCallback<TagCodeParser>() {
                        @Override
                        public void onResult(TagCodeParser result) throws Exception {
                            if (result.isSuccess()) {
                                userNews.isPraise = false;
                                userNews.praiseCount--;
                                // Clamps the count so a stale zero never shows as -1.
                                if (userNews.praiseCount < 0) {
                                    userNews.praiseCount = 0;
                                }
                                updateMenuState(true);
                            }
                        }
                    })
            );
        } else {
            HttpTaskManager.getInstance().submitDefault(
                    new UserIdTask(userNews.newsId, new ResultCallback<TagCodeParser>() {
                        @Override
                        public void onResult(TagCodeParser result) throws Exception {
                            if (result.isSuccess()) {
                                userNews.isPraise = true;
                                userNews.praiseCount++;
                                updateMenuState(true);
                            }
                        }
                    })
            );
        }
        // isPraise is read here, before either callback can run, so the statistic records the
        // state at the moment of the click.
        StatRemarkReporter.insertRemarkPairs(getPageName(tabType), "dynamic_like_click",
                "isPraise",
                String.valueOf(userNews.isPraise),
                "newsId",
                String.valueOf(userNews.newsId),
                "topicId",
                String.valueOf(userNews.topicId),
                "userId", userNews != null ? String.valueOf(userNews.userId) : "");
    }

    /**
     * Builds a list entry for the signed-in user from CommonSetting; this entry is what gets added
     * to or looked up in praiseUserList.
     */
    private PraiseUserList getPraiseUser() {
        PraiseUserList user = new PraiseUserList(CommonSetting.getInstance().getUserInfo().getUserId());
        user.gender = CommonSetting.getInstance().getUserInfo().getGender();
        user.portrait = CommonSetting.getInstance().getUserInfo().getPortrait();
        return user;
    }

    public void setShareDynamicListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    private void showMoreMenu() {
        // Ownership compares the item's author id with the id in UserConfig. An owner gets only
        // delete, and anyone else gets only report.
        boolean selfNews =
                userNews.userId == UserConfig.getInstance().getUserId();
        final BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(context);
        if (selfNews) {
            bottomMenuDialog.addStyledItem(R.string.kk_delete,
                    R.color.kk_D9298B,
                    new View.OnClickListener() {
                        @SuppressLint("ResourceAsColor")
                        @Override
                        public void onClick(View v) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(context);
                            // mediaType 1 picks the news wording; any other value picks the video
                            // wording.
                            builder.setMessage(userNews.mediaType == 1 ?
                                    context.getString(R.string.kk_dynamic_news_dialog_delete)
                                    : context.getString(R.string.kk_dynamic_video_dialog_delete));
                            builder.setPositiveColor(R.color.kk_custom_dialog_btn_stake_color);
                            builder.setPositiveButton(R.string.kk_delete, new DialogInterface
                                    .OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 删除
                                    HttpTaskManager.getInstance().submitDefault(
                                            new UserLongTask(context, userNews.newsId) {
                                                @Override
                                                public AbstractParser newResultInstance() {
                                                    AbstractParser parser = new TagCodeParser();
                                                    parser.putExtra("newsId", userNews.newsId);
                                                    return parser;
                                                }
                                            }
                                    );
                                }
                            });
                            builder.setNegativeButton(R.string.kk_cancel, null);
                            builder.create().show();
                            // The bottom sheet closes as soon as the confirm dialog is shown.
                            bottomMenuDialog.dismiss();
                        }
                    }, R.id.dynamic_list_item_delete);
        } else {
            bottomMenuDialog.addStyledItem(R.string.kk_user_report_title,
                    R.color.kk_333333, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reporting needs login; the sheet is dismissed in both branches so it
                            // does not stay open behind the login screen or the report menu.
                            if (!CommonSetting.getInstance().isLogin()) {
                                Util.openLogin(context);
                                bottomMenuDialog.dismiss();
                                return;
                            }
                            StatRemarkReporter.insertPageWithContext(context, "202", "20201");
                            showReportMenu();
                            bottomMenuDialog.dismiss();
                        }
                    }, R.id.dynamic_list_item_report);
            bottomMenuDialog.setCancelAction(1);
        }

        bottomMenuDialog.show();
    }

    /**
     * Offers four report reasons, passed in order as codes 1 to 4 to reportNews; each choice
     * closes the sheet.
     */
    private void showReportMenu() {
        final BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(context);
        bottomMenuDialog.addItemByResId(R.string.kk_user_report_red, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportNews(1);
                bottomMenuDialog.dismiss();
            }
        });

        bottomMenuDialog.addItemByResId(R.string.kk_user_report_yellow, new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                reportNews(2);
                bottomMenuDialog.dismiss();
            }
        });

        bottomMenuDialog.addItemByResId(R.string.kk_user_report_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportNews(3);
                bottomMenuDialog.dismiss();
            }
        });

        bottomMenuDialog.addItemByResId(R.string.kk_user_report_other, new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                reportNews(4);
                bottomMenuDialog.dismiss();
            }
        });
        bottomMenuDialog.setupTitleNotice();
        bottomMenuDialog.show();
        bottomMenuDialog.setCancelAction(1);
    }

    /**
     * Fills a ReportInfo with kind 3, the news id and the reason as its level, so the second menu
     * row becomes level 2. The success toast and logAction run only when the result reports
     * success.
     */
    private void reportNews(int reason) {
        final ReportInfo info = new ReportInfo();
        info.setKind(3);
        // The author id and nickname are set only when present, so a zero id or an empty name
        // leaves the ReportInfo defaults.
        if (userNews.userId > 0) {
            info.setTotalSize(userNews.userId);
        }
        if (!TextUtils.isEmpty(userNews.nickname)) {
            info.setTitle(userNews.nickname);
        }
        info.setEndTime(userNews.newsId);
        info.setLevel(reason);
        HttpTaskManager.getInstance().submitDefault(
                new SubmitTask(new ResultCallback<TagCodeParser>() {
                    @Override
                    public void onResult(TagCodeParser result) throws Exception {
                        if (result.isSuccess()) {
                            Util.logAction(context, info.getLevel());
                            Util.showToastById(R.string.kk_user_report_success);
                        }
                    }
                }, info)
        );
    }

    /**
     * Reads the counts from userNews before checking menuView, falling back to 0 and unliked when
     * no item is bound. animate is true only after a like toggle succeeds.
     */
    private void updateMenuState(boolean animate) {
        int praiseCount = 0;
        boolean isPraise = false;
        int commentCount = 0;

        if (userNews != null) {
            praiseCount = userNews.praiseCount;
            isPraise = userNews.isPraise;
            commentCount = userNews.commentCount;
        }

        if (menuView == null) return;

        menuView.setNewsId((userNews == null) ? 0 : userNews.newsId);
        menuView.updateLikeState(isPraise, animate);
        menuView.setLikesCount(praiseCount);
        menuView.setCommentsCount(commentCount);
        // Runs after the bar update: a liked state puts the current user into the avatar list, and
        // an unliked state takes them out.
        syncPraiseList(isPraise);
    }

    private void syncPraiseList(boolean isPraise) {
        // With no likesAdapter the list is left untouched.
        if (likesAdapter == null) {
            return;
        }

        if (isPraise) {
            addSelfToPraiseList();
        } else {
            removeSelfFromPraiseList();
        }
    }

    private void addSelfToPraiseList() {
        if (userNews == null) return;
        List<PraiseUserList> list = userNews.praiseUserList;
        if (list == null) {
            list = new ArrayList<>();
            userNews.praiseUserList = list;
        }
        final PraiseUserList user = getPraiseUser();
        // contains uses PraiseUserList equality, so liking again after a rebind does not insert
        // the user twice. New entries go to the front.
        if (!list.contains(user)) {
            list.add(0, user);
            refreshLikes();
        }
    }

    private void removeSelfFromPraiseList() {
        if (userNews == null) return;
        List<PraiseUserList> list = userNews.praiseUserList;
        if (list == null) {
            list = new ArrayList<>();
        }
        final PraiseUserList user = getPraiseUser();
        // When the item has no list, indexOf on the empty list returns -1, so nothing is removed
        // or refreshed.
        int index = list.indexOf(user);
        if (index >= 0) {
            list.remove(index);
            refreshLikes();
        }
    }

    @Override
    public void setData(UserNews userNews, int pagePosition) {
        super.setData(userNews, pagePosition);
        updateMenuState(false);
    }
}
