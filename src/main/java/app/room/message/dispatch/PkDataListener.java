/*
 * Decodes a handful of PK and mic-rank messages and routes each one to a callback that a subclass
 * implements, after first offering the tag to the forwarding base class. The rank tags come in
 * pairs that parse a RankListParser with type 1 or type 2 and pass that same type to the callback,
 * so one callback serves both values. Any tag without a case returns false.
 */
package app.room.message.dispatch;

import app.socket.message.RoomListener;
import app.room.parser.ProgRoomOwnerParser;
import app.room.parser2.RankListParser;
import app.room.model.RankUser;

import java.util.ArrayList;

import org.json.JSONObject;

import app.socket.message.ForwardingListener;

public abstract class PkDataListener extends ForwardingListener {
    public PkDataListener(RoomListener listener) {
        super(listener);
    }

    @Override
    public boolean handleJsonCommand(int tag, JSONObject json) {
        if (super.handleJsonCommand(tag, json)) {
            return true;
        }

        switch (tag) {
            case 10010726: {
                ProgRoomOwnerParser parser = new ProgRoomOwnerParser(json);
                parser.parse();
                onPkDataUpdated(parser);
                return true;
            }
            case 10010728: {
                onMicCleared();
                return true;
            }
            case 10010730: {
                // optLong yields 0 when downActorId is missing.
                long actorId = json.optLong("downActorId");
                onDownActorId(actorId);
                return true;
            }
            case 10010731: {
                // Tags 10010731 and 10010732 differ only in type 1 or 2, which is given both to
                // the parser and to the callback.
                RankListParser parser = new RankListParser(json, 1);
                parser.parse();
                onPkMicListUpdated(parser.getUsers(), 1);
                return true;
            }
            case 10010732: {
                RankListParser parser = new RankListParser(json, 2);
                parser.parse();
                onPkMicListUpdated(parser.getUsers(), 2);
                return true;
            }
            case 10010733: {
                RankListParser parser = new RankListParser(json, 1);
                parser.parse();
                onMicUserUpdated(parser.getCurrentUser(), 1);
                return true;
            }
            case 10010734: {
                RankListParser parser = new RankListParser(json, 2);
                parser.parse();
                onMicUserUpdated(parser.getCurrentUser(), 2);
                return true;
            }
            case 10010735: {
                // This uses type 1 and passes the current user's startTime and endTime as the two
                // arguments, whatever the callback's parameters are named.
                RankListParser parser = new RankListParser(json, 1);
                parser.parse();
                onRoomUserTimeChange(parser.getCurrentUser().startTime, parser.getCurrentUser().endTime);
                return true;
            }
        }

        return false;
    }

    public abstract void onPkDataUpdated(ProgRoomOwnerParser data);

    public abstract void onMicCleared();

    /**
     * Unlike the other callbacks, this one has an empty default body, so a subclass overrides it
     * only when it needs the value.
     */
    public void onDownActorId(long actorId) {

    }

    public abstract void onPkMicListUpdated(ArrayList<RankUser> micList, int type);

    public abstract void onMicUserUpdated(RankUser micUser, int type);

    public abstract void onRoomUserTimeChange(long roomId, long time);
}
