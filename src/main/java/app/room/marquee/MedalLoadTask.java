/*
 * Runnable that MarqueeMessageItem.loadMedalIcons posts to the main looper. It asks Glide for the
 * medal's small image through the application context, and MedalTarget passes the resulting bitmap
 * to the stored listener.
 */
package app.room.marquee;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.struct.UserMedal;

public class MedalLoadTask implements Runnable {
    public final MarqueeMessageItem item;
    public final UserMedal medal;
    public final MarqueeMessageItem.BitmapLoadListener listener;

    public MedalLoadTask(MarqueeMessageItem item, UserMedal medal, MarqueeMessageItem.BitmapLoadListener listener) {
        this.item = item;
        this.medal = medal;
        this.listener = listener;
    }

    @Override
    public void run() {
        Glide.with(item.context.getApplicationContext())
                .asBitmap()
                .load(medal.getMedalUrlSmall())
                .into(new MedalTarget(this));
    }
}
