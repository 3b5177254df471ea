/*
 * Supplies the live room's background drawable, resolved from one fixed drawable resource.
 */
package app.live.drawable;

import android.graphics.drawable.Drawable;

import com.galmeto.module_live.R;

import app.util3.ResourceUtils;

public class RoomBackground {
    public static Drawable getBackground() {
        return ResourceUtils.getDrawable(R.drawable.kk_live_room_bg_4);
    }
}
