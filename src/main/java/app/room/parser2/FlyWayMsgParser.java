/*
 * Turns a runway message list (MsgList) into marquee items for gifts (type 1) and level-ups (type
 * 7), and into socket notices (type 2). parseMessages loops over the entries and dispatches each
 * one. parseFlyWayGift and parseMember build gift items and their users, and parseLevelUp maps
 * level-up entries through JsonUtil. hitTimes, sender, receiver and gift are instance fields
 * written by parseFlyWayGift, so they hold the values of the last gift entry processed.
 * getMessages and getNotices read the lists after parseMessages.
 */
package app.room.parser2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.struct.FlyWayLevelUpBean;
import com.galmeto.kkcommon.struct.RoomMember;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.gift.cache.GiftStore;
import app.http.parser.JsonParser;
import app.room.marquee.MarqueeItem;
import app.room.marquee.MarqueeMessageItem;
import app.room.marquee.TextRunway;
import app.room.parser.JsonModel;
import app.socket.message.SocketMessage;
import app.util3.JsonUtil;
import app.util3.DebugLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class FlyWayMsgParser extends JsonModel {

    public final String tag = FlyWayMsgParser.class.getSimpleName();
    public Context context;

    public FlyWayMsgParser(Context context, JSONObject json) {
        super(json);
        this.context = context;
    }

    /**
     * messages and notices stay null until parseMessages finds a non-empty MsgList. Each such call
     * replaces them rather than appending to them.
     */
    public ArrayList<MarqueeItem> messages;
    public ArrayList<SocketMessage> notices;
    public int hitTimes;

    public RoomMember sender;								//礼物发送人
    public RoomMember receiver;							//礼物接收人
    public MarqueeMessageItem.MessageInfo gift;							//礼物消息
    public ArrayList<SocketMessage> getNotices() {
        return notices;
    }

    /**
     * 取得消息列表
     */
    public ArrayList<MarqueeItem> getMessages() {
        return messages;
    }

    public final String unitKey = "unit";

    public final String giftNameKey = "giftName";
    public final String androidSmallIconKey = "androidSmallIcon";
    public final String nicknameKey = "nickname";

    public final String medalListKey = "userMedalList";

    //is mys key
    public final String isMysKey = "isMys";

    public void parseMessages() {
        String msgArray = getString("MsgList");
        DebugLogger.warn(tag, "fly msg:" + msgArray);
        if (!TextUtils.isEmpty(msgArray)) {
            try {
                // The lists exist before parsing starts, so a JSONException part-way leaves the
                // entries parsed so far in place.
                messages = new ArrayList<MarqueeItem>();
                notices = new ArrayList<SocketMessage>();

                JSONArray array = new JSONArray(msgArray);
                MarqueeItem item;

                int count = array.length();
                int type;
                for (int i = 0; i < count; i++) {
                    // A non-object element throws ClassCastException, which the JSONException
                    // catch below does not handle.
                    JSONObject object = (JSONObject) array.get(i);
                    if (object.has("type")) {
                        type = object.getInt("type");
                        DebugLogger.debug(tag, "type:" + type);
                        // Types other than 1, 2 and 7 are ignored, and so are entries without a
                        // type key.
                        switch (type) {
                            case 1:
                                item = parseFlyWayGift(object);
                                if (item != null)
                                    messages.add(item);
                                break;
                            case 2:
                                SocketMessage notice = new SocketMessage(object);
                                notice.parseMessage();
                                notices.add(notice);
                                break;
                            case 7:
                                TextRunway levelUp = parseLevelUp(object);
                                if (levelUp != null)
                                    messages.add(levelUp);
                                break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final MarqueeMessageItem parseFlyWayGift(JSONObject object) {
        MarqueeMessageItem gift = null;
        try {
            String route = object.optString("route");
            long time = object.optLong("time");
            int count = object.optInt("count");
            int valueType = object.optInt("valueType");
            long totalMoney = object.optLong("totalMoney");
            // hitTimes is stored on the parser and also passed to the item.
            this.hitTimes = object.optInt("hitTimes");

            String senderJson, receiverJson, giftJson;
            // sender, receiver and gift are assigned only when their key holds non-empty text. An
            // entry lacking one of them keeps the value left by an earlier entry.
            if (object.has("sUser")) {
                senderJson = object.getString("sUser");
                if (!TextUtils.isEmpty(senderJson)) {
                    this.sender = parseMember(senderJson);
                }
            }

            if (object.has("dUser")) {
                receiverJson = object.getString("dUser");
                if (!TextUtils.isEmpty(receiverJson)) {
                    this.receiver = parseMember(receiverJson);
                }
            }

            if (object.has("gift")) {
                giftJson = object.getString("gift");
                if (!TextUtils.isEmpty(giftJson)) {
                    this.gift = new MarqueeMessageItem.MessageInfo();
                    JSONObject giftObject = new JSONObject(giftJson);
                    this.gift.iconId = giftObject.optInt("giftId");
                    this.gift.label = giftObject.optString(unitKey);

                    // When GiftStore knows the id, its gift name wins over the giftName in the
                    // message; otherwise the message text is kept.
                    Gift giftById = GiftStore.getInstance().getGift(this.gift.iconId);
                    this.gift.text = giftObject.optString(giftNameKey);
                    if(giftById!=null){
                        this.gift.text = giftById.getName();
                    }
                }
            }
            gift = new MarqueeMessageItem(context, route, time, count, hitTimes, sender, receiver, this.gift);

            // Display order is valueType + 2 for a positive valueType, else 0. For example,
            // valueType 3 gives order 5, and valueType 0 or -1 gives 0.
            int n = 0;
            if (valueType > 0)
                n = valueType + 2;
            gift.valueType = valueType;
            gift.setOrder(n);
            DebugLogger.debug(tag, "red setMarqueeMaxCount valueType = " + valueType + ",count=" + n);

            // setStartTime receives totalMoney; the message time was already given to the
            // constructor.
            gift.setStartTime(totalMoney);
            return gift;
        } catch (Exception e) {
            // Any failure, including malformed nested JSON, drops this entry by returning null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a RoomMember from user JSON text, with missing keys falling back to opt defaults such
     * as 0 and empty text. Malformed text throws JSONException to the caller. A bad medal list is
     * only logged, so the member is still returned.
     */
    @NonNull
    public final RoomMember parseMember(String senderJson) throws JSONException {
        RoomMember user = new RoomMember();
        JSONObject o = new JSONObject(senderJson);
        user.setNickName(o.optString(nicknameKey));
        // The member is mys only when isMys is exactly 1.
        user.setMys(o.optInt("isMys") == 1);
        user.setRicheLv(o.optInt("richLevel"));
        user.setActorTag(o.optInt("actorTag"));
        user.actorLevel = o.optInt("actorLevel");
        user.setUserId(o.optLong("userId"));

        try {
            if (o.has(medalListKey)) {
                user.setMedalList(JsonParser.parseMedals(o.getString(medalListKey)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }

    public final TextRunway parseLevelUp(JSONObject object) {
        if (object == null)
            return null;

        // The object is serialized and mapped onto FlyWayLevelUpBean. A null bean returns null,
        // and parseMessages then skips the entry.
        FlyWayLevelUpBean bean = JsonUtil.fromJson(NBSJSONObjectInstrumentation.toString(object), FlyWayLevelUpBean.class);
        if (bean == null)
            return null;

        return new TextRunway(context, bean.route, bean.content, bean.valueType, 0);
    }
}
