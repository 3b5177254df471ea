/*
 * Contract for tasks stored by an int key, with a clear hook.
 */
package app.task;

public interface KeyedTask {
    /**
     * 具体实现类的唯一标识
     */
    int getKey();

    void clear();
}
