/*
 * Declares callbacks for guide step and room-info changes, for showing a guide at a root view, and
 * for reporting its visibility.
 */
package app.room.guide;

import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomInfo;

import app.room.overlay.OverlayLifecycle;

public interface GuideCallback {
	void onStepChanged(int step);

	void onRoomInfoChanged(RoomInfo roomInfo);

	void showGuideAt(Context context, View root, OverlayLifecycle callback);

	void onGuideShown();

	void onGuideHidden();
}
