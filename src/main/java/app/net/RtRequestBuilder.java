/*
 * Builds the RequestInfo objects that carry a serialized JSON body and a funcTag into
 * RetrofitManager. Most builders start from createBaseJson, add a FuncTag and their own fields,
 * sometimes append an sv signature computed over everything put so far, serialize through
 * NBSJSONObjectInstrumentation.toString and wrap the text with createRequest or
 * createRequestWithFlag. The two wrappers differ only in taskType: createRequestWithFlag copies
 * RequestInfo.defaultValue into it, and RetrofitManager.handleError reads it through ErrorFlags to
 * choose the error reaction. buildCommonParams stands apart and returns a plain map instead of a
 * body.
 */
package app.net;

import android.text.TextUtils;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.common.AppSetting;
import app.config2.ServerSettings;
import app.util3.DebugLogger;
import app.util3.SignUtils;
import app.util3.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装的新的结构数据，用来生成请求数据
 */
@NBSInstrumented
public class RtRequestBuilder {

    /**
     * Config getters differ only in the key string passed to buildConfigRequest.
     */
    public static RequestInfo getMultiInteractRoomEmojiConfig() {
        return buildConfigRequest("multiInteractRoomEmojiConfig");
    }

    /**
     * Same config request, with the label key.
     */
    public static RequestInfo getMultiInteractRoomLabelConfig() {
        return buildConfigRequest("multiInteractRoomLabelConfig");
    }

    /**
     * 构建一个基础参数，包括roomId、platform、v、c等通用参数
     */
    public static Map<String, Object> buildCommonParams(
            long roomId, boolean containsTime) {
        // Returns a fresh mutable map; unlike createBaseJson it carries roomId, userId and
        // optionally time, and softVersion and appId are copied from ServerSettings.refreshMinutes
        // and serverGroup. time is read when the map is built, not when it is sent.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("roomId", roomId);
        // The channel id is sent as an integer and only when non-empty; Integer.valueOf throws
        // NumberFormatException for a non-numeric id, and nothing here catches it.
        if (!TextUtils.isEmpty(CommonSetting.getInstance().getChannelId())) {
            params.put("c", Integer.valueOf(CommonSetting.getInstance()
                    .getChannelId()));
        }
        params.put("v", Util.getVersionCode());
        params.put("userId", AppSetting.getInstance().getUserId());
        params.put("platform", 2);
        params.put("softVersion", ServerSettings.refreshMinutes);
        params.put("appId", ServerSettings.serverGroup);
        if (containsTime) {
            params.put("time", System.currentTimeMillis());
        }
        return params;
    }

    /**
     * 构建一个带有sv签名和roomId的请求
     */
    public static RequestInfo buildSignedRoomRequest(long roomId, boolean acceptResult) {
        // userId is included only when greater than zero, so otherwise it is left out of both the
        // body and the signature.
        JSONObject jsonObj = createBaseJson();
        int echoFuncTag = 60001002;
        try {
            jsonObj.put("FuncTag", echoFuncTag);
            jsonObj.put("roomId", roomId);
            if (AppSetting.getInstance().getUserId() > 0) {
                jsonObj.put("userId", AppSetting.getInstance().getUserId());
            }
            // sv is signed over the object as built so far, so it must be the last field put;
            // anything added after it would be sent without being covered.
            jsonObj.put("sv", SignUtils.signJsonObject(jsonObj));
        } catch (JSONException e) {
            // Any JSONException only prints a stack trace, and the body is sent with whatever
            // fields were already in place.
            e.printStackTrace();
        }

        String data = jsonObj.toString();
        // createBaseJson returns a JSONObject, so data always ends up as the instrumentation
        // helper's serialization.
        if (jsonObj instanceof JSONObject) {
            data = NBSJSONObjectInstrumentation.toString((JSONObject) jsonObj);
        }
        // Not flagged, so taskType stays 0; allowDuplicate comes from acceptResult and lets
        // RetrofitManager.enqueue send this while the same URL is in flight. funcTag is set again
        // to the value createRequest already gave it.
        RequestInfo info = createRequest(data, echoFuncTag);
        info.allowDuplicate = acceptResult;
        info.funcTag = echoFuncTag;
        return info;
    }

    public static RequestInfo buildTypedRequest(int type) {
        JSONObject jsonObj = createBaseJson();
        try {
            int echoFuncTag = 51011305;
            jsonObj.put("FuncTag", echoFuncTag);
            jsonObj.put("userId", AppSetting.getInstance().getUserId());
            jsonObj.put("token", AppSetting.getInstance().getUserInfoToken());
            jsonObj.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = jsonObj.toString();
        if (jsonObj instanceof JSONObject) {
            data = NBSJSONObjectInstrumentation.toString((JSONObject) jsonObj);
        }
        // echoFuncTag lives inside the try block, so the tag is written out again here and both
        // must change together; createRequest leaves taskType at 0, unlike the flagged builders.
        return createRequest(data, 51011305);
    }

    /**
     * 生成请求
     */
    public static RequestInfo createRequest(String body, int funcTag) {
        // The body may be empty; the RequestInfo constructor only logs a notice for that.
        return RequestInfo.create(body, funcTag);
    }

    public static RequestInfo buildUserTokenRequest() {
        JSONObject jsonObj = createBaseJson();
        try {
            int echoFuncTag = 51020319;
            jsonObj.put("FuncTag", echoFuncTag);
            jsonObj.put("userId", AppSetting.getInstance().getUserId());
            jsonObj.put("token", AppSetting.getInstance().getUserInfoToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObj.toString();
        if (jsonObj instanceof JSONObject) {
            data = NBSJSONObjectInstrumentation.toString(jsonObj);
        }
        // The literal repeats the tag from inside the try block; keep them equal.
        return createRequestWithFlag(data, 51020319);
    }

    // 生成请求，并将任务类型标记为默认值
    public static RequestInfo createRequestWithFlag(String body, int funcTag) {
        // defaultValue is read when each request is built, so changing it affects only requests
        // built afterwards.
        RequestInfo info = createRequest(body, funcTag);
        info.taskType = RequestInfo.defaultValue;
        return info;
    }

    public static RequestInfo buildConfigRequest(String key) {
        JSONObject jsonObj = createBaseJson();
        try {
            int echoFuncTag = 50001101;
            jsonObj.put("FuncTag", echoFuncTag);
            // Every config getter resolves to this body, FuncTag 50001101 plus its own key, with
            // the default taskType.
            jsonObj.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObj.toString();
        if (jsonObj instanceof JSONObject) {
            data = NBSJSONObjectInstrumentation.toString((JSONObject) jsonObj);
        }

        return createRequestWithFlag(data, 50001101);
    }

    /***
     * 空数据
     ***/
    public static RequestInfo emptyRequest() {

        // Empty body and funcTag 0; the constructor logs a notice and taskType stays 0.
        return RequestInfo.create("", 0);
    }

    public static RequestInfo buildSlotRequest(long userId, int slotType) {
        JSONObject jsonObj = createBaseJson();
        try {
            int echoFuncTag = 51011008;
            jsonObj.put("FuncTag", echoFuncTag);
            // userId here is the argument, not the signed-in user from AppSetting, and no token is
            // sent.
            jsonObj.put("userId", userId);
            jsonObj.put("slotType", slotType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObj.toString();
        if (jsonObj instanceof JSONObject) {
            data = NBSJSONObjectInstrumentation.toString((JSONObject) jsonObj);
        }
        return createRequestWithFlag(data, 51011008);
    }

    public static RequestInfo buildTokenCheckRequest() {
        JSONObject jsonObj = createBaseJson();
        try {
            int echoFuncTag = 10003005;
            jsonObj.put("FuncTag", echoFuncTag);
            // Id and token are read from AppSetting at build time, so a request built before the
            // stored user changes carries the old values.
            jsonObj.put("userId", AppSetting.getInstance().getUserId());
            jsonObj.put("token", AppSetting.getInstance().getUserInfoToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObj.toString();
        if (jsonObj instanceof JSONObject) {
            data = NBSJSONObjectInstrumentation.toString((JSONObject) jsonObj);
        }
        return createRequestWithFlag(data, 10003005);
    }

    public static RequestInfo buildPagedRequest(long userId, int pageIndex, int countPerPage) {
        JSONObject jsonObj = createBaseJson();
        try {
            int echoFuncTag = 51011005;
            jsonObj.put("FuncTag", echoFuncTag);
            jsonObj.put("userId", userId);
            // pageIndex and countPerPage are sent as given; no range is checked here.
            jsonObj.put("pageIndex", pageIndex);
            jsonObj.put("countPerPage", countPerPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObj.toString();
        if (jsonObj instanceof JSONObject) {
            data = NBSJSONObjectInstrumentation.toString((JSONObject) jsonObj);
        }
        return createRequestWithFlag(data, 51011005);
    }

    public static RequestInfo buildRoomRequest(long roomId) {
        JSONObject jsonObj = createBaseJson();
        try {
            int echoFuncTag = 52020222;
            jsonObj.put("FuncTag", echoFuncTag);
            jsonObj.put("userId", AppSetting.getInstance().getUserId());
            jsonObj.put("token", AppSetting.getInstance().getUserInfoToken());
            jsonObj.put("roomId", roomId);
            // The signature covers the base fields, FuncTag, userId, token and roomId, since all
            // are put before sv.
            jsonObj.put("sv", SignUtils.signJsonObject(jsonObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObj.toString();
        if (jsonObj instanceof JSONObject) {
            data = NBSJSONObjectInstrumentation.toString((JSONObject) jsonObj);
        }
        return createRequestWithFlag(data, 52020222);
    }

    /**
     * 生成typical请求的json数据
     */
    public static JSONObject createBaseJson() {
        // A new object on each call, so builders can add fields without touching one another; if a
        // put throws, the fields put so far are still returned.
        JSONObject jsonObj = new JSONObject();
        try {
            int echoCommonId = 2; // 指定platform类型
            jsonObj.put("platform", echoCommonId);
            // a carries ServerSettings.serverGroup, the same value buildCommonParams sends as
            // appId.
            jsonObj.put("a", ServerSettings.serverGroup);
            if (!TextUtils.isEmpty(CommonSetting.getInstance().getChannelId()))
                jsonObj.put("c",
                        Integer.valueOf(CommonSetting.getInstance()
                                .getChannelId()));
            jsonObj.put("v", Util.getVersionCode());
            // v and l are read when the JSON is built, not when the request is sent.
            jsonObj.put("l", AppSetting.getInstance().getLocaleCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    public static RequestInfo buildTokenRequest() {
        JSONObject jsonObj = createBaseJson();
        try {
            // Same shape as buildUserTokenRequest, buildTokenCheckRequest and buildAuthRequest;
            // only the tag differs.
            int echoFuncTag = 51020221;
            jsonObj.put("FuncTag", echoFuncTag);
            jsonObj.put("userId", AppSetting.getInstance().getUserId());
            jsonObj.put("token", AppSetting.getInstance().getUserInfoToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObj.toString();
        if (jsonObj instanceof JSONObject) {
            data = NBSJSONObjectInstrumentation.toString((JSONObject) jsonObj);
        }
        return createRequestWithFlag(data, 51020221);
    }

    public static RequestInfo buildMedalOperationRequest(long medalId, int operatorType) {
        JSONObject jsonObj = createBaseJson();
        try {
            int echoFuncTag = 51011705;
            jsonObj.put("FuncTag", echoFuncTag);
            jsonObj.put("userId", AppSetting.getInstance().getUserId());
            jsonObj.put("token", AppSetting.getInstance().getUserInfoToken());
            // medalId and operatorType are passed through as given.
            jsonObj.put("medalId", medalId);
            jsonObj.put("operatorType", operatorType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObj.toString();
        if (jsonObj instanceof JSONObject) {
            data = NBSJSONObjectInstrumentation.toString((JSONObject) jsonObj);
        }
        return createRequestWithFlag(data, 51011705);
    }

    public static RequestInfo buildStatusRequest() {
        JSONObject jsonObj = createBaseJson();
        try {
            // Base fields and FuncTag only; no user id or token is attached.
            int echoFuncTag = 51020401;
            jsonObj.put("FuncTag", echoFuncTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObj.toString();
        if (jsonObj instanceof JSONObject) {
            data = NBSJSONObjectInstrumentation.toString((JSONObject) jsonObj);
        }
        return createRequestWithFlag(data, 51020401);
    }

    /**
     * Config request for the agoraConfigs key.
     */
    public static RequestInfo getAgoraConfig() {
        return buildConfigRequest("agoraConfigs");
    }

    /**
     * Goes through the class name, but this is the same static buildConfigRequest the other config
     * getters call.
     */
    public static RequestInfo getChatQuickReviewConfig() {
        return RtRequestBuilder.buildConfigRequest("chatQuickReview");
    }

    public static RequestInfo buildKeyValueRequest(String key, String value) {
        JSONObject jsonObj = createBaseJson();
        try {
            int echoFuncTag = 51010906; // 简单的key-value映射获取
            jsonObj.put("FuncTag", echoFuncTag);
            // Both are put as given; on Android a null value makes JSONObject.put remove the
            // mapping, so that field is left out.
            jsonObj.put("requestKey", key);
            jsonObj.put("requestValue", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObj.toString();
        if (jsonObj instanceof JSONObject) {
            data = NBSJSONObjectInstrumentation.toString((JSONObject) jsonObj);
        }
        return createRequestWithFlag(data, 51010906);
    }

    public static RequestInfo buildAuthRequest() {
        JSONObject jsonObj = createBaseJson();
        try {
            int echoFuncTag = 80001001;
            jsonObj.put("FuncTag", echoFuncTag);
            // Sends the signed-in user's id and token with its own tag.
            jsonObj.put("userId", AppSetting.getInstance().getUserId());
            jsonObj.put("token", AppSetting.getInstance().getUserInfoToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObj.toString();
        if (jsonObj instanceof JSONObject) {
            data = NBSJSONObjectInstrumentation.toString((JSONObject) jsonObj);
        }
        return createRequestWithFlag(data, 80001001);
    }

    public static RequestInfo getGameSwitchConfig() {
        return buildConfigRequest("gameSwitchConfig");
    }

    public static RequestInfo buildRoomCloseRequest(long roomId) {
        JSONObject jsonObj = createBaseJson();
        try {
            int echoFuncTag = 51090404;
            jsonObj.put("FuncTag", echoFuncTag);
            // Only roomId is added, with no user id or token.
            jsonObj.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObj.toString();
        if (jsonObj instanceof JSONObject) {
            data = NBSJSONObjectInstrumentation.toString((JSONObject) jsonObj);
        }
        return createRequestWithFlag(data, 51090404);
    }

    public static RequestInfo buildMessageRequest(String content, String userIds) {
        JSONObject jsonObj = createBaseJson();
        try {
            int echoFuncTag = 52110107;
            jsonObj.put("FuncTag", echoFuncTag);
            jsonObj.put("userId", AppSetting.getInstance().getUserId());
            jsonObj.put("token", AppSetting.getInstance().getUserInfoToken());
            jsonObj.put("content", content);
            // userIds is added only when non-empty and before signing, so the signature covers it
            // when present.
            if (!TextUtils.isEmpty(userIds)) {
                jsonObj.put("userIds", userIds);
            }
            // Put last so the signature covers content and userIds.
            jsonObj.put("sv", SignUtils.signJsonObject(jsonObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = jsonObj.toString();
        if (jsonObj instanceof JSONObject) {
            data = NBSJSONObjectInstrumentation.toString((JSONObject) jsonObj);
        }
        return createRequestWithFlag(data, 52110107);
    }

    public static RequestInfo getStFilterConfig() {
        return buildConfigRequest("stFilterConfig");
    }

    public static RequestInfo getStSenseMeConfig() {
        return buildConfigRequest("stSenseME");
    }

    public static RequestInfo buildGroupStartRequest(long groupId) {
        JSONObject jsonObj = createBaseJson();
        try {
            int echoFuncTag = 51011904;
            jsonObj.put("FuncTag", echoFuncTag);
            jsonObj.put("userId", AppSetting.getInstance().getUserId());
            jsonObj.put("token", AppSetting.getInstance().getUserInfoToken());
            // groupId is omitted when 0 or negative; startTime is the build time, so a request
            // built early and sent later reports when it was built.
            if (groupId > 0) {
                jsonObj.put("groupId", groupId);
            }
            jsonObj.put("startTime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObj.toString();
        if (jsonObj instanceof JSONObject) {
            data = NBSJSONObjectInstrumentation.toString((JSONObject) jsonObj);
        }
        return createRequestWithFlag(data, 51011904);
    }

    public static RequestInfo buildUserRequest(long targetUserId) {
        JSONObject jsonObj = createBaseJson();
        try {
            int echoFuncTag = 51011704;
            jsonObj.put("FuncTag", echoFuncTag);
            // Sends targetUserId under the userId field rather than the signed-in user's id.
            jsonObj.put("userId", targetUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObj.toString();
        if (jsonObj instanceof JSONObject) {
            data = NBSJSONObjectInstrumentation.toString((JSONObject) jsonObj);
        }
        return createRequestWithFlag(data, 51011704);
    }

    /**
     * Mutable holder read by RetrofitManager: allowDuplicate for URL deduplication, useCache for
     * event bus posts, runOnMainThread for the handling thread, taskType for the error UI and
     * funcTag for logging and events. useCache starts false and runOnMainThread true.
     */
    public static class RequestInfo {
        public String requestBody;
        public boolean allowDuplicate;
        public boolean useCache;
        public boolean runOnMainThread = true;
        public int taskType = 0; //任务的类型值，用来标记在不同接口有不同的错误处理
        public int funcTag;

        /**
         * Static and mutable; each createRequestWithFlag copies its current value into taskType.
         */
        public static int defaultValue = 1;

        public static RequestInfo create(String str, int i) {
            return new RequestInfo(str, i);
        }

        /**
         * An empty or null body is accepted and only logged; the object is still built with that
         * body.
         */
        public RequestInfo(String params, int tag) {
            if (TextUtils.isEmpty(params)) {
                DebugLogger.notice("RtRequestBuild", "GET request param is null!!");
            }
            requestBody = params;
            funcTag = tag;
        }
    }
}
