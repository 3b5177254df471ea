/*
 * Describes one gift animation waiting to be played: its identity (giftId plus giftVersion), how
 * many times to loop, and remote URLs for the animation and an optional sound. Subclasses supply
 * the play type and the local file paths. Two holders are equal when giftId and giftVersion match,
 * which lets the manager find and merge repeated requests.
 */
package app.gift.play;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmeto.kkcommon.gift.play.GiftPlayType;

import app.callback.ValueCallback;

public  abstract  class GiftPlayHolder{
    public int     giftId;

    public long    giftVersion;

    public   String  resUrl;

    public String  musicUrl;


    public int     loops;

    /**
     * The special-effect thread invokes this with Boolean.TRUE when the holder finishes playing;
     * when it is null, that step is skipped.
     */
    public ValueCallback callback;
    public GiftPlayHolder(int giftId, long giftVersion, int loops, String resUrl, String musicUrl) {
        this.giftId = giftId;
        this.giftVersion = giftVersion;
        this.loops = loops;
        this.resUrl = resUrl;
        this.musicUrl = musicUrl;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getLoops() {
        return loops;
    }

    public String getMusicUrl() {
        return musicUrl;
    }


    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj==null ||! (obj instanceof GiftPlayHolder)){
            return false;
        }

        GiftPlayHolder compare = (GiftPlayHolder)obj;
        // Equality ignores loops, URLs and callback, so a request for the same gift and version
        // matches a queued holder even with a different loop count; queue contains and remove rely
        // on this.
        return giftId == compare.giftId && giftVersion == compare.giftVersion;
    }

    public String getResUrl() {
        return resUrl;
    }

    @NonNull
    @Override
    public String toString() {
        return "giftId: "+  giftId+" giftVersion: "+ giftVersion + " resUrl: "+resUrl+" musicUrl: "+musicUrl+" loops: "+loops;
    }


    public abstract GiftPlayType getPlayType();

    public abstract String getResPath();

    public abstract String getMusicPath();


}
