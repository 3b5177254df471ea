/*
 * Composite room listener whose child listeners and state are read live from the
 * PushFragmentRegistry singleton. It is enabled while any fragment is registered and suspended
 * once every fragment's view exists.
 */
package app.room.listener;

import android.util.SparseArray;

import app.push.control.PushFragmentRegistry;
import app.socket.message.CompositeRoomListener;
import app.socket.message.RoomListener;

public class RoomStateProvider extends CompositeRoomListener {
    @Override
    public SparseArray<RoomListener> getListeners() {
        return PushFragmentRegistry.getInstance().getListeners();
    }

    @Override
    public boolean isEnabled() {
        return PushFragmentRegistry.getInstance().hasFragments();
    }

    @Override
    public boolean isSuspended() {
        return PushFragmentRegistry.getInstance().allFragmentsReady();
    }
}
