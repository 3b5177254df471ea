package com.galmeto.kkcommon.struct;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * When the user last read each kind of message, as stored per user: a JSON object of message
 * type to time in ms.
 */
public class UserLastReadTimeInfo {
    public final Map<String, Long> times = new HashMap<>();

    /** Replaces the times with those of the stored JSON; empty or broken JSON leaves none. */
    public void toObject(String json) {
        times.clear();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                times.put(key, object.optLong(key));
            }
        } catch (JSONException e) {
            times.clear();
        }
    }

    public void cleanTime() {
        times.clear();
    }
}
