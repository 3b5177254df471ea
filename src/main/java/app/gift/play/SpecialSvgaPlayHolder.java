/*
 * Wraps a special effect whose files are already local. It returns the given paths directly,
 * reports the special_svga type so the group's dedicated svga player handles it, and carries the
 * completion callback and an optional drawable saver.
 */
package app.gift.play;

import androidx.annotation.Nullable;

import com.galmeto.kkcommon.gift.play.GiftPlayType;

import app.callback.ValueCallback;
import com.opensource.svgaplayer.SVGADrawable;

import java.util.ArrayList;
import java.util.List;

public class SpecialSvgaPlayHolder extends  SvgaHolder {
    public String resPath;
    public String musicPath;

    public SpecialSvgaPlayHolder( ValueCallback callback, String resPath, String musicPath, @Nullable ValueCallback<SVGADrawable> saver) {
        // Uses a fixed id 0, version 0, one loop and empty URLs; the files are never downloaded,
        // only played from resPath and musicPath.
        super(0, 0L, 1, "", "");
        this.resPath = resPath;
        this.musicPath = musicPath;
        this.callback= callback;
        if(saver!=null) {
            List<ValueCallback<SVGADrawable>> callbacks = new ArrayList<>();
            callbacks.add(saver);
            setCallbacks(callbacks);
        }
    }

    @Override
    public String getMusicPath() {
        return musicPath;
    }

    @Override
    public GiftPlayType getPlayType(){
        return GiftPlayType.special_svga;
    }

    @Override
    public String getResPath() {
        return resPath;
    }
}
