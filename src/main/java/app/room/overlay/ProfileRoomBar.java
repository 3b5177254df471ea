/*
 * Adapts the room chat panel to the UserProfile received through onUserProfile. When that profile
 * is set, the follow guide, follow messages and follow-state changes are matched to its user id;
 * when it is null, they fall back to the RoomChatPanel behaviour. The empty showWelcome override
 * suppresses welcome messages.
 */
package app.room.overlay;

import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.struct.UserProfile;

import app.chat.emo.ChatBubbleStyle;
import app.common.util.RoomUiCallback;
import app.room.parser2.MemberActionParser;
import app.chat.message.FollowMessage;
import app.user.UserConfig;

public class ProfileRoomBar extends RoomChatPanel implements RoomEventListener.UserProfileListener {
	public UserProfile userProfile;

	public ProfileRoomBar(Context context, RoomUiCallback callback,
	    View parent, ChatBubbleStyle.ItemEventListener chaStyleCallback) {
		super(context, callback, parent, chaStyleCallback);
	}

	@Override
	public Runnable createGuideFollowTask() {
		return new Runnable() {
			@Override
			public void run() {
				// With a profile set, the guide shows at most once per user id, as recorded in
				// UserConfig. Without one, the parent's task runs instead.
				if (userProfile != null) {
					if (UserConfig.getInstance()
					    .isGuideShownFor(userProfile.getUserId())) {
						return;
					}
					showFollowGuide();
					return;
				}
				ProfileRoomBar.super.createGuideFollowTask().run();
			}
		};
	}

	@Override
	public void onUserInEvent(MemberActionParser actionParser) {
		if (actionParser.actionFlag && !actionParser.getMember().isMys()) {
			if (userProfile != null) {
				if (userProfile
				    .getUserId() != actionParser.followedId) {
					return;
				}

				FollowMessage message = new FollowMessage(
				    actionParser, messageListener);
				postMessage(message);
			}
			super.onUserInEvent(actionParser);
		}
	}

	@Override
	public void onNetworkChanged(boolean success, long userId) {
		// A successful change for the profile's user resets the guide and cancels its pending task
		// instead of calling super.
		if (userProfile != null && followGuideRef.get() != null && success && userId == userProfile
		    .getUserId()) {
			followGuideRef.get().reset();
			// 清除引导关注任务
			handler.removeCallbacks(guideFollowTask);
		} else {
			super.onNetworkChanged(success, userId);
		}
	}

	@Override
	public void onUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	@Override
	public void showWelcome(String message) {
	}
}
