/*
 * Keeps a lazily built list of named debug actions and runs one of them by name. On first use
 * getInstance builds the menu through initDefaults, which registers three actions. Each action
 * hands AsyncTasks.runOnMain a BaseUtils call on the current activity.
 */
package app.debug;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.util.BaseUtils;

import app.async.rx.AsyncTasks;

import java.util.ArrayList;
import java.util.List;

public class DebugMenu {
    public static DebugMenu instance;

    public List<DebugAction> items = new ArrayList<>();

    public static DebugMenu getInstance() {
        if (instance == null) {
            initDefaults();
        }
        return instance;
    }

    public final DebugMenu addItem(DebugAction action) {
        items.add(action);
        return this;
    }

    public static void initDefaults() {
        // Calling initDefaults again replaces the instance, which drops any items that were added
        // to the old one.
        instance = new DebugMenu();
        instance.addItem(new DebugAction("jjyp-sandbox", () -> AsyncTasks.runOnMain(() -> BaseUtils.changeServer(LibApplication.getSyncInstance().getCurrentActivity()))))
                .addItem(new DebugAction("jjyp-showlog", () -> AsyncTasks.runOnMain(() -> BaseUtils.changeLog(LibApplication.getSyncInstance().getCurrentActivity()))))
                .addItem(new DebugAction("jjyp-testtool", () -> AsyncTasks.runOnMain(() -> BaseUtils.changeOpenRoom(LibApplication.getSyncInstance().getCurrentActivity()))));
    }

    public boolean runByName(String name) {
        for (int i = 0; i < items.size(); i++) {
            DebugAction action = items.get(i);
            // The match ignores case and the first match wins; a null name matches nothing, so the
            // method returns false.
            if (action.name.equalsIgnoreCase(name)) {
                action.action.run();
                return true;
            }
        }
        return false;
    }
}
