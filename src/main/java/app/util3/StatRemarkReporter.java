/*
 * Turns UI events into statistics records. Each method builds an optional JSON remark from its
 * arguments, logs it under logTag, and passes preId, pageId, an optional target id and the
 * serialized JSON to the shared StatManager instance. The static currentPageId is shared state: a
 * page event with pageId "99" stores its preId there, "97" or "98" clears it, and resolvePageId
 * lets callers prefer it over their own id. The map-based helpers go through insertRemarkJson,
 * which adds Global.currentRoomId as the target when it is positive. A JSONException is printed
 * and the event is dropped.
 */
package app.util3;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.util.MeshowUtilActionEventDesc;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.statistics.StatManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class StatRemarkReporter {

    public static final String logTag = "a2";

    /**
     * Written by insertNormalPage, insertPageWithContext, insertRoomPage and insertPageSwitch, and
     * read by resolvePageId. It is one static value shared by all callers.
     */
    public static String currentPageId;

    /**
     * The caller's pageId is used only when no current page is stored, that is, when currentPageId
     * is null or empty.
     */
    public static String resolvePageId(String pageId) {
        return TextUtils.isEmpty(currentPageId) ? pageId : currentPageId;
    }

    public static void insertRoomRemark(Context context, String preId, String pageId, long roomId, String cateId, String pos) {
        try {
            // roomId goes both into the JSON and, as a decimal string, into the event target.
            // cateId and pos are added only when they are non-empty.
            JSONObject jsonRoom = new JSONObject();
            jsonRoom.put("roomId", roomId);
            jsonRoom.put("netType", Util.getNetworkTypeNow());
            if (!TextUtils.isEmpty(cateId)) {
                jsonRoom.put("cateId", cateId);
            }
            if (!TextUtils.isEmpty(pos)) {
                jsonRoom.put("pos", pos);
            }
            DebugLogger.debug(logTag, "==insert2RoomRemark---" + preId + ":" + pageId
                    + ":" + cateId + ":" + pos);

            StatManager.getInstance().recordEventFull(preId, pageId, roomId + "", NBSJSONObjectInstrumentation.toString(jsonRoom));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each insertCounter method wraps its int as {"value": n} and sends it under preId "403" with
     * its own action code. For example, place 2 sends {"value":2} as action "40303".
     */
    public static void insertCounter40303(int place) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("value", place);
        insertRemarkJson("403", "40303", params);
    }

    public static void insertCounter40304(int num) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("value", num);
        insertRemarkJson("403", "40304", params);
    }

    public static void insertCounter40301(int size) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("value", size);
        insertRemarkJson("403", "40301", params);
    }

    public static void insertCounter40302(int cate) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("value", cate);
        insertRemarkJson("403", "40302", params);
    }

    /**
     * Sends newsId as the only remark field, with no target id. This differs from
     * insertRemarkJson, which can attach the current room id.
     */
    public static void insertDynamicRemark(Context context, String pageId, String action, long newsId) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("newsId", newsId);
            DebugLogger.debug(logTag, "==insertDynamicRemark---" + pageId + ":" + action);

            StatManager.getInstance().recordEventRemark(pageId, action, NBSJSONObjectInstrumentation.toString(jsonObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * topicId is always sent; topic and pos are sent only when non-empty. place is used as the
     * preId of the event.
     */
    public static void insertTopicRemark(Context context, String place, String action, long topicId, String topic, String pos) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("topicId", topicId);
            if (!TextUtils.isEmpty(topic)) {
                jsonObj.put("topic", topic);
            }
            if (!TextUtils.isEmpty(pos)) {
                jsonObj.put("pos", pos);
            }

            DebugLogger.debug(logTag, "==insertDynamicRemark---" + place + ":" + action);
            StatManager.getInstance().recordEventRemark(place, action, NBSJSONObjectInstrumentation.toString(jsonObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void insertCategoryRemark(String period) {
        String pageId = "407";

        // A null or empty period maps to "40701", and each listed string maps to its own code, so
        // "hg" gives "40710". Any other string gives an empty action, and that event is still
        // recorded.
        String action = TextUtils.isEmpty(period) ? "40701" :
                period.equals("rabbit") ? "40702" :
                        period.equals("mrrmed") ? "40707" :
                                period.equals("xxn") ? "40708" :

                                        period.equals("cmls") ? "40703" :
                                                period.equals("fhmed") ? "40709" :

                                                        period.equals("emed") ? "40704" :
                                                                period.equals("hg") ? "40710" :

                                                                        period.equals("ax") ? "40705" :
                                                                                period.equals("hmmj") ? "40711" :

                                                                                        period.equals("axls") ? "40706" : "";

        StatRemarkReporter.insertNormalPage(pageId, action);
    }

    /**
     * Records the same event and applies the same currentPageId rules as insertNormalPage.
     */
    public static void insertPageWithContext(Context context, String preId, String pageId) {
        DebugLogger.debug(logTag, "==insertNormalPage ========> pName=" + preId + "," + pageId);
        // The page name and action description are looked up only to build the debug text. They do
        // not change what is recorded.
        DebugLogger.debug(logTag, "==insertNormalPage--- pageId: " + preId
                + ", pageName: " + MeshowUtilActionEventDesc.getPageName(preId)
                + ", action :" + MeshowUtilActionEventDesc.ActionDesc.getActionDesc(pageId));

        StatManager.getInstance().recordEvent(preId, pageId);
        // currentPageId is updated after recordEvent, so the event itself is filed under the
        // caller's ids. Any pageId other than "97", "98" or "99" leaves currentPageId unchanged.
        if ("99".equals(pageId)) {
            currentPageId = preId;
        } else if ("97".equals(pageId) || "98".equals(pageId)) {
            currentPageId = null;
        }
    }

    public static void insertNormalPage(String preId, String pageId) {
        DebugLogger.debug(logTag, "==insertNormalPage ========> pName=" + preId + "," + pageId);
        DebugLogger.debug(logTag, "==insertNormalPage--- pageId: " + preId
                + ", pageName: " + MeshowUtilActionEventDesc.getPageName(preId)
                + ", action :" + MeshowUtilActionEventDesc.ActionDesc.getActionDesc(pageId));

        StatManager.getInstance().recordEvent(preId, pageId);
        if ("99".equals(pageId)) {
            currentPageId = preId;
        } else if ("97".equals(pageId) || "98".equals(pageId)) {
            currentPageId = null;
        }
    }

    /**
     * map must be non-null. An empty map records a plain page event, which can change
     * currentPageId. A non-empty map goes through insertRemarkJson, which never changes
     * currentPageId.
     */
    public static void insertRemarkWithMap(String preId, String pageId, HashMap<String, Object> map) {
        if (map.isEmpty()) {
            insertNormalPage(preId, pageId);
        } else {
            insertRemarkJson(preId, pageId, map);
        }
    }

    /**
     * [key-value]
     * 简单的json构建方式
     */
    public static void insertRemarkPairs(String preId, String pageId, String... keyWithValue) {
        // Calling with no pairs at all records a plain page event.
        if (keyWithValue.length == 0) {
            insertNormalPage(preId, pageId);
            return;
        }
        // An odd count leaves a key without a value, so the method returns without recording
        // anything.
        if ((keyWithValue.length & 0x1) == 1) return;
        HashMap<String, Object> map = new HashMap<>();
        // i advances twice per pass, once in the key read and once in the loop header. So
        // ("a","1","b","2") gives {a:"1", b:"2"}, and a repeated key keeps its last value.
        for (int i = 0; i < keyWithValue.length; i++) {
            String key = keyWithValue[i++];
            Object value = keyWithValue[i];
            map.put(key, value);
        }
        insertRemarkJson(preId, pageId, map);

    }

    /**
     * params must be non-null. It is serialized once, and that string is used for both the log and
     * the record.
     */
    public static void insertRemarkJson(String preId, String pageId, HashMap<String, Object> params) {
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // JSONObject.put rejects NaN and infinite numbers. Such a value lands in the
                // catch, and nothing is recorded.
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            String jsonStr = NBSJSONObjectInstrumentation.toString(jsonObject);
            DebugLogger.debug(logTag, "==insertNormalRemark ========> pName=" + preId + "," + pageId + "," + jsonStr);
            DebugLogger.debug(logTag, "==insertNormalRemark---\n"
                    + "pageName: " + MeshowUtilActionEventDesc.getPageName(preId) + "\n"
                    + "action :" + MeshowUtilActionEventDesc.ActionDesc.getActionDesc(pageId) + "\n"
                    + "jsonStr = " + jsonStr);
            // While Global.currentRoomId is positive, the room id goes along as the target.
            if (Global.currentRoomId > 0) {
                StatManager.getInstance().recordEventFull(preId, pageId, String.valueOf(Global.currentRoomId), jsonStr);
            } else {
                StatManager.getInstance().recordEventRemark(preId, pageId, jsonStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * targetId is sent only as the JSON field userId, not as the event target.
     */
    public static void insertProfileRemark(Context context, String preId, String pageId, long targetId) {
        try {
            JSONObject jsonFollow = new JSONObject();
            jsonFollow.put("userId", targetId);

            DebugLogger.debug(logTag, "==insertProfileRemark---" + preId + ":" + pageId);

            StatManager.getInstance().recordEventRemark(preId, pageId, NBSJSONObjectInstrumentation.toString(jsonFollow));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always records preId "300" and pageId "99" with roomId as the target, but unlike
     * insertNormalPage it leaves currentPageId alone. openTime, roomTime and fromType are sent as
     * videoTime, socketTime and fromType only when positive.
     */
    public static void insertRoomOpenRemark(Context context, long roomId, long openTime, long roomTime, int fromType) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("roomId", roomId);
            jsonObj.put("netType", Util.getNetworkTypeNow());

            if (openTime > 0)
                jsonObj.put("videoTime", openTime);

            if (roomTime > 0) {
                jsonObj.put("socketTime", roomTime);
            }
            if (fromType > 0) {
                jsonObj.put("fromType", fromType);
            }
            DebugLogger.debug(logTag, "==insertRoomOpenRemark---" + 300 + ":" + 99 + ":" + openTime + ":" + roomTime + ":" + fromType);
            StatManager.getInstance().recordEventFull("300", "99", roomId + "", NBSJSONObjectInstrumentation.toString(jsonObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void insertRoomPage(String preId, String pageId, long targetId, HashMap<String, Object> params) {
        try {
            // Stays null when params is null or empty, so the event then carries a target id but
            // no remark JSON.
            String jsonStr = null;
            if (null != params && !params.isEmpty()) {
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                jsonStr = NBSJSONObjectInstrumentation.toString(jsonObject);
            }

            DebugLogger.debug(logTag, "==insertRoomPage ========> pName=" + preId + "," + pageId + "," + targetId + "," + jsonStr);
            StatManager.getInstance().recordEventFull(preId, pageId, String.valueOf(targetId), jsonStr);
            // Applies the same currentPageId rules as insertNormalPage, after the event has been
            // recorded.
            if ("99".equals(pageId)) {
                currentPageId = preId;
            } else if ("97".equals(pageId) || "98".equals(pageId)) {
                currentPageId = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造只有一个key的json
     */
    public static void insertKeyRemark(String pageId, String key, String value) {
        // The JSON entry is named by the literal "key" and holds value. pageId and key are passed
        // on as the preId and pageId of insertRemarkJson.
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", value);
        insertRemarkJson(pageId, key, params);
    }

    public static void insertPageSwitch(Context context, String preId, String targetId, boolean isBack, boolean newPage) {
        // Order matters. The leaving event ("98" when isBack, else "97") first clears
        // currentPageId. Then either a "99" event for targetId sets it again, or, when newPage is
        // false, targetId is stored without recording an event.
        insertPageWithContext(context, preId, isBack ? "98" : "97");
        if (newPage) {
            insertPageWithContext(context, targetId, "99");
        } else {
            currentPageId = targetId;
        }
    }

    /**
     * Refreshes StatManager's defaults for the given userId and the current login status. The
     * source is reset to the current time string only when updateSource is true.
     */
    public static void updateStatServiceData(long userId, boolean updateSource) {
        DebugLogger.verbose(logTag, "updateStatServiceData userid = " + userId);
        StatManager.getInstance().setDefaultDuration(userId);
        StatManager.getInstance().setEventType(Util.getLoginStatusCode());
        if (updateSource) {
            StatManager.getInstance().setSource(Util.getCurrentTimeString());
        }
    }

}
