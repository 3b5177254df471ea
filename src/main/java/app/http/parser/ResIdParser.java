/*
 * Reads a single resId from a response once TagCode is 0, and keeps the parsed object for
 * getJsonObject.
 */
package app.http.parser;

import org.json.JSONObject;

public class ResIdParser extends AbstractParser {

    public int resId;

    @Override
    public long parse(String jsonStr) {
        long code = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tag = json.getString("TagCode");
                code = tag != null ? Integer.parseInt(tag) : -1;
                if (code != 0) {
                    // Nonzero codes return before resId is read, so resId keeps any earlier value;
                    // with no TagCode the result is -1.
                    return code;
                }
                resId = getInt("resId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    public int getResId() {
        return resId;
    }

    public JSONObject getJsonObject() {
        return json;
    }
}
