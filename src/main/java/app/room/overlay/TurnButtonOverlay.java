/*
 * Manages the btn_turn button, whose click runs the given ActionCallback. onSurfaceViewChanged
 * decides whether the button belongs on screen and places it below the video surface. The keyboard
 * callbacks hide it while the keyboard is open and restore it afterwards. If the root view has no
 * btn_turn, all button work is skipped.
 */
package app.room.overlay;

import android.view.View;
import android.view.ViewGroup;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;

import app.util3.DebugLogger;
import app.util3.Util;

public class TurnButtonOverlay extends BaseRoomOverlay implements RoomEventListener.OnlineStateListener{

    /**
     * True only when btn_turn was found; every method that touches the button checks it first.
     */
    public boolean available;
    public View turnButton;
    public boolean keyboardShown;
    /**
     * Records whether the last surface size allowed the button, so keyboard changes toggle it only
     * in that case.
     */
    public boolean shownFlag;
    public int orientation;

    public TurnButtonOverlay(View rootView, int orientation, ActionCallback callback) {
        turnButton = rootView.findViewById(R.id.btn_turn);
        this.orientation = orientation;
        if (turnButton == null) {
            available = false;
        } else {
            available = true;
        }

        if (isAvailable()) {
            turnButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.run();
                    }
                }
            });
            turnButton.setVisibility(View.GONE);

        }
    }

    @Override
    public void destroy() {
        if (isAvailable()) {
        }
    }

    public final boolean isAvailable() {
        return available;
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        if (isAvailable()) {
        }
    }


    @Override
    public void onKeyboardHide() {
        keyboardShown = false;
        if (isAvailable() && shownFlag) {
            if (!turnButton.isShown()) {
                turnButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onKeyboardShown(int height) {
        keyboardShown = true;
        if (isAvailable() && shownFlag) {
            if (turnButton.isShown()) {
                turnButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSurfaceViewChanged(int width, int height) {
        if (isAvailable()) {
            float scale = 0.75f;
            float targetScle = scale;
            // Picks whichever of 0.75 and 9/16 lies closer to height/width, with ties going to
            // 9/16. For example, 1080x608 gives 0.563, far from 0.75 but within 0.001 of 0.5625,
            // so 9/16 wins.
            if (Math.abs(scale - ((float) height / width)) < Math.abs((float) (9 / 16f) - ((float) height / width))) {
                targetScle = scale;
            } else {
                targetScle = (float) (9 / 16f);
            }
            DebugLogger.debug("xlg",  "scale = " + targetScle);
            // The button shows only for a 9/16 surface with orientation 1, 2, 7 or 30, and stays
            // hidden while the keyboard is up.
            if (targetScle == (float) (9 / 16f) && (orientation == 1
                    || orientation == 2 || orientation == 7
                    || orientation == 30)) {
                turnButton.setVisibility(keyboardShown ? View.GONE : View.VISIBLE);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) turnButton.getLayoutParams();
                // The top margin is the surface height plus 83 - 34 - 5 = 44 dp, so a 608 px
                // surface puts the button at 608 px plus 44 dp.
                params.topMargin = height + Util.dpToPx(83) - Util.dpToPx(34) - Util.dpToPx(5);
                turnButton.setLayoutParams(params);
                shownFlag = true;
            } else {
                shownFlag = false;
                turnButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void offline() {
        if (isAvailable()) {

        }
    }

    @Override
    public void online() {
        if (isAvailable()) {

        }
    }
}
