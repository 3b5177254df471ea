/*
 * Sets the PK entrance view's top margin. It starts at Util.dpToPx(83f), follows the rank bar's
 * bottom when one is reported, and returns to the default on each new room. Updates are posted to
 * the UI thread. While LibApplication's visible flag is set, neither the stored margin nor the
 * view changes.
 */
package app.room.overlay;

import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;

import app.util3.DebugLogger;
import app.util3.Util;

public class PkEntranceController extends BaseRoomOverlay {
    public static final String TAG = "m8";

    //  pk入口的top
    public int entranceTopMargin = Util.dpToPx(83f);
    public View entranceView;

    public PkEntranceController(View rootView) {
        if (rootView != null) entranceView = rootView.findViewById(R.id.room_entrance_ll);
    }

    public void onRankBarShown(int top2lineBottom) {
        DebugLogger.debug(TAG, "onStartRankBarShown  top2lineBottom = " + top2lineBottom);
        // Non-positive values are ignored, so a bottom of 0 keeps the current margin.
        if (top2lineBottom > 0 && !LibApplication.getSyncInstance().isVisibleFlag()) {
            this.entranceTopMargin = top2lineBottom;
            scheduleApply();
        }
    }

    private void applyTopMargin() {
        // The flag is checked again because the apply runs later on the UI thread. The layout
        // params must be RelativeLayout.LayoutParams, or the cast throws.
        if (entranceView == null || LibApplication.getSyncInstance().isVisibleFlag()) return;
        DebugLogger.debug(TAG, "refreshPkEntranceLocation  mEntranceTopMargin = " + entranceTopMargin);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) entranceView.getLayoutParams();
        if (params == null) return;
        params.topMargin = entranceTopMargin;
        entranceView.setLayoutParams(params);
    }

    public final void scheduleApply() {
        runOnUIThread(this::applyTopMargin);
    }

    public void resetTopMargin() {
        DebugLogger.debug(TAG, "resetPkEntranceTopMargin  ");
        // While the flag is set, the stored margin is left as it is, so a rank-bar value can
        // outlive a room switch.
        if (LibApplication.getSyncInstance().isVisibleFlag()) return;
        entranceTopMargin = Util.dpToPx(83f);
        scheduleApply();
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        resetTopMargin();
    }

}
