/*
 * Runs a once-per-second countdown in a room overlay that finishes at an activity's end time.
 * scheduleCountDown sets a numeric formatter, a 30-second count and the END status, then delays
 * the first tick through the inherited mHandler so the count covers the final 30 seconds.
 * countDownRunnable reads leftTime, status and formatter and reposts itself each second until
 * leftTime is 0, when clear() hides both views. Hiding or destroying the overlay also calls
 * clear().
 */
package com.galmeto.meshow.push.manager;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.push.R;
import com.galmeto.meshow.room.struct.RoomActInfo;

import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.user.UserConfig;
import app.room.overlay.BaseRoomOverlay;

public class JumpToOtherCountDownManager extends BaseRoomOverlay {
    public static final String TAG = JumpToOtherCountDownManager.class.getSimpleName();

    public View willJumpLayout;
    public TextView willJumpText;
    public Context context;

    public View programEndView;
    public TextView programEndText;

    /**
     * Seconds still to display; 0 means no count is running, which is what scheduleCountDown tests
     * to decide whether to build a new count.
     */
    public int leftTime;
    public long userId;
    public String nickName;

    public TimeFormatter formatter;
    public Status status;
    public enum Status {
        START,
        END,
    }

    public JumpToOtherCountDownManager(Context context, View view) {
        this.context = context;
        willJumpLayout = view.findViewById(R.id.toast_will_jump_to_other_layout);
        willJumpText = view.findViewById(R.id.toast_will_jump_to_other);
        programEndView = view.findViewById(R.id.kk_program_end_view);
        programEndText = view.findViewById(R.id.kk_program_end_text);
    }

    public interface TimeFormatter {
        String format(int time);
    }

    @Override
    public void destroy() {
        DebugLogger.debug(TAG, "destroy");
        super.destroy();
        clear();
    }

    @Override
    public void onNewRoom(RoomInfo curRoom) {
        if (curRoom != null) {
            this.userId = curRoom.getUserId();
            if (curRoom.getNickName() != null) {
                this.nickName = curRoom.getNickName();
            } else {
                // A room without a nickname falls back to its user id as text, so user 12345 gets
                // the nickname "12345"; a null room keeps the previous values.
                this.nickName = "" + userId;
            }
        }
    }

    @Override
    public void onShown(boolean isShow) {
        DebugLogger.debug(TAG, "onShown isShow = " + isShow);
        super.onShown(isShow);
        if (!isShow) {
            clear();
        }
    }

    public final void clear() {
        DebugLogger.debug(TAG, "clear");
        // Resetting leftTime to 0 marks the count idle, so a tick that still fires stops at its
        // first check and the next scheduleCountDown builds a fresh count.
        leftTime = 0;
        if(willJumpLayout != null) {
            willJumpLayout.setVisibility(View.GONE);
            programEndView.setVisibility(View.GONE);
            formatter = null;
        }
        if (programEndView != null) {
            programEndView.setVisibility(View.GONE);
        }
        if (countDownRunnable != null) {
            mHandler.removeCallbacks(countDownRunnable);
        }
    }

    public JumpToOtherCountDownManager setLeftTime(int leftTime) {
        DebugLogger.debug(TAG, "leftTime time = " + leftTime);
        this.leftTime = leftTime;
        return this;
    }

    public void scheduleCountDown(RoomActInfo curInfo, long systemTime) {
        // Both times are in milliseconds; an end 30 seconds away or less schedules nothing and
        // leaves the overlay as it is.
        long lastTime = curInfo.actEndTime - systemTime;
        DebugLogger.debug(TAG, "onNextActDelay systemTime = " + systemTime + " curInfo.actEndTime = " + curInfo.actEndTime + " lastTime = " + lastTime + " mLeftTime = " + leftTime);
        if (lastTime > 30 * 1000) {
            // A count already running keeps its formatter and status; its count restarts at 30.
            if (leftTime <= 0) {
                this.setFormatter(new TimeFormatter() {
                    @Override
                    public String format(int time) {
                        return String.valueOf(time);
                    }
                }).setLeftTime(30).setStatus(Status.END).start();
                StatRemarkReporter.insertRemarkPairs("page_push_program_room", "leave_program_preview_show",
                        "roomId", String.valueOf(userId),
                        "actor_id", String.valueOf(UserConfig.getInstance().getUserId()));
            } else {
                setLeftTime(30);
            }
            // Example: an end 45000 ms away gives a delay of 15000 ms; the first tick then shows
            // 30, the thirtieth shows 1, and the tick at 45 s finds leftTime 0 and clears.
            long delay = lastTime - 30 * 1000;
            DebugLogger.debug(TAG, "onNextActDelay remove mCountDownRunnable and post Delay " + delay);
            // Removing the runnable also drops the immediate post that start() just made, so
            // nothing is shown until the delay elapses and only one tick chain stays queued.
            mHandler.removeCallbacks(countDownRunnable);
            willJumpLayout.setVisibility(View.GONE);
            programEndView.setVisibility(View.GONE);
            mHandler.postDelayed(countDownRunnable, delay);
        }
    }

    public JumpToOtherCountDownManager setFormatter(TimeFormatter formatter) {
        DebugLogger.debug(TAG, "setBuilder builder = " + formatter);
        this.formatter = formatter;
        return this;
    }

    public JumpToOtherCountDownManager setStatus(Status status) {
        this.status = status;
        return this;
    }

    public void start() {
        DebugLogger.debug(TAG, "start");
        // Without a formatter the runnable has no way to render leftTime, so the count is not
        // posted.
        if (formatter == null) {
            DebugLogger.verbose(TAG, "must set build first");
            return;
        }
        mHandler.post(countDownRunnable);
    }

    public Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            DebugLogger.debug(TAG, "mCountDownRunnable run mLeftTime = " + leftTime);
            if (leftTime == 0) {
                clear();
                return;
            }
            // Any status other than START, including null, shows the program-end view instead.
            if(status == Status.START) {
                willJumpLayout.setVisibility(View.VISIBLE);
                willJumpText.setText(formatter.format(leftTime));
                programEndView.setVisibility(View.GONE);
            } else {
                willJumpLayout.setVisibility(View.GONE);
                programEndView.setVisibility(View.VISIBLE);
                programEndText.setText(formatter.format(leftTime));
            }
            leftTime--;
            // Removing before reposting keeps a single pending tick even if run was posted twice.
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, 1000);
        }
    };
}
