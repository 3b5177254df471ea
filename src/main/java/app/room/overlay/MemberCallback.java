/*
 * Declares eleven callbacks through which a listener is asked whether it is busy and is told of
 * member, lifecycle, score, rank, timer, progress-visibility and text changes.
 */
package app.room.overlay;

import com.galmeto.kkcommon.struct.RoomMember;

public interface MemberCallback {

    boolean isBusy();

    void onMemberChanged(RoomMember roomMember);

    void onStart();

    void onEnd();

    void onCountChanged(long leftTime, int leftPkHl);

    void onScoreChanged(int killValue, int biteValue);

    void onRankChanged(int killRank, int biteRank);

    void onTimerChanged(int runningTime, int endTime, int totalTime);

    void onClose();

    void onStateChanged(boolean progressVisibility);

    void onTextEvent(String text);

}
