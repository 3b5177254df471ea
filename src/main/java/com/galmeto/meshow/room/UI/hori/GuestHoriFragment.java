/*
 * Landscape room fragment for the guest view. It builds a room listener chain, a landscape gift
 * input panel and a landscape bottom-line engine, and sets guest rank text after the base modules
 * start. createFragmentHelper wraps the base listener so that artist lists go to the rank manager
 * and gift panel, and earnings totals go to the rank ids. getActionListener wraps the base menu
 * listener: it forwards menu actions and dismiss, and drops both blacklist events.
 */
package com.galmeto.meshow.room.UI.hori;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.base.BaseMeshowHoriFragment;

import app.common.TypeEncoder;
import app.resource.ReportInfo;
import app.room.hori.ArtistGiftView;
import app.room.hori.GiftPanelBase;
import app.room.message.dispatch.ArtistReceiverListener;
import app.room.overlay.BottomLineOverlay;
import app.room.overlay.ClosableListener;
import app.room.overlay.GuestRoomRankManager;
import app.room.parser2.ArtistListParser;
import app.room.popup.RoomMemberMenuPopup;
import app.socket.message.RoomListener;

public class GuestHoriFragment extends BaseMeshowHoriFragment<BottomLineOverlay> {

    public boolean isShow = false;
    public ClosableListener closeListener = new ClosableListener() {
        @Override
        public void onClose() {

        }

        @Override
        public void onShow() {

        }
    };

    /**
     * getAnchorPanel and getRoomPresenter both return anchorPanel; getOperator and getBroadcaster
     * both return inputPanel.
     */
    public static GuestRoomRankManager getAnchorPanel(GuestHoriFragment fragment) {
        return fragment.anchorPanel;
    }

    public static GuestRoomRankManager getRoomPresenter(GuestHoriFragment fragment) {
        return fragment.anchorPanel;
    }

    public static GiftPanelBase getOperator(GuestHoriFragment fragment) {
        return fragment.inputPanel;
    }

    public static GiftPanelBase getBroadcaster(GuestHoriFragment fragment) {
        return fragment.inputPanel;
    }

    @Override
    public RoomListener createFragmentHelper() {
        // The wrapper is built once and cached in presenter3. super.createFragmentHelper runs only
        // on the first call, and later calls return the same wrapper.
        if (presenter3 == null) {
            RoomListener packet = super.createFragmentHelper();

            presenter3 = new ArtistReceiverListener(packet) {

                @Override
                public void onArtistInfo(ArtistListParser parser) {
                    // A null artist list is ignored and leaves the rank listener as it was.
                    if (parser != null) {
                        getRoomPresenter(GuestHoriFragment.this).setRankListener(parser);
                    }
                }

                @Override
                public void onArtistReceiverInfo(ArtistListParser parser) {
                    // A null input panel skips the update. The cast holds only when inputPanel is
                    // the ArtistGiftView built by createInputPanel.
                    if (getOperator(GuestHoriFragment.this) != null)
                        ((ArtistGiftView) getBroadcaster(GuestHoriFragment.this)).updateArtists(parser.artists);
                }

                @Override
                public void onArtistEarnTotal(long singRank, long singEarn) {
                    getAnchorPanel(GuestHoriFragment.this).setRankIds(singRank, singEarn);
                }
            };
        }
        return presenter3;
    }

    @Override
    public GiftPanelBase createInputPanel() {
        // This anonymous subclass makes the panel report landscape whatever the device's
        // configuration is.
        return new ArtistGiftView(getRoom(), rootView, this.panelCallback, popupManager, this.pendingDialog,
                getRoomId(), getRoomMode(), getPresenter()) {
            @Override
            public int getOrientation() {
                return Configuration.ORIENTATION_LANDSCAPE;
            }
        };
    }


    @Override
    public void onOpenEvent() {
        // Opening shows the rank popup of anchorPanel.
        anchorPanel.showRankPop();

    }

    @Override
    public BottomLineOverlay createRoomEngine() {
        return new BottomLineOverlay(getRoom(), getRootView()) {
            @Override
            public int getOrientation() {
                return Configuration.ORIENTATION_LANDSCAPE;
            }
        };
    }

    @Override
    public int getRoomFlags() {
        // This fragment passes request code 7 where MeshowHorizontalFragment passes 1, so the two
        // give different codes to the same encoder.
        return TypeEncoder.encodeRequest(7);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as MeshowHorizontalFragment.
        return inflater.inflate(R.layout.kk_meshow_common_hori_fragment, container, false);
    }

    @Override
    public void initModules() {
        super.initModules();
        // Depends on runwayRankBar being non-null once super.initModules returns.
        runwayRankBar.runwayRankText.setText(R.string.kk_room_gusest_rank_tip);
    }

    @Override
    public RoomMemberMenuPopup.MenuActionListener getActionListener() {
        // The base listener is fetched once here and captured by the wrapper, so every forwarded
        // call goes to that same instance.
        RoomMemberMenuPopup.MenuActionListener l = super.getActionListener();
        return new RoomMemberMenuPopup.MenuActionListener() {

            @Override
            public void onMenuAction(int menuType, long userId, String nickName, boolean kickEnable, String flow,
                                     boolean isElectAdmin) {
                l.onMenuAction(menuType, userId, nickName, kickEnable, flow, isElectAdmin);
            }

            @Override
            public void onDismiss() {
                l.onDismiss();
            }

            // Both blacklist callbacks are empty, so these reports go nowhere in the landscape
            // guest room.
            @Override
            public void onBlacklistAdd(ReportInfo info) {
            }

            @Override
            public void onBlacklistOther(ReportInfo info) {

            }
        };
    }
}
