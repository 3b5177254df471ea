package app.room.marquee;

import android.content.Context;

import com.galmeto.kkcommon.entry.GloryHotOneInfo;

/**
 * A runway line for a glory (hot-one) message. It keeps the message, which a tap opens in the
 * glory popup; like RunwayWithInfo, its id is empty.
 */
public class NormalRunway extends TextRunway {
    public GloryHotOneInfo info;

    public NormalRunway(Context context, String text, int order, long startTime, GloryHotOneInfo info) {
        super(context, "", text, order, startTime);
        this.info = info;
    }
}
