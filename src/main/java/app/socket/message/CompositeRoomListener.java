/*
 * Fans each room event out to a set of listeners. Every RoomListener callback is overridden to
 * walk the SparseArray returned by getListeners() and call the same method, with the same
 * arguments, on each stored listener. The walk goes by index from 0 to size(), turns each index
 * into a key with keyAt, then fetches the listener with get, so listeners run in ascending key
 * order. Subclasses own the array and decide which listeners sit in it; this class keeps no state
 * of its own. Dispatch is synchronous with no try/catch, so a listener that throws stops the walk
 * and the exception reaches the caller.
 */
package app.socket.message;

import android.util.SparseArray;

import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.okhttp.bean.DelayRedEnvelopeInfo;
import com.galmeto.kkcommon.okhttp.bean.PinTopRankList;
import com.galmeto.kkcommon.struct.ActorDailyTaskInfoBean;
import com.galmeto.kkcommon.struct.CashBagDetailBean;
import com.galmeto.kkcommon.struct.RecordBreakingBean;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.SunshineInfo;
import com.galmeto.kkcommon.struct.SunshineRule;

import app.room.parser.ActorLevelParser;
import app.room.parser.AlertParser;
import app.room.parser.BalanceParser;
import app.room.parser.ChatMsgParser;
import app.room.parser.ContentParser;
import app.room.parser.GiftMessageParser;
import app.room.parser.GiftSendParser;
import app.room.parser.ImperialEdictParser;
import app.room.parser.LeftMoneyParser;
import app.room.parser.LocalizedContentParser;
import app.room.parser.LoginBanParser;
import app.room.parser.MessageParser;
import app.room.parser.PmcParser;
import app.room.parser.RoomCountParser;
import app.room.parser.RoomMemberParser;
import app.room.parser.UserInParser;
import app.room.parser.RoomOwnerParser;
import app.room.parser.RoomUserParser;
import app.room.parser.StockGiftUpdate;
import app.room.parser.UserEffectParser;
import app.resource.RangeInfo;
import app.resource.Emoticon;
import app.util3.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Because the class itself implements RoomListener, one composite can be stored in another
 * composite's array, and events then fan out through both levels.
 */
public abstract class CompositeRoomListener implements RoomListener {
	public abstract boolean isSuspended();

	public abstract boolean isEnabled();

	/**
	 * Read again several times on every loop pass (for size, keyAt and get), so a subclass should
	 * return the same array on each call. keyAt and get on two different arrays would pair an
	 * index from one with a key in the other.
	 */
	public abstract SparseArray<RoomListener> getListeners();

	@Override
	public void onChatMessage(RoomCountParser parser) {
		// With no entries the event is dropped: no listener is called and nothing is kept for
		// listeners added later.
		if (getListeners().size() > 0) {
			// Example: keys 7 and then 3 were put in that order; keyAt(0) is 3 and keyAt(1) is 7,
			// so the listener under key 3 sees the chat message first. size() is read again on
			// each pass, so adding or removing entries during a callback changes which indices the
			// rest of the walk reaches.
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				// get(key) returns null for a key whose stored value is null, and calling through
				// that value throws NullPointerException; only onRoomNotify checks for this.
				getListeners().get(key).onChatMessage(parser);
			}
		}
	}

	@Override
	public void onKickNotice(RoomMemberParser parser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onKickNotice(parser);
			}
		}
	}

	@Override
	public boolean handleJsonCommand(int cmd, JSONObject parser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				// Each listener's boolean result is thrown away, so every listener receives the
				// command even after one of them has returned true.
				getListeners().get(key).handleJsonCommand(cmd, parser);
			}
		}
		// Returns false whatever the listeners answered, and also when the array is empty.
		return false;
	}

	@Override
	public void onUserEnter(MessageParser parser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onUserEnter(parser);
			}
		}
	}

	@Override
	public void onSeatInfo(UserInParser parser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onSeatInfo(parser);
			}
		}

	}

	@Override
	public void onPrivilegeChanged(ContentParser parser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onPrivilegeChanged(parser);
			}
		}
	}

	@Override
	public void onRoomStateUpdate(RoomUserParser parser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onRoomStateUpdate(parser);
			}
		}
	}

	@Override
	public void onJsonMessage(JSONObject json) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				// The same JSONObject instance goes to every listener in turn, so a listener that
				// puts or removes keys changes what listeners with higher keys read.
				getListeners().get(key).onJsonMessage(json);
			}
		}
	}

	@Override
	public void onRecordBreaking(RecordBreakingBean bean) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onRecordBreaking(bean);
			}
		}
	}

	@Override
	public void onCountChanged(int userCount, int guestCount) {
		// Both counts are passed on unchanged and in the same order; the composite neither sums
		// nor checks them.
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onCountChanged(userCount, guestCount);
			}
		}
	}

	@Override
	public void onReconnecting() {
		// No-argument callbacks such as this one carry no payload; each listener learns only that
		// the event happened, in key order.
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onReconnecting();
			}
		}
	}

	@Override
	public void onRoomInfoUpdate(SocketMessage data) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onRoomInfoUpdate(data);
			}
		}
	}

	@Override
	public void onFansChanged(int fansCount) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onFansChanged(fansCount);
			}
		}
	}

	@Override
	public void onLevelChanged(int level) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onLevelChanged(level);
			}
		}
	}

	@Override
	public void onRoomClosed() {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onRoomClosed();
			}
		}
	}

	@Override
	public void onRoomResumed() {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onRoomResumed();
			}
		}
	}

	@Override
	public void onRoomNotify() {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				// This callback, unlike the others, keeps the entry in a local and skips it when
				// it is null, so a key mapped to null is passed over instead of throwing.
				RoomListener listener = getListeners().get(key);
				if (listener != null) {
					listener.onRoomNotify();
				}
			}
		}
	}

	@Override
	public void onGiftCombo(ActorLevelParser giftMessage) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onGiftCombo(giftMessage);
			}
		}
	}

	@Override
	public void onDelayRedEnvelope(DelayRedEnvelopeInfo red) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onDelayRedEnvelope(red);
			}
		}
	}

	@Override
	public void onUserLeave(MessageParser parser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onUserLeave(parser);
			}
		}
	}

	@Override
	public void onGiftReceived(Gift gift, int newGiftSend) {
		// The second argument is named newGiftSend here and count in the interface; it is
		// forwarded as is, with no arithmetic.
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onGiftReceived(gift, newGiftSend);
			}
		}
	}

	@Override
	public void onLegacyEvent(RoomOwnerParser parser) {
		// The interface marks this callback deprecated, but the composite still forwards it to
		// every listener like any other event.
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onLegacyEvent(parser);
			}
		}
	}

	@Override
	public void onAnnouncement(BalanceParser parser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onAnnouncement(parser);
			}
		}
	}

	@Override
	public void onRoomEnter() {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onRoomEnter();
			}
		}
	}

	@Override
	public void onBannerShow(RangeInfo banner, int duration) {
		// The same RangeInfo object and duration reach each listener; the composite does no timing
		// of its own with the duration.
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onBannerShow(banner, duration);
			}
		}
	}

	@Override
	public void onMemberAdded(RoomMember roomMemberParser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onMemberAdded(roomMemberParser);
			}
		}
	}

	@Override
	public void onRankUpdate(LocalizedContentParser parser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onRankUpdate(parser);
			}
		}
	}

	@Override
	public void onSeatChanged(UserInParser parser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onSeatChanged(parser);
			}
		}
	}

	@Override
	public void onTextMessage(String message) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onTextMessage(message);
			}
		}
	}

	@Override
	public void onSystemNotice(LoginBanParser parser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onSystemNotice(parser);
			}
		}
	}

	@Override
	public void onUserRoleChanged(LeftMoneyParser parser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onUserRoleChanged(parser);
			}
		}
	}

	@Override
	public void onSendGiftResult(GiftSendParser parser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onSendGiftResult(parser);
			}
		}
	}

	@Override
	public void onTimeSync(long serverTime, long localTime) {
		// Both timestamps pass through untouched. Any offset between serverTime and localTime has
		// to be worked out by each listener.
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onTimeSync(serverTime, localTime);
			}
		}
	}

	@Override
	public void onGiftAnimation(ActorLevelParser giftMessage) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onGiftAnimation(giftMessage);
			}
		}
	}

	@Override
	public void onPlayerEvent(ChatMsgParser parser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onPlayerEvent(parser);
			}
		}
	}

	@Override
	public void onMicOn(StockGiftUpdate parser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onMicOn(parser);
			}
		}
	}

	@Override
	public void onPause4() {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onPause4();
			}
		}
	}

	@Override
	public void onMicOff(StockGiftUpdate parser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onMicOff(parser);
			}
		}
	}


	@Override
	public void onUserListUpdate(ArrayList<Emoticon> userList) {
		// The caller's ArrayList is handed over without a copy, so a listener that adds, removes
		// or sorts entries changes the list that listeners with higher keys see.
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onUserListUpdate(userList);
			}
		}
	}

	@Override
	public void onGiftBroadcast(ActorLevelParser parser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onGiftBroadcast(parser);
			}
		}
	}

	@Override
	public void onDailyTaskUpdate(ActorDailyTaskInfoBean bean) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onDailyTaskUpdate(bean);
			}
		}
	}

	@Override
	public void onPrivilegeUpdate(ContentParser parser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onPrivilegeUpdate(parser);
			}
		}
	}

	@Override
	public void onSunshineUpdate(SunshineInfo sunshineInfo) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onSunshineUpdate(sunshineInfo);
			}
		}
	}

	@Override
	public void onCashBagDetail(CashBagDetailBean bean) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onCashBagDetail(bean);
			}
		}
	}

	@Override
	public void onPinTopRank(PinTopRankList pinTopRankList) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onPinTopRank(pinTopRankList);
			}
		}
	}

	@Override
	public void onChatRetract(RoomCountParser parser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onChatRetract(parser);
			}
		}
	}

	@Override
	public void onSunshineRules(List<SunshineRule> sunshineRules, int gap, int sunShineDay) {
		// The rule list and both ints go to each listener as received. This method makes no null
		// or empty check on the list.
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onSunshineRules(sunshineRules, gap, sunShineDay);
			}
		}
	}

	@Override
	public void onConnected() {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onConnected();
			}
		}
	}

	@Override
	public void onError(Exception e) {
		// Logs before any listener runs. A null message is joined into the text as null, while a
		// null e throws here, so then no listener is told of the error.
		DebugLogger.info("soccket", "==========onerror  1" + e.getMessage());
		// printStackTrace writes to standard error, separate from the DebugLogger line above.
		e.printStackTrace();
		// Forwarding comes after the log line and the stack trace, so the error is recorded even
		// if a listener then throws.
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onError(e);
			}
		}
	}

	@Override
	public void onPanelEvent(ImperialEdictParser panel) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onPanelEvent(panel);
			}
		}
	}

	@Override
	public void onRedPacket(GiftMessageParser giftMessage) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onRedPacket(giftMessage);
			}
		}
	}

	@Override
	public void onTaskEvent(AlertParser parser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onTaskEvent(parser);
			}
		}
	}

	@Override
	public void onUserKicked(MessageParser parser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onUserKicked(parser);
			}
		}
	}

	@Override
	public void onDailyTaskProgress(ActorDailyTaskInfoBean bean) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onDailyTaskProgress(bean);
			}
		}
	}

	@Override
	public void onEnd() {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onEnd();
			}
		}
	}

	@Override
	public void onProgress(int result, int recvBytes) {
		// Both ints are forwarded in the order given; the composite does not interpret or
		// accumulate them across calls.
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onProgress(result, recvBytes);
			}
		}
	}

	@Override
	public void onStop2() {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onStop2();
			}
		}
	}

	@Override
	public void onBroadcastMessage(UserEffectParser userEffectParser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onBroadcastMessage(userEffectParser);
			}
		}
	}

	@Override
	public void onGiftRank(PmcParser pmcParser) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onGiftRank(pmcParser);
			}
		}
	}

	@Override
	public void onRecordAchieved(RecordBreakingBean recordBreakingBean) {
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onRecordAchieved(recordBreakingBean);
			}
		}
	}

	@Override
	public void onMicStateChanged(boolean active, long userId) {
		// The flag and user id reach listeners unchanged. Where a callback is declared in the
		// class or the interface has no effect on when it is dispatched.
		if (getListeners().size() > 0) {
			for (int index = 0; index < getListeners().size(); index++) {
				int key = getListeners().keyAt(index);
				getListeners().get(key).onMicStateChanged(active, userId);
			}
		}
	}
}
