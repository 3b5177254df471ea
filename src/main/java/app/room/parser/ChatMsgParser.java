/*
 * Fills one TaskInfo from the first entry of the MsgList array in a chat message, so
 * parseMsgList() must run before getMsg() returns anything meaningful.
 */
package app.room.parser;

import android.text.TextUtils;

import app.resource.TaskInfo;
import app.util3.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMsgParser extends JsonModel {

    public TaskInfo msg = new TaskInfo();

    public ChatMsgParser(JSONObject json) {
        super(json);
    }

    public TaskInfo getMsg() {
        return msg;
    }

    public void parseMsgList() {
        if (json.has("MsgList")) {
            try {
                JSONArray msgArray = json.getJSONArray("MsgList");
                if (msgArray != null && msgArray.length() > 0) {
                    JSONObject obj = msgArray.getJSONObject(0);
                    // The type is read from the outer message, while every other value comes from
                    // the first list entry.
                    msg.kind = json.optInt("type");
                    msg.title = obj.optString("nickname");
                    // content, userId and roomId use throwing getters, so a missing one aborts
                    // parsing and leaves msg partly filled; nickname, roomSource, screenType and
                    // richLevel fall back to defaults through opt reads.
                    msg.url = obj.getString("content");
                    msg.startTime = obj.getLong("userId");
                    msg.expireTime = obj.getLong("roomId");
                    msg.priority = obj.optInt("roomSource");
                    msg.weight = obj.optInt("screenType");
                    if (obj.has("portrait")) {
                        if (obj.getString("portrait") != null)
                            msg.path = "https://img.cdn.example" + obj.getString("portrait");
                    }
                    msg.state = obj.optInt("richLevel");
                    if (obj.has("propList")) {
                        String propList = obj.getString("propList");
                        JSONArray array;
                        if (!TextUtils.isEmpty(propList)) {
                            array = new JSONArray(propList);
                            msg.retries = Util.getErrorCode(array);
                        }
                    }
                } else {
                    // An empty MsgList array sets msg to null, so getMsg() can return null.
                    msg = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
