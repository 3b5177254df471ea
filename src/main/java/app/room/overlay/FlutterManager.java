/*
 * Loads server-configured keyword effects at most once per day and plays one when a given key
 * string contains one of its keys. A new room triggers the config request when no list is held or
 * the stored load date is not today. A successful response stores the list, preloads every emoji
 * image as a bitmap and records today's date. showFlutterFor looks up the effect, checks its time
 * window and plays it in a FlutterView inflated on first use.
 */
package app.room.overlay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.widget.FlutterView;
import com.galmeto.meshow.struct.Flutter;

import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.json.parse.EmoticonParser;
import app.room.task.FlutterConfigTask;
import app.user.UserConfig;
import app.util3.DebugLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FlutterManager extends BaseRoomOverlay {
    public String TAG = "FlutterManager";
    public Context context;
    public FlutterView flutterView;
    public View container;
    public List<Flutter> flutterList;

    public FlutterManager(View container, Context context) {
        this.container = container;
        this.context = context;
    }

    @Override
    public void onNewRoom(RoomInfo room) {
        if (flutterList == null || !isConfigToday()) {
            requestFlutterConfig();
        }
    }

    /**
     * Local date formatted as yyyy-MM-dd, the same form that is stored and compared for the daily
     * check.
     */
    public final String todayDate() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    public final void requestFlutterConfig() {
        DebugLogger.notice(TAG, "getFlutterConfig");
        HttpTaskManager.getInstance().submitDefault(new FlutterConfigTask(context, new ResultCallback<EmoticonParser>() {
            @Override
            public void onResult(EmoticonParser response) throws Exception {
                // A non-zero status keeps the old list and date, so the next new room tries again.
                if (response.getStatus() != 0) return;
                flutterList = response.getEmoticons();
                if (flutterList != null) {
                    for (Flutter fl : flutterList) {
                        List<String> images = fl.emojiUrls;
                        if (images == null) continue;
                        for (String url : images) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(url)
                                    .preload(FlutterView.ICON_WIDTH, FlutterView.ICON_HEIGHT);
                        }
                    }
                }
                // Recorded even when the list is null, which stops new rooms from loading again
                // that day; refresh still forces a load.
                UserConfig.getInstance().setLastFlutterTime(todayDate());
            }
        }));
    }

    public final boolean isConfigToday() {
        String key = UserConfig.getInstance().getLastFlutterTime();
        if (!TextUtils.isEmpty(key) && key.equals(todayDate())) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first effect in list order that has any key contained in the given key, so an
     * earlier effect wins when several match.
     */
    public Flutter findFlutterForKey(String key) {
        if (flutterList == null || TextUtils.isEmpty(key)) return null;
        for (Flutter fl : flutterList) {
            if (fl.keys() == null) continue;
            for (String k : fl.keys()) {
                if (key.contains(k)) {
                    return fl;
                }
            }
        }
        return null;
    }

    public void showFlutterFor(String key) {
        Flutter flutter = findFlutterForKey(key);
        if (flutter != null) {
            long nowTimeStamp = System.currentTimeMillis();
            // Outside the effect's window: before its start, or after its end when an end is set.
            if (nowTimeStamp < flutter.startTime || (flutter.hasEndTime() && nowTimeStamp > flutter.endTime)) {
                DebugLogger.notice(TAG, "当前不在活动区间内");
                return;
            }
            // A ViewStub can be inflated only once, so the found view is kept and reused.
            if (flutterView == null) {
                ViewStub viewStub = container.findViewById(R.id.stub_flutter);
                if (viewStub == null) return;
                View vewRoot = viewStub.inflate();
                flutterView = vewRoot.findViewById(R.id.flutter_view);
            }
            // A running animation drops the new request instead of queuing it.
            if (flutterView.isRunning()) {
                DebugLogger.debug(TAG, "FlutterView isPlaying");
                return;
            }
            flutterView.show(flutter);
        }
    }

    public void refresh() {
        requestFlutterConfig();
    }
}
