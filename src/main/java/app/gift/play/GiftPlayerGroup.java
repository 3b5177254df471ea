/*
 * Owns the five players that draw into one shared layout and builds the holder objects the manager
 * queues. Three players serve regular gifts (svga, video, doodle) and two separate instances serve
 * special effects, so a special effect can run while a regular gift plays. getPlayer maps a
 * holder's play type to its player, and isPlaying and isSpecialEffectPlaying report the two groups
 * separately for the manager's two play threads. Show and stop calls go to all five players.
 */
package app.gift.play;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmeto.kkcommon.gift.play.GiftPlayType;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.struct.DoodleCoordinate;

import app.callback.ValueCallback;
import com.opensource.svgaplayer.SVGADrawable;

import java.util.List;

public class GiftPlayerGroup {
    public volatile SvgaGiftPlayer   svgaPlayer;
    public volatile AlphaGiftPlayer  videoPlayer;
    public volatile DoodlePlayer     doodlePlayer;
    public volatile SvgaGiftPlayer   specialSvgaPlayer;
    public volatile AlphaGiftPlayer  specialVideoPlayer;
    public Context       context;
    public RelativeLayout mLayout;


    public GiftPlayerGroup(Context context, RelativeLayout layout) {
        this.context = context;
        this.mLayout = layout;

        initPlayers();
    }

    public  GiftPlayHolder createDoodleHolder(int giftId, List<DoodleCoordinate> coordinateList){
        return  new DoodleHolder(giftId,coordinateList);
    }
    /**
     * Only svga and video holders are built here; any other type yields null, which dispatchHolder
     * then drops.
     */
    public GiftPlayHolder createHolder(@NonNull GiftPlayType giftPlayType, int giftId, long giftVersion, int loops,
                                       String resUrl, String musicUrl) {
        switch (giftPlayType) {
            case svga:
                return createSvgaHolder(giftId, giftVersion, loops, resUrl, musicUrl);
            case video:
                return createVideoHolder(giftId, giftVersion, loops, resUrl, musicUrl);
        }

        return null;
    }

    public final GiftPlayHolder createSvgaHolder(int giftId, long giftVersion, int loops, String resUrl, String musicUrl) {
        return new SvgaHolder(giftId, giftVersion, loops, resUrl, musicUrl);
    }

    public final GiftPlayHolder createVideoHolder(int giftId, long giftVersion, int loops, String resUrl,
                                            String musicUrl) {
        return new VideoHolder(giftId, giftVersion, loops, resUrl, musicUrl);
    }


    /**
     * Both play threads call play on the result directly, so a queued type that is not mapped here
     * would fail there.
     */
    public GiftPlayFinishListener getPlayer(@NonNull GiftPlayType type) {
        switch (type) {
            case svga:
                return svgaPlayer;
            case video:
                return videoPlayer;
            case doodle:
                return doodlePlayer;
            case special_svga:
                return specialSvgaPlayer;
            case special_video:
                return specialVideoPlayer;
        }

        return null;
    }

    /**
     * Only svga effects keep playCallback, musicPath and the drawable saver; mp4 effects are built
     * from resPath alone, and any other effect type yields null.
     */
    public GiftPlayHolder createSpecialEffectHolder( ValueCallback playCallback,@NonNull Car.NewSpecialEffectType effectType,
                                                     @NonNull String resPath, @Nullable String musicPath,
                                                     @Nullable ValueCallback<SVGADrawable> saver) {
        switch (effectType) {
            case svga:
                return new SpecialSvgaPlayHolder(playCallback,resPath,musicPath, saver);
            case mp4:
                return new SpecialVideoHolder(resPath);
        }
        return null;
    }

    public final void initPlayers() {
        svgaPlayer = new SvgaGiftPlayer(context, mLayout);
        videoPlayer = new AlphaGiftPlayer(context, mLayout);
        doodlePlayer = new DoodlePlayer(context, mLayout);
        specialSvgaPlayer = new SvgaGiftPlayer(context, mLayout);
        specialVideoPlayer = new AlphaGiftPlayer(context,mLayout);
    }

    /**
     * Leaves out the two special-effect players, so a running special effect does not hold back
     * regular gifts.
     */
    public boolean isPlaying() {
        return (svgaPlayer != null && svgaPlayer.isPlaying()) ||
                (videoPlayer != null && videoPlayer.isPlaying())||
                (doodlePlayer !=null && doodlePlayer.isPlaying());
    }

    public boolean isSpecialEffectPlaying(){
        return (specialSvgaPlayer !=null && specialSvgaPlayer.isPlaying())||
                (specialVideoPlayer !=null &&specialVideoPlayer.isPlaying());
    }

    public void showPlayers() {
        if (svgaPlayer != null) {
            svgaPlayer.show();
        }

        if (videoPlayer != null) {
            videoPlayer.show();
        }

        if (doodlePlayer != null) {
            doodlePlayer.show();
        }

        if (specialVideoPlayer != null) {
            specialVideoPlayer.show();
        }

        if (specialSvgaPlayer != null) {
            specialSvgaPlayer.show();
        }
    }

    public void stopAndResetPlayers() {
        if (svgaPlayer != null) {
            svgaPlayer.stop();
            svgaPlayer.hide();
        }

        if (videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.hide();
        }
        if (doodlePlayer != null) {
            doodlePlayer.stop();
            doodlePlayer.hide();
        }
        if (specialSvgaPlayer != null) {
            specialSvgaPlayer.stop();
            specialSvgaPlayer.hide();
        }

        if (specialVideoPlayer != null) {
            specialVideoPlayer.stop();
            specialVideoPlayer.hide();
        }
    }

    /**
     * Stops and hides all players first, then also pauses both video players, which
     * stopAndResetPlayers alone does not do.
     */
    public void releasePlayers() {
        stopAndResetPlayers();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        if(specialVideoPlayer!=null){
            specialVideoPlayer.pause();
        }
    }
}
