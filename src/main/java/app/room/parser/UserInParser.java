/*
 * Turns a user-enters-room JSON into counts, sort indexes, an optional Car and a filled
 * RoomMember. parseFields reads the top-level counters first. It then parses the userInfo string
 * as its own JSON object and copies its keys onto the member one by one, reading a few top-level
 * keys (enterFrom, carInfo, sort indexes) in between. When a mystery member's originalId matches
 * AppSetting's user id, it also writes to the AppSetting singleton. A JSONException at any nested
 * step stops the rest of the copying and keeps whatever was already set.
 */
package app.room.parser;

import android.text.TextUtils;

import com.galmeto.commonbase.respnose.SectInfo;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.struct.UserProfile;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.common.AppSetting;
import app.http.parser.JsonParser;
import app.http.parser.LevelParser;
import app.util2.GsonUtils;
import app.util3.DebugLogger;
import app.util3.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class UserInParser extends JsonModel {
    public final String TAG = "RoomMemberParser";

    public int type;
    public int typeUserCount;
    public int userCount;
    public int guestCount;
    public int from;
    public int sortIndex;
    public int frontSortIndex;
    /**
     * -1 means the JSON had no highLevelSortIndex key, or parsing stopped before it was read.
     */
    public int highLevelSortIndex = -1;
    public RoomMember member;
    /**
     * True when the userInfo medal array string held at least one entry; the medal objects
     * themselves come from userMedal and userMedalList.
     */
    public boolean hasMedal;
    /**
     * Null unless a non-blank carInfo string was parsed; getCar returns it as is.
     */
    public Car car;

    /**
     * member is created here rather than in parseFields, so getMember never returns null, even
     * when userInfo is missing.
     */
    public UserInParser(JSONObject json) {
        super(json);
        member = new RoomMember();
    }

    public Car getCar() {
        return car;
    }

    public int getFrom() {
        return from;
    }

    public int getGuestCount() {
        return guestCount;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public int getFrontSortIndex() {
        return frontSortIndex;
    }

    public int getType() {
        return type;
    }

    public int getTypeUserCount() {
        return typeUserCount;
    }

    public RoomMember getMember() {
        return member;
    }

    public int getUserCount() {
        return userCount;
    }

    public boolean isHasMedal() {
        return hasMedal;
    }

    public void parseFields() {
        type = getInt("type");
        typeUserCount = getInt("typeUserCount"); // count of this type
        userCount = getInt("userCount");
        guestCount = getInt("guestCount");
        from = getInt("from");

        // The potential and sponsor flags are set before the userInfo check, so they are kept even
        // on the early-return path.
        member.setPotential(getBoolean("potential"));
        member.setSponsorUser(getBoolean("isSponsorUser"));

        String userInfo = getString("userInfo");
        // Without userInfo, only a positive userId is copied and parsing ends. car stays null, the
        // sort indexes keep their defaults, highLevelSortIndex stays -1 and no nickname is set.
        if (TextUtils.isEmpty(userInfo)) {
            if (getInt("userId") > 0) {
                member.setUserId(getInt("userId"));
            }
            return;
        }
        try {
            JSONObject UserInfoJson = new JSONObject(userInfo);

            // enterFrom sits at the top level, not inside userInfo.
            if (!TextUtils.isEmpty(getString("enterFrom"))) {
                member.setEnterFrom(getString("enterFrom"));
            }

            DebugLogger.debug(TAG, getString("enterFrom") + "From");
            if (UserInfoJson.has("actorLevel")) {
                member.actorLevel = UserInfoJson.getInt("actorLevel");
            }

            // The portrait path is appended to a fixed image host prefix.
            if (UserInfoJson.has("portrait") &&
                    UserInfoJson.getString("portrait") != null) {
                member.setPortraitUrl("https://img.avatar-host.example" + UserInfoJson.getString("portrait"));
            }
            if (UserInfoJson.has("specialId")) {
                member.setSpecialId(UserInfoJson.getLong("specialId"));
            }
            // gender defaults to 1 when the key is absent.
            if (UserInfoJson.has("gender")) {
                member.setSex(UserInfoJson.getInt("gender"));
            } else {
                member.setSex(1);
            }
            if (UserInfoJson.has("richLevel")) {
                member.setRicheLv(UserInfoJson.getInt("richLevel"));
            }
            if (UserInfoJson.has("userId")) {
                member.setUserId(UserInfoJson.getInt("userId"));
            }
            // optInt gives 0 when actorTag is missing, so any earlier actorTag is overwritten.
            member.setActorTag(UserInfoJson.optInt("actorTag"));
            if (UserInfoJson.has("nickname")) {
                member.setNickName(UserInfoJson.getString("nickname"));
            }

            if (UserInfoJson.has("isRoomAdmin")) {
                member.setisRoomAdmin(UserInfoJson.getInt("isRoomAdmin"));
            }

            // The fallback nickname is the user id as text, e.g. userId 42 gives "42"; it relies
            // on userId being read above.
            if (member.getNickName() == null) {
                member.setNickName(String.valueOf(member.getUserId()));
            }

            if (UserInfoJson.has("isMys")) {
                member.setMys(UserInfoJson.getInt("isMys") == 1);
            }
            if (UserInfoJson.has("originalId")) {
                long originalId = UserInfoJson.getLong("originalId");
                member.originalId = originalId;
                // Depends on isMys, userId and nickname being parsed above. When this mystery
                // member's originalId equals AppSetting's getUserId, its id and nickname are
                // stored as the stealth id and name.
                if (member.isMys() && originalId == AppSetting.getInstance().getUserId()) {
                    AppSetting.getInstance().setStealthId(member.getUserId());
                    AppSetting.getInstance().setStealthName(member.getNickName());
                }
            }
            // Unlike MessageParser, the member always receives a NobleInfo here, left empty when
            // nobleInfo is absent. getJSONObject throws if nobleInfo is not an object, which ends
            // the parse.
            UserProfile.NobleInfo noblInfo = new UserProfile.NobleInfo();
            if (UserInfoJson.has("nobleInfo")) {
                JSONObject nobleJson = UserInfoJson
                        .getJSONObject("nobleInfo");
                noblInfo.setTitle(nobleJson.optString("fontDesc"));
                noblInfo.setSortOrder(nobleJson.optInt("fontType"));
                noblInfo.setName(nobleJson.optString("portraitUrl"));
                noblInfo.setIcon(nobleJson.optString("showUrl"));
                noblInfo.setExpireDays(nobleJson.optInt("type"));
                noblInfo.setLevel(nobleJson.optInt("level"));
                noblInfo.setDesc(nobleJson.optString("name"));
                noblInfo.setExpireTime(nobleJson.optLong("userId"));
                noblInfo.setMonths(nobleJson.optInt("id"));
            }
            member.setNobleInfo(noblInfo);

            // sectInfo is converted with Gson into SectInfo; a non-object value throws and skips
            // everything after it.
            if (UserInfoJson.has("sectInfo")) {
                JSONObject sectInfoObj = UserInfoJson.getJSONObject("sectInfo");
                member.sectInfo = GsonUtils.fromJson(sectInfoObj.toString(), SectInfo.class);
            }

            // These use opt calls, so missing keys set 0 and an empty string rather than keeping
            // earlier values.
            member.setAvatarBorderType(UserInfoJson.optInt("avatarBorderType"));
            member.setLargeAvatarBorder(UserInfoJson.optString("largeAvatarBorder"));
            member.setSmallAvatarBorder(UserInfoJson.optString("smallAvatarBorder"));

            if (UserInfoJson.has("platform")) {
                member.platform = UserInfoJson.getInt("platform");
            }
            if (UserInfoJson.has("identity")) {
                member.identity = UserInfoJson.getInt("identity");
            }

            // validId is itself a JSON string holding another object, and each of its keys is
            // copied only when present. For example, {"id":88,"isLight":1} sets luckId 88 and
            // luckidIslight 1 and leaves the rest untouched.
            if (UserInfoJson.has("validId")) {
                String validIdString = UserInfoJson.getString("validId");
                if (!TextUtils.isEmpty(validIdString)) {
                    JSONObject validIdJsonObj = new JSONObject(validIdString);
                    if (validIdJsonObj.has("id")) {
                        member.luckId = validIdJsonObj.getInt("id");
                    }

                    if (validIdJsonObj.has("idType")) {
                        member.luckidType = validIdJsonObj.getInt("idType");
                    }
                    if (validIdJsonObj.has("newIdType")) {
                        member.luckNewIdType = validIdJsonObj.getInt("newIdType");
                    }
                    if (validIdJsonObj.has("isLight")) {
                        member.luckidIslight = validIdJsonObj.getInt("isLight");
                    }
                    if (validIdJsonObj.has("backIcon")) {
                        member.backIcon = validIdJsonObj.getString("backIcon");
                    }

                    if (validIdJsonObj.has("iconType")) {
                        member.iconType = validIdJsonObj.getInt("iconType");
                    }
                }
            }


            // propList is a JSON array string. An empty string only logs, but malformed text
            // throws and stops the remaining steps, including car and sort indexes.
            if (UserInfoJson.has("propList")) {
                String vipListStr = UserInfoJson.getString("propList");
                JSONArray vipList = null;
                if (!TextUtils.isEmpty(vipListStr)) {
                    vipList = new JSONArray(vipListStr);
                    member.setVip(Util.getErrorCode(vipList));
                } else {
                    DebugLogger.info(TAG, "no propList value");
                }
            } else {
                DebugLogger.info(TAG, "no vipList key");
            }

            String carInfoStr = getString("carInfo");
            DebugLogger.debug(TAG, "carInfoStr = "+carInfoStr);
            // carInfo is read from the top level and skipped when null or only whitespace. Its
            // keys are stored in Car fields with different names: effectType in price, effectUrl
            // in description and displayType in count.
            if(carInfoStr != null && !TextUtils.isEmpty(carInfoStr.trim())){
                car = new Car();
                JSONObject carInfoJson = new JSONObject(carInfoStr);
                if(carInfoJson.has("carName")){
                    car.name = carInfoJson.getString("carName");
                }
                if(carInfoJson.has("carPhotoUrl")){
                    car.thumb = carInfoJson.getString("carPhotoUrl");
                }
                if(carInfoJson.has("effectType")){
                    car.price = carInfoJson.getInt("effectType");
                }
                if(carInfoJson.has("effectUrl")){
                    car.description = carInfoJson.getString("effectUrl");
                }
                if(carInfoJson.has("displayType")){
                    car.count = carInfoJson.getInt("displayType");
                }
            }

            // The sort indexes are read only on the userInfo path. highLevelSortIndex is checked
            // on the top-level json and keeps -1 when that key is missing.
            sortIndex = getInt("sortIndex");
            frontSortIndex = getInt("frontSortIndex");
            if (json.has("highLevelSortIndex")) {
                highLevelSortIndex = getInt("highLevelSortIndex");
            }

            // Only the array length matters here: a non-empty array sets hasMedal, and an empty or
            // blank one leaves it false.
            if (UserInfoJson.has("medal")) {
                String mdeals = UserInfoJson.getString("medal");
                if (!TextUtils.isEmpty(mdeals)) {
                    final JSONArray medalsJson = new JSONArray(
                            mdeals);
                    if (medalsJson.length() > 0) {
                        hasMedal = true;
                    }
                }
            }

            // Medals from userMedal come first and the userMedalList entries are appended. The
            // member's medal list is replaced only when at least one key produced a list.
            ArrayList<UserMedal> userMedals = null;
            if (UserInfoJson.has("userMedal")) {
                userMedals = JsonParser.parseMedals(UserInfoJson.getString("userMedal"));
            }
            if (UserInfoJson.has("userMedalList")) {
                String medalListObj = UserInfoJson.getString("userMedalList");
                if (userMedals == null) {
                    userMedals = JsonParser.parseMedals(medalListObj);
                } else {
                    userMedals.addAll(JsonParser.parseMedals(medalListObj));
                }
            }
            if (userMedals != null) {
                member.setMedalList(userMedals);
            }
            if (UserInfoJson.has("specialType")) {
                member.setSpecialType(UserInfoJson.getInt("specialType"));
            }
            // bLevel is a string handed to LevelParser; an empty value leaves the member's level
            // node unset.
            if (UserInfoJson.has("bLevel")) {
                String levelContentStr = UserInfoJson.getString("bLevel");
                if (!TextUtils.isEmpty(levelContentStr)) {
                    LevelParser levelParser = new LevelParser();
                    levelParser.parse(levelContentStr);
                    member.setLevelNode(levelParser.getLevelNode());
                }
            }

        } catch (JSONException e) {
            // Every JSONException in the userInfo path lands here, so the member holds only the
            // keys copied before the failing one.
            e.printStackTrace();
        }

    }

    public void afterParse() {
    }

}
