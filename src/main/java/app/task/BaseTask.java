/*
 * Each task registers itself in TaskRegistry under its getKey value when constructed; a later task
 * with the same key replaces it.
 */
package app.task;

public abstract class BaseTask implements KeyedTask{
	/**
     * 任务类型
     */
    public static class TaskType {

        public static int roomType;
        public static int paymentType = 4;
    }

    public BaseTask () {
        TaskRegistry.getInstance().register(getKey(), this);
    }
}
