/*
 * Process-wide executor for background Runnables, sized from the number of available processors.
 */
package app.util3;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public class ThreadPool {

    public static ThreadPool instance;
    public ExecutorService executor;

    /**
     * The holder class creates the pool on first access, and the static field caches that same
     * instance.
     */
    public static ThreadPool getInstance() {
        if (instance == null) {
            instance = ThreadPool.ThreadPoolHolder.instance;
        }
        return instance;
    }

    public static class ThreadPoolHolder {
        public static ThreadPool instance = new ThreadPool();
    }


    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * With 4 processors this gives 5 core threads and a maximum of 9. Because the
     * LinkedBlockingQueue has no bound, extra tasks wait in the queue rather than raising the
     * thread count past the core size.
     */
    public ThreadPool() {
        int core = Runtime.getRuntime().availableProcessors();
        executor = new ThreadPoolExecutor(
                core + 1, core * 2 + 1, 0,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
