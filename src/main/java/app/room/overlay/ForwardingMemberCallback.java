/*
 * Forwards nine of MemberCallback's eleven calls to the delegate as they arrive, so a subclass
 * overrides only what it changes. onStateChanged and onTextEvent are not forwarded, so the class
 * stays abstract and each subclass must supply them.
 */
package app.room.overlay;

import com.galmeto.kkcommon.struct.RoomMember;

public abstract class ForwardingMemberCallback implements MemberCallback {

    /**
     * Public and mutable: each call goes to the delegate held at that moment, and a null value
     * throws on the first forwarded call.
     */
    public MemberCallback delegate;

    public ForwardingMemberCallback(MemberCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isBusy() {
        return delegate.isBusy();
    }

    @Override
    public void onMemberChanged(RoomMember roomMember) {
        delegate.onMemberChanged(roomMember);
    }

    @Override
    public void onStart() {
        delegate.onStart();
    }

    @Override
    public void onEnd() {
        delegate.onEnd();
    }

    @Override
    public void onCountChanged(long time, int reason) {
        delegate.onCountChanged(time, reason);
    }

    @Override
    public void onScoreChanged(int killValue, int biteValue) {
        delegate.onScoreChanged(killValue, biteValue);
    }

    @Override
    public void onRankChanged(int killRank, int biteRank) {
        delegate.onRankChanged(killRank, biteRank);
    }

    @Override
    public void onTimerChanged(int runningTime, int endTime, int totalTime) {
        delegate.onTimerChanged(runningTime, endTime, totalTime);
    }

    @Override
    public void onClose() {
        delegate.onClose();
    }

}
