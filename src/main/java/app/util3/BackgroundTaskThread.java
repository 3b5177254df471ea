/*
 * Runs queued tasks one at a time on a single background-priority thread that starts itself when
 * constructed. A task is read from the head of taskQueue under lock and executed outside the lock
 * unless cancelled, then removed under lock, so it stays at the head while it runs. Waiting uses
 * lock.wait(), so a thread that adds to taskQueue has to call notify on lock to wake the worker.
 */
package app.util3;

import android.os.Process;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class BackgroundTaskThread extends Thread {
    public Queue<Task> taskQueue = new LinkedBlockingQueue<Task>();
    public Object lock = new Object();
    public boolean quit = false;
    public int priority = Process.THREAD_PRIORITY_BACKGROUND;
    public BackgroundTaskThread() {
        try {
            // Starting here lets run begin before any subclass constructor finishes; this class's
            // field initializers have already run by this point.
            super.start();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public final Task takeTask() {
        Task task = null;
        synchronized (lock) {
            while (taskQueue.size() == 0) {
                try {
                    // Returns only once the queue is non-empty and lock has been notified.
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt ends the wait with null; run then loops and checks quit again.
                    return null;
                }
            }
            // peek rather than poll keeps the task queued until run removes it after execution.
            task = taskQueue.peek();
        }
        return task;

    }

    @Override
    public void run() {
        Process.setThreadPriority(priority);
        while (!quit) {
            Task task = takeTask();
            if (task != null) {
                if (!task.isCancelled()) {
                    try {
                        task.execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // cancelled tasks are dropped too, so they don't block the queue head
                synchronized (lock) {
                    taskQueue.remove(task);
                }
            }
        }
    }

    public static abstract class Task {
        public boolean cancelled = false;
        public abstract void execute();
        public boolean isCancelled() {
            return cancelled;
        }

    }
}
