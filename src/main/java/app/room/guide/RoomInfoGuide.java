package app.room.guide;

import android.view.View;

import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.room.overlay.popup.DanmuToggleBinder;
import app.room.overlay.AbstractPopDelegate;
import app.room.overlay.BannerVisibilityListener;

public class RoomInfoGuide extends DanmuToggleBinder {

	@Override
	public void bindItem(View container, BannerVisibilityListener listener) {
		// The parent binding must run first so the danmu toggle is wired before room info.
		super.bindItem(container, listener);
		View roomInfoView = container.findViewById(R.id.program_roominfo_view);
		if (roomInfoView != null) {
			// The room info view is optional, and the listener must be an AbstractPopDelegate
			// (its update opens the program list), or a click throws ClassCastException.
			roomInfoView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					((AbstractPopDelegate) listener).update();
					NBSActionInstrumentation.onClickEventExit();
				}
			}));
		}

	}

}
