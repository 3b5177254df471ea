/*
 * Singleton RoomEventDispatcher for vertical overlays, created on first access. Listeners are kept
 * in lists keyed by group number. initGroup creates an empty list for a new group and enters it.
 * uninitGroup destroys the group and clears its list only when the list exists and
 * decrementGroupRef reports true.
 */
package app.room.overlay;

import app.util3.DebugLogger;
import app.room.listener2.RoomEventDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖屏视图注册到这里，方便管理
 */
public class VerticalPanelManager extends RoomEventDispatcher {

    public static VerticalPanelManager instance;

    public static VerticalPanelManager getInstance() {
        if (instance == null) {
            instance = new VerticalPanelManager();
        }
        return instance;
    }

    public static VerticalPanelManager getInstanceForGroup(int group) {
        if (instance == null) {
            instance = new VerticalPanelManager();
        }
        // Unlike getInstance, this call changes currentGroup every time it is made.
        instance.currentGroup = group;
        return instance;
    }

    public static void initGroup(int group) {
        DebugLogger.verbose("vgroup", "fatherClass vert init group=" + group);
        if (getInstance().listenersByGroup.get(group) == null) {
            getInstance().listenersByGroup.put(group, new ArrayList<>());
        }
        getInstance().enterGroup(group);
    }

    public static void uninitGroup(int group) {
        DebugLogger.verbose("vgroup", "fatherClass vert uninit group=" + group);
        List<RoomEventListener> listeners = instance.listenersByGroup.get(group);
        // Because of short-circuit evaluation, a group with no list is never decremented.
        if (listeners != null && instance.decrementGroupRef(group)) {
            instance.destroyGroup(group);
            listeners.clear();
        }
    }
}
