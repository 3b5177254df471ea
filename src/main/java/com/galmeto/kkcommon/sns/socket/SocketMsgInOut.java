/*
 * Keeps one socket connection per room and passes its traffic through an in-thread and an
 * out-thread. connect() stops any earlier client and starts a MessageSender whose events go to
 * socketListener. onOpen then builds fresh in and out threads, re-adds every handler saved by
 * addInMsgHandler, calls onReady, notifies the listener and, for a positive roomId, sends the
 * enter-room message. Incoming text is held in cachedMsgs while the app is not visible, and
 * flushCachedMsgs replays it later; every reader and writer of cachedMsgs locks on the list
 * itself. closeChannels tears the threads down, and destroy also drops the handlers and the
 * listener.
 */
package com.galmeto.kkcommon.sns.socket;

import android.content.Context;

import com.galmeto.commonbase.base.LibApplication;

import room.url.GrabRoomUrlManager;
import app.socket.message.CompositeRoomListener;
import app.socket.message.MessageFactory;
import app.socket.message.MessageInThread;
import app.socket.message.MessageInterceptor;
import app.socket.message.MessageOutThread;
import app.socket.message.MessageSender;
import app.socket.message.MessageThread;
import app.socket.message.SocketEventListener;
import app.util3.DebugLogger;
import app.util3.PerfTimer;
import app.util3.ThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

//socket消息收发类
public class SocketMsgInOut {

	/**
	 * Called on each successful open, before the listener's onConnected and before the enter-room
	 * message is dispatched.
	 */
	public interface ConnectCallback {
		void onReady();
	}

	//连接状态
	public enum CONNECT_STATE {
		/** 连接中*/
        CONNECTING,
		/** 已连接*/
        CONNECTED,
        /** 连接关闭*/
		CLOSED,
		/**
		 * Initial state, before the first connect().
		 */
		NONE,
		/**已经销毁*/
		RELEASE
	}

	public String tag = SocketMsgInOut.class.getSimpleName();
	public Context context;
	public long roomId;
	public int roomType;

	public ConnectCallback connectCallback;
	public MessageInThread msgInThread = null;
	public MessageOutThread msgOutThread = null;
	public MessageSender wsClient = null;
	/**
	 * Interceptors kept across reconnects; onOpen adds all of them to each new in-thread in
	 * insertion order.
	 */
	public List<MessageInterceptor> inMsgHandlers;
	public CompositeRoomListener socketCallback;
	public TimerTask keepAliveTask;
	public String url;
	public final long idleTimeout = 300 * 1000;
	public CONNECT_STATE connectState = CONNECT_STATE.NONE;
	/**
	 * Messages held while the app is in the background, in replay order.
	 */
	public List<String> cachedMsgs = new ArrayList<>();

	public SocketMsgInOut(Context context, long roomId, int roomType,
						  CompositeRoomListener socketCallback) {
		DebugLogger.debug(tag, "SocketMessageBase init");
		// Stores the application context rather than the one passed in, so holding it here does
		// not keep the caller's component alive.
		this.context = context.getApplicationContext();
		this.roomId = roomId;
		this.roomType = roomType;
		this.socketCallback = socketCallback;
	}

	/**
	 * Drains the cache front to back into the current in-thread; a message is removed even when no
	 * in-thread exists, and is then lost.
	 */
	private void handleCacheMsg() {
		synchronized (cachedMsgs) {
			DebugLogger.debug(tag, "===handleCacheMsg===");
			while (!cachedMsgs.isEmpty()) {
				String msg = cachedMsgs.remove(0);
				MessageInThread inThread = msgInThread;
				if (inThread != null) {
					inThread.doTask(msg);
				}
			}
		}
	}

	/**
	 * Registers the handler on the live in-thread at once, if there is one, and stores it so later
	 * connections get it too; adding the same handler twice stores it twice.
	 */
	public void addInMsgHandler(MessageInterceptor handler) {
		if(null != msgInThread) {
			msgInThread.addMessageFilter(handler);
		}
		if(null == inMsgHandlers) {
			inMsgHandlers = new ArrayList<>();
		}
		inMsgHandlers.add(handler);
	}

	//释放socket资源
	public void destroy() {
		// closeChannels runs first so that its onRoomNotify call still reaches the listener before
		// the listener is cleared below.
		closeChannels();
		if (wsClient != null) {
			wsClient.stop();
			wsClient = null;
		}
		if(inMsgHandlers != null) {
			inMsgHandlers.clear();
			inMsgHandlers = null;
		}
		socketCallback = null;
	}

	public long getRoomId() {
		return roomId;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Replays cached messages on a pool thread rather than on the caller's thread.
	 */
	public void flushCachedMsgs() {
		ThreadPool.getInstance().execute(this::handleCacheMsg);
	}

	/**
	 * Reuses the last address given to connect(); does nothing before the first connect.
	 */
	public void reconnect() {
		if (url != null) {
			connect(url);
		}
	}

	//连接ws地址
	public void connect(final String host) {
		// Any earlier connection is torn down first, so the cache is cleared and the state passes
		// through RELEASE before it becomes CONNECTING at the end.
		closeChannels();
		if (wsClient != null) {
			wsClient.stop();
		}
		wsClient = null;
		url = host;
		DebugLogger.warn(tag, "initConnection " + host);
		PerfTimer.startTimer("connect_ws");
		// Requires socketCallback to be non-null.
		socketCallback.onRoomResumed();
		wsClient = new MessageSender(host, socketListener);
		wsClient.start();
		DebugLogger.warn(tag, "==========1202 connecting..." + host);
		connectState = CONNECT_STATE.CONNECTING;
	}

	public boolean isConnected(){
		return connectState == CONNECT_STATE.CONNECTED;
	}

	public boolean isClosed() {
		return connectState == CONNECT_STATE.CLOSED;
	}

	/**
	 * After this, both thread fields are null, so sendMessage and onTextMessage only log until the
	 * next onOpen builds new threads.
	 */
	public void closeChannels() {
		DebugLogger.debug(tag, "release");
		if (keepAliveTask != null) {
			keepAliveTask.cancel();
			keepAliveTask = null;
		}
		if (wsClient != null) {
			wsClient.stop();
		}
		if (msgInThread != null) {
			msgInThread.prepare();
		}
		msgInThread = null;
		if (msgOutThread != null) {
			msgOutThread.prepare();
		}
		msgOutThread = null;
		if (socketCallback != null) {
			socketCallback.onRoomNotify();
		}
		connectState = CONNECT_STATE.RELEASE;
		synchronized (cachedMsgs) {
			cachedMsgs.clear();
		}
	}

	/**
	 * A message is delivered only between onOpen and the next closeChannels; at other times it is
	 * only logged.
	 */
	public void sendMessage(String msg) {
		DebugLogger.debug(tag, "sendMessage->" + msg);
		if (msgOutThread != null) {
			msgOutThread.dispatch(msg);
		} else {
			DebugLogger.info(tag, "mMsgOutThread null");
		}
	}

	public void setConnectCallback(ConnectCallback connectCallback) {
		this.connectCallback = connectCallback;
	}

	public SocketEventListener socketListener = new SocketEventListener() {
		@Override
		public void onOpen() {
			DebugLogger.debug(tag, "==========1202 onOpen");
			PerfTimer.logCost("connect_ws");
			connectState = CONNECT_STATE.CONNECTED;
			// A new in-thread is built on every open, so the saved handlers are re-added to it
			// here.
			msgInThread = new MessageInThread(context, socketCallback);
			if(null != inMsgHandlers) {
				for(int i = 0; i < inMsgHandlers.size(); i++) {
					msgInThread.addMessageFilter(inMsgHandlers.get(i));
				}
			}
			msgInThread.setName("MessageInThread:" + roomId);
			// Created before onReady(), so a sendMessage() made inside onReady() finds the
			// out-thread.
			msgOutThread = new MessageOutThread(context, socketCallback, wsClient);
			msgOutThread.setName("MessageOutThread:" + roomId);
			if (connectCallback != null) {
				connectCallback.onReady();
			}
			socketCallback.onConnected();
			// Only a positive roomId enters a room; zero or a negative id skips the enter message.
			if (roomId > 0) {
				PerfTimer.startTimer("ws_roomInfo_cost");
				String enterMsg = MessageFactory.buildEnterRoom(roomId, roomType);
				msgOutThread.dispatch(enterMsg);
			}
		}

		@Override
        public void onTextMessage(String message) {
            if(message == null){
                return;
            }

			// A message is cached only when a listener exists, the app is not visible, the
			// listener is enabled and it is not suspended; in every other case it is dispatched at
			// once.
			if (socketCallback != null && !LibApplication.getSyncInstance().isVisibleFlag() && socketCallback.isEnabled()) {
				synchronized (cachedMsgs) {
					if(!socketCallback.isSuspended()) {
						DebugLogger.notice(tag, "cache msg => " + message);
						// A message whose text contains this code anywhere goes to the front, so a
						// flush replays it before older cached messages. If A and then B both
						// match, the order becomes B, A.
						if (message.contains(String.valueOf(10010204))) {
							cachedMsgs.add(0, message);
						} else {
							cachedMsgs.add(message);
						}
						return;
					}
				}
			}
			//处理消息
            DebugLogger.debug(tag, "message->"+message);
			// Reads the field once, so a concurrent closeChannels that nulls it cannot strike
			// between the check and the call.
			MessageThread inThread = msgInThread;
			if (inThread != null) {
				inThread.dispatch(message);
			} else {
				DebugLogger.info(tag, "mMsgInThread null");
			}
		}

		@Override
		public void onError(Exception ex) {
			DebugLogger.info(tag, "onError:" + ex);
			socketCallback.onError(ex);
		}

		@Override
		public void onClosed(int code, String reason, boolean remote) {
			connectState = CONNECT_STATE.CLOSED;
			if (msgInThread != null) {
				msgInThread.setConnectState(connectState);
			}
			DebugLogger.info(tag, "llll 918918onClose->(" + code + "," + reason + "," + remote + ")");
			//code 1000 表示正常关闭
			if (remote || code != 1000) {
				socketCallback.onProgress(201, -1);
				// 关闭后移除本直播间的url缓存
				GrabRoomUrlManager.getInstance().removeInvalidSocket(roomId);
			}
		}

	};
}
