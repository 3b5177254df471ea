/*
 * Forwards the host room's mic and PK socket callbacks to two targets a subclass supplies: PK
 * events to a PushPkWidget through pkWidget(), mic events to a MicPanelController through
 * micPanel(). Each forwarding callback asks its accessor on every message, so whichever target is
 * current at that moment receives it, and a null target means the message is discarded. Callbacks
 * with no target in this room are empty overrides. onRoomStart alone also changes process-wide
 * state, clearing the sync instance's readiness even when no panel is set.
 */
package app.pk.popup;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.PKMatchSeasonResult;
import com.galmeto.meshow.api.response.PkEndBean;
import com.galmeto.meshow.api.response.PkInfoResultBean;
import com.galmeto.meshow.room.struct.MicMember;
import com.galmeto.meshow.struct.PKCryState;
import com.galmeto.meshow.struct.WipeCryResult;
import com.galmeto.meshow.struct.WipeCrySuccessInfo;

import app.push.engine.micline.MicPanelController;
import app.resource.IdRecord;
import app.resource.ItemDetail;
import app.resource.ListGroup;
import app.resource.StatRecord;
import app.resource.TaskState;
import app.room.message.dispatch.MicPkMessageListener;
import app.socket.message.RoomListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The host room's mic and PK messages: invite, match and PK answers go to the host's PK widget, the
 * mic line to the host's mic panel. The fragment hands both over once its views are built; a
 * message that comes before is dropped.
 */
public abstract class PushMicPkListener extends MicPkMessageListener {

    public PushMicPkListener(RoomListener listener, int micState) {
        // Both arguments go straight to MicPkMessageListener; this class keeps no fields of its
        // own, and all its state lives behind the two accessors.
        super(listener, micState);
    }

    /**
     * Read anew by every PK callback below; each null check lets a subclass return null until its
     * widget exists.
     */
    public abstract PushPkWidget pkWidget();

    /**
     * Read anew by every mic callback below, with the same null handling as pkWidget().
     */
    public abstract MicPanelController micPanel();

    @Override
    public void onPkRoomInfoUpdated(int code, int inviteId, long userId, String nickname, String portrait) {
        // Arguments are handed on as they arrive: code, invite id and the other side's user id,
        // nickname and portrait, untouched.
        if (pkWidget() != null) pkWidget().postInvitePkResult(code, inviteId, userId, nickname, portrait);
    }

    @Override
    public void onPkRoomStatus(int inviteId, int code) {
        if (pkWidget() != null) pkWidget().postAcceptPkResult(inviteId, code);
    }

    @Override
    public void onPkTimeUpdate(int inviteId, int code) {
        if (pkWidget() != null) pkWidget().postRefusePkResult(inviteId, code);
    }

    @Override
    public void onPkMemberUpdate(long actorId, int code, long matchTime) {
        if (pkWidget() != null) pkWidget().postOpenPkMatch(actorId, code, matchTime);
    }

    /** The server has taken the host's match off: the host is free for a PK again. */
    @Override
    public void onPkUserEnter(long actorId) {
        if (pkWidget() != null) pkWidget().postResetPkState(actorId);
    }

    @Override
    public void onPkStatusChanged(int pkId) {
        if (pkWidget() != null) pkWidget().postPkMatchSuccess(pkId);
    }

    @Override
    public void onInviteCancelled(long inviteId) {
        // A cancelled invite goes to the same reset call as onPkUserEnter, here with the invite id
        // in place of an actor id.
        if (pkWidget() != null) pkWidget().postResetPkState(inviteId);
    }

    @Override
    public void onRemainTimeUpdated(long remainTime) {
        // The remaining time is passed on unchanged, with no unit conversion here.
        if (pkWidget() != null) pkWidget().postPkStart(remainTime);
    }

    /** The match PK's time is over (10037007, the end of what 10037008's time left counts down): the match stops, and the host is told. */
    @Override
    public void onPkRoomReset() {
        if (pkWidget() != null) pkWidget().postStopMatchTimer();
    }

    @Override
    public void onPkMatchStart(TaskState taskState) {
        // The callbacks from here to onPkInfoResult use the widget's dispatch methods rather than
        // its post methods; the task state is passed as one object.
        if (pkWidget() != null) pkWidget().dispatchPkInfo(taskState);
    }

    @Override
    public void onPkStartCountdown(int pkId, long actorId, long total) {
        if (pkWidget() != null) pkWidget().dispatchPkScore(pkId, actorId, total);
    }

    @Override
    public void onPkStartNotice(int pkId, long actorId, IdRecord fan) {
        // Unlike its neighbours, this one also drops a null fan record, so dispatchPkFansInfo is
        // never handed null from here.
        if (pkWidget() != null && fan != null) pkWidget().dispatchPkFansInfo(pkId, actorId, fan);
    }

    @Override
    public void onPkEnd(int pkId, PkEndBean bean) {
        if (pkWidget() != null) pkWidget().dispatchPkEnd(pkId, bean);
    }

    @Override
    public void onPkInfoResult(int pkId, long actorId, PkInfoResultBean bean) {
        if (pkWidget() != null) pkWidget().dispatchPkInfoResult(pkId, actorId, bean);
    }

    @Override
    public void onMicListUpdated(List<MicMember> members) {
        // The member list object itself is passed on, not copied here, so the panel sees the same
        // list the message carried.
        if (micPanel() != null) micPanel().postMicList(members);
    }

    @Override
    public void onLiveModeChanged(boolean micMode) {
        if (micPanel() != null) micPanel().postMicModeChange(micMode);
    }

    @Override
    public void onTemplateChanged(int templateId) {
        if (micPanel() != null) micPanel().postMicTemplate(templateId);
    }

    @Override
    public void onMicUserUpdate(MicMember member) {
        if (micPanel() != null) micPanel().postMicNewRequest(member);
    }

    @Override
    public void onMicUserKicked(long userId, int reason) {
        if (micPanel() != null) micPanel().postMicRemoved(userId, reason);
    }

    @Override
    public void onUserMicStateChanged(long userId, boolean open) {
        // The open flag goes to the member audio call; this callback and the two below split
        // audio, video and owner-side audio into three separate panel calls.
        if (micPanel() != null) micPanel().postMicMemberMuteAudio(userId, open);
    }

    @Override
    public void onMicUserVisible(long userId, boolean visible) {
        if (micPanel() != null) micPanel().postMicMemberMuteVideo(userId, visible);
    }

    @Override
    public void onMicUserMute(long userId, boolean muted) {
        if (micPanel() != null) micPanel().postMicOwnerMuteAudio(userId, muted);
    }

    @Override
    public void onPositionsUpdated(List<Long> positions, ArrayList<Long> hide, long fullscreenId) {
        // Positions, the hidden ids and the full-screen id travel in one call, so the panel
        // receives the whole layout at once.
        if (micPanel() != null) micPanel().postMicPositions(positions, hide, fullscreenId);
    }

    @Override
    public void onMicReason(int reason) {
        if (micPanel() != null) micPanel().postMicDisable(reason);
    }

    @Override
    public void onChannelChanged(String channelId) {
        // The channel id is forwarded without a null or empty check.
        if (micPanel() != null) micPanel().postMicAllowed(channelId);
    }

    // messages the host room shows nothing for

    @Override
    public void onPkRoomStop() {
    }

    /**
     * Each override from here to onRoomClosed2 returns at once; the message is consumed with no
     * effect in this room.
     */
    @Override
    public void onPkRoomUpdate(long userId, long actorId) {
    }

    @Override
    public void onRoomNotice(long senderUserId, String senderUserAvatar, String inviteIds) {
    }

    @Override
    public void onPkRoomInfo(long userId, String nickname) {
    }

    @Override
    public void onPkStateChanged(long pkId, int state) {
    }

    @Override
    public void onPkSeasonResult(PKMatchSeasonResult result) {
    }

    @Override
    public void onMicUserJoined(long liveId, String name, long userId, long expire) {
    }

    @Override
    public void onMicAvatarUpdate(long userId, long anchorId, String nickname, String portraitUrl) {
    }

    @Override
    public void onMicSpeakerUpdate(long anchorId, String nickname, String portraitUrl) {
    }

    @Override
    public void onMicBanned(long userId, long actorId) {
    }

    @Override
    public void onMicUserLeft(long userId, String inviteId, int code) {
    }

    @Override
    public void onMicStatesChanged(ArrayList<Integer> states) {
    }

    @Override
    public void onMicPrivilegeChanged(StatRecord stat) {
    }

    @Override
    public void onCountdown(int countdown) {
    }

    @Override
    public void onCountdownEnd() {
    }

    @Override
    public void onMicUserStatusUpdate(ListGroup ownerUpdate, ListGroup guestUpdate) {
    }

    @Override
    public void onChannelSelected(String channelId) {
    }

    @Override
    public void onWipeCryListChanged(ArrayList<ItemDetail> items) {
    }

    @Override
    public void onWipeCryMembers(ArrayList<ItemDetail> members) {
    }

    @Override
    public void onWipeCrySuccess(WipeCrySuccessInfo wipeCrySuccessInfo) {
    }

    @Override
    public void onGoldPoolChanged(long goldPool) {
    }

    @Override
    public void onRoomClosed2() {
    }

    /** The room's mic session starts over: the host's mic line is cut off and the sync state reset. */
    @Override
    public void onRoomStart() {
        // The cut-off goes to the panel only when one is set, but the reset on the next line runs
        // either way.
        if (micPanel() != null) micPanel().postMicCutOff();
        LibApplication.getSyncInstance().resetReady();
    }

    /** A seat the room refuses without VIP: the host's mic line hears of it. */
    @Override
    public void onMicSwitch() {
        if (micPanel() != null) micPanel().postMicDenyNoVip();
    }

    /**
     * Like the block above, these last PK and wipe-cry callbacks do nothing in the host room.
     */
    @Override
    public void onPkMute(long pkId, long actorId, int mute) {
    }

    @Override
    public void onPkCryStateChanged(PKCryState state) {
    }

    @Override
    public void onWipeCryResult(WipeCryResult result) {
    }

    @Override
    public void onPkTimesUpdated(int times) {
    }
}
