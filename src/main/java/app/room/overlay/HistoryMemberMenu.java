/*
 * Popup overlay that is set up entirely by its parent constructor and adds one operation: dropping
 * a user from the shared gift session member list unless that member is marked as a history
 * sender.
 */
package app.room.overlay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomMember;

import app.common.util.RoomUiCallback;
import app.gift.cache.GiftSession;
import app.popup.RoomPopupManager;
import app.user.UserConfig;

public class HistoryMemberMenu extends GiftPopOverlay {

    public HistoryMemberMenu(Context context,
                             View root,
                             RoomPanelCallback roomCallback,
                             RoomPopupManager popupManager,
                             Dialog mParentDialog,
                             long userId,
                             int type,
                             RoomUiCallback userLevelListener) {
        super(context,
                root,
                roomCallback,
                popupManager,
                mParentDialog,
                userId,
                type,
                userLevelListener);
    }

    /**
     * Skips non-positive ids and the logged-in user's own id, and does nothing when the shared
     * member list is null or empty.
     */
    public void removeRoomMember(long userId) {
        if (userId > 0 && userId != UserConfig.getInstance().getUserId()) {
            if (GiftSession
                    .getInstance().members != null && GiftSession
                    .getInstance().members.size() != 0) {
                for (RoomMember member : GiftSession
                        .getInstance().members) {
                    if (member == null)
                        continue;

                    // Only the first matching member is considered, and the method returns right
                    // after a removal, so the for-each loop never advances over the modified list.
                    if (member.getUserId() == userId) {
                        if (!member.isHistorySend) {
                            GiftSession
                                    .getInstance().members.remove(member);
                        }
                        return;
                    }
                }
            }
        }
    }
}
