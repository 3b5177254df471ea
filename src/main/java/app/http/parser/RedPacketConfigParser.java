/*
 * Reads red-packet limits from a response into the single RedPacketConfig made in the constructor.
 * A successful parse overwrites its fields in place, so callers holding the object from getConfig
 * see the new values.
 */
package app.http.parser;

import android.text.TextUtils;

import app.resource.RedPacketConfig;
import app.util3.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器红包配置参数信息
 */

public class RedPacketConfigParser extends AbstractParser {
    public final String TAG = "RedPacketConfigParser";
    public RedPacketConfig config;
    public final String amountKey = "amount";
    public final String minCountKey = "minCount";
    public final String maxCountKey = "maxCount";
    public final String maxMoneyKey = "maxMoney";
    public final String validTimeKey = "validTime";
    public final String timelagKey = "timelag";
    public final String minRichLevelKey = "minRichLevel";
    public final String maxCoffersKey = "maxCoffers";
    public final String amountListKey = "amountList";
    public final String speaklouderAmountKey = "speaklouderAmount";

    public RedPacketConfigParser() {
        config = new RedPacketConfig();
    }

    @Override
    public long parse(String jsonStr) {
        DebugLogger.d(TAG, "jsonStr->" + jsonStr);
        long tagCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tag = getString("TagCode");
                // An empty TagCode gives -1; a non-numeric one throws NumberFormatException, which
                // is not caught here.
                long code = !TextUtils.isEmpty(tag) ? Integer.parseInt(tag) : -1;
                if (code == 0) {
                    config.amount = getLong(amountKey);
                    config.minCount = getInt(minCountKey);
                    config.maxCount = getInt(maxCountKey);
                    config.maxMoney = getLong(maxMoneyKey);
                    config.validTime = getLong(validTimeKey);
                    config.timelag = getLong(timelagKey);
                    config.minRichLevel = getInt(minRichLevelKey);
                    config.maxCoffers = getLong(maxCoffersKey);
                    String amountListStr = getString(amountListKey);
                    config.amountList = parseAmountList(amountListStr);
                    config.speaklouderAmount = getLong(speaklouderAmountKey);
                }
                // Assigned after the fields, so a JSONException from the amount list leaves
                // tagCode at -1 even though the earlier config fields were already written.
                tagCode = code;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tagCode;
    }

    /**
     * Expects an array of numeric strings: ["10","50"] gives [10, 50], and null or empty input
     * gives an empty list. A non-string element fails the cast with ClassCastException, which
     * parse does not catch.
     */
    public final List<Integer> parseAmountList(String amountListStr) throws JSONException {
        List<Integer> amountList = new ArrayList<>();
        if (amountListStr != null && !TextUtils.isEmpty(amountListStr)) {
            JSONArray ja = new JSONArray(amountListStr);
            for (int i = 0; i < ja.length(); i++) {
                //金额列表元素为字符串
                amountList.add(Integer.valueOf((String) ja.get(i)));
            }
        }
        return amountList;
    }

    public RedPacketConfig getConfig() {
        return config;
    }

}
