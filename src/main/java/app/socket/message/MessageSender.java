/*
 * Opens one OkHttp websocket per start() and passes its open, text, close and failure events to
 * the SocketEventListener. Each start() increments generation and its callbacks capture that
 * value; they forward only while stop() has not been called and their captured value is still
 * current, so events from a socket replaced by a later start() are dropped.
 */
package app.socket.message;

import app.net.OkHttpManager;
import app.util3.DebugLogger;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The room's websocket client: start() opens the connection to the url, send() writes a text
 * frame, stop() closes it. Socket events are handed to the SocketEventListener.
 */
public class MessageSender {
    public static final String TAG = "MessageSender";

    public final String url;
    public final SocketEventListener listener;
    public WebSocket socket;
    public volatile boolean stopped;
    private volatile int generation;

    public MessageSender(String url, SocketEventListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void start() {
        stopped = false;
        // Example: two start() calls give generations 1 and 2; a late message from the first
        // socket carries gen 1, fails gen == generation and is ignored.
        final int gen = ++generation;
        Request request = new Request.Builder().url(url).build();
        socket = OkHttpManager.getInstance().getClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                if (!stopped && gen == generation) {
                    listener.onOpen();
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if (!stopped && gen == generation) {
                    listener.onTextMessage(text);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Closing back with the server's code and reason completes the close handshake,
                // after which OkHttp calls onClosed.
                webSocket.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                if (!stopped && gen == generation) {
                    listener.onClosed(code, reason, true);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                DebugLogger.info(TAG, "onFailure " + t);
                if (!stopped && gen == generation) {
                    listener.onError(t instanceof Exception ? (Exception) t : new Exception(t));
                    // A failure is reported as an error and then as an abnormal close, code 1006,
                    // so the listener sees a close either way; a null message becomes the text
                    // "null".
                    listener.onClosed(1006, String.valueOf(t.getMessage()), true);
                }
            }
        });
    }

    public boolean send(String text) {
        return socket != null && socket.send(text);
    }

    /**
     * Closes the connection normally (code 1000). Events arriving after stop() are not handed on.
     */
    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        if (socket != null) {
            socket.close(1000, null);
        }
    }
}
