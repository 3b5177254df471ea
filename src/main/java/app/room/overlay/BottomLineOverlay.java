/*
 * Tints the bottom_line view with the kk_4cffffff color when fullVideo(true) is called. Otherwise
 * it behaves as WaterMarkOverlay, whose full-video and keyboard handling always runs first through
 * super.
 */
package app.room.overlay;

import android.content.Context;
import android.view.View;

import com.galmeto.meshow.room.R;

public class BottomLineOverlay extends WaterMarkOverlay {

    public View view;
    public Context context;

    public BottomLineOverlay(Context context, View view) {
        super(view);

        this.view = view;
        this.context = context;
    }

    @Override
    public void fullVideo(boolean full) {
        super.fullVideo(full);
        // Only entering full video changes the color; leaving it does not restore the earlier
        // background.
        if (full) {
            view.findViewById(R.id.bottom_line).setBackgroundColor(context.getResources().getColor(R.color.kk_4cffffff));
        }
    }

    @Override
    public void onKeyboardHide() {
        super.onKeyboardHide();
    }

    @Override
    public void onKeyboardShown(int height) {
        super.onKeyboardShown(height);
    }
}
