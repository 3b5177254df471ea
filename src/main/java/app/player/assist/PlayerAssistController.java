/*
 * Single shared handler that owns a playerbase RelationAssist and relays its events. The assist it
 * builds lets a resume request through only when the activity held in activityRef is the top
 * activity of the most recent running task. Player events drive the rest: one code resets the
 * assist, and two others call onPaused or onResumed on the registered PlayerHandleListener.
 * playerState is only stored and returned here, and callers set both it and the listener.
 */
package app.player.assist;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.kk.taurus.playerbase.assist.AssistPlay;
import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler;
import com.kk.taurus.playerbase.assist.RelationAssist;
import com.galmeto.commonbase.base.LibApplication;

import java.lang.ref.WeakReference;
import java.util.List;

public class PlayerAssistController extends BaseAssistHandler {
    /**
     * Changed only through setPlayerState. Nothing in this class reads it for its own logic.
     */
    public int playerState = 0;
    /**
     * Held weakly, so the controller does not keep an activity in memory. A cleared or unset
     * reference makes requestResume drop the request.
     */
    public WeakReference<Activity> activityRef;
    public PlayerHandleListener handleListener;

    public static PlayerAssistController instance;

    /**
     * Created on the first call and returned again on later calls.
     */
    public static PlayerAssistController getInstance() {
        if (instance == null) {
            synchronized (PlayerAssistController.class) {
                if (instance == null) {
                    instance = new PlayerAssistController();
                }
            }
        }
        return instance;
    }

    @Override
    public RelationAssist createAssist() {
        // Built on the application instance rather than the activity in activityRef.
        RelationAssist assist = new RelationAssist(LibApplication.getInstance());
        assist.setEventAssistHandler(new OnAssistPlayEventHandler() {
            @Override
            public void requestResume(AssistPlay eventProducer, Bundle event) {
                // only forward events while the bound activity is in the foreground
                Activity activity = activityRef != null ? (Activity) activityRef.get() : null;
                if (isActivityTop(activity)) {
                    super.requestResume(eventProducer, event);
                }
            }
        });
        return assist;
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Codes other than the three below are ignored. The pause and resume codes do nothing when
        // no listener is set.
        switch (eventCode) {
            case -111:
                resetAssist();
                break;
            case -104:
                if (handleListener != null) {
                    handleListener.onPaused();
                }
                break;
            case -100:
                if (handleListener != null) {
                    handleListener.onResumed();
                }
                break;
        }
    }

    @Override
    public void onExtraEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onErrorEvent(int errorCode, Bundle bundle) {

    }

    public int getPlayerState() {
        return playerState;
    }

    public void setPlayerState(int playerState) {
        this.playerState = playerState;
    }

    public void setOnHandleListener(PlayerHandleListener listener) {
        this.handleListener = listener;
    }

    public boolean checkTopActivity(Context context, String activityName) {
        return isTopActivity(context, activityName);
    }

    public boolean isActivityTop(Activity activity) {
        // Compares the activity's full class name with the top activity's class name. Any activity
        // of the same class at the top therefore also matches.
        return activity != null && checkTopActivity(activity, activity.getClass().getName());
    }

    public boolean isTopActivity(Context mContext, String activityName) {
        if (mContext == null || TextUtils.isEmpty(activityName)) {
            return false;
        }

        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is queried. A null or empty result counts as not on top.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            if (activityName.equals(runningTaskInfos.get(0).topActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
