/*
 * Chooses a room background drawable by room type and loads it by resource name through
 * ResourceUtils.
 */
package app.common.util;

import android.graphics.drawable.Drawable;

import app.util3.ResourceUtils;

/**
 * 直播间的背景
 */
public class RoomBackgroundProvider {
    /**
     * 获取对应直播间的背景
     * @param roomType 直播间类型
     * @return 背景
     */
    public static Drawable getRoomBackground(int roomType) {
        // Types 23 and 24 share one background. Any type that is not listed, such as 0, gets the
        // default vertical background.
        switch (roomType) {
            case 14:
                return ResourceUtils.getDrawableByName("kk_date_vert_fragment_background");
            case 31:
                return ResourceUtils.getDrawableByName("kk_voice_party_room_bg");
            case 27:
                return ResourceUtils.getDrawableByName("kk_lucky_shovel_room_bg");
            case 23:
            case 24:
                return ResourceUtils.getDrawableByName("kk_multi_push_room_bg");
            default:
                return ResourceUtils.getDrawableByName("kk_meshow_vert_bg");
        }
    }
}
