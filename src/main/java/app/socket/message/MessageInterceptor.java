/*
 * Declares one hook that takes an integer flag and a JSON message and returns a boolean.
 */
package app.socket.message;

import org.json.JSONObject;

/**
 * 消息拦截器
 */
public interface MessageInterceptor {

    boolean onMessage(int flag, JSONObject message);
}
