/*
 * Keeps at most one BaseTask per int key in a SparseArray, filled by the BaseTask constructor
 * through getInstance().register. destroy empties the array and drops the instance, so the next
 * getInstance starts with an empty registry.
 */
package app.task;

import android.util.SparseArray;

/**
 * 任务管理类
 */
public class TaskRegistry {

    public static TaskRegistry instance;

    public SparseArray<BaseTask> tasks;

    /**
     * 释放所有的任务对象
     */
    public static void destroy() {
        instance.tasks.clear();
        instance = null;
    }

    /**
     * 获得注册对象
     */
    public static TaskRegistry getInstance() {
        if (instance == null) {
            instance = RegistryFactory.create();
            // The array is created together with the instance, so it exists before any task
            // registers.
            instance.tasks = new SparseArray<BaseTask>();
        }
        return instance;
    }

    public void register(int key, BaseTask task) {
        instance.tasks.put(key, task);
    }

    public BaseTask getTask(int key) {
        return tasks.get(key);
    }


    public RoomTask getRoomTask() {
        // The cast assumes whatever sits under roomType is a RoomTask; it returns null if nothing
        // is registered there.
        return (RoomTask) tasks.get(BaseTask.TaskType.roomType);
    }


    public static class RegistryFactory {

        public static TaskRegistry create() {
            return new TaskRegistry();
        }
    }
}
