/*
 * Builds a gift-send event from one JSON object. parseFields fills a sender RoomMember from the
 * s-prefixed keys, a target RoomMember from the d-prefixed keys and the gift fields from
 * unprefixed keys, then calls parseScrawl for the doodle points. GiftStore supplies the cached
 * gift name, category id and icon URL, and lazily the gift path. clear drops the JSON reference,
 * so parsing has to happen before it.
 */
package app.room.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.struct.DoodleCoordinate;
import com.galmeto.kkcommon.struct.RoomMember;

import app.gift.cache.GiftStore;
import app.http.parser.JsonParser;
import app.http.parser.LevelParser;
import app.util3.DebugLogger;
import app.util3.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftSendParser extends JsonModel {

    public static final String TAG = "w0";

    public RoomMember sender;
    public RoomMember target;
    public int giftId;
    public int giftCount;
    public long sendPrice;
    public String unit;
    public int roomId;
    public String giftName;
    public int luxury;
    public long artistId;
    public int categoryId;
    public String iconUrl;
    /**
     * Raw invideo value; isInVideo treats only 1 as true.
     */
    public int inVideo;
    public int giftAppId;
    public String hitId;
    public int hitTimes;
    /**
     * Cached path, null until getGiftPath first builds it.
     */
    public String giftPath;
    public List<DoodleCoordinate> scrawlPoints;

    public GiftSendParser(JSONObject json) {
        super(json);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<DoodleCoordinate> getScrawlPoints() {
        return scrawlPoints;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftPath() {
        // The first call asks GiftStore using giftId and luxury and caches the result, so a later
        // change to luxury does not change the returned path.
        if (giftPath == null) {
            giftPath = GiftStore.getInstance().buildGiftPath(giftId, luxury);
        }
        return giftPath;
    }

    public boolean isInVideo() {
        return inVideo == 1;
    }

    public int getLuxury() {
        return luxury;
    }

    public int getRoomId() {
        return roomId;
    }

    public RoomMember getSender() {
        return sender;
    }

    public RoomMember getTarget() {
        return target;
    }

    public long getSendPrice() {
        return sendPrice;
    }

    public String getUnit() {
        return unit;
    }

    public void parseFields() {
        //sender
        int sUserId = getInt("sUserId");
        String sNickname = getString("sNickname");
        boolean isMys = getInt("sIsMys") == 1;
        int gender = getInt("sGender");
        String portrait = getString("sPortrait");
        int richLevel = getInt("sRichLevel");
        String propList = getString("sPropList");
        int isRoomAdmin = getInt("sIsRoomAdmin");
        long specialId = getLong("sSpecialId");
        sender = new RoomMember();
        sender.setUserId(sUserId);
        sender.setNickName(sNickname);
        sender.setMys(isMys);
        sender.setSex(gender);
        sender.setisRoomAdmin(isRoomAdmin);
        sender.setSpecialId(specialId);
        // sBLevel holds a nested level string, parsed by LevelParser only when it is non-empty.
        String sBlevel = getString("sBLevel");
        if (!TextUtils.isEmpty(sBlevel)) {
            LevelParser parser = new LevelParser();
            parser.parse(sBlevel);
            sender.setLevelNode(parser.getLevelNode());
        }
        // Medals are optional; a JSONException here is printed and parsing continues with the
        // portrait.
        try {
            // 勋章
            if (json.has("sUserMedalList")) {
                String medals = json.getString("sUserMedalList");
                sender.setMedalList(JsonParser.parseMedals(medals));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The portrait value is a path appended to a fixed host prefix; a null value leaves the
        // URL unset.
        if (portrait != null) {
            sender.setPortraitUrl("https://img.avatar-host.example" + portrait);
        }
        sender.setRicheLv(richLevel);
        // The prop list string is parsed as a JSON array and reduced to a VIP value by
        // Util.getErrorCode; an empty string only logs under TAG.
        if (!TextUtils.isEmpty(propList)) {
            JSONArray propListA = null;
            try {
                propListA = new JSONArray(propList);
                sender.setVip(Util.getErrorCode(propListA));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            DebugLogger.info(TAG, "no propList value");
        }

        //target
        int dUserId = getInt("dUserId");
        String dNickname = getString("dNickname");
        boolean dIsMys = getInt("dIsMys") == 1;
        String dPropList = getString("dPropList");
        target = new RoomMember();
        target.setUserId(dUserId);
        target.setNickName(dNickname);
        target.setMys(dIsMys);
        if (!TextUtils.isEmpty(dPropList)) {
            JSONArray propListA = null;
            try {
                propListA = new JSONArray(dPropList);
                target.setVip(Util.getErrorCode(propListA));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            DebugLogger.info(TAG, "no propList value");
        }

        String dRortrait = getString("dPortrait");
        // The target gets a plain portrait URL and a second one with !128 appended, e.g. path
        // /a.jpg gives the prefix plus /a.jpg!128.
        if (!TextUtils.isEmpty(dRortrait)) {
            target.setPortraitUrl("https://img.avatar-host.example" + dRortrait);
            target.setPortrait256Url("https://img.avatar-host.example" + dRortrait + "!128");
        }

        //gift
        giftId = getInt("giftId");
        giftCount = getInt("giftCount");
        sendPrice = getInt("sendPrice");
        unit = getString("unit");
        roomId = getInt("roomId");
        artistId = getLong("artistId");
        giftName = getString("giftName");
        // When GiftStore has a Gift for giftId, its name overrides the giftName sent in the
        // message.
        Gift gift = GiftStore.getInstance().getGift(giftId);
        if (gift != null) {
            giftName = gift.getName();
        }
        luxury = getInt("luxury");
        giftAppId=getInt("giftAppId");
        hitId = getString("hitId");
        hitTimes = getInt("hitTimes");
        inVideo = getInt("invideo");
        parseScrawl(json);
        // Category and icon are looked up locally from giftId rather than read from the message,
        // so giftId must be set above first.
        categoryId = GiftStore.getInstance().getCategoryIdByGiftId(giftId);
        iconUrl = GiftStore.getInstance().getIconUrl(giftId);

    }

    /**
     * scrawl is a string containing a JSON array of x/y objects; each becomes a DoodleCoordinate,
     * and a missing x or y is simply not assigned. Any exception, such as a non-object element,
     * stops the loop but keeps the points already added.
     */
    public final void parseScrawl(JSONObject json) {
        if (json == null) {
            return;
        }
        if (json.has("scrawl")) {
            try {
                JSONArray scrawlJson = new JSONArray(json.getString("scrawl"));
                // A new list replaces any earlier one, and only when the scrawl key exists, so
                // without it scrawlPoints stays null.
                scrawlPoints = new ArrayList<DoodleCoordinate>();
                DoodleCoordinate coordinate = null;
                JSONObject point = null;
                for (int i = 0; i < scrawlJson.length(); i++) {
                    coordinate = new DoodleCoordinate();
                    point = (JSONObject) scrawlJson.get(i);
                    if (point.has("x")) {
                        coordinate.x = (float) point.getDouble("x");
                    }
                    if (point.has("y")) {
                        coordinate.y = (float) point.getDouble("y");
                    }
                    scrawlPoints.add(coordinate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * parseFields reads json directly through has(), so it must not run after clear.
     */
    public void clear() {
        json = null;
    }
}
