/*
 * Drives a room's noble line view, the pinned-top portrait banner and the audience ranking popup.
 * Incoming member and noble events are posted through runOnUIThread before they touch any view.
 * The banner is filled either from a PinTopRankList passed in by the caller or from the request
 * sent in onNewRoom, and a click on the backdrop image forwards the stored rank url to the
 * listener. The audience popup is built on demand, configured from the admin, loaded and
 * viewer-tab flags each time it is shown, and its reference is cleared when it closes.
 */
package app.room.overlay;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonres.widget.view.AutoLoopBanner;
import com.galmeto.commonservice.live.bean.PinTopLineDataBean;
import com.galmeto.kkcommon.okhttp.bean.PinTopRankList;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.api.service.RoomService;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.view.NobleTopLineView;
import com.galmeto.meshow.room.widget.BannerPinTopImageAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util2.ResultCallback;
import app.room.parser.RoomCountParser;
import app.room.parser.UserInParser;
import app.room.parser2.MemberListResponse;
import app.room.parser2.RoomMemberListParser;
import app.room.popup.RoomAudiencePopup;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NoblePinTopManager extends BaseRoomOverlay implements RoomEventListener.ActivityLifecycleListener, RoomEventListener.OnlineStateListener {

    public Context context;


    /**
     * Set to null by onPopClosed when the popup closes, so the next show builds a new one.
     */
    public volatile RoomAudiencePopup topRankPop;

    public View rootView;

    public MemberCallback listener;

    public RoomInfo roomInfo;

    /**
     * isOnline is passed to the popup as its loaded flag; showPopFlag and forceShow become its
     * admin and viewer-tab options.
     */
    public boolean isOnline = false, forceShow, showPopFlag = false;

    public NobleTopLineView nobleTopLineView;

    public AutoLoopBanner bannerView;

    public ImageView defaultImage;
    public ImageView awareBgImage;
    /**
     * Set from the latest banner data; an empty value makes the backdrop click do nothing.
     */
    public String rankUrl;

    public BannerPinTopImageAdapter bannerAdapter;

    /**
     * Built at construction from the application's API client, so the application instance must
     * already exist.
     */
    public RoomService roomService = new RoomService(LibApplication.getSyncInstance().getApiServiceManager().getClient());

    public NoblePinTopManager(Context context, View rootView, MemberCallback listener) {
        this.context = context;
        this.rootView = rootView;
        this.listener = listener;
        nobleTopLineView = rootView.findViewById(R.id.noble_list_view);
        bannerView = rootView.findViewById(R.id.pin_star_banner);
        defaultImage = rootView.findViewById(R.id.img_defaault);
        awareBgImage = rootView.findViewById(R.id.img_aware_bg);
        // The noble line is optional in the layout, while the banner and both images are used
        // without null checks and must exist.
        if (nobleTopLineView != null) {
            nobleTopLineView.setup(listener, mHandler);
        }

        bannerAdapter = new BannerPinTopImageAdapter(context, new ArrayList<>());
        bannerView.setOrientation(1);
        // With user input off, the banner moves only through the auto loop started when data
        // arrives.
        bannerView.setUserInputEnabled(false);
        bannerView.setAdapter(bannerAdapter);
        awareBgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null && !TextUtils.isEmpty(rankUrl)) {
                    listener.onTextEvent(rankUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void updateNobleLine(UserInParser data) {
        EmptyUtil.ifNotEmpty(nobleTopLineView, v -> v.onUserIn(data));

        // The noble line always receives the join, but the popup receives it only while visible.
        if (isPopShowing()) {
            topRankPop.onMemberJoined(data);
        }
    }

    private void updateMember(RoomMember newMember) {
        EmptyUtil.ifNotEmpty(topRankPop, v -> v.onViewerUpdated(newMember));
    }

    private void updateNobleEvent(UserInParser data) {
        EmptyUtil.ifNotEmpty(nobleTopLineView, v -> v.onUserOut(data));

        if (isPopShowing()) {
            topRankPop.onMemberLeft(data);
        }
    }

    private void showTopRankPop() {
        if (topRankPop == null) {
            topRankPop = new RoomAudiencePopup(context, listener);
            topRankPop.setOnDismissListener(() -> onPopClosed());
        }

        if (topRankPop != null) {
            topRankPop.setAdmin(showPopFlag);
            topRankPop.setLoaded(isOnline);
            topRankPop.setRoomInfo(roomInfo);
            topRankPop.setHasViewerTab(forceShow);
            // Flags and room are reapplied on every show, before tab setup and display.
            topRankPop.setupTabsAsync();
            topRankPop.showAtBottom(rootView);
            topRankPop.bindListeners();
        }
    }


    private void releasePop(RoomAudiencePopup topRankPop) {
        topRankPop.release();
    }

    private void onPopClosed() {
        if (listener != null) {
            listener.onClose();
        }
        // Dropping the reference means the next show builds a fresh popup with a new dismiss
        // listener.
        topRankPop = null;
    }

    private void postLineUpdate(final RoomMemberListParser data) {
        EmptyUtil.ifNotEmpty(nobleTopLineView, v -> v.onRoomNobleMember(data));
    }


    private void checkPopShowing() {
        isPopShowing();
    }


    public void onRoomMessage(RoomMemberListParser data) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Type 2 carries top gift data and goes only to a visible popup; any other type
                // updates viewer data on any existing popup.
                if (data.getType() == 2) {
                    if (isPopShowing()) {
                        topRankPop.applyTopGiftData(data);
                    }
                } else {
                    EmptyUtil.ifNotEmpty(topRankPop, v -> v.applyViewerData(data));
                }
            }
        });
    }

    public void onNobleUpdate(final RoomMemberListParser data) {
        runOnUIThread(() -> postLineUpdate(data));
    }

    public void onRefresh(MemberListResponse data) {
        runOnUIThread(() -> checkPopShowing());
    }

    public void onNobleLineInfo(RoomCountParser data) {
    }

    public void onNobleSeatInfo(RoomCountParser data) {
    }

    /**
     * Ignored until onNewRoom has supplied room info.
     */
    public void showRankList() {
        if (roomInfo == null) {
            return;
        }
        DebugLogger.verbose("RoomAudienceManager", "onPopList");
        postShowTopRankPop();
    }

    public void onNobleLineChanged(UserInParser event) {
        runOnUIThread(() -> updateNobleLine(event));
    }

    public void onMemberChanged(RoomMember newMember) {
        runOnUIThread(() -> updateMember(newMember));
    }

    public void onNobleTopChanged(UserInParser event) {
        runOnUIThread(() -> updateNobleEvent(event));
    }

    public void showPinTopRank(PinTopRankList data) {
        rankUrl = data.rankUrl;
        List<PinTopRankList.RankList> rankList = data.list;
        // A null or empty list clears the adapter and shows the default image in place of the
        // banner.
        if (rankList == null || rankList.size() == 0) {
            bannerAdapter.refreshData(new ArrayList<>());
            bannerView.setVisibility(View.GONE);
            defaultImage.setVisibility(View.VISIBLE);
        } else {
            List<String> images = new ArrayList<>();
            // Collects one portrait per entry, in list order, as the banner pages.
            for (PinTopRankList.RankList rank : data.list) {
                images.add(rank.portrait);
            }
            bannerView.setVisibility(View.VISIBLE);
            defaultImage.setVisibility(View.GONE);
            bannerAdapter.refreshData(images);
            bannerView.isAutoLoop(true);
            bannerView.start();
        }
    }

    public void requestTopLine() {
        Map<String, Object> reqMap = new ArrayMap<>();
        // Needs roomInfo, which onNewRoom assigns right before calling this; the owner's user id
        // is sent as roomId.
        reqMap.put("roomId", this.roomInfo.getUserId());
        reqMap.put("type", 1);
        roomService.getPinTopLine(reqMap, new ResultCallback<PinTopLineDataBean>() {
            @Override
            public void onError(long code, String msg, Throwable e, String showMsg) {
                // A failed request falls back to the default image, the same as an empty list.
                bannerAdapter.refreshData(new ArrayList<>());
                bannerView.setVisibility(View.GONE);
                defaultImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(PinTopLineDataBean pinTopLineDataBean) {
                if (pinTopLineDataBean.getData() != null && pinTopLineDataBean.getData().getList() != null && pinTopLineDataBean.getData().getList().size() > 0) {
                    List<String> images = new ArrayList<>();
                    for (PinTopLineDataBean.DataBean.ListBean item : pinTopLineDataBean.getData().getList()) {
                        images.add(item.getPortrait());
                    }
                    defaultImage.setVisibility(View.GONE);
                    bannerView.setVisibility(View.VISIBLE);
                    bannerAdapter.refreshData(images);
                    bannerView.isAutoLoop(true);
                    bannerView.start();
                } else {
                    bannerAdapter.refreshData(new ArrayList<>());
                    bannerView.setVisibility(View.GONE);
                    defaultImage.setVisibility(View.VISIBLE);
                }
                // The rank url is replaced even when the list is empty, and set to an empty string
                // when no data came back, which disables the backdrop click.
                if (null != pinTopLineDataBean.getData()) {
                    rankUrl = pinTopLineDataBean.getData().getRankUrl();
                } else {
                    rankUrl = "";
                }
            }
        });

    }

    public final void postShowTopRankPop() {
        runOnUIThread(() -> showTopRankPop());
    }

    public void onUserSelected(long memberId) {
        // A zero id is ignored; otherwise the listener receives the id together with -1.
        if (memberId != 0 && listener != null)
            listener.onCountChanged(memberId, -1);
    }

    @Override
    public void beforeNewRoom(RoomInfo info) {
        // Messages queued on the shared handler are removed and the noble line reset before the
        // room switches.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (nobleTopLineView != null) {
            nobleTopLineView.reset();
        }
        if (isPopShowing()) {
            dismissPop();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The popup is captured first because dismissal can run onPopClosed, which nulls the
        // field; the captured instance is then released.
        final RoomAudiencePopup pop = topRankPop;
        dismissPop();
        EmptyUtil.ifNotEmpty(nobleTopLineView, v -> v.release());
        EmptyUtil.ifNotEmpty(pop, v -> releasePop(v));
    }

    public void dismissPop() {
        if (isPopShowing()) {
            topRankPop.dismiss();
        }
    }

    public boolean isPopShowing() {
        return topRankPop != null && topRankPop.isShowing();
    }

    @Override
    public void offline() {
        // Going offline clears the loaded flag and closes any visible popup.
        isOnline = false;
        dismissPop();
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();

        if (isPopShowing()) {
            dismissPop();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (nobleTopLineView != null) {
            nobleTopLineView.reset();
        }
    }

    @Override
    public void onNewRoom(RoomInfo info) {
        // The room is stored before the banner request, which reads it, and a visible popup is
        // closed.
        roomInfo = info;

        if (isPopShowing()) {
            dismissPop();
        }
        requestTopLine();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        // Restarts the banner loop; onPause does not stop it.
        bannerView.isAutoLoop(true);
        bannerView.start();
    }

    @Override
    public void online() {
        // Going online also closes a visible popup, so the next show applies the updated loaded
        // flag.
        isOnline = true;
        dismissPop();
    }

}
