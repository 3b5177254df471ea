/*
 * Adds one optional room-info view to the base guide binding; tapping it calls the presenter's
 * onRoomInfoClick. The top bar motion and the exit, audience and share buttons still come from the
 * base class.
 */
package app.room.guide;

import android.view.View;

import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.MeshowProgramFragment.RoomInfoAction;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

public class ProgramRoomInfoGuide extends BaseGuide<RoomInfoAction> {

	@Override
	public void bindItem(View container, RoomInfoAction presenter) {
		// The base binding runs first, so topLayout and the shared buttons are wired before the
		// extra view.
		super.bindItem(container, presenter);
		View roomInfoView = container.findViewById(R.id.program_roominfo_view);
		if (roomInfoView != null) {
			roomInfoView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					presenter.onRoomInfoClick();
					NBSActionInstrumentation.onClickEventExit();
				}
			}));
		}

	}
}
