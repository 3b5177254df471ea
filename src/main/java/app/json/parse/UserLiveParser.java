/*
 * Reads a live-status response: a nonzero TagCode is returned at once, otherwise liveType is
 * copied when present. The result comes from the inherited getStatus.
 */
package app.json.parse;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.parser.AbstractParser;

public class UserLiveParser extends AbstractParser {

	public final String logTag = "UserLiveParser";
	public int liveType;
	public String liveTypeKey = "liveType";
	
    public UserLiveParser() {
    }

    @Override
	public long parse(String jsonStr) {
        Log.i(logTag, "jsonStr->" + jsonStr);

        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tagCodeString = json.getString("TagCode");
                long ret = -1;
                if (tagCodeString != null) {
                    ret = Integer.parseInt(tagCodeString);
                }
                if (ret != 0) {
                    return ret;
                }
            }
            
            // liveType is read even when TagCode is absent, since only a nonzero code stops
            // parsing.
            if (json.has(liveTypeKey)) {
           	 liveType = json.getInt(liveTypeKey);
           }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getStatus();
	}

}
