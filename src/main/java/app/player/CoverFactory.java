package app.player;

import android.content.Context;
import android.view.View;

import com.galmeto.lib_media.cover.ControllerCover;
import com.galmeto.lib_media.cover.LoadingCover;

import app.player.banner.BannerCover;
import app.player.banner.VideoCover;

public class CoverFactory {

    /**
     * Each call returns a new pool; nothing is shared between calls.
     */
    public static e.r.a.b.i.h_2 createBannerCovers(Context context,
                                                           View.OnClickListener onClickListener) {
        e.r.a.b.i.h_2 coverPool = new e.r.a.b.i.h_2();
        BannerCover bannerCover = new BannerCover(context, onClickListener);
        coverPool.c("banner_cover", bannerCover);
        return coverPool;
    }

    /**
     * Same banner cover as createBannerCovers, plus a video cover for url under its own key.
     */
    public static e.r.a.b.i.h_2 createVideoCovers(Context context, String url,
                                                          View.OnClickListener onClickListener) {

        e.r.a.b.i.h_2 coverPool = new e.r.a.b.i.h_2();
        VideoCover videoCover = new VideoCover(context, url);
        coverPool.c("video_cover", videoCover);
        BannerCover bannerCover = new BannerCover(context, onClickListener);
        coverPool.c("banner_cover", bannerCover);
        return coverPool;
    }

    /**
     * Loading and controller covers only, with no banner cover.
     */
    public static e.r.a.b.i.h_2 createLoadingCovers(Context context) {

        e.r.a.b.i.h_2 coverPool = new e.r.a.b.i.h_2();
        LoadingCover bufferCover = new LoadingCover(context);
        coverPool.c("loading_cover", bufferCover);
        ControllerCover simpleControllerCover = new ControllerCover(context);
        coverPool.c("controller_cover", simpleControllerCover);

        return coverPool;
    }
}
