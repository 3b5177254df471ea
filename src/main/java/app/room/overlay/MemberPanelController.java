/*
 * A room cover panel whose presenter is a GuardGuide. createPresenter supplies it, and the
 * constructor calls hideGuard on it as soon as the base constructor returns, if presenter is
 * non-null.
 */
package app.room.overlay;

import android.content.Context;
import android.view.View;

import com.galmeto.meshow.room.UI.vert.MeshowVertFragment;

import app.common.util.RoomUiExtCallback;
import app.room.guide.GuardGuide;

public class MemberPanelController extends RoomCoverPanel {

    public MemberPanelController(RoomUiExtCallback callback, Context context, View anchorView, MeshowVertFragment.WeekStarAction action) {
        super(callback, context, anchorView, action);
        if (presenter != null) {
            ((GuardGuide) presenter).hideGuard();
        }
    }


    @Override
    public GuardGuide createPresenter() {
        return new GuardGuide();
    }
}
