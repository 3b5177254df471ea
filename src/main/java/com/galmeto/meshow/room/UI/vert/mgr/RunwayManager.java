/*
 * Drives a live-room overlay made of a scrolling runway (marquee) of broadcast messages,
 * breaking-news notices, rank counters, a gold talent badge and PK notice popups. Views are bound
 * lazily in delayInit, which runs from the constructor or from the first onNewRoom, so most
 * methods check their view fields for null before use. Incoming runway items reach the MarqueeView
 * only while the overlay is shown and mCanShowRunway holds. Each append carries a show flag that
 * is true only while mRunWayShown holds and runWayLock is empty. Breaking news and the menu hide
 * the runway, and showRunWay brings it back unless a lock tag remains. Taps on runway items and
 * news items go through mFlyWayMarqueeClickListener and breakingNewsListener, which show a
 * confirmation dialog before opening a different room.
 */
package com.galmeto.meshow.room.UI.vert.mgr;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.collection.ArraySet;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.scheme.GalmetoLinkHelper;
import com.galmeto.commonres.widget.view.AutoLoopBanner;
import com.galmeto.commonservice.live.bean.GetTopActorRsp;
import com.galmeto.commonservice.live.bean.GoldTalentRank;
import com.galmeto.commonservice.live.bean.GoldTalentRankRsp;
import com.galmeto.commonservice.live.service.LiveProviderService;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.entry.GloryHotOneInfo;
import com.galmeto.kkcommon.entry.RunWayNewInfo;
import com.galmeto.kkcommon.okhttp.bean.ActorAdvanceNoticeBean;
import com.galmeto.kkcommon.struct.ActorDailyTaskInfoBean;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkroom.room.flyway.MarqueeView;
import com.galmeto.kkroom.room.flyway.YmRunway;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.breakingnews.BreakingNewsTextView;
import com.galmeto.meshow.room.glory.GloryHotOnePop;
import com.galmeto.meshow.room.poplayout.OfficialPkNoticePop;
import com.galmeto.meshow.room.poplayout.RoomPKNoticePop;
import com.tendcloud.dot.DotOnclickListener;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.util.BannerUtils;
import com.galmeto.kkcommon.widget.rollingtextview.RollingTextView;

import app.http.parser.RoomListParser;
import app.http.request.HttpTaskManager;
import app.common.SwitchState;
import app.util3.Logger;
import app.util3.StatRemarkReporter;
import app.util3.ResourceUtils;
import app.util3.Util;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.popup.RoomPopupManager;
import app.room.marquee.MarqueeItem;
import app.room.marquee.MarqueeMessageItem;
import app.room.marquee.NormalRunway;
import app.room.marquee.TextRunway;
import app.room.marquee.RunwayWithInfo;
import app.room.popup.ActorDailyTaskPop;
import app.room.task.TypedPageTask;
import app.pk.ui.PkPanelController;
import app.room.overlay.BaseRoomOverlay;
import app.room.overlay.GiftGuideListener;
import app.room.overlay.RankPanelCallback;
import app.room.overlay.RoomEventListener;
import app.breakingnews.BreakingNewsItem;
import app.breakingnews.BreakingNewsManager;
import app.util2.ResultCallback;
import app.core.route.RoomIdParser;
import app.gift.cache.GiftStore;
import app.image2.ImageLoader;
import app.res.AppUtils;
import app.user.UserConfig;
import app.util2.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmField;

@Keep
public class RunwayManager extends BaseRoomOverlay implements BreakingNewsTextView.BreakingNewsStateListener, RoomEventListener.OnlineStateListener {

    private static final int COUNT = 20;
    private static final String TAG = RunwayManager.class.getSimpleName();

    /**
     * Null until delayInit runs; onNewRoom uses that to decide whether to bind views, and hideAll
     * and showAll return early while it is null.
     */
    public View mFullLayout;

    public TextView tvRank;

    public static int sequence = 0;

    public Context mContext;                        // 上下文

    public long mRoomId;                                  // 房间Id

    public View mRoot;                              // 页面根节点

    /**
     * Shared popup host for the daily task and PK notice popups; the close callbacks of both
     * popups dismiss it.
     */
    public RoomPopupManager roomPoper;

    private ActorDailyTaskInfoBean actorDailyTaskInfo;

    private RollingTextView mGoldTalentRank;  //排位
    private RelativeLayout mGoldTalentRankBg;

    private ViewStub mStubRoot;                     // 存放奔跑页面的viewStub

    private final RankPanelCallback mRoomRankListener; // 房间内回调接口

    /**
     * Receives URLs to open from WINNER runway items, from the pin banner and from GloryHotOnePop;
     * it is null when the first constructor is used.
     */
    private GiftGuideListener h5PingManagerListener;

    private View mRunwayLayout;                          // 房间奔跑布局，调整布局位置使用

    private MarqueeView mRunWay;                               // 奔跑管理器

    /**
     * Read from mRunwayLayout in delayInit, but hideAll and showAll apply it to mFullLayout as
     * that layout's resting translation.
     */
    private float mLocationY;                       // 记录跑道布局的初始位移

    private TextView mStarRankView;                 // 明星排行消息载体

    /**
     * Part of the show condition handed to setShowByHoriOrVert in delayInit, so the marquee stays
     * hidden while a menu is open even when something else asks it to show.
     */
    private boolean mMenuShown;                     // 是否显示菜单

    private ActorDailyTaskPop.Callback actorDailyPopListener;

    /**
     * Most recent daily task popup; showActorDailyTaskPop replaces it on every call.
     */
    private ActorDailyTaskPop actorDailyTaskPop;

    @Autowired(name = "/live/service/LiveService")
    @JvmField
    public LiveProviderService mLiveService;

    /**
     * When false, every add*RunwayMessage method and both breakingNews overloads drop their input;
     * it is set through canShowRunway.
     */
    private boolean mCanShowRunway = true;

    /**
     * When true, runway clicks and breaking-news actions are ignored; the value is also passed
     * into ActorDailyTaskPop.
     */
    private boolean isPushRoom;

    /**
     * Tags added by lockRunWay and removed by releaseRunway. While the set is non-empty,
     * showRunWay does nothing and new items are appended with a false show flag. Because it is a
     * set, one releaseRunway call undoes any number of lockRunWay calls made with the same tag.
     */
    public ArraySet<String> runWayLock = new ArraySet<>();

    /**
     * Delegates with a null GiftGuideListener and only then sets isPushRoom, so isPushRoom is
     * still false while delayInit runs inside the other constructor.
     */
    public RunwayManager(Context context, View root, Long roomId, int sourceType, RankPanelCallback roomRankListener,
                         boolean isPushRoom, RoomPopupManager roomPopupManager) {
        this(context, root, roomId, sourceType, roomRankListener, roomPopupManager, null);
        this.isPushRoom = isPushRoom;
    }

    public RunwayManager(Context context, View root, Long roomId, int sourceType,
                         final RankPanelCallback roomRankListener, RoomPopupManager roomPopupManager, GiftGuideListener listener) {
        // Runs first so that mLiveService is filled before any room fetch reads it.
        ARouter.getInstance().inject(this);
        roomPoper = roomPopupManager;
        mContext = context;
        mRoomId = roomId;
        mRoomSource = sourceType;
        mRoot = root;
        mStubRoot = root.findViewById(R.id.stub_run_way);
        mRoomRankListener = roomRankListener;
        // Views are bound here only when the visible flag is set; otherwise onNewRoom calls
        // delayInit when it finds mFullLayout still null.
        if (LibApplication.getSyncInstance().isVisibleFlag())
            delayInit();
        h5PingManagerListener = listener;
    }

    private boolean mRunWayShown = true;
    private boolean isProgramRoom = false;               // 是否是程序房

    private BreakingNewsManager mBreakingNewsMgr;

    /**
     * Binds every view and listener this overlay uses. onNewRoom calls it only while mFullLayout
     * is null, and if the full layout is already in the tree it is reused instead of inflating the
     * stub.
     */
    public void delayInit() {
        mFullLayout = mRoot.findViewById(R.id.top_2_layout);
        // When top_2_layout is not in the tree yet, the ViewStub is inflated, and the lookup by id
        // that follows decides the field's final value.
        if (mFullLayout == null) {
            if (mStubRoot != null)
                mFullLayout = mStubRoot.inflate();
            mFullLayout = mRoot.findViewById(R.id.top_2_layout);
        }

        mRunwayLayout = mRoot.findViewById(R.id.runway_layout);
        // Recorded here, before any animation has run, so it holds the starting translation.
        mLocationY = mRunwayLayout.getTranslationY();
        mRunWay = mRoot.findViewById(R.id.runway);
        mRunWay.setMarqueeType(1);
        mRunWay.setLayout(mRunwayLayout);
        // The marquee may show only while the switch state responds, no breaking news is pending
        // and no menu is open. mBreakingNewsMgr is assigned further down in this method; the
        // lambda reads it only when the marquee invokes it.
        mRunWay.setShowByHoriOrVert(() -> SwitchState.getInstance().isResponse() && !mBreakingNewsMgr.hasPending() && !mMenuShown);
        // Through these callbacks the marquee toggles the whole runway layout rather than just
        // itself; INVISIBLE keeps the layout's space reserved.
        mRunWay.setRunwayListener(new MarqueeView.RunwayListener() {
            @Override
            public void onHide() {
                mRunwayLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onShow() {
                mRunwayLayout.setVisibility(View.VISIBLE);
            }
        });
        mRunWay.setFlowView(mRoot.findViewById(R.id.runway_flow));
        // Taps on the runway container go to mFlyWayMarqueeClickListener, which acts on whichever
        // item is running at that moment.
        mRunwayLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(mFlyWayMarqueeClickListener));
        // rankListener mirrors mRoomRankListener; the click lambdas below and
        // actorDailyPopListener read rankListener, while other methods use mRoomRankListener
        // directly.
        rankListener = mRoomRankListener;
        tvRank = mRoot.findViewById(R.id.runway_rank);
        tvRank.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {
            if (rankListener != null) {
                rankListener.onOpen();
            }

        }));

        mGoldTalentRank = mRoot.findViewById(R.id.tv_gold_talent_rank);
        mGoldTalentRankBg = mRoot.findViewById(R.id.gold_talent_rank);

        mBreakingNewsMgr = new BreakingNewsManager(mRoot);
        mBreakingNewsMgr.setListener(this);

        mStarRankView = mRoot.findViewById(R.id.kk_star_rank_layout);
        if (mStarRankView != null) {
            mStarRankView.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {
                if (rankListener != null) {
                    rankListener.onStart();
                    StatRemarkReporter.insertRemarkPairs("300", "30040", "roomId", "" + Global.currentRoomId);
                }
            }));
        }
        // Closing the daily task popup dismisses the shared popup host, and sending a gift from it
        // calls onStop on the rank listener.
        actorDailyPopListener = new ActorDailyTaskPop.Callback() {
            @Override
            public void onClose() {
                roomPoper.dismiss();
            }

            @Override
            public void onSendGift() {
                if (rankListener != null) {
                    rankListener.onStop();
                }
            }
        };
        mPKNoticeView = mRoot.findViewById(R.id.kk_pk_notice_view);
        if (mPKNoticeView != null)
            mPKNoticeView.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> showPkNotice()));

        iv_glory_guard = mRoot.findViewById(R.id.iv_glory_guard);
        // The pin banner is configured here but left GONE. It holds a single image resource, so
        // the only click position is 0, which calls onConfirm with an empty string.
        AutoLoopBanner pinBanner = mRoot.findViewById(R.id.pin_banner);
        pinBanner.setVisibility(View.GONE);
        RectangleIndicator indicator = mRoot.findViewById(R.id.pin_indicator);
        indicator.getIndicatorConfig().setMargins(new IndicatorConfig.Margins((int) BannerUtils.dp2px(3)));
        ArrayList<Integer> data = new ArrayList<>();
        data.add(R.drawable.props_icon);
        pinBanner.setAdapter(new BannerImageAdapter<Integer>(data) {

            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                ImageLoader.loadImage(holder.imageView, data);
            }
        });
        pinBanner.setIndicator(indicator, false);
        pinBanner.setIndicatorSelectedColor(AppUtils.getColorById(R.color.theme_colorAccent));
        pinBanner.setIndicatorNormalColor(AppUtils.getColorById(R.color.white));
        pinBanner.setIndicatorSelectedWidth((int) BannerUtils.dp2px(6));
        pinBanner.setIndicatorNormalWidth((int) BannerUtils.dp2px(6));
        pinBanner.setLoopTime(5000);
        pinBanner.setOnBannerListener((data1, position) -> {
            if (position == 0) {
                h5PingManagerListener.onConfirm("");
            }
        });
    }

    public interface StarDailyTaskCallback {
    }

    public void onGetStarDailyTaskReq(long roomId, StarDailyTaskCallback callback) {

    }

    private void requestPKNotice() {

    }

    /**
     * Clears state from the previous room before the switch: hides the star rank banner, resets
     * the shown money to 0, and dismisses the official PK popup, the glory guard and the gold
     * talent badge.
     */
    @Override
    public void beforeNewRoom(RoomInfo roomInfo) {
        super.beforeNewRoom(roomInfo);
        showStarRankAnim(null);
        rankMoney(0);
        hideOfficialPkNoticePop();
        hideGloryGuard();
        hideGoldTalentRank();
    }

    /**
     * Adopts the new room's id, name and source and binds views if needed. Only while the overlay
     * is shown does it refresh the money and background and start the star rank, top actor and
     * gold talent requests.
     */
    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        // The room id is taken from the room's user id, and every later comparison against item
        // ids, rank lists and routes in this class uses that value.
        mRoomId = roomInfo.getUserId();
        mRoomName = roomInfo.getNickName();
        mRoomSource = roomInfo.getRoomSource();
        if (mFullLayout == null)
            delayInit();
        if (mRunWay != null) {
            mRunWay.updateScreenWidth();
        }
        if (isShow()) {
            refreshMoney();
            setRunwayBg();
            requestStartRank();
            onGetStarDailyTaskReq(mRoomId, null);
            requestPKNotice();
            getTopActor();
            getGoldTalentRank();
        }
    }

    /**
     * Skipped when the badge view is not bound. A response without data leaves the badge as it
     * was, while an error hides it and resets its text to the default label.
     */
    private void getGoldTalentRank() {
        if (mGoldTalentRank != null) {
            mLiveService.fetchGoldTalentRank(mRoomId, new ResultCallback<GoldTalentRankRsp>() {
                @Override
                public void onResult(GoldTalentRankRsp rsp) {
                    GoldTalentRank rank = rsp.getData();
                    if (rank == null) return;
                    refreshGoldTalentRank(rank);
                }

                @Override
                public void onError(long code, String error, Throwable e, String method) {
                    hideGoldTalentRank();
                }
            });
        }
    }

    /**
     * Shows the glory guard icon only when the first actor in the list belongs to this room. A
     * missing or empty list hides the icon, and an error leaves it unchanged. mRoomId is read when
     * the response arrives, so a room switched in the meantime is compared against the newer id.
     */
    private void getTopActor() {
        mLiveService.fetchTopActor(new ResultCallback<GetTopActorRsp>() {
            @Override
            public void onResult(GetTopActorRsp rsp) {
                if (rsp != null && rsp.getData() != null && rsp.getData().getList() != null && !rsp.getData().getList().isEmpty()) {
                    GetTopActorRsp.Actor actor = rsp.getData().getList().get(0);
                    Logger.log("RunwayManagerm+RoomId:", "" + mRoomId);
                    if (actor.getRoomId() == mRoomId) {
                        showGloryGuard();
                    } else {
                        hideGloryGuard();
                    }
                } else {
                    hideGloryGuard();
                }
            }

            @Override
            public void onError(long code, String error, Throwable e, String method) {

            }
        });
    }

    /**
     * Fetches one page of the room list and maps this room's zero-based position in it to a
     * banner. Positions 0 to 2 show the top-three text, 3 to 4 the top-five text and 5 to 9 the
     * top-ten text. A later position, absence or an empty list hides the banner. For example,
     * index 4 fails index < 3 and passes index < 5, so the top-five text is shown. A result that
     * is not successful leaves the banner as it was.
     */
    public void requestStartRank() {
        // The request is tagged BaseKKPushRoom while the visible flag is set, and BaseKKRoom
        // otherwise.
        String cmd = LibApplication.getSyncInstance().isVisibleFlag() ? "BaseKKPushRoom" : "BaseKKRoom";
        HttpTaskManager.getInstance().submitWithTag(new TypedPageTask(mContext, new app.http.request.ResultCallback<RoomListParser>() {
            @Override
            public void onResult(RoomListParser result) {
                if (result.isSuccess()) {
                    ArrayList<RoomNode> roomList = result.getRoomList();
                    if (roomList == null || roomList.isEmpty()) {
                        showStarRankAnim(null);
                        return;
                    }
                    DebugLogger.verbose(TAG, "RoomList indexOf == " + roomList.indexOf(new RoomNode(mRoomId)));
                    // The search uses a RoomNode built from mRoomId alone and relies on RoomNode's
                    // equals; -1 means the room is not listed, which hides the banner.
                    if (roomList.indexOf(new RoomNode(mRoomId)) < 0) {
                        showStarRankAnim(null);
                        return;
                    }
                    // The same search is repeated to get the position used for the thresholds
                    // below.
                    int index = result.getRoomList().indexOf(new RoomNode(mRoomId));
                    if (index < 3) {
                        // 恭喜明星位居榜单前三
                        showStarRankAnim(ResourceUtils.getString(R.string.kk_weekly_star_top_three));
                    } else if (index < 5) {
                        // 恭喜明星位居榜单前五
                        showStarRankAnim(ResourceUtils.getString(R.string.kk_weekly_star_top_five));
                    } else if (index < 10) {
                        // 恭喜明星位于榜单十强
                        showStarRankAnim(ResourceUtils.getString(R.string.kk_weekly_star_top_ten));
                    } else {
                        showStarRankAnim(null);
                    }
                }
            }
        }, 0, 1, COUNT), cmd);
    }

    public void onRoomModeChange(int roomMode) {

    }

    private View mPKNoticeView;

    private ImageView iv_glory_guard;

    /**
     * Slides mFullLayout from mLocationY up to -500 px over 300 ms. The animation always starts at
     * mLocationY, so calling it while the layout is already hidden first snaps the layout back
     * down.
     */
    public void hideAll() {
        if (mFullLayout == null) return;
        ValueAnimator mValueAnimator = ValueAnimator.ofFloat(mLocationY, -500f);
        mValueAnimator.addUpdateListener(animation -> mFullLayout.setTranslationY((Float) animation.getAnimatedValue()));
        mValueAnimator.setDuration(300);
        mValueAnimator.start();
    }

    /**
     * Snaps straight back to mLocationY when the app reports ready; otherwise it slides down from
     * -500 px to mLocationY over 300 ms.
     */
    public void showAll() {
        if (mFullLayout == null) return;
        if (LibApplication.getSyncInstance().isReady()) {
            mFullLayout.setTranslationY(mLocationY);
        } else {
            ValueAnimator mValueAnimator = ValueAnimator.ofFloat(-500f, mLocationY);
            mValueAnimator.addUpdateListener(animation -> mFullLayout.setTranslationY((Float) animation.getAnimatedValue()));
            mValueAnimator.setDuration(300);
            mValueAnimator.start();
        }
    }

    public void setPushRoom(boolean pushRoom) {
        isPushRoom = pushRoom;
    }

    /**
     * Posted through runOnUIThread, so it can be called from the result callback in getTopActor.
     */
    public void hideGloryGuard() {
        if (iv_glory_guard != null) {
            runOnUIThread(() -> iv_glory_guard.setVisibility(View.GONE));
        }
    }

    /**
     * Hides the badge and its background and restores the default label, so a later refresh starts
     * from a clean state.
     */
    private void hideGoldTalentRank() {
        if (mGoldTalentRank != null) {
            mGoldTalentRank.setVisibility(View.GONE);
            mGoldTalentRankBg.setVisibility(View.GONE);
            mGoldTalentRank.setText(mContext.getString(R.string.gold_talent_rank));
        }
    }

    public void showGloryGuard() {
        if (iv_glory_guard != null) {
            runOnUIThread(() -> iv_glory_guard.setVisibility(View.VISIBLE));
        }
    }

    /**
     * Stores the full-video flag and reapplies the runway background.
     */
    @Override
    public void fullVideo(boolean isFullVideo) {
        mIsFullVideo = isFullVideo;
        setRunwayBg();
    }

    private void setRunwayBg() {
        runOnUIThread(() -> {
            if (mRunwayLayout != null) {
                if (!mIsFullVideo && !LibApplication.getSyncInstance().isVisibleFlag()) {
                    mRunwayLayout.setBackgroundResource(R.drawable.runway_bg);
                } else {
                    mRunwayLayout.setBackgroundResource(R.drawable.runway_bg);
                }
            }
        });
    }

    /**
     * Sets mMenuShown before hiding, so the show condition from delayInit keeps refusing while the
     * menu is open.
     */
    public void onMenuShown() {
        mMenuShown = true;
        hideRunWay();
    }

    /**
     * Clears the flag first so that the show condition can pass when showRunWay calls
     * updateVisibility; showRunWay still returns early while any lock tag is held.
     */
    public void onMenuHide() {
        mMenuShown = false;
        showRunWay();
    }

    /**
     * Breaking news takes the runway's place: a news item appearing hides the runway, and the news
     * hiding brings it back through showRunWay.
     */
    @Override
    public void onBreakingNewsShow(BreakingNewsItem newsItem) {
        hideRunWay();
    }

    @Override
    public void onBreakingNewsHide() {
        showRunWay();
    }

    /**
     * Appends each item only while the overlay is shown, runway messages are allowed and the
     * marquee is bound; otherwise the list is dropped. When mRoomId differs from UserConfig's room
     * id, an item pointing at another positive id is blurred and its bitmap prepared first. For
     * example, with mRoomId 10, UserConfig id 20 and item id 30 the item is blurred; with item id
     * 10 or 0 it is not.
     */
    public void addRunwayMessage(final List<MarqueeItem> list) {
        DebugLogger.verbose("hsw", "add runway Message isProgram " + isProgramRoom + " isShow=" + isShow() + " class;" + this);
        if (isShow()) {
            if (!mCanShowRunway) return;
            if (mRunWay != null) {
                for (MarqueeItem item : list) {
                    if ((mRoomId != UserConfig.getInstance().getRoomId()) && item.getItemId() > 0 && item.getItemId() != mRoomId) {
                        item.setBlur(true);
                        item.initBitmap();
                    }
                    // The show flag is true only while mRunWayShown holds and runWayLock is empty.
                    mRunWay.appendItem(item, mRunWayShown && runWayLock.size() == 0);
                }
            }
        }
    }

    /**
     * Uses the same gating and blur rule as addRunwayMessage for one glory item, wrapped in a
     * NormalRunway so that a tap on it opens GloryHotOnePop.
     */
    public void addGloryRunwayMessage(GloryHotOneInfo info) {
        DebugLogger.verbose("hsw", "add runway Message isProgram " + isProgramRoom + " isShow=" + isShow() + " class;" + this);
        if (isShow()) {
            if (!mCanShowRunway) return;
            if (mRunWay != null) {
                MarqueeItem item = new NormalRunway(mContext, info.msg, 1, 0L, info);
                if ((mRoomId != UserConfig.getInstance().getRoomId()) && item.getItemId() > 0 && item.getItemId() != mRoomId) {
                    item.setBlur(true);
                    item.initBitmap();
                }
                mRunWay.appendItem(item, mRunWayShown && runWayLock.size() == 0);
            }
        }
    }

    /**
     * Same as addGloryRunwayMessage, but wraps the item in RunwayWithInfo, whose info type decides
     * the tap action in mFlyWayMarqueeClickListener.
     */
    public void addNewRunwayMessage(RunWayNewInfo info) {
        DebugLogger.verbose("hsw", "add runway Message isProgram " + isProgramRoom + " isShow=" + isShow() + " class;" + this);
        if (isShow()) {
            if (!mCanShowRunway) return;
            if (mRunWay != null) {
                MarqueeItem item = new RunwayWithInfo(mContext, info.content, 1, 0L, info);
                if ((mRoomId != UserConfig.getInstance().getRoomId()) && item.getItemId() > 0 && item.getItemId() != mRoomId) {
                    item.setBlur(true);
                    item.initBitmap();
                }
                mRunWay.appendItem(item, mRunWayShown && runWayLock.size() == 0);
            }
        }
    }


    /**
     * Attaches breakingNewsListener so that taps on the news go through the same action flow, then
     * queues the item. Unlike the runway methods, it does not check isShow.
     */
    public void breakingNews(BreakingNewsManager.RichNewsItem item) {
        if (!mCanShowRunway) return;
        item.actionHandler = breakingNewsListener;
        if (mBreakingNewsMgr != null)
            mBreakingNewsMgr.enqueue(item);
    }

    /**
     * Converts a gift marquee message into a GiftNoticeItem that lasts 10_000 ms. The amount fills
     * both timestamp and giftNum, valueType becomes the order, and the icon URL is looked up in
     * the gift store by iconId.
     */
    public void breakingNews(final MarqueeMessageItem item) {
        if (!mCanShowRunway) return;
        if (mBreakingNewsMgr == null) return;
        BreakingNewsManager.GiftNoticeItem gift = new BreakingNewsManager.GiftNoticeItem(item.getUrl());
        gift.sender = item.sender;
        DebugLogger.verbose("hsw", "823=====type=" + item.valueType);
        gift.order = item.valueType;
        gift.timestamp = item.amount;
        gift.receiver = item.receiver;
        gift.duration = 10_000;
        gift.groupCount = item.groupCount;
        gift.giftNum = item.amount;
        gift.giftName = item.info.text;
        gift.extra = item.info.label;
        gift.imageUrl = GiftStore.getInstance().getIconUrl(item.info.iconId);
        gift.actionHandler = breakingNewsListener;
        mBreakingNewsMgr.enqueue(gift);
    }

    /**
     * The value is stored even while the overlay is hidden, so refreshMoney on the next shown
     * onNewRoom displays it.
     */
    public void rankMoney(long money) {
        mMoneyValue = money;
        if (isShow())
            refreshMoney();
    }

    public void isProgramRoom(boolean program) {
        isProgramRoom = program;
    }

    /**
     * While the keyboard is up, new runway items are appended with a false show flag; the marquee
     * already on screen is not hidden here.
     */
    @Override
    public void onKeyboardShown(int height) {
        super.onKeyboardShown(height);
        mRunWayShown = false;
    }

    @Override
    public void onKeyboardHide() {
        super.onKeyboardHide();
        mRunWayShown = true;
    }

    public void canShowRunway(boolean canShowRunway) {
        mCanShowRunway = canShowRunway;
    }

    /**
     * Hides the marquee if it is on screen; online does nothing, so the runway returns only
     * through a later show call.
     */
    @Override
    public void offline() {
        runOnUIThread(() -> {
            if (mRunWay != null && mRunWay.isShown())
                mRunWay.hide();
        });
    }

    @Override
    public void online() {

    }

    /**
     * Releases the breaking news manager and the marquee if they were created, and dismisses the
     * official PK popup.
     */
    @Override
    public void destroy() {
        super.destroy();
        // 释放了
        EmptyUtil.ifNotEmpty(mBreakingNewsMgr, breakingNewsManager -> mBreakingNewsMgr.destroy());
        EmptyUtil.ifNotEmpty(mRunWay, marqueeView -> mRunWay.release());
        hideOfficialPkNoticePop();
    }

    /**
     * Showing the overlay asks the marquee to re-evaluate its visibility instead of forcing it
     * visible; hiding the overlay always forces the marquee hidden.
     */
    @Override
    public void onShown(boolean show) {
        super.onShown(show);
        runOnUIThread(() -> {
            if (mRunWay != null) {
                if (show)
                    mRunWay.updateVisibility();
                else
                    mRunWay.hide();
            }
        });
    }

    /**
     * Formats mMoneyValue with formatRankValue on the UI thread; without a bound rank view it does
     * nothing.
     */
    public void refreshMoney() {
        if (tvRank != null) {
            runOnUIThread(() -> tvRank.setText(NumberFormatUtils.formatRankValue(mMoneyValue)));
        }
    }

    /**
     * A null rank only restores the default label and leaves visibility unchanged. Type 2 uses the
     * silver fields and silver styling, and any other type uses the gold ones. A rank above its
     * over-rank cap shows as the cap plus "+", and a rank of 0 or less shows the default label.
     * For example, rank 120 with cap 99 reads 99+, and rank 5 with cap 99 reads 5.
     */
    public void refreshGoldTalentRank(GoldTalentRank c) {
        if (mGoldTalentRank != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (c == null) {
                        mGoldTalentRank.setText(mContext.getString(R.string.gold_talent_rank));
                        return;
                    }
                    if (c.getType() == 2) {
                        String rankShow = c.getSilverRank() > c.getSilverOverRank() ? c.getSilverOverRank() + "+" : String.valueOf(c.getSilverRank());
                        mGoldTalentRank.setText(c.getSilverRank() > 0 ? mContext.getString(R.string.gold_talent_position, rankShow) : mContext.getString(R.string.gold_talent_rank));
                        mGoldTalentRankBg.setBackground(mContext.getResources().getDrawable(R.drawable.silver_bg));
                        mGoldTalentRank.setTextColor(AppUtils.getColorById(R.color.silver_color));
                    } else {
                        String rankShow = c.getRank() > c.getOverRank() ? c.getOverRank() + "+" : String.valueOf(c.getRank());
                        mGoldTalentRank.setText(c.getRank() > 0 ? mContext.getString(R.string.gold_talent_position, rankShow) : mContext.getString(R.string.gold_talent_rank));
                        mGoldTalentRankBg.setBackground(mContext.getResources().getDrawable(R.drawable.gold_bg));
                        mGoldTalentRank.setTextColor(AppUtils.getColorById(R.color.gold_color));
                    }
                    mGoldTalentRank.setVisibility(View.VISIBLE);
                    mGoldTalentRankBg.setVisibility(View.VISIBLE);
                }
            });
        }
        // The click listener is replaced on every refresh, so a tap passes the latest rank's URL
        // to onText.
        if (mGoldTalentRankBg != null) {
            mGoldTalentRankBg.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {
                if (mRoomRankListener != null) {
                    mRoomRankListener.onText(c.getUrl());
                }
            }));
        }

    }

    /**
     * Acts only when the marquee is on screen; clearing mRunWayShown makes items appended
     * meanwhile carry a false show flag.
     */
    public void hideRunWay() {
        if (mRunWay != null && mRunWay.isShown()) {
            mRunWayShown = false;
            mRunWay.hide();
        }
    }

    /**
     * Refuses while any lock tag is held, or when the marquee is missing or already shown.
     * Otherwise it sets mRunWayShown and lets the marquee decide through updateVisibility.
     */
    public void showRunWay() {
        if (runWayLock.size() > 0) return;
        if (mRunWay == null || mRunWay.isShown()) return;
        mRunWayShown = true;
        mRunWay.updateVisibility();
    }

    /**
     * Keeps the latest task info for showActorDailyTaskPop and hands it to refreshTaskView.
     */
    public void setActorDailyProgressData(ActorDailyTaskInfoBean actorDailyTaskInfo) {
        this.actorDailyTaskInfo = actorDailyTaskInfo;
        refreshTaskView(actorDailyTaskInfo);
    }

    public void refreshTaskView(ActorDailyTaskInfoBean actorDailyTaskInfo) {

    }

    /**
     * Stores the upgraded info. The open popup is updated in place only when one exists and the
     * popup host is showing; the task view is refreshed either way.
     */
    public void onActorDailyTaskUpgrade(ActorDailyTaskInfoBean upgradeRsp) {
        this.actorDailyTaskInfo = upgradeRsp;
        if (actorDailyTaskPop != null && roomPoper.isShowing()) {
            actorDailyTaskPop.updateTaskInfo(upgradeRsp);
        }
        refreshTaskView(upgradeRsp);
    }

    /**
     * Builds a new popup on each call from the last stored task info, which is still null if no
     * data has arrived, and shows it centred through the shared host.
     */
    public void showActorDailyTaskPop() {
        actorDailyTaskPop = new ActorDailyTaskPop(mContext, actorDailyTaskInfo, isPushRoom, actorDailyPopListener);
        roomPoper.attachHost(actorDailyTaskPop);
        roomPoper.setReportInfo(null, "actor_daily_task_page", mContext);
        roomPoper.showWithSoftInput(Gravity.CENTER);
    }

    /**
     * 奔跑布局点击监听器（广播）
     */
    private View.OnClickListener mFlyWayMarqueeClickListener = new View.OnClickListener() {

        // Push rooms ignore taps. Otherwise the class of the running item picks the action. A
        // TextRunway goes to breakingNewsListener as an active action, a RunwayWithInfo follows
        // its route by type, and a NormalRunway opens GloryHotOnePop. Any other non-null item is
        // routed by its URL through onRouterRoom.
        @Override
        public void onClick(View v) {
            if (isPushRoom) {
                return;
            }
            if (mRunWay != null) {
                MarqueeItem item = mRunWay.getFlyWayMarqueeCurItem();
                if (item instanceof TextRunway) {
                    BreakingNewsItem.ActionHandler.ActionInfo info = new BreakingNewsItem.ActionHandler.ActionInfo(item.getUrl());
                    info.active = true;
                    if (breakingNewsListener != null) {
                        breakingNewsListener.handle(info);
                    }
                    return;
                }
                if (item instanceof RunwayWithInfo) {
                    RunwayWithInfo info = (RunwayWithInfo) item;
                    if (info.info == null) return;
                    int type = info.info.type;
                    // WINNER items pass the route's "url" query parameter to the GiftGuideListener
                    // when it is non-empty; CUSTOM items navigate the whole route through
                    // GalmetoLinkHelper; any other type does nothing.
                    if (type == YmRunway.WINNER.getValue()) {
                        Uri parse = Uri.parse(info.info.route);
                        String s = parse.getQueryParameter("url");
                        if (!TextUtils.isEmpty(s) && h5PingManagerListener != null)
                            h5PingManagerListener.onConfirm(s);
                    }
                    if (type == YmRunway.CUSTOM.getValue()) {
                        GalmetoLinkHelper.with(mContext).setUri(Uri.parse(info.info.route)).navigation();
                    }
                    return;
                }
                if (item instanceof NormalRunway) {
                    NormalRunway normalRunway = (NormalRunway) item;
                    // Tells the glory popup whether the item points at the room being watched.
                    boolean isCurrentRoom = item.getItemId() == mRoomId;
                    new XPopup.Builder(mContext).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(new GloryHotOnePop(mContext, normalRunway.info, isCurrentRoom, h5PingManagerListener)
                    ).show();
                    return;
                }
                if (item != null)
                    onRouterRoom(item.getUrl());
            }
        }
    };

    /**
     * Creates the popup once, anchored below mPKNoticeView and centred horizontally, then reuses
     * it, updating only its type and countdown before each show.
     */
    private void showOfficialPkNoticePop(OfficialPkNoticePop.NoticeType type, int countdown) {
        DebugLogger.debug(TAG, "showOfficialPkNoticePop noticeType = " + type + " countDown = " + countdown);
        if (mOfficialPkNoticePop == null) {
            mOfficialPkNoticePop = (OfficialPkNoticePop) new XPopup.Builder(mContext).atView(mPKNoticeView)
                    .isCenterHorizontal(true)
                    .hasShadowBg(false)
                    .popupPosition(PopupPosition.Bottom)
                    .asCustom(new OfficialPkNoticePop(mContext));
        }
        mOfficialPkNoticePop.setData(type, countdown);
        mOfficialPkNoticePop.show();
    }

    private int getPkNoticeHeight(int countdown) {
        switch (countdown) {
            case 1:
                return Util.dpToPx(169);
            case 2:
                return Util.dpToPx(285);
            case 3:
                return Util.dpToPx(401);
            default:
                return Util.dpToPx(169);
        }
    }

    private void hideOfficialPkNoticePop() {
        DebugLogger.debug(TAG, "hideOfficialPkNoticePop");
        if (mOfficialPkNoticePop != null) {
            mOfficialPkNoticePop.dismiss();
        }
    }

    /**
     * Makes the notice anchor visible before showing the popup, because the popup is positioned at
     * that view.
     */
    public void onOfficialPkCountDown(int countdown) {
        DebugLogger.debug(TAG, "onOfficialPkCountDown countdown = " + countdown + " mPKNoticeView = " + mPKNoticeView);
        runOnUIThread(() -> {
            if (mPKNoticeView == null) return;
            mPKNoticeView.setVisibility(View.VISIBLE);
            showOfficialPkNoticePop(OfficialPkNoticePop.NoticeType.countDown, countdown);
        });
    }

    /**
     * Shows the failed state through the same popup with a countdown of 0.
     */
    public void onOfficialPkFailed() {
        DebugLogger.debug(TAG, "onOfficialPkFailed mPKNoticeView = " + mPKNoticeView);
        runOnUIThread(() -> {
            if (mPKNoticeView == null) return;
            mPKNoticeView.setVisibility(View.VISIBLE);
            showOfficialPkNoticePop(OfficialPkNoticePop.NoticeType.failed, 0);
        });
    }


    /*
     * 公告的具体行为处理
     */
    public BreakingNewsItem.ActionHandler breakingNewsListener = new BreakingNewsItem.ActionHandler() {
        // Push rooms ignore news actions. Otherwise every action is reported, and only actionType
        // 1 with a non-empty URL does more. If the item has a duration value that differs from
        // mRoomId, a dialog asks before navigating. If that value equals mRoomId, a toast says
        // this is the current room. Without a duration value, the URL is navigated directly.
        @Override
        public void handle(BreakingNewsItem.ActionHandler.ActionInfo actionInfo) {

            if (isPushRoom) {
                return;
            }

            // durationMs is recorded under the roomId key, and the active flag picks which of the
            // two event codes is logged.
            StatRemarkReporter.insertRemarkPairs("300", actionInfo.active ? "30008" : "30009", "roomId", String.valueOf(actionInfo.durationMs), "url", TextUtils.isEmpty(actionInfo.url) ? "" : actionInfo.url);

            if (actionInfo.actionType == 1 && !TextUtils.isEmpty(actionInfo.url)) {
                if (actionInfo.hasDuration() && actionInfo.durationMs != mRoomId) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    if (!TextUtils.isEmpty(mRoomName)) {
                        builder.setMessage(ResourceUtils.getFormattedString(R.string.kk_room_horn_to_room, mRoomName));
                    } else {
                        builder.setMessage(ResourceUtils.getString(R.string.kk_room_horn_to_room_noname));
                    }
                    builder.setPositiveButton(R.string.kk_in, (dialog, which) -> {
                        if (!TextUtils.isEmpty(actionInfo.url)) {
                            Global.fromType = 19;
                            ARouter.getInstance().build(Uri.parse(actionInfo.url)).navigation();
                        }
                    });
                    builder.setNegativeButton(R.string.kk_cancel, (dialog, which) -> dialog.dismiss());
                    builder.create().show();
                } else {
                    if (actionInfo.hasDuration()) {
                        Util.showToastById(R.string.kk_room_current);
                    } else {
                        // Exceptions thrown while building or navigating the route are caught and
                        // printed, so a bad link does not end the tap handler abruptly.
                        try {
                            ARouter.getInstance().build(Uri.parse(actionInfo.url))
                                    .navigation();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    /**
     * Copied from mRoomRankListener in delayInit, so it stays null until views are bound.
     */
    private RankPanelCallback rankListener;

    private List<ActorAdvanceNoticeBean.AdvanceNotices> mAdvanceNotices;

    private ObjectAnimator mAnimator;

    private AnimatorSet mAnimatorSet;

    /**
     * Last value given to rankMoney, displayed by refreshMoney.
     */
    private long mMoneyValue = 0L;

    private boolean mIsFullVideo = true;

    /**
     * Hides the breaking news layout and the official PK popup; the marquee itself is left to
     * onShown and destroy.
     */
    @Override
    public void onExitRoom() {
        super.onExitRoom();
        if (mBreakingNewsMgr != null)
            mBreakingNewsMgr.hideLayout();
        hideOfficialPkNoticePop();
    }

    /**
     * 点击值跳转
     */
    public void onRouterRoom(String url) {
        // 查房间
        boolean isIn = true;
        // An empty URL only shows the room-missing toast.
        if (TextUtils.isEmpty(url)) {
            Util.showToastOnUi(ResourceUtils.getString(R.string.kk_room_not_exists));
            return;
        }
        Uri parse = Uri.parse(url);
        // A URL without a positive room id is treated as a plain route and navigated directly. One
        // pointing at this room only shows a toast, and any other room needs confirmation first.
        long parseRoomId = RoomIdParser.parseRoomId(parse);
        if (parseRoomId <= 0) {
            try {
                ARouter.getInstance().build(parse).navigation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        if (mRoomId == parseRoomId) {
            Util.showToastOnUi(ResourceUtils.getString(R.string.kk_room_current));
            return;
        }

        String message = "";
        if (!TextUtils.isEmpty(mRoomName)) {
            message = ResourceUtils.getFormattedString(R.string.kk_room_horn_to_room, mRoomName);
        } else {
            message = ResourceUtils.getString(R.string.kk_room_horn_to_room_noname);
        }
        Util.showConfirmDialog(mContext, null, message, ResourceUtils.getString(R.string.kk_in),
                (arg0, arg1) -> {
                    arg0.dismiss();
                    Global.fromType = 3;
                    ARouter.getInstance().build(parse).navigation();
                    // Entering is reported with the target room id after navigation has been
                    // started.
                    StatRemarkReporter.insertRoomRemark(mContext, "300", "30008", parseRoomId, null, null);
                }, ResourceUtils.getString(R.string.kk_cancel),
                (arg0, arg1) -> arg0.dismiss(), isIn);
    }

    private int mRoomSource;

    public void setPKManager(PkPanelController pkManager) {
        this.mPkManager = pkManager;
    }


    public TextView getTextViewRank() {
        return tvRank;
    }

    /**
     * Null or empty text hides the star banner. Otherwise the banner gets the text and a slide-in
     * animation, is shown, and then reports 113 dp converted to px through onSelect.
     */
    private void showStarRankAnim(String topRank) {
        if (mStarRankView == null) {
            return;
        }
        if (TextUtils.isEmpty(topRank)) {
            mStarRankView.setVisibility(View.GONE);
            return;
        }
        mStarRankView.setText(topRank);
        mStarRankView.setAnimation(AnimationUtils.makeInAnimation(mContext, true));
        mStarRankView.setVisibility(View.VISIBLE);
        EmptyUtil.ifNotEmpty(mRoomRankListener, listener -> mRoomRankListener.onSelect(Util.dpToPx(113)));
    }

    /**
     * 展示Pk公告
     */
    private void showPkNotice() {
        // The PK notice popup is created once and reused. Each tap reattaches it to the shared
        // host, shows it centred and only then sets the room id, so the popup gets the current
        // mRoomId on every show.
        runOnUIThread(() -> {
            if (mPKNoticePop == null) {
                mPKNoticePop = new RoomPKNoticePop(mContext);
                mPKNoticePop.setListener(new RoomPKNoticePop.OnNoticeActionListener() {
                    @Override
                    public void onActorClick(long id) {
                        // The tapped actor's id goes to onTick, and the same id is logged for both
                        // the roomId and the userId keys.
                        EmptyUtil.ifNotEmpty(mRoomRankListener, listener -> mRoomRankListener.onTick(id));
                        StatRemarkReporter.insertRemarkPairs("pk_notice_page", "talents_click", "roomId", String.valueOf(id), "userId", String.valueOf(id));
                    }

                    @Override
                    public void dismiss() {
                        roomPoper.dismiss();
                    }
                });
            }
            roomPoper.attachHost(mPKNoticePop);
            roomPoper.showWithSoftInput(Gravity.CENTER);
            mPKNoticePop.setRoomId(mRoomId);
            StatRemarkReporter.insertNormalPage("300", "notice_click");
        });
    }

    private RoomPKNoticePop mPKNoticePop;

    /**
     * A held tag blocks showRunWay and makes new items append with a false show flag until
     * releaseRunway removes the same tag; a runway already on screen stays visible.
     */
    public void lockRunWay(String tag) {
        runWayLock.add(tag);
    }

    private OfficialPkNoticePop mOfficialPkNoticePop;
    private PkPanelController mPkManager;
    /**
     * Null until onNewRoom; an empty name switches the leave-room dialogs to their no-name
     * message.
     */
    private String mRoomName;

    /**
     * Removing the last tag does not show the runway again by itself; a later showRunWay call is
     * needed once the set is empty.
     */
    public void releaseRunway(String tag) {
        runWayLock.remove(tag);
    }


}
