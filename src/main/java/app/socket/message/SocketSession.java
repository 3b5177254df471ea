/*
 * Keeps one process-wide socket session in the static instance and records on modeStack whether it
 * was obtained for pull or push use. obtainPull and obtainPush return the live session, or tear it
 * down and build a fresh one when the other mode is on top; releasePull and releasePush drop it.
 * Handlers added with addListener are kept in pendingListeners and attached to every
 * SocketMsgInOut that connect creates, and connect's ready callback forwards to statusListener.
 * send, close and the reconnect helpers do nothing while no socket exists.
 */
package app.socket.message;

import android.text.TextUtils;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.sns.socket.SocketMsgInOut;

import app.util3.DebugLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class SocketSession {
    public static final String TAG = "n";

    /**
     * Null until obtainPull or obtainPush creates it, and null again after a release or a mode
     * switch.
     */
    public static SocketSession instance;

    /**
     * the real socket instance
     */
    public SocketMsgInOut socket;

    public SocketMsgInOut.ConnectCallback statusListener;

    /**
     * record using modes, pull or push
     */
    public Stack<String> modeStack = new Stack<>();

    /**
     * message handlers
     */
    public List<MessageInterceptor> pendingListeners;

    /**
     * A new session gets pull as its only stack entry, and an existing one is returned as is
     * unless push is on top. In that case its socket is destroyed, its listeners are cleared,
     * instance is nulled and the call repeats to build a new pull session, so listeners registered
     * for push are not carried over.
     */
    public static SocketSession obtainPull() {
        if (instance == null) {
            instance = SocketSessionFactory.newInstance();
            instance.modeStack.push("pull");
        } else {
            String top = instance.modeStack.peek();
            if ("push".equals(top)) {
                // destroy() acts on the static instance, so it must run before instance is set to
                // null, or the old socket would not be destroyed.
                destroy();
                instance.reset();
                instance = null;
                return obtainPull();
            }
        }
        return instance;
    }

    /**
     * Clears only the listeners; the socket field is left to destroy().
     */
    public void reset() {
        statusListener = null;
        pendingListeners = null;
    }

    /**
     * Mirrors obtainPull with the roles of push and pull swapped.
     */
    public static SocketSession obtainPush() {
        if (instance == null) {
            instance = SocketSessionFactory.newInstance();
            instance.modeStack.push("push");
        } else {
            String top = instance.modeStack.peek();
            if ("pull".equals(top)) {
                destroy();
                instance.reset();
                instance = null;
                return obtainPush();
            }
        }
        return instance;
    }


    public static boolean isActive() {
        return instance != null;
    }

    /**
     * Listeners added before connect are attached when the socket is created. Listeners added
     * afterwards go to the live socket now and are also kept for any socket a later connect
     * creates. Adding the same listener twice stores it twice.
     */
    public SocketSession addListener(MessageInterceptor listener) {
        if (pendingListeners == null) {
            pendingListeners = new ArrayList<>();
        }
        pendingListeners.add(listener);
        if (socket != null) {
            socket.addInMsgHandler(listener);
        }
        return this;
    }

    public SocketSession setStatusListener(SocketMsgInOut.ConnectCallback callback) {
        statusListener = callback;
        return this;
    }

    public static SocketMsgInOut.ConnectCallback getStatusListener(SocketSession session) {
        return session.statusListener;
    }

    /**
     * Flushes cached messages without destroying the socket or clearing the singleton.
     */
    public void close() {
        if (socket != null) {
            socket.flushCachedMsgs();
        }
    }

    public static SocketSession getInstance() {
        return instance;
    }

    public static class SocketSessionFactory {
        public static SocketSession newInstance() {
            return new SocketSession();
        }
    }

    /**
     * Destroys and forgets the socket but keeps the instance, its listeners and its mode stack.
     */
    public static void destroy() {
        DebugLogger.debug(TAG, "destroy");
        if (instance != null && instance.socket != null) {
            instance.socket.destroy();
            instance.socket = null;
        }
    }


    public static void releasePush() {
        if (instance != null && instance.modeStack != null) {
            // When push is the current mode the whole session goes away; otherwise the push entry
            // is only removed from the stack and the session stays for its current mode.
            if (TextUtils.equals("push", instance.modeStack.peek())) {
                instance.modeStack.pop();
                instance.reset();
                destroy();
                instance = null;
            } else {
                instance.modeStack.remove("push");
            }
        }
    }

    public static void releasePull() {
        if (instance != null && instance.modeStack != null) {
            if ("pull".equals(instance.modeStack.peek())) {
                instance.modeStack.pop();
                // Here destroy runs before reset, the reverse of releasePush; both run before
                // instance is nulled, because destroy reads the static field.
                destroy();
                instance.reset();
                instance = null;
            } else {
                instance.modeStack.remove("pull");
            }
        }
    }

    // --------------------------- instance methods

    public SocketSession connect(long roomId, int roomSource, String wsUrl,
                                 CompositeRoomListener listener) {
        DebugLogger.verbose(TAG, "socket connect... \n"
                + " ws = " + wsUrl
                + "roomSource = " + roomSource
                + " roomid " + roomId);
        // A non-positive roomId returns without creating or touching the socket.
        if (roomId <= 0) {
            return this;
        }
        // A new socket is built whenever none exists or the current one is not connected; the old
        // one is destroyed first.
        if (socket == null || !socket.isConnected()) {
            if (socket != null) {
                socket.destroy();
            }
            socket = new SocketMsgInOut(LibApplication.getSyncInstance(), roomId, roomSource, listener);
            int size;
            // Replays every pending listener onto the new socket, so handlers added before this
            // connect are not lost.
            if (pendingListeners != null && (size = pendingListeners.size()) > 0) {
                for (int i = 0; i < size; i++) {
                    socket.addInMsgHandler(pendingListeners.get(i));
                }
            }
            socket.setConnectCallback(new SocketMsgInOut.ConnectCallback() {
                @Override
                public void onReady() {
                    // statusListener is read when onReady fires, so a listener set after connect
                    // is still called, and one cleared by reset is skipped.
                    if (statusListener != null) {
                        statusListener.onReady();
                    }
                }
            });
            socket.connect(wsUrl);
        } else if (socket.isClosed()) {  // if socket has closed
            socket.reconnect();
        }
        return this;
    }


    public long getSocketId() {
        // Returns 0 when there is no socket.
        return socket == null ? 0 : socket.getRoomId();
    }

    /**
     * Whether the socket has a websocket address
     */
    public boolean hasUrl() {
        return socket != null && !TextUtils.isEmpty(socket.getUrl());
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    /**
     * Auto reconnect once socket is closed
     */
    public void reconnectIfLost() {
        // check if socket is connect lost
        if (socket != null
                && socket.isClosed()) {
            // setAutoReconnect(true) checks isClosed again and then reconnects.
            setAutoReconnect(true);
        }
    }

    public SocketSession setAutoReconnect(boolean autoReconnect) {
        if (socket == null) {
            return this;
        }
        // With true, only a socket that reports closed is reconnected; an open one is left alone.
        if (autoReconnect) {
            if (socket.isClosed()) {
                socket.reconnect();
            }
        } else {
            socket.reconnect();
        }
        return this;
    }

    public SocketSession send(String message) {
        // Without a socket the message is dropped silently and nothing is queued.
        if (socket != null) {
            socket.sendMessage(message);
        }
        return this;
    }
}
