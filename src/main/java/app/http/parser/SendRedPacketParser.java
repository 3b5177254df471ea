/*
 * Parses a red-packet send response and, on TagCode 0, stores its money value. A missing TagCode,
 * or any caught parse error, yields -1.
 */
package app.http.parser;

import android.text.TextUtils;

import app.util3.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发红包paser
 */
@SuppressWarnings("ALL")
public class SendRedPacketParser extends AbstractParser {

    public final String TAG = "SendRedPacketParser";

    /**
     * 接口返回的 money 值
     */
    public long money;

    public final String moneyKey = "money";

    @Override
    public long parse(String jsonStr) {
        DebugLogger.debug(TAG, "jsonStr->" + jsonStr);
        try {
            json = new JSONObject(jsonStr);
            // An empty TagCode leaves -1, which the non-zero check returns. For example, ""
            // returns -1, "3" returns 3, and "0" goes on to read money.
            long tagCode = -1;
            if (json.has("TagCode")) {
                String strTagCode = getString("TagCode");
                if (!TextUtils.isEmpty(strTagCode))
                    tagCode = Integer.parseInt(strTagCode);
            } else {
                return -1;
            }
            if (tagCode != 0)
                return tagCode;
            money = getLong(moneyKey);
            return tagCode;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * @return 接口返回的 money 值
     */
    public long getMoney() {
        return money;
    }
}
