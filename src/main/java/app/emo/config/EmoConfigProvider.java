/*
 * Supplies CompositeRoomListener with its listeners, enabled flag and suspended flag straight from
 * the shared FragmentCache instance. Each call reflects that cache's current state, and this class
 * holds no state of its own.
 */
package app.emo.config;

import android.util.SparseArray;

import app.common.util.FragmentCache;
import app.socket.message.CompositeRoomListener;
import app.socket.message.RoomListener;

public class EmoConfigProvider extends CompositeRoomListener {

    @Override
    public SparseArray<RoomListener> getListeners() {
        return FragmentCache.getInstance().getParams();
    }

    @Override
    public boolean isEnabled() {
        return FragmentCache.getInstance().isNotEmpty();
    }

    @Override
    public boolean isSuspended() {
        return FragmentCache.getInstance().allFragmentsReady();
    }

}
