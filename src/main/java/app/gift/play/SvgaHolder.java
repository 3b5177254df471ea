/*
 * Describes an SVGA gift whose animation and sound files sit in SVGA_GIFT_DIR, named from the gift
 * id and version plus suffixes that GiftStore supplies. Optional callbacks receive the decoded
 * drawable before it is shown.
 */
package app.gift.play;

import android.text.TextUtils;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.gift.play.GiftPlayType;

import app.callback.ValueCallback;
import app.gift.cache.GiftStore;
import com.opensource.svgaplayer.SVGADrawable;

import java.util.List;

public class SvgaHolder extends GiftPlayHolder {

    /**
     * Null unless set; ParseListener skips it when it is null or empty.
     */
    public List<ValueCallback<SVGADrawable>> callbacks;

    public SvgaHolder(int giftId, long giftVersion, int loops, String resUrl, String musicUrl) {
        super(giftId, giftVersion, loops, resUrl, musicUrl);
    }

    @Override
    public String getMusicPath() {
        if (TextUtils.isEmpty(musicUrl)) {
            return "";
        }
        // Example: giftId 12 and version 3 give SVGA_GIFT_DIR + "12_3" + the effect suffix.
        // musicUrl is only tested for emptiness and is never part of the path.
        return Global.SVGA_GIFT_DIR+ giftId + "_" + giftVersion+GiftStore.getInstance().getEffectSuffix();
    }

    @Override
    public GiftPlayType getPlayType() {
        return GiftPlayType.svga;
    }

    @Override
    public String getResPath() {
        if (TextUtils.isEmpty(resUrl)) {
            return "";
        }
        return Global.SVGA_GIFT_DIR+ giftId + "_" + giftVersion+ GiftStore.getInstance().getBoxSuffix();
    }

    public List<ValueCallback<SVGADrawable>> getCallbacks() {
        return callbacks;
    }

    public void setCallbacks(List<ValueCallback<SVGADrawable>> callbacks) {
        this.callbacks = callbacks;
    }

}
