/*
 * Turns isRequest into a flag that is true only for exactly 1: a missing field gives 0 and so
 * false, and 2 is also false. It dispatches the flag to BaseKKPushRoom as code -65500 and always
 * reports the message handled.
 */
package app.push.control.filter;

import app.http.request.HttpCallbackManager;
import app.socket.message.MessageInterceptor;

import org.json.JSONObject;

public class RequestStatusFilter implements MessageInterceptor {
    @Override
    public boolean onMessage(int code, JSONObject content) {
        int isRequest = content.optInt("isRequest", 0);
        boolean ready = 1 == isRequest;
        HttpCallbackManager.getInstance().dispatch("BaseKKPushRoom", -65500, new Boolean[]{ready});
        return true;
    }
}
