/*
 * Decodes a room gift message into a sender RoomMember, a receiver RoomMember and the gift
 * details. parse() reads keys prefixed with s for the sender and d for the receiver. It passes
 * level data to LevelParser and medal lists to JsonParser.parseMedals. Finally it looks the gift
 * up in GiftStore for its name, luxury and price values. The getters only return what parse()
 * stored, so parse() must run first.
 */
package app.room.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserMedal;

import app.gift.cache.GiftStore;
import app.http.parser.JsonParser;
import app.http.parser.LevelParser;
import app.util3.DebugLogger;
import app.util3.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomMemberParser extends JsonModel {
    public static final String TAG = "p0";
    public RoomMember sender;
    public RoomMember receiver;
    public int giftId;
    public String giftName;
    public int giftCount; // 礼物数量
    public int hitTimes;// 打击
    public int giftPrice;
    public long giftValue;//该礼物本身的价值
    public String unit;
    public int roomId;
    public long time;

    public RoomMemberParser(JSONObject json) {
        super(json);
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

    public int getHitTimes() {
        return hitTimes;
    }

    public int getRoomId() {
        return roomId;
    }

    public RoomMember getSender() {
        return sender;
    }

    public RoomMember getReceiver() {
        return receiver;
    }

    public String getUnit() {
        return unit;
    }

    public void parse() {
        // 赠送者信息
        int sId = getInt("sUserId");
        String sNickname = getString("sNickname");
        // sIsMys becomes true only when the value is exactly 1; any other value gives false.
        boolean sIsMys = getInt("sIsMys") == 1;
        int gender = getInt("sGender");
        int platform = getInt("sPlatform");
        int sIdentity = getInt("sIdentity");
        String sPotrait = getString("sPortrait");
        // The sRichLevel value is what goes into setRicheLv below, whatever this variable's name
        // suggests.
        int sRecivedPrice = getInt("sRichLevel");
        String sPropList = getString("sPropList");
        int isRoomAdmin = getInt("sIsRoomAdmin");
        int sActorLevel = getInt("sActorLevel");
        int sStarLevel = getInt("sStarLevel");
        long sSpecialId = getLong("sSpecialId");
        // Each call creates new sender and receiver objects, so nothing from an earlier parse
        // carries over on them.
        sender = new RoomMember();
        sender.setUserId(sId);
        sender.setNickName(sNickname);
        sender.setMys(sIsMys);
        sender.setSex(gender);
        // Only the sender gets platform, identity, room admin state and special id; the receiver
        // block sets none of these.
        sender.platform = platform;
        sender.identity = sIdentity;
        sender.setisRoomAdmin(isRoomAdmin);
        sender.actorLevel = sActorLevel;
        sender.setStarLevel(sStarLevel);
        sender.setSpecialId(sSpecialId);
        String sLevelJson = getString("sBLevel");
        // Level data is a nested JSON string parsed separately; an empty value leaves the member
        // without a level node.
        if (!TextUtils.isEmpty(sLevelJson)) {
            LevelParser blp = new LevelParser();
            blp.parse(sLevelJson);
            sender.setLevelNode(blp.getLevelNode());
        }

        // Medals come from two keys. The single-medal key is parsed first and the list key's
        // medals are appended to it, or the list key's medals are used alone when the first parse
        // yields null.
        ArrayList<UserMedal> sMedals = JsonParser.parseMedals(getString("sUserMedal"));
        String sMedalList = getString("sUserMedalList");
        // 合并 sUserMedal 与 sUserMedalList 中的勋章
        if (sMedals == null) {
            sMedals = JsonParser.parseMedals(sMedalList);
        } else {
            sMedals.addAll(JsonParser.parseMedals(sMedalList));
        }
        if (sMedals != null) {
            sender.setMedalList(sMedals);
        }

        // Portrait values are paths joined to a fixed image host prefix.
        if (sPotrait != null) {
            sender.setPortraitUrl("https://img.cdn.example" + sPotrait);
        }
        sender.setRicheLv(sRecivedPrice);
        // 财富等级 贵族等级
        JSONArray array = null;
        // array is shared by both prop-list blocks; an invalid prop list prints the error and
        // leaves the VIP value unset.
        if (!TextUtils.isEmpty(sPropList)) {
            try {
                array = new JSONArray(sPropList);
                sender.setVip(Util.getErrorCode(array));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            DebugLogger.info(TAG,"no propList value");
        }

        // 被赠送者信息
        int dId = getInt("dUserId");
        String dNickname = getString("dNickname");
        boolean dIsMys = getInt("dIsMys") == 1;
        String dPropList = getString("dPropList");
        String dPotrait = getString("dPortrait");
        int dGender = getInt("dGender");
        int dRichLevelValue = getInt("dRichLevel");
        int dActorLevel = getInt("dActorLevel");
        int dStarLevel = getInt("dStarLevel");
        receiver = new RoomMember();
        receiver.setUserId(dId);
        receiver.setNickName(dNickname);
        receiver.setMys(dIsMys);
        receiver.setSex(dGender);
        receiver.setRicheLv(dRichLevelValue);
        receiver.actorLevel = dActorLevel;
        receiver.setStarLevel(dStarLevel);
        if (dPotrait != null) {
            // The receiver's portrait URL also carries the "!60" suffix, unlike the sender's.
            receiver.setPortraitUrl("https://img.cdn.example" + dPotrait + "!60");
        }
        String dLevelJson = getString("dBLevel");
        if (!TextUtils.isEmpty(dLevelJson)) {
            LevelParser levelParser = new LevelParser();
            levelParser.parse(dLevelJson);
            receiver.setLevelNode(levelParser.getLevelNode());
        }
        if (!TextUtils.isEmpty(dPropList)) {
            try {
                array = new JSONArray(dPropList);
                receiver.setVip(Util.getErrorCode(array));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            DebugLogger.info(TAG,"no propList value");
        }

        ArrayList<UserMedal> dMedals = JsonParser.parseMedals(getString("dUserMedal"));
        String dMedalList = getString("dUserMedalList");
        // 合并 dUserMedal 与 dUserMedalList 中的勋章
        if (dMedals == null) {
            dMedals = JsonParser.parseMedals(dMedalList);
        } else {
            dMedals.addAll(JsonParser.parseMedals(dMedalList));
        }
        if (dMedals != null) {
            receiver.setMedalList(dMedals);
        }


        // dValidId is itself a JSON string, and each of its nine values uses a throwing getter. A
        // missing or mistyped key stops the copy, the remaining luck-id fields keep their previous
        // values, and the exception is discarded.
        try {
            if (this.json.has("dValidId")) {
                String dValidId =getString("dValidId");
                if (!TextUtils.isEmpty(dValidId)){
                    JSONObject dValidIdObj = new JSONObject(dValidId);
                    receiver.luckId = dValidIdObj.getInt("id");
                    receiver.luckidType = dValidIdObj.getInt("idType");
                    receiver.luckNewIdType = dValidIdObj.getInt("newIdType");
                    receiver.luckidIslight = dValidIdObj.getInt("isLight");
                    receiver.backIcon = dValidIdObj.getString("backIcon");
                    receiver.iconType = dValidIdObj.getInt("iconType");
                    receiver.endTime = dValidIdObj.getLong("endTime");
                    receiver.idState = dValidIdObj.getInt("idState");
                    receiver.isEnable = dValidIdObj.getInt("isEnable");
                }
            }
        } catch (Exception e) {}

        roomId = getInt("roomId");
        giftId = getInt("giftId");
        giftName = getString("giftName");
        // The message's giftName is only a fallback; a gift known to GiftStore replaces it with
        // the stored name.
        Gift gift = GiftStore.getInstance().getGift(giftId);
        if (gift != null) {
            giftName = gift.getName();
        }
        unit = getString("unit");
        // giftCount and hitTimes are copied exactly as sent, with no arithmetic applied.
        giftCount = getInt("giftCount");
        hitTimes = getInt("hitTimes");
        time = getLong("time");
        // giftPrice comes from getLuxuryById and giftValue from getPriceById, both looked up by
        // gift id rather than read from the message.
        giftPrice = GiftStore.getInstance().getLuxuryById(giftId);
        giftValue = GiftStore.getInstance().getPriceById(giftId);
    }
}
