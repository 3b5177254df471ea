/*
 * Turns one chat message JSON into the message fields plus a sender and an optional target
 * RoomMember. parseMessage reads flat top-level keys, prefixed s for the sender and d for the
 * target. It builds each member only when its id and nickname came back usable, then builds
 * replaceMap from replaceList. Nested values arrive either as objects (sNobleInfo, sSectInfo) or
 * as JSON strings that are parsed again (sPropList, tops, replaceList). The getters expose the
 * results, and clear drops the JSON and the main results.
 */
package app.room.parser;

import android.text.TextUtils;

import com.galmeto.commonbase.respnose.SectInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.struct.UserProfile;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.http.parser.JsonParser;
import app.http.parser.LevelParser;
import app.util2.GsonUtils;
import app.util3.DebugLogger;
import app.util3.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MessageParser extends JsonModel {
    public final String TAG = "MessageParser";

    public RoomMember sender;
    public RoomMember target;
    public String content;
    /**
     * Maps each replacement text to its long id; stays null unless replaceList is non-empty.
     */
    public HashMap<String, Long> replaceMap;
    public int chatType;
    public int contentType;

    public final String USER_MEDAL_KEY = "sUserMedal";
    public final String USER_MEDAL_LIST_KEY = "sUserMedalList";
    public final String SPECIAL_ID_KEY = "sSpecialId";
    /**
     * 1 marks the content as an svip emotion; isSvipEmotion compares against exactly 1.
     */
    public int svipEmotion;
    /**
     * Set only when svipEmotion is 1; otherwise it keeps its previous value, 0 on a fresh parser.
     */
    public int svipId;
    public boolean fansListRank;

    public HashMap<String, Long> getReplaceMap() {
        return replaceMap;
    }

    public int getChatType() {
        return chatType;
    }

    public RoomMember getSender() {
        return sender;
    }

    public RoomMember getTarget() {
        return target;
    }

    public String getContent() {
        return content;
    }

    public int getSvipId() {
        return svipId;
    }

    public boolean isSvipEmotion() {
        return svipEmotion == 1;
    }

    public MessageParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public boolean parsed = false;

    /**
     * Reads the raw values first, then assembles the sender, the target and replaceMap. Each
     * nested string parse has its own catch, so a JSONException in one only skips that piece.
     */
    public void parseMessage() {
        contentType = getInt("contentType");
        content = getString("content");
        DebugLogger.debug(TAG, "sendTxt content = " + content);
        chatType = getInt("chatType");
        fansListRank = getInt("fansListRank") == 1;
        String topsStr = getString("tops");
        int userId = getInt("sUserId");
        int identity = getInt("sIdentity");
        String nickName = getString("sNickname");
        String portraitUrl = getString("sPortrait");
        int richeLevel = getInt("sRichLevel");
        int actorLevel = getInt("sActorLevel");
        String vipListJsonStr = getString("sPropList");
        long specialId = getLong(SPECIAL_ID_KEY);

        svipEmotion = getInt("svipEmotion"); //1为是svip表情
        int roomAdminFlag = getInt("sIsRoomAdmin");
        if (svipEmotion == 1) {
            svipId = getInt("id"); //id为当前使用表情的id
        }
        UserProfile.NobleInfo noblInfo = null;
        // A present sNobleInfo that is not an object still yields an empty NobleInfo. An absent
        // key leaves the sender's noble info null.
        if (json.has("sNobleInfo")) {
            noblInfo = new UserProfile.NobleInfo();
            JSONObject nobleInfoObj = json.optJSONObject("sNobleInfo");
            if (nobleInfoObj != null) {
                // Same key-to-setter mapping as UserInParser; change both together.
                noblInfo.setTitle(nobleInfoObj.optString("fontDesc"));
                noblInfo.setSortOrder(nobleInfoObj.optInt("fontType"));
                noblInfo.setName(nobleInfoObj.optString("portraitUrl"));
                noblInfo.setIcon(nobleInfoObj.optString("showUrl"));
                noblInfo.setExpireDays(nobleInfoObj.optInt("type"));
                noblInfo.setLevel(nobleInfoObj.optInt("level"));
                noblInfo.setDesc(nobleInfoObj.optString("name"));
                noblInfo.setExpireTime(nobleInfoObj.optLong("userId"));
                noblInfo.setMonths(nobleInfoObj.optInt("id"));
            }
        }

        boolean sIsMys = getInt("sIsMys") == 1;

        // The sender is built only when getInt did not return -1 and getString returned non-null;
        // otherwise sender keeps its previous value (null on a fresh parser), so callers must
        // check it.
        if (userId != -1 && nickName != null) {
            sender = new RoomMember();
            sender.setUserId(userId);
            sender.setNickName(nickName);
            sender.setMys(sIsMys);
            sender.identity = identity;
            sender.isRoomAdmin = roomAdminFlag;
            sender.setSpecialId(specialId);
            sender.setNobleInfo(noblInfo);
            // Medals are read only for non-mystery senders; the sUserMedal entries come first and
            // the sUserMedalList entries are appended after them.
            if (!sIsMys) {
                ArrayList<UserMedal> userMedals = JsonParser.parseMedals(getString(USER_MEDAL_KEY));
                String medalListObj = getString(USER_MEDAL_LIST_KEY);
                if (userMedals == null) {
                    userMedals = JsonParser.parseMedals(medalListObj);
                } else {
                    userMedals.addAll(JsonParser.parseMedals(medalListObj));
                }
                if (userMedals != null) {
                    sender.setMedalList(userMedals);
                }
            }
            // optJSONObject yields null for a non-object value, so sectInfo is then left unset.
            if (json.has("sSectInfo")) {
                JSONObject sectInfoObj = json.optJSONObject("sSectInfo");
                if (sectInfoObj != null) {
                    sender.sectInfo = GsonUtils.fromJson(sectInfoObj.toString(), SectInfo.class);
                }
            }
            String levelContentStr = getString("sBLevel");
            if (!TextUtils.isEmpty(levelContentStr)) {
                LevelParser levelParser = new LevelParser();
                levelParser.parse(levelContentStr);
                sender.setLevelNode(levelParser.getLevelNode());
            }

            if (portraitUrl != null) {
                // The portrait value is appended as-is to a fixed image host prefix; only null
                // skips it, so an empty string yields just the prefix.
                sender.setPortraitUrl("https://img.avatar-host.example" + portraitUrl);
            }
            sender.setRicheLv(richeLevel);
            sender.actorLevel = actorLevel;
            JSONArray vipListJson = null;
            if (!TextUtils.isEmpty(vipListJsonStr)) {
                try {
                    vipListJson = new JSONArray(vipListJsonStr);
                    // sPropList is a JSON array string; malformed text prints the stack trace and
                    // leaves the sender's vip unset.
                    sender.setVip(Util.getErrorCode(vipListJson));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                DebugLogger.info(TAG, "no propList value");
            }
            JSONArray topsJson = null;
            if (!TextUtils.isEmpty(topsStr)) {
                try {
                    // tops is a JSON array string of integers, e.g. "[1,3]" gives topList [1, 3].
                    // A non-integer entry drops the whole list, since topList is assigned only
                    // after the loop.
                    topsJson = new JSONArray(topsStr);
                    ArrayList<Integer> tops = new ArrayList<>();
                    for (int i = 0; i < topsJson.length(); i++) {
                        tops.add(topsJson.getInt(i));
                    }
                    sender.topList = tops;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                DebugLogger.info(TAG, "no isNewTop value");
            }
        }

        int receivetId = getInt("dUserId");
        String receiverNickName = getString("dNickname");
        boolean dIsMys = getInt("dIsMys") == 1;
        String vipListJsonStr2 = getString("dPropList");

        // The target needs the same -1 and non-null checks as the sender, but it only gets id,
        // nickname, mystery flag and vip: no medals, level, noble info or portrait.
        if (receivetId != -1 && receiverNickName != null) {
            target = new RoomMember();
            target.setUserId(receivetId);
            target.setNickName(receiverNickName);
            target.setMys(dIsMys);
            JSONArray vipListJson2 = null;
            if (!TextUtils.isEmpty(vipListJsonStr2)) {
                try {
                    vipListJson2 = new JSONArray(vipListJsonStr2);
                    target.setVip(Util.getErrorCode(vipListJson2));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                DebugLogger.info(TAG, "no propList value");
            }
        }

        String replaceListStr = getString("replaceList");
        if (!TextUtils.isEmpty(replaceListStr)) {
            replaceMap = new HashMap<>();
            try {
                JSONArray replaceListJson = new JSONArray(replaceListStr);
                for (int i = 0; i < replaceListJson.length(); i++) {
                    // Each entry is a two-element array [id, text], e.g. [[7,"abc"]] maps "abc" to
                    // 7. A later duplicate text overwrites the earlier id, and a bad entry stops
                    // the loop with the earlier entries kept.
                    JSONArray elemt = (JSONArray) replaceListJson.get(i);
                    replaceMap.put(elemt.getString(1), elemt.getLong(0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only json, sender, target and content are nulled; chatType, replaceMap and the other fields
     * keep their values. parseMessage dereferences json directly, so it cannot run after clear.
     */
    public void clear() {
        json = null;
        sender = null;
        target = null;
        content = null;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
