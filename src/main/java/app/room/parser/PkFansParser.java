/*
 * Reads a PK id, a user id and, when present, a fan record nested as a JSON string under
 * newFansInfo, copying that record into an IdRecord.
 */
package app.room.parser;

import android.text.TextUtils;

import app.resource.IdRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class PkFansParser extends JsonModel {
    public IdRecord fansInfo;
    public int pkId;
    public long pkUserId;

    public PkFansParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        pkId = json.optInt("pkId");
        pkUserId = getLong("pkUserId");
        if (json.has("newFansInfo")) {
            String fansInfoJson = getString("newFansInfo");

            if (!TextUtils.isEmpty(fansInfoJson)) {
                try {
                    JSONObject fansInfoObj = new JSONObject(fansInfoJson);

                    // Nickname, portrait and level fall back to defaults, but contribution and
                    // gender use strict getters: if either is missing, the exception is logged and
                    // fansInfo keeps a partly filled record, since it was assigned before those
                    // reads.
                    fansInfo = new IdRecord();
                    fansInfo.id = fansInfoObj.optLong("userId");
                    fansInfo.name = fansInfoObj.optString("nickname");
                    fansInfo.url = fansInfoObj.optString("portrait");
                    fansInfo.type = fansInfoObj.optInt("richLevel");
                    fansInfo.size = fansInfoObj.getLong("contribution");
                    fansInfo.status = fansInfoObj.getInt("gender");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void reset() {

    }
}
