/*
 * Receives parsed room socket events by overriding the callbacks of RoomMessageDispatcher, and
 * hands each one to the panel or manager that the owning BaseMeshowVertFragment holds in a field.
 * Most handlers read one of owner's fields (roomPanelManager, videoPanel, runwayManager,
 * barrageManager, floatManager, errorManager and others) when the event arrives, and drop the
 * event if that field is null, so events that come before the fragment builds a panel, or after it
 * clears one, are lost rather than queued. Work that touches views is passed to
 * owner.runOnMainThread or owner.handler, and the private helpers at the bottom are the bodies of
 * those callbacks. onLuckyEvent can wait in owner.pendingTasks until owner.userProfile is set.
 * Several overrides have empty bodies, so those events are ignored.
 */
package com.galmeto.meshow.room.UI.base;

import android.os.Handler;
import android.text.TextUtils;

import com.galmeto.commonbase.respnose.CommonSetting;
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
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.struct.ActorDailyTaskInfoBean;
import com.galmeto.kkcommon.struct.CashBagDetailBean;
import com.galmeto.kkcommon.struct.PasterInfo;
import com.galmeto.kkcommon.struct.RecordBreakingBean;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.SunshineInfo;
import com.galmeto.kkcommon.struct.SunshineRule;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.RoomErrorManager;
import com.galmeto.meshow.room.UI.vert.mgr.RunwayManager;
import com.galmeto.meshow.room.chat.RoomPost;
import com.galmeto.meshow.room.struct.RedPacket;
import com.galmeto.meshow.struct.WheelPanResult;
import com.galmeto.meshow.struct.WheelPanStatus;

import app.common.AppSetting;
import app.message.EventBus;
import app.message.CustomEvent;
import app.socket.message.SocketMessage;
import app.room.parser.AlertParser;
import app.room.parser.ActorLevelParser;
import app.room.parser.ChatMessageParser;
import app.room.parser.ChatMsgParser;
import app.room.parser.GiftMessageParser;
import app.room.parser.GiftSendParser;
import app.room.parser.BalanceParser;
import app.room.parser.LeftMoneyParser;
import app.room.parser.MessageParser;
import app.room.parser.PmcParser;
import app.room.parser.ContentParser;
import app.room.parser.ProgRoomChangeParser;
import app.room.parser.LocalizedContentParser;
import app.room.parser.RoomCountParser;
import app.room.parser.RoomMemberParser;
import app.room.parser.RoomUserParser;
import app.room.parser.StockGiftUpdate;
import app.room.parser.LoginBanParser;
import app.room.parser.UserInParser;
import app.room.parser.ImperialEdictParser;
import app.room.parser.UserEffectParser;
import app.resource.RangeInfo;
import app.resource.Emoticon;
import app.util3.BreakRecordManager;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.Task;
import app.chat.emo.ChatBubbleStyle;
import app.room.marquee.MarqueeItem;
import app.room.marquee.MarqueeMessageItem;
import app.user.UserConfig;
import app.chat.message.GiftWinItem;
import app.chat.message.MessageInfo;
import app.live.main.room.convert.MessageConverter;
import app.breakingnews.ItemParser;
import app.room.message.dispatch.RoomMessageDispatcher;
import app.room.parser2.FansListParser;
import app.room.parser2.RoomMemberListParser;
import app.room.parser2.MemberListResponse;
import app.room.parser2.MemberActionParser;
import app.room.parser2.RoomStateParser;
import app.room.model.CarDetail;
import app.room.overlay.BaseRoomPanel;
import app.room.overlay.GuestRoomRankManager;
import app.room.overlay.NoVideoController;
import app.room.overlay.NoblePinTopManager;
import com.galmeto.meshow.room.UI.vert.mgr.RoomActivityManager;
import app.room.overlay.RoomAlertHandler;
import app.room.overlay.RoomChatPanel;
import app.room.overlay.SvgaManager;
import app.room.overlay.VerticalPanelManager;
import app.room.overlay.GiftComboPanel;
import app.room.emo.render.AnchorUserRenderer;
import app.room.emo.render.PositionBadgeRenderer;
import app.room.emo.render.UserNameRenderer;
import app.event.EventBusUtils;
import app.util2.PopupUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One instance is bound to one fragment. Handlers keep no state of their own between events: each
 * one reads owner's fields again, so a panel the fragment sets or clears takes effect from the
 * next event.
 */
public class VertEventListener extends RoomMessageDispatcher {

    /**
     * Read by every handler and never checked for null, so the constructor must be given a
     * non-null fragment. Nested task classes built here also receive this listener and reach the
     * fragment through it.
     */
    public final BaseMeshowVertFragment<?> owner;

    public VertEventListener(BaseMeshowVertFragment<?> owner) {
        this.owner = owner;
    }

    @Override
    public void onBannerShow(RangeInfo info, int boxState) {
        // empty
    }

    @Override public void onVoidEvent() {}

    @Override
    public void onGiftLink(String giftLink, int isRobot) {
        // empty
    }

    /**
     * Both the runway manager and the bean must be present when the event arrives. The posted
     * setActorDailyProgress reads owner.runwayManager again on the main thread, not the value
     * checked here.
     */
    @Override
    public void onDailyTaskUpdate(ActorDailyTaskInfoBean actorDailyTaskInfoBean) {
        if (owner.runwayManager != null && actorDailyTaskInfoBean != null) {
            owner.runOnMainThread(() -> setActorDailyProgress(actorDailyTaskInfoBean));
        }
    }

    /**
     * Posts without any check. onActorDailyTaskUpgrade checks the runway manager itself when it
     * runs, and the bean is passed on even if it is null.
     */
    @Override
    public void onDailyTaskProgress(ActorDailyTaskInfoBean actorDailyTaskInfoBean) {
        owner.runOnMainThread(() -> onActorDailyTaskUpgrade(actorDailyTaskInfoBean));
    }

    /**
     * Keeps the room panel's room id in step with the id the socket reports.
     */
    @Override
    public void onLongEvent(long roomId) {
        if (owner.roomPanelManager != null) {
            owner.roomPanelManager.updateRoomId(roomId);
        }
    }

    /**
     * Order matters: the runway message is added, then a CustomEvent tagged -28552 carries the
     * receiving user's room id (boxed as Long) to EventBus listeners, and only then is the guard
     * view toggled. Example: receiveUser.roomId 1001 in room 1001 shows the guard, and 1002 hides
     * it. info and info.receiveUser must be non-null, since neither is checked.
     */
    @Override
    public void onGloryHot(GloryHotOneInfo info) {
        if (owner.runwayManager != null) {
            owner.runwayManager.addGloryRunwayMessage(info);
            EventBus.postCustom(new CustomEvent<>(Long.valueOf(info.receiveUser.roomId), -28552));
            if (info.receiveUser.roomId == owner.getRoomId()) {
                owner.runwayManager.showGloryGuard();
            } else {
                owner.runwayManager.hideGloryGuard();
            }
        }
    }

    /**
     * Passes false to dismissGiftPanel, the same value used by onMicOn.
     */
    @Override
    public void onEnd() {
        if (owner.videoPanel != null)
            owner.videoPanel.dismissGiftPanel(false);
    }

    @Override
    public void onErrorMessage(String s) {
        // empty
    }

    /**
     * History arrives on the socket's thread. It is added on the main thread through
     * showPublicMessages, which passes the list to addHistoryMessages together with the room id
     * read at that time.
     */
    @Override
    public void onChatHistory(ArrayList<ChatBubbleStyle> roomMsgList) {
        DebugLogger.verbose(BaseMeshowVertFragment.getLogTag(), "llll vert fragment onPublicHistoryMessage");
        owner.runOnMainThread(() -> showPublicMessages(roomMsgList));
    }

    /**
     * getSender may return null: onMemberKicked then skips hiding the input bar but still forwards
     * the message. The floating effect is keyed by the message's text content.
     */
    @Override
    public void onUserEnter(MessageParser enterMsg) {
        RoomMember member = enterMsg.getSender();
        DebugLogger.verbose("llll", "member = " + member);
        EmptyUtil.ifNotEmpty(owner.roomPanelManager, chatPanel -> onMemberKicked(member, enterMsg, chatPanel));
        // A chat line's keywords start their floating effect.
        String text = enterMsg.getContent();
        EmptyUtil.ifNotEmpty(owner.flutterManager, flutter -> owner.runOnMainThread(() -> flutter.showFlutterFor(text)));
    }

    /**
     * Leave and kick messages reach the same onAlertReceived call, through alertOnUserLeave and
     * alertOnUserKicked.
     */
    @Override
    public void onUserLeave(MessageParser leaveMsg) {
        EmptyUtil.ifNotEmpty(owner.alertHandler, handler -> alertOnUserLeave(leaveMsg, handler));
    }

    @Override
    public void onSimpleEvent(int i) {
        // empty
    }

    /**
     * Only pauses the progress: no handler in this listener resumes it.
     */
    @Override
    public void onReconnecting() {
        if(owner.videoPanel != null)
            owner.videoPanel.pauseProgress();
    }

    @Override
    public void onRoomNotify() {
        // empty
    }


    /**
     * Passes the parser to the chat panel's onBroadcastEvent through handleBroadcast.
     */
    @Override
    public void onEventX(ChatMessageParser info) {
        EmptyUtil.ifNotEmpty(owner.roomPanelManager, chatPanel -> handleBroadcast(info, chatPanel));
    }

    @Override
    public void onBroadcastMessage(UserEffectParser info) {
        // handleSystemEvent sets info.enabled before the chat panel sees it. The horn and speaker
        // checks below run whether or not a chat panel exists.
        EmptyUtil.ifNotEmpty(owner.roomPanelManager, chatPanel -> handleSystemEvent(info, chatPanel));
        // Effect type 0 plays as a horn animation and type 1 as a speaker video; any other type,
        // or no effect address, plays nothing.
        if (owner.bottomPanel != null && info.type == 0 && !TextUtils.isEmpty(info.effectUrl)) {
            owner.bottomPanel.playHornGift(info.effectUrl);
        }
        if (owner.bottomPanel != null && info.type == 1 && !TextUtils.isEmpty(info.effectUrl)) {
            owner.bottomPanel.playSpeakerGift(info.effectUrl);
        }
    }

    @Override
    public void onKickNotice(RoomMemberParser kickMsg) {
        // Passes the parser through handleRoomEvent to the chat panel's onRoomEvent.
        EmptyUtil.ifNotEmpty(owner.roomPanelManager, chatPanel -> handleRoomEvent(kickMsg, chatPanel));
    }

    @Override
    public void onStringTriple(String s1, String s2, String s3) {
        // empty
    }

    @Override
    public void onUserKicked(MessageParser kickMsg) {
        // Goes to the same alert call as onUserLeave, so both kinds of message are shown the same
        // way.
        EmptyUtil.ifNotEmpty(owner.alertHandler, handler -> alertOnUserKicked(kickMsg, handler));
    }

    /**
     * The two targets are guarded apart: the float panel gets only the user count, and the pin-top
     * manager gets the whole parser through onNobleSeatInfo. If one target is missing, the other
     * is still updated.
     */
    @Override
    public void onChatMessage(RoomCountParser userInfoMsg) {
        EmptyUtil.ifNotEmpty(owner.floatManager, floatManager -> applyPresenterFromInfo(userInfoMsg, floatManager));
        EmptyUtil.ifNotEmpty(owner.barrageManager, barrageManager -> handleNobleSeatInfo(userInfoMsg, barrageManager));
    }

    /**
     * Same split as onChatMessage. The float panel gets the user count and the pin-top manager
     * gets onRoomMessage.
     */
    @Override
    public void onGiftEvent(RoomMemberListParser giftPushMsg) {
        EmptyUtil.ifNotEmpty(owner.floatManager, floatManager -> applyPresenterFromEvent(giftPushMsg, floatManager));
        EmptyUtil.ifNotEmpty(owner.barrageManager, barrageManager -> handleRoomMessage(giftPushMsg, barrageManager));
    }

    /**
     * Unlike onGiftEvent, this updates only the pin-top manager and leaves the float panel's user
     * count alone.
     */
    @Override
    public void onGiftEventAlt(RoomMemberListParser giftPushMsg) {
        EmptyUtil.ifNotEmpty(owner.barrageManager, barrageManager -> handleNobleUpdate(giftPushMsg, barrageManager));
    }

    /**
     * Chooses where a gift-and-win message goes. With shouldAnimate true it goes only to the chat
     * panel. With false, a video panel is needed: the local user's own message becomes a runway
     * entry, anyone else's goes to the chat panel with animation off, and in both cases the combo
     * counter gets hitId, hitTimes and the win type. With false and no video panel, nothing
     * happens.
     */
    @Override
    public void onUserListUpdated(SocketMessage listData, boolean shouldAnimate) {
        if (listData == null) return;
        if (shouldAnimate) {
            EmptyUtil.ifNotEmpty(owner.roomPanelManager, chatPanel -> handleMedalEvent(listData, shouldAnimate, chatPanel));
        } else if (owner.videoPanel != null) {
            // Compares against UserConfig's user id only. A message from the stealth id counts as
            // another user's and goes to the chat panel. Example: local id 77 and message user 77
            // add a runway item and skip the chat panel.
            if (listData.getUserId() == UserConfig.getInstance().getUserId()) {
                owner.videoPanel.getRunWay().add(MessageConverter.convert(listData));
            } else if (owner.roomPanelManager != null) {
                owner.roomPanelManager.onMedalEvent(listData, shouldAnimate);
            }
            DebugLogger.verbose("dev", "Receive Gift & win hitTimes=" + listData.hitTimes);
            owner.videoPanel.postComboUpdate(listData.hitId, listData.hitTimes, listData.getWinType());
        }
    }

    /**
     * Goes to the VerticalPanelManager singleton, so it does not depend on any of owner's panels.
     */
    @Override
    public void onPraise(PraiseInfo praiseInfo) {
        VerticalPanelManager.getInstance().onPraise(praiseInfo);
    }

    /**
     * Posted to the main thread, then shown through showWelcomeMessage and showWelcomeText, which
     * check the chat panel when they run.
     */
    @Override
    public void onStringTag(String str) {
        owner.runOnMainThread(() -> showWelcomeMessage(str));
    }

    @Override
    public void onMicOn(StockGiftUpdate mergedGiftInfo) {
        // A null update is ignored. Otherwise the gift panel closes, passing false as onEnd does.
        if (owner.videoPanel != null && mergedGiftInfo != null) {
            owner.videoPanel.dismissGiftPanel(false);
        }
    }

    @Override
    public void onPause4() {
        // Forwards to the video panel's scheduleNextGift when one is present.
        if (owner.videoPanel != null) {
            owner.videoPanel.scheduleNextGift();
        }
    }

    @Override
    public void onSpecialCode() {
    }

    @Override
    public void onRoomResumed() {
    }

    @Override
    public void onGiftCombo(ActorLevelParser giftInfo) {
        // Goes to the chat panel's onNoticeEvent, not to the combo panel.
        EmptyUtil.ifNotEmpty(owner.roomPanelManager, chatPanel -> handleNoticeEvent(giftInfo, chatPanel));
    }

    @Override
    public void onProgress(int i, int i1) {
        // The arguments are passed in reverse: the second value received is the first argument to
        // handleError. Keep this order if the signature changes.
        if (owner.errorManager != null) {
            owner.errorManager.handleError(i1, i);
        }
    }

    @Override
    public void onMicOff(StockGiftUpdate updateMsg) {
        // The update goes to onGiftNotEnough and may be null, since it is not checked here.
        if (owner.videoPanel != null)
            owner.videoPanel.onGiftNotEnough(updateMsg);
    }

    /**
     * Only a balance of zero or more is stored. A negative value such as -1 leaves AppSetting's
     * money as it was. result itself must be non-null.
     */
    @Override
    public void onAnnouncement(BalanceParser result) {
        if (result.getLeftMoney() >= 0) {
            AppSetting.getInstance().setMoney(result.getLeftMoney());
        }
    }

    @Override
    public void onLuckyEvent(MemberActionParser notice) {
        // The task captures this listener and the notice, so it can run now or later from the
        // pending list.
        Task task = new BaseMeshowVertFragment$VertEventListener$RemovableTask(this, notice);
        // Hold the task back until the user profile is loaded
        if (owner.userProfile == null) {
            List<Task> list = owner.pendingTasks;
            if (list != null) {
                list.add(task);
                return;
            }
        }
        task.execute();
    }

    @Override
    public void onRawMessage(int type, JSONObject msg) {
    }

    @Override
    public void onJsonMessage(JSONObject json) {
    }

    @Override
    public void onCountChanged(int type, int fans) {
    }

    @Override
    public void onUserListUpdate(ArrayList<Emoticon> params) {
        // The emoticon panel is reset before the list is added, so entries from the previous list do not stay behind the new ones.
        if (BaseMeshowVertFragment.getRightPanelOf(owner) != null) {
            BaseMeshowVertFragment.getRightPanelOf(owner).refreshEmoState();
            BaseMeshowVertFragment.getRightPanelOf(owner).addMissingEmos(params);
        }
    }

    @Override
    public void onTextMessage(String content) {
        if (BaseMeshowVertFragment.getSpotlightOf(owner) != null) {
            // The room id is read when the message arrives, so the request is tied to the room
            // shown at that moment.
            BaseMeshowVertFragment.getSpotlightOf(owner).requestRoom(content, owner.getRoomId());
        }
    }

    @Override
    public void onGiftRank(PmcParser updateInfo) {
    }

    @Override
    public void onUserIdEvent(long userId) {
    }

    @Override
    public void onStop2() {
        // Forwards to showGiftInfo when a video panel exists.
        if (owner.videoPanel != null)
            owner.videoPanel.showGiftInfo();
    }

    @Override
    public void onRoomEnter() {
        // Resets the gift panel on entry so that combo state from the previous room is cleared.
        GiftComboPanel videoManager = owner.videoPanel;
        if (videoManager != null) {
            videoManager.resetGiftPanel();
        }
    }

    @Override
    public void onSunshineRules(List<SunshineRule> list,int status,int price) {
        // empty
    }

    @Override
    public void onSunshineUpdate(SunshineInfo sunshineInfo) {
        // empty
    }

    @Override
    public void onRoomActionParsed(MemberListResponse result) {
        // Passes the whole parsed result to the pin-top manager's onRefresh.
        if(owner.barrageManager != null){
            owner.barrageManager.onRefresh(result);
        }
    }

    @Override
    public void onConnected() {
        // empty
    }

    @Override
    public void onError(Exception ex) {
        // The exception is passed on only when an error manager exists. Otherwise it is dropped
        // without being logged.
        if (owner.errorManager != null)
            owner.errorManager.handleException(ex);
    }

    @Override
    public void onSystemNotice(LoginBanParser result) {
        // Passes the ban result through handleForce to handleForceMessage on the error manager.
        EmptyUtil.ifNotEmpty(owner.errorManager, errorManager -> handleForce(result, errorManager));
    }

    @Override
    public void onUserRoleChanged(LeftMoneyParser msg) {
    }

    /**
     * Plays the total-record animation from a file that BreakRecordManager keeps under the key
     * "breakTotalRecord". The renderer draws the record holder's nickname, portrait and gender. If
     * the file is not there, a fresh record download is requested, but this event is not played
     * again.
     */
    @Override
    public void onRecordAchieved(RecordBreakingBean record) {
        if (owner.svgaManager != null && record != null) {
            try {
                FileInputStream inputStream = new FileInputStream(BreakRecordManager.getInstance().getRecordFile("breakTotalRecord"));
                // The open stream is handed to the svga queue and is not closed in this method.
                owner.svgaManager.addToQueue(inputStream, "breakTotalRecord", new UserNameRenderer(record.sNickname, record.sPortrait, record.sGender));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                BreakRecordManager.getInstance().requestRecords();
            }
        }
    }

    /**
     * Same flow as onRecordAchieved, with the daily-record file and key "breakDailyRecord".
     */
    @Override
    public void onRecordBreaking(RecordBreakingBean record) {
        if (owner.svgaManager != null && record != null) {
            try {
                FileInputStream inputStream = new FileInputStream(BreakRecordManager.getInstance().getRecordFile("breakDailyRecord"));
                owner.svgaManager.addToQueue(inputStream, "breakDailyRecord", new UserNameRenderer(record.sNickname, record.sPortrait, record.sGender));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                BreakRecordManager.getInstance().requestRecords();
            }
        }
    }

    @Override
    public void onRoomStateEvent(FansListParser info) {
        // Passes the fans list through refreshRankList to the mic panel's updateRankList.
        // onRoomEvent sends rank data to the same panel through updateRankData.
        EmptyUtil.ifNotEmpty(owner.micPanel, micPanel -> refreshRankList(info, micPanel));
    }

    @Override
    public void onPlayerEvent(ChatMsgParser playerEvent) {
        // handleFollowEvent works out a flag from the room id and the message's expireTime before
        // forwarding.
        EmptyUtil.ifNotEmpty(owner.roomPanelManager, chatPanel -> handleFollowEvent(playerEvent, chatPanel));
    }

    @Override
    public void onMemberInteraction(RoomMember operatorMember, RoomMember targetMember, String content, int dayOffset) {
        // Steps run in this order: the error manager updates first, then the chat line is added,
        // and owner.notifyMemberKicked is always called last, even with no panels. targetMember
        // must be non-null.
        EmptyUtil.ifNotEmpty(owner.errorManager, errorManager -> refreshGoldBadge(operatorMember, targetMember, content, dayOffset, errorManager));
        // 广播被踢
        if (targetMember.getUserId() != UserConfig.getInstance().getUserId()) {
            // Adds the kicked-out line with the dayOffset given and the code 10010223.
            // onMemberInteractionPlain uses 10010224 with offset 0.
            if (owner.roomPanelManager != null)
                owner.roomPanelManager.addLimitedMessage(operatorMember, targetMember, owner.formatCount(R.string.kk_kicked_out), dayOffset, 10010223);
        }
        owner.notifyMemberKicked(operatorMember, targetMember, content, dayOffset);
    }

    @Override
    public void onMemberInteractionPlain(RoomMember operator, RoomMember operatee, String content) {
        // 广播被禁言
        EmptyUtil.ifNotEmpty(owner.roomPanelManager, chatPanel -> showShutUpNotice(operator, operatee, chatPanel));
    }

    @Override
    public void onRoomInfoUpdate(SocketMessage userInfoMsg) {
        // Handled exactly like a non-animated user list update: a runway entry for the local user,
        // or a chat line for anyone else, plus a combo update. This needs a video panel.
        onUserListUpdated(userInfoMsg, false);
    }

    @Override
    public void onGiftReceived(Gift gift, int lockTime) {
    }

    @Override
    public void onFansChanged(int fans) {
        // onFansChanged and onLevelChanged both end in sendTypeMessage with their integer, so the
        // video panel cannot tell them apart by the call.
        GiftComboPanel videoManager = owner.videoPanel;
        if (videoManager != null) {
            videoManager.sendTypeMessage(fans);
        }
    }

    @Override
    public void onLevelChanged(int level) {
        if(owner.videoPanel != null)
            owner.videoPanel.sendTypeMessage(level);
    }

    @Override
    public void onRedPacket(GiftMessageParser sysEvent) {
        // The sender can be null. handleSimpleChat then skips hiding the input bar but still
        // forwards the event.
        RoomMember member = sysEvent.getSenderMember();//发送人
        EmptyUtil.ifNotEmpty(owner.roomPanelManager, chatPanel -> handleSimpleChat(member, sysEvent, chatPanel));
    }

    @Override
    public void onRedPacketBatch(ArrayList<RedPacket> arrayList) {
    }

    @Override
    public void onRedPacketList(ArrayList<RedPacket> arrayList, String s) {
    }

    @Override
    public void onRedPacketGift(RedPacket redPacket) {
    }

    @Override
    public void onDelayRedEnvelope(DelayRedEnvelopeInfo delayRedEnvelopeInfo) {
        // Dropped while the fragment is not shown: it is neither queued nor replayed later.
        if (!owner.isShown())
            return;
        if (BaseMeshowVertFragment.getVideoListenerOf(owner) != null) {
            BaseMeshowVertFragment.getVideoListenerOf(owner).onDelayCashBag(delayRedEnvelopeInfo);
        }
    }

    @Override
    public void onRedPacketDetail(RedPacket redPacket) {
    }

    @Override
    public void onRankUpdate(LocalizedContentParser sysEvent) {
        // Goes to the chat panel's onTextNoticeEvent through handleLuckyEvent.
        EmptyUtil.ifNotEmpty(owner.roomPanelManager, chatPanel -> handleLuckyEvent(sysEvent, chatPanel));
    }

    @Override
    public void onGiftBroadcast(ActorLevelParser value) {
        // The guard is on the parser itself, and applyActorLevel gets the same object twice. The
        // chat notice needs the chat panel, but the actor level is stored on owner whether or not
        // that panel exists.
        EmptyUtil.ifNotEmpty(value, giftInfo -> applyActorLevel(value, giftInfo));
    }

    @Override
    public void onDetailReceived(CarDetail showBean) {
        // The detail is stored on owner before the check, so a null detail also clears the stored
        // value. The refresh task is posted only when the stored value is non-null.
        BaseMeshowVertFragment.setVipInvite(owner, showBean);
        if (BaseMeshowVertFragment.getVipInviteOf(owner) == null)
            return;
        owner.handler.post(new BaseMeshowVertFragment$VertEventListener$ProfileRefreshTask(this));
    }

    @Override
    public void onTimeSync(long serverTime, long systemTime) {
        // Room mode 30 skips time sync completely. In every other mode, only systemTime is passed
        // to owner.
        if (owner.getRoomMode() == 30)
            return;
        owner.syncRoomTime(systemTime);
    }

    @Override
    public void onPrivilegeChanged(ContentParser stateMessage) {
        // Skipped while the fragment is hidden. The notice goes to copyNoticeText, while
        // onPrivilegeUpdate uses onNoticeReceived.
        if (!owner.isShown())
            return;
        if (owner.alertHandler != null)
            owner.alertHandler.copyNoticeText((stateMessage));
    }

    @Override
    public void onPrivilegeUpdate(ContentParser updateMsg) {
        if (!owner.isShown())
            return;
        if (owner.alertHandler != null)
            owner.alertHandler.onNoticeReceived((updateMsg));
    }

    @Override
    public void onSimpleNotify() {
        DebugLogger.debug(BaseMeshowVertFragment.getLogTag(), "bug 3691 onActorRightBack");
        // The lambda passes the invite manager to onActorRightBack, which shows the actor-back
        // notice. onRefresh does the reverse through showHasVideo.
        EmptyUtil.ifNotEmpty(owner.inviteManager, onActorRightInfo -> onActorRightBack(onActorRightInfo));
    }

    @Override
    public void onRefresh() {
        EmptyUtil.ifNotEmpty(owner.inviteManager, onActorRightInfo -> onActorRightLeave(onActorRightInfo));
    }

    @Override
    public void onMagicLampGameStart(MagicLampGameInfo magicLampGameInfo) {
    }

    @Override
    public void onMagicLampDraw(MagicLampDrawInfo redEnvelopeDrawMsg) {
    }

    @Override
    public void onMagicLampGameEnd(MagicLampGameEndInfo magicLampGameEndInfo) {
    }

    @Override
    public void onTopOne(TopOneInfo topOneInfo) {
        // Like onPraise, this goes to the VerticalPanelManager singleton with no guard on owner's
        // panels.
        VerticalPanelManager.getInstance().onTopOne(topOneInfo);
    }


    @Override
    public void onRunWay(RunWayNewInfo data) {
        // New-style runway data goes to addNewRunwayMessage. Marquee lists go to addRunwayMessage
        // in onRankList.
        if (owner.runwayManager != null) {
            owner.runwayManager.addNewRunwayMessage(data);
        }
    }

    @Override
    public void onSeatInfo(UserInParser seatInfoMsg) {
        // The float panel gets the user count and the pin-top manager gets onNobleTopChanged. Each
        // is guarded on its own.
        EmptyUtil.ifNotEmpty(owner.floatManager, floatManager -> applyPresenterIndexFromSeat(seatInfoMsg, floatManager));
        EmptyUtil.ifNotEmpty(owner.barrageManager, barrageManager -> handleNobleTop(seatInfoMsg, barrageManager));
    }

    @Override
    public void onSeatChanged(UserInParser userIn) {
        if (userIn == null) {
            return;
        }
        // The user count, the entry message and the pin-top line change run before the car effect
        // checks, so a car that fails a check does not stop them.
        EmptyUtil.ifNotEmpty(owner.floatManager, floatManager -> applyPresenterIndex(userIn, floatManager));
        RoomMember member = userIn.getMember();
        // The member is passed twice: handleUserInMember uses it to filter the entry message and
        // to copy identity to owner.
        EmptyUtil.ifNotEmpty(member, enterMember -> handleUserInMember(member, userIn, enterMember));
        EmptyUtil.ifNotEmpty(owner.barrageManager, barrageManager -> handleNobleLineChange(userIn, barrageManager));
        // A car effect needs all of these: the gift player, car info with a non-empty effect URL,
        // a downloader, a member, and the user setting that enables car effects.
        if (owner.bottomPanel != null && userIn.getCar() != null && !TextUtils.isEmpty(userIn.getCar().description)
                && owner.carEffectPlayer != null && userIn.getMember() != null && UserConfig.getInstance().isShowGuard()) {
            Car.NewSpecialEffectType svga = Car.NewSpecialEffectType.svga;
            Car.NewSpecialEffectType type;
            // The effect type comes from the car's price field: a match with the svga value gives
            // svga, a match with the mp4 value gives mp4, and any other value ends the method with
            // no effect.
            if (userIn.getCar().price == svga.getValue()) {
                type = svga;
            } else {
                int effectType = userIn.getCar().price;
                type = Car.NewSpecialEffectType.mp4;
                if (effectType != type.getValue()) {
                    type = null;
                }
            }
            if (type == null) {
                return;
            }
            // Only the svga effect shows the user's badge
            PositionBadgeRenderer renderer = type == svga
                    ? new PositionBadgeRenderer(userIn.getMember().getPortraitUrl(), userIn.getMember().getNickName(),
                    userIn.getMember().getRicheLv(), userIn.getMember().getSex()) : null;
            // The callback is stored in owner.carEffectCallback as well as passed to the
            // downloader. When the download finishes, playCarEffect plays the effect only if the
            // room id that comes back is still the current room.
            owner.carEffectPlayer.downloadEntrance(owner.getRoomId(), type, userIn.getCar().description,
                    owner.carEffectCallback = (roomId, effectType, s, s1) -> playCarEffect(member, userIn, renderer, roomId, effectType, s, s1));
        }
    }

    @Override
    public void onPinTopRank(PinTopRankList pinTopRank) {
        if (owner.barrageManager != null) {
            // The pin-top manager is checked on the socket's thread. updatePinTopRank reads it
            // again on the main thread.
            owner.runOnMainThread(()-> updatePinTopRank(pinTopRank));
        }
    }

    @Override
    public void onNoticeWithLink(String content, String linkAddress) {
        Handler mHandler = owner.handler;
        // Without a handler the notice is dropped. Otherwise the text and link are posted together
        // as one runnable.
        if (mHandler == null) {
            return;
        }
        mHandler.post(new BaseMeshowVertFragment$VertEventListener$StringPairRunnable(this, content, linkAddress));
    }

    @Override
    public void onRoomPostList(int type, String desc, ArrayList<RoomPost> list, MessageInfo messageInfo) {
        // Always passes false as the last argument to addPostMessage.
        EmptyUtil.ifNotEmpty(owner.roomPanelManager, chatPanel -> addRoomPostList(type, desc, list, messageInfo, chatPanel));
    }

    @Override
    public void onRankList(ArrayList<MarqueeItem> list) {
        // The whole marquee list is given to the runway in one call.
        RunwayManager manager = owner.runwayManager;
        if (manager != null) {
            manager.addRunwayMessage(list);
        }
    }

    @Override public void onWheelStatus(WheelPanStatus wheelStatus) {}

    @Override public void onWheelResult(WheelPanResult wheelAward) {}

    @Override public void onTimedNotice(String prefix, String content, long timeInMillis) {
        // Note the order: content comes before prefix when building the task. owner.handler is
        // used without a null check here.
        owner.handler.post(new BaseMeshowVertFragment$VertEventListener$NicknameChangeTask(this, content, prefix, timeInMillis));
    }

    @Override
    public void onSuperPopularState(RoomSuperPopularStateV2 roomSuperPopularState) {
        // Both the lucky panel and the state must be present before the state is applied.
        if (owner.luckyPanel != null && roomSuperPopularState != null) {
            owner.luckyPanel.updateState(roomSuperPopularState);
        }
    }

    @Override
    public void onGiftAnimation(ActorLevelParser value) {
        // Goes to the chat panel's onGiftEvent, while onGiftCombo uses onNoticeEvent for the same
        // parser type.
        EmptyUtil.ifNotEmpty(owner.roomPanelManager, chatPanel -> handleGiftEvent(value, chatPanel));
    }

    @Override
    public void onSendGiftResult(GiftSendParser info) {
        if(owner.luckyPanel != null){
            // The lucky panel gets every send result, before any check on the sender.
            owner.luckyPanel.setProfileSource(info);
        }
        // Compared against CommonSetting's user info. The fully qualified app.event.CustomEvent is
        // needed because the imported CustomEvent is the app.message class. getSender must be
        // non-null from here on.
        if (info.getSender().getUserId()
                == CommonSetting.getInstance().getUserInfo().getUserId()) {
            EventBusUtils.postEvent(new app.event.CustomEvent<>(36));
        }
        BaseMeshowVertFragment$VertEventListener$DimensionCallback callback = new BaseMeshowVertFragment$VertEventListener$DimensionCallback(this);
        // The send time is taken now, on the receiving thread, and the gift id is passed as a
        // string. The callback wraps this listener so the item can call back into the fragment.
        GiftWinItem winItem = new GiftWinItem(owner.getRoom(), callback, info.getSender().getUserId(),
                info.getSender(), info.getTarget(), info.getGiftCount(),
                info.getSendPrice(), String.valueOf(info.getGiftId()), info.getGiftName(),
                info.getIconUrl(), info.hitId, info.hitTimes, System.currentTimeMillis()
        );
        // hasMedals is set only for a non-empty medal list, so a null or empty list leaves the
        // item's default value.
        if (info.getSender().getMedalList() != null && info.getSender().getMedalList().size() > 0) {
            winItem.hasMedals = true;
        }
        winItem.setListener(owner.guideListener);
        // The combo panel and the gift animation need the main thread. The special animation below
        // is queued from the calling thread.
        owner.runOnMainThread(() -> updateRoomState(winItem, info));
        // Only gift id 520 sent in a batch of at least 1000 queues the "loveRecord" animation.
        // Example: 999 of them play nothing extra, and 1000 play it with both users' names,
        // portraits and genders.
        if (info.getGiftId() == 520 && info.getGiftCount() >= 1000) {
            if (info.getSender() != null && info.getTarget() != null && owner.svgaManager != null) {
                try {
                    FileInputStream inputStream = new FileInputStream(BreakRecordManager.getInstance().getRecordFile("loveRecord"));
                    owner.svgaManager.addToQueue(inputStream, "loveRecord", new AnchorUserRenderer(
                            info.getSender().getNickName(),
                            info.getTarget().getNickName(),
                            info.getSender().getPortraitUrl(),
                            info.getTarget().getPortrait256Url(),
                            info.getSender().getSex(),
                            info.getTarget().getSex()));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    BreakRecordManager.getInstance().requestRecords();
                }
            }
        }
    }

    @Override
    public void onGoldTalentRank(GoldTalentRank info) {
        RunwayManager manager = owner.runwayManager;
        if (manager != null) {
            // Passes the rank to the runway manager's refreshGoldTalentRank.
            manager.refreshGoldTalentRank(info);
        }
    }

    @Override public void onChatRetract(RoomCountParser goodNumberMessage) {
        // The float panel gets the user count and the pin-top manager gets onNobleLineInfo, each
        // guarded on its own.
        EmptyUtil.ifNotEmpty(owner.floatManager, floatManager -> applyPresenterFromNotice(goodNumberMessage, floatManager));
        EmptyUtil.ifNotEmpty(owner.barrageManager, barrageManager -> handleNobleLineInfo(goodNumberMessage, barrageManager));
    }

    @Override public void onMicStateChanged(boolean opened, long userId) {
        // Runs on the calling thread before the posted block, and whether the mic opened or
        // closed. For the local user, owner.identity becomes 2. Other users' changes leave it as
        // it is.
        if (userId == UserConfig.getInstance().getUserId()) {
            owner.identity = 2;
        }
        // The admin notice pops up only when the mic opens for the current user. Both steps show
        // popups, so they run on the main thread, not the socket's.
        owner.runOnMainThread(() -> {
            if (opened && userId == UserConfig.getInstance().getUserId()) {
                PopupUtils.showAdminKnownPop(owner.getContext(), false, false);
            }
            EmptyUtil.ifNotEmpty(owner.barrageManager, barrageManager -> selectUser(userId, barrageManager));
        });
    }

    @Override
    public void onRoomEntry(MarqueeMessageItem entry) {
        // The marquee entry goes to the runway's breakingNews, as does the parsed item in
        // onVersionEvent.
        RunwayManager manager = owner.runwayManager;
        if (manager != null) {
            manager.breakingNews(entry);
        }
    }

    @Override
    public void onCodeResult(int code) {
    }

    @Override
    public void onCashBagDetail(CashBagDetailBean cashBagDetailBean) {
        Handler mHandler = owner.handler;
        // With no handler the cash bag is dropped. Otherwise it is shown later by
        // onCashBagReceived.
        if (mHandler == null) {
            return;
        }
        mHandler.post(() -> onCashBagReceived(cashBagDetailBean));
    }

    @Override
    public void onVersionEvent(ItemParser sysMsg) {
        RunwayManager manager = owner.runwayManager;
        if (manager != null) {
            // The item is parsed on the calling thread and only when a runway manager exists.
            // sysMsg must be non-null.
            manager.breakingNews(sysMsg.parse());
        }
    }

    @Override
    public void onRoomEvent(RoomStateParser info) {
        // Both the parser and the mic panel must be present before the rank data is applied.
        if (info != null) {
            if (owner.micPanel != null) {
                owner.micPanel.updateRankData(info);
            }
        }
    }

    @Override
    public void onTaskEvent(AlertParser activity) {
        RoomActivityManager activityManager = owner.activityManager;
        if (activityManager != null) {
            // Passes the parsed activity to the activity manager's update.
            activityManager.update(activity);
        }
    }

    @Override
    public void onPanelEvent(ImperialEdictParser cleanCache) {
        // Passes the parser to the chat panel's updateUnreadBadge.
        if (owner.roomPanelManager != null)
            owner.roomPanelManager.updateUnreadBadge(cleanCache);
    }

    @Override
    public void onMemberAdded(RoomMember newMember) {
        // empty
    }

    @Override public void onPasterList(ArrayList<PasterInfo> pasterList) {
        // Forwarded with no check: owner decides what to do with a null or empty list.
        owner.applyPasterList(pasterList);
    }

    @Override
    public void onRoomClosed() {
        // Pauses the combo when a video panel exists.
        if (owner.videoPanel != null)
            owner.videoPanel.pauseCombo();
    }

    @Override
    public void onRoomStateUpdate(RoomUserParser parser) {
        // Passes the parser to the edict danmaku view's onDanmaError.
        if (owner.edictDanmaView != null) {
            owner.edictDanmaView.onDanmaError(parser);
        }
    }

    @Override
    public void onHostEvent(ProgRoomChangeParser parser) {
        // Room modes 17, 23, 24, 27 and 31, or a hidden fragment, end the handling. Otherwise the
        // goto prompt appears only when upActorId equals the loaded profile's user id. Example:
        // mode 1 with profile id 500 and upActorId 500 shows it, while mode 23 never does.
        if (owner.getRoomMode() != 17 && owner.getRoomMode() != 23 && owner.getRoomMode() != 24
                && owner.getRoomMode() != 31 && owner.getRoomMode() != 27 && owner.isShown()) {
            UserProfile profile = owner.userProfile;
            if (profile != null && parser.upActorId == profile.getUserId()) {
                owner.runOnMainThread(() -> showGoto(parser));
            }
        }
    }

    /**
     * Like most helpers below, this gets the guarded object as a parameter but reaches the same
     * object again through owner's field.
     */
    private void onActorRightLeave(NoVideoController onActorRightInfo) {
        owner.inviteManager.showHasVideo();
    }

    /**
     * Runs on the main thread. The combo panel gets the win item first, then the bottom panel
     * plays either the doodle built from the scrawl points or the normal gift animation.
     */
    private void updateRoomState(GiftWinItem winItem, GiftSendParser info) {
        GiftComboPanel videoManager = owner.videoPanel;
        if (videoManager != null) {
            videoManager.onReceiveGift(winItem);
        }
        // A doodle gift (with its drawn points) plays as a doodle; any other gift plays its
        // animation.
        if (owner.bottomPanel != null) {
            if (info.getScrawlPoints() != null) {
                owner.bottomPanel.playDoodleGift(info.getGiftId(), info.getScrawlPoints());
            } else {
                owner.bottomPanel.playGiftMessage(info);
            }
        }
    }

    /**
     * The chat notice comes first and depends on the chat panel. The level is copied to the
     * fragment whether or not that panel exists.
     */
    private void applyActorLevel(ActorLevelParser value, ActorLevelParser giftInfo) {
        EmptyUtil.ifNotEmpty(owner.roomPanelManager, chatPanel -> handleActorLevelNotice(value, chatPanel));
        BaseMeshowVertFragment.setActorLevelOf(owner, value.actorLevel);
    }

    private void onMemberKicked(RoomMember member, MessageParser enterMsg, RoomChatPanel chatPanel) {
        // A match on either the real user id or the stealth id hides the input bar. A null member
        // skips only this step.
        if (member != null && (member.getUserId() == AppSetting.getInstance().getUserId()
                || member.getUserId() == AppSetting.getInstance().getStealthId())) {/* 隐身的进房消息也要处理隐藏*/
            // Socket messages arrive on the socket's thread: the input bar closes on the main one.
            owner.runOnMainThread(() -> owner.roomPanelManager.getInputPanel().hideInputPanel());
        }
        // Every enter message reaches the chat panel, including the local user's own.
        owner.roomPanelManager.onChatEvent(enterMsg);
    }

    private void handleSystemEvent(UserEffectParser sysEvent, RoomChatPanel chatPanel) {
        // Sets the flag on the parser itself, so the chat panel always receives it set.
        sysEvent.enabled = true;
        owner.roomPanelManager.onRoomNoticeEvent(sysEvent);
    }

    private void selectUser(long userId, NoblePinTopManager barrageManager) {
        // Called on the main thread for any user whose mic state changes.
        owner.barrageManager.onUserSelected(userId);
    }

    private void showGoto(ProgRoomChangeParser parser) {
        // Runs on the main thread, after onHostEvent's mode and actor checks have passed.
        BaseMeshowVertFragment.showGotoOf(owner, parser);
    }

    private void handleBroadcast(ChatMessageParser info, RoomChatPanel chatPanel) {
        owner.roomPanelManager.onBroadcastEvent(info);
    }

    private void handleSimpleChat(RoomMember member, GiftMessageParser sysEvent, RoomChatPanel chatPanel) {
        // Same self-or-stealth check as onMemberKicked, used here for a red packet sender.
        if (member != null && (member.getUserId() == AppSetting.getInstance().getUserId()
                || member.getUserId() == AppSetting.getInstance().getStealthId())) {/* 隐身的进房消息也要处理隐藏*/
            // Socket messages arrive on the socket's thread: the input bar closes on the main one.
            owner.runOnMainThread(() -> owner.roomPanelManager.getInputPanel().hideInputPanel());
        }
        owner.roomPanelManager.onSimpleChatEvent(sysEvent);
    }

    private void handleLuckyEvent(LocalizedContentParser sysEvent, RoomChatPanel chatPanel) {
        owner.roomPanelManager.onTextNoticeEvent(sysEvent);
    }

    private void handleForce(LoginBanParser result, RoomErrorManager errorManager) {
        // Passes the ban result to the error manager's handleForceMessage.
        owner.errorManager.handleForceMessage(result);
    }

    private void applyPresenterIndex(UserInParser seatInfoMsg, BaseRoomPanel floatManager) {
        // Only the user count reaches the float panel. The rest of the entry parser is not used
        // here.
        owner.floatManager.applyPresenterIndexOnUiThread(seatInfoMsg.getUserCount());
    }

    private void handleUserInMember(RoomMember member, UserInParser userIn, RoomMember enterMember) {
        // Plain users entering a crowded room get no entry message
        if (!(member.getVip() <= 0 && member.getRicheLv() <= 0 && member.actorLevel <= 1 && userIn.getCar() == null
                && member.identity <= 1 && !userIn.getMember().isMys() && userIn.getUserCount() > 5000)) {
            owner.handler.post(() -> showUserIn(userIn));
        }
        // Copies identity only for the local user's own entry (real id or stealth id), so other
        // users' entries never change owner.identity.
        if (member.getUserId() == UserConfig.getInstance().getUserId()
                || member.getUserId() == AppSetting.getInstance().getStealthId()) {
            owner.identity = member.identity;
        }
    }

    private void playCarEffect(RoomMember member, UserInParser userIn, PositionBadgeRenderer renderer, Long roomId,
                               Car.NewSpecialEffectType type, String s, String s1) {
        // Unboxes the reported room id. A result for a room the user has left, for example
        // requested in 1001 and finished in 1002, is dropped.
        if (roomId.longValue() != owner.getRoomId()) {
            return;
        }
        // The result callback keeps the entry parser, so code that runs after the effect can still
        // reach it.
        owner.bottomPanel.playSpecialEffect(member.getUserId(), new BaseMeshowVertFragment$VertEventListener$ResultCallback(this, userIn), type, s, s1, renderer);
    }

    private void refreshRankList(FansListParser info, GuestRoomRankManager micPanel) {
        // Passes the fans list to the mic panel's updateRankList.
        owner.micPanel.updateRankList(info);
    }

    private void applyPresenterFromEvent(RoomMemberListParser giftPushMsg, BaseRoomPanel floatManager) {
        // Only the user count is used, as with the other float panel helpers.
        owner.floatManager.applyPresenterIndexOnUiThread(giftPushMsg.getUserCount());
    }

    private void handleNobleLineChange(UserInParser info, NoblePinTopManager barrageManager) {
        // Passes the entry parser to the pin-top manager's onNobleLineChanged.
        owner.barrageManager.onNobleLineChanged(info);
    }

    private void handleRoomMessage(RoomMemberListParser giftPushMsg, NoblePinTopManager barrageManager) {
        // Passes the parser to the pin-top manager's onRoomMessage.
        owner.barrageManager.onRoomMessage(giftPushMsg);
    }

    private void handleNobleUpdate(RoomMemberListParser giftPushMsg, NoblePinTopManager barrageManager) {
        // Passes the parser to the pin-top manager's onNobleUpdate.
        owner.barrageManager.onNobleUpdate(giftPushMsg);
    }

    private void handleNoticeEvent(ActorLevelParser giftInfo, RoomChatPanel chatPanel) {
        // Passes the parser to the chat panel's onNoticeEvent.
        owner.roomPanelManager.onNoticeEvent(giftInfo);
    }

    private void handleRoomEvent(RoomMemberParser kickMsg, RoomChatPanel chatPanel) {
        // Passes the parser to the chat panel's onRoomEvent.
        owner.roomPanelManager.onRoomEvent(kickMsg);
    }

    private void applyPresenterIndexFromSeat(UserInParser seatInfoMsg, BaseRoomPanel floatManager) {
        // Only the seat message's user count reaches the float panel.
        owner.floatManager.applyPresenterIndexOnUiThread(seatInfoMsg.getUserCount());
    }

    private void handleMedalEvent(SocketMessage listData, boolean shouldAnimate, RoomChatPanel chatPanel) {
        // Reached only when shouldAnimate is true, so the chat panel is always called with true
        // from here.
        owner.roomPanelManager.onMedalEvent(listData, shouldAnimate);
    }

    private void handleNobleTop(UserInParser seatInfoMsg, NoblePinTopManager barrageManager) {
        // Passes the seat message to the pin-top manager's onNobleTopChanged.
        owner.barrageManager.onNobleTopChanged(seatInfoMsg);
    }

    private void applyPresenterFromNotice(RoomCountParser goodNumberMessage, BaseRoomPanel floatManager) {
        // Only the user count reaches the float panel.
        owner.floatManager.applyPresenterIndexOnUiThread(goodNumberMessage.getUserCount());
    }

    private void showWelcomeText(String str, RoomChatPanel roomPanelManager) {
        // Runs on the main thread from showWelcomeMessage.
        owner.roomPanelManager.showWelcome(str);
    }

    private void handleNobleLineInfo(RoomCountParser goodNumberMessage, NoblePinTopManager barrageManager) {
        // Passes the parser to the pin-top manager's onNobleLineInfo.
        owner.barrageManager.onNobleLineInfo(goodNumberMessage);
    }

    private void applyPresenterFromInfo(RoomCountParser userInfoMsg, BaseRoomPanel floatManager) {
        // Only the user count reaches the float panel.
        owner.floatManager.applyPresenterIndexOnUiThread(userInfoMsg.getUserCount());
    }

    private void handleNobleSeatInfo(RoomCountParser userInfoMsg, NoblePinTopManager barrageManager) {
        // Passes the parser to the pin-top manager's onNobleSeatInfo.
        owner.barrageManager.onNobleSeatInfo(userInfoMsg);
    }

    private void handleGiftEvent(ActorLevelParser value, RoomChatPanel chatPanel) {
        // Passes the parser to the chat panel's onGiftEvent.
        owner.roomPanelManager.onGiftEvent(value);
    }

    private void handleFollowEvent(ChatMsgParser playerEvent, RoomChatPanel chatPanel) {
        // The flag is true when the current room id differs from the message's expireTime.
        // Example: room 1001 with expireTime 1001 passes false, and 1002 passes true. getMsg must
        // be non-null.
        owner.roomPanelManager.onFollowEvent(playerEvent, owner.getRoomId() != playerEvent.getMsg().expireTime);
    }

    private void refreshPublicMessages(ArrayList roomMsgList, RoomChatPanel chatPanel) {
        // The list is untyped here. The room id is read on the main thread when this runs, not
        // when the history arrived.
        owner.roomPanelManager.addHistoryMessages(roomMsgList, owner.getRoomId());
    }

    private void refreshGoldBadge(RoomMember operatorMember, RoomMember targetMember, String content, int dayOffset, RoomErrorManager errorManager) {
        // Forwards all four values from onMemberInteraction without changing them.
        owner.errorManager.onMemberUpdate(operatorMember, targetMember, content, dayOffset);
    }

    private void handleActorLevelNotice(ActorLevelParser value, RoomChatPanel chatPanel) {
        owner.roomPanelManager.onActorLevelNotice(value);
    }

    private void showShutUpNotice(RoomMember operator, RoomMember operatee, RoomChatPanel chatPanel) {
        // The mute line always uses day offset 0 and code 10010224, and the content argument is
        // not passed on.
        owner.roomPanelManager.addLimitedMessage(operator, operatee, owner.formatCount(R.string.kk_shuted_up), 0, 10010224);
    }


    private void addUserInMessage(UserInParser userInfoMsg, RoomChatPanel roomPanelManager) {
        // The guide listener is attached so the entry line can call back into the fragment.
        owner.roomPanelManager.addUserInMessage(userInfoMsg, owner.guideListener);
    }

    private void updatePinTopRank(PinTopRankList pinTopRank) {
        owner.barrageManager.showPinTopRank(pinTopRank);
    }

    private void showUserIn(UserInParser userInfoMsg) {
        // Posted from handleUserInMember through the handler. The chat panel is checked when the
        // post runs.
        EmptyUtil.ifNotEmpty(owner.roomPanelManager, roomPanelManager -> addUserInMessage(userInfoMsg, roomPanelManager));
    }

    private void showPublicMessages(ArrayList roomMsgList) {
        // Runs on the main thread. The chat panel is checked at that time.
        EmptyUtil.ifNotEmpty(owner.roomPanelManager, chatPanel -> refreshPublicMessages(roomMsgList, chatPanel));
    }

    private void showWelcomeMessage(String str) {
        // Runs on the main thread. The chat panel is checked at that time.
        EmptyUtil.ifNotEmpty(owner.roomPanelManager, chatPanel -> showWelcomeText(str, chatPanel));
    }

    private void onCashBagReceived(CashBagDetailBean cashBagDetailBean) {
        // The cash bag float gets the bag first, then the chat panel shows it; each is skipped
        // on its own when missing.
        if (BaseMeshowVertFragment.getRoomListenerOf(owner) != null) {
            // isShown is read when the post runs, so the float sees the visibility at display
            // time.
            BaseMeshowVertFragment.getRoomListenerOf(owner).showCashBag(owner.getRoomId(), cashBagDetailBean, owner.isShown());
        }
        if (owner.roomPanelManager != null) {
            owner.roomPanelManager.showCashBagMessage(cashBagDetailBean, BaseMeshowVertFragment.getCloseListenerOf(owner));
        }
    }

    private void setActorDailyProgress(ActorDailyTaskInfoBean actorDailyTaskInfoBean) {
        // Reads owner.runwayManager on the main thread without checking it again.
        owner.runwayManager.setActorDailyProgressData(actorDailyTaskInfoBean);
    }

    private void alertOnUserLeave(MessageParser leaveMsg, RoomAlertHandler alertHandler) {
        // Shares onAlertReceived with alertOnUserKicked.
        owner.alertHandler.onAlertReceived(leaveMsg);
    }

    private void alertOnUserKicked(MessageParser kickMsg, RoomAlertHandler handler) {
        // Same call as alertOnUserLeave, with the kick message.
        owner.alertHandler.onAlertReceived(kickMsg);
    }

    private void onActorDailyTaskUpgrade(ActorDailyTaskInfoBean actorDailyTaskInfoBean) {
        RunwayManager manager = owner.runwayManager;
        // This is the only null check for the progress event, because onDailyTaskProgress posts
        // without one.
        if(manager != null) {
            manager.onActorDailyTaskUpgrade(actorDailyTaskInfoBean);
        }
    }

    private void onActorRightBack(NoVideoController onActorRightInfo) {
        // Reached from onSimpleNotify only when the invite manager was present.
        owner.inviteManager.showActorBackNotice();
    }

    private void addRoomPostList(int type, String desc, ArrayList<RoomPost> list, MessageInfo messageInfo, RoomChatPanel chatPanel) {
        // The false flag is fixed for every post list that arrives through the socket.
        owner.roomPanelManager.addPostMessage(type, desc, list, messageInfo, false);
    }
}
