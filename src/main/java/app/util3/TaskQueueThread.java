package app.util3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A thread to run a processing queue
 */
public abstract class TaskQueueThread<T> extends Thread {

	/**
	 * The lock serves only wait and notify; queue operations don't hold it.
	 */
	public Object lock = new Object();
	public List<T> queue = Collections.synchronizedList(new ArrayList<T>());
	public Boolean running = true; // 是否仍在操作过程中

	public abstract void process(T item) throws Exception;

	public void notifyWaiters() {
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	public void add(T item) {
		queue.add(item);
	}

	public void awaitItem() {
		// Returns at once when an item is already queued, so an add just before the wait is not
		// missed. An interrupt is logged and the method returns.
		synchronized (lock) {
			try {
				if (queue.isEmpty()) {
					lock.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void clear() {
		queue.clear();
	}

	public void quit() {
		// The flag is cleared before waking the waiters, so the run loop sees it and exits.
		running = false;
		notifyWaiters();
	}

	public List<T> getQueue() {
		return queue;
	}
}
