/*
 * Declares the event callbacks a room listener receives, one method per event kind. Each takes a
 * parsed payload, a bean, raw JSON or plain values. None has a default body, so every implementer,
 * CompositeRoomListener included, must provide all of them. Apart from handleJsonCommand every
 * method returns void, so listeners report nothing back through this interface.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public interface RoomListener {

    void onChatMessage(RoomCountParser parser);

    void onKickNotice(RoomMemberParser parser);

    /**
     * The only callback with a result. CompositeRoomListener throws away its listeners' answers
     * and always returns false, so callers holding a composite cannot rely on this value.
     */
    boolean handleJsonCommand(int cmd, JSONObject parser);

    void onUserEnter(MessageParser parser);

    void onMicStateChanged(boolean active, long userId);

    void onSeatInfo(UserInParser parser);

    void onPrivilegeChanged(ContentParser parser);

    void onRoomStateUpdate(RoomUserParser parser);

    void onJsonMessage(JSONObject json);

    void onRecordBreaking(RecordBreakingBean bean);

    void onCountChanged(int userCount, int guestCount);

    void onReconnecting();

    void onRoomInfoUpdate(SocketMessage data);

    void onFansChanged(int fansCount);

    void onLevelChanged(int level);

    void onRoomClosed();

    void onRoomResumed();

    void onRoomNotify();

    void onGiftCombo(ActorLevelParser giftMessage);

    void onDelayRedEnvelope(DelayRedEnvelopeInfo delayRedEnvelopeInfo);

    void onUserLeave(MessageParser parser);

    void onGiftReceived(Gift gift, int count);

    /**
     * Still abstract despite the deprecation, so implementers must keep a body for it, and the
     * composite keeps forwarding it.
     */
    @Deprecated
    void onLegacyEvent(RoomOwnerParser parser);

    void onAnnouncement(BalanceParser parser);

    void onRoomEnter();

    void onBannerShow(RangeInfo banner, int duration);

    void onMemberAdded(RoomMember roomMemberParser);

    void onRankUpdate(LocalizedContentParser parser);

    void onSeatChanged(UserInParser parser);

    void onTextMessage(String message);

    void onSystemNotice(LoginBanParser parser);

    void onUserRoleChanged(LeftMoneyParser parser);

    void onSendGiftResult(GiftSendParser parser);

    void onTimeSync(long serverTime, long localTime);

    void onGiftAnimation(ActorLevelParser giftMessage);

    void onPlayerEvent(ChatMsgParser parser);

    void onMicOn(StockGiftUpdate stockGiftUpdate);

    void onPause4();

    void onMicOff(StockGiftUpdate stockGiftUpdate);

    /**
     * Takes ArrayList rather than List, so callers must pass that concrete type.
     */
    void onUserListUpdate(ArrayList<Emoticon> userList);

    void onGiftBroadcast(ActorLevelParser actorLevelGiftMessage);

    void onDailyTaskUpdate(ActorDailyTaskInfoBean bean);

    void onPrivilegeUpdate(ContentParser parser);

    void onSunshineUpdate(SunshineInfo sunshineInfo);

    void onCashBagDetail(CashBagDetailBean bean);

    void onPinTopRank(PinTopRankList pinTopRankList);

    void onChatRetract(RoomCountParser parser);

    /**
     * The only callback that pairs a list with two int values. Implementations get the list
     * exactly as passed; the composite makes no copy.
     */
    void onSunshineRules(List<SunshineRule> sunshineRules, int gap, int sunShineDay);

    void onConnected();

    void onError(Exception e);

    void onPanelEvent(ImperialEdictParser panel);

    void onRedPacket(GiftMessageParser giftMessage);

    void onTaskEvent(AlertParser parser);

    void onUserKicked(MessageParser parser);

    void onDailyTaskProgress(ActorDailyTaskInfoBean bean);

    void onEnd();

    void onProgress(int result, int recvBytes);

    void onStop2();

    void onBroadcastMessage(UserEffectParser userEffectParser);

    void onGiftRank(PmcParser pmcParser);

    void onRecordAchieved(RecordBreakingBean recordBreakingBean);
}
