/*
 * Process-wide registry of push fragments keyed by their room flags, each paired under the same
 * key with a ForwardingListener built from the fragment's helper. Adding, removing and clearing
 * keep the two maps in step, and RoomStateProvider exposes the listener map. One key, activeIndex,
 * picks the fragment that FragmentPushDispatcher's single-target calls reach. The readiness check
 * and the visitor loop serve its broadcast calls and the socket composite.
 */
package app.push.control;

import android.util.SparseArray;

import com.galmeto.kkpush.room.BaseKKPushFragment;

import app.socket.message.ForwardingListener;
import app.socket.message.RoomListener;

public class PushFragmentRegistry {
    /**
     * Keyed by getRoomFlags(), with an initial capacity of two.
     */
    public SparseArray<BaseKKPushFragment> fragments = new SparseArray<>(2);
    public SparseArray<RoomListener> listeners = new SparseArray<>(2);
    /**
     * Holds a room-flags key, not a position: getActiveFragment looks it up with fragments.get, so
     * a key with no entry yields null.
     */
    public int activeIndex;

    /**
     * Holder class: the JVM creates the single instance only on the first getInstance call, and
     * class initialization runs once even when several threads make that first call at once.
     */
    public static class InstanceHolder {
        public static PushFragmentRegistry INSTANCE = new PushFragmentRegistry();
    }

    public static PushFragmentRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public PushFragmentRegistry addFragment(BaseKKPushFragment instance) {
        if (instance != null) {
            // A null fragment is ignored. Adding a fragment whose flags are already present
            // replaces both the listener and the fragment under that key, with a new helper
            // created on each add.
            listeners.put(instance.getRoomFlags(), new ForwardingListener(instance.createFragmentHelper()));
            fragments.put(instance.getRoomFlags(), instance);
        }
        return this;
    }

    public void clearFragments() {
        if (fragments != null) {
            fragments.clear();
        }
        if (listeners != null) {
            listeners.clear();
        }
    }

    public boolean hasFragment(int roomFlag) {
        return fragments.get(roomFlag) != null;
    }

    public void forEachFragment(FragmentVisitor callback) {
        if (fragments == null) {
            return;
        }

        // Walks from the last index down, which is highest key first because SparseArray keeps
        // keys sorted. Each visitor call has its own try, so an exception from one fragment is
        // printed and the rest still run.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            try {
                int key = fragments.keyAt(i);
                callback.accept(key, fragments.get(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int size() {
        return fragments != null ? fragments.size() : 0;
    }

    /**
     * @nullable
     */
    public BaseKKPushFragment getActiveFragment() {
        return getFragment(activeIndex);
    }

    /**
     * @nullable
     */
    public BaseKKPushFragment getFragment(int flag) {
        return fragments.get(flag);
    }

    public SparseArray<RoomListener> getListeners() {
        return listeners;
    }

    public boolean hasFragments() {
        return fragments != null && fragments.size() > 0;
    }

    /**
     * An empty registry counts as not ready. With two fragments where only one has isViewCreated()
     * true, this returns false as soon as the other is reached.
     */
    public boolean allFragmentsReady() {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (!fragments.valueAt(i).isViewCreated()) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public void reset() {
        clearFragments();
    }

    public PushFragmentRegistry removeFragment(int roomFlags) {
        // Only a registered key is removed. An unknown key leaves both maps untouched and still
        // returns this for chaining.
        if (hasFragment(roomFlags)) {
            fragments.remove(roomFlags);
            listeners.remove(roomFlags);
        }
        return this;
    }

    /**
     * Has no presence check: a key with no fragment makes getActiveFragment return null, and the
     * dispatcher's single-target calls then do nothing.
     */
    public void setActiveIndex(int index) {
        activeIndex = index;
    }

    public interface FragmentVisitor {
        void accept(int type, BaseKKPushFragment fragment);
    }
}
