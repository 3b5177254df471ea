/*
 * Builds RoomMember objects for a room's user list. parse() first copies the paging and count
 * fields with optInt, which gives 0 for missing keys, then hands the "userList" string to
 * parseMembers. parseMembers decodes each array element field by field. It reads the ids and
 * levels, takes VIP from a nested prop list and merges medals from two lists. It also reads a
 * nested lucky-id object, the avatar borders, noble info, live state, and sect info decoded
 * through Gson. Each member is appended to members, and a JSONException ends the loop while
 * keeping the members already added.
 */
package app.room.parser2;

import android.text.TextUtils;

import com.galmeto.commonbase.respnose.SectInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.struct.UserProfile;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.http.parser.JsonParser;
import app.room.parser.JsonModel;
import app.util2.GsonUtils;
import app.util3.DebugLogger;
import app.util3.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class RoomMemberListParser extends JsonModel {
    public final String logTag = "RoomMemParser";
    public int count;
    /**
     * parse() appends here and does not clear, so repeated calls add to earlier results.
     */
    public ArrayList<RoomMember> members = new ArrayList<>();
    public int startIndex;
    public int endIndex;
    public int guestCount;
    public int userCount;
    public int typeUserCount;
    public int type;

    public RoomMemberListParser(JSONObject json) {
        super(json);
    }

    public int getCount() {
        return count;
    }

    public int getGuestCount() {
        return guestCount;
    }

    public int getUserCount() {
        return userCount;
    }

    public ArrayList<RoomMember> getMembers() {
        return members;
    }

    public final void parseMembers(String userListStr) {
        try {
            JSONArray userListJa = new JSONArray(userListStr);
            // This local shadows the userCount field, which parse() fills from the payload. The
            // loop does not change that field.
            int userCount = userListJa.length();
            for (int i = 0; i < userCount; i++) {
                RoomMember member = new RoomMember();
                JSONObject userJo = (JSONObject) userListJa.get(i);

                if (userJo.has("userId"))
                    member.setUserId(userJo.getInt("userId"));
                if (userJo.has("nickname"))
                    member.setNickName(userJo.getString("nickname"));
                if (userJo.has("specialId"))
                    member.setSpecialId(userJo.getLong("specialId"));

                if (userJo.has("portrait_path_128")) {
                    String path = userJo.getString("portrait_path_128");
                    member.setPortraitUrl(path);
                }

                // Gender defaults to 1 when absent.
                if (userJo.has("gender"))
                    member.setSex(userJo.getInt("gender"));
                else
                    member.setSex(1);
                if (userJo.has("actorLevel"))
                    member.actorLevel = userJo.getInt("actorLevel");
                // optInt yields 0 when "actorTag" is missing, so this field is always written,
                // unlike the has()-guarded ones around it.
                member.setActorTag(userJo.optInt("actorTag"));
                if (userJo.has("richLevel"))
                    member.setRicheLv(userJo.getInt("richLevel"));
                if (userJo.has("isMys"))
                    member.setMys(userJo.getInt("isMys") == 1);
                if (userJo.has("platform"))
                    member.platform = (userJo.getInt("platform"));

                if (userJo.has("propList")) {
                    String propListStr = userJo.getString("propList");

                    // A present "propList" must be valid JSON-array text. Otherwise the
                    // JSONException abandons this member and all remaining ones.
                    int vip = Util.getErrorCode(new JSONArray(propListStr));
                    member.setVip(vip);
                }

                // Medals from "userMedal" come first, and those from "userMedalList" are appended
                // after them. If neither key exists, the member's medal list is not set.
                ArrayList<UserMedal> allMedals = null;
                if (userJo.has("userMedal")) {
                    String medalInfo = userJo.getString("userMedal");
                    if (null != medalInfo) {
                        allMedals = JsonParser.parseMedals(medalInfo);
                    }
                }

                if (userJo.has("userMedalList")) {
                    String medalInfo = userJo.getString("userMedalList");
                    if (null == allMedals) {
                        allMedals = JsonParser.parseMedals(medalInfo);
                    } else {
                        allMedals.addAll(JsonParser.parseMedals(medalInfo));
                    }
                }

                if (allMedals != null) {
                    member.setMedalList(allMedals);
                }
                if (userJo.has("identity")) {
                    member.identity = userJo.getInt("identity");
                }

                // An empty "validId" string is skipped. Each sub-key is copied only when present.
                if (userJo.has("validId")) {
                    String validIdst = userJo.getString("validId");
                    if (!TextUtils.isEmpty(validIdst)) {
                        JSONObject validIdJson = new JSONObject(validIdst);
                        if (validIdJson.has("id"))
                            member.luckId = validIdJson.getInt("id");
                        if (validIdJson.has("idType"))
                            member.luckidType = validIdJson.getInt("idType");
                        if (validIdJson.has("newIdType"))
                            member.luckNewIdType = validIdJson.getInt("newIdType");
                        if (validIdJson.has("isLight"))
                            member.luckidIslight = validIdJson.getInt("isLight");
                        if (validIdJson.has("backIcon"))
                            member.backIcon = validIdJson.getString("backIcon");
                        if (validIdJson.has("iconType"))
                            member.iconType = validIdJson.getInt("iconType");
                    }
                }

                if (userJo.has("avatarBorderType"))
                    member.setAvatarBorderType(userJo.getInt("avatarBorderType"));
                if (userJo.has("largeAvatarBorder"))
                    member.setLargeAvatarBorder(userJo.getString("largeAvatarBorder"));
                if (userJo.has("smallAvatarBorder"))
                    member.setSmallAvatarBorder(userJo.getString("smallAvatarBorder"));

                //贵族
                UserProfile.NobleInfo nobleInfo2 = null;
                // Keys map onto NobleInfo setters as assigned, not by matching names: "fontDesc"
                // becomes the title, "type" the expire days, "userId" the expire time and "id" the
                // months. Missing sub-keys give 0 or "" through opt*. A "nobleInfo" that is not an
                // object throws and ends the loop.
                if (userJo.has("nobleInfo")) {
                    nobleInfo2 = new UserProfile.NobleInfo();
                    JSONObject nobleJson = userJo.getJSONObject("nobleInfo");
                    nobleInfo2.setTitle(nobleJson.optString("fontDesc"));
                    nobleInfo2.setSortOrder(nobleJson.optInt("fontType"));
                    nobleInfo2.setName(nobleJson.optString("portraitUrl"));
                    nobleInfo2.setIcon(nobleJson.optString("showUrl"));
                    nobleInfo2.setExpireDays(nobleJson.optInt("type"));
                    nobleInfo2.setLevel(nobleJson.optInt("level"));
                    nobleInfo2.setDesc(nobleJson.optString("name"));
                    nobleInfo2.setExpireTime(nobleJson.optLong("userId"));
                    nobleInfo2.setMonths(nobleJson.optInt("id"));
                }
                // Always called, so a member without "nobleInfo" gets null explicitly.
                member.setNobleInfo(nobleInfo2);

                // Only the presence of "onLive" counts: any value, even 0 or false, gives
                // liveState 2, and a missing key gives -1.
                if (userJo.has("onLive")) {
                    member.liveState = 2;
                }else{
                    member.liveState = -1;
                }

                if (userJo.has("pathPrefix")) {
                    member.pathPrefix = userJo.getString("pathPrefix");
                }

                if(userJo.has("sectInfo")){
                    JSONObject sectObj = userJo.getJSONObject("sectInfo");
                    // The nested object is turned back into text and decoded by Gson into
                    // SectInfo, so its field mapping follows SectInfo's Gson rules.
                    SectInfo sectInfo = GsonUtils.fromJson(NBSJSONObjectInstrumentation.toString(sectObj), SectInfo.class);
                    member.sectInfo = sectInfo;
                }

                DebugLogger.debug(logTag, "get mem->" + member);
                members.add(member);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getType() {
        return type;
    }

    public int getTypeUserCount() {
        return typeUserCount;
    }

    public void parse() {
        // optInt gives 0 for a missing or non-numeric key, so these counts never fail.
        count = json.optInt("count");
        startIndex = json.optInt("startIndex");
        endIndex = json.optInt("endIndex");
        userCount = json.optInt("userCount");
        guestCount = json.optInt("guestCount");
        typeUserCount = json.optInt("typeUserCount");
        type = json.optInt("type");

        String userListStr = getString("userList");
        // When the list is missing, the call is only logged, and members keeps whatever it already
        // held.
        if (null != userListStr) {
            parseMembers(userListStr);
        } else {
            DebugLogger.info(logTag, "userListStr=null");
        }
    }

}
