/*
 * Builds outgoing room request messages as JSON text through static methods. Each method fills a
 * new JSONObject with a MsgTag and its fields and then serializes it through the instrumentation
 * wrapper's toString. The paster request instead goes through JsonUtil on a PasterSelect struct. A
 * caught exception is only printed, so the returned text holds whatever fields were put before the
 * failure.
 */
package app.room.message.dispatch;

import com.galmeto.kkcommon.struct.PasterInfo;
import com.galmeto.kkcommon.struct.PasterSelect;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.socket.message.MessageFactory;
import app.util3.JsonUtil;
import app.config2.ServerSettings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class RoomRequestBuilder extends MessageFactory {

    public static String buildUserInfoRequest2(long userId) {
        JSONObject json = new JSONObject();
        try {
            // 61000007 is also the incoming tag that MicPkMessageListener turns into
            // onChannelSelected.
            json.put("MsgTag", 61000007);
            json.put("userId", userId);
            json.put("p", 2);
            json.put("softVersion", ServerSettings.refreshMinutes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(json);
    }

    public static String buildSoftVersionRequest2() {

        JSONObject json = new JSONObject();
        try {
            // 10010396 is the tag that ArtistReceiverListener decodes into onArtistInfo.
            json.put("MsgTag", 10010396);
            json.put("p", 2);
            json.put("softVersion", ServerSettings.refreshMinutes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(json);
    }

    public static String buildPropResult(int tag, int result, long kbNum, String propName) {

        JSONObject json = new JSONObject();
        try {
            json.put("MsgTag", tag);
            json.put("result", result);
            // propName and kbNum are added only for tag 10010315. For any other tag, the message
            // holds just MsgTag and result.
            if(tag == 10010315) {
                json.put("propName", propName);
                json.put("kbNum", kbNum);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return NBSJSONObjectInstrumentation.toString(json);
    }

    public static String buildLiveListRequest() {

        JSONObject json = new JSONObject();
        try {
            // This uses the same tag as the live-list message that MicPkMessageListener decodes
            // into onMicListUpdated.
            json.put("MsgTag", 61000004);
            json.put("p", 2);
            json.put("softVersion", ServerSettings.refreshMinutes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(json);
    }

    public static String buildInitTemplateRequest() {
        JSONObject json = new JSONObject();
        try {
            // This matches the incoming tag that MicPkMessageListener turns into
            // onTemplateChanged.
            json.put("MsgTag", 61000015);
            json.put("p", 2);
            json.put("softVersion", ServerSettings.refreshMinutes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(json);
    }

    public static String buildLiveModeQueryRequest() {

        JSONObject json = new JSONObject();
        try {
            // This matches the incoming tag that MicPkMessageListener turns into
            // onLiveModeChanged, while buildLiveModeRequest sends 61000002 instead.
            json.put("MsgTag", 61000003);
            json.put("p", 2);
            json.put("softVersion", ServerSettings.refreshMinutes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(json);
    }

    public static String buildUserStateRequest(long userId) {

        JSONObject json = new JSONObject();
        try {
            json.put("MsgTag", 61000009);
            json.put("userId", userId);
            json.put("p", 2);
            json.put("softVersion", ServerSettings.refreshMinutes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(json);
    }

    public static String buildUserIdsRequest(ArrayList<Long> userIds) {


        JSONObject json = new JSONObject();
        try {
            // 10010365 is also the tag UserStateListener handles, where it reads userIds and
            // states.
            json.put("MsgTag", 10010365);
            JSONArray userIdsArray = new JSONArray();
            // Only JSONException is caught, so a null list, or a null element unboxed by
            // longValue, throws a NullPointerException out of this method.
            for (Long userId : userIds) {
                userIdsArray.put(userId.longValue());
            }

            json.put("userIds", userIdsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(json);
    }

    public static String buildPasterSelectRequest(ArrayList<PasterInfo> pasterInfos) {
        PasterSelect ps = new PasterSelect();
        // MsgTag and pics are set on the struct and JsonUtil serializes the whole object, instead
        // of the JSON being built field by field.
        ps.MsgTag = 10010374;
        ps.pics = pasterInfos;
        return JsonUtil.toJson(ps);
    }

    public static String buildLiveModeRequest(int mode) {
        JSONObject json = new JSONObject();
        try {
            json.put("MsgTag", 61000002);
            // mode is sent as given in roomLiveMode. MicPkMessageListener maps an incoming
            // roomLiveMode of 2 to true.
            json.put("roomLiveMode", mode);
            json.put("p", 2);
            json.put("softVersion", ServerSettings.refreshMinutes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(json);
    }

    public static String buildTemplateSelectRequest(int templateId) {
        JSONObject json = new JSONObject();
        try {
            json.put("MsgTag", 61000017);
            json.put("templateId", templateId);
            json.put("p", 2);
            json.put("softVersion", ServerSettings.refreshMinutes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(json);
    }
}
