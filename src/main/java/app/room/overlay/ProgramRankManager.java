/*
 * Drives the program-room rank popup. showFloatPop creates an AlterRoomRankPopup on first use,
 * points it at the current actor and room, shows it and records a click statistic. The page name
 * for that statistic follows the visible flag. popListener forwards each popup event to the
 * supplied callback and clears rankDialog on close, so the next show builds a new popup. Actor,
 * room, lifecycle and visibility callbacks keep newActor current and pass pause or resume to the
 * popup, or dismiss it. Rank data reaches the popup only while one exists.
 */
package app.room.overlay;

import android.content.Context;
import android.view.View;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkroom.room.BaseKKFragment;

import app.common.TypeEncoder;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.common.util.FragmentCache;
import app.common.util.RoomUiCallback;
import app.room.model.RankUser;
import app.room.rank.AlterRoomRankPopup;

import java.util.ArrayList;

public class ProgramRankManager extends GuestRoomRankManager implements RoomEventListener.ActivityLifecycleListener, RoomEventListener.OnlineStateListener, RoomEventListener.UserProfileListener {

    /**
     * Null until showFloatPop; set back to null by dismissPops and by the popup's onClose.
     */
    public AlterRoomRankPopup rankDialog;
    public CustomProgressDialog progressDialog;
    /**
     * Latest profile from onUserProfile, cleared on offline and on room exit. Its user id, or 0
     * when null, is the actor id given to the popup.
     */
    public UserProfile newActor;
    public RoomUiCallback roomPageInfo;

    /**
     * fragment must be non-null, since its presenter is read. callback may be null, because every
     * forwarded event checks it.
     */
    public ProgramRankManager(final View anchorView, Context context, RankPanelCallback callback,
                              CustomProgressDialog progressDialog, BaseKKFragment fragment) {
        super(anchorView, context,callback,fragment);
        this.context = context;
        this.anchorView = anchorView;

        popListener = new RankPanelCallback() {
            @Override
            public void onTick(long ticks) {
                if (callback != null){
                    callback.onTick(ticks);
                }
            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onStop() {
                if (callback != null) {
                    callback.onStop();
                }
            }

            @Override
            public void onSelect(int pos) {
                if (callback != null) {
                    callback.onSelect(pos);
                }
            }

            @Override
            public void onText(String giftId) {
                if (callback != null){
                    callback.onText(giftId);
                }
            }

            @Override
            public void onClose() {
                if (callback != null){
                    callback.onClose();
                }
                // Dropping the reference means a popup the user closed is not reused; showFloatPop
                // creates a fresh one.
                rankDialog = null;
            }

            @Override
            public void onOpen() {
                if (callback != null){
                    callback.onOpen();
                }
            }
        };
        roomPageInfo = fragment.getPresenter();
        this.progressDialog = progressDialog;
    }

    @Override
    public void destroy() {
        // super.destroy runs first; then references are dropped and any open popup dismissed.
        super.destroy();
        context = null;
        anchorView = null;
        dismissPops();
    }

    @Override
    public void onUserProfile(UserProfile actor) {
        DebugLogger.d("AlterRoomRankManager","onNewActor newActor=" + actor+", userid=" + (actor == null ? 0 : actor.getUserId()));
        this.newActor = actor;
        if (rankDialog != null) {
            // A null actor sends user id 0 to the popup.
            rankDialog.updateCurrentActorId(actor != null ? actor.getUserId() : 0);
        }
    }

    @Override
    public void dismissPops() {
        if (rankDialog != null) {
            rankDialog.dismiss();
            rankDialog = null;
        }
    }

    @Override
    public void showFloatPop() {
        if (rankDialog == null){
            // The actor id is fixed at creation, so the update below keeps a reused popup in step
            // with later profile changes.
            rankDialog = new AlterRoomRankPopup(context,anchorView,progressDialog,newActor == null ? 0 : newActor.getUserId(), popListener, roomPageInfo);
        }

        if (newActor != null) {
            rankDialog.updateCurrentActorId(newActor == null ? 0 : newActor.getUserId());
        }
        // When the visible flag is unset, FragmentCache must return a current fragment. If its
        // room flags pass TypeEncoder.isRequest, the popup is marked as dismissing before it is
        // shown.
        if (!LibApplication.getSyncInstance().isVisibleFlag()) {
            if (TypeEncoder.isRequest(FragmentCache.getInstance().getCurrentFragment().getRoomFlags())) {
                rankDialog.markDismissing();
            }
        }

        // Room id 0 is sent when no room is bound.
        rankDialog.setRoomId(roomInfo == null ? 0 : roomInfo.getUserId());
        rankDialog.show();

        // track room rank click
        String curPage;
        // The statistic's page name is "page_push_program_room" when the visible flag is set, else
        // "page_program_room"; the room id is empty when none is bound.
        if (LibApplication.getSyncInstance().isVisibleFlag()) {
            curPage = "page_push_program_room";
        } else {
            curPage = "page_program_room";
        }
        StatRemarkReporter.insertRemarkPairs(curPage, "program_rank_click", "roomId", roomInfo != null ? String.valueOf(roomInfo.getUserId()) : "");
    }

    @Override
    public void offline() {
        super.offline();
        newActor = null;
    }

    @Override
    public void onExitRoom() {
        newActor = null;
        dismissPops();
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        // An open popup is dismissed only when both rooms are known and their user ids differ.
        // This method does not clear rankDialog.
        if (roomInfo != null && this.roomInfo != null) {
            if (this.roomInfo.getUserId() != roomInfo.getUserId()) {
                if (rankDialog != null){
                    rankDialog.dismiss();
                }
            }
        }
        this.roomInfo = roomInfo;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rankDialog != null) {
            rankDialog.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rankDialog != null) {
            rankDialog.onResume();
        }
    }

    @Override
    public void onShown(final boolean visible) {
        super.onShown(visible);
        // Dismissal is posted to mHandler, not run inline, so it happens after the current message
        // finishes.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!visible) {
                    dismissPops();
                }
            }
        });
    }

    @Override
    public void online() {
        super.online();
    }

    public UserProfile getActor(){
        return newActor;
    }

    /**
     * With no popup open, the data is dropped rather than kept for later.
     */
    public void updateRankList(ArrayList<RankUser> topList, int rankType) {
        if (rankDialog != null) {
            rankDialog.sendList(topList, rankType);
        }
    }

    public void updateRankItem(RankUser selfData, int rankType) {
        if (rankDialog != null) {
            rankDialog.sendItemUpdate(selfData, rankType);
        }
    }
}
