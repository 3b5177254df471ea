/*
 * Shows a poster image over the player: it is loaded from the url when the cover is built, hidden
 * once the first video frame renders, and shown again whenever a new data source is set.
 */
package app.player.banner;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;

import app.image2.ImageLoader;

/**
 * The video's poster image over the player: shown while a data source is set and until the first
 * frame renders.
 */
public class VideoCover extends BaseCover {

    public VideoCover(Context context, String url) {
        super(context);
        // The cast matches onCreateCoverView, which builds an ImageView with center-crop scaling.
        ImageLoader.loadImage((ImageView) getView(), url);
    }

    @Override
    public View onCreateCoverView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // The two events bracket the wait before playback is visible, so the poster stays up from
        // setting the source until the first frame; error and receiver events leave its visibility
        // as it is.
        if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START) {
            setCoverVisibility(View.GONE);
        } else if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET) {
            setCoverVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }
}
