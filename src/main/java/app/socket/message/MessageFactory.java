/*
 * Builds the outgoing JSON text messages for the socket layer. Each static builder starts from
 * newBaseMessage, which fills the shared header keys p, a, c, v and l from ServerSettings,
 * CommonSetting, Util and AppSetting. The builder then adds a numeric MsgTag and its own payload
 * keys and serialises the object through NBSJSONObjectInstrumentation.toString. No state is kept
 * between calls: anything that varies comes from the arguments or from singletons and registries
 * read at call time. Keys put after the header replace header keys of the same name, as
 * buildRoomInfoRequest does with c.
 */
package app.socket.message;

import android.text.TextUtils;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.kkcommon.struct.GiftDoodle;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.common.AppSetting;
import app.config2.ServerSettings;
import app.task.TaskRegistry;
import app.util3.EnterFromTracker;
import app.util3.DebugLogger;
import app.util3.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * stateless factory
 */
@NBSInstrumented
public class MessageFactory {

    public static String buildPresence(long roomId){
        JSONObject jo = newBaseMessage();
        try {
            // The roomId argument is sent under the key userId, not roomId.
            jo.put("MsgTag", 10010235);
            jo.put("userId", roomId);
        } catch (Exception e) {
            // If a put fails, the trace is printed and the keys already set are still serialised
            // and returned, so the caller gets a partial message rather than an exception.
            e.printStackTrace();
        }
        // jo is a non-null JSONObject, so serialisation goes through
        // NBSJSONObjectInstrumentation.toString; every builder below ends the same way.
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildIconRequest() {
        JSONObject jo = newBaseMessage();
        try {
            jo.put("MsgTag", 10010804);
            // icon is the fixed value 20; no argument feeds it.
            jo.put("icon", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    /**
     * Returns a fresh object on each call, so builders can add keys without affecting one another,
     * and the header reflects the settings as they are at the moment of the call.
     */
    public static JSONObject newBaseMessage() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("p", 2);
            jo.put("a", ServerSettings.appId);
            // c is only present when a channel id is set; TextUtils.isEmpty treats both null and
            // an empty id as absent, so the key is left out.
            if (!TextUtils.isEmpty(CommonSetting.getInstance().getChannelId())) {
                // A non-numeric channel id makes Integer.valueOf throw NumberFormatException,
                // which the JSONException handler here does not catch; every builder calls this
                // method outside its own try, so the exception reaches the builder's caller.
                jo.put("c", Integer.valueOf(CommonSetting.getInstance().getChannelId()));
            }
            jo.put("v", Util.getVersionCode());
            jo.put("l", AppSetting.getInstance().getLocaleCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    public static String buildSoftVersionRequest() {
        JSONObject jo = newBaseMessage();
        try {
            jo.put("MsgTag", 10010266);
            // p already holds 2 from newBaseMessage, so putting it again replaces it with the same
            // value; softVersion is read from ServerSettings at call time.
            jo.put("p", 2);
            jo.put("softVersion", ServerSettings.softVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildActorType(long userId, int type) {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            jo.put("MsgTag", 10010415);
            // actorId and type are passed through unchanged; buildActorQuery sends the same
            // actorId key under another MsgTag and without type.
            jo.put("actorId", userId);
            jo.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildUserVersion(long ourUserId) {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            jo.put("MsgTag", 10010320);
            // Differs from buildSoftVersionRequest only in its MsgTag and the added userId.
            jo.put("userId", ourUserId);
            jo.put("p", 2);
            jo.put("softVersion", ServerSettings.softVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildBareRequest() {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            // Only the header and MsgTag are sent; buildStatusQuery, buildNoticeRequest,
            // buildAckRequest, buildQueryRequest and buildPing have the same shape with other
            // tags.
            jo.put("MsgTag", 10010327);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildInviteReply(int inviteId) {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            // buildInviteReply, buildInviteStatus and buildInviteReject send the same inviteId
            // payload and differ only in MsgTag (10010414, 10010413, 10010412).
            jo.put("MsgTag", 10010414);
            jo.put("inviteId", inviteId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildStatusQuery() {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            jo.put("MsgTag", 10010706);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildPkInterval(long userId, long pkInterval) {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            jo.put("MsgTag", 10010411);
            jo.put("userId", userId);
            jo.put("pkInterval", pkInterval);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildStartLive(int roomMode, int roomType, int roomSource) {
        JSONObject jo = newBaseMessage();
        try {
            // roomType is sent as screenType and roomMode as roomMode; liveType, forceClean and
            // isRequest are fixed at 2, 1 and 1 whatever the arguments.
            jo.put("screenType", roomType);
            jo.put("MsgTag", 10010210);
            jo.put("liveType", 2);
            jo.put("roomMode", roomMode);
            jo.put("forceClean", 1);
            jo.put("isRequest", 1);
            jo.put("roomSource", roomSource);
            jo.put("softVersion", ServerSettings.softVersion);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Serialises the object a second time for the debug log, so the logged text matches what
        // is returned.
        DebugLogger.debug("TEST", "startLive ----- jo = " + (jo instanceof JSONObject?NBSJSONObjectInstrumentation.toString( jo )  :  jo.toString()));
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildLiveTypeRequest() {
        JSONObject jo = newBaseMessage();
        try {
            jo.put("MsgTag", 10010211);
            // Uses the same fixed liveType 2 as buildStartLive, but carries no room fields.
            jo.put("liveType", 2);
            jo.put("p", 2);
            jo.put("softVersion", ServerSettings.softVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildInviteStatus(int inviteId) {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            jo.put("MsgTag", 10010413);
            jo.put("inviteId", inviteId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildUserQuery(long userId) {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            jo.put("MsgTag", 10010296);
            jo.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildInviteReject(int inviteId) {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            jo.put("MsgTag", 10010412);
            jo.put("inviteId", inviteId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildActorQuery(long userId) {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            jo.put("MsgTag", 10010416);
            jo.put("actorId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildVersionRequest() {
        JSONObject jo = newBaseMessage();
        try {
            jo.put("MsgTag", 10010409);
            jo.put("softVersion", ServerSettings.softVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildPkRequest(int pkId) {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            jo.put("MsgTag", 10010406);
            jo.put("pkId", pkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildGiftIdsRequest(ArrayList<Integer> ids) {
        JSONObject jo = newBaseMessage();
        try {
            jo.put("MsgTag", 10010388);
            // A null or empty list leaves giftIds out altogether rather than sending an empty
            // array; for example, a list of 3 and 7 is sent as giftIds:[3,7].
            if (ids != null && ids.size() > 0) {
                JSONArray ja = new JSONArray(ids);
                jo.put("giftIds", ja);
            }

            jo.put("p", 2);
            jo.put("softVersion", ServerSettings.softVersion);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildGiftRequest(int giftId) {
        JSONObject jo = newBaseMessage();
        try {
            jo.put("MsgTag", 10010386);
            jo.put("giftId", giftId);
            jo.put("p", 2);
            jo.put("softVersion", ServerSettings.softVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildNoticeRequest() {
        JSONObject jo = newBaseMessage();
        try {
            jo.put("MsgTag", 10010732);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildAckRequest() {
        JSONObject jo = newBaseMessage();
        try {
            jo.put("MsgTag", 10010731);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildSoftVersionCheck() {
        JSONObject jo = newBaseMessage();
        try {
            // Same shape as buildSoftVersionRequest, with MsgTag 10010233 instead.
            jo.put("MsgTag", 10010233);
            jo.put("p", 2);
            jo.put("softVersion", ServerSettings.softVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildQueryRequest() {
        JSONObject jo = newBaseMessage();
        try {
            jo.put("MsgTag", 10010395);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildPing() {
        JSONObject jo = newBaseMessage();
        try {
            jo.put("MsgTag", 10010375);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildListRequest(int startTime, int endTime, int acting) {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            jo.put("MsgTag", 10010206);
            jo.put("p", 2);
            // The parameters are renamed on the wire: startTime goes out as startIndex, endTime as
            // endIndex and acting as type, each passed through as given.
            jo.put("startIndex", startTime);
            jo.put("type", acting);
            jo.put("endIndex", endTime);
            jo.put("softVersion", ServerSettings.softVersion);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildRangeRequest(int startTime, int endTime) {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            // This is buildListRequest without the type key, under MsgTag 10010212.
            jo.put("MsgTag", 10010212);
            jo.put("p", 2);
            jo.put("startIndex", startTime);
            jo.put("endIndex", endTime);
            jo.put("softVersion", ServerSettings.softVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    /**
     * 获取24小时状态
     */
    public static String buildDailyStatus(long userId) {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            jo.put("MsgTag", 10010223);
            jo.put("userId", userId);
            // buildDailyStatus, buildShortStatus and buildUserStatus share MsgTag 10010223 and
            // differ only in interval: 1440 here, 1 in buildShortStatus and absent in
            // buildUserStatus. Read against the 24-hour and 1-minute doc comments, 1440 = 24 × 60
            // fits an interval counted in minutes.
            jo.put("interval", 1440);
            jo.put("p", 2);
            jo.put("softVersion", ServerSettings.softVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    /**
     * 获取1分钟状态
     */
    public static String buildShortStatus(long userId) {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            jo.put("MsgTag", 10010223);
            jo.put("userId", userId);
            jo.put("interval", 1);
            jo.put("p", 2);
            jo.put("softVersion", ServerSettings.softVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildUserStatus(long userId) {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            jo.put("MsgTag", 10010223);
            jo.put("userId", userId);
            jo.put("p", 2);
            jo.put("softVersion", ServerSettings.softVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    /**
     * 进入房间
     */
    public static String buildEnterRoom(long userId, int roomSource) {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            jo.put("MsgTag", 10010201);
            // The userId argument is the room being entered and goes to roomId; the userId key
            // below carries the signed-in user from AppSetting instead.
            jo.put("roomId", userId);
            jo.put("roomSource", roomSource);
            jo.put("p", 2);
            // userId and token are only sent together, and only when a token is present.
            if (AppSetting.getInstance().getUserInfoToken() != null) {
                jo.put("userId", AppSetting.getInstance().getUserId());
                jo.put("token", AppSetting.getInstance().getUserInfoToken());
            }
            // guestId carries the AppSetting user id when needLogin() is true and the id is
            // positive; if a token is also present, the same id then appears under both userId and
            // guestId.
            if (AppSetting.getInstance().needLogin() && AppSetting.getInstance().getUserId() > 0) {
                jo.put("guestId", AppSetting.getInstance().getUserId());
            }
            // The room task's getRoomType() is sent as pos unless it equals -1, in which case the
            // key is left out.
            int roomPostion = TaskRegistry.getInstance().getRoomTask().getRoomType();
            if (roomPostion != -1) {
                jo.put("pos", roomPostion);
            }
            // appId repeats ServerSettings.appId, which the header already carries under a.
            jo.put("appId", ServerSettings.appId);
            jo.put("softVersion", ServerSettings.softVersion);
            jo.put("container", 1);
            jo.put("enterFrom", EnterFromTracker.getInstance().getEnterFrom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildRoomInfoRequest(long userId, int roomSource) {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            jo.put("MsgTag", 10010264);
            jo.put("p", 2);
            jo.put("softVersion", ServerSettings.softVersion);
            // i is only sent for a positive userId; 0 or a negative value leaves the key out.
            if (userId > 0)
                jo.put("i", userId);
            // A positive roomSource replaces the header's channel value under c; for example,
            // roomSource 5 sends c:5 whatever the channel id is, while roomSource 0 keeps the
            // header's c, if any.
            if (roomSource > 0)
                jo.put("c", roomSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    /**
     * 发送礼物
     */
    public static String buildSendGiftRequest(long objectId, int giftId) {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            jo.put("MsgTag", 10020012);
            // objectId is sent as dUserId; unlike buildGiftWithDoodle, no count, p or softVersion
            // is added beyond the header.
            jo.put("dUserId", objectId);
            jo.put("giftId", giftId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildGiftWithDoodle(int giftId, long receiveId, int giftCount,
                                             boolean bisHouse, boolean hitAgain, long idolId, List<GiftDoodle> doodle) {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            jo.put("MsgTag", 10010208);
            jo.put("giftId", giftId);
            jo.put("dUserId", receiveId);
            jo.put("artistId", idolId);
            // hitAgain is only present when true; false sends no key rather than 0.
            if (hitAgain) {
                jo.put("hitAgain", 1);
            }
            // The count goes under exactly one key: storeHouseCount when bisHouse is true,
            // giftCount otherwise.
            if (bisHouse) {
                jo.put("storeHouseCount", giftCount);
            } else {
                jo.put("giftCount", giftCount);
            }
            jo.put("p", 2);
            jo.put("softVersion", ServerSettings.softVersion);
            // Each doodle point becomes an object holding its current x and y, in list order; two
            // points give a two-element scrawl array. A null or empty list omits scrawl.
            if (doodle != null && doodle.size() > 0) {
                JSONArray doodleArray = new JSONArray();
                for (GiftDoodle doodleItem : doodle) {
                    JSONObject json = new JSONObject();
                    json.put("x", doodleItem.getCurrentX());
                    json.put("y", doodleItem.getCurrentY());
                    doodleArray.put(json);
                }
                jo.put("scrawl", doodleArray);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    /**
     * 聊天信息
     */
    public static String buildChatMessage(int userId, long receiveUserId, String message, int vipType, int bClear) {
        // Delegates with a null replacement map, so replaceList is never sent from here.
        return buildChatMessageWithReplace(userId, receiveUserId, message, vipType, bClear, null);
    }

    public static String buildChatMessageWithReplace(int userId, long receiveUserId, String message, int vipType, int bClear, HashMap<String, Long> replaceMap) {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            jo.put("MsgTag", 10010209);
            // Keys follow the code, not the parameter names: userId is sent as chatType and bClear
            // as id, and contentType is fixed at 1.
            jo.put("chatType", userId);
            jo.put("dUserId", receiveUserId);
            jo.put("contentType", 1);
            jo.put("content", message);
            jo.put("svipEmotion", vipType);
            jo.put("id", bClear);
            jo.put("p", 2);
            jo.put("softVersion", ServerSettings.softVersion);
            // Each map entry becomes a two-string array of key and value; for example, an entry
            // abc → 42 gives replaceList:[["abc","42"]]. A null value turns into the text null
            // through string concatenation, and entry order follows HashMap iteration, which is
            // not defined.
            if (replaceMap != null && replaceMap.size() > 0) {
                JSONArray replaceArray = new JSONArray();
                for (String item : replaceMap.keySet()) {
                    String time = replaceMap.get(item) + "";
                    ArrayList<String> itemArray = new ArrayList<String>();
                    itemArray.add(item);
                    itemArray.add(time);
                    replaceArray.put(new JSONArray(itemArray));
                }
                jo.put("replaceList", replaceArray);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    public static String buildUserInfoRequest(long userId) {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            // buildUserQuery sends the same userId payload, but under MsgTag 10010296.
            jo.put("MsgTag", 10010234);
            jo.put("userId", userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }

    /**
     * 获取用户固定时间状态
     */
    public static String buildUserIntervalRequest(long userId, long timeInterval) {
        JSONObject jo = MessageFactory.newBaseMessage();
        try {
            jo.put("MsgTag", 10010224);
            jo.put("userId", userId);
            // Unlike the 10010223 status builders, the interval here is the caller's value, sent
            // under MsgTag 10010224.
            jo.put("interval", timeInterval);
            jo.put("p", 2);
            jo.put("softVersion", ServerSettings.softVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(jo instanceof JSONObject)?jo.toString():NBSJSONObjectInstrumentation.toString(jo);
    }
}
