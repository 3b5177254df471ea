package app.room.overlay;

import com.galmeto.meshow.room.struct.RoomActInfo;

import java.util.List;

/**
 * Callbacks for room activity updates, clicks on an activity, and closing.
 */
public interface RoomActListener {
	void onRoomActUpdated(long time, String url, String thumbUrl,
	    String h5Url, String title, String desc, List<RoomActInfo> list,
	    long updateTime);

	void onActivityClicked(RoomActInfo activityInfo);

	void onClose();
}
