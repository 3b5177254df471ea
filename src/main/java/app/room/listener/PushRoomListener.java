/*
 * Socket room listener bound to one push fragment. The constructor reads the room id from
 * fragment.getRoom(), so both the fragment and its room must be non-null when it is built. Of all
 * the callbacks, only handleJsonCommand does work: it logs each JSON command and reports true for
 * types 10010206 and 10010223, false for every other. Every other callback has an empty body, so
 * the events they carry are dropped here.
 */
package app.room.listener;

import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.okhttp.bean.DelayRedEnvelopeInfo;
import com.galmeto.kkcommon.okhttp.bean.PinTopRankList;
import com.galmeto.kkcommon.struct.ActorDailyTaskInfoBean;
import com.galmeto.kkcommon.struct.CashBagDetailBean;
import com.galmeto.kkcommon.struct.RecordBreakingBean;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.SunshineInfo;
import com.galmeto.kkcommon.struct.SunshineRule;
import com.galmeto.kkpush.room.BaseKKPushFragment;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.resource.RangeInfo;
import app.resource.Emoticon;
import app.room.parser.AlertParser;
import app.room.parser.ActorLevelParser;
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
import app.socket.message.SocketMessage;
import app.socket.message.RoomListener;
import app.util3.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class PushRoomListener implements RoomListener {
    /**
     * Instance field set to the simple class name and used as the log tag.
     */
    public final String TAG = PushRoomListener.class.getSimpleName();

    public BaseKKPushFragment fragment;
    /**
     * Captured once at construction, so later changes to the room's id are not seen here.
     */
    public long roomId;

    public PushRoomListener(BaseKKPushFragment fragment) {
        this.fragment = fragment;
        this.roomId = fragment.getRoom().getRoomId();
    }

    @Override
    public boolean handleJsonCommand(int msgType, JSONObject msgValue) {
        // Delegates directly, so the claim rule lives in handleMessage alone.
        return handleMessage(msgType, msgValue);
    }

    public boolean handleMessage(int msgType, JSONObject msgValue) {
        // Each message is logged at warn level before the type check, whether it is claimed or
        // not.
        DebugLogger.w(TAG, "hand : " + (msgValue instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(msgValue) : msgValue.toString()));
        // Both listed types fall through to return true without reading the payload. For example,
        // type 10010206 yields true and type 10010210 yields false.
        switch (msgType) {
            case 10010206:
            case 10010223:
                return true;
        }
        return false;
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onError(Exception ex) {
    }

    @Override
    public void onReconnecting() {
    }

    @Override
    public void onTextMessage(String message) {
    }

    /**
     * Mic callbacks receive a StockGiftUpdate already parsed by the caller, and this listener
     * neither reads nor stores it.
     */
    @Override
    public void onMicOn(StockGiftUpdate stockGiftUpdate) {
    }

    @Override
    public void onMicOff(StockGiftUpdate stockGiftUpdate) {
    }

    /**
     * The parser-based callbacks below, from onLegacyEvent through onRedPacket, ignore their
     * argument. No parser method is called, so nothing here depends on what each parser holds.
     */
    @Override
    public void onLegacyEvent(RoomOwnerParser roomOwnerParser) {
    }

    @Override
    public void onRankUpdate(LocalizedContentParser localizedContentParser) {
    }

    @Override
    public void onUserRoleChanged(LeftMoneyParser leftMoneyParser) {
    }

    @Override
    public void onAnnouncement(BalanceParser balanceParser) {
    }

    @Override
    public void onGiftBroadcast(ActorLevelParser actorLevelParser) {
    }

    @Override
    public void onPlayerEvent(ChatMsgParser chatMsgParser) {
    }

    @Override
    public void onGiftAnimation(ActorLevelParser actorLevelParser) {
    }

    @Override
    public void onGiftCombo(ActorLevelParser actorLevelParser) {
    }

    @Override
    public void onPanelEvent(ImperialEdictParser imperialEdictParser) {
    }

    @Override
    public void onTaskEvent(AlertParser alertParser) {
    }

    @Override
    public void onRedPacket(GiftMessageParser giftMessageParser) {
    }

    /**
     * The gift and its quantity are ignored, so a quantity of zero or below needs no handling
     * here.
     */
    @Override
    public void onGiftReceived(Gift gift, int quantity) {
    }

    @Override
    public void onStop2() {
    }

    @Override
    public void onDailyTaskProgress(ActorDailyTaskInfoBean actorDailyTaskInfoBean) {
    }

    @Override
    public void onDailyTaskUpdate(ActorDailyTaskInfoBean actorDailyTaskInfoBean) {
    }

    @Override
    public void onPrivilegeUpdate(ContentParser contentParser) {
    }

    @Override
    public void onBroadcastMessage(UserEffectParser response) {
    }

    /**
     * The emoticon list is not read, so a null or empty list makes no difference.
     */
    @Override
    public void onUserListUpdate(ArrayList<Emoticon> emoticons) {
    }

    @Override
    public void onLevelChanged(int level) {
    }

    @Override
    public void onFansChanged(int fansLevelId) {
    }

    @Override
    public void onSunshineUpdate(SunshineInfo sunshineInfo) {
    }

    @Override
    public void onChatMessage(RoomCountParser message) {

    }

    @Override
    public void onUserEnter(MessageParser userEnter) {

    }

    @Override
    public void onUserLeave(MessageParser parser) {
    }

    @Override
    public void onUserKicked(MessageParser parser) {

    }

    @Override
    public void onKickNotice(RoomMemberParser roomMemberParser) {

    }

    @Override
    public void onPrivilegeChanged(ContentParser parser) {

    }

    @Override
    public void onSeatInfo(UserInParser userInParser) {

    }

    @Override
    public void onSeatChanged(UserInParser userInParser) {
    }

    @Override
    public void onDelayRedEnvelope(DelayRedEnvelopeInfo delayRedEnvelopeInfo) {
    }

    /**
     * Both counts are dropped, and no state in this class is touched.
     */
    @Override
    public void onCountChanged(int onlineUsers, int totalCount) {
    }

    /**
     * The time difference and last server time are not stored, so this listener keeps no clock
     * offset.
     */
    @Override
    public void onTimeSync(long timeDiff, long lastServerTime) {

    }

    @Override
    public void onRoomNotify() {
    }

    @Override
    public void onCashBagDetail(CashBagDetailBean cashBagDetail) {
    }

    @Override
    public void onRoomStateUpdate(RoomUserParser previousRoom) {
    }

    @Override
    public void onPinTopRank(PinTopRankList pinTopRankList) {
    }

    @Override
    public void onRecordBreaking(RecordBreakingBean record) {
    }

    @Override
    public void onRecordAchieved(RecordBreakingBean challengeRecord) {
    }

    @Override
    public void onRoomClosed() {

    }

    @Override
    public void onRoomInfoUpdate(SocketMessage responseMessage) {
    }

    @Override
    public void onRoomResumed() {
    }

    /**
     * Raw JSON also arrives here but is ignored; only handleJsonCommand's boolean reports anything
     * back.
     */
    @Override
    public void onJsonMessage(JSONObject msgValue) {

    }

    @Override
    public void onMemberAdded(RoomMember member) {
    }

    @Override
    public void onRoomEnter() {
    }

    @Override
    public void onPause4() {
    }

    @Override
    public void onSendGiftResult(GiftSendParser giftSendParser) {
    }

    @Override
    public void onBannerShow(RangeInfo rangeInfo, int bannerHeight) {
    }

    @Override
    public void onSystemNotice(LoginBanParser parser) {
    }

    @Override
    public void onGiftRank(PmcParser pmcParser) {
    }

    /**
     * Mic state and user id are dropped, and no per-user state is kept.
     */
    @Override
    public void onMicStateChanged(boolean active, long userId) {
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onProgress(int progressMs, int durationMs) {
    }

    @Override
    public void onChatRetract(RoomCountParser message) {
    }

    /**
     * The rules list and both totals are ignored, like every other event callback in this class.
     */
    @Override
    public void onSunshineRules(List<SunshineRule> rules, int totalKtv, int totalChat) {
    }
}
