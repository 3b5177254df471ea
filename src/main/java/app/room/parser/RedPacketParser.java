/*
 * Builds a CashBagDetailBean from a red packet message. logAndParse logs the JSON and calls
 * parseCashBag, which creates a fresh bean and copies each field only if its key exists. release
 * drops the JSON, so parsing must come before it.
 */
package app.room.parser;

import com.galmeto.kkcommon.struct.CashBagDetailBean;

import app.util3.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketParser extends JsonModel {
    public final static String TAG = "j0";

    public CashBagDetailBean getCashBagDetail() {
        return cashBagDetail;
    }

    public final String sendIdKey = "sendId";
    public final String countKey = "count";
    public final String userIdKey = "userId";
    public final String amountKey = "amount";
    public final String dtimeKey = "dtime";
    public final String nicknameKey = "nickname";
    public final String portraitPathKey = "portrait_path";
    public final String isRoomAdminKey = "isRoomAdmin";
    public final String bLevelKey = "bLevel";
    public final String levelKey = "level";

    public CashBagDetailBean cashBagDetail;

    public RedPacketParser(JSONObject json) {
        super(json);
    }

    public final void parseCashBag() {
        try {
            cashBagDetail = new CashBagDetailBean();
            // Strict getters follow each has check, so a key present with the wrong type throws;
            // the remaining fields are skipped and keep the bean's defaults.
            if (json.has(sendIdKey)) {
                cashBagDetail.sendId = json.getString(sendIdKey);
            }
            if (json.has(countKey)) {
                cashBagDetail.count = json.getInt(countKey);
            }
            if (json.has(userIdKey)) {
                cashBagDetail.userId = json.getLong(userIdKey);
            }
            if (json.has(nicknameKey)) {
                cashBagDetail.nickName = json.getString(nicknameKey);
            }
            if (json.has(amountKey)) {
                cashBagDetail.amount = json.getLong(amountKey);
            }
            if (json.has(dtimeKey)) {
                cashBagDetail.dtime = json.getLong(dtimeKey);
            }
            if (json.has(portraitPathKey)) {
                cashBagDetail.portrait_path_original = json.getString(portraitPathKey);
                cashBagDetail.portrait_path_128 = json.getString(portraitPathKey);
            }
            if (json.has(isRoomAdminKey)) {
                cashBagDetail.isRoomAdmin = json.getInt(isRoomAdminKey);
            }
            // The level sits inside the bLevel object under "level"; a bLevel without that key
            // throws, and the error is logged.
            if (json.has(bLevelKey)) {
                JSONObject bLevel = json.getJSONObject(bLevelKey);
                cashBagDetail.level = bLevel.getInt(levelKey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void logAndParse() {
        DebugLogger.debug(TAG, "RedPacket Parser = " + json.toString());
        // The extra catch handles runtime errors that parseCashBag lets through, since it catches
        // only JSONException.
        try {
            parseCashBag();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // Call only after parsing: both parse methods read json, which is null from here on, while
        // cashBagDetail is kept.
        json = null;
    }
}
