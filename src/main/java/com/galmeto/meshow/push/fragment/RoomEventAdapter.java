/*
 * Routes the room socket callbacks from RoomMessageDispatcher to the views and managers of the
 * BaseMeshowVertPushFragment held in outer, through its fields and its static accessors. Many
 * handlers post their view work through outer.runOnMainThread, often by way of a small private
 * helper, while others call straight into the fragment on the calling thread. Most optional parts
 * (runway manager, mic user manager, error manager, various views) are null-checked before use,
 * but several handlers dereference them directly. Fragment state written here includes the room
 * detail, currentRoomId, specialEffectTuple and pendingTasks; onLuckyEvent queues its task in
 * pendingTasks until outer.roomInfo is set.
 */
package com.galmeto.meshow.push.fragment;

import android.text.TextUtils;

import com.galmeto.commonbase.base.LibApplication;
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
import com.galmeto.kkpush.PushSetting;
import com.galmeto.meshow.push.R;
import com.galmeto.meshow.room.UI.vert.mgr.RoomErrorManager;
import com.galmeto.meshow.room.UI.vert.mgr.RunwayManager;
import com.galmeto.meshow.room.chat.RoomPost;
import com.galmeto.meshow.room.struct.RedPacket;
import com.galmeto.meshow.struct.WheelPanResult;
import com.galmeto.meshow.struct.WheelPanStatus;

import app.common.AppSetting;
import app.message.CustomEvent;
import app.message.EventBus;
import app.resource.RangeInfo;
import app.resource.Emoticon;
import app.socket.message.SocketMessage;
import app.room.parser.ChatMessageParser;
import app.room.parser.ActorLevelParser;
import app.room.parser.StockGiftUpdate;
import app.room.parser.PmcParser;
import app.room.parser.RoomMemberParser;
import app.room.parser.LeftMoneyParser;
import app.room.parser.AlertParser;
import app.room.parser.BalanceParser;
import app.room.parser.MessageParser;
import app.room.parser.LoginBanParser;
import app.room.parser.LocalizedContentParser;
import app.room.parser.RoomUserParser;
import app.room.parser.ChatMsgParser;
import app.room.parser.GiftMessageParser;
import app.room.parser.ContentParser;
import app.room.parser.ProgRoomChangeParser;
import app.room.parser.RoomCountParser;
import app.room.parser.UserInParser;
import app.room.parser.GiftSendParser;
import app.room.parser.ImperialEdictParser;
import app.room.parser.UserEffectParser;
import app.util3.BreakRecordManager;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.Task;
import app.util3.Util;
import app.user.UserConfig;
import app.chat.message.GiftWinItem;
import app.chat.message.MessageInfo;
import app.room.model.CarDetail;
import app.breakingnews.ItemParser;
import app.live.main.room.convert.MessageConverter;
import app.room.parser2.FansListParser;
import app.room.parser2.RoomMemberListParser;
import app.room.parser2.MemberListResponse;
import app.room.parser2.RoomStateParser;
import app.room.parser2.MemberActionParser;
import app.room.message.dispatch.RoomMessageDispatcher;
import app.room.overlay.RoomChatPanel;
import app.room.emo.render.PositionBadgeRenderer;
import app.room.emo.render.UserNameRenderer;
import app.common.util.MemberRequestQueue;
import app.chat.emo.ChatBubbleStyle;
import app.room.marquee.MarqueeItem;
import app.room.marquee.MarqueeMessageItem;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Handles the room socket messages of {@link BaseMeshowVertPushFragment}.
 */
public class RoomEventAdapter extends RoomMessageDispatcher {

    /**
     * The fragment that every handler reaches into; it is set once by the constructor and is read
     * by the helper callback classes built with this adapter.
     */
    public final BaseMeshowVertPushFragment outer;

    /**
     * No null check is done here, so a null fragment surfaces as a NullPointerException on the
     * first event whose handler dereferences outer.
     */
    public RoomEventAdapter(BaseMeshowVertPushFragment fragment) {
        this.outer = fragment;
    }

    /**
     * Runs on the main thread, posted by onRecordBreaking. It opens the stored "breakDailyRecord"
     * file and queues it on the record-breaking view with a renderer built from the record
     * holder's nickname, portrait and gender. The opened stream is handed to addToQueue and is not
     * closed here. If the file is missing, nothing is shown for this event and the manager is
     * asked to fetch the records again.
     */
    private void breakDailyRecordShow(RecordBreakingBean recordBreakingBean) {
        try {
            BaseMeshowVertPushFragment.getRecordBreakingView(outer).addToQueue(new FileInputStream(BreakRecordManager.getInstance().getRecordFile("breakDailyRecord")),
                    "breakDailyRecord", new UserNameRenderer(recordBreakingBean.sNickname, recordBreakingBean.sPortrait, recordBreakingBean.sGender));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            BreakRecordManager.getInstance().requestRecords();
        }
    }

    /**
     * Each of the two displays is checked on its own, so a missing cash bag manager still lets the
     * chat panel show the cash bag message, and the reverse.
     */
    private void showCashBag(CashBagDetailBean cashBagDetail) {
        if (BaseMeshowVertPushFragment.getCashBagManager(outer) != null) {
            BaseMeshowVertPushFragment.getCashBagManager(outer).showCashBag(outer.getRoomId(), cashBagDetail, true);
        }

        if (outer.roomController != null) {
            RoomChatPanel panel = outer.roomController;
            panel.showCashBagMessage(cashBagDetail, BaseMeshowVertPushFragment.getCashBagListener(outer));
        }

    }

    /**
     * Only hops to the main thread; requestRankMoney reads outer.runwayManager when it runs rather
     * than the manager passed in here.
     */
    private void rankMoneyInRunway(long currentTime, RunwayManager runwayManager) {
        this.outer.runOnMainThread(() -> requestRankMoney(currentTime));
    }

    private void showTopTip(String msg) {
        BaseMeshowVertPushFragment.getTopTipView(outer).showWelcome(msg);
    }

    /**
     * Called back by the entrance download started in onSeatChanged. A result whose roomId differs
     * from the fragment's current room id is dropped, so an effect fetched for an earlier room is
     * not played in the new one.
     */
    private void sendSpecialEffect(RoomMember member, UserInParser event, PositionBadgeRenderer positionBadgeRenderer, Long roomId, Car.NewSpecialEffectType effectType, String originalPath, String fileName) {
        if (roomId != outer.getRoomId())
            return;
        outer.vipGiftView.playSpecialEffect(member.getUserId(), new BaseMeshowVertPushFragment$RoomEventAdapter$MemberLoadedCallback(this, event), effectType, originalPath, fileName, positionBadgeRenderer);
    }

    /**
     * Posted to the main thread from onSeatChanged, and only for members who pass its visibility
     * check.
     */
    private void showEnterRoomAnimation(UserInParser event) {
        outer.roomController.addUserInMessage(event, outer.userCardCallback);
    }

    private void requestRankMoney(long currentTime) {
        this.outer.runwayManager.rankMoney(currentTime);
    }

    /**
     * Runs on the main thread; onDailyTaskUpdate has already checked that the runway manager and
     * the response are non-null.
     */
    private void setDailyTaskProgress(ActorDailyTaskInfoBean taskInfoBean) {
        this.outer.runwayManager.setActorDailyProgressData(taskInfoBean);
    }

    /**
     * Runs on the main thread; onDailyTaskProgress checks the runway manager but passes the
     * response on without a null check.
     */
    private void onDailyTaskUpgrade(ActorDailyTaskInfoBean taskInfoBean) {
        outer.runwayManager.onActorDailyTaskUpgrade(taskInfoBean);
    }

    /**
     * The enabled flag is set on the parser before the chat panel handles it, so the panel sees
     * the notice already marked.
     */
    private void markMessageShown(UserEffectParser parser, RoomChatPanel roomController) {
        parser.enabled = true;
        outer.roomController.onRoomNoticeEvent(parser);
    }

    /**
     * Runs on the main thread after a socket connect; it dismisses the error dialog only when an
     * error manager exists.
     */
    private void refreshRoomErrorManager() {
        EmptyUtil.ifNotEmpty(outer.roomErrorManager, RoomErrorManager::dismissDialog);
    }

    private void showPinTopRank(PinTopRankList pinTopRankList) {
        outer.micUserManager.showPinTopRank(pinTopRankList);
    }

    /**
     * Adds the received messages to the chat panel as history for the fragment's current room id.
     */
    private void updateMemberList(ArrayList<ChatBubbleStyle> userList) {
        outer.roomController.addHistoryMessages(userList, outer.getRoomId());
    }

    /**
     * The state change is reported only once outer.roomInfo is set; without it the detail just
     * stays stored on the fragment.
     */
    private void notifyRoomStateChanged() {
        if (outer.roomInfo != null) {
            BaseMeshowVertPushFragment.onRoomDetailReady(outer);
        }
    }

    /**
     * Feeds the user count to the count display and the event to the mic user manager; neither is
     * null-checked.
     */
    @Override
    public void onChatMessage(RoomCountParser event) {
        outer.roomViewHolder.updateSpeed(event.getUserCount());
        outer.micUserManager.onNobleSeatInfo(event);
    }

    @Override
    public void onRoomActionParsed(MemberListResponse event) {
        if (outer.micUserManager != null) {
            outer.micUserManager.onRefresh(event);
        }
    }

    @Override
    public void onKickNotice(RoomMemberParser event) {
        outer.roomController.onRoomEvent(event);
    }

    /**
     * A non-empty message wins and is used as the push URL. Otherwise a positive gift id is
     * matched against the two configured ids, each tested only when it is above zero, so an unset
     * id of 0 never matches. Example: pk_cry_gift_id 12 and giftId 12 switch the push mode to that
     * gift's animation path; pk_clear_cry_gift_id 12 clears the mode and then applies the path;
     * any other positive id only applies the path. An empty message with giftId 0 or less does
     * nothing.
     */
    @Override
    public void onGiftLink(String message, int giftId) {
        if (!TextUtils.isEmpty(message)) {
            outer.getRoom().applyPushUrl(message);
        } else if (giftId > 0) {
            if (LibApplication.getSyncInstance().getIntAttribute("pk_cry_gift_id") > 0 && giftId == LibApplication.getSyncInstance().getIntAttribute("pk_cry_gift_id")) {
                outer.getRoom().setPushMode(Util.getRoomVideoGiftAnimationPath(giftId));
            } else if (LibApplication.getSyncInstance().getIntAttribute("pk_clear_cry_gift_id") > 0 && giftId == LibApplication.getSyncInstance().getIntAttribute("pk_clear_cry_gift_id")) {
                outer.getRoom().setPushMode(null);
                outer.getRoom().applyPushUrl(Util.getRoomVideoGiftAnimationPath(giftId));
            } else {
                outer.getRoom().applyPushUrl(Util.getRoomVideoGiftAnimationPath(giftId));
            }
        }
    }

    @Override
    public void onSimpleEvent(int type) {
        outer.overlayPanel.sendTypeMessage(type);
    }

    /**
     * When the sender is the logged-in user, by either the normal or the stealth user id, the
     * input panel is reset before the event reaches the chat. The content is read into a local
     * before the top tip is posted to the main thread.
     */
    @Override
    public void onUserEnter(MessageParser event) {
        UserProfile member = event.getSender();
        DebugLogger.verbose("llll", "member = " + member);
        if (member != null && (member.getUserId() == AppSetting.getInstance().getUserId() || member.getUserId() == AppSetting.getInstance().getStealthId())) {
            outer.roomController.getInputPanel().resetInput();
        }
        outer.roomController.onChatEvent(event);
        String nickName = event.getContent();
        outer.runOnMainThread(() -> showTopTip(nickName));
    }

    /**
     * The medal event reaches the chat panel in every case. For events not marked self, only those
     * whose user id is the logged-in user's are added to the runway, and the combo counter is then
     * updated with the hit id, hit count and win type.
     */
    @Override
    public void onUserListUpdated(SocketMessage event, boolean self) {
        outer.roomController.onMedalEvent(event, self);
        if (!self) {
            if (event.getUserId() == UserConfig.getInstance().getUserId()) {
                outer.overlayPanel.getRunWay().add(MessageConverter.convert(event));
            }
            DebugLogger.verbose("hsw", "Receive Gift & win hitTimes=" + event.hitTimes);
            outer.overlayPanel.postComboUpdate(event.hitId, event.hitTimes, event.getWinType());
        }
    }

    /**
     * Does nothing while the fragment is not shown. The toast text is chosen from the flag, e.g.
     * true gives the set-admin tip, and is shown on the main thread. The member id is then queued
     * for a request whose callback gets the same flag.
     */
    @Override
    public void onMicStateChanged(boolean isOnMic, long memberId) {
        DebugLogger.verbose(BaseMeshowVertPushFragment.getLogTag(), "llll : 1001023 on set or un set admin success userId = " + memberId);
        if (outer.isShown()) {
            final int tip = isOnMic
                    ? R.string.kk_set_admin_success_tip
                    : R.string.kk_cancel_admin_success_tip;
            outer.runOnMainThread(() -> Util.showToastById(tip));
            MemberRequestQueue.enqueueMember(new MemberRequestQueue.PendingMember(memberId), new BaseMeshowVertPushFragment$RoomEventAdapter$MemberAdminCallback(this, isOnMic));
        }
    }

    /**
     * Handled exactly as a non-self user list update.
     */
    @Override
    public void onRoomInfoUpdate(SocketMessage message) {
        this.onUserListUpdated(message, false);
    }

    @Override
    public void onGoldTalentRank(GoldTalentRank goldTalentRank) {
        if (outer.runwayManager != null) {
            outer.runwayManager.refreshGoldTalentRank(goldTalentRank);
        }
    }

    /**
     * Skipped when the audience view is absent; the fans count is passed on as a type message.
     */
    @Override
    public void onFansChanged(int fans) {
        if (BaseMeshowVertPushFragment.getAudienceView(outer) != null) {
            BaseMeshowVertPushFragment.getAudienceView(outer).sendTypeMessage(fans);
        }
    }

    /**
     * Like onChatMessage, but the mic user manager is told about a noble top change.
     */
    @Override
    public void onSeatInfo(UserInParser event) {
        outer.roomViewHolder.updateSpeed(event.getUserCount());
        outer.micUserManager.onNobleTopChanged(event);
    }

    @Override
    public void onTopOne(TopOneInfo topInfo) {
        outer.getRoomInteraction().onTopOne(topInfo);
    }

    @Override
    public void onLevelChanged(int level) {
        outer.overlayPanel.sendTypeMessage(level);
    }

    /**
     * Only handled while the fragment is shown; events that arrive while it is hidden are dropped,
     * not queued.
     */
    @Override
    public void onPrivilegeChanged(ContentParser event) {
        if (outer.isShown()) {
            outer.messageManager.copyNoticeText(event);
        }
    }

    @Override
    public void onPraise(PraiseInfo praiseInfo) {
        outer.getRoomInteraction().onPraise(praiseInfo);
    }

    @Override
    public void onRoomClosed() {
        outer.overlayPanel.pauseCombo();
    }

    @Override
    public void onRoomStateUpdate(RoomUserParser event) {
        if (outer.edictDanmaView != null) {
            outer.edictDanmaView.onDanmaError(event);
        }
    }

    /**
     * Both the view and the record are checked before posting; the helper looks the view up again
     * when it runs on the main thread.
     */
    @Override
    public void onRecordBreaking(RecordBreakingBean recordBreakingBean) {
        if (BaseMeshowVertPushFragment.getRecordBreakingView(outer) != null) {
            if (recordBreakingBean != null) {
                outer.runOnMainThread(() -> breakDailyRecordShow(recordBreakingBean));
            }
        }
    }

    /**
     * Only while shown. The error manager always receives the update, but the chat line is added
     * only when the target is someone other than the logged-in user. The trailing number passed
     * with it differs from the one used in onMemberInteractionPlain.
     */
    @Override
    public void onMemberInteraction(RoomMember sender, RoomMember target, String reason, int time) {
        if (outer.isShown()) {
            outer.roomErrorManager.onMemberUpdate(sender, target, reason, time);
            if (target.getUserId() != UserConfig.getInstance().getUserId()) { // kicked out
                outer.roomController.addLimitedMessage(sender, target, outer.getResString(R.string.kk_kicked_out), time, 10010223);
            }
        }
    }

    @Override
    public void onReconnecting() {
        outer.overlayPanel.pauseProgress();
    }

    /**
     * Passes a time of 0 and the shut-up text; the action argument is not read.
     */
    @Override
    public void onMemberInteractionPlain(RoomMember sender, RoomMember target, String action) {
        if (outer.isShown()) {
            outer.roomController.addLimitedMessage(sender, target, outer.getResString(R.string.kk_shuted_up), 0, 10010224);
        }
    }

    /**
     * The history is handed over on the main thread through updateMemberList.
     */
    @Override
    public void onChatHistory(ArrayList<ChatBubbleStyle> messages) {
        outer.runOnMainThread(() -> updateMemberList(messages));
    }

    /**
     * The detail is stored on the fragment first and then read back, so a null detail clears the
     * stored value and stops here. Notification is posted only while shown, and
     * notifyRoomStateChanged further needs roomInfo.
     */
    @Override
    public void onDetailReceived(CarDetail detail) {
        BaseMeshowVertPushFragment.setRoomDetail(outer, detail);
        if (BaseMeshowVertPushFragment.getRoomDetail(outer) == null) {
            return;
        }
        if (outer.isShown()) {
            outer.runOnMainThread(() -> notifyRoomStateChanged());
        }
    }

    @Override
    public void onGiftCombo(ActorLevelParser event) {
        outer.roomController.onNoticeEvent(event);
    }

    @Override
    public void onDelayRedEnvelope(DelayRedEnvelopeInfo info) {
        if (!outer.isShown()) {
        }
    }

    @Override
    public void onUserLeave(MessageParser event) {
        outer.messageManager.onAlertReceived(event);
    }

    /**
     * A negative balance is ignored, e.g. -1 leaves the stored money unchanged, while 0 and above
     * overwrite it.
     */
    @Override
    public void onAnnouncement(BalanceParser event) {
        if (event.getLeftMoney() >= 0) {
            AppSetting.getInstance().setMoney(event.getLeftMoney());
        }
    }

    @Override
    public void onLuckyEvent(MemberActionParser event) {
        // runs once the room info is available
        Task task = new BaseMeshowVertPushFragment$RoomEventAdapter$FansTask(this, event);
        // The task runs immediately on the calling thread when roomInfo is already set; otherwise
        // it is added to the fragment's pending task list.
        if (outer.roomInfo == null) {
            outer.pendingTasks.add(task);
        } else {
            task.execute();
        }
    }

    @Override
    public void onRoomEnter() {
        outer.overlayPanel.showGiftInfo();
    }

    /**
     * All post parameters are forwarded, with a fixed true flag.
     */
    @Override
    public void onRoomPostList(int postType, String nextToken, ArrayList<RoomPost> posts, MessageInfo sender) {
        outer.roomController.addPostMessage(postType, nextToken, posts, sender, true);
    }

    @Override
    public void onMemberAdded(RoomMember member) {
    }

    @Override
    public void onRankUpdate(LocalizedContentParser event) {
        outer.roomController.onTextNoticeEvent(event);
    }

    /**
     * Updates the user count first. A member counts as plain when they have no VIP level, no rich
     * level, actor level 1 or lower, no car, identity 1 or lower and no medal. Only plain members
     * in rooms of more than 5000 users get no enter animation: count 6000 with a plain member
     * shows nothing, count 6000 with VIP 1 shows it, and count 100 always shows it.
     */
    @Override
    public void onSeatChanged(UserInParser event) {
        outer.roomViewHolder.updateSpeed(event.getUserCount());
        RoomMember member = event.getMember();
        boolean isRead = member.getVip() <= 0 && member.getRicheLv() <= 0
                && member.actorLevel <= 1
                && event.getCar() == null && member.identity <= 1
                && !event.isHasMedal();// 过滤消息

        //  房间在线人数大于5000 用户不产开车、贵族进房间消息
        if ((event.getUserCount() > 5000 && isRead)) {
            isRead = false;
        } else {
            isRead = true;
        }

        if (isRead) {
            outer.runOnMainThread(() -> showEnterRoomAnimation(event));
        }

        // For the logged-in user's own entry, the member's identity value is stored in
        // outer.currentRoomId.
        if (member.getUserId() == UserConfig.getInstance().getUserId()) {
            outer.currentRoomId = member.identity;
        }
        outer.micUserManager.onNobleLineChanged(event);
        // The entrance effect needs the gift view, a car with a non-empty description, the
        // download manager and a member, and is skipped for visitors.
        if (outer.vipGiftView == null
                || event.getCar() == null
                || TextUtils.isEmpty(event.getCar().description)
                || outer.entranceDownloadManager == null
                || event.getMember() == null
                || UserConfig.getInstance().isVisitor())
            return;

        PositionBadgeRenderer positionViewInfo;

        Car.NewSpecialEffectType effectType;
        // The effect type is chosen by comparing the car's price field with each enum value; any
        // other value ends the handler without an effect.
        if (event.getCar().price == Car.NewSpecialEffectType.svga.getValue()) {
            effectType = Car.NewSpecialEffectType.svga;
        } else if (event.getCar().price == Car.NewSpecialEffectType.mp4.getValue()) {
            effectType = Car.NewSpecialEffectType.mp4;
        } else {
            return;
        }
        // Only the svga effect gets a badge renderer built from the member's portrait, nickname,
        // rich level and sex; mp4 gets null.
        if (effectType == Car.NewSpecialEffectType.svga) {
            positionViewInfo = new PositionBadgeRenderer(event.getMember().getPortraitUrl(), event.getMember().getNickName(), event.getMember().getRicheLv(), event.getMember().getSex());
        } else {
            positionViewInfo = null;
        }
        // The download callback is also kept in outer.specialEffectTuple. It captures the member,
        // event and renderer, and sendSpecialEffect drops any result for a room other than the
        // current one.
        outer.entranceDownloadManager.downloadEntrance(outer.getRoomId(), effectType, event.getCar().description,
                outer.specialEffectTuple = (roomId, type, path, fileName) -> this.sendSpecialEffect(member, event, positionViewInfo, roomId, type, path, fileName));
    }

    @Override
    public void onTextMessage(String msg) {
        // Skipped when the text view is absent; otherwise the message is sent with the current
        // room id.
        if (BaseMeshowVertPushFragment.getTextMessageView(outer) != null) {
            BaseMeshowVertPushFragment.getTextMessageView(outer).requestRoom(msg, outer.getRoomId());
        }
    }

    @Override
    public void onBannerShow(RangeInfo info, int position) {

    }

    @Override
    public void onEventX(ChatMessageParser event) {
        outer.roomController.onBroadcastEvent(event);
    }

    /**
     * The force message is handled first, and the room's retrying state is then reset with true.
     */
    @Override
    public void onSystemNotice(LoginBanParser event) {
        outer.roomErrorManager.handleForceMessage(event);
        outer.getRoom().resetRetryingState(true);
    }

    @Override
    public void onUserRoleChanged(LeftMoneyParser event) {

    }

    /**
     * Builds a win item from the sender, target, count, price, gift id as text, name, icon, hit id
     * and count, stamped with the current time, and shows it on the main thread. hasMedals is set
     * only for a non-empty medal list. When the sender is the logged-in user and isMys is true,
     * the gift's animation path is also applied as the push URL.
     */
    @Override
    public void onSendGiftResult(GiftSendParser event) {
        if (outer.superHotController != null) {
            outer.superHotController.setProfileSource(event);
        }

        BaseMeshowVertPushFragment$RoomEventAdapter$LevelListener finishListener = new BaseMeshowVertPushFragment$RoomEventAdapter$LevelListener(this);
        GiftWinItem giftWinItem = new GiftWinItem(outer.getRoom(), finishListener, event.getSender().getUserId(), event.getSender(),
                event.getTarget(), event.getGiftCount(), event.getSendPrice(), String.valueOf(event.getGiftId()), event.getGiftName(),
                event.getIconUrl(), event.hitId, event.hitTimes, System.currentTimeMillis());
        giftWinItem.setListener(this.outer.userCardCallback);
        if (event.getSender().getMedalList() != null && event.getSender().getMedalList().size() > 0) {
            giftWinItem.hasMedals = true;
        }

        outer.runOnMainThread(new BaseMeshowVertPushFragment$RoomEventAdapter$GiftWinTask(this, giftWinItem, event));
        if (event.getSender() != null && event.getSender().getUserId() == UserConfig.getInstance().getUserId() && event.getSender().isMys()) {
            outer.getRoom().applyPushUrl(Util.getRoomVideoGiftAnimationPath(event.getGiftId()));
        }
        // The gift record is kept only when an interaction manager exists.
        if (outer.interactionManager != null) {
            outer.interactionManager.addGiftRecord(event);
        }
    }

    /**
     * The millis argument, not time, is used for ranking, and only when a runway manager is
     * present.
     */
    @Override
    public void onTimeSync(long time, long millis) {
        EmptyUtil.ifNotEmpty(outer.runwayManager, (runwayManager) -> rankMoneyInRunway(millis, runwayManager));
    }

    @Override
    public void onSuperPopularState(RoomSuperPopularStateV2 stateV2) {
        // 超人气
        if (outer.superHotController != null) {
            outer.superHotController.updateState(stateV2);
        }
    }

    @Override
    public void onGiftAnimation(ActorLevelParser event) {
        outer.roomController.onGiftEvent(event);
    }

    @Override
    public void onPlayerEvent(ChatMsgParser event) {
    }

    /**
     * Both the panel and the event must be non-null before the gift panel is dismissed.
     */
    @Override
    public void onMicOn(StockGiftUpdate event) {
        if (outer.overlayPanel != null && event != null) {
            outer.overlayPanel.dismissGiftPanel(false);
        }
    }

    @Override
    public void onPause4() {
        outer.overlayPanel.scheduleNextGift();
    }

    @Override
    public void onMicOff(StockGiftUpdate event) {
        // 礼物不足 弹框
        outer.overlayPanel.onGiftNotEnough(event);
    }

    /**
     * Emoticon state is refreshed before the missing ones are added, and only when the share list
     * view exists.
     */
    @Override
    public void onUserListUpdate(ArrayList<Emoticon> share) {
        if (BaseMeshowVertPushFragment.getShareListView(outer) != null) {
            BaseMeshowVertPushFragment.getShareListView(outer).refreshEmoState();
            BaseMeshowVertPushFragment.getShareListView(outer).addMissingEmos(share);
        }
    }

    /**
     * The chat notice comes first; the fragment's stored actor level is then updated from the same
     * event.
     */
    @Override
    public void onGiftBroadcast(ActorLevelParser event) {
        outer.roomController.onActorLevelNotice(event);
        BaseMeshowVertPushFragment.updateActorLevel(outer, event.actorLevel);
    }

    /**
     * Returns early without a runway manager; a null response is also ignored, and only a valid
     * one is posted to the main thread.
     */
    @Override
    public void onDailyTaskUpdate(ActorDailyTaskInfoBean response) {
        if (outer.runwayManager == null)
            return;
        if (response != null) {
            outer.runOnMainThread(() -> setDailyTaskProgress(response));
        }
    }

    /**
     * Logging only; no state changes.
     */
    @Override
    public void onSimpleNotify() {
        DebugLogger.debug(BaseMeshowVertPushFragment.getLogTag(), "bug 3691 onActorRightBack");
    }

    @Override
    public void onPrivilegeUpdate(ContentParser event) {
        if (outer.isShown()) {
            outer.messageManager.onNoticeReceived(event);
        }
    }

    /**
     * The marquee item goes straight to the runway manager, which is not null-checked here.
     */
    @Override
    public void onRoomEntry(MarqueeMessageItem messageItem) {
        outer.runwayManager.breakingNews(messageItem);
    }

    @Override
    public void onCashBagDetail(CashBagDetailBean cashBagDetail) {
        if (outer.isShown()) {
            outer.runOnMainThread(() -> showCashBag(cashBagDetail));
        }
    }

    /**
     * The parser is run on the calling thread and its result is given to the runway as breaking
     * news.
     */
    @Override
    public void onVersionEvent(ItemParser parser) {
        outer.runwayManager.breakingNews(parser.parse());
    }

    /**
     * The manager is checked when the event arrives, and the rank list is shown on the main
     * thread.
     */
    @Override
    public void onPinTopRank(PinTopRankList pinTopRankList) {
        if (outer.micUserManager != null) {
            outer.runOnMainThread(() -> showPinTopRank(pinTopRankList));
        }
    }

    @Override
    public void onHostEvent(ProgRoomChangeParser parser) {
        DebugLogger.debug(BaseMeshowVertPushFragment.getLogTag(), "onChangeProg parser.upActorId = " + parser.upActorId);
    }

    /**
     * Same count update as onChatMessage, with noble line info for the mic user manager.
     */
    @Override
    public void onChatRetract(RoomCountParser event) {
        outer.roomViewHolder.updateSpeed(event.getUserCount());
        outer.micUserManager.onNobleLineInfo(event);
    }

    /**
     * The user id is handed to the chat panel's updateRoomId when the panel exists.
     */
    @Override
    public void onLongEvent(long userId) {
        if (outer.roomController != null) {
            outer.roomController.updateRoomId(userId);
        }
    }

    @Override
    public void onConnected() {
        outer.runOnMainThread(() -> refreshRoomErrorManager());
    }

    /**
     * Only while shown: the error manager gets the exception first, then the room is told the push
     * failed if a room exists.
     */
    @Override
    public void onError(Exception e) {
        if (outer.isShown()) {
            outer.roomErrorManager.handleException(e);
            if (outer.getRoom() != null) {
                outer.getRoom().handlePushFailed();
            }
        }
    }

    @Override
    public void onPanelEvent(ImperialEdictParser event) {
        if (outer.roomController != null) {
            outer.roomController.updateUnreadBadge(event);
        }
    }

    /**
     * Same self check as onUserEnter: the input panel is reset for the user's own message before
     * the chat event.
     */
    @Override
    public void onRedPacket(GiftMessageParser parser) {
        UserProfile member = parser.getSenderMember();
        if (member != null && (member.getUserId() == AppSetting.getInstance().getUserId() || member.getUserId() == AppSetting.getInstance().getStealthId())) {
            outer.roomController.getInputPanel().resetInput();
        }
        outer.roomController.onSimpleChatEvent(parser);
    }

    @Override
    public void onSpecialCode() {
        if (BaseMeshowVertPushFragment.getTopTipView(outer) != null) {
            BaseMeshowVertPushFragment.getTopTipView(outer).clearNotices();
        }
    }

    /**
     * With a runway manager present, the glory message is added and a custom event carrying the
     * receiver's room id is posted. The guard is then shown when that room is the current one and
     * hidden otherwise, e.g. receiver room 100 in room 100 shows it, and in room 200 hides it.
     */
    @Override
    public void onGloryHot(GloryHotOneInfo gloryHotOnInfo) {
        if (outer.runwayManager != null) {
            outer.runwayManager.addGloryRunwayMessage(gloryHotOnInfo);
            EventBus.postCustom(new CustomEvent<>(gloryHotOnInfo.receiveUser.roomId, -28552));
            if (gloryHotOnInfo.receiveUser.roomId == outer.getRoomId()) {
                outer.runwayManager.showGloryGuard();
            } else {
                outer.runwayManager.hideGloryGuard();
            }
        }
    }

    @Override
    public void onUserKicked(MessageParser event) {
        outer.messageManager.onAlertReceived(event);
    }

    /**
     * Unlike onDailyTaskUpdate, the response is not null-checked before being posted to the main
     * thread.
     */
    @Override
    public void onDailyTaskProgress(ActorDailyTaskInfoBean response) {
        if (outer.runwayManager == null)
            return;
        outer.runOnMainThread(() -> onDailyTaskUpgrade(response));
    }

    @Override
    public void onRankList(ArrayList<MarqueeItem> list) {
        outer.runwayManager.addRunwayMessage(list);
    }

    @Override
    public void onEnd() {
        outer.overlayPanel.dismissGiftPanel(false);
    }

    @Override
    public void onVoidEvent() {
        outer.overlayPanel.resetGiftPanel();
    }

    /**
     * New-style runway info is added only when a runway manager exists.
     */
    @Override
    public void onRunWay(RunWayNewInfo runWayNewInfo) {
        if (outer.runwayManager != null) {
            outer.runwayManager.addNewRunwayMessage(runWayNewInfo);
        }
    }

    /**
     * Only while shown. Errors arriving while the room is retrying its push state return early and
     * are not reported. Otherwise the error manager gets functionId first and type second, the
     * reverse of this method's parameter order.
     */
    @Override
    public void onProgress(int type, int functionId) {
        DebugLogger.debug(BaseMeshowVertPushFragment.getLogTag(), "onError type = " + type + " functionId = " + functionId + " mRoomErrorManager = " + outer.roomErrorManager);
        if (outer.isShown()) {
            if (outer.getRoom() != null) {
                if (outer.getRoom().isRetryingPushState()) {
                    return;
                }
            }
            if (outer.roomErrorManager != null) {
                outer.roomErrorManager.handleError(functionId, type);
            }
        }
    }

    /**
     * The fans list is stored as room nodes in PushSetting before the task manager updates its
     * rank list.
     */
    @Override
    public void onRoomStateEvent(FansListParser event) {
        PushSetting.getInstance().setRoomNodes(event.getFans());
        outer.liveTaskManager.updateRankList(event);
    }

    /**
     * A null state is ignored; there is no null check on the task manager.
     */
    @Override
    public void onRoomEvent(RoomStateParser roomStateBean) {
        if (roomStateBean != null) {
            outer.liveTaskManager.updateRankData(roomStateBean);
        }
    }

    /**
     * The notice reaches the chat panel when it exists. Type 0 with a non-empty effectUrl plays a
     * horn gift, type 1 with a non-empty newEffectUrl plays a speaker gift, and any other type
     * plays no effect.
     */
    @Override
    public void onBroadcastMessage(UserEffectParser parser) {
        EmptyUtil.ifNotEmpty(outer.roomController, (roomController) -> markMessageShown(parser, roomController));
        if (outer.vipGiftView != null && parser.type == 0 && !TextUtils.isEmpty(parser.effectUrl)) {
            outer.vipGiftView.playHornGift(parser.effectUrl);
        }
        if (outer.vipGiftView != null && parser.type == 1 && !TextUtils.isEmpty(parser.newEffectUrl)) {
            outer.vipGiftView.playSpeakerGift(parser.newEffectUrl);
        }
    }

    /**
     * Count update plus a room message for the mic user manager; neither is null-checked.
     */
    @Override
    public void onGiftEvent(RoomMemberListParser parser) {
        outer.roomViewHolder.updateSpeed(parser.getUserCount());
        outer.micUserManager.onRoomMessage(parser);
    }

    @Override
    public void onGiftRank(PmcParser parser) {

    }

    @Override
    public void onGiftEventAlt(RoomMemberListParser parser) {
        outer.micUserManager.onNobleUpdate(parser);
    }

    /**
     * Same flow as breakDailyRecordShow, but with the "breakTotalRecord" file, and it runs on the
     * calling thread instead of being posted to the main thread. A missing file triggers a fresh
     * record request.
     */
    @Override
    public void onRecordAchieved(RecordBreakingBean recordBreakingBean) {
        if (BaseMeshowVertPushFragment.getRecordBreakingView(outer) != null) {
            if (recordBreakingBean != null) {
                try {
                    BaseMeshowVertPushFragment.getRecordBreakingView(outer).addToQueue(new FileInputStream(BreakRecordManager.getInstance().getRecordFile("breakTotalRecord")),
                            "breakTotalRecord", new UserNameRenderer(recordBreakingBean.sNickname, recordBreakingBean.sPortrait, recordBreakingBean.sGender));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    BreakRecordManager.getInstance().requestRecords();
                }
            }
        }
    }

    /**
     * This callback and the ones below with empty bodies accept their events and ignore them.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onRoomResumed() {
    }

    @Override
    public void onJsonMessage(JSONObject json) {
    }

    /**
     * The three magic lamp game callbacks are no-ops in this adapter.
     */
    @Override public void onMagicLampGameStart(MagicLampGameInfo info) { }
    @Override public void onMagicLampDraw(MagicLampDrawInfo info) { }
    @Override public void onMagicLampGameEnd(MagicLampGameEndInfo info) { }

    @Override
    public void onCodeResult(int first) {
    }

    @Override
    public void onRawMessage(int type, JSONObject json) {
    }

    @Override
    public void onPasterList(ArrayList<PasterInfo> list) {
    }

    @Override
    public void onTimedNotice(String title, String content, long time) {
    }

    /**
     * Red packet callbacks, single or batched, are ignored here.
     */
    @Override
    public void onRedPacketGift(RedPacket packet) {
    }

    @Override
    public void onRedPacketList(ArrayList<RedPacket> list, String message) {
    }

    @Override
    public void onGiftReceived(Gift gift, int count) {
    }

    @Override
    public void onRedPacketBatch(ArrayList<RedPacket> list) {
    }

    @Override
    public void onRedPacketDetail(RedPacket packet) {
    }

    @Override
    public void onNoticeWithLink(String title, String content) {
    }

    @Override
    public void onCountChanged(int count, int guests) {
    }

    @Override
    public void onErrorMessage(String text) {
    }

    @Override
    public void onUserIdEvent(long time) {
    }

    /**
     * Wheel result and status events are ignored here.
     */
    @Override
    public void onWheelResult(WheelPanResult result) {
    }

    @Override
    public void onRoomNotify() {
    }

    @Override
    public void onWheelStatus(WheelPanStatus status) {
    }

    /**
     * Sunshine updates and rules are ignored here.
     */
    @Override
    public void onSunshineUpdate(SunshineInfo info) {
    }

    @Override
    public void onSunshineRules(List<SunshineRule> list, int first, int second) {
    }

    @Override
    public void onStop2() {
    }

    @Override
    public void onTaskEvent(AlertParser parser) {
    }

    @Override
    public void onStringTriple(String first, String second, String third) {
    }
}
