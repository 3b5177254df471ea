/*
 * Extends the vertical gift popup so that showSendLayout, without calling the parent version,
 * shows the switch view and hides the reset button. It changes nothing when either view is null.
 */
package app.room.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TipSwitchPopup extends VertRoomGiftPop {
    public TipSwitchPopup(Context context, View view) {
        super(context, view);
    }

    @Override
    public void showSendLayout(TextView switchView, LinearLayout resetBtn) {
        if (switchView != null && resetBtn != null) {
            switchView.setVisibility(View.VISIBLE);
            resetBtn.setVisibility(View.GONE);
        }
    }
}
