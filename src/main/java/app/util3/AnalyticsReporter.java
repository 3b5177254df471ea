/*
 * Builds JSON analytics events named breakCheck, bufferCheck, firstScreen and pullNetworkSpeed,
 * then hands each one to recordEvent, or to dispatchEvent for pull speed. Each report method first
 * calls buildEvent for the shared fields and returns quietly if it gets null. Where an event
 * carries extra numbers, they go in a nested object under EventConst.DATA. buildEvent and the
 * static eventCount are shared by all reports, so every event built gets the next counter value.
 */
package app.util3;

import android.text.TextUtils;

import com.galmeto.analytics.EventConst;

import app.common.AppSetting;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsReporter {

    /**
     * Counter shared by every buildEvent call; its value before the increment becomes countId, so
     * the first event gets 0, the next 1, and so on while the class stays loaded.
     */
    public static int eventCount = 0;

    /**
     * Collects the fields common to all events; stream and ip are added only when non-empty, so
     * those keys can be absent. A JSONException drops the whole event and returns null before
     * eventCount is advanced, because the increment is the last step.
     */
    public static JSONObject buildEvent(String eventType, long userId, boolean isActor, String stream, String ip) {
        JSONObject event = null;
        try {
            event = new JSONObject();
            event.put(EventConst.EVENT_TYPE, eventType);
            event.put("AppVersionName", AppSetting.getInstance().getVersionName());
            event.put("AppVersionCode", AppSetting.getInstance().getVersionCode());    // version code
            // Engine versions are fixed literals written into every event, not values read at run
            // time.
            event.put("KKEngineVersion", 20190329);// KK播放器版本
            event.put("AgoraEngineVersion", 20190329);
            event.put("IJKEngineVersion", 20180402); // ijk播放器版本
            event.put("userId", userId);
            event.put(EventConst.IS_ACTOR, isActor ? 1 : 0);   // true:1, false:0
            if (!TextUtils.isEmpty(stream)) {
                event.put("stream", stream);
            }

            if (!TextUtils.isEmpty(ip)) {
                event.put("cdnNodeIp", ip);
            }

            event.put(EventConst.TIME, System.currentTimeMillis());
            event.put("netType", getNetType());
            // A fresh random UUID per event, so events that share a timestamp can still be told
            // apart.
            event.put(EventConst.SEQ, UUID.randomUUID());
            event.put("countId", eventCount);
            eventCount++;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return event;
    }

    /**
     * Translates Util.getNetworkTypeNow() codes into the reported netType: 0→0, 1→5, 2→2, 3→1,
     * 4→3. Any other code, such as 7, falls through the switch and keeps the default 10.
     */
    public static int getNetType() {
        int netType = 10;
        switch (Util.getNetworkTypeNow()) {
            case 0:
                netType = 0;
                break;
            case 1:
                netType = 5;
                break;
            case 2:
                netType = 2;
                break;
            case 3:
                netType = 1;
                break;
            case 4:
                netType = 3;
                break;
        }
        return netType;
    }

    public static void reportBreakCheck(long userId, String stream, String ip) {
        JSONObject event = buildEvent("breakCheck", userId, false, stream, ip);
        // A null event means buildEvent has already printed its exception, and the report is
        // dropped here.
        if (null == event) return;
        recordEvent("breakCheck", event);
    }

    public static void reportBufferCheck(long userId, String stream, String ip, long bufferTime) {
        try {
            JSONObject event = buildEvent("bufferCheck", userId, false, stream, ip);
            if (null == event) return;
            JSONObject data = new JSONObject();
            data.put("bufferTime", bufferTime);
            event.put(EventConst.DATA, data);
            recordEvent("bufferCheck", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportFirstScreen(long userId, String stream, String nodeIp, long frameShowTime, long connectTime, int isFirst) {
        try {
            JSONObject event = buildEvent("firstScreen", userId, false, stream, nodeIp);
            if (null == event) return;
            JSONObject data = new JSONObject();
            data.put("status", isFirst);
            data.put("first_frame_time", frameShowTime);
            data.put("connectTime", connectTime);
            event.put(EventConst.DATA, data);
            recordEvent("firstScreen", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void reportPullSpeed(long userId, String stream, String nodeIp, int speed) {
        try {
            JSONObject event = buildEvent("pullNetworkSpeed", userId, false, stream, nodeIp);
            if (null == event) return;
            JSONObject data = new JSONObject();
            data.put("pullSpeed", speed);
            event.put(EventConst.DATA, data);
            // Unlike the other reports, pull speed goes through dispatchEvent rather than
            // recordEvent.
            dispatchEvent("pullNetworkSpeed", event);
        } catch (JSONException er) {
            er.printStackTrace();
        }
    }

    public static void dispatchEvent(String key, JSONObject data) {
    }

    public static void recordEvent(String key, JSONObject data) {
    }


}
