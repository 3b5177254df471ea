/*
 * A video holder for a file given by path. Its gift id, version and URLs are zero or empty, and
 * getResPath returns path directly without VideoHolder's empty-URL check, so AlphaGiftPlayer plays
 * it once when that file exists.
 */
package app.gift.play;

import com.galmeto.kkcommon.gift.play.GiftPlayType;

public class SpecialVideoHolder extends VideoHolder {

    public String path;

    public SpecialVideoHolder(String path) {
        super(0,0,1,"","");
        this.path = path;
    }

    @Override
    public GiftPlayType getPlayType() {
        return GiftPlayType.special_video;
    }

    @Override
    public String getResPath() {
        return path;
    }

    @Override
    public String getMusicPath() {
        return null;
    }

}
