/*
 * Holds two parsers. The outer class reads giftIds, a JSON array given as text, into a list and
 * builds one light StockGift per id, flagged as an activity gift. It registers the type 256
 * category when a Context is present and passes the gifts to GiftStore.syncLightGifts. The nested
 * RoomMemberInfo fills a RoomMember from the userInfo object of a member message, reading counts,
 * car and sort index from the top level beside it, and may record the current user's stealth id
 * and name in AppSetting. Both print and swallow their parse errors, keeping whatever was set
 * before the failure.
 */
package app.room.parser;

import android.content.Context;
import android.text.TextUtils;

import app.util2.GsonUtils;
import app.common.AppSetting;
import app.gift.cache.GiftCategory;
import app.gift.cache.GiftStore;
import app.http.parser.JsonParser;
import app.http.parser.LevelParser;
import app.util3.Util;

import com.galmeto.commonbase.respnose.SectInfo;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.gift.StockGift;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.struct.UserProfile;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LightGiftMessage extends JsonModel {
    /**
     * Assigned only after the array is built, so it stays null when parsing fails and is an empty
     * list when the array is empty.
     */
    public ArrayList<Integer> giftIds;

    public Context context;

    public LightGiftMessage(JSONObject json, Context context) {
        super(json);
        this.context = context;
    }

    public void parseFields() {
        try {
            // A missing key or non-array text makes this throw, and the catch below then leaves
            // giftIds null and the store untouched.
            JSONArray array = new JSONArray(getString("giftIds"));
            giftIds = new ArrayList<>();
            // giftIds is filled alongside gifts with the same ids in the same order.
            if (array.length() > 0) {
                ArrayList<Gift> gifts = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    giftIds.add(array.getInt(i));
                    // Each stock carries only its id and the light and activity flags; no name or
                    // price is set here.
                    StockGift gift = new StockGift();
                    gift.setId(array.getInt(i));
                    gift.setLight(true);
                    gift.setActivityGift(true);

                    gifts.add(gift);
                }

                /** 加入库存分类 **/
                if (context != null) {
                    GiftCategory category = new GiftCategory();
                    category.setType(256);
                    category.setName(context.getString(R.string.kk_gift_category_stock));
                    GiftStore.getInstance().addCategory(category);
                }

                /** 缓存活动礼物 **/

                GiftStore.getInstance().syncLightGifts(gifts);
                gifts.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses one member entry. The constructor creates an empty RoomMember that parseFields fills
     * in place. getRoomMember hands out member.clone() and release() sets member to null, so
     * parseFields and getRoomMember must run before release().
     */
    @NBSInstrumented
    public static class RoomMemberInfo extends JsonModel {

        public RoomMember member;
        public int userCount;
        public int guestCount;
        /**
         * Read from the top-level from key.
         */
        public int fromSource;
        /**
         * Stays null unless the top-level carInfo holds non-blank text.
         */
        public Car car;
        public int sortIndex;
        /**
         * True only when userInfo has a medal value that is a non-empty JSON array.
         */
        public boolean hasMedal;

        /**
         * parseFields reads actorTag, portrait, gender and userId through these fields, and
         * nickname only for lastHandUser, using literal strings for the other keys.
         */
        public String userInfoKey = "userInfo";
        public String nicknameKey = "nickname";
        public String userIdKey = "userId";
        public String introduceKey = "introduce";
        public String genderKey = "gender";
        public String roomThemeKey = "roomTheme";
        public String actorTagKey = "actorTag";
        public String portraitKey = "portrait";

        public final String fansCountKey = "fansCount";
        public final String followCountKey = "followCount";
        public final String identityTypeKey = "identityType";
        public final String identityInfoKey = "identityInfo";

        /**
         * Each is read only when present; an absent key leaves the RoomMember value untouched.
         */
        public final String signTalentStateKey = "signTalentState";
        public final String avatarBorderTypeKey = "avatarBorderType";
        public final String largeAvatarBorderKey = "largeAvatarBorder";
        public final String smallAvatarBorderKey = "smallAvatarBorder";


        public RoomMemberInfo(JSONObject json) {
            super(json);
            member = new RoomMember();
        }

        public RoomMember getRoomMember() {
            return member.clone();
        }

        /**
         * Top-level keys give the counts, car and sort index, each count 0 when missing;
         * everything else comes from the userInfo object, read from its JSON text. A JSONException
         * at any step ends parsing, so every later field keeps its prior value.
         */
        public void parseFields() {
            userCount = getInt("userCount");
            guestCount = getInt("guestCount");
            fromSource = getInt("from");
            String userInfo = getString("userInfo");
            try {
                JSONObject userJson = new JSONObject(userInfo);
                if (userJson.has(actorTagKey)) {
                    member.setActorTag(userJson.getInt(actorTagKey));
                }

                if (userJson.has("actorLevel")) {
                    member.actorLevel = userJson.getInt("actorLevel");
                }

                // When portrait is missing this stores the prefix alone, and the check below does
                // not replace it.
                member.setPortraitUrl("https://img.live.example" + userJson.optString(portraitKey));
                member.setPortrait128Url(userJson.optString("portrait_path_128"));

                if (userJson.has("portrait") && userJson.getString("portrait") != null) {
                    member.setPortraitUrl("https://img.live.example" + userJson.getString("portrait"));
                }

                if (userJson.has(genderKey)) {
                    member.setSex(userJson.getInt(genderKey));
                } else {
                    // Defaults to 1 rather than optInt's 0 when gender is missing.
                    member.setSex(1);
                }

                if (userJson.has("richLevel")) {
                    member.setRicheLv(userJson.getInt("richLevel"));
                }
                if (userJson.has(userIdKey)) {
                    member.setUserId(userJson.getInt(userIdKey));
                }
                if (userJson.has("nickname")) {
                    member.setNickName(userJson.getString("nickname"));
                }

                if (userJson.has("isRoomAdmin")) {
                    member.setisRoomAdmin(userJson.getInt("isRoomAdmin"));
                }

                // Falls back to the user id as text, so user 1234 without a nickname shows as
                // 1234.
                if (member.getNickName() == null) {
                    member.setNickName(String.valueOf(member.getUserId()));
                }
                if (userJson.has("specialId")) {
                    member.setSpecialId(userJson.getLong("specialId"));
                }
                if (userJson.has("isMys")) {
                    // Only 1 sets the isMys flag; any other number clears it.
                    member.setMys(userJson.getInt("isMys") == 1 ? true : false);
                }
                if (userJson.has("originalId")) {
                    long originalId = userJson.getLong("originalId");
                    member.originalId = originalId;
                    // Relies on isMys, userId and nickname being read above: when the member is
                    // flagged isMys and its originalId equals the current user's id, the member's
                    // userId and nickname are saved as the stealth id and name.
                    if (member.isMys() && originalId == AppSetting.getInstance().getUserId()) {
                        AppSetting.getInstance().setStealthId(member.getUserId());
                        AppSetting.getInstance().setStealthName(member.getNickName());
                    }
                }
                if (userJson.has("platform")) {
                    member.platform = userJson.getInt("platform");
                }
                if (userJson.has("identity")) {
                    member.identity = userJson.getInt("identity");
                }
                if (userJson.has("validId")) {
                    String validId = userJson.getString("validId");
                    if (!TextUtils.isEmpty(validId)) {
                        // validId holds a nested JSON object given as text; each of its keys is
                        // optional.
                        JSONObject valid = new JSONObject(validId);
                        if (valid.has("id")) {
                            member.luckId = valid.getInt("id");
                        }
                        if (valid.has("idType")) {
                            member.luckidType = valid.getInt("idType");
                        }
                        if (valid.has("newIdType")) {
                            member.luckNewIdType = valid.getInt("newIdType");
                        }
                        if (valid.has("isLight")) {
                            member.luckidIslight = valid.getInt("isLight");
                        }
                        if (valid.has("backIcon")) {
                            member.backIcon = valid.getString("backIcon");
                        }
                        if (valid.has("iconType")) {
                            member.iconType = valid.getInt("iconType");
                        }
                    }
                }
                if (userJson.has("propList")) {
                    String propList = userJson.getString("propList");
                    if (!TextUtils.isEmpty(propList)) {
                        JSONArray array = new JSONArray(propList);
                        // Stores through setVip whatever Util.getErrorCode returns for the
                        // propList array.
                        member.setVip(Util.getErrorCode(array));
                    }
                }
                // carInfo is read from the top-level message, not from userInfo.
                String carInfo = getString("carInfo");
                if (carInfo != null && !TextUtils.isEmpty(carInfo.trim())) {
                    car = new Car();
                    JSONObject jsonCarinfo = new JSONObject(carInfo);
                    if (jsonCarinfo.has("name")) {
                        car.name = jsonCarinfo.getString("name");
                    }
                    if (jsonCarinfo.has("carPhotoUrl")) {
                        car.thumb = jsonCarinfo.getString("carPhotoUrl");
                    }
                }

                // Read inside the try, so a failure above leaves it at its prior value.
                sortIndex = getInt("sortIndex");
                if (userJson.has("medal")) {
                    String medal = userJson.getString("medal");
                    if (!TextUtils.isEmpty(medal)) {
                        JSONArray array = new JSONArray(medal);
                        if (array.length() > 0) {
                            hasMedal = true;
                        }
                    }
                }

                // Medals from userMedal and userMedalList are merged into one list, userMedal
                // first; the member's list is set only when at least one key is present.
                ArrayList<UserMedal> list = null;
                if (userJson.has("userMedal")) {
                    list = JsonParser.parseMedals(userJson.getString("userMedal"));
                }
                if (userJson.has("userMedalList")) {
                    String userMedalList = userJson.getString("userMedalList");
                    if (list == null) {
                        list = JsonParser.parseMedals(userMedalList);
                    } else {
                        list.addAll(JsonParser.parseMedals(userMedalList));
                    }
                }
                if (list != null) {
                    member.setMedalList(list);
                }


                if (userJson.has("specialType")) {
                    member.setSpecialType(userJson.getInt("specialType"));
                }
                if (userJson.has("bLevel")) {
                    String bLevel = userJson.getString("bLevel");
                    if (!TextUtils.isEmpty(bLevel)) {
                        // bLevel is JSON text parsed by LevelParser into the member's level node.
                        LevelParser parser = new LevelParser();
                        parser.parse(bLevel);
                        member.setLevelNode(parser.getLevelNode());
                    }
                }
                // -----粉丝数与关注数
                member.setFansCount(userJson.optInt(fansCountKey));
                // Missing fan, follow and city values become 0 through optInt.
                member.setFollowsCount(userJson.optInt(followCountKey));
                member.setCityId(userJson.optInt("city"));
                // lastHandUser is built only when the key holds an object.
                if (userJson.optJSONObject("lastHandUser") != null) {
                    JSONObject lastHandUserJSON = userJson.optJSONObject("lastHandUser");
                    member.lastHandUser = new UserProfile();
                    member.lastHandUser.setNickName(lastHandUserJSON.optString(nicknameKey));
                    member.lastHandUser.setSex(lastHandUserJSON.optInt(genderKey));
                    member.lastHandUser.setPortraitUrl(lastHandUserJSON.optString("portrait"));
                    member.lastHandUser.setUserId(lastHandUserJSON.optLong(userIdKey));
                }

                // 签约直播相关属性--start
                if (userJson.has(signTalentStateKey)) {
                    member.setSignStatus(userJson.getInt(signTalentStateKey));
                }
                if (userJson.has(avatarBorderTypeKey)) {
                    member.setAvatarBorderType(userJson.getInt(avatarBorderTypeKey));
                }
                if (userJson.has(largeAvatarBorderKey)) {
                    member.setLargeAvatarBorder(userJson.getString(largeAvatarBorderKey));
                }
                if (userJson.has(smallAvatarBorderKey)) {
                    member.setSmallAvatarBorder(userJson.getString(smallAvatarBorderKey));
                }
                // 签约直播相关属性--end

                // 贵族勋章信息解析  start
                UserProfile.NobleInfo noble = new UserProfile.NobleInfo();
                if (userJson.has("nobleInfo")) {
                    // getJSONObject throws when nobleInfo is not an object, which ends parsing and
                    // skips setNobleInfo and sectInfo.
                    JSONObject js = userJson.getJSONObject("nobleInfo");

                    // Every key here is optional: missing strings become empty and missing numbers
                    // 0.
                    noble.setTitle(js.optString("fontDesc"));
                    noble.setSortOrder(js.optInt("fontType"));
                    noble.setIcon(js.optString("portraitUrl"));
                    noble.setDesc(js.optString("showUrl"));

                    noble.setExpireDays(js.optInt("type"));
                    noble.setLevel(js.optInt("level"));
                    noble.setName(js.optString("name"));
                    noble.setExpireTime(js.optLong("userId"));
                    noble.setMonths(js.optInt("id"));

                }
                // Set even without nobleInfo, so the member always holds a NobleInfo.
                member.setNobleInfo(noble);
                //  贵族勋章信息解析  end


                // 公会相关信息
                if (userJson.has("sectInfo")) {
                    JSONObject sectInfoObj = userJson.getJSONObject("sectInfo");

                    // The sectInfo object is turned back into text and mapped onto SectInfo by
                    // Gson.
                    member.sectInfo = GsonUtils.fromJson(sectInfoObj.toString(),SectInfo.class);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * After this, getRoomMember and parseFields throw NullPointerException on the null member.
         */
        public void release() {
            member = null;
        }

    }

}
