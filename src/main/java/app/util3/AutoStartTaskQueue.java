package app.util3;

/**
 * a processing queue thread
 * that waits while the queue is empty
 * and wakes up when an item is added
 */
public abstract class AutoStartTaskQueue<T> extends TaskQueueThread<T> {

	@Override
	public void add(T item) {
		// The item is added before notifying, so the woken thread finds it.
		super.add(item);
		notifyWaiters();
	}
	
	@Override
	public void run() {
		while(running) {
			if(queue.size() == 0) {
				awaitItem();
			}
			// The wait can return with nothing queued, after quit or an interrupt, so the size is
			// checked again.
			if(queue.size() == 0) {
				continue;
			}
			
			// Items are taken first in, first out. A failing item is logged, and the loop goes on.
			T item = queue.remove(0);
			try {
				process(item);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
