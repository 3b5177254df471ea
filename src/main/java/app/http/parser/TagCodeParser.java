/*
 * Only extracts TagCode as a number, returning -1 when it is absent, empty or not numeric; the
 * inherited json field is not filled here.
 */
package app.http.parser;

import android.text.TextUtils;

import org.json.JSONObject;

public class TagCodeParser extends AbstractParser {
    @Override
    public long parse(String jsonStr) {
        long tagCode = -1;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("TagCode")) {
                String tag = jsonObject.getString("TagCode");
                tagCode = TextUtils.isEmpty(tag) ? -1 : Long.parseLong(tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagCode;
    }

    /**
     * The inherited get* helpers read json, so call this only once they are no longer needed.
     */
    public void clearJson() {
        json = null;
    }
}
