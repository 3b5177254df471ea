/*
 * Decodes three incoming artist messages into calls on abstract callbacks that a subclass
 * implements. Each tag is first offered to the forwarding base class, and only a tag it leaves
 * unhandled reaches the switch. Any tag outside the three returns false.
 */
package app.room.message.dispatch;

import app.socket.message.ForwardingListener;
import app.socket.message.RoomListener;
import app.util3.DebugLogger;

import app.room.parser2.ArtistListParser;

import org.json.JSONObject;

public abstract class ArtistReceiverListener extends ForwardingListener {
    public ArtistReceiverListener(RoomListener listener) {
        super(listener);
    }

    @Override
    public boolean handleJsonCommand(int tag, JSONObject json) {
        // A true result from the base class ends handling here, so these callbacks never see a tag
        // the base class already consumed.
        if (super.handleJsonCommand(tag, json)) {
            return true;
        }

        switch (tag) {
            case 10010395 : {
                DebugLogger.debug("GuestMessageInListener","GuestMessageInListener receive ROOM_ARTIST_RECEIVER_INFO ");
                ArtistListParser parser = new ArtistListParser(json);
                parser.parseArtists();
                onArtistReceiverInfo(parser);
                return true;
            }
            case 10010396 : {
                ArtistListParser parser = new ArtistListParser(json);
                parser.parseArtists();
                onArtistInfo(parser);
                return true;
            }
            case 10010397 : {
                // optLong yields 0 when a key is missing or not numeric, so a message without
                // artistId or earnTotal still reaches the callback, with 0 in that place.
                long artistId = json.optLong("artistId");
                long earnTotal = json.optLong("earnTotal");
                onArtistEarnTotal(artistId, earnTotal);
                return true;
            }
            default: return false;
        }
    }

    public abstract void onArtistReceiverInfo(ArtistListParser artistList);

    public abstract void onArtistInfo(ArtistListParser artistList);

    public abstract void onArtistEarnTotal(long artistId, long earnTotal);
}
