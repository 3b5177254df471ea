/*
 * Reads a coupon response: the string TagCode is parsed to a number, and only when it is 0 are the
 * usage counts and prices copied into the public fields. Any other code is returned at once. A
 * response with no TagCode returns -1 and leaves the fields as they were.
 */
package app.json.parse;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.parser.AbstractParser;

public class CouponParser extends AbstractParser {
    public long usedCount;
    public long totalCount;
    public long originalPrice;
    public long nowPrice;

    @Override
    public long parse(final String jsonStr) {
        long ret = -1;
        try {
            json = new JSONObject(jsonStr);
            if(json.has("TagCode")) {
                String tagCodeString = json.getString("TagCode");
                if (tagCodeString != null) {
                    ret = Integer.parseInt(tagCodeString);
                }
                // For example, TagCode "7" returns 7 here with no field touched, while "0" falls
                // through. Each later field is set only when its key exists.
                if (ret != 0) {
                    return ret;
                }

                if(json.has("usedCount")) {
                    usedCount = json.getLong("usedCount");
                }
                if(json.has("totalCount")) {
                    totalCount = json.getLong("totalCount");
                }

                if(json.has("originalPrice")) {
                    originalPrice = json.getLong("originalPrice");
                }

                if(json.has("nowPrice")) {
                    nowPrice = json.getLong("nowPrice");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
