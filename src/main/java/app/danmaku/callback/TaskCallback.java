/*
 * Declares a single no-argument callback, execute, for running a task.
 */
package app.danmaku.callback;

public interface TaskCallback {

  void execute();
}
