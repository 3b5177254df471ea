/*
 * Pairs a name with a Runnable so that DebugMenu can run it by name.
 */
package app.debug;

public class DebugAction {
    public String name;

    public Runnable action;

    public DebugAction(String name, Runnable action) {
        this.name = name;
        this.action = action;
    }
}
