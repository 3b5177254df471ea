package app.room.popup;

import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.room.R;

import app.gift.cache.GiftSession;

import java.util.Iterator;

/**
 * 艺人列表为空时的提示
 */
public class ArtistListEmptyHint extends VertRoomGiftPop {


    public ArtistListEmptyHint(Context context, View anchorView) {
        super(context, anchorView);
    }

    /**
     * Sets the no-artist text only when members is empty. Otherwise the send-to name keeps its current
     * text.
     */
    @Override
    public void updateSendToText() {
        RoomMember member;
        if (GiftSession.getInstance().selfMember != null) {
            if (GiftSession.getInstance().members != null) {
                // looks up the selected member in the list; the match is not used further
                for (Iterator<RoomMember> it = GiftSession.getInstance().members.iterator(); it.hasNext(); ) {
                    member = it.next();
                    if (member.getUserId() == GiftSession.getInstance().selfMember.getUserId()
                            && member.artistId == GiftSession.getInstance().selfMember.artistId) {
                        break;
                    }
                }
            }
        }
        // members is read without a null check, so it must be non-null whenever this runs.
        if (GiftSession.getInstance().members.size() == 0) {
            nickNameView.setText(context.getString(R.string.kk_no_artist_to_send));
        }

    }
}
