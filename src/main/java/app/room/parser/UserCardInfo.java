/*
 * Builds a RangeInfo user card in parseFields from the message's user id, nickname, portrait, rich
 * level, propList value and count.
 */
package app.room.parser;

import android.text.TextUtils;

import app.resource.RangeInfo;
import app.util3.DebugLogger;
import app.util3.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCardInfo extends JsonModel {

    public final String tag = UserCardInfo.class.getSimpleName();

    /**
     * Null until parseFields runs.
     */
    public RangeInfo user;

    public UserCardInfo(JSONObject json) {
        super(json);
    }

    public RangeInfo getUser() {
        return user;
    }

    public void parseFields() {
        String portrait = getString("portrait");
        String portPath = null;
        // The image host prefix is added only when portrait is present, so a missing portrait
        // leaves portPath null.
        if (portrait != null) {
            portPath = "https://img.live.example" + getString("portrait");
        }

        String propList = getString("propList");
        // Stays 0 when propList is missing or is not a valid JSON array.
        int isVip = 0;
        if (!TextUtils.isEmpty(propList)) {
            try {
                isVip = Util.getErrorCode(new JSONArray(propList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            DebugLogger.info(tag, "no propList value");
        }
        user = new RangeInfo(json.optLong("userId"), getString("nickname"), portPath,
                json.optInt("richLevel"), isVip, json.optInt("count"));
    }

    public void afterParse() {

    }

}
