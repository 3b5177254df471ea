/*
 * Turns a gift message into sender and receiver RoomMember objects, a StockGift and the message
 * text. parse handles the sender, then the receiver, then content and the gift, building each
 * object only when its guard passes and leaving it null otherwise on a fresh parser. An exception
 * anywhere stops parse at that point, keeping what was already set.
 */
package app.room.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.gift.StockGift;
import com.galmeto.kkcommon.struct.RoomMember;

import app.util3.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赠送礼物消息
 * sUserId 赠送人ID
 * sNickname 赠送人昵称
 * sPortrait 赠送人头像地址
 * sRichLevel 赠送人用户财富等级
 * sPropList 赠送人所有佩戴道具
 * dUserId 收礼人ID
 * dNickname 收礼人昵称
 * dIsMys 收礼人是否神秘人
 * content 消息主体
 * giftId 礼物ID
 * giftName 礼物名称
 * unit 礼物单位
 * count 礼物个数
 */
public class GiftMessageParser extends JsonModel {

    /**
     * Key names that parse looks up; they are public and not final, so changing one before parse
     * reads that field from another key.
     */
    public String contentKey = "content";
    public String senderIdKey = "sUserId";
    public String senderNicknameKey = "sNickname";
    public String giftIdKey = "giftId";
    public String giftNameKey = "giftName";
    public String unitKey = "unit";
    public String countKey = "count";

    public String getContent() {
        return content;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public RoomMember getSenderMember() {
		return senderMember;
	}

    public RoomMember getReceiverMember() {
        return receiverMember;
    }

	public long getSenderId() {
        return senderId;
    }

    public String content;
    public long senderId;
    public RoomMember senderMember;
    public RoomMember receiverMember;
    public String senderNickname;
    public StockGift gift;

    public GiftMessageParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        try {
            int sUserId = getInt(senderIdKey);
            String sNickname = getString(senderNicknameKey);
            String sPortrait = getString("sPortrait");
            int sRichLevel = getInt("sRichLevel");
            String sPropList = getString("sPropList");
            int sIsMys = getInt("sIsMys");
            boolean mySender = false;
            // Only an sIsMys of exactly 1 passes true to setMys; any other value gives false.
            if (sIsMys == 1) {
                mySender = true;
            }

            // The sender is built only when the id isn't -1 and a nickname was returned; otherwise
            // senderMember is left untouched.
            if (sUserId != -1 && sNickname != null) {
                senderMember = new RoomMember();
                senderMember.setUserId(sUserId);
                senderMember.setNickName(sNickname);
                senderMember.setMys(mySender);
                if (sPortrait != null) {
                    senderMember.setPortraitUrl("https://cdn.example"
                            + sPortrait);
                }
                senderMember.setRicheLv(sRichLevel);
                // sPropList is a JSON array inside a string; an empty one skips the VIP step, and
                // a malformed one is only logged, keeping the sender already built.
                if (!TextUtils.isEmpty(sPropList)) {
                    JSONArray propArray = null;
                    try {
                        propArray = new JSONArray(sPropList);
                        senderMember.setVip(Util.getErrorCode(propArray));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            int dUserId = getInt("dUserId");
            String dNickname = getString("dNickname");

            int dIsMys = getInt("dIsMys");
            boolean myreceiver = false;
            if (dIsMys == 1) {
                myreceiver = true;
            }

            if (dUserId != -1 && dNickname != null) {
                receiverMember = new RoomMember();
                receiverMember.setUserId(dUserId);
                receiverMember.setNickName(dNickname);
                receiverMember.setMys(myreceiver);
            }

            content = getString(contentKey);
            // senderId is read again as a long, apart from the int used above, so it is set even
            // when senderMember was skipped.
            senderId = getLong(senderIdKey);
            senderNickname = getString(senderNicknameKey);

            int giftId = getInt(giftIdKey);
            // A gift is made only for a positive giftId; otherwise gift stays null and its name,
            // unit and count are not read.
            if (giftId > 0) {
                gift = new StockGift();
                gift.setId(giftId);
                gift.setName(getString(giftNameKey));
                gift.setUnit(getString(unitKey));
                gift.setGiftCount(getLong(countKey));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void reset() {
    }
}
