/*
 * Singleton dispatcher, created on first getInstance, that keeps one listener list per group
 * number. initGroup creates the list if missing and makes that group current. uninitGroup destroys
 * and empties the group only when decrementGroupRef returns true. Both static methods read
 * instance directly, so getInstance must run first.
 */
package app.room.hori;

import app.room.listener2.RoomEventDispatcher;
import app.room.overlay.RoomEventListener;
import app.util3.DebugLogger;

import java.util.ArrayList;

public class HoriGroupManager extends RoomEventDispatcher {

    public static HoriGroupManager instance;

    public static HoriGroupManager getInstance() {
        if (instance == null) {
            instance = new HoriGroupManager();
        }
        return instance;
    }

    public static void initGroup(int group) {
        DebugLogger.verbose("hori", "fatherClass hori init group=" + group);
        if (instance.listenersByGroup.get(group) == null) {
            instance.listenersByGroup.put(group, new ArrayList<RoomEventListener>());
        }
        instance.currentGroup = group;
    }

    public static void uninitGroup(int group) {
        DebugLogger.verbose("hori", "fatherClass hori uninit group=" + group);
        if (instance.listenersByGroup.get(group) != null) {
            if (instance.decrementGroupRef(group)) {
                instance.destroyGroup(group);
                instance.listenersByGroup.get(group).clear();
            }
        }
    }
}
