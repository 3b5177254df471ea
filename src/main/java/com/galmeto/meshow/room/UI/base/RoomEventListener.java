/*
 * Receives parsed room events as a RoomMessageDispatcher subclass and routes them to the owning
 * fragment's panels and managers; the many empty-bodied callbacks drop their events. Several
 * handlers defer work by posting Runnable tasks (nickname dialog, gift danmaku, VIP refresh,
 * program dialog, cash bag) onto the fragment's mainHandler, while others call panel methods
 * directly or their OnUiThread variants. State is shared through fragment fields: paused and
 * isShown gate display work, roomInfo decides whether fans-count updates run now or wait in
 * pendingTasks2, and sourceType and pendingId are written or compared here.
 */
package com.galmeto.meshow.room.UI.base;

import com.galmeto.commonservice.live.bean.GoldTalentRank;
import com.galmeto.kkcommon.entry.GloryHotOneInfo;
import com.galmeto.kkcommon.entry.RunWayNewInfo;
import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.okhttp.bean.DelayRedEnvelopeInfo;
import com.galmeto.kkcommon.okhttp.bean.MagicLampDrawInfo;
import com.galmeto.kkcommon.okhttp.bean.MagicLampGameEndInfo;
import com.galmeto.kkcommon.okhttp.bean.MagicLampGameInfo;
import com.galmeto.kkcommon.okhttp.bean.PinTopRankList;
import com.galmeto.kkcommon.okhttp.bean.PraiseInfo;
import com.galmeto.kkcommon.okhttp.bean.RoomSuperPopularStateV2;
import com.galmeto.kkcommon.okhttp.bean.TopOneInfo;
import com.galmeto.kkcommon.struct.ActorDailyTaskInfoBean;
import com.galmeto.kkcommon.struct.CashBagDetailBean;
import com.galmeto.kkcommon.struct.PasterInfo;
import com.galmeto.kkcommon.struct.RecordBreakingBean;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.SunshineInfo;
import com.galmeto.kkcommon.struct.SunshineRule;
import com.galmeto.meshow.room.chat.RoomPost;
import com.galmeto.meshow.room.struct.RedPacket;
import com.galmeto.meshow.struct.WheelPanResult;
import com.galmeto.meshow.struct.WheelPanStatus;

import app.common.AppSetting;
import app.room.marquee.MarqueeItem;
import app.resource.RangeInfo;
import app.socket.message.SocketMessage;
import app.room.parser.ActorLevelParser;
import app.room.parser.BalanceParser;
import app.room.parser.ChatMessageParser;
import app.room.parser.ChatMsgParser;
import app.room.parser.ContentParser;
import app.room.parser.GiftSendParser;
import app.room.parser.ImperialEdictParser;
import app.breakingnews.ItemParser;
import app.room.parser.LeftMoneyParser;
import app.room.parser.LocalizedContentParser;
import app.room.parser.LoginBanParser;
import app.room.marquee.MarqueeMessageItem;
import app.room.parser.MessageParser;
import app.room.parser.PmcParser;
import app.room.parser.ProgRoomChangeParser;
import app.room.parser.RoomCountParser;
import app.room.parser.RoomMemberParser;
import app.room.parser.UserInParser;
import app.room.parser.RoomUserParser;
import app.room.parser.StockGiftUpdate;
import app.room.parser.UserEffectParser;
import app.util3.DebugLogger;
import app.util3.Task;
import app.chat.emo.ChatBubbleStyle;
import app.room.parser.AlertParser;
import app.room.parser.GiftMessageParser;
import app.resource.Emoticon;
import app.user.UserConfig;
import app.room.model.CarDetail;
import app.chat.message.GiftWinItem;
import app.chat.message.MessageInfo;
import app.room.overlay.GiftComboPanel;
import app.live.main.room.convert.MessageConverter;
import app.room.message.dispatch.RoomMessageDispatcher;
import app.room.parser2.FansListParser;
import app.room.parser2.MemberActionParser;
import app.room.parser2.MemberListResponse;
import app.room.parser2.RoomMemberListParser;
import app.room.parser2.RoomStateParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RoomEventListener extends RoomMessageDispatcher {

    /**
     * Set once by the constructor; every handler reads or changes this fragment, and each posted
     * task reaches it again through its owner field.
     */
    public final BaseMeshowHoriFragment fragment;
    public RoomEventListener(BaseMeshowHoriFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Empty overrides like this one accept the event from the dispatcher and do nothing with it.
     */
    @Override
    public void onRoomActionParsed(MemberListResponse event) {}

    @Override
    public void onChatMessage(RoomCountParser message) {
        // The user count feeds the gift bar's presenter index; onSeatInfo, onGiftEvent,
        // onChatRetract and onSeatChanged do the same with their own parsers' counts.
        fragment.giftBar.applyPresenterIndexOnUiThread(message.getUserCount());
    }

    @Override
    public void onPasterList(ArrayList<PasterInfo> event) {

    }

    @Override
    public void onKickNotice(RoomMemberParser message) {
    }

    @Override
    public void onSimpleEvent(int event) {

        // The raw int is sent as a type message; onLevelChanged forwards its level through the
        // same call.
        fragment.inputPanel.sendTypeMessage(event);
    }

    @Override
    public void onCountChanged(int user, int guest) {

    }

    @Override
    public void onUserEnter(MessageParser message) {

        // While paused, user-enter events are discarded, not queued; a null danmaManager drops the
        // event as well.
        if (fragment.paused) return;
        if (fragment.danmaManager != null) {
            fragment.danmaManager.onUserEnter(message);
        }
    }

    @Override
    public void onUserLeave(MessageParser message) {
    }

    @Override
    public void onMemberAdded(RoomMember member) {

    }

    @Override
    public void onMemberInteraction(RoomMember member, RoomMember target, String content, int type) {
        // All four values go straight to the error manager, so member interactions are handled
        // there.
        fragment.errorManager.onMemberUpdate(member, target, content, type);
    }

    @Override
    public void onMemberInteractionPlain(RoomMember member, RoomMember target, String content) {

    }

    @Override
    public void onChatHistory(ArrayList<ChatBubbleStyle> list) {
        // Only logs; the history list itself is not used.
        DebugLogger.verbose(BaseMeshowHoriFragment.getLogTag(), "llll vert fragment onPublicHistoryMessage");
    }

    @Override
    public void onUserListUpdated(SocketMessage message, boolean add) {

        // Only removal updates (add false) do anything; add true is ignored entirely.
        if (!add) {

            // The converted message joins the run way only when the message's user id equals the
            // logged-in id from UserConfig.
            if (message.getUserId() == UserConfig.getInstance().getUserId()) {
                fragment.inputPanel.getRunWay().add(MessageConverter.convert(message));
            }
            DebugLogger.verbose("hsw", "Receive Gift & win hitTimes=" + message.hitTimes);

            // Every removal update, whoever sent it, refreshes the combo state with its hit id,
            // hit count and win type.
            fragment.inputPanel.postComboUpdate(message.hitId, message.hitTimes, message.getWinType());
        }
    }

    @Override
    public void onRoomInfoUpdate(SocketMessage message) {
        // Reuses the removal path, so a room info update behaves exactly like onUserListUpdated
        // with add false.
        onUserListUpdated(message, false);
    }

    @Override
    public void onGiftReceived(Gift gift, int userId) {

    }


    @Override
    public void onMicStateChanged(boolean micOn, long userId) {
        //判断是不是自己
        if (userId == UserConfig.getInstance().getUserId()) {
            // Only a match with the current user changes sourceType, and always to 2; micOn is not
            // consulted and a non-match leaves the value as it was. onSeatChanged also overwrites
            // this field.
            fragment.sourceType = 2;
        }
    }


    @Override
    public void onSeatInfo(UserInParser message) {
        fragment.giftBar.applyPresenterIndexOnUiThread(message.getUserCount());
    }


    @Override
    public void onTimedNotice(String notice , String passport, long userId) {
        // Argument order matters: passport becomes the task's newNickname and notice its
        // oldNickname, and the dialog is shown later on the main handler.
        fragment.mainHandler.post(new NicknameChangeTask(this, passport, notice, userId));
    }

    @Override
    public void onStringTriple(String notice,String nick,String passport) {

    }

    @Override
    public void onPrivilegeChanged(ContentParser parser) {

        // Hidden fragments skip the notice; onPrivilegeUpdate keeps the same visibility rule but
        // hands the parser to onNoticeReceived instead.
        if (fragment.isShown()) {
            fragment.pendingMask.copyNoticeText(parser);
        }
    }


    @Override
    public void onPrivilegeUpdate(ContentParser parser) {

        if (fragment.isShown()) {
            fragment.pendingMask.onNoticeReceived(parser);
        }
    }

    @Override
    public void onSendGiftResult(GiftSendParser message) {
        // Three guards run in order: paused, the fragment not super-ready, or a pop-up showing on
        // the anchor panel each end the call before any item is built.
        if (fragment.paused) return;

        if (!BaseMeshowHoriFragment.isSuperReady(fragment)) return;

        if (fragment.anchorPanel.isAnyPopShowing()) return;

        // The level listener is handed to the item; when a level change is reported,
        // VolumeChangeListener passes it on to the input panel's progress.
        VolumeChangeListener levelListener = new VolumeChangeListener(this);

        // The item is stamped with the current wall-clock time in milliseconds, carries the hit id
        // and hit count, and stores the gift id converted to a String.
        GiftWinItem item = new GiftWinItem(fragment.getRoom(), levelListener, message.getSender().getUserId(), message.getSender(), message.getTarget(), message.getGiftCount(), message.getSendPrice(), String.valueOf(message.getGiftId()), message.getGiftName(), message.getIconUrl(), message.hitId, message.hitTimes, System.currentTimeMillis());

        item.setListener(fragment.messageClickListener);

        // The danmaku task is posted for every gift that passed the guards, before the pending-id
        // check below.
        fragment.mainHandler.post(new SendDanmaTask(this, item, message));

        // Only the gift pending on the fragment reaches the danma manager: with pendingId 5, a
        // result for gift 5 continues, while gift 7 returns here after its danmaku task was
        // already posted.
        if (fragment.pendingId != message.getGiftId()) {
            return;
        }

        if (fragment.danmaManager != null)
            fragment.danmaManager.onSendGiftResult(message, fragment.pendingId);
    }


    @Override
    public void onGiftEvent(RoomMemberListParser fansListParser) {
        fragment.giftBar.applyPresenterIndexOnUiThread(fansListParser.getUserCount());
    }

    @Override
    public void onGiftEventAlt(RoomMemberListParser member) {

    }

    @Override
    public void onGoldTalentRank(GoldTalentRank message) {

    }

    @Override
    public void onChatRetract(RoomCountParser message) {

        fragment.giftBar.applyPresenterIndexOnUiThread(message.getUserCount());
    }

    @Override
    public void onRoomStateEvent(FansListParser message) {

        fragment.anchorPanel.updateRankList(message);
    }

    @Override
    public void onRoomEvent(RoomStateParser message) {
        if (message != null) {
            // A null state message is skipped, so the anchor panel keeps its previous rank data.
            fragment.anchorPanel.updateRankData(message);
        }
    }

    @Override
    public void onCodeResult(int code) {

    }

    @Override
    public void onNoticeWithLink(String content, String link) {

    }

    @Override
    public void onRoomStateUpdate(RoomUserParser message) {

    }

    @Override
    public void onVoidEvent() {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onReconnecting() {
        // A reconnect pauses the input panel's progress; onConnected and onRoomResumed have empty
        // bodies and do not resume it.
        fragment.inputPanel.pauseProgress();
    }

    @Override
    public void onRoomResumed() {

    }

    @Override
    public void onRoomClosed() {

    }

    @Override
    public void onRoomNotify() {

    }

    @Override
    public void onSpecialCode() {
        fragment.inputPanel.pauseCombo();
    }

    @Override
    public void onError(Exception error) {

        fragment.errorManager.handleException(error);
    }

    @Override
    public void onDailyTaskUpdate(ActorDailyTaskInfoBean message) {
    }

    @Override
    public void onProgress(int progress, int total) {

        // Argument order: total is passed first, then progress.
        fragment.errorManager.handleError(total,progress);
    }


    @Override
    public void onSystemNotice(LoginBanParser message) {

        fragment.errorManager.handleForceMessage(message);
    }


    @Override
    public void onDailyTaskProgress(ActorDailyTaskInfoBean message) {

    }


    @Override
    public void onDetailReceived(CarDetail carDetail) {
        // The detail is stored first and read back through getVipInvite, so the null check tests
        // what the fragment kept, not the argument; a null result posts nothing.
        BaseMeshowHoriFragment.setVipInvite(fragment, carDetail);
        CarDetail vipInvite = BaseMeshowHoriFragment.getVipInvite(fragment);
        if (vipInvite == null) {
            return;
        }
        // RefreshTask checks roomInfo again on the main thread before showing the invite.
        fragment.mainHandler.post(new RefreshTask(this));
    }

    @Override
    public void onAnnouncement(BalanceParser parser) {

        // Negative balances are ignored: a value of -1 leaves the stored money unchanged, while 0
        // or more overwrites it.
        if (parser.getLeftMoney() >= 0) {
            AppSetting.getInstance().setMoney(parser.getLeftMoney());
        }
    }

    @Override
    public void onJsonMessage(JSONObject message) {
    }

    @Override
    public void onRawMessage(int type, JSONObject message) {

    }

    @Override
    public void onLuckyEvent(MemberActionParser action) {
        // With roomInfo still null the update waits in pendingTasks2; otherwise it executes now
        // and posts its FansCountTask at once.
        Task task = new FansCountUpdater(this, action);
        if (fragment.roomInfo == null) {
            fragment.pendingTasks2.add(task);
        } else
            task.execute();


    }

    @Override
    public void onPanelEvent(ImperialEdictParser event) {

    }

    @Override
    public void onGiftLink(String giftUrl, int richLevel) {

    }

    @Override
    public void onRoomEnter() {
        fragment.inputPanel.resetGiftPanel();
    }

    @Override
    public void onStop2() {
        fragment.inputPanel.showGiftInfo();
    }

    @Override
    public void onSeatChanged(UserInParser message) {

        fragment.giftBar.applyPresenterIndexOnUiThread(message.getUserCount());

        RoomMember member = message.getMember();

        // getMember() must return a member here; when it is the current user, sourceType takes the
        // member's identity, replacing any earlier value such as the 2 set by onMicStateChanged.
        if ((member.getUserId() == UserConfig.getInstance().getUserId())) {
            fragment.sourceType = member.identity;
        }

    }

    @Override
    public void onMicOn(StockGiftUpdate event) {
        // Both the panel and the event must be non-null; the panel is dismissed with false, the
        // same call onEnd makes.
        GiftComboPanel panel = fragment.inputPanel;
        if (panel != null && event != null)
            panel.dismissGiftPanel(false);
    }

    @Override
    public void onPause4() {

        fragment.inputPanel.scheduleNextGift();
    }

    @Override
    public void onHostEvent(ProgRoomChangeParser parser) {

        // Room modes 17, 23, 24, 27 and 31 never get the program dialog; other modes go on to the
        // visibility and roomInfo checks.
        if (fragment.getRoomMode() == 17||fragment.getRoomMode() == 23||fragment.getRoomMode() == 24||fragment.getRoomMode() == 31
                ||fragment.getRoomMode() == 27) {
            return;
        }

        if (!fragment.isShown()) {
            return;
        }

        if (fragment.roomInfo == null) return;

        // The dialog is posted only when the parser's upActorId equals roomInfo's user id.
        if (parser.upActorId == fragment.roomInfo.getUserId()) {

            fragment.mainHandler.post(new DispatchTask(this, parser));
        }


    }

    @Override
    public void onMicOff(StockGiftUpdate message) {

        fragment.inputPanel.onGiftNotEnough(message);
    }

    @Override
    public void onLevelChanged(int level) {

        fragment.inputPanel.sendTypeMessage(level);
    }

    @Override
    public void onTimeSync(long base, long value) {
        // Java's + runs left to right, so base and value are added as numbers before the text is
        // appended: base 3 and value 4 log 7 followed by the marker.
        DebugLogger.verbose("zjzj", base + value + "mmmmmmmmmmmmmmm");
        // Mode 30 rooms skip the update; elsewhere only value reaches onRoomUpdate, and base
        // appears only in the log line.
        if (fragment.getRoomMode() == 30) {
            return;
        }
        fragment.onRoomUpdate(value);
    }

    @Override
    public void onDelayRedEnvelope(DelayRedEnvelopeInfo message) {

    }

    @Override
    public void onRedPacketGift(RedPacket packet) {

    }

    @Override
    public void onRedPacketList(ArrayList<RedPacket> list, String content) {

    }

    @Override
    public void onRedPacketBatch(ArrayList<RedPacket> list) {

    }

    @Override
    public void onRedPacketDetail(RedPacket packet) {

    }

    @Override
    public void onTaskEvent(AlertParser detail) {

    }

    @Override
    public void onUserListUpdate(ArrayList<Emoticon> list) {

    }

    @Override
    public void onSimpleNotify() {
        DebugLogger.debug(BaseMeshowHoriFragment.getLogTag(), "bug 3691 onActorRightBack");
        // getVideoPlayer's result is used directly; onRefresh below uses the same accessor to show
        // that video is present.
        BaseMeshowHoriFragment.getVideoPlayer(fragment).showActorBackNotice();
    }

    @Override
    public void onRefresh() {

        BaseMeshowHoriFragment.getVideoPlayer(fragment).showHasVideo();
    }

    @Override
    public void onTextMessage(String message) {
    }

    @Override
    public void onCashBagDetail(CashBagDetailBean bean) {
        // Three conditions must hold before a CashBagTask is posted: the fragment is shown, it has
        // a panel manager, and its mainHandler exists; otherwise the bean is dropped.
        if (fragment.isShown() && BaseMeshowHoriFragment.getPanelManager(fragment) != null) {
            if (fragment.mainHandler != null)
                fragment.mainHandler.post(new CashBagTask(this, bean));
        }
    }

    @Override
    public void onEnd() {

        fragment.inputPanel.dismissGiftPanel(false);
    }

    @Override
    public void onErrorMessage(String message) {

    }

    @Override
    public void onGiftCombo(ActorLevelParser message) {
    }

    @Override
    public void onGiftAnimation(ActorLevelParser message) {
    }

    @Override
    public void onRankUpdate(LocalizedContentParser event) {
    }

    @Override
    public void onGiftBroadcast(ActorLevelParser message) {
        // Stores the parsed actor level on the fragment; onGiftCombo and onGiftAnimation receive
        // the same parser type but ignore it.
        BaseMeshowHoriFragment.setActorLevelFor(fragment, message.actorLevel);
    }

    @Override
    public void onGiftRank(PmcParser event) {

    }

    @Override
    public void onMagicLampGameStart(MagicLampGameInfo event) {

    }

    @Override
    public void onMagicLampGameEnd(MagicLampGameEndInfo event) {

    }

    @Override
    public void onMagicLampDraw(MagicLampDrawInfo event) {

    }

    @Override
    public void onTopOne(TopOneInfo topOneInfo) {

    }

    @Override
    public void onRecordBreaking(RecordBreakingBean event) {

    }

    @Override
    public void onRecordAchieved(RecordBreakingBean event) {

    }

    @Override
    public void onPraise(PraiseInfo praiseInfo) {

    }

    @Override
    public void onFansChanged(int fansNum) {

    }

    @Override
    public void onVersionEvent(ItemParser parser) {
    }

    @Override
    public void onBroadcastMessage(UserEffectParser message) {

    }

    @Override
    public void onPlayerEvent(ChatMsgParser event) {

    }

    @Override
    public void onBannerShow(RangeInfo data, int type) {

    }

    @Override
    public void onRoomPostList(int type, String content, ArrayList<RoomPost> posts, MessageInfo listener) {

    }

    @Override
    public void onSuperPopularState(RoomSuperPopularStateV2 state) {

    }

    @Override
    public void onUserIdEvent(long count) {

    }

    @Override
    public void onLongEvent(long id) {

    }

    @Override
    public void onRedPacket(GiftMessageParser info) {

    }

    @Override
    public void onWheelResult(WheelPanResult bean) {
    }

    @Override
    public void onWheelStatus(WheelPanStatus bean) {
    }

    @Override
    public void onGloryHot(GloryHotOneInfo message) {
    }

    @Override
    public void onRoomEntry(MarqueeMessageItem message) {

        // Same paused and null-manager rule as onUserEnter: marquee entries that arrive while
        // paused are lost, not buffered.
        if (fragment.paused) return;
        if (fragment.danmaManager != null)
            fragment.danmaManager.onRoomEntry(message);
    }

    /**
     * Each remaining callback in this class has an empty body and drops its event.
     */
    @Override
    public void onSunshineRules(List<SunshineRule> list, int exprience, int expId) {

    }

    @Override
    public void onSunshineUpdate(SunshineInfo info) {
    }

    @Override
    public void onEventX(ChatMessageParser event) {

    }

    @Override
    public void onRankList(ArrayList<MarqueeItem> rankList) {

    }

    @Override
    public void onRunWay(RunWayNewInfo runWay) {

    }


    @Override
    public void onPinTopRank(PinTopRankList pinTopRankList) {

    }

    @Override
    public void onUserKicked(MessageParser message) {
    }


    @Override
    public void onUserRoleChanged(LeftMoneyParser event) {

    }

}
