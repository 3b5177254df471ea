/*
 * Base for guide panels that keep a per-room guide record in UserGuideDatabase. On each new room
 * it may switch off the exit-room guide for slide-tagged configs. It then inserts or updates that
 * room's row, whose end time becomes now. The range type is kept or reset to 0, depending on
 * whether the room counts as seen today or its last end is under a calendar day old. destroy
 * closes the shared database.
 */
package app.room.overlay;

import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.db.UserGuideDatabase;

import app.common.util.RoomUiExtCallback;
import app.room.guide.RoomSlotCallback;
import app.room.model.RangeInfo;
import app.user.UserConfig;

import java.util.Calendar;
import java.util.Date;

public abstract class GuideController<T extends RoomSlotCallback> extends SimpleRoomPanel<T> {

    public Context context;
    public RoomUiExtCallback config;

    public GuideController(RoomUiExtCallback config, Context context, View rootView, ThreeStepCallback roomCallback) {
        super(rootView, roomCallback);
        this.context = context;
        this.config = config;

    }

    @Override
    public void destroy() {
        super.destroy();
        // close comes before clearInstance because getInstance is the way here to reach the
        // instance being closed.
        UserGuideDatabase.getInstance(context).close();
        UserGuideDatabase.clearInstance();
    }

    /**
     * Returns the number of calendar days from time1 to time2 in the default time zone. Example:
     * same calendar day gives 0, next day gives 1.
     */
    public final int daysBetween(long time1, long time2) {
        Date date1 = new Date(time1);
        Date date2 = new Date(time2);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        int dayOfYear1 = cal.get(Calendar.DAY_OF_YEAR);
        int year1 = cal.get(Calendar.YEAR);
        cal.setTime(date2);
        int dayOfYear2 = cal.get(Calendar.DAY_OF_YEAR);
        int year2 = cal.get(Calendar.YEAR);
        // Adds the length of each year from year1 up to year2 to the later day number. Example:
        // Dec 31, 2023 (day 365) to Jan 1, 2024 (day 1) gives 1 + 365 - 365 = 1. When time2 is in
        // an earlier year than time1, the loop is skipped and only the day-of-year difference is
        // returned.
        while (year1 < year2) {
            cal.set(Calendar.YEAR, year1);
            dayOfYear2 += cal.getActualMaximum(Calendar.DAY_OF_YEAR);
            year1++;
        }
        return dayOfYear2 - dayOfYear1;
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        super.onNewRoom(roomInfo);
        // Entering a room from a config whose tag contains Room.Slide turns the exit-room guide
        // off; a null config or tag skips this.
        if (UserConfig.getInstance().isShowExitLiveRoomGuide() && config != null && config.getTag() != null && config.getTag().contains("Room.Slide")) {
            UserConfig.getInstance().setShowExitLiveRoomGuide(false);
        }
        long now = System.currentTimeMillis();
        long roomId = roomInfo.getUserId();
        //  判断是否是今日主播，今日两种情况, 直接更新，非今日两种情况
        boolean todayAct = UserConfig.getInstance().isTodayActor(roomId);
        UserGuideDatabase database = UserGuideDatabase.getInstance(context);
        database.setUserId(roomId);
        RangeInfo rangeInfo = database.queryGuide(roomId);
        if (rangeInfo == null) {
            database.insertGuide(roomId, now, 0);
        } else if (todayAct) {
            database.updateGuide(roomId, now, rangeInfo.rangeType);
        } else {
            // Counts calendar days, not 24-hour spans: a range ending yesterday at 23:00, checked
            // at 01:00 today, gives 1 and resets the type to 0.
            int days = daysBetween(rangeInfo.rangeEnd, now);
            // days小于一天, 则不变
            if (days < 1) {
                database.updateGuide(roomId, now, rangeInfo.rangeType);
            }
            // 否则重置为0
            else {
                database.updateGuide(roomId, now, 0);
            }
        }
        // Recorded after the row is written, so the isTodayActor check above reflects earlier
        // entries only, not this one.
        UserConfig.getInstance().addTodayActor(roomId);
    }
}
