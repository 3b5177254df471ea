/*
 * Drives the programme countdown and reminders in the push room info bar. refreshActData picks the
 * current act and an end time from server data. It then starts a one-second tick, countdownTask,
 * which pushes the remaining time to panelView and hides the countdown at zero. Through
 * scheduleWarning it also arms reminderTask, which shows the act's nickname at fixed points before
 * the end. Both runnables share mHandler and the fields leftSeconds, endTime and phase. stopTimers
 * cancels them both and runs before a new room and on destroy.
 */
package app.push.panel;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.struct.RoomActInfo;

import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import e.w.t.i.f.roominfo.ProgramRoomInfoView;

import java.util.Calendar;
import java.util.List;

/**
 * 推流-节目 倒计时
 */
public class ActCountdownPanel extends RoomPanelBase<ProgramRoomInfoView> {
    public static final String TAG = "a0";
    /**
     * Reminder offsets before endTime: 120000 ms is two minutes, 60000 ms is one minute and 10000
     * ms is ten seconds.
     */
    public final long firstWarningMs = 120000, secondWarningMs = 60000, thirdWarningMs = 10000;
    public RoomActInfo currentAct = null;
    public CountDownTimer timer;
    /**
     * Tracks the pending reminder: 1, 2 or 3 means reminderTask is posted for the two-minute,
     * one-minute or ten-second mark, and 0 means none is pending.
     */
    public int phase;
    public long endTime;
    public long serverTime;
    /**
     * Whole seconds left to count, decremented once per tick; the view receives this value times
     * 1000 as milliseconds.
     */
    public long leftSeconds;
    public ProgramRoomInfoView panelView;

    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            DebugLogger.verbose(TAG, "mCountDownRunnable LeftTime ==> " + leftSeconds);
            // At zero the tick stops rescheduling itself and hides the countdown layout instead of
            // showing 0.
            if (leftSeconds == 0L) {
                mHandler.removeCallbacks(this);
                runOnUIThread(this::showExpired);
                return;
            }

            runOnUIThread(this::updateCountdownView);

            leftSeconds--;
            // Removing before posting keeps at most one pending tick, so a restart never leaves
            // two chains running.
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, 1000L);
        }

        private void updateCountdownView() {
            EmptyUtil.ifNotEmpty(panelView, this::updateRemaining);
        }

        private void updateRemaining(ProgramRoomInfoView panel) {
            panel.updateCountDown(leftSeconds * 1000L);
        }

        private void showExpired() {
            EmptyUtil.ifNotEmpty(panelView, ProgramRoomInfoView::hideCountDownLayout);
        }
    };

    /**
     * Fires at each reminder mark: it shows the current act's nickname, re-measures the time left
     * with the device clock and posts itself for the next mark. Example: at the two-minute mark
     * with phase 1, the distance is about 120000, so it reposts after 60000 ms and sets phase 2.
     * At phase 3 it posts nothing and resets phase to 0.
     */
    public Runnable reminderTask = new Runnable() {
        @Override
        public void run() {
            if (currentAct == null | endTime == 0) {
                return;
            }
            panelView.showNextActorName(currentAct.getNickName());
            long mCurrentTime = Calendar.getInstance().getTimeInMillis();
            long distance = endTime - mCurrentTime;
            if (distance > 0 && mHandler != null) {
                if (phase == 1) {
                    // If the device and server clocks differ, this delay can go negative; Handler
                    // treats a negative delay as zero, so the next reminder fires at once.
                    mHandler.postDelayed(this, distance - secondWarningMs);
                    phase = 2;
                } else if (phase == 2) {
                    mHandler.postDelayed(this, distance - thirdWarningMs);
                    phase = 3;
                } else {
                    phase = 0;
                }
            } else {
                phase = 0;
            }
        }
    };

    public ActCountdownPanel(View view, PanelListener listener, Context context) {
        super(view, listener, context);
    }

    /**
     * Restarts the tick from leftTime milliseconds. Integer division drops the remainder, so 5500
     * ms counts down from 5 seconds.
     */
    public final void startCountdown(long leftTime) {
        if (null != countdownTask) {
            mHandler.removeCallbacks(countdownTask);
        }
        leftSeconds = leftTime / 1000L;
        mHandler.post(countdownTask);
    }

    /**
     * Clears both pending runnables and returns phase to idle, so callbacks for the old room
     * cannot update the panel after a room switch or destroy.
     */
    public final void stopTimers() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != mHandler) {
            mHandler.removeCallbacks(countdownTask);
            mHandler.removeCallbacks(reminderTask);
        }
        phase = 0;
    }

    @Override
    public void beforeNewRoom(RoomInfo roomInfo) {
        super.beforeNewRoom(roomInfo);
        stopTimers();
    }

    @Override
    public void destroy() {
        super.destroy();
        stopTimers();
    }

    @Override
    public ProgramRoomInfoView createPanelView() {
        // Runs inside the RoomPanelBase constructor, before this class's field initializers.
        // panelView keeps this value only because its declaration has no initializer; adding one
        // would reset it to null.
        panelView = new ProgramRoomInfoView();
        return panelView;
    }

    /**
     * Arms the first reminder from the server-time distance and skips marks already passed.
     * Example: endTime minus serverTime of 90000 is not over 120000 but is over 60000, so
     * reminderTask is posted after 30000 ms with phase 2. Under ten seconds nothing is posted.
     */
    public final void scheduleWarning() {
        if (mHandler == null || currentAct == null || endTime == 0) {
            return;
        }
        long distance = endTime - serverTime;
        mHandler.removeCallbacks(reminderTask);
        if (distance > firstWarningMs) {
            mHandler.postDelayed(reminderTask, distance - firstWarningMs);
            phase = 1;
        } else if (distance > secondWarningMs) {
            mHandler.postDelayed(reminderTask, distance - secondWarningMs);
            phase = 2;
        } else if (distance > thirdWarningMs) {
            mHandler.postDelayed(reminderTask, distance - thirdWarningMs);
            phase = 3;
        } else {
            phase = 0;
        }
    }

    /**
     * Rebuilds the act state from a server list. It applies only data for the bound room, meaning
     * the room whose user id equals roomId, and dataList must be non-null.
     */
    public void refreshActData(long roomId, String baseImageUrl, String baseMoreImageUrl, String roomImageUrl, String actListImageUrl,
                               String followButtonImageUrl, List<RoomActInfo> dataList, long modifyTime) {
        StringBuilder builder = new StringBuilder("onRefreshActData roomId = ")
                .append(roomId).append(" baseImageUrl = ").append(baseImageUrl)
                .append(" baseMoreImageUrl = ").append(baseMoreImageUrl).append(" roomImageUrl = ")
                .append(roomImageUrl).append(" actListImageUrl = ").append(actListImageUrl)
                .append(" followButtonImageUrl = ").append(followButtonImageUrl).append(" modifyTime = ")
                .append(modifyTime).append(" mRoomInfo.roomId = ")
                .append((roomInfo != null ? roomInfo.getUserId() : "null")).append(" dataList = ").append(dataList);
        DebugLogger.debug(TAG, builder.toString());
        if (roomInfo == null || roomInfo.getUserId() != roomId) return;

        serverTime = modifyTime;
        endTime = 0;
        EmptyUtil.ifNotEmpty(panelView, (p) -> p.refreshLogo(baseImageUrl, baseMoreImageUrl, roomImageUrl, actListImageUrl, followButtonImageUrl));
        currentAct = null;
        // The scan stops at the first entry with status 1, which becomes currentAct. Every earlier
        // entry whose status is not -1 overwrites endTime, so the last such entry wins. Example:
        // statuses [0 ending at T1, -1, 0 ending at T2, 1] give endTime T2. With no status-1
        // entry, endTime comes from the last non -1 entry in the whole list.
        for (int i = 0; i < dataList.size(); i++) {
            RoomActInfo actData = dataList.get(i);
            if (actData.status == 1) {
                currentAct = actData;
                break;
            } else if (actData.status != -1) {
                endTime = actData.actEndTime;
            }
        }

        // The countdown starts only when endTime lies after modifyTime. An empty list leaves
        // endTime at 0, so with a positive modifyTime no countdown starts.
        long countdownTime = endTime - serverTime;
        if (countdownTime > 0) {
            startCountdown(countdownTime);
        }
        // Reminders need a current act; scheduleWarning also returns early while endTime is 0.
        if (currentAct == null) return;
        scheduleWarning();
    }
}
