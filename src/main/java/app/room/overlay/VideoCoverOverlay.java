/*
 * Sizes the video cover layers beneath the room UI. The constructor gives the cover a height of
 * three quarters of the screen width and a top margin from the caller, or 83 dp when the caller
 * passes 0. layoutCover applies one params object to both layers, shows the cleanable layer and
 * reports the params to the listener. Room and destroy callbacks do nothing.
 */
package app.room.overlay;

import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;

import app.util3.Util;

/**
 * 视频封面
 */

public class VideoCoverOverlay extends BaseRoomOverlay {

    public View cleanableLayer;
    public View coverLayer;

    public LayoutParamsListener listener;

    public VideoCoverOverlay(View rootView, int topMargin, LayoutParamsListener listener) {
        this.listener = listener;
        cleanableLayer = rootView.findViewById(R.id.video_cover_layer_cleanable);
        coverLayer = rootView.findViewById(R.id.video_cover_layer);

        if (topMargin == 0) {//默认上边距 83dp
            // For example, with screenWidth 1080 the height is 810 px, and layoutCover adds 10 dp
            // to it.
            layoutCover(0, (int) (Global.screenWidth * 3.0f / 4.0f), Util.dpToPx(83.0F));
        } else {
            layoutCover(0, (int) (Global.screenWidth * 3.0f / 4.0f), topMargin);
        }
    }

    // 设置封面层高度和上边距，并同步给封面层和监听者
    public void layoutCover(int leftMargin, int height, int topMargin) {

        // A zero top margin leaves both layers untouched; the constructor never passes 0 because
        // it substitutes 83 dp.
        if (topMargin == 0) {
            return;
        }
        if (cleanableLayer != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cleanableLayer.getLayoutParams();
            lp.height = height + Util.dpToPx(10.0F);
            lp.topMargin = topMargin;
            cleanableLayer.setLayoutParams(lp);
            if (coverLayer != null)
                coverLayer.setLayoutParams(lp);
            // Only the cleanable layer is made visible here.
            cleanableLayer.setVisibility(View.VISIBLE);

            if (listener != null) {
                listener.onLayoutChanged(lp);
            }
        }
    }

    public interface LayoutParamsListener {
        void onLayoutChanged(RelativeLayout.LayoutParams lp);
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
    }

    @Override
    public void destroy() {

    }
}
