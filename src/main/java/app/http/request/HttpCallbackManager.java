/*
 * Routes HTTP results and in-app events to registered ResultCallback listeners. Listeners are held
 * weakly in a map keyed by a generated token, and a second map leads from caller-supplied keys to
 * tokens. In this class, every read and write of both maps runs as a task on one CallbackWorker
 * thread, in queue order. init must come before getInstance, which starts a worker when none
 * exists. handleTask answers a task's own callback or broadcasts a copy to all listeners, while
 * dispatch reaches the one listener under a key.
 */
package app.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.galmeto.kkcommon.exception.MustCallException;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;

import app.callback.ValueCallback;
import app.callback.VoidCallback;
import app.http.parser.AbstractParser;
import app.http.parser.ExtraValueParser;
import app.http.task.AbstractTask;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.RandomUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpCallbackManager {
	/**
	 * Read as key to token by dispatchTo; removeCallback finds a token's key by scanning the
	 * entries.
	 */
	public HashMap<String, String> requestKeys;//请求对应的跟UID的映射关系
	public static HttpCallbackManager instance;
	/**
	 * Weak references let a listener be collected when nothing else holds it; dispatchAll then
	 * drops its entry.
	 */
	public HashMap<String, WeakReference<ResultCallback<AbstractParser>>> callbacks;
	/**
	 * Set by startWorker and cleared by release; getInstance starts a new one when it is null.
	 */
	public CallbackWorker worker;
	/**
	 * Posts to the main Looper; release removes everything still pending on it.
	 */
	public Handler mainHandler;

	public HttpCallbackManager() {
		callbacks = new HashMap<String, WeakReference<ResultCallback<AbstractParser>>>();
		mainHandler = new Handler(Looper.getMainLooper());
		requestKeys = new HashMap<>();
	}

	/**
	 * 工作线程
	 * 负责执行线程私有任务
	 */
	public static class CallbackWorker extends Thread {

		/**
		 * Guards queue; wait and notify on it put the thread to sleep and wake it for enqueue or
		 * wakeUp.
		 */
		public Object lock = new Object();
		public List<VoidCallback> queue;
		public volatile Boolean running = true;

		public CallbackWorker() {
			queue = new ArrayList<VoidCallback>();
		}

		public void wakeUp() {
			synchronized (lock) {
				lock.notifyAll();
			}
		}

		public void waitForTask() throws InterruptedException {
			synchronized (lock) {
				// Checked under the lock enqueue holds: a task queued just before is not slept past.
				if (queue.size() == 0) {
					lock.wait();
				}
			}
		}

		/**
		 * When release calls this from a task on this same thread, the interrupt only sets the
		 * flag; the loop then sees running false and exits.
		 */
		public void stopWorker() {
			this.running = false;
			this.interrupt();
		}

		public void enqueue(VoidCallback runnable) {
			synchronized (lock) {
				queue.add(runnable);
				lock.notifyAll();
			}
		}

		@Override
		public void run() {
			try {
				while (running) {
					if (queue.size() == 0) {
						waitForTask();
					}
					// The second check covers a wake-up with nothing queued, such as one from
					// wakeUp.
					if (queue.size() == 0) {
						continue;
					}

					final VoidCallback call;
					synchronized (lock) {
						// Tasks run one at a time in FIFO order, outside the lock, so enqueue is
						// not held up while a task runs.
						call = queue.remove(0);
					}
					EmptyUtil.ifNotEmpty(call, new ValueCallback<VoidCallback>() {
						@Override
						public void invoke(VoidCallback value) {
							value.invoke();
						}
					});
				}
			} catch (InterruptedException e) {

			} finally {
				// Anything still queued when the loop ends is discarded, so a task enqueued behind
				// release's final task never runs.
				queue.clear();
			}
		}

	}

	public static synchronized HttpCallbackManager getInstance() {
		if (instance == null) {
			throw new MustCallException("init()", HttpCallbackManager.class.getSimpleName());
		}
		if (instance.worker == null) {
			instance.startWorker();
		}
		return instance;
	}

	public static void init() {
		if (instance == null) {
			synchronized (HttpCallbackManager.class) {
				if (instance == null) {
					instance = new HttpCallbackManager();
				}
			}
		}
	}

	/**
	 * Runs on the worker. It delivers the task to each live listener and removes entries whose
	 * listener was collected, deleting through the iterator so the loop can continue.
	 */
	private void dispatchAll(HttpTask task) {
			try {
				Iterator<Map.Entry<String, WeakReference<ResultCallback<AbstractParser>>>> iterator = callbacks.entrySet().iterator();
				while(iterator.hasNext()){
					Map.Entry<String, WeakReference<ResultCallback<AbstractParser>>> cb = iterator.next();

					WeakReference<ResultCallback<AbstractParser>> weakRef = cb.getValue();
					if(weakRef!=null && weakRef.get()!=null){
						this.invokeCallback(weakRef.get(), task);
					}else{
						DebugLogger.verbose("jdoe", "broadcast dump "+cb.getKey()+",but callback recycle by gc(no strong reference)");
						iterator.remove();
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
	}

	/**
	 * id is a caller key: requestKeys turns it into a token, and the listener is called only if it
	 * is still referenced. An unknown key delivers nothing.
	 */
	private void dispatchTo(String id, AbstractTask param) {

		
			WeakReference<ResultCallback<AbstractParser>> weakRef = callbacks.get(requestKeys.get(id));

			if (weakRef!= null) {
				ResultCallback<AbstractParser> callback = weakRef.get();
				if (callback != null) {
					this.invokeCallback(callback, param);
				}
			}
	}

	/**
	 * 内部生成的id
	 */
	private void putCallback(String token, ResultCallback callback2) {
		DebugLogger.verbose("jdoe", "register dump "+token+","+callback2);
		callbacks.put(token, new WeakReference<>(callback2));
	}
	/**
	 * 外部传入的id
	 */
	private void putCallbackWithKey(String token, ResultCallback callback2,String key) {
		DebugLogger.verbose("jdoe", "register dump "+token+","+callback2);
		callbacks.put(token, new WeakReference<>(callback2));
		requestKeys.put(key, token);
	}

	/**
	 * Treats its argument as a caller key: it finds the token through requestKeys and removes that
	 * listener, while the requestKeys entry itself stays.
	 */
	private void removeByKey(String token) {
		String key = requestKeys.get(token);
		if(key!=null){
			callbacks.remove(key);
		}
	}
	
	/**
	 * Removes the token's listener, then the first key mapped to that token, stopping right after
	 * that removal. Nothing happens when no listeners are stored.
	 */
	private void removeCallback(String token) {
		if(callbacks!=null && callbacks.size()>0){

			callbacks.remove(token);
			if(requestKeys.containsValue(token)){
				for(String key : requestKeys.keySet()){
					if(requestKeys.get(key).equals(token)){
						requestKeys.remove(key);
						break;
					}
				}
			}
		}
	}

	private void clearCallbacks() {
		if(callbacks!=null){
			callbacks.clear();
		}
	}

	/**
	 * Returns the token at once, but the listener is stored later on the worker. Because the queue
	 * is FIFO, a dispatch queued after this call already sees the listener.
	 */
	public String register(final ResultCallback<AbstractParser> callback) {
		final String token = generateId();
		DebugLogger.verbose("jdoe", "register dump "+token+",==============="+callback);
		worker.enqueue(new VoidCallback() {
			@Override
			public void invoke() {
				putCallback(token, callback);
			}
		});
		return token;
	}


	/**
	 * 外部传入的id
	 */
	public String registerWithKey(final ResultCallback<AbstractParser> callback,final String key) {
		// Also records the key-to-token link on the worker, so dispatch by this key can reach the
		// listener once that task has run.
		final String token = generateId();
		DebugLogger.verbose("jdoe", "register dump "+token+",==============="+callback);
		worker.enqueue(new VoidCallback() {
			@Override
			public void invoke() {
				putCallbackWithKey(token, callback,key);
			}
		});
		return token;
	}



	/**
	 * The argument is passed to removeByKey, which treats it as the caller key.
	 */
	public void unregisterByKey(String token) {
		final String key = token;
		worker.enqueue(new VoidCallback() {
			@Override
			public void invoke() {
				removeByKey(key);
			}
		});
	}

	public void unregister(String token) {
		final String key = token;
		worker.enqueue(new VoidCallback() {
			@Override
			public void invoke() {
				removeCallback(key);
			}
		});
	}

	/**
	 * Wraps values in an ExtraValueParser by type: Integer to count, Long to amount, String to
	 * text and Boolean to flag; anything else, null included, goes to payload. A later value of
	 * the same type replaces an earlier one, e.g. (1, 2) leaves count 2.
	 */
	@NonNull
	public final <T> AbstractTask createParams(final int requestId, final T[] values) {
		return new AbstractTask() {

			@Override
			public int getRequestId() {
				return requestId;
			}

			@Override
			public ExtraValueParser newResultInstance() {
				ExtraValueParser pair = new ExtraValueParser();
				if (values == null) {
					return pair;
				}

				for (int i = 0; i < values.length; i++) {
					if (values[i] instanceof Integer) {
						pair.setCount((Integer) values[i]);
					} else if (values[i] instanceof Long) {
						pair.setAmount((Long) values[i]);
					} else if (values[i] instanceof String) {
						pair.setText((String) values[i]);
					} else if (values[i] instanceof Boolean) {
						pair.setFlag((Boolean) values[i]);
					} else {
						pair.setPayload(values[i]);
					}
				}
				return pair;
			}
		};
	}

	/**
	 * Mode "single" calls the task's own callback, only when a result exists. Every other mode
	 * clones the task and broadcasts the copy from the worker to all listeners.
	 */
	public final void handleTask(HttpTask task) {
		try {

			if ("single".equals(task.getRequestMode())) {//直接调用
				ResultCallback<AbstractParser> callback = task.getCallback();
				if (callback != null
						&& task.getResult() != null) {
					invokeCallback(callback, task);
				}
			} else {//注册获得的widget,需要分发出去
				final HttpTask dup = task.clone();
				worker.enqueue(new VoidCallback() {
					@Override
					public void invoke() {
						dispatchAll(dup);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cacheable tasks are delivered through a post to the main thread, others on the calling
	 * thread. An exception from onResult is caught and only logged, so a direct call returns
	 * normally and dispatchAll can continue.
	 */
	public final void invokeCallback(final ResultCallback<AbstractParser> callback, final HttpTask resp) {
		DebugLogger.verbose("jdoe", "message invoke "+callback);
		final ValueCallback<AbstractParser> invoker = new ValueCallback<AbstractParser>() {

			@Override
			public void invoke(AbstractParser param) {
				try {
					callback.onResult(param);
				}catch (Exception e){
					DebugLogger.verbose("jdoe", " parent destroy before callback is called "+e);
				}
			}
		};

		final AbstractParser param = (AbstractParser) resp.getResult();

		if (resp.isCacheable()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					invoker.invoke(param);
				}
			});
		} else {
			invoker.invoke(param);
		}
	}

	/**
	 * Detaches the worker first, so the next getInstance starts a fresh one, and drops pending
	 * main-thread posts. It then queues clearing and stopping behind the tasks already waiting,
	 * which still run.
	 */
	public void release() {
		final CallbackWorker tmpWorker = worker;
		worker = null;
		mainHandler.removeCallbacksAndMessages(null);
		tmpWorker.enqueue(new VoidCallback() {
			@Override
			public void invoke() {
				clearCallbacks();
				tmpWorker.stopWorker();
			}
		});
	}

	/**
	 * Always returns 0, whatever the task's mode.
	 */
	public int submit(HttpTask task) {
		handleTask(task);
		return 0;
	}

	public void submitParams(AbstractTask task) {
		this.submit(task);
	}

	/**
	 * Builds the event from actionId and values with createParams, then hands it to
	 * dispatchCallback.
	 */
	public <T> void dispatch(String token, int actionId, T... values) {
		final AbstractTask params = createParams(actionId, values);
		dispatchCallback(token, params);
	}

	public final void dispatchCallback(final String token, final AbstractTask param) {
		final Runnable dispatch = new Runnable() {
			@Override
			public void run() {
				dispatchTo(token, param);
			}
		};
		// The key is looked up on the worker, after the registrations queued before (a room's info
		// from its socket would else miss the room that just registered), then delivered on the
		// main thread when cacheable or asked from it.
		final boolean onMain = param.isCacheable() || Looper.myLooper() == Looper.getMainLooper();
		worker.enqueue(new VoidCallback() {
			@Override
			public void invoke() {
				if (onMain) {
					final WeakReference<ResultCallback<AbstractParser>> weakRef = callbacks.get(requestKeys.get(token));
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							ResultCallback<AbstractParser> callback = weakRef != null ? weakRef.get() : null;
							if (callback != null) {
								invokeCallback(callback, param);
							}
						}
					});
				} else {
					dispatch.run();
				}
			}
		});
	}

	/**
	 * Builds 32 hex digits with hyphens after positions 7, 11, 15 and 19, giving an 8-4-4-4-12
	 * layout of 36 characters. A remainder of 3 becomes 48 + 3, the character '3', and 12 becomes
	 * 12 + 87, the character 'c'.
	 */
	public final String generateId() {
		String result = "";
		int x;
		for (int i = 0; i < 32; i++) {
			x = (char) (RandomUtils.nextInt() % 16);
			if (x < 10) x += 48;
			else x += 97 - 10;
			result += (char) x;
			if (i == 7 || i == 11 || i == 15 || i == 19)
				result += "-";
		}
		return result;
	}

	/**
	 * Creates and starts a new worker; register, unregister and dispatch all enqueue on it.
	 */
	public final void startWorker() {
		worker = new CallbackWorker();
		worker.start();
	}
}
