/*
 * Keeps the room's fragments in a shared cache whose keys come from toFragmentKey, which keeps
 * only bit 2 of the room flags, so there are at most two slots: key 0 and key 2. addFragmentByType
 * stores each fragment and a RoomErrorHandler in fragmentParams under the same key, and the
 * lookups by type reduce their argument the same way. shownFlags holds shown state per id, either
 * raw or through the ByKey methods. currentType picks the fragment that getCurrentFragment
 * returns.
 */
package app.common.util;

import android.util.SparseArray;

import com.galmeto.kkcommon.exception.MustOverrideException;
import com.galmeto.kkroom.room.BaseKKFragment;
import com.galmeto.kkroom.room.BaseKKRoom;

import app.socket.message.RoomListener;
import app.util3.DebugLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间Fragment的缓存
 */
public class FragmentCache {

    public SparseArray<BaseKKFragment> fragments = new SparseArray<>();//直播间Fragment列表
    public SparseArray<Boolean> shownFlags;
    public int currentType;

    /**
     * Holds the handlers created in addFragmentByType; removeFragment and clear drop them together
     * with their fragments.
     */
    public SparseArray<RoomListener> fragmentParams = new SparseArray<>(2);

    public List<BaseKKFragment> fragmentList = new ArrayList<>();

    public FragmentCache() {
        this.shownFlags = new SparseArray<>();
    }

    public static FragmentCache getInstance() {
        return FragmentCacheHolder.instance;
    }

    /**
     * A null fragment is ignored and this is still returned for chaining. Flags of 6 go under key
     * 2 and flags of 5 under key 0. A later fragment with the same key replaces the earlier
     * fragment and its handler. Flags of zero or less throw MustOverrideException.
     */
    public FragmentCache addFragmentByType(BaseKKFragment fragment) {
        if (null != fragment) {
            if (fragment.getRoomFlags() > 0) {
                fragmentParams.put(toFragmentKey(fragment.getRoomFlags()), new BaseKKRoom.RoomErrorHandler(fragment.createFragmentHelper()));
                fragments.put(toFragmentKey(fragment.getRoomFlags()), fragment);
            } else {
                throw new MustOverrideException("getFragmentType()", BaseKKFragment.class);
            }
        }
        return this;
    }

    public void addToList(BaseKKFragment fragment) {
        fragmentList.add(fragment);
    }

    /**
     * Empties the fragment, handler and shown maps; fragmentList and currentType keep their
     * values.
     */
    public void clear() {
        if (null != fragments) {
            fragments.clear();
        }
        if (null != fragmentParams) {
            fragmentParams.clear();
        }
        if (null != shownFlags) {
            shownFlags.clear();
        }
    }

    public boolean hasFragment(int flag) {
        return fragments.get(toFragmentKey(flag)) != null;
    }

    /**
     * Unlike hasFragment, the stored fragment's full flags must also equal flagType: with a
     * fragment of flags 6 in slot 2, hasFragmentOfType(2) is false while hasFragment(2) is true.
     */
    public boolean hasFragmentOfType(int flagType) {
        BaseKKFragment fragment = fragments.get(toFragmentKey(flagType));
        if (fragment == null) {
            return false;
        }
        return fragment.getRoomFlags() == flagType;
    }

    /**
     * The id is used as given, without key reduction, unlike markShownByKey.
     */
    public void markShown(int id) {
        shownFlags.append(id, true);
    }

    /**
     * Walks from the highest index down, so key 2 is visited before key 0, and visit receives the
     * key rather than the fragment's flags. An exception from one visit is logged and the loop
     * moves on to the next slot.
     */
    public void forEachFragment(FragmentVisitor visitor) {
        if (fragments != null) {
            // 倒序循环
            for (int i = fragments.size() - 1; i >= 0; i--) {
                try {
                    int index = fragments.keyAt(i);
                    visitor.visit(index, fragments.get(index));
                } catch (Exception e) {
                    DebugLogger.info("hsw", e.toString());
                }
            }
        }
    }

    public int size() {
        return fragments != null ? fragments.size() : 0;
    }

    public BaseKKFragment getCurrentFragment() {
        return getFragment(toFragmentKey(currentType));
    }

    public BaseKKFragment getFragment(int type) {
        return fragments.get(toFragmentKey(type));
    }

    public SparseArray<RoomListener> getParams() {
        return fragmentParams;
    }

    public boolean isNotEmpty() {
        return fragments != null && fragments.size() > 0;
    }

    public Boolean isShown(int id) {
        Boolean isShown = shownFlags.get(id);
        return isShown != null && isShown;
    }

    public interface FragmentVisitor {
        void visit(int type, BaseKKFragment fragment);
    }

    /**
     * Returns false for an empty cache; otherwise returns true only when every stored fragment
     * reports that its view is created.
     */
    public boolean allFragmentsReady() {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                BaseKKFragment fragment = fragments.valueAt(i);
                if (!fragment.isViewCreated()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void unmarkShown(int id) {
        shownFlags.remove(id);
    }

    public void unmarkShownByKey(int key) {
        unmarkShown(toFragmentKey(key));
    }

    public boolean isShownByKey(int key) {
        return isShown(toFragmentKey(key));
    }

    public void markShownByKey(int key) {
        markShown(toFragmentKey(key));
    }

    public void reset() {
        clear();
    }

    /**
     * Returns the fragment that was in the slot, or null, and also drops its handler; shownFlags
     * and fragmentList are left unchanged.
     */
    public BaseKKFragment removeFragment(int type) {
        BaseKKFragment fragment = fragments.get(toFragmentKey(type));
        fragments.remove(toFragmentKey(type));
        fragmentParams.remove(toFragmentKey(type));
        return fragment;
    }

    public void setCurrentType(int type) {
        this.currentType = type;
    }

    public static class FragmentCacheHolder {
        public static volatile FragmentCache instance = new FragmentCache();
    }

    /**
     * Every key is 0 or 2: for example, 3 maps to 2 and 4 maps to 0.
     */
    public static int toFragmentKey(int roomFlags) {
        return roomFlags & 2;
    }
}
