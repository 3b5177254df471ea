/*
 * Shows a bottom popup listing room members: a ViewPager with one viewer page, a strip of top
 * gifters above it, a title that carries the viewer count and a request-mic panel. Parsed member
 * lists and join or leave events are fed in from outside, update both views and rewrite the tab
 * and title text; pager refreshes are pushed to the main thread. Paging and member clicks are
 * forwarded to the MemberCallback. The setters for room info, admin, loaded and viewer-tab state
 * are read by bindListeners, setupTabsAsync and refreshReqMicState, so values set after those
 * calls take effect only when they run again.
 */
package app.room.popup;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galmeto.commonres.widget.pop.YeSmartDragLayout;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.widget.tablayout.CommonTabLayout;
import com.galmeto.meshow.api.response.RoomMemberNobleBeaan;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.adapter.AudiencePagerAdapter;
import com.galmeto.meshow.room.widget.RoomTopGiftView;
import com.galmeto.meshow.room.widget.RoomViewersView;
import com.tendcloud.dot.DotOnclickListener;

import app.room.parser.UserInParser;
import app.util3.StatRemarkReporter;
import app.util3.ResourceUtils;
import app.util3.EmptyUtil;
import app.util3.Util;
import app.popup.FullBottomPopup;
import app.room.parser2.RoomMemberListParser;
import app.room.overlay.MemberCallback;

import java.util.ArrayList;
import java.util.List;

/***
 * 观众列表/礼物贡献榜
 * <p>
 * <p>查看人员,贡献榜详情Popup</p>
 */
public class RoomAudiencePopup extends FullBottomPopup {


    public View contentView;
    public CommonTabLayout tabLayout;
    public ImageView closeButton;
    public TextView titleText;
    public ViewPager viewPager;

    /**
     * Holds pageViews and tabTitles; both lists are rebuilt in the setupFixedTabs and
     * setupScrollableTabs methods.
     */
    public AudiencePagerAdapter pagerAdapter;
    public RoomViewersView viewersView;

    /**
     * Built in initViews; while null, the tab setup methods return without doing anything.
     */
    public List<View> pageViews;
    public List<String> tabTitles;

    public Context context;
    public RoomInfo roomInfo;
    public MemberCallback audienceController;
    public RoomTopGiftView topGifters;
    public boolean admin;
    public View reqMicPanel;
    public TextView reqMicButton;
    /**
     * Chooses between cancelling and sending a mic request in onReqMicClick.
     */
    public boolean micRequested;
    public boolean hasViewerTab;
    public boolean loaded;
    /**
     * Last total taken from a join or leave event, used when the tab titles are rebuilt.
     */
    public int viewerCount;
    /**
     * Bound to the looper of the thread that ran the constructor; runOnMainThread posts to it when
     * called off the main thread.
     */
    public Handler handler;


    /**
     * Builds every view right away through initViews, so the event methods below can be called as
     * soon as the popup exists.
     */
    public RoomAudiencePopup(Context context, MemberCallback audienceController) {
        super(LayoutInflater.from(context).inflate(R.layout.kk_room_audience_new_pop, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.contentView = getContentView();
        this.audienceController = audienceController;
        this.handler = new Handler();
        setAnimationStyle(R.style.KKRoomPopupLoginAnimation);
        initViews();
    }

    public void refreshPager() {
        runOnMainThread(this.onNotifyChanged());
    }


    /**
     * A start index above 0 marks a later page, which is appended; index 0 replaces the whole
     * gifter list.
     */
    public void applyTopGiftData(RoomMemberListParser roomMemberListParser2) {
        if (roomMemberListParser2 == null)
            return;

        ArrayList<RoomMember> members = roomMemberListParser2.getMembers();

        if (roomMemberListParser2.getStartIndex() > 0) {
            topGifters.appendMembers(members, roomMemberListParser2.getCount());
        } else {
            topGifters.setMembers(members, roomMemberListParser2.getCount());
        }

        viewersView.setGuestCount(roomMemberListParser2.getGuestCount());
    }

    /**
     * tabTitles must already hold an entry, which the tab setup adds; a user count of 37 puts "37"
     * into both the tab title and the title text.
     */
    public void applyViewerData(RoomMemberListParser roomMemberListParser2) {
        if (roomMemberListParser2 == null) return;
        if (viewersView == null)
            return;
        viewersView.onMembersLoaded(roomMemberListParser2);
        tabTitles.set(0, context.getString(R.string.kk_room_tab_viewer, String.valueOf(roomMemberListParser2.getUserCount())));
        titleText.setText(context.getString(R.string.kk_room_tab_viewer, String.valueOf(roomMemberListParser2.getUserCount())));
        viewersView.setGuestCount(roomMemberListParser2.getGuestCount());
        pagerAdapter.setTitles(tabTitles);
        refreshPager();
    }

    public void onViewerUpdated(RoomMember roomMember) {
        if (roomMember == null) return;
        if (viewersView != null) {
            viewersView.onRefreshUserInfo(roomMember);
        }
    }

    /**
     * Members of type 2 go into the top-gifter strip at their sort index; all others go into the
     * viewer list along with their type's count.
     */
    public void onMemberJoined(UserInParser userInParser) {
        if (userInParser == null) return;
        if (viewersView != null) {
            // 类型为2的成员进入贡献榜,其余进入观众列表
            if (userInParser.getType() == 2
            ) {
                topGifters.addMember(userInParser.getMember(), userInParser.getSortIndex());
            } else {
                viewersView.onUserIn(userInParser.getSortIndex(), new RoomMemberNobleBeaan(userInParser.getMember()), userInParser.getType(), userInParser.getTypeUserCount());
            }
            viewersView.setGuestCount(userInParser.getGuestCount());
            // The room-wide count from the event replaces the stored one and is written into tab 0
            // and the title.
            viewerCount = userInParser.getUserCount();
            tabTitles.set(0, context.getString(R.string.kk_room_tab_viewer, String.valueOf(viewerCount)));
            titleText.setText(context.getString(R.string.kk_room_tab_viewer, String.valueOf(viewerCount)));
            pagerAdapter.setTitles(tabTitles);
            refreshPager();
        }
    }

    public void onMemberLeft(UserInParser userInParser) {
        if (userInParser == null) return;
        if (viewersView != null) {
            // A leaving member is removed from the gifter strip and from the viewer list whatever
            // their type.
            topGifters.removeMember(userInParser.getMember());
            viewersView.onUserOut(new RoomMemberNobleBeaan(userInParser.getMember()), userInParser.getType(), userInParser.getTypeUserCount());
            viewersView.setGuestCount(userInParser.getGuestCount());
            viewerCount = userInParser.getUserCount();
            tabTitles.set(0, context.getString(R.string.kk_room_tab_viewer, String.valueOf(viewerCount)));
            titleText.setText(context.getString(R.string.kk_room_tab_viewer, String.valueOf(viewerCount)));
            pagerAdapter.setTitles(tabTitles);
            refreshPager();
        }
    }

    /**
     * Hides the panel when the list is not loaded, the user is not admin or there is no viewer
     * tab; when all three hold, the panel is left as it is.
     */
    public void refreshReqMicState() {

        if (!loaded) {
            updateReqMicPanelOnMain(false);
            return;
        }
        if (!admin) {
            updateReqMicPanelOnMain(false);
            return;
        }
        if (!hasViewerTab) {
            updateReqMicPanelOnMain(false);
            return;
        }

    }

    public void bindListeners() {

        // Pushes the room's user id as the room id of both views, then asks for the first 10
        // viewers (page 1) and the first 10 gifters.
        if (roomInfo != null) {
            EmptyUtil.ifNotEmpty(viewersView, this::updateViewersRoomId);
            EmptyUtil.ifNotEmpty(topGifters, this::updateTopGiftsRoomId);
        }
        EmptyUtil.ifNotEmpty(audienceController, this::requestViewersPage);
        EmptyUtil.ifNotEmpty(audienceController, this::requestGiftersPage);
        // Only admins also trigger onStart on the controller.
        if (admin)
            EmptyUtil.ifNotEmpty(audienceController, this::refreshAudience);

    }

    /**
     * Runs inline on the main thread and otherwise posts, so view updates never run on a worker
     * thread.
     */
    public void runOnMainThread(Runnable runnable) {
        if (Util.isMainThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public void setHasViewerTab(boolean hasViewerTab) {
        this.hasViewerTab = hasViewerTab;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * The parameter is not used; the call goes through the field.
     */
    private void refreshAudience(MemberCallback audienceController) {
        this.audienceController.onStart();
    }

    /**
     * Requires roomInfo to be set; bindListeners checks it before getting here.
     */
    private void updateTopGiftsRoomId(RoomTopGiftView topView) {
        topGifters.setRoomId(roomInfo.getUserId());
    }

    private void updateViewersRoomId(RoomViewersView viewerListView) {
        viewersView.setRoomId(roomInfo.getUserId());
    }

    private void requestGiftersPage(MemberCallback audienceController) {
        this.audienceController.onScoreChanged(0, 10);
    }


    /**
     * The check covers a refresh that runs after the adapter reference is cleared.
     */
    private Runnable onNotifyChanged() {
        return () -> {
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Hops to the main thread because the event methods and the click handler can call this from
     * other threads.
     */
    public final void updateReqMicPanelOnMain(boolean p) {
        runOnMainThread(() -> {
            updateReqMicPanel(p);
        });
    }

    private void updateReqMicPanel(boolean p) {
        if (p) {
            reqMicButton.setText(R.string.kk_room_memlist_req_mic);
            reqMicPanel.setVisibility(View.VISIBLE);

        } else {
            reqMicPanel.setVisibility(View.GONE);
        }
    }


    /***
     * 设置选项卡
     *
     */
    public final void setupScrollableTabs() {

        // Both tab layouts hold the single viewer page; they differ in tab mode, indicator size,
        // padding and text colours.
        if (pageViews == null)
            return;
        pageViews.clear();
        tabTitles.clear();
        pageViews.add(viewersView);
        tabTitles.add(context.getString(R.string.kk_room_tab_viewer, String.valueOf(viewerCount)));
        pagerAdapter.setViews(pageViews);
        pagerAdapter.setTitles(tabTitles);
        // The adapter gets its views and titles before it is attached, and the tab layout is
        // linked after that, so the tabs are built from the titles just set.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabMode(1);
        tabLayout.setPadding(0, 0, 0, 0);
        tabLayout.setSelectedTabIndicatorHeight(Util.dpToPx(2.0f));
        tabLayout.setSelectedTabIndicatorWidth(Util.dpToPx(30f));
        tabLayout.setTabTextColors(ResourceUtils.getColor(R.color.kk_white_50),ResourceUtils.getColor(R.color.kk_ED2293));
        tabLayout.setupWithViewPager(viewPager);

    }

    public final void setupFixedTabs() {
        if (pageViews == null)
            return;
        pageViews.clear();
        pageViews.add(viewersView);
        tabTitles.clear();
        tabTitles.add(context.getString(R.string.kk_room_tab_viewer, String.valueOf(viewerCount)));
        pagerAdapter.setViews(pageViews);
        pagerAdapter.setTitles(tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // Mode 0 with no indicator and white text in both states.
        tabLayout.setTabMode(0);
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setPadding(Util.dpToPx(5f),0,0,0);
        tabLayout.setTabTextColors(ResourceUtils.getColor(R.color.kk_white),ResourceUtils.getColor(R.color.kk_white));
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupTabs() {
        if (hasViewerTab) {
            setupScrollableTabs();
        } else {
            setupFixedTabs();
        }
        // Runs after the tabs exist, so the panel state matches the current tab choice.
        refreshReqMicState();
    }


    public void setupTabsAsync() {
        runOnMainThread(this::setupTabs);
    }


    private void requestViewersPage(MemberCallback audienceController) {
        this.audienceController.onTimerChanged(0, 10, 1);
    }

    /**
     * Clearing the handler queue drops pending pager refreshes and tab setups, and the null
     * controller stops later clicks and load-more requests from reaching it.
     */
    public void release() {
        audienceController = null;
        EmptyUtil.ifNotEmpty(handler, this::releaseHandler);
    }

    private void releaseHandler(Handler handler) {
        this.handler.removeCallbacksAndMessages(null);
    }

    public final void initViews() {
        tabLayout = contentView.findViewById(R.id.kk_audience_tab_layout);
        tabLayout.setTabTextSize(Util.spToPx(13.0f));

        titleText = contentView.findViewById(R.id.kk_title_text);


        titleText.setTextSize(13);
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleText.setTextColor(context.getResources().getColor(R.color.black));
        // The title is centred by adding CENTER_IN_PARENT and dropping RIGHT_OF below.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();

        YeSmartDragLayout rankDrag = contentView.findViewById(R.id.rank_drag);
        rankDrag.setOnCloseListener(new YeSmartDragLayout.OnCloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }

            @Override
            public void onOpen() {

            }

            @Override
            public void onDrag(int i, float v, boolean b) {

            }
        });
        // Dragging is off and the layout starts open; only its close callback is used, and it
        // dismisses the popup.
        rankDrag.enableDrag(false);
        rankDrag.open();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.removeRule(RelativeLayout.RIGHT_OF);
        titleText.setLayoutParams(layoutParams);
        closeButton = contentView.findViewById(R.id.left_bt);
        closeButton.setImageResource(R.drawable.close_arrow);
        closeButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onCloseClick));

        pageViews = new ArrayList<>();
        tabTitles = new ArrayList<>();

        topGifters = contentView.findViewById(R.id.kk_audience_top_gifters);
        viewPager = contentView.findViewById(R.id.kk_audience_vp);
        reqMicPanel = contentView.findViewById(R.id.req_mic_panel);
        // The viewer page is created in code rather than inflated, then placed in the pager by the
        // tab setup.
        viewersView = new RoomViewersView(this.context);


        pagerAdapter = new AudiencePagerAdapter();
        // Gifter events are forwarded only while a controller is set: clicks change the selected
        // member, and an empty or visible list hides or shows the strip.
        topGifters.setCallback(new RoomTopGiftView.TopGiftCallback() {
            @Override
            public void onMemberSelected(RoomMember member, int pos) {
                EmptyUtil.ifNotEmpty(audienceController, audienceController -> changeMember(member, audienceController));
            }


            @Override
            public void isEmpty() {
                EmptyUtil.ifNotEmpty(topGifters, this::hideTopGifts);
            }

            @Override
            public void onLoadMore() {
                // The next page starts at the loaded count: with 20 gifters loaded, the request is
                // onScoreChanged(20, 30).
                int size = topGifters.getCount();
                EmptyUtil.ifNotEmpty(audienceController, audienceController -> requestGifterPage(size, audienceController));
            }

            @Override
            public void onVisible() {
                EmptyUtil.ifNotEmpty(topGifters, this::showTopGifts);

            }

            private void hideTopGifts(RoomTopGiftView topGiftsView) {
                topGifters.setVisibility(View.GONE);
            }

            private void changeMember(RoomMember member, MemberCallback callback) {
                audienceController.onMemberChanged(member);
            }

            private void requestGifterPage(int size, MemberCallback callback) {
                audienceController.onScoreChanged(size, size + 10);
            }

            private void showTopGifts(RoomTopGiftView topGiftsView) {
                topGifters.setVisibility(View.VISIBLE);
            }
        });
        // Viewer clicks and paging go straight to the controller, passing through the view's own
        // start, count and page index.
        viewersView.setCallback(new RoomViewersView.ViewerListener() {
            private void changeViewer(RoomMember member, MemberCallback callback) {
                audienceController.onMemberChanged(member);
            }

            private void requestViewerPage(int s, int cnt, int pageIndex, MemberCallback audienceCallback) {
                audienceController.onTimerChanged(s, cnt, pageIndex);
            }

            @Override
            public void onMemberClick(int pos, RoomMember member) {
                EmptyUtil.ifNotEmpty(audienceController, audienceController -> changeViewer(member, audienceController));
            }

            @Override
            public void onLoadMore(int s, int cnt, int pageIndex) {
                EmptyUtil.ifNotEmpty(audienceController, audienceController -> requestViewerPage(s, cnt, pageIndex, audienceController));
            }
        });
        reqMicButton = contentView.findViewById(R.id.req_mic_btn);
        reqMicButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onReqMicClick));
    }

    private void onReqMicClick(View view) {
        // Clicks are ignored while the controller is missing or reports itself busy.
        if (audienceController == null || audienceController.isBusy()) return;
        if (micRequested) {
            StatRemarkReporter.insertPageWithContext(context, "302", "30202");//点击取消请求上麦
            audienceController.onStateChanged(false);
        } else {
            StatRemarkReporter.insertPageWithContext(context, "302", "30201");//点击请求上麦
            // The panel is hidden before sending the request, so the button cannot be pressed
            // again while it is pending.
            updateReqMicPanelOnMain(false);
            audienceController.onStateChanged(true);
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }


}
