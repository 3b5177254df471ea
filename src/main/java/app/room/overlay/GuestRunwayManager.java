package app.room.overlay;

import android.content.Context;
import android.view.View;

import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.RunwayManager;

import app.popup.RoomPopupManager;

/**
 * @Description: 直播跑道控制器
 *
 */
public class GuestRunwayManager extends RunwayManager {

    /**
     * Passes null as the base class's last argument. The rank label shows the guest tip once the
     * runway's views are bound (delayInit).
     */
    public GuestRunwayManager(Context context, View anchor, Long roomId, int talentLimit, RankPanelCallback callback, RoomPopupManager popManager) {
        super(context, anchor, roomId, talentLimit, callback, popManager, null);
    }

    @Override
    public void delayInit() {
        super.delayInit();
        initRankText();
    }

    public final void initRankText(){
        getTextViewRank().setText(R.string.kk_room_gusest_rank_tip);
    }

    /**
     * Money updates are ignored, so the label keeps the text set in initRankText.
     */
    @Override
    public void rankMoney(long money) {
        // do nothing
    }
}
