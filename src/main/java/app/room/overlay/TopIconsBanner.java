/*
 * Room overlay that moves the top icons view by setting its bottom margin. onBannerWebVisible
 * picks 315 dp when the banner web is visible and 128 dp when it is not, then applies it through
 * updateBottomMargin. While inMic is true, banner changes are ignored, and inMic is reset before
 * each new room. The starting value of 133 dp is stored only and is not applied until
 * updateBottomMargin runs.
 */
package app.room.overlay;

import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;

import app.util3.DebugLogger;
import app.util3.Util;

/**
 * Moves the top icons view according to the banner web visibility
 */
public class TopIconsBanner extends BaseRoomOverlay {
    /**
     * Tag passed to DebugLogger for every log line from this class.
     */
    public static final String TAG = "v6";
    
    public View topIconsView;
    public int bottomMarginPx = Util.dpToPx(133.0F);
    public boolean inMic = false;
    
    public TopIconsBanner(View parentView) {
        // If the lookup fails, topIconsView stays null and updateBottomMargin returns without
        // doing anything.
        try {
            topIconsView = parentView.findViewById(R.id.room_banner_top_icons_ll);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void beforeNewRoom(RoomInfo roomInfo) {
        super.beforeNewRoom(roomInfo);
        inMic = false;
    }
    
    /**
     * Called when banner web visibility changes
     * Adjusts icons position accordingly
     */
    public void onBannerWebVisible(boolean visible) {
        DebugLogger.debug(TAG, "onBannerWebVisible visible = " + visible + " mIsInMic = " + inMic);
        
        // While in mic, both the stored margin and the view stay as they are.
        if (inMic) {
            return;
        }
        
        if (visible) {
            bottomMarginPx = Util.dpToPx(315.0F);
        } else {
            bottomMarginPx = Util.dpToPx(128.0F);
        }
        
        updateBottomMargin();
    }
    
    public final void updateBottomMargin() {
        if (topIconsView == null) return;
        
        // The cast expects the view's layout params to be RelativeLayout params.
        RelativeLayout.LayoutParams params = 
            (RelativeLayout.LayoutParams) topIconsView.getLayoutParams();
        // The field value is written into the view's current params, then set back on the view and
        // a layout is requested.
        params.bottomMargin = bottomMarginPx;
        topIconsView.setLayoutParams(params);
        topIconsView.requestLayout();
    }
}
