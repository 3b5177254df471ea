/*
 * Shows and hides a looping animated image in the room's video loading view while PK matching
 * runs. The drawable is loaded asynchronously on the first start and reused afterwards.
 * loadRequested records whether showing is still wanted, so a stop, offline, exit or room change
 * before loading finishes keeps the late result from the listener's default handling.
 */
package app.room.overlay;

import android.view.View;
import android.widget.ImageView;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;

import com.galmeto.apng.ApngImageLoader;
import com.galmeto.apng.drawable.FrameAnimationDrawable;
import com.galmeto.apng.listener.AnimLoadListener;

/** PK匹配中的加载动画
 */
public class PkMatchingLoader extends BaseRoomOverlay implements RoomEventListener.OnlineStateListener {

    public ImageView loadingView;
    public FrameAnimationDrawable animation;
    public boolean loadRequested;

    public PkMatchingLoader(View root) {
        loadingView = (ImageView) root.findViewById(R.id.video_loading);
    }

    @Override
    public void beforeNewRoom(RoomInfo roomInfo) {
        loadRequested = false;
        super.beforeNewRoom(roomInfo);
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {

    }

    @Override
    public void destroy() {
        // stopLoading must run before the view is nulled, because it needs loadingView to hide it.
        super.destroy();
        stopLoading();
        animation = null;
        loadingView = null;
    }

    /**
     * Returns early while the animation is running. The first call loads the asset into
     * loadingView; later calls make the view visible and restart the cached drawable.
     */
    public void startLoading() {
        if(this.animation!=null && animation.isRunning())
            return;

        loadRequested = true;
        if(animation==null) {

            ApngImageLoader.getInstance().load("assets://kktv/res/push_room_happy_pk_matching_anim.png", loadingView, new ApngImageLoader.LoadOptions(9999,true,false), new AnimLoadListener() {
                @Override
                public void onLoaded(FrameAnimationDrawable anim) {
                    if(loadRequested) {
                        super.onLoaded(anim);
                    }
                    // The drawable is cached even when loading was cancelled, so the next start
                    // reuses it without loading again.
                    animation = anim;
                }
            });
        } else {
            loadingView.setVisibility(View.VISIBLE);
            animation.start();
        }
    }

    public void stopLoading() {
        loadRequested = false;
        if(animation!=null) {
            loadingView.setVisibility(View.GONE);
            animation.stop();
        }
    }

    @Override
    public void offline() {
        loadRequested = false;
        stopLoading();
    }

    @Override
    public void online() {

    }

    @Override
    public void onExitRoom() {
        loadRequested = false;
        super.onExitRoom();
    }
}
