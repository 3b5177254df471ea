/*
 * Renderer contract for a marquee queue, adding item add, list, clear, start and listener calls to
 * GLSurfaceView.Renderer.
 */
package app.room.marquee;

import android.opengl.GLSurfaceView;

import com.galmeto.kkroom.room.flyway.MarqueeView;

import java.util.ArrayList;

public interface MarqueeQueueRenderer extends GLSurfaceView.Renderer       {
    void clear();
    void addItem(MarqueeItem item);
    ArrayList<MarqueeItem> getItems();
    void start();
    void setListener(MarqueeView.MarqueeListener listener);
}
