/*
 * Fills one RedPacket with the result of grabbing a red packet. parseResult reads the sender,
 * receiver, gift and grab time from the top-level JSON and builds the sender portrait URL. It also
 * derives a VIP value from the sender's prop list and prefers the locally stored gift name.
 * getPacket returns the same object each time, and clear drops the JSON reference.
 */
package app.room.parser2;

import android.text.TextUtils;

import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.meshow.room.struct.RedPacket;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.gift.cache.GiftStore;
import app.room.parser.JsonModel;
import app.util3.DebugLogger;
import app.util3.Util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取红包信息
 */
@NBSInstrumented
public class RedPacketRobParser extends JsonModel {

    public final String TAG = "RedPacketParser";

    public RedPacketRobParser(JSONObject json) {
        super(json);
    }

    /**
     * The packet is created once and filled in place. A second parseResult overwrites the numeric
     * fields and any string field that is present.
     */
    public RedPacket packet = new RedPacket();

    public RedPacket getPacket() {
        return packet;
    }

    public final String redPaperIdKey = "redPaperId";
    public final String sUserIdKey = "sUserId";
    public final String sNicknameKey = "sNickname";
    public final String sPortraitKey = "sPortrait";
    public final String sRichLevelKey = "sRichLevel";
    public final String sPropListKey = "sPropList";
    public final String dUserIdKey = "dUserId";
    public final String dNicknameKey = "dNickname";
    public final String giftCountKey = "giftCount";
    public final String giftIdKey = "giftId";
    public final String giftNameKey = "giftName";
    public final String unitKey = "unit";
    public final String getRedTimeKey = "getRedTime";


    /**
     * Fills the one packet in place. String fields change only when getString returns non-null,
     * while numeric fields are always assigned.
     */
    public void parseResult() {

        // json is used here outside the try block, so parseResult must not run after clear.
        DebugLogger.debug(TAG, "RedPacket RobResult Parser = " + ((json instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString((JSONObject) json) : json.toString()));

        try {

            if (getString(redPaperIdKey) != null)
                packet.redPaperId = getString(redPaperIdKey);
            packet.sUserId = getLong(sUserIdKey);
            if (getString(sNicknameKey) != null)
                packet.sNickName = getString(sNicknameKey);

            packet.dUserId = getLong(dUserIdKey);
            if (getString(dNicknameKey) != null)
                packet.dNickName = getString(dNicknameKey);

            // The portrait path from the message is appended to a fixed image host prefix to form
            // a full URL.
            if (getString(sPortraitKey) != null) {
                String image = getString(sPortraitKey);
                packet.sPortrait = "https://img.media-cdn.example" + image;
            }

            packet.sRichLevel = getInt(sRichLevelKey);

            // The VIP id comes from Util.getErrorCode on the parsed array, and empty text is only
            // logged, leaving vipId unchanged. Malformed text throws, which skips every field
            // after this point.
            if (getString(sPropListKey) != null) {
                String vip = getString(sPropListKey);
                if (!TextUtils.isEmpty(vip)) {
                    JSONArray propList = new JSONArray(vip);
                    packet.vipId = Util.getErrorCode(propList);
                } else {
                    DebugLogger.info(TAG, "no propList value");
                }
            }

            packet.giftCount = getInt(giftCountKey);
            packet.giftId = getInt(giftIdKey);
            if (getString(giftNameKey) != null)
                packet.giftName = getString(giftNameKey);
            // When GiftStore knows the gift id, its name replaces the giftName from the message.
            Gift gift = GiftStore.getInstance().getGift(packet.giftId);
            if (gift != null) {
                packet.giftName = gift.getName();
            }

            if (getString(unitKey) != null)
                packet.unit = getString(unitKey);

            // getRedTime is checked through getString but stored as a long.
            if (getString(getRedTimeKey) != null)
                packet.getRedTime = getLong(getRedTimeKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        json = null;
    }

}
