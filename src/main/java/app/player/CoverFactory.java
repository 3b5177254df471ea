/*
 * Builds playerbase ReceiverGroups holding the covers for three player uses: a banner, a video
 * with a banner, and a loading view with playback controls. Each call returns a new group with new
 * cover objects, so no cover is shared between the returned groups.
 */
package app.player;

import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import android.content.Context;
import android.view.View;

import com.galmeto.lib_media.cover.ControllerCover;
import com.galmeto.lib_media.cover.LoadingCover;

import app.player.banner.BannerCover;
import app.player.banner.VideoCover;

public class CoverFactory {

    public static ReceiverGroup createBannerCovers(Context context,
                                                           View.OnClickListener onClickListener) {
        ReceiverGroup coverPool = new ReceiverGroup();
        // The click listener goes only to the banner cover. The string key names that cover within
        // the group.
        BannerCover bannerCover = new BannerCover(context, onClickListener);
        coverPool.addReceiver("banner_cover", bannerCover);
        return coverPool;
    }

    public static ReceiverGroup createVideoCovers(Context context, String url,
                                                          View.OnClickListener onClickListener) {

        ReceiverGroup coverPool = new ReceiverGroup();
        // The video cover is added before the banner cover under its own key. The url is given
        // only to the video cover.
        VideoCover videoCover = new VideoCover(context, url);
        coverPool.addReceiver("video_cover", videoCover);
        BannerCover bannerCover = new BannerCover(context, onClickListener);
        coverPool.addReceiver("banner_cover", bannerCover);
        return coverPool;
    }

    public static ReceiverGroup createLoadingCovers(Context context) {

        ReceiverGroup coverPool = new ReceiverGroup();
        // The loading cover and the controller cover both take only the context. No listener is
        // attached here.
        LoadingCover bufferCover = new LoadingCover(context);
        coverPool.addReceiver("loading_cover", bufferCover);
        ControllerCover simpleControllerCover = new ControllerCover(context);
        coverPool.addReceiver("controller_cover", simpleControllerCover);

        return coverPool;
    }
}
