/*
 * Builds a RoomInfo for the room owner from a roomOwner JSON string. parseRoomOwner fetches that
 * string and hands it to parseRoomOwnerInfo, which reads the family-room flag, then the nested
 * userInfo object into roomInfo, plus nextStartTime, familyId and videoPoster on the parser
 * itself. parseGiftStar runs from inside it for the medal key and attaches its gift list to
 * roomInfo, so roomInfo must already exist when it is called. Any exception is printed and keeps
 * whatever was set before it.
 */
package app.room.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.UserMedal;

import app.http.parser.JsonParser;
import app.http.parser.LevelParser;
import app.util3.DebugLogger;
import app.util3.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomOwnerParser extends JsonModel {
    public static final String TAG = "v0";

    public RoomInfo roomInfo;
    public long nextStartTime;
    /**
     * Gifts built from the medal entries; only giftId is set on each.
     */
    public ArrayList<Gift> giftStars;
    /**
     * Set from the first userMedal's family id when that is positive, then overwritten by
     * ownerInfo's familyId if present.
     */
    public int familyId;
    public int isFamilyRoom;
    public String videoPoster;

    public RoomOwnerParser(JSONObject json) {
        super(json);
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * Logs and returns without touching roomInfo when the roomOwner string is null.
     */
    public void parseRoomOwner() {
        String roomOwnerString = getString("roomOwner");
        if(null == roomOwnerString){
            DebugLogger.info(TAG, "roomOwnerString = null");
            return;
        }
        parseRoomOwnerInfo(roomOwnerString);
    }

    /**
     * medalString is a JSON array; each element's content is a JSON string whose gift key is
     * another JSON string holding giftId, so three levels are parsed and elements lacking those
     * keys are skipped. giftStars is replaced before parsing, so a failure leaves it partly filled
     * and not attached to roomInfo.
     */
    public final void parseGiftStar(String medalString) {
        DebugLogger.warn(TAG, "parseGiftStar:" + medalString);
        giftStars = new ArrayList<Gift>();
        try {
            JSONArray medalsArray = new JSONArray(medalString);
            int qnt = medalsArray.length();
            JSONObject js = null;
            for (int i = 0; i < qnt; i++) {
                // The cast fails for a non-object element and ends the whole loop through the
                // catch.
                js = (JSONObject) medalsArray.get(i);
                if(js.has("content")){
                    String giftString = js.getString("content");
                    if(!TextUtils.isEmpty(giftString)){
                        JSONObject giftJs = new JSONObject(giftString);
                        if(giftJs.has("gift")){
                            giftString = giftJs.getString("gift");
                            if(!TextUtils.isEmpty(giftString)) {
                                giftJs = new JSONObject(giftString);
                                Gift gift = new Gift();
                                if(giftJs.has("giftId")) {
                                    gift.setId(giftJs.getInt("giftId"));
                                    giftStars.add(gift);
                                }
                            }
                        }
                    }
                }
            }
            roomInfo.mStarGifts = giftStars;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void parseRoomOwnerInfo(String resultRoomOwner) {
        DebugLogger.warn(TAG, "parseRoomOwnerInfo->" + resultRoomOwner);
        try {
            JSONObject ownerJson = new JSONObject(resultRoomOwner);
            // getString throws when userInfo is missing; the outer catch handles it, so nothing
            // else is parsed.
            String ownerInfoString = ownerJson.getString("userInfo");
            DebugLogger.debug(TAG, "ownerInfoString=>" + ownerInfoString);
            if (ownerJson.has("isFamilyRoom")) {
                isFamilyRoom = ownerJson.getInt("isFamilyRoom");
                // A negative int makes the code re-read the value as a string and parse it with
                // Integer.valueOf; if that fails the negative value stays.
                if (isFamilyRoom < 0) {
                    try {
                        isFamilyRoom = Integer.valueOf(ownerJson.getString("isFamilyRoom"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (ownerInfoString != null) {
                JSONObject ownerInfo = new JSONObject(ownerInfoString);
                // A fresh RoomInfo is made on each call, replacing any earlier one.
                roomInfo = new RoomInfo();
                if (ownerInfo.has("userId")) {
                    roomInfo.setUserId(ownerInfo.getLong("userId"));
                }
                if (ownerInfo.has("nickname")) {
                    roomInfo.setNickName(ownerInfo.getString("nickname"));
                }
                if (ownerInfo.has("richLevel")) {
                    roomInfo.setRicheLv(ownerInfo.getInt("richLevel"));
                }
                if (ownerInfo.has("actorLevel")) {
                    roomInfo.actorLevel = ownerInfo.getInt("actorLevel");
                }
                if (ownerInfo.has("nextStartTime")) {
                    nextStartTime = ownerInfo.getLong("nextStartTime");
                }
                if (ownerInfo.has("familyId")) {
                    // This familyId goes into roomInfo as a long via optLong; the parser's own int
                    // familyId is set further down.
                    roomInfo.familyId = ownerInfo.optLong("familyId");
                }
                if (ownerInfo.has("gender")) {
                    roomInfo.setSex(ownerInfo.getInt("gender"));
                }
                if (ownerInfo.has("authType")) {
                    roomInfo.setIdentityType(ownerInfo.getString("authType"));
                }
                if (ownerInfo.has("videoAdrPoster_480")) {
                    videoPoster = ownerInfo.getString("videoAdrPoster_480");
                }

                // portrait only gates the URL: the value used is portrait_path_128, which is set
                // again below as the 128 URL.
                if (ownerInfo.has("portrait")) {
                    String portrait = ownerInfo.getString("portrait");
                    if (portrait != null && ownerInfo.has("portrait_path_128")) {
                        roomInfo.setPortraitUrl(ownerInfo.getString("portrait_path_128"));
                    }
                }
                if (ownerInfo.has("propList")) {
                    String value = ownerInfo.getString("propList");
                    if (!TextUtils.isEmpty(value)) {
                        JSONArray propList = null;
                        try {
                            propList = new JSONArray(value);
                            // The prop list string becomes a JSON array and Util.getErrorCode of
                            // it is stored as the VIP value; an empty string only logs.
                            roomInfo.setVip(Util.getErrorCode(propList));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        DebugLogger.info(TAG, "no propList value");
                    }
                }
                if (ownerInfo.has("portrait_path_128")) {
                    roomInfo.setPortrait128Url(ownerInfo.getString("portrait_path_128"));
                }
                if (ownerInfo.has("portrait_path_256")) {
                    roomInfo.setPortrait256Url(ownerInfo.getString("portrait_path_256"));
                }
                if (ownerInfo.has("portrait_path_1280")) {
                    roomInfo.setPortrait1280Url(ownerInfo.getString("portrait_path_1280"));
                }
                if (ownerInfo.has("portrait_path_original")) {
                    roomInfo.setPortraitOriginalUrl(ownerInfo.getString("portrait_path_original"));
                    // The share portrait is the original URL with !640 appended, e.g. .../p.jpg
                    // gives .../p.jpg!640.
                    roomInfo.setSharePortraitUrl(roomInfo.getPortraitOriginalUrl() + "!640");
                }
                if (ownerInfo.has("actorTag")) {
                    roomInfo.setActorTag(ownerInfo.getInt("actorTag"));
                }
                if (ownerInfo.has("roomTheme")) {
                    roomInfo.setRoomTheme(ownerInfo.getString("roomTheme"));
                }
                // Medals from userMedal come first and userMedalList entries are appended to the
                // same list; setMedalList is called only if at least one of the two keys was
                // present.
                ArrayList<UserMedal> medals = null;
                if (ownerInfo.has("userMedal")) {
                    String value = ownerInfo.getString("userMedal");
                    if (null != value) {
                        medals = JsonParser.parseMedals(value);
                        // Only the first userMedal's family id is used, and only when it is above
                        // 0.
                        if (medals.size() > 0 && medals.get(0).getFamilyId() > 0) {
                            familyId = medals.get(0).getFamilyId();
                        }
                    }
                }
                if (ownerInfo.has("userMedalList")) {
                    String value = ownerInfo.getString("userMedalList");
                    if (null != medals) {
                        medals.addAll(JsonParser.parseMedals(value));
                    } else {
                        medals = JsonParser.parseMedals(value);
                    }
                }
                if (null != medals) {
                    roomInfo.setMedalList(medals);
                }
                if (ownerInfo.has("poster_path_272")) {
                    roomInfo.poster272 = ownerInfo.getString("poster_path_272");
                    // The 640 poster is derived by text replacement, e.g. a/b!272 becomes a/b!640;
                    // a path without !272 is copied unchanged.
                    roomInfo.poster640 = roomInfo.poster272.replace("!272", "!640");
                }
                if (ownerInfo.has("poster_path_128")) {
                    roomInfo.poster128 = ownerInfo.getString("poster_path_128");
                }
                if (ownerInfo.has("live_poster_272")) {
                    roomInfo.livePoster272 = ownerInfo.getString("live_poster_272");
                    // Same !272 to !640 derivation for the live poster.
                    roomInfo.livePoster640 = roomInfo.livePoster272.replace("!272", "!640");
                }
                if (ownerInfo.has("actorTag")) {
                    roomInfo.setActorTag(ownerInfo.getInt("actorTag"));
                }
                if (ownerInfo.has("roomSource")) {
                    roomInfo.setRoomSource(ownerInfo.getInt("roomSource"));
                }
                // screenType defaults to 2 when absent.
                roomInfo.setStreamType(ownerInfo.optInt("screenType", 2));

                // These opt readers yield 0 or an empty string for missing keys instead of
                // throwing.
                roomInfo.setFollowsCount(ownerInfo.optInt("followCount"));
                roomInfo.setFansCount(ownerInfo.optInt("fansCount"));
                roomInfo.setCityId(ownerInfo.optInt("city"));
                roomInfo.setCityName(ownerInfo.optString("cityName"));
                roomInfo.setTotalConsume(ownerInfo.optLong("consumeTotal"));
                roomInfo.setTotalEarn(ownerInfo.optLong("earnTotal"));

                // 头像框
                roomInfo.setAvatarBorderType(ownerInfo.optInt("avatarBorderType"));
                roomInfo.setLargeAvatarBorder(ownerInfo.optString("largeAvatarBorder"));
                roomInfo.setSmallAvatarBorder(ownerInfo.optString("smallAvatarBorder"));

                // parseGiftStar relies on the roomInfo created above.
                if (ownerInfo.has("medal")) {
                    String medalString = ownerInfo.getString("medal");
                    parseGiftStar(medalString);
                }
                // Overrides the family id taken from userMedal when familyId is present; getInt
                // throws on a non-numeric value, which ends parsing.
                if (ownerInfo.has("familyId")) {
                    familyId = ownerInfo.getInt("familyId");
                }

                // validId is a JSON string holding id, idType, newIdType, isLight, backIcon and
                // iconType; each is copied into roomInfo only when present.
                if (ownerInfo.has("validId")) {
                    String luckValidid = ownerInfo.getString("validId");
                    if (!TextUtils.isEmpty(luckValidid)) {
                        JSONObject valididJb = new JSONObject(luckValidid);
                        if (valididJb.has("id"))
                            roomInfo.luckId = valididJb.getInt("id");
                        if (valididJb.has("idType"))
                            roomInfo.luckidType = valididJb.getInt("idType");
                        if (valididJb.has("newIdType"))
                            roomInfo.luckNewIdType = valididJb.getInt("newIdType");
                        if (valididJb.has("isLight"))
                            roomInfo.luckidIslight = valididJb.getInt("isLight");
                        if (valididJb.has("backIcon"))
                            roomInfo.backIcon = valididJb.getString("backIcon");
                        // 获取主播徽章类型
                        if (valididJb.has("iconType")) {
                            roomInfo.iconType = valididJb.getInt("iconType");

                        }
                    }
                }
                // bLevel is parsed with LevelParser only when non-empty, as for the gift sender.
                if (ownerInfo.has("bLevel")) {
                    String levelStr = ownerInfo.getString("bLevel");
                    if (!TextUtils.isEmpty(levelStr)) {
                        LevelParser parser = new LevelParser();
                        parser.parse(levelStr);
                        roomInfo.setLevelNode(parser.getLevelNode());
                    }
                }
            } else {
                DebugLogger.info(TAG, "ownerInfoString == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
