/*
 * Logs every socket message and acts on three protocols. For 10010320 a member record is parsed
 * and handed to MemberRequestQueue, while 10010210 and 10010204 go to new RequestStatusFilter and
 * RoomInfoFilter instances. The result is whatever that handler returns, and any other protocol
 * returns false.
 */
package app.push.control;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.common.util.MemberRequestQueue;
import app.push.control.filter.RequestStatusFilter;
import app.push.control.filter.RoomInfoFilter;
import app.room.parser.LightGiftMessage;
import app.socket.message.MessageInterceptor;
import app.util3.DebugLogger;

import org.json.JSONObject;

/**
 * socket 消息过滤.
 */
@NBSInstrumented
public class PushMessageFilter implements MessageInterceptor {
    public static String TAG = "f0";

    @Override
    public boolean onMessage(int protocol, JSONObject m) {
        // Logs the protocol and body at verbose level, with JSON rendered through the
        // instrumentation helper's toString.
        DebugLogger.v(TAG, "1130-filter " + protocol + "  content:  " + (m instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(m) : m.toString()));
        switch (protocol) {
            case 10010320:
                final LightGiftMessage.RoomMemberInfo me = new LightGiftMessage.RoomMemberInfo(m);
                me.parseFields();
                return MemberRequestQueue.onMemberArrived(me.getRoomMember());
            case 10010210:
                return new RequestStatusFilter().onMessage(protocol, m);
            case 10010204:
                return new RoomInfoFilter().onMessage(protocol, m);
            default:
                return false;
        }
    }
}
