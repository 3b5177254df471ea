/*
 * Builds the request URLs the app sends to its HTTP API, plus a few CDN and web page addresses.
 * Most methods start from createBaseParams, add a numeric FuncTag and the fields for one request
 * to a JSONObject, then serialize it, URL-encode it with encodeParam and append it to
 * MeshowServerConfig.HTTP_SERVER. User id and token are read from the UserConfig or AppSetting
 * singletons at the moment a URL is built, so a URL reflects whoever is signed in at that time.
 * hotTypeListUrl and columnListUrl can instead build a CDN path from an underscore-joined key,
 * applyActorUrl builds a plain query string on the web server, and followActorUrl uses
 * ServerUrlProvider's base.
 */
package app.net.api;

import android.text.TextUtils;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.meshow.room.struct.ColumnItem;

import app.common.AppSetting;
import app.util3.Util;
import app.util3.Logger;
import app.config2.ServerSettings;
import app.config2.ServerUrlProvider;
import app.user.UserConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields, so calls share no state here beyond the singletons they
 * read.
 */
public final class ApiUrls {

    /**
     * referrerId is sent only when it is greater than zero. For example, 0 or -1 leaves the key
     * out, and 42 adds referrerId 42.
     */
    public static String propPurchaseUrl(int propId, int periodOfValidity, long referrerId) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 10005010);
            // User id and token both come from UserConfig, the same source used by most calls that
            // need a signed-in user.
            jsonObject.put("userId",UserConfig.getInstance().getUserId());
            jsonObject.put("token",UserConfig.getInstance().getToken());
            jsonObject.put("propId",propId);
            jsonObject.put("periodOfValidity",periodOfValidity);
            if(referrerId>0)jsonObject.put("referrerId", referrerId);
        } catch (JSONException e) {
            // A JSONException only prints a stack trace. The method still returns a URL built from
            // the fields put before the failure, and every method below handles it the same way.
            e.printStackTrace();
        }

        // No separator is added, so the encoded JSON follows straight after whatever HTTP_SERVER's
        // value ends with.
        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * userIds is passed through as one string. With org.json, putting a null value removes the
     * key, so a null argument sends no userIds field.
     */
    public static String userBatchUrl(String userIds) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 10002033);
            jsonObject.put("userIds", userIds);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * Sends the signed-in user id with no token.
     */
    public static String recommendUsersUrl(int count) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 10002003);
            jsonObject.put("userId",UserConfig.getInstance().getUserId());
            jsonObject.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * The userId from AppSetting is added only when needLogin() returns false. Otherwise the
     * request carries just the rank and slot types and the count.
     */
    public static String rankListUrl(int rankType, int slotType, int count) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 10002004);
            jsonObject.put("rankType", rankType);
            jsonObject.put("slotType", slotType);
            jsonObject.put("count", count);
            if(!AppSetting.getInstance().needLogin()){
                jsonObject.put("userId", AppSetting.getInstance().getUserId());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * The user id here is the argument, not the signed-in user, and no token is sent.
     */
    public static String userDetailUrl(long userId) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 10005042);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * The search text is placed in the JSON unchanged. JSONObject escapes quotes and control
     * characters, and encodeParam then percent-encodes the whole object.
     */
    public static String searchUserUrl(String fuzzyString, int pageNum, int pageCount) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 10002008);
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageCount", pageCount);
            jsonObject.put("fuzzyString", fuzzyString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * Builds a query string on the web server rather than an encoded JSON request. The user id and
     * token are appended as they are, with no URL encoding, and StringBuilder writes the text null
     * for a null token.
     */
    public static String applyActorUrl() {
        StringBuilder builder = new StringBuilder().append(MeshowServerConfig.HTTP_SERVER_WEB.value());
        builder.append("/m/applyActor/index.php?");
        builder.append("userId=");
        builder.append(UserConfig.getInstance().getUserId());
        builder.append("&token=");
        builder.append(UserConfig.getInstance().getToken());
        return builder.toString();
    }

    /**
     * Chooses between the JSON API and a CDN path based on cdnState. Both carry the same type,
     * start and offset values.
     */
    public static String hotTypeListUrl(int type, int start, int offset, ColumnItem.cdnState cdnState) {
        // Only the API constant picks the JSON request. Every other value, including null, since
        // == never matches null, takes the CDN branch.
        boolean useApi = cdnState == ColumnItem.cdnState.API;
        if(useApi) {
            JSONObject jsonObject = createBaseParams();
            try {
                jsonObject.put("FuncTag", 55000003);
                jsonObject.put("type", type);
                jsonObject.put("start", start);
                jsonObject.put("offset", offset);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
        }else{
            StringBuilder builder = new StringBuilder();
            // The catch covers the Integer.valueOf below. If the channel id is not numeric, the
            // builder stops after "a-<appId>_c-" and the shortened key is still returned inside
            // the path.
            try {
                builder.append("a");
                builder.append("-");
                builder.append(ServerSettings.appId);
                builder.append("_");
                builder.append("c");
                builder.append("-");
                // The channel id is parsed as an integer. A null or empty id makes Integer.valueOf
                // throw NumberFormatException, which the catch above handles.
                builder.append(Integer.valueOf(CommonSetting.getInstance().getChannelId()));
                builder.append("_");
                builder.append("start");
                builder.append("-");
                builder.append(start);
                builder.append("_");
                builder.append("offset");
                builder.append("-");
                builder.append(offset);
                builder.append("_");
                builder.append("platform");
                builder.append("-");
                // The platform is fixed at 2, matching the platform field in createBaseParams.
                builder.append(2);
                builder.append("_");
                builder.append("type");
                builder.append("-");
                builder.append(type);
                builder.append("_");
                builder.append("v");
                builder.append("-");
                // Example key, with channel "7", start 0, offset 20 and type 3:
                // a-<appId>_c-7_start-0_offset-20_platform-2_type-3_v-<versionCode>.
                builder.append(Util.getVersionCode());

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The FuncTag 55000003 appears inside the path after I/, and the key sits between P/
            // and /json.js.
            return MeshowServerConfig.HTTP_SERVER_WEB.value() + "/CDN/output/M/1/I/55000003/P/" +
                    builder.toString() + "/json.js";
        }

    }

    /**
     * Like hotTypeListUrl, this picks the JSON API or a CDN path from cdnState. The needLogin
     * parameter is not read. The login state is taken from AppSetting instead.
     */
    public static String columnListUrl(int cataId, int start, int offset, ColumnItem.cdnState cdnState, boolean needLogin) {
        boolean useApi = cdnState == ColumnItem.cdnState.API;
        // Math.abs turns a negative city id positive, so -5 becomes 5. Integer.MIN_VALUE stays
        // negative because its absolute value does not fit in an int.
        int cityId = Math.abs(AppSetting.getInstance().getCityId());
        if(useApi){
            JSONObject jsonObject = createBaseParams();
            try {
                jsonObject.put("FuncTag", 20010302);
                jsonObject.put("cataId", cataId);
                jsonObject.put("start", start);
                jsonObject.put("offset", offset);
                jsonObject.put("cityId", cityId);
                // For catalogue 16 only, and only when needLogin() is false, the request also
                // carries UserConfig's user id.
                if(	16 == cataId && !AppSetting.getInstance().needLogin()){
                    jsonObject.put("userId", UserConfig.getInstance().getUserId());
                }
                // JSONObject holds one value per key, so this put replaces the absolute cityId put
                // above. A city id of -5 is sent as -5 in the API request, while the CDN key below
                // uses 5.
                jsonObject.put("cityId", AppSetting.getInstance().getCityId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
        }else{
            // The CDN key has the same layout as in hotTypeListUrl but carries cataId and cityId.
            // The a segment is the literal 1, not ServerSettings.appId.
            StringBuilder builder = new StringBuilder();
            try {
                builder.append("a");
                builder.append("-");
                builder.append(1);
                builder.append("_");
                builder.append("c");
                builder.append("-");
                builder.append(Integer.valueOf(CommonSetting.getInstance().getChannelId()));
                builder.append("_");
                builder.append("cataId");
                builder.append("-");
                builder.append(cataId);
                builder.append("_");
                builder.append("start");
                builder.append("-");
                builder.append(start);
                builder.append("_");
                builder.append("offset");
                builder.append("-");
                builder.append(offset);
                builder.append("_");
                builder.append("cityId");
                builder.append("-");
                builder.append(cityId);
                builder.append("_");
                // The userId segment goes between cityId and platform under the same condition as
                // the API branch. The CDN key for catalogue 16 therefore differs per signed-in
                // user.
                if(	16 == cataId && !AppSetting.getInstance().needLogin()) {
                    builder.append("userId");
                    builder.append("-");
                    builder.append(UserConfig.getInstance().getUserId());
                    builder.append("_");
                }
                builder.append("platform");
                builder.append("-");
                builder.append(2);
                builder.append("_");
                builder.append("v");
                builder.append("-");
                builder.append(Util.getVersionCode());

            } catch (NumberFormatException e1) {
                // A non-numeric or empty channel id cuts the key short after "c-", and the URL is
                // still returned.
                e1.printStackTrace();
            }

            // This uses path segment M/3 with FuncTag 20010302, while hotTypeListUrl uses M/1 with
            // 55000003.
            return MeshowServerConfig.HTTP_SERVER_WEB.value() + "/CDN/output/M/3/I/20010302/P/" +
                    builder.toString() + "/json.js";

        }
    }

    /**
     * Uses the same FuncTag as columnListUrl's API branch but sends area and a fixed cityId of 0
     * instead of cataId. The user id comes from AppSetting.
     */
    public static String areaListUrl(long id, int area, int start, int offset) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 20010302);
            jsonObject.put("userId", AppSetting.getInstance().getUserId());
            jsonObject.put("area", area);
            jsonObject.put("start", start);
            jsonObject.put("offset", offset);
            jsonObject.put("cityId", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    public static String nearbyUserListUrl(String cityName, int start, int offset, ColumnItem.cdnState cdnState) {
        // This does not use createBaseParams. It sets a to 2, leaves c out when the channel id is
        // empty, and sends no locale field. A non-numeric channel id throws
        // NumberFormatException, which the catch does not stop.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform", 2);
            jsonObject.put("a", 2);
            if (!TextUtils.isEmpty(CommonSetting.getInstance().getChannelId())){
                jsonObject.put("c", Integer.valueOf(CommonSetting.getInstance().getChannelId()));
            }
            jsonObject.put("v", Util.getVersionCode());

            jsonObject.put("FuncTag", 20010401);
            jsonObject.put("start", start);
            jsonObject.put("offset", offset);
            // gender is always -1 for this request.
            jsonObject.put("gender", -1);
            // cityName is left out when it is null or empty. The search then relies only on the
            // cityId below.
            if (!TextUtils.isEmpty(cityName))
                jsonObject.put("cityName", cityName);
            // The raw city id from AppSetting is sent without Math.abs, unlike columnListUrl's CDN
            // key.
            jsonObject.put("cityId",
                    AppSetting.getInstance().getCityId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * Sends only the profile fields that are set and differ from the stored values. A profile with
     * nothing changed yields a request with just the base fields, user id and token.
     */
    public static String updateProfileUrl(UserProfile userProfile) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 10005002);
            jsonObject.put("userId", UserConfig.getInstance().getUserId());
            jsonObject.put("token", UserConfig.getInstance().getToken());
            // The nickname is sent only when it is non-empty and differs from UserConfig's
            // nickname. JSONObject escapes any double quotes in it.
            if(!TextUtils.isEmpty(userProfile.getNickName()) && !TextUtils.equals(userProfile.getNickName(),UserConfig.getInstance().getNickName())){
                String nickname = userProfile.getNickName();
                Logger.verbose("request","nickname = "+nickname);
                jsonObject.put("nickname",nickname);
            }
            // A sex of -1 means unset and is skipped, and so is a value equal to UserConfig's
            // stored sex. For example, 1 against a stored 1 sends no gender, while 2 against a
            // stored 1 sends gender 2.
            if(userProfile.getSex()!=-1 && userProfile.getSex() !=  UserConfig.getInstance().getSex())jsonObject.put("gender",userProfile.getSex());
            // A non-zero city id is sent under the key city as its absolute value, so -12 becomes
            // 12. A city id of 0 is omitted.
            if(userProfile.getCityId() != 0)jsonObject.put("city",Math.abs(userProfile.getCityId()));
            // The comparison reads UserConfig's stored profile. If that profile is null, the
            // NullPointerException is not a JSONException and propagates out of the method. A
            // stored null introduce never equals the new text, so the new text is sent.
            if(!TextUtils.isEmpty(userProfile.getIntroduce()) && !userProfile.getIntroduce().equals(UserConfig.getInstance().getUserProfile().getIntroduce()))jsonObject.put("introduce", userProfile.getIntroduce());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * areaId is sent under the key area. cityId is omitted when it is 0.
     */
    public static String areaAnchorListUrl(long areaId, int cityId, int start, int offset) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 10002037);
            jsonObject.put("area", areaId);
            if(cityId != 0)jsonObject.put("cityId", cityId);
            jsonObject.put("start", start);
            jsonObject.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * The user id comes from AppSetting but the token comes from UserConfig.
     */
    public static String myFollowUrl() {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag",
                    20000402);
            jsonObject.put("userId", AppSetting.getInstance().getUserId());
            jsonObject.put("token", UserConfig.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * Sends AppSetting's user id with start and offset and no token.
     */
    public static String myFriendsUrl(int start, int offset) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag",
                    20000407);
            jsonObject.put("userId", AppSetting.getInstance().getUserId());
            jsonObject.put("start", start);
            jsonObject.put("offset",
                    offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * Same fields as myFriendsUrl plus UserConfig's token, under a different FuncTag.
     */
    public static String myFansUrl(int start, int offset) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag",
                    20000403);
            jsonObject.put("userId", AppSetting.getInstance().getUserId());
            jsonObject.put("token", UserConfig.getInstance().getToken());
            jsonObject.put("start", start);
            jsonObject.put("offset",
                    offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * Pages through news for one topic. start and offset are passed on unchanged, and sortType
     * picks the server's ordering.
     */
    public static String topicNewsUrl(int sortType, long topicId, int start, int offset) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 20006023);
            jsonObject.put("userId", AppSetting.getInstance().getUserId());
            jsonObject.put("token",UserConfig.getInstance().getToken());
            jsonObject.put("sortType",sortType);
            jsonObject.put("topicId",topicId);
            jsonObject.put("start",start);
            jsonObject.put("offset",offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.value()+encodeParam(jsonObject.toString());

    }

    /**
     * Needs no signed-in user and carries only the actor id beyond the base fields.
     */
    public static String actorInfoUrl(long actorId) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag",
                    20031003);
            jsonObject.put("actorId", actorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * Fetches the signed-in user's own data with UserConfig's id and token. Key order does not
     * matter because the request is a JSON object.
     */
    public static String myProfileUrl(){
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("userId", UserConfig.getInstance().getUserId());
            jsonObject.put("token", UserConfig.getInstance().getToken());
            jsonObject.put("FuncTag",20000006);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.value()+encodeParam(jsonObject.toString());
    }

    /**
     * The chat text travels inside the JSON. For example, hi there is serialized as "hi there",
     * and URLEncoder then turns the space into + and the quotes into %22.
     */
    public static String roomChatUrl(long roomId,String content){
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag",51010802);
            jsonObject.put("token",UserConfig.getInstance().getToken());
            jsonObject.put("userId",UserConfig.getInstance().getUserId());
            jsonObject.put("roomId",roomId);
            jsonObject.put("content",content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.value()+encodeParam(jsonObject.toString());
    }

    /**
     * The FuncTag is supplied by the caller, so one method serves several paged list requests.
     * Pages are fixed at 10 entries.
     */
    public static String pagedUserListUrl(int func, long actorId, int startPage) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", func);
            jsonObject.put("userId", actorId);
            // AppSetting's user-info token is added only when the listed user is AppSetting's own
            // user id. Lists for other users go out without a token.
            if (actorId == AppSetting.getInstance().getUserId()) {
                jsonObject.put("token", AppSetting.getInstance().getUserInfoToken());
            }
            jsonObject.put("pageIndex", startPage);
            jsonObject.put("countPerPage", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * Catches any Exception, not just JSONException, so a failing getter still yields a URL with
     * the fields put so far.
     */
    public static String userStateUrl(){
    JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag",50006102);
            jsonObject.put("userId", UserConfig.getInstance().getUserId());
            jsonObject.put("token", UserConfig.getInstance().getToken());
            // maxType is read from the static Global.maxType at call time.
            jsonObject.put("maxType", Global.maxType);
            jsonObject.put("praiseState", UserConfig.getInstance().getDynamicPraise());
            jsonObject.put("comState", UserConfig.getInstance().getDynamicComment());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * Carries only the room id beyond the base fields.
     */
    public static String roomInfoUrl(long roomId){
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 50001013);
            jsonObject.put("roomId", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * Sends a token without a user id. The version string is passed as given, and a null version
     * removes the key.
     */
    public static String roomFamilyUrl(long roomId, long familyId, String version){
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 50001002);
            jsonObject.put("token", UserConfig.getInstance().getToken());
            jsonObject.put("roomId", roomId);
            jsonObject.put("familyId", familyId);
            jsonObject.put("version", version);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * The state argument is sent under the key period.
     */
    public static String guardPurchaseUrl(long actorId, long guardId, int state){
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag",20031002);
            jsonObject.put("userId", UserConfig.getInstance().getUserId());
            jsonObject.put("token", UserConfig.getInstance().getToken());
            jsonObject.put("actorId", actorId);
            jsonObject.put("guardId",guardId);
            jsonObject.put("period",state);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * Asks for any user's profile by id, and the server decides what to return based on whether a
     * matching token is present.
     */
    public static String userProfileUrl(long userId) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 10005001);
            // the token is only sent when asking for the signed-in user's own profile
            if(userId == UserConfig.getInstance().getUserId()){
                jsonObject.put("token",UserConfig.getInstance().getToken());
            }

            jsonObject.put("userId", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * Builds a news post from a UserNews object and includes the optional fields only when they
     * are present. The catch takes any Exception, so a null userNews stops at newsType and returns
     * a URL with just FuncTag, userId and token.
     */
    public static String publishNewsUrl(UserNews userNews) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 20006002);
            jsonObject.put("userId",AppSetting.getInstance().getUserId());
            jsonObject.put("token",UserConfig.getInstance().getToken());
            jsonObject.put("newsType",userNews.newsType);
            if(!TextUtils.isEmpty(userNews.content)){
                jsonObject.put("content", userNews.content);
            }
            jsonObject.put("mediaType",userNews.mediaType);
            // mediaFrom and mediaDur are both read from mediaSource, and both are skipped when
            // mediaSource is null.
            if(userNews.mediaSource != null){
                jsonObject.put("mediaFrom",userNews.mediaSource.mediaFrom);
            }
            // mediaUrl is put unconditionally. With org.json a null URL removes the key instead of
            // sending null.
            jsonObject.put("mediaUrl",userNews.mediaUrl);
            if(userNews.mediaSource != null){
                jsonObject.put("mediaDur", userNews.mediaSource.mediaDur);
            }
            // getFullImageUrl is checked only for null, so an empty string is still sent.
            if(userNews.getFullImageUrl() != null){
                jsonObject.put("imageUrl", userNews.getFullImageUrl());
            }
            if(!TextUtils.isEmpty(userNews.topic)){
                jsonObject.put("topic",userNews.topic);
            }

            if(!TextUtils.isEmpty(userNews.getImageSize())){
                jsonObject.put("imageSize", userNews.getImageSize());
            }

            List<String> topicArray = userNews.topicJsonArray;
            // A null or empty topic list adds nothing. Otherwise each topic is copied in order
            // into a JSONArray under topicJsonArray, next to the single topic field above.
            if(topicArray != null && !topicArray.isEmpty()){
                JSONArray array = new JSONArray();
                for(String s:topicArray){
                    array.put(s);
                }
                jsonObject.put("topicJsonArray",array);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * newsType is sent only when it is positive. A value of 0 or less asks for news of every type.
     */
    public static String orderNewsUrl(long orderId,int start,int offset,int newsType) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 20006004);
            jsonObject.put("userId",AppSetting.getInstance().getUserId());
            jsonObject.put("token",UserConfig.getInstance().getToken());
            jsonObject.put("orderId",orderId);
            jsonObject.put("start",start);
            jsonObject.put("offset",offset);
            if (newsType>0)jsonObject.put("newsType",newsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * Sends AppSetting's user id with UserConfig's token and the paging window.
     */
    public static String followListUrl(int start, int offset) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 20000406);
            jsonObject.put("userId",AppSetting.getInstance().getUserId());
            jsonObject.put("token",UserConfig.getInstance().getToken());
            jsonObject.put("start",start);
            jsonObject.put("offset",offset);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * The two index arguments are renamed on the wire to firstView and roomListIndex.
     */
    public static String roomListUrl(int start, int offset, int firstviewindex, int roomlistindex){
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 55000002);
            jsonObject.put("start",start);
            jsonObject.put("offset",offset);
            jsonObject.put("firstView", firstviewindex);
            jsonObject.put("roomListIndex", roomlistindex);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * The buy and cancel calls send the same three fields and differ only in FuncTag, 10004017
     * versus 10004020.
     */
    public static String resourceBuyUrl(long resourceId) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag",
                    10004017);
            jsonObject.put("userId", UserConfig.getInstance().getUserId());
            jsonObject.put("token", UserConfig.getInstance().getToken());
            jsonObject.put("resId", resourceId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    public static String resourceCancelUrl(long resourceId) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag",
                    10004020);
            jsonObject.put("userId", UserConfig.getInstance().getUserId());
            jsonObject.put("token", UserConfig.getInstance().getToken());
            jsonObject.put("resId", resourceId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * Uses UserConfig's id and token.
     */
    public static String myBadgeListUrl() {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag",
                    10004015);
            jsonObject.put("userId", UserConfig.getInstance().getUserId());
            jsonObject.put("token", UserConfig.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * Unlike myBadgeListUrl, the id and token both come from AppSetting, and the token is the
     * user-info token.
     */
    public static String myProfileBadgeUrl() {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag",
                    10005057);
            jsonObject.put("userId", AppSetting.getInstance().getUserId());
            jsonObject.put("token", AppSetting.getInstance().getUserInfoToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * newsIds is one caller-formatted string. It is omitted when null or empty.
     */
    public static String newsStatusUrl(String newsIds) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 20006025);
            jsonObject.put("userId",AppSetting.getInstance().getUserId());
            jsonObject.put("token",UserConfig.getInstance().getToken());
            if(!TextUtils.isEmpty(newsIds)){
                jsonObject.put("newsIds",newsIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * The search content is left out when null or empty, so the request then lists by sortType
     * alone.
     */
    public static String newsSearchUrl(int sortType, String content, int start, int offset) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 20006024);
            jsonObject.put("userId",AppSetting.getInstance().getUserId());
            jsonObject.put("token",UserConfig.getInstance().getToken());
            if(!TextUtils.isEmpty(content)){
                jsonObject.put("content",content);
            }
            jsonObject.put("sortType",sortType);
            jsonObject.put("start",start);
            jsonObject.put("offset",offset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * The page arguments go out as start and offset, so the caller decides whether they are pages
     * or item counts.
     */
    public static String myFollowListUrl(int startPage, int countPerPage) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag",
                    55000001);
            jsonObject.put("userId", UserConfig.getInstance().getUserId());
            jsonObject.put("start",startPage);
            jsonObject.put("offset", countPerPage);
            jsonObject.put("token", UserConfig.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * Sends no token. Only the base fields, the room id argument and roomSource go out.
     */
    public static String enterRoomUrl(long roomId,int roomSource) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag",51020305);
            jsonObject.put("userId", roomId);
            jsonObject.put("roomSource", roomSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * The user id is the caller's uid rather than the signed-in user. Paging uses pageIndex and
     * countPerPage, not start and offset.
     */
    public static String newsCommentListUrl(long uid, long newsId, int pageIndex,int countPerPage){
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 20000408);
            jsonObject.put("userId", uid);
            jsonObject.put("newsId", newsId);
            jsonObject.put("pageIndex",pageIndex);
            jsonObject.put("countPerPage",countPerPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.value()+encodeParam(jsonObject.toString());

    }

    public static String followActorUrl (long userId,int op){
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag",10005025);
            jsonObject.put("userId",userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This uses ServerUrlProvider's http URL instead of MeshowServerConfig.HTTP_SERVER. The op
        // parameter is not put into the request.
        return ServerUrlProvider.getInstance().getHttpUrl()+encodeParam(jsonObject.toString());
    }

    /**
     * Sends a token with no user id.
     */
    public static String guardListUrl() {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag",
                    20031001);
            jsonObject.put("token", UserConfig.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * Needs only AppSetting's user id.
     */
    public static String userNewsCountUrl() {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 10005072);
            jsonObject.put("userId", AppSetting.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * Pages are fixed at 20 entries, and page is passed through as pageIndex.
     */
    public static String userFansUrl(int page) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 10003012);
            jsonObject.put("userId", UserConfig.getInstance().getUserId());
            jsonObject.put("token", UserConfig.getInstance().getToken());
            jsonObject.put("pageIndex", page);
            jsonObject.put("countPerPage", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * The info, operate, share and report requests all send the same userId, token and newsId.
     * Only the FuncTag differs.
     */
    public static String newsInfoUrl(long newsId) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag",20006012);
            jsonObject.put("userId", AppSetting.getInstance().getUserId());
            jsonObject.put("token",UserConfig.getInstance().getToken());
            jsonObject.put("newsId",newsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.value()+encodeParam(jsonObject.toString());
    }

    public static String newsOperateUrl(long newsId) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag",20006026);
            jsonObject.put("userId", AppSetting.getInstance().getUserId());
            jsonObject.put("token",UserConfig.getInstance().getToken());
            jsonObject.put("newsId",newsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.value()+encodeParam(jsonObject.toString());
    }

    public static String newsShareUrl(long id) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag",20006027);
            jsonObject.put("userId", AppSetting.getInstance().getUserId());
            jsonObject.put("token",UserConfig.getInstance().getToken());
            jsonObject.put("newsId",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MeshowServerConfig.HTTP_SERVER.value()+encodeParam(jsonObject.toString());
    }

    /**
     * Looks up a single comment by commentId with the caller's identity.
     */
    public static String commentDetailUrl(long commentId) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag",20006006);
            jsonObject.put("userId",AppSetting.getInstance().getUserId());
            jsonObject.put("token",UserConfig.getInstance().getToken());
            jsonObject.put("commentId",commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value()+encodeParam(jsonObject.toString());
    }

    public static String newsReportUrl(long newsId) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag",20006003);
            jsonObject.put("userId",AppSetting.getInstance().getUserId());
            jsonObject.put("token",UserConfig.getInstance().getToken());
            jsonObject.put("newsId",newsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value()+encodeParam(jsonObject.toString());
    }

    /**
     * Pages through entries under one news item using start and offset.
     */
    public static String newsPagedListUrl(long newsId, int start, int offset) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag",20006007);
            jsonObject.put("userId",AppSetting.getInstance().getUserId());
            jsonObject.put("token",UserConfig.getInstance().getToken());
            jsonObject.put("newsId",newsId);
            jsonObject.put("start",start);
            jsonObject.put("offset",offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value()+encodeParam(jsonObject.toString());
    }

    /**
     * Carries only the base fields and FuncTag, so it can be built before anyone signs in.
     */
    public static String configUrl() {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag",
                    50002012);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }


    /**
     * Lists news of the given type for AppSetting's user, with UserConfig's token.
     */
    public static String newsListUrl(int start, int offset, int type) {
        JSONObject jsonObject = createBaseParams();
        try {
            jsonObject.put("FuncTag", 20006022);
            jsonObject.put("userId", AppSetting.getInstance().getUserId());
            jsonObject.put("token", UserConfig.getInstance().getToken());
            jsonObject.put("start", start);
            jsonObject.put("offset", offset);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MeshowServerConfig.HTTP_SERVER.value() + encodeParam(jsonObject.toString());
    }

    /**
     * Returns a new object each call, holding platform 2, app id a, optional channel c, version v
     * and locale l. The object is public and mutable so each caller can add its own fields.
     */
    public static JSONObject createBaseParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform", 2);
            jsonObject.put("a", ServerSettings.appId);
            // An empty or null channel id leaves c out entirely. A channel id of "12" is sent as
            // the number 12, not a string.
            if (!TextUtils.isEmpty(CommonSetting.getInstance().getChannelId())){
                // Integer.valueOf throws NumberFormatException for a non-numeric id. Only
                // JSONException is caught here, and callers invoke this method outside their own
                // try, so the exception propagates out of every URL builder that uses it.
                jsonObject.put("c", Integer.valueOf(CommonSetting.getInstance().getChannelId()));
            }
            jsonObject.put("v", Util.getVersionCode());
            jsonObject.put("l",AppSetting.getInstance().getLocaleCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Percent-encodes the serialized JSON with UTF-8 form encoding. For example, {"a":1} becomes
     * %7B%22a%22%3A1%7D, and a space becomes +.
     */
    public static String encodeParam(String param) {
        // Null or empty input returns null. A serialized JSONObject is at least {}, so callers
        // here always take the encoding path.
        if (!TextUtils.isEmpty(param)) {
            try {
                return URLEncoder.encode(param, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }

        }
        return null;
    }
}
