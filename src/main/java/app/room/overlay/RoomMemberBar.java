/*
 * Keeps GiftSession's member list and self member in line with the user's own profile across room
 * changes. A profile that arrives while inRoom is false is stored as pendingProfileTask; onNewRoom
 * sets inRoom and then runs that task once. beforeNewRoom, onExitRoom and destroy clear inRoom,
 * and destroy also drops the task. offline and recordProfileMember take the profile from the
 * provider set through setDataSource.
 */
package app.room.overlay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;

import app.common.util.RoomUiCallback;
import app.gift.cache.GiftSession;
import app.popup.RoomPopupManager;
import app.room.popup.ResetStateDialog;
import app.room.popup.VertRoomGiftPop;
import app.socket.message.MessageFactory;

public class RoomMemberBar extends GiftPopOverlay implements RoomEventListener.UserProfileListener {

	// 我的资料
	public UserProfileProvider dataSource;
	/**
	 * Declared volatile so a value written on one thread is visible on others.
	 */
	public volatile boolean inRoom;
	public Runnable pendingProfileTask;


	public RoomMemberBar(Context context, View parent,
	    RoomPanelCallback panelCallback, RoomPopupManager popupManager,
	    Dialog dialog, long ownerId, int rid, RoomUiCallback callback) {
		super(context, parent, panelCallback, popupManager, dialog, ownerId, rid, callback);
	}

	/**
	 * Calls removeUnsentMembers. It then copies the profile into the current self member unless
	 * that member has isHistorySend set, adds a RoomMember for the profile if no equal entry is
	 * already listed, and makes the new entry the self member. With a null profile, only the
	 * removal happens.
	 */
	private void saveMemberRecord(UserProfile myProfile) {
		removeUnsentMembers();
		if (myProfile != null) {
			if (!GiftSession.getInstance().selfMember.isHistorySend) {
				copyProfile(GiftSession.getInstance().selfMember, myProfile);
			}
			RoomMember roomMember = new RoomMember(myProfile.getUserId(), myProfile.getNickName(),
					myProfile.getPortrait256Url());
			if (!GiftSession.getInstance().members.contains(roomMember)) {
				GiftSession.getInstance().members.add(roomMember);
			}
			GiftSession.getInstance().selfMember = roomMember;
		}
	}

	@Override
	public void scheduleNextGift() {
		super.scheduleNextGift();
	}

	@Override
	public VertRoomGiftPop createGiftPop() {
		return new ResetStateDialog(context, popupWindow.getAnchorView());
	}

	@Override
	public void beforeNewRoom(RoomInfo last) {
		super.beforeNewRoom(last);
		inRoom = false;
	}

	@Override
	public void destroy() {
		super.destroy();
		inRoom = false;
		pendingProfileTask = null;
	}

	@Override
	public void onUserProfile(UserProfile myProfile) {
		if (inRoom) {
			removeUnsentMembers();
			if (myProfile != null) {
				// Performs the same steps as saveMemberRecord. selfMember is read without a null
				// check, so it must already be set.
				if (!GiftSession.getInstance().selfMember.isHistorySend) {
					copyProfile(GiftSession.getInstance().selfMember, myProfile);
				}
				RoomMember roomMember = new RoomMember(myProfile.getUserId(), myProfile.getNickName(),
						myProfile.getPortrait256Url());
				if (!GiftSession.getInstance().members.contains(roomMember)) {
					GiftSession.getInstance().members.add(roomMember);
				}
				GiftSession.getInstance().selfMember = roomMember;
			}
		} else {
			pendingProfileTask = () -> saveMemberRecord(myProfile);
		}
	}

	public void setDataSource(UserProfileProvider dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public void recordProfileMember(UserProfile profile) {
		// The argument is ignored. Nothing is recorded when there is no data source or it has no
		// profile.
		if (dataSource != null && dataSource.getUserProfile() != null) {
			super.recordProfileMember(dataSource.getUserProfile());
		}
	}

	@Override
	public void offline() {
		super.offline();
		UserProfile userProfile = dataSource != null ? dataSource.getUserProfile() : null;
		removeUnsentMembers();
		// Unlike onUserProfile, this only adds the member to the list and never replaces
		// selfMember.
		if (userProfile != null &&
		    GiftSession.getInstance().selfMember != null &&
		    !GiftSession.getInstance().selfMember.isHistorySend) {
			copyProfile(GiftSession.getInstance().selfMember, userProfile);
		}

		if (userProfile != null) {
			RoomMember roomMember = new RoomMember(userProfile.getUserId(), userProfile.getNickName(),
					userProfile.getPortrait256Url());
			if (!GiftSession.getInstance().members.contains(roomMember)) {
				GiftSession.getInstance().members.add(roomMember);
			}
		}
	}

	@Override
	public void onExitRoom() {
		super.onExitRoom();
		inRoom = false;
	}

	@Override
	public void onNewRoom(RoomInfo roomInfo) {
		super.onNewRoom(roomInfo);
		inRoom = true;
		// Runs after super.onNewRoom and after inRoom is set, then clears the task so it runs only
		// once.
		if(pendingProfileTask != null){
			pendingProfileTask.run();
			pendingProfileTask = null;
		}
	}

	@Override
	public void showGiftPanel(int giftId) {
		// A query request goes out through messageSender before the gift panel opens.
		String query = MessageFactory.buildQueryRequest();
		messageSender.onMessage(query);
		super.showGiftPanel(giftId);
	}
}
