/*
 * Holds the rank-related popups of a guest room view and closes or reuses them as rooms change.
 * The show methods create popups on first use, anchor them to anchorView and keep them in fields,
 * so later rank data can be pushed into the open rank popup. beforeNewRoom, onExitRoom and destroy
 * share dismissPops to close and forget the popups. onNewRoom records the owner id and room info
 * that showRankPop and showFloatPop depend on.
 */
package app.room.overlay;

import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkroom.room.BaseKKFragment;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.rank.GuestRoomRankPop;
import com.galmeto.meshow.room.struct.HotRoomInfo;

import app.room.parser2.ArtistListParser;
import app.room.parser2.FansListParser;
import app.room.parser2.RoomStateParser;
import app.room.rank.BaseRankPopup;
import app.room.rank.StarRankPopup;
import room.rank.newrank.RoomRankPopup;

public class GuestRoomRankManager extends BaseRoomOverlay implements RoomEventListener.ActivityLifecycleListener, RoomEventListener.OnlineStateListener {

    public Context context;
    
    public BaseKKFragment fragment;

    public StarRankPopup dataSource;

    public RoomRankPopup floatPop;

    public GuestRoomRankPop rankPop;

    public BaseRankPopup listener;

    public RoomInfo roomInfo;

    public View anchorView;

    public RankPanelCallback popListener;

    public long userId;

    /**
     * isOnline follows the online and offline calls and is cleared on every onNewRoom.
     */
    public boolean isOnline = false, programRoom = false, horitation = false;

    public HotRoomInfo hotRoomInfo;

    public GuestRoomRankManager(View anchorView, Context context, RankPanelCallback popListener, BaseKKFragment fragment) {
        this.context = context;
        this.anchorView = anchorView;
        this.popListener = popListener;
        this.fragment = fragment;
    }

    @Override
    public void beforeNewRoom(RoomInfo info) {
        if (hotRoomInfo != null) {
            hotRoomInfo = null;
        }
        dismissPops();
    }

    @Override
    public void destroy() {
        // Clearing the context first makes later showFloatPop and showDataPop calls do nothing.
        context = null;
        anchorView = null;
        dismissPops();
    }

    public void dismissPops() {
        if (dataSource != null) {
            dataSource.dismiss();
            dataSource = null;
        }

        if (listener != null) {
            throw null;
        }

        // The rank popup is forgotten only when it was showing; a hidden one stays cached for
        // reuse.
        if (rankPop != null && rankPop.isShowing()) {
            rankPop.dismiss();
            rankPop = null;
        }

        if (floatPop != null) {
            floatPop.dismiss();
            floatPop = null;
        }
    }

    public void setHoritation(boolean horitation) {
        this.horitation = horitation;
    }

    public boolean isAnyPopShowing() {
        if (listener != null) {
            throw null;
        }

        if (rankPop != null) {
            return rankPop.isShowing();
        }

        return false;
    }

    public void isProgramRoom(boolean programRoom) {
        this.programRoom = programRoom;
    }

    public void setRankListener(ArtistListParser parser) {
        if (parser != null && rankPop != null) {
            rankPop.onArtistListLoaded(parser);
        }
    }

    public void setRankIds(long today, long week) {
        // Both counts must be positive; a zero or negative today or week total leaves the popup
        // unchanged.
        if (rankPop != null && today > 0 && week > 0) {
            rankPop.updateArtistTotal(today, week);
        }
    }

    public void showRankPop() {
        // roomInfo must already be set by onNewRoom, since the reuse branch reads its user id.
        if (rankPop == null) {
            rankPop = new GuestRoomRankPop(context, roomInfo, popListener, fragment);
        } else {
            rankPop.setUserId(roomInfo.getUserId());
        }
        if (isHoritation()) {
            rankPop.setFullScreen();
        }
        rankPop.setAnimationStyle(R.style.AnimationRightFade);
        rankPop.showAtBottom(anchorView);
    }

    public void showFloatPop() {
        // Does nothing until context, callback, room info and fragment are all present, so calls
        // before the first onNewRoom or after destroy are ignored.
        if (context != null && popListener != null && roomInfo != null && fragment != null) {
            if (floatPop == null) {
                floatPop = new RoomRankPopup(context, popListener);
            }
            // Shown for the owner id stored by onNewRoom.
            floatPop.show(anchorView, userId);
        }
    }

    public void showDataPop() {
        if (context != null && popListener != null) {
            if (dataSource == null) {
                dataSource = new StarRankPopup(context, popListener);
            }
            dataSource.showAtBottom(anchorView);
        }
    }

    @Override
    public void onExitRoom() {
        dismissPops();
    }

    @Override
    public void onNewRoom(RoomInfo info) {
        // Only a different owner id replaces roomInfo; the old rank popup is dismissed but kept,
        // and showRankPop later gives it the new id.
        if (info != null && userId != info.getUserId()) {
            if (rankPop != null) {
                rankPop.dismiss();
            }
            userId = info.getUserId();
            roomInfo = info;
        }
        // The online flag is cleared on every room entry, even for the same owner, until online is
        // called.
        isOnline = false;
    }

    @Override
    public void offline() {
        isOnline = false;
    }

    @Override
    public void online() {
        if (listener != null) {
            throw null;
        }
        isOnline = true;
    }

    public void updateRankData(RoomStateParser data) {
        if (listener != null) {
            throw null;
        }
        if (rankPop != null) {
            rankPop.onRankEvent(data);
        }
    }

    public void updateRankList(FansListParser rankList) {
        if (listener != null) {
            rankList.getFans();
            throw null;
        }
        if (rankPop != null) {
            rankPop.onFansListLoaded(rankList.getFans());
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
