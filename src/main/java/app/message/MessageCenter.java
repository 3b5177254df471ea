/*
 * Delivers AppMessage objects to every registered MessageListener on the main thread. Listeners
 * sit in a map keyed by a random id; addListener returns that id and removeListener takes it.
 * dispatch handles two result codes itself and hands every other message to a main-looper Handler.
 * The Handler walks the map under the shared lock and calls each listener. The same lock guards
 * adding and removing.
 */
package app.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.util3.Util;

import com.galmeto.kkcommon.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class MessageCenter {
	public final int defaultLevel = 1;

	/**
	 * Seeded with the current time; used only for listener ids.
	 */
	public Random random = new Random(new Date().getTime());

	public HashMap<String, MessageListener> listeners = null;

	public interface MessageListener {
		/**
		 * 处理事件，只在主线程执行
		 */
		void onMessage(AppMessage msg);
	}

	/**
	 * 消息监听器类
	 */
	public class ListenerEntry {
		public String id;
		public MessageListener listener;

		public ListenerEntry(String id, MessageListener listener) {
			this.id = id;
			this.listener = listener;
		}

		public MessageListener getListener() {
			return listener;
		}

		public String getId() {
			return id;
		}

	}

	public Object lock = new Object();

	public Handler handler;

	public static class InstanceHolder {
		public static MessageCenter instance = new MessageCenter();
	}

	// 单例
	public static MessageCenter getInstance() {
		return InstanceHolder.instance;
	}

	public MessageCenter() {
		listeners = new HashMap<String, MessageListener>();
		// Bound to the main looper, so handleMessage, and every onMessage, runs on the main thread
		// whatever thread called dispatch.
		handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				if (msg == null) {
					return;
				}

				if (lock == null || listeners == null) {
					return;
				}

				switch (msg.what) {
				// What code 1 is the only one dispatch sends; other codes are ignored. Each
				// non-null listener gets the same AppMessage instance, in HashMap order, which is
				// unspecified.
				case 1:
					synchronized (lock) {
						if (!listeners.isEmpty()) {
							Iterator<Map.Entry<String, MessageListener>> ite = listeners
									.entrySet().iterator();
							while (ite.hasNext()) {
								Map.Entry<String, MessageListener> entry = ite
										.next();
								if (entry.getValue() != null) {
									entry.getValue().onMessage(
											(AppMessage) msg.obj);
								}
							}
						}
					}
					break;
				default:
					break;
				}

			}
		};
	}

	/**
	 * 注册消息
	 * 
	 * @param listener
	 * @return 消息注册的id，该id会在移除消息时使用
	 */
	public String addListener(MessageListener listener) {

		String id = null;
		MessageListener tmpListener;

		synchronized (lock) {
			// A listener already present (compared with equals) gets its existing id back instead
			// of a second entry, so it receives each message once.
			if (listeners != null && listeners.containsValue(listener)) {
				Iterator<String> ite = listeners.keySet().iterator();

				/** O(n) */
				while (ite.hasNext()) {
					String key = ite.next();
					tmpListener = listeners.get(key);
					if (tmpListener.equals(listener)) {
						return key;
					}
				}
			}
			id = generateId();
			// Draws again until the id is not already a key.
			while (listeners.containsKey(id)) {
				id = generateId();
			}
			ListenerEntry tmpEntry = new ListenerEntry(id, listener);
			listeners.put(tmpEntry.getId(), tmpEntry.getListener());
		}
		return id;
	}

	/*
	 * 生成相应的id
	 * 
	 */
	private String generateId() {
		// Builds 32 lowercase hex digits with dashes after the 8th, 12th, 16th and 20th, giving
		// 8-4-4-4-12 groups and 36 characters in all.
		String id = "";
		char c;
		int firstDigi;
		for (int i = 0; i < 32; i++) {
			// nextInt(16) yields 0 to 15: 0 to 9 map to '0' to '9', and 10 to 15 map to 'a' to
			// 'f'. For example, 12 becomes 'a' + 2 = 'c'.
			c = (char) random.nextInt(16);
			firstDigi = c;
			if (c < 10) {
				c += '0';
			} else {
				c = (char) (firstDigi - 10);
				c += 'a';
			}
			id += c;
			if (i == 7 || i == 11 || i == 15 || i == 19) {
				id += "-";
			}
		}
		return id;
	}

	/**
	 * 注销对应的消息
	 * 
	 * @param id
	 *            消息id
	 */
	public void removeListener(String id) {
		synchronized (lock) {
			if (listeners != null && !listeners.isEmpty()) {
				// Null or empty ids are ignored; an unknown id leaves the map unchanged.
				if (!TextUtils.isEmpty(id)) {
					listeners.remove(id);
				}
			}
		}
	}

	/**
	 * 客户端可以调用该方法采用消息分发机制
	 * 
	 * @param msg
	 *            消息
	 * @return 消息分发结果
	 */
	public int dispatch(AppMessage msg) {

		// Result code 20001007 shows the R.string.kk_interface_stop_use toast, and 30001007 calls
		// Util.loginUser. Either way, the message never reaches listeners, and 0 is returned on
		// every path.
		if (msg.getResultCode() == 20001007) {
			Util.showToastById(R.string.kk_interface_stop_use);
			return 0;
		} else if (msg.getResultCode() == 30001007) {
			Util.loginUser();
			return 0;
		}

		synchronized (lock) {
			// Sending is asynchronous, so listeners run on a later main-loop pass even when
			// dispatch is called on the main thread.
			Message message = handler.obtainMessage(1);
			message.what = 1;
			message.obj = msg;
			if (handler != null) {
				handler.sendMessage(message);
			}
		}

		return 0;
	}

}
