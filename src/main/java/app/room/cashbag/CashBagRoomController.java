/*
 * Drives the room's cash-bag actions: grabbing bags through a floating view, opening one bag's
 * details, and opening the lucky-bag send dialog. Each action first checks UserConfig, and a
 * visitor only gets onCashBagCancelled on the callback. The floating view and the send dialog are
 * built lazily and dropped together by releaseLoaders on room exit, a new room, or going offline.
 */
package app.room.cashbag;

import android.content.Context;

import com.galmeto.kkcommon.struct.CashBagDetailBean;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.luckcashbag.CoinsBagDetailsDialog;

import app.room.overlay.BaseRoomOverlay;
import app.room.overlay.CashBagCallback;
import app.room.overlay.RoomEventListener;
import app.room.popup.RedPacketFloatView;
import app.user.UserConfig;

/**
 * 负责房间界面中cashBag相关方法的控制
 */
public class CashBagRoomController extends BaseRoomOverlay implements RoomEventListener.OnlineStateListener {
	/**
	 * Set only by onNewRoom; while null, details and records do nothing, and a new float view gets
	 * room id 0.
	 */
	public RoomInfo roomInfo;

	public LuckCashBagDialog luckBagLoader;
	public CoinsBagDetailsDialog detailsDialog;
	public RedPacketFloatView grabber;

	public Context context;
	public CashBagCallback loginCallback;

	public CashBagRoomController(Context context, CashBagCallback callback) {
		this.context = context;
		this.loginCallback = callback;
	}

	public void sendTip(String tip) {
		if (grabber != null) {
			grabber.requestGrab(tip);
		}
	}

	/**
	 * Both are nulled so the next action builds fresh ones; detailsDialog is kept across rooms.
	 */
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

	public void grabBag(CashBagDetailBean bean) {
		if (UserConfig.getInstance().isVisitor()) {
			if (loginCallback != null) {
				loginCallback.onCashBagCancelled();
			}
			return;
		}
		// Built once, with the first bean's sendId; later bags only go through addBag until
		// releaseLoaders runs.
		if (grabber == null) {
			grabber = new RedPacketFloatView(context, roomInfo == null ? 0 : roomInfo.getUserId(), bean.sendId, loginCallback);
		}
		grabber.setVisibleEnabled(true);
		grabber.addBag(bean);
	}

	public void showDetails(CashBagDetailBean bean) {
		if (bean == null) return;
		if (UserConfig.getInstance().isVisitor()) {
			if (loginCallback != null) {
				loginCallback.onCashBagCancelled();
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
				loginCallback.onCashBagCancelled();
			}
			return;
		}
		if (roomInfo == null) {
			return;
		}

		// The send dialog shows itself only after refresh's config request succeeds.
		if (luckBagLoader == null) {
			luckBagLoader = new LuckCashBagDialog(context, roomInfo.getUserId());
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
		// Assigned before releasing, so the next float view or dialog uses the new room's id.
		this.roomInfo = roomInfo;
		releaseLoaders();
	}

	@Override
	public void offline() {
		releaseLoaders();
	}

	/**
	 * Nothing is rebuilt on reconnect; the next user action builds what it needs.
	 */
	@Override
	public void online() {
	}
}
