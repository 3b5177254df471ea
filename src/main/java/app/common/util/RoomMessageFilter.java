/*
 * Intercepts incoming socket messages by type and hands each known type to its handler. The
 * handler's answer reports whether the message was consumed.
 */
package app.common.util;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.room.parser.LightGiftMessage;
import app.room.ui.filter.RoomInfoHandler;
import app.room.ui.filter.RoomModeHandler;
import app.room.ui.filter.RoomTextHandler;
import app.room.ui.filter.UserProfileHandler;
import app.socket.message.MessageInterceptor;
import app.util3.DebugLogger;

import org.json.JSONObject;

/**
 * 对于收到的消息添加对应的拦截器
 */
@NBSInstrumented
public class RoomMessageFilter implements MessageInterceptor {

    public RoomMessageFilter() {

    }

    /**
     * 消息分发
     *
     * @param type    当前消息类型
     * @param content 当前消息内容
     * @return 是否拦截了消息
     */
    @Override
    public boolean onMessage(int type, JSONObject content) {
        // Every message is logged before dispatch, whether or not any handler takes it.
        DebugLogger.verbose("", "1130-filter " + type + "  content:  " + (!(content instanceof JSONObject) ? content.toString() : NBSJSONObjectInstrumentation.toString(content)));
        boolean result = false;
        // A new handler is created for each message, so no handler state carries over between
        // messages; unlisted types fall through and return false.
        switch (type) {
            case 10010204:
                result = new RoomInfoHandler().onMessage(type, content);
                break;
            case 10010210:
            case 10010326:
                result = new RoomTextHandler().onMessage(type, content);
                break;
            case 10010250:
                result = new RoomModeHandler().onMessage(type, content);
                break;
            case 10010320 :
                // Parses the member info and offers it to MemberRequestQueue; the message counts
                // as consumed only when some pending request matched that member.
                LightGiftMessage.RoomMemberInfo memberInfo = new LightGiftMessage.RoomMemberInfo(content);
                memberInfo.parseFields();
                if(MemberRequestQueue.onMemberArrived(memberInfo.getRoomMember())){
                    result = true;
                }
                break;
            case 10010726 :
                result = new UserProfileHandler().onMessage(type, content);
                break;
            default:
                break;
        }
        return result;
    }

}
