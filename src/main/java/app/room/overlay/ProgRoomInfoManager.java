/*
 * Shows program-room activity info through a ProgramRoomInfoView presenter and schedules countdown
 * notices before an activity ends. refreshActData accepts data only for the bound room and
 * refreshes the logos. It takes the first status-1 entry as activeAct and keeps the end time of
 * the last non-expired entry before it. scheduleActNotice then posts noticeTask on mHandler at the
 * first warning point still ahead: 120, 60 or 10 seconds before that end. Each run chains the next
 * point, with phase tracking which one is pending. Profile and online-state callbacks show or hide
 * the actor on the presenter.
 */
package app.room.overlay;

import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.meshow.room.struct.RoomActInfo;

import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.room.guide.ProgramRoomInfoView;

import java.util.Calendar;
import java.util.List;

public class ProgRoomInfoManager extends BaseRoomPanel<ProgramRoomInfoView> implements RoomEventListener.UserProfileListener, RoomEventListener.OnlineStateListener {

    public ProgramRoomInfoView roomActManager;
    public RoomActInfo activeAct = null; //当前适合主播展示的活动
    /**
     * Time passed to refreshActData. Only the first delay is measured against it; noticeTask
     * measures later ones against the device clock.
     */
    public long systemTimeMs;
    public UserProfile currentActor;
    /**
     * 0 means no end time, and scheduleActNotice and noticeTask both do nothing while it is 0.
     */
    public long actEndTime;
    /**
     * Warning the pending noticeTask run stands for: 1 for 120 s, 2 for 60 s, 3 for 10 s, 0 for
     * none pending.
     */
    public int phase;
    /**
     * Warning lead times in milliseconds before actEndTime.
     */
    public final long firstWarnMs = 120 * 1000;
    public final long secondWarnMs = 60 * 1000;
    public final long thirdWarnMs = 10 * 1000;

    /**
     * Each run shows the active actor's name, then re-posts itself for the next warning according
     * to phase. After the 120 s warning it aims at 60 s before the end, after the 60 s warning at
     * 10 s, and after the 10 s warning it stops. Example: run with phase 1 and 120 s left posts
     * again after 60 s with phase 2.
     */
    public Runnable noticeTask = new Runnable() {
        @Override
        public void run() {
            // A refreshActData that found no active entry leaves earlier posts queued; they return
            // here because activeAct is null.
            if (activeAct == null || actEndTime == 0) {
                return;
            }
            DebugLogger.d("MeshowProgRoomInfoManager", "bug 7654 actorNoticeRun start ");
            roomActManager.showNextActorName(activeAct.getNickName());
            long timeToLeft = actEndTime - Calendar.getInstance().getTimeInMillis();
            if (timeToLeft > 0) {
                if (phase == 1) {
                    mHandler.postDelayed(noticeTask, timeToLeft - secondWarnMs);
                    phase = 2;
                } else if (phase == 2) {
                    mHandler.postDelayed(noticeTask, timeToLeft - thirdWarnMs);
                    phase = 3;
                } else {
                    phase = 0;
                }
            } else {
                phase = 0;
            }
        }
    };

    public ProgRoomInfoManager(View parent, OverlayLifecycle view, Context mContext1) {
        super(parent, view,mContext1);
    }

    /**
     * Also kept in roomActManager, which the other methods call directly.
     */
    @Override
    public ProgramRoomInfoView createPresenter() {
        roomActManager = new ProgramRoomInfoView();
        return roomActManager;
    }

    /**
     * 刷新节目活动信息。
     */
    public void refreshActData(long roomId, String tagImageUrl, String logoImageUrl, String actInfoImageUrl, String actBackground, String followIcon, List<RoomActInfo> dataList, long systemTime) {
        DebugLogger.d("MeshowProgRoomInfoManager", "onRefreshActData roomId = " + roomId
                + " baseImageUrl = " + tagImageUrl
                + " baseMoreImageUrl = " + logoImageUrl
                + " roomImageUrl = " + actInfoImageUrl
                + " actListImageUrl = " + actBackground
                + " followButtonImageUrl = " + followIcon
                + " systemTime = " + systemTime
                + " mRoomInfo.roomId = " + (roomInfo != null ? roomInfo.getUserId() : "null")
                + " dataList = " + dataList
        );

        // Data for another room is dropped by comparing the bound room's user id with roomId.
        // dataList must be non-null, since it is iterated without a check.
        if (roomInfo == null || roomInfo.getUserId() != roomId) {
            return;
        }

        systemTimeMs = systemTime;

        // 更新头像信息
        EmptyUtil.ifNotEmpty(roomActManager, actMgr -> actMgr.refreshLogo(tagImageUrl, logoImageUrl, actInfoImageUrl, actBackground, followIcon));
        // 清除上轮调度信息
        activeAct = null;
        actEndTime = 0;
        // 查找第一个已激活的活动作为当前展示数据
        for (int i = 0; i < dataList.size(); i++) {
            RoomActInfo actInfo = dataList.get(i);
            int state = actInfo.status;
            if (state == 1) {
                activeAct = actInfo;     //获取第一个已经激活的活动
                break;
            } else if (state != -1) {
                actEndTime = actInfo.actEndTime;      //记录未失效活动的结束时间
            }
        }
        if (activeAct == null) {
            return;
        }
        scheduleActNotice();
    }

    public void resetData() {
        roomActManager.onDetach();
    }

    @Override
    public void onNetworkChanged(boolean follow, long roomId) {
        // Acts only for the presenter's actor: a true follow clears the presenter and false hides
        // it, both on the UI thread.
        if (roomActManager.getActorUserId() == roomId) {
            if (follow) {
                clearPresenterOnUiThread();
            } else {
                hidePresenterOnUiThread();
            }
        }
    }

    @Override
    public void onUserProfile(UserProfile actor) {
        // actor must be non-null, as its nickname is read here. The presenter update itself is
        // posted to the UI thread.
        DebugLogger.d("MeshowProgRoomInfoManager", "onNewActor " + actor.getNickName());
        this.currentActor = actor;
        runOnUIThread(new Runnable()  {
            @Override
            public void run() {
                if (roomActManager != null) {
                    roomActManager.showChannelInfo();
                    roomActManager.onNewActor(actor);
                }
            }
        });
    }

    @Override
    public void offline() {
        // Unlike onUserProfile, offline and online call the presenter on the calling thread.
        roomActManager.hideActorName();
        currentActor = null;
    }

    @Override
    public void online() {
        roomActManager.showActorName();
    }

    @Override
    public void bindRoom(RoomInfo roomInfo) {
        // roomInfo must be non-null, since both log lines dereference it; the binding itself is
        // left to super.bindRoom.
        DebugLogger.d("MeshowProgRoomInfoManager", "update 1" + roomInfo.getNickName());
        super.bindRoom(roomInfo);
        DebugLogger.d("MeshowProgRoomInfoManager", "update 2" + roomInfo.getNickName());
    }

    /**
     * Chooses the earliest warning still ahead. Example: end 150 s after systemTimeMs posts after
     * 30 s with phase 1, 90 s left posts after 30 s with phase 2, and 5 s left posts nothing and
     * sets phase 0. Removing callbacks first means a new call replaces any earlier chain.
     */
    public final void scheduleActNotice() {
        if (activeAct != null && actEndTime != 0) {
            long timeToLeft = actEndTime - systemTimeMs;
            DebugLogger.d("MeshowProgRoomInfoManager", "doPostAnimationMsg start"
                    + " currentActEndTime = " + actEndTime
                    + " systemTime = " + systemTimeMs
                    + " lastTime = " + timeToLeft
            );
            mHandler.removeCallbacks(noticeTask);
            if (timeToLeft >= firstWarnMs) {
                mHandler.postDelayed(noticeTask, timeToLeft - firstWarnMs);
                phase = 1;
            } else if (timeToLeft >= secondWarnMs) {
                mHandler.postDelayed(noticeTask, timeToLeft - secondWarnMs);
                phase = 2;
            } else if (timeToLeft >= thirdWarnMs) {
                mHandler.postDelayed(noticeTask, timeToLeft - thirdWarnMs);
                phase = 3;
            } else {
                phase = 0;
            }
        }
    }

    public void releaseView() {
        roomActManager.onRelease();
    }
}
