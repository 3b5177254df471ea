/*
 * Implements RoomListener by passing every callback, with its arguments unchanged, to the listener
 * held in delegate, and returning the delegate's result where one is expected. The delegate field
 * is read at each call, so assigning a new listener redirects all later callbacks. Since neither
 * the class nor its methods are final, a subclass can override selected callbacks and still
 * forward the rest.
 */
package app.socket.message;

import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.okhttp.bean.DelayRedEnvelopeInfo;
import com.galmeto.kkcommon.okhttp.bean.PinTopRankList;
import com.galmeto.kkcommon.struct.ActorDailyTaskInfoBean;
import com.galmeto.kkcommon.struct.CashBagDetailBean;
import com.galmeto.kkcommon.struct.RecordBreakingBean;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.SunshineInfo;
import com.galmeto.kkcommon.struct.SunshineRule;

import app.resource.RangeInfo;
import app.resource.Emoticon;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ForwardingListener implements RoomListener {

    /**
     * Public and reassignable; a null value makes every callback throw NullPointerException.
     */
    public RoomListener delegate;

    /**
     * Stores the listener without a null check, so a null argument fails only at the first
     * callback.
     */
    public ForwardingListener(RoomListener listener) {
        delegate = listener;
    }

    @Override
    public void onChatMessage(RoomCountParser msg) {
        // onChatMessage and onChatRetract both take RoomCountParser, so the compiler cannot catch
        // a call routed to the other one.
        delegate.onChatMessage(msg);
    }

    @Override
    public void onKickNotice(RoomMemberParser msg) {
        delegate.onKickNotice(msg);
    }

    @Override
    public boolean handleJsonCommand(int cmd, JSONObject json) {
        // The only callback with a return value; the delegate's boolean is returned as is.
        return delegate.handleJsonCommand(cmd, json);
    }

    @Override
    public void onUserEnter(MessageParser msg) {
        // onUserEnter, onUserLeave and onUserKicked all take MessageParser, and each must keep
        // calling its own same-named delegate method.
        delegate.onUserEnter(msg);
    }

    @Override
    public void onSeatInfo(UserInParser msg) {
        // onSeatInfo and onSeatChanged share UserInParser. Keep each one matched to its own
        // name.
        delegate.onSeatInfo(msg);
    }

    @Override
    public void onMicStateChanged(boolean active, long userId) {
        delegate.onMicStateChanged(active, userId);
    }

    @Override
    public void onPrivilegeChanged(ContentParser msg) {
        // onPrivilegeChanged and onPrivilegeUpdate share ContentParser; keep each forwarding to
        // its own name.
        delegate.onPrivilegeChanged(msg);
    }

    @Override
    public void onRoomStateUpdate(RoomUserParser msg) {
        delegate.onRoomStateUpdate(msg);
    }

    @Override
    public void onJsonMessage(JSONObject json) {
        delegate.onJsonMessage(json);
    }

    @Override
    public void onRecordBreaking(RecordBreakingBean msg) {
        // onRecordBreaking and onRecordAchieved both take RecordBreakingBean and forward
        // separately.
        delegate.onRecordBreaking(msg);
    }

    @Override
    public void onCountChanged(int userCount, int guestCount) {
        // userCount and guestCount are both ints, so their order must match the delegate's
        // parameters.
        delegate.onCountChanged(userCount, guestCount);
    }

    @Override
    public void onReconnecting() {
        delegate.onReconnecting();
    }

    @Override
    public void onRoomInfoUpdate(SocketMessage msg) {
        // The only callback that receives a SocketMessage; it is passed on as is, with no parsing
        // done here.
        delegate.onRoomInfoUpdate(msg);
    }

    @Override
    public void onFansChanged(int fans) {
        delegate.onFansChanged(fans);
    }

    @Override
    public void onLevelChanged(int level) {
        delegate.onLevelChanged(level);
    }

    @Override
    public void onRoomClosed() {
        delegate.onRoomClosed();
    }

    @Override
    public void onRoomResumed() {
        delegate.onRoomResumed();
    }

    @Override
    public void onRoomNotify() {
        delegate.onRoomNotify();
    }

    @Override
    public void onGiftCombo(ActorLevelParser msg) {
        // onGiftCombo, onGiftAnimation and onGiftBroadcast all take ActorLevelParser, so a
        // mixed-up target would still compile.
        delegate.onGiftCombo(msg);
    }

    @Override
    public void onDelayRedEnvelope(DelayRedEnvelopeInfo msg) {
        delegate.onDelayRedEnvelope(msg);
    }

    @Override
    public void onUserLeave(MessageParser msg) {
        delegate.onUserLeave(msg);
    }

    @Override
    public void onGiftReceived(Gift gift, int count) {
        // gift and count are passed on as received; count is not checked.
        delegate.onGiftReceived(gift, count);
    }

    /**
     * Still forwarded while deprecated, so the delegate keeps receiving this call.
     */
    @Override
    @Deprecated
    public void onLegacyEvent(RoomOwnerParser msg) {
        delegate.onLegacyEvent(msg);
    }

    @Override
    public void onAnnouncement(BalanceParser msg) {
        delegate.onAnnouncement(msg);
    }

    @Override
    public void onRoomEnter() {
        delegate.onRoomEnter();
    }

    @Override
    public void onBannerShow(RangeInfo msg, int count) {
        // count is forwarded unchanged alongside the RangeInfo.
        delegate.onBannerShow(msg, count);
    }

    @Override
    public void onMemberAdded(RoomMember msg) {
        delegate.onMemberAdded(msg);
    }

    @Override
    public void onRankUpdate(LocalizedContentParser msg) {
        delegate.onRankUpdate(msg);
    }

    @Override
    public void onSeatChanged(UserInParser msg) {
        delegate.onSeatChanged(msg);
    }

    @Override
    public void onTextMessage(String message) {
        delegate.onTextMessage(message);
    }

    @Override
    public void onSystemNotice(LoginBanParser msg) {
        delegate.onSystemNotice(msg);
    }

    @Override
    public void onUserRoleChanged(LeftMoneyParser msg) {
        delegate.onUserRoleChanged(msg);
    }

    @Override
    public void onSendGiftResult(GiftSendParser msg) {
        delegate.onSendGiftResult(msg);
    }

    @Override
    public void onTimeSync(long serverTime, long timeOffset) {
        // Both time values are passed unchanged; no offset is applied here.
        delegate.onTimeSync(serverTime, timeOffset);
    }

    @Override
    public void onGiftAnimation(ActorLevelParser msg) {
        delegate.onGiftAnimation(msg);
    }

    @Override
    public void onPlayerEvent(ChatMsgParser msg) {
        delegate.onPlayerEvent(msg);
    }

    @Override
    public void onMicOn(StockGiftUpdate msg) {
        // onMicOn and onMicOff both take StockGiftUpdate; swapping their targets would compile but
        // deliver each event to the wrong handler.
        delegate.onMicOn(msg);
    }

    @Override
    public void onPause4() {
        delegate.onPause4();
    }

    @Override
    public void onMicOff(StockGiftUpdate msg) {
        delegate.onMicOff(msg);
    }

    @Override
    public void onUserListUpdate(ArrayList<Emoticon> msg) {
        // The same list object is handed on, so any changes the delegate makes to it are visible
        // to the caller.
        delegate.onUserListUpdate(msg);
    }

    @Override
    public void onGiftBroadcast(ActorLevelParser msg) {
        delegate.onGiftBroadcast(msg);
    }

    @Override
    public void onDailyTaskUpdate(ActorDailyTaskInfoBean msg) {
        // onDailyTaskUpdate and onDailyTaskProgress share ActorDailyTaskInfoBean and must stay
        // matched to their own names.
        delegate.onDailyTaskUpdate(msg);
    }

    @Override
    public void onPrivilegeUpdate(ContentParser msg) {
        delegate.onPrivilegeUpdate(msg);
    }

    @Override
    public void onSunshineUpdate(SunshineInfo msg) {
        delegate.onSunshineUpdate(msg);
    }

    @Override
    public void onCashBagDetail(CashBagDetailBean msg) {
        delegate.onCashBagDetail(msg);
    }

    @Override
    public void onPinTopRank(PinTopRankList msg) {
        delegate.onPinTopRank(msg);
    }

    @Override
    public void onChatRetract(RoomCountParser msg) {
        delegate.onChatRetract(msg);
    }

    @Override
    public void onSunshineRules(List<SunshineRule> msg, int start, int end) {
        // start and end are passed through without any check against the list's size.
        delegate.onSunshineRules(msg, start, end);
    }

    @Override
    public void onConnected() {
        delegate.onConnected();
    }

    @Override
    public void onError(Exception err) {
        // The exception is only handed on; it is not thrown or logged here.
        delegate.onError(err);
    }

    @Override
    public void onPanelEvent(ImperialEdictParser msg) {
        delegate.onPanelEvent(msg);
    }

    @Override
    public void onRedPacket(GiftMessageParser msg) {
        delegate.onRedPacket(msg);
    }

    @Override
    public void onTaskEvent(AlertParser msg) {
        delegate.onTaskEvent(msg);
    }

    @Override
    public void onUserKicked(MessageParser msg) {
        delegate.onUserKicked(msg);
    }

    @Override
    public void onDailyTaskProgress(ActorDailyTaskInfoBean msg) {
        delegate.onDailyTaskProgress(msg);
    }

    @Override
    public void onEnd() {
        delegate.onEnd();
    }

    @Override
    public void onProgress(int count, int rank) {
        // count and rank keep their order when forwarded; both are ints, so a swap would not be
        // caught by the compiler.
        delegate.onProgress(count, rank);
    }

    @Override
    public void onStop2() {
        delegate.onStop2();
    }

    @Override
    public void onBroadcastMessage(UserEffectParser msg) {
        delegate.onBroadcastMessage(msg);
    }

    @Override
    public void onGiftRank(PmcParser msg) {
        delegate.onGiftRank(msg);
    }

    @Override
    public void onRecordAchieved(RecordBreakingBean msg) {
        delegate.onRecordAchieved(msg);
    }
}
