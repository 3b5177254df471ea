/*
 * A unit of work exposed through a single no-argument execute method.
 */
package app.util3;

public interface Task {

    void execute();
}
