/*
 * Fits the vertical room fragment with guest-room pieces. Its room listener forwards artist list
 * and earnings events to micPanel and videoPanel. Its factory methods supply the runway manager,
 * the simple room panel and the gift overlay. The static accessors give the anonymous listener
 * access to the two panel fields.
 */
package com.galmeto.meshow.room.UI.vert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.RunwayManager;

import app.socket.message.RoomListener;
import app.room.message.dispatch.ArtistReceiverListener;
import app.room.parser2.ArtistListParser;
import app.room.overlay.ArtistRoomPanel;
import app.room.overlay.GiftPopOverlay;
import app.room.overlay.GuestRoomRankManager;
import app.room.overlay.GuestRunwayManager;
import app.room.overlay.MemberPanelController;
import app.room.overlay.SimpleRoomPanel;

public class GuestVertFragment extends MeshowVertFragment {
    @Override
    public RoomListener createFragmentHelper() {
        // Built once and cached in roomListener, so repeated calls return the same wrapper around
        // the superclass listener.
        if (roomListener == null) {
            RoomListener baseListener = super.createFragmentHelper();
            roomListener = new ArtistReceiverListener(baseListener) {
                @Override
                public void onArtistInfo(ArtistListParser parser) {
                    // A null parser is ignored.
                    if (parser != null) {
                        getLiveBridge(GuestVertFragment.this).setRankListener(parser);
                    }
                }

                @Override
                public void onArtistReceiverInfo(ArtistListParser parser) {
                    // Skipped while videoPanel is null, and the cast assumes videoPanel is an
                    // ArtistRoomPanel.
                    if (getSeatPresenter(GuestVertFragment.this) != null) {
                        ((ArtistRoomPanel) getSeatBridge(GuestVertFragment.this)).syncArtistMembers(parser.artists);
                    }
                }

                @Override
                public void onArtistEarnTotal(long artistId, long sum) {
                    // Passes the artist id and its earned total to micPanel, with no null check.
                    getLivePresenter(GuestVertFragment.this).setRankIds(artistId, sum);
                }
            };
        }
        return roomListener;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kk_guest_vert_fragment, container, false);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @NonNull
    @Override
    public RunwayManager createRunwayManager() {
        // Built from this fragment's room, room data, id, mode and its report and popup managers.
        return new GuestRunwayManager(getRoom(), roomData, getRoomId(), getRoomMode(), reportManager, popupManager);
    }

    @Override
    public SimpleRoomPanel createSimpleRoomPanel(View view) {
        // runAction is empty, so this no-member action does nothing here.
        NoMemberAction action = new NoMemberAction(weekStar) {
            @Override
            public void runAction() {

            }
        };
        return new MemberPanelController(getPresenter(), getEffectsPanel(), view, action);
    }

    @Override
    public GiftPopOverlay createGiftPopOverlay() {
        return new ArtistRoomPanel(getRoom(), roomData, createVideoEventListener(), popupManager, menuDialog, getRoomId(), getRoomMode(), getPresenter());
    }

    @Override
    public void releasePanels() {
        // Destroys only micPanel and menuManager, and does not call the superclass version.
        micPanel.destroy();
        menuManager.destroy();
    }

    /**
     * getLiveBridge and getLivePresenter both return micPanel, and getSeatBridge and
     * getSeatPresenter both return videoPanel.
     */
    public static GuestRoomRankManager getLiveBridge(GuestVertFragment host) {
        return host.micPanel;
    }

    public static GiftPopOverlay getSeatBridge(GuestVertFragment host) {
        return host.videoPanel;
    }

    public static GuestRoomRankManager getLivePresenter(GuestVertFragment outerTyped) {
        return outerTyped.micPanel;
    }

    public static GiftPopOverlay getSeatPresenter(GuestVertFragment outerTyped) {
        return outerTyped.videoPanel;
    }
}
