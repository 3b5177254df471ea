/*
 * Describes a video gift played by AlphaGiftPlayer, with no music and a file in VIDEO_GIFT_DIR
 * named after the gift id and version.
 */
package app.gift.play;

import android.text.TextUtils;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.gift.play.GiftPlayType;

public class VideoHolder extends GiftPlayHolder {

    public VideoHolder(int giftId, long giftVersion, int loops, String resUrl, String musicUrl) {
        super(giftId, giftVersion, loops, resUrl, musicUrl);
    }

    @Override
    public GiftPlayType getPlayType() {
        return GiftPlayType.video;
    }

    @Override
    public String getResPath() {
        if (TextUtils.isEmpty(resUrl)) {
            return "";
        }
        // Example: giftId 7 and version 2 give VIDEO_GIFT_DIR + "7_2.mp4"; resUrl only decides
        // whether a path is returned at all.
        return Global.VIDEO_GIFT_DIR+ giftId + "_" + giftVersion +".mp4";
    }

    @Override
    public String getMusicPath() {
        return null;
    }

}
