package app.room.cydenix;

import android.content.Context;

import com.galmeto.kkcommon.struct.CydeNixDetailBean;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.luckcashbag.CoinsBagDetailsDialog;

import app.room.overlay.BaseRoomOverlay;
import app.room.overlay.CydeNixCallback;
import app.room.overlay.RoomEventListener;
import app.room.popup.RedPacketFloatView;
import app.user.UserConfig;

/**
 * 负责房间界面中cashBag相关方法的控制
 */
public class CydeNixRoomController extends BaseRoomOverlay implements RoomEventListener.OnlineStateListener {
	public RoomInfo roomInfo;

	public LuckCydeNixDialog luckBagLoader;
	public CoinsBagDetailsDialog detailsDialog;
	public RedPacketFloatView grabber;

	public Context context;
	public CydeNixCallback loginCallback;

	public CydeNixRoomController(Context context, CydeNixCallback callback) {
		this.context = context;
		this.loginCallback = callback;
	}

	public void sendTip(String tip) {
		if (grabber != null) {
			grabber.requestGrab(tip);
		}
	}

	public void releaseLoaders() {
		if (luckBagLoader != null) {
			luckBagLoader.dismissDialog();
			luckBagLoader = null;
		}

		if (grabber != null) {
			grabber.clearBags();
			grabber.release();
			grabber = null;
		}
	}

	public void grabBag(CydeNixDetailBean bean) {
		if (UserConfig.getInstance().isVisitor()) {
			if (loginCallback != null) {
				loginCallback.onCydeNixCancelled();
			}
			return;
		}
		if (grabber == null) {
			grabber = new RedPacketFloatView(context, roomInfo == null ? 0 : roomInfo.getUserId(), bean.sendId, loginCallback);
		}
		grabber.setVisibleEnabled(true);
		grabber.addBag(bean);
	}

	public void showDetails(CydeNixDetailBean bean) {
		if (bean == null) return;
		if (UserConfig.getInstance().isVisitor()) {
			if (loginCallback != null) {
				loginCallback.onCydeNixCancelled();
			}
			return;
		}
		if (roomInfo == null) {
			return;
		}

		if (detailsDialog == null) {
			detailsDialog = new CoinsBagDetailsDialog(context);
		}

		detailsDialog.show(bean);
	}

	public void showRecords() {
		if (UserConfig.getInstance().isVisitor()) {
			if (loginCallback != null) {
				loginCallback.onCydeNixCancelled();
			}
			return;
		}
		if (roomInfo == null) {
			return;
		}

		if (luckBagLoader == null) {
			luckBagLoader = new LuckCydeNixDialog(context, roomInfo.getUserId());
		}

		luckBagLoader.refresh();
	}

	@Override
	public void onExitRoom() {
		super.onExitRoom();
		releaseLoaders();
	}

	@Override
	public void onNewRoom(RoomInfo roomInfo) {
		this.roomInfo = roomInfo;
		releaseLoaders();
	}

	@Override
	public void offline() {
		releaseLoaders();
	}

	@Override
	public void online() {
	}
}
