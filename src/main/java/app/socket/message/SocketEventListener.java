/*
 * Declares callbacks for a socket opening, receiving a text message, closing with a code and
 * reason, and failing with an error.
 */
package app.socket.message;

/**
 * socket监听
 */
public interface SocketEventListener {

    void onOpen();

    void onTextMessage(String message);

    void onClosed(int code, String reason, boolean remote);

    void onError(Exception err);
}
