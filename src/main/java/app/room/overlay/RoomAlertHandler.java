/*
 * Turns room alert and notice messages into dialogs, popups and toasts on the UI thread, using the
 * room obtained from the fragment as context.
 */
package app.room.overlay;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkroom.room.BaseKKFragment;

import app.room.parser.ContentParser;
import app.room.parser.MessageParser;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.user.UserConfig;

public class RoomAlertHandler extends BaseRoomOverlay {

    public BaseKKFragment fragment;
    public Context context;

    public RoomAlertHandler(BaseKKFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getRoom();
    }

    private void openAlertPage(MessageParser parser) {
        StatRemarkReporter.insertNormalPage("room_alert_page", "99");
        Util.showAlertDialog(context, parser.getContent());
    }

    private void openProfileById(ContentParser parser) {
        Util.showPopupCancelable(context, parser.getContent(), false);
    }

    /**
     * Alerts addressed to anyone but the logged-in user are dropped before anything is posted; the
     * stat entry is written when the dialog opens.
     */
    public void onAlertReceived(MessageParser parser) {
        //只能收到自己的通知
        if (parser.getTarget().getUserId() != UserConfig.getInstance().getUserId()) return;

        runOnUIThread(() -> openAlertPage(parser));
    }

    public void onNoticeReceived(ContentParser parser) {
        runOnUIThread(() -> openProfileById(parser));
    }

    /**
     * Shows the parser's content as a toast; null or empty content shows nothing.
     */
    public void copyNoticeText(ContentParser parser) {
        runOnUIThread(() -> {
            String previouslyCopied = parser.getContent();
            if (!TextUtils.isEmpty(previouslyCopied))
                Util.showToastOnUi(previouslyCopied);
        });
    }

    /**
     * No per-room state is kept, so entering a room needs no work here.
     */
    @Override
    public void onNewRoom(RoomInfo roomInfo) {
    }
}
