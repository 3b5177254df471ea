/*
 * Single worker thread that runs queued tasks one after another in FIFO order. addTask appends a
 * task and wakes the worker through lock. run takes the head with getTask, runs it, and only
 * afterwards removes it, so hasTask still reports a task that is running. onDestroy clears the
 * queue and sets stop, so the loop ends after the current task.
 */
package com.galmeto.analytics.db;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class TaskThread extends Thread {

	public Queue<AbstractTask> taskQueue;
	public Object lock;
	private boolean stop;
	private String TAG = TaskThread.class.getSimpleName();

	public TaskThread() {
		taskQueue = new LinkedBlockingQueue<AbstractTask>();
		lock = new Object();
		stop = false;
		try {
			// The thread starts itself here, so callers must not call start again; Java would
			// throw IllegalThreadStateException.
			start();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	private int mThreadPriority = 10;

	public TaskThread(int threadPriority) {
		super();
		taskQueue = new LinkedBlockingQueue<AbstractTask>();
		lock = new Object();
		stop = false;
		// Assigned before start, so run reads the requested priority rather than the default.
		this.mThreadPriority = threadPriority;
		try {
			start();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	private AbstractTask getTask() {
		synchronized (lock) {
			while (taskQueue.size() == 0 && !stop) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();

					// An interrupt yields null, and run loops back to wait again unless stop is
					// set.
					return null;
				}
			}
			return taskQueue.peek();
		}
	}

	public AbstractTask addTask(AbstractTask task) {
		synchronized (lock) {
			try {
				taskQueue.add(task);
				lock.notifyAll();
			} catch (Exception e) {
				e.printStackTrace();

				return null;
			}
		}

		return task;
	}

	public boolean hasTask(AbstractTask task) {
		synchronized (lock) {
			return taskQueue.contains(task);
		}
	}

	public void onDestroy() {
		synchronized (lock) {
			try {
				lock.notifyAll();
				taskQueue.clear();
				stop = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void run() {
		// 设置线程的优先级
		android.os.Process.setThreadPriority(mThreadPriority);
		while (!stop) {
			AbstractTask task = getTask();
			if (task == null) {
				continue;

			}
			if (task.isCanceled()) {
				// drop the canceled task so it does not block the queue head
				synchronized (lock) {
					taskQueue.remove(task);
				}
				continue;
			}
			try {
				task.doInBackGround();
			} catch (Exception e) {
				e.printStackTrace();
			}
			synchronized (lock) {
				taskQueue.remove(task);

			}
		}
	}

	public static abstract class AbstractTask {
		private boolean cancel = false;

		public void cancel() {
			cancel = true;
		}

		public boolean isCanceled() {
			return cancel;
		}

		/**
		 * do in other-thread when this is called
		 */
		public abstract void doInBackGround();

	}
}
