/*
 * Turns room socket messages, each a numeric tag plus a JSON body, into typed callbacks that a
 * concrete subclass implements. The listener entry point hands every message to one final switch.
 * For most tags that switch builds a fresh parser over the JSON, runs its parse step, reads the
 * results and passes them to one abstract or no-op hook; a few tags read JSON fields directly
 * instead. The boolean result is set case by case and stays false for unknown tags and for several
 * cases. It is forced to false when any exception escapes a case. Nothing is kept between
 * messages; the only shared state touched is AppSetting, which the wheel-status case writes and
 * the room-post case reads.
 */
package app.room.message.dispatch;

import android.text.TextUtils;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonservice.live.bean.GoldTalentRank;
import com.galmeto.kkcommon.entry.GloryHotOneInfo;
import com.galmeto.kkcommon.entry.RunWayNewInfo;
import com.galmeto.kkcommon.okhttp.bean.MagicLampDrawInfo;
import com.galmeto.kkcommon.okhttp.bean.MagicLampGameEndInfo;
import com.galmeto.kkcommon.okhttp.bean.MagicLampGameInfo;
import com.galmeto.kkcommon.okhttp.bean.PraiseInfo;
import com.galmeto.kkcommon.okhttp.bean.RoomSuperPopularStateV2;
import com.galmeto.kkcommon.okhttp.bean.TopOneInfo;
import com.galmeto.kkcommon.struct.PasterInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.chat.RoomPost;
import com.galmeto.meshow.room.struct.RedPacket;
import com.galmeto.meshow.struct.WheelPanResult;
import com.galmeto.meshow.struct.WheelPanStatus;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.common.AppSetting;
import app.socket.message.RoomListener;
import app.socket.message.SocketMessage;
import app.room.parser.ChatMessageParser;
import app.room.parser.FuncTagParser;
import app.room.parser.GenericParser;
import app.room.parser.PasterListParser;
import app.room.parser.ProgRoomChangeParser;
import app.room.parser.RoomOwnerParser;
import app.room.parser.TextPairParser;
import app.room.parser.UserIdParser;
import app.util3.DebugLogger;
import app.util3.Util;
import app.chat.message.MessageInfo;
import app.room.parser2.ChatListParser;
import app.room.parser2.CodeResultParser;
import app.room.parser2.FansListParser;
import app.room.parser2.FlyWayMsgParser;
import app.room.parser2.MemberActionParser;
import app.room.parser2.MemberListResponse;
import app.room.parser2.NicknameChangeParser;
import app.room.parser2.PropNoticeParser;
import app.room.parser2.PropParser;
import app.room.parser2.RankChangeParser;
import app.room.parser2.RedPacketDetailsParser;
import app.room.parser2.RedPacketGiftParser;
import app.room.parser2.RedPacketListParser;
import app.room.parser2.RedPacketRobParser;
import app.room.parser2.RoomMemberListParser;
import app.room.parser2.RoomParkListParser;
import app.room.parser2.RoomPostParser;
import app.room.parser2.RoomSeatParser;
import app.room.parser2.RoomStateParser;
import app.room.parser2.SongListResponse;
import app.room.model.CarDetail;
import app.room.model.ListEntry;
import app.room.model.RoomPark;
import app.room.model.RoomSeat;
import app.breakingnews.ItemParser;
import app.chat.emo.ChatBubbleStyle;
import app.room.marquee.MarqueeItem;
import app.room.marquee.MarqueeMessageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class RoomMessageDispatcher implements RoomListener {
    /**
     * Log tag shared by every DebugLogger call in this class.
     */
    public static final String TAG = "a";

    /**
     * Entry point from the socket layer. All routing is in dispatchMessage, which is final, so
     * subclasses only supply the callbacks.
     */
    @Override
    public boolean handleJsonCommand(int msgTag, JSONObject jo) {
        return dispatchMessage(msgTag, jo);
    }

    /**
     * Routes a room socket message to its callback by msgTag.
     * Returns whether the message counts as handled; any exception is logged and yields false.
     */
    public final boolean dispatchMessage(int msgTag, JSONObject jo) {
        DebugLogger.verbose(TAG, "msgTag = " + msgTag);
        // Starts false, so tags that fall to the default branch, and cases that never set it,
        // report the message as unhandled.
        boolean result = false;

        try {
            switch (msgTag) {
                // Nothing from the body is read for these tags; the subclass only learns which tag
                // arrived.
                case 5:
                case 8:
                case 9:
                case 10:
                case 11:
                    onSimpleEvent(msgTag);
                    result = true;
                    break;

                // The body is passed on unparsed with its tag, so the subclass decodes these
                // messages itself.
                case 12:
                case 13:
                case 16:
                case 18:
                case 19:
                case 20:
                case 22:
                case 10010251:
                case 10010252:
                case 10010253:
                case 10010254:
                case 10010257:
                case 10010258:
                case 10010259:
                case 10010260:
                case 10010262:
                case 10010293:
                case 10010294:
                    onRawMessage(msgTag, jo);
                    result = true;
                    break;

                case 29:
                    onSimpleNotify();
                    result = true;
                    break;

                // Pattern used by most cases below: a new parser per message, then its parse call,
                // and only after that the getters whose values go to the hook.
                case 10010202: {
                    CodeResultParser parser = new CodeResultParser(jo);
                    parser.parse();
                    onCodeResult(parser.getCode());
                    result = true;
                    break;
                }
                // 10010206 and 10010212 use the same parser type but go to separate hooks.
                case 10010206: {
                    RoomMemberListParser memberParser = new RoomMemberListParser(jo);
                    memberParser.parse();
                    onGiftEvent(memberParser);
                    result = true;
                    break;
                }
                case 10010212: {
                    RoomMemberListParser memberParser = new RoomMemberListParser(jo);
                    memberParser.parse();
                    onGiftEventAlt(memberParser);
                    result = true;
                    break;
                }
                // Three tags share one parse and one hook; the tag is not passed on, so the hook
                // cannot tell them apart.
                case 10010216:
                case 10010217:
                case 10010218: {
                    SongListResponse listParser = new SongListResponse(jo);
                    listParser.parseSongs();
                    onMemberEvent(listParser);
                    result = true;
                    break;
                }
                case 10010219: {
                    if (jo.has("c")) {
                        try {
                            jo.getString("c");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The deprecated no-op hook runs whatever the read above did, and the message
                    // still counts as handled.
                    onDeprecatedVoid();
                    result = true;
                    break;
                }
                // Both tags parse the same notice; only 10010223 also passes the interval, as the
                // argument the hook calls duration.
                case 10010223:
                case 10010224: {
                    PropNoticeParser parserPremium = new PropNoticeParser(jo);
                    parserPremium.parseNotice();
                    if (msgTag == 10010223) {
                        onMemberInteraction(parserPremium.getSender(), parserPremium.getReceiver(), parserPremium.getContent(), parserPremium.getInterval());
                    } else {
                        onMemberInteractionPlain(parserPremium.getSender(), parserPremium.getReceiver(), parserPremium.getContent());
                    }
                    result = true;
                    break;
                }
                // Missing keys leave content or link null. A read failure is caught here, so the
                // hook still runs with whatever was read before the failure.
                case 10010229: {
                    String content = null;
                    String link = null;
                    try {
                        content = jo.has("noticeContent") ? jo.getString("noticeContent") : null;
                        if (jo.has("noticeHref")) {
                            link = jo.getString("noticeHref");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    onNoticeWithLink(content, link);
                    result = true;
                    break;
                }
                case 10010233: {
                    FansListParser parser = new FansListParser(jo);
                    parser.parse();
                    onRoomStateEvent(parser);
                    result = true;
                    break;
                }
                case 10010234:
                case 10010235:
                    // The flag is true for 10010234 and false for 10010235. optLong gives 0 when
                    // userId is missing, so the hook must accept a zero id.
                    onMicStateChanged(msgTag == 10010234, jo.optLong("userId"));
                    result = true;
                    break;

                case 10010239: {
                    RoomSeatParser parser = new RoomSeatParser(jo);
                    parser.parse();
                    onHistoryList(parser.getSeats());
                    result = true;
                    break;
                }
                case 10010240: {
                    RoomStateParser parser = new RoomStateParser(jo);
                    parser.parse();
                    onRoomEvent(parser);
                    result = true;
                    break;
                }
                case 10010248: {
                    // tag stays null when key a is absent or cannot be read. The failure is
                    // printed, not rethrown, so the hook call and the true result still follow.
                    String tag = null;
                    if (jo.has("a")) {
                        try {
                            tag = jo.getString("a");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    onStringTag(tag);
                    result = true;
                    break;
                }
                // Accepted as handled with no callback and no parsing.
                case 10010263:
                    result = true;
                    break;

                case 10010264: {
                    // Logs the raw body before parsing; for a JSONObject the string comes from the
                    // instrumentation helper.
                    DebugLogger.verbose(TAG, "llll ON_ROOM_PUBLIC_HISTORY_MSG jo: "
                            + (!(jo instanceof JSONObject) ? jo.toString() : NBSJSONObjectInstrumentation.toString(jo)));
                    // This parser also takes the application instance from
                    // LibApplication.getSyncInstance().
                    ChatListParser parser = new ChatListParser(LibApplication.getSyncInstance(), jo);
                    parser.parseChats();
                    onChatHistory(parser.getChatItems());
                    result = true;
                    break;
                }
                case 10010273: {
                    RedPacketGiftParser parser = new RedPacketGiftParser(jo);
                    parser.parseGifts();
                    onRoomTagList(parser.getGifts());
                    // clear runs only after onRoomTagList has returned, so the hook sees the
                    // parsed gifts before the parser is cleared.
                    parser.clear();
                    result = true;
                    break;
                }
                case 10010274: {
                    // Builds the red packet by hand. Each field is set only when its key is
                    // present, so absent keys keep RedPacket's default values.
                    DebugLogger.debug(TAG, "RedPacket newGiftRed jo= " + jo);
                    // A wrongly typed value makes getLong or getInt throw JSONException. It is
                    // caught here: onRedPacketGift is skipped, yet the message still counts as
                    // handled.
                    try {
                        RedPacket info = new RedPacket();
                        if (jo.has("redPaperId")) {
                            info.redPaperId = jo.getString("redPaperId");
                        }
                        if (jo.has("sUserId")) {
                            info.sUserId = jo.getLong("sUserId");
                        }
                        if (jo.has("sNickname")) {
                            info.sNickName = jo.getString("sNickname");
                        }
                        if (jo.has("sPortrait") && jo.getString("sPortrait") != null) {
                            // The portrait path is stored behind a fixed image base URL, so a path
                            // "/p/1.jpg" becomes that base followed by "/p/1.jpg".
                            info.sPortrait = "https://img.portrait-cdn.example" + jo.getString("sPortrait");
                        }
                        if (jo.has("sRichLevel")) {
                            info.sRichLevel = jo.getInt("sRichLevel");
                        }
                        // sPropList arrives as a string holding a JSON array. An empty string only
                        // logs and leaves vipId unset. A string that is not an array throws
                        // JSONException into the catch below.
                        if (jo.has("sPropList")) {
                            String propList = jo.getString("sPropList");
                            if (!TextUtils.isEmpty(propList)) {
                                info.vipId = Util.getErrorCode(new JSONArray(propList));
                            } else {
                                DebugLogger.info(TAG, "no propList value");
                            }
                        }
                        if (jo.has("giveTime")) {
                            info.giveTime = jo.getLong("giveTime");
                        }
                        if (jo.has("moneyCount")) {
                            info.moneyCount = jo.getLong("moneyCount");
                        }
                        if (jo.has("redCount")) {
                            info.redCount = jo.getInt("redCount");
                        }
                        onRedPacketGift(info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    result = true;
                    break;
                }
                case 10010275: {
                    RedPacketRobParser parser = new RedPacketRobParser(jo);
                    parser.parseResult();
                    onRedPacketDetail(parser.getPacket());
                    // Same order as the gift list: parse, hook, then clear.
                    parser.clear();
                    result = true;
                    break;
                }
                case 10010276: {
                    RedPacketListParser parser = new RedPacketListParser(jo);
                    parser.parse();
                    onRedPacketBatch(parser.getPackets());
                    // clear follows the hook here too, so the hook gets the packets before the
                    // parser is cleared.
                    parser.clear();
                    result = true;
                    break;
                }
                case 10010277: {
                    RedPacketDetailsParser parser = new RedPacketDetailsParser(jo);
                    parser.parseDetails();
                    // The hook gets the packet list and one portrait string from the same parse.
                    onRedPacketList(parser.getPackets(), parser.getPortrait());
                    parser.clear();
                    result = true;
                    break;
                }
                case 10010308:
                    onVoidEvent();
                    result = true;
                    break;

                case 10010314: {
                    PropParser parser = new PropParser(jo);
                    parser.parseProp();
                    onDetailReceived(parser.getPropInfo());
                    // reset follows the callback, in the same way clear does for the red packet
                    // parsers.
                    parser.reset();
                    result = true;
                    break;
                }
                case 10010317: {
                    NicknameChangeParser nicknameChangeParser = new NicknameChangeParser(jo);
                    nicknameChangeParser.parseNicknames();
                    onTimedNotice(nicknameChangeParser.getOldNickname(), nicknameChangeParser.getNewNickname(), nicknameChangeParser.getUserId());
                    result = true;
                    break;
                }
                case 10010321: {
                    MemberActionParser parser = new MemberActionParser(jo);
                    parser.parse();
                    onLuckyEvent(parser);
                    result = true;
                    break;
                }
                case 10010322: {
                    RankChangeParser parser = new RankChangeParser(jo);
                    parser.parse();
                    parser.release();
                    result = true;
                    break;
                }
                case 10010323: {
                    // Missing keys default to an empty url and giftId 0.
                    String url = jo.optString("url", "");
                    int giftId = jo.optInt("giftId", 0);
                    // The hook is skipped only when both are empty. url "" with giftId 0 is
                    // dropped. url "" with giftId 5, or any url with giftId 0, goes through.
                    if (!(TextUtils.isEmpty(url) && giftId == 0)) {
                        onGiftLink(url, giftId);
                    }
                    result = true;
                    break;
                }
                case 10010324: {
                    TextPairParser parser = new TextPairParser(jo);
                    parser.parse();
                    onStringTriple(parser.getFirstText(), parser.getSecondText(), parser.getContent());
                    result = true;
                    break;
                }
                case 10010368:
                case 10040123: {
                    // 10010368 and 10040123 share the post parser; only 10040123 fetches a game
                    // message, and 10010368 passes null for it.
                    RoomPostParser postParser = new RoomPostParser(jo);
                    postParser.parse();
                    List<Integer> list = postParser.intList;
                    // A user with no profile gets city id 0, so they are blocked only if 0 is in
                    // the list.
                    int cityId = AppSetting.getInstance().getUserProfile() == null ? 0 : AppSetting.getInstance().getUserProfile().getRealCityId();
                    // the post is not shown when the user's city is in the parsed city list
                    boolean cityBlocked = list != null && !list.isEmpty() && list.contains(cityId);
                    MessageInfo gameMsg = null;
                    if (msgTag != 10010368) {
                        gameMsg = postParser.getGameMsg();
                    }
                    // Example: list [3, 7] with city 7 skips the callback, while a null or empty
                    // list never does. In both cases the message counts as handled.
                    if (!cityBlocked) {
                        onRoomPostList(postParser.getProcessLogicType(), postParser.getRoute(), postParser.getLocalizedPosts(), gameMsg);
                    }
                    result = true;
                    break;
                }
                case 10010374: {
                    PasterListParser parser = new PasterListParser(jo);
                    parser.parse();
                    onPasterList(parser.pasters);
                    result = true;
                    break;
                }
                case 10010702: {
                    if (jo.has("code")) {
                        // The text is the localized error-code prefix, the code, then MsgTag in
                        // parentheses: code "3" with MsgTag "x" gives prefix + "3(x)". If MsgTag
                        // is absent, getString throws and the outer catch makes the result false.
                        String msg = Util.getStringRes(R.string.kk_error_code)
                                + jo.getString("code") + "(" + jo.getString("MsgTag") + ")";
                        onErrorMessage(msg);
                    }
                    // With no code key nothing is reported, but the message still counts as
                    // handled.
                    result = true;
                    break;
                }
                case 10010703: {
                    // The empty braces make an anonymous subclass, which keeps WheelPanStatus in
                    // its generic superclass at runtime. Every GenericParser below uses the same
                    // form.
                    GenericParser<WheelPanStatus> parser =
                            new GenericParser<WheelPanStatus>(jo) {
                            };
                    parser.parseObject();
                    // The wheel status setting is written as 1 for every message with this tag,
                    // before the hook runs.
                    AppSetting.getInstance().setWheelPanStatus(1);
                    onWheelStatus(parser.data);
                    result = true;
                    break;
                }
                case 10010704: {
                    // code takes priority over userId. A body with both reports only the error; a
                    // body with neither calls nothing but still returns true.
                    if (jo.has("code")) {
                        String msg = Util.getStringRes(R.string.kk_error_code)
                                + jo.getString("code") + "(" + jo.getString("MsgTag") + ")";
                        onErrorMessage(msg);
                    } else if (jo.has("userId")) {
                        long userId = jo.getLong("userId");
                        onUserIdEvent(userId);
                    }
                    result = true;
                    break;
                }
                case 10010705: {
                    // Unlike 10010704, a body without code is always parsed as a wheel result.
                    if (jo.has("code")) {
                        String msg = Util.getStringRes(R.string.kk_error_code)
                                + jo.getString("code") + "(" + jo.getString("MsgTag") + ")";
                        onErrorMessage(msg);
                    } else {
                        GenericParser<WheelPanResult> parser =
                                new GenericParser<WheelPanResult>(jo) {
                                };
                        parser.parseObject();
                        onWheelResult(parser.data);
                    }
                    result = true;
                    break;
                }
                case 10010713: {
                    // result is left false here and in 10010714, 10010717, 10010802, 10010828,
                    // 10037000 and 10037001, so these report the message as unhandled even after
                    // their hook has run.
                    GenericParser<PraiseInfo> parser = new GenericParser<PraiseInfo>(jo) {
                    };
                    parser.parseObject();
                    onPraise(parser.data);
                    break;
                }
                case 10010714: {
                    GenericParser<TopOneInfo> parser = new GenericParser<TopOneInfo>(jo) {
                    };
                    parser.parseObject();
                    onTopOne(parser.data);
                    break;
                }
                case 10010717: {
                    MemberListResponse parseUserList = new MemberListResponse(jo);
                    // parseHeader is the only parse step run before the response is handed to the
                    // hook.
                    parseUserList.parseHeader();
                    onRoomActionParsed(parseUserList);
                    break;
                }
                case 10010720: {
                    GenericParser<RoomSuperPopularStateV2> parser = new GenericParser<RoomSuperPopularStateV2>(jo) {
                    };
                    parser.parseObject();
                    onSuperPopularState(parser.data);
                    result = true;
                    break;
                }
                case 10010721: {
                    GenericParser<MagicLampGameInfo> parser = new GenericParser<MagicLampGameInfo>(jo) {
                    };
                    parser.parseObject();
                    onMagicLampGameStart(parser.data);
                    result = true;
                    break;
                }
                case 10010722: {
                    GenericParser<MagicLampDrawInfo> parser = new GenericParser<MagicLampDrawInfo>(jo) {
                    };
                    parser.parseObject();
                    onMagicLampDraw(parser.data);
                    result = true;
                    break;
                }
                case 10010724: {
                    GenericParser<MagicLampGameEndInfo> parser = new GenericParser<MagicLampGameEndInfo>(jo) {
                    };
                    parser.parseObject();
                    onMagicLampGameEnd(parser.data);
                    result = true;
                    break;
                }
                case 10010729: {
                    ProgRoomChangeParser parser = new ProgRoomChangeParser(jo);
                    parser.parse();
                    onHostEvent(parser);
                    result = true;
                    break;
                }
                case 10010802:
                    // The hook gets the ItemParser straight after construction; no parse method is
                    // called here.
                    onVersionEvent(new ItemParser(jo));
                    break;

                case 10010807:
                    onRefresh();
                    result = true;
                    break;

                case 10010820: {
                    ChatMessageParser chatParser = new ChatMessageParser(jo);
                    chatParser.parseFields();
                    onEventX(chatParser);
                    result = true;
                    break;
                }
                case 10010821: {
                    FuncTagParser parser = new FuncTagParser(jo);
                    parser.parseFields();
                    // Only funcTag 50002012 reaches onSpecialCode and counts as handled. Any other
                    // funcTag returns false with no callback.
                    if (parser.funcTag == 50002012) {
                        onSpecialCode();
                        result = true;
                    }
                    break;
                }
                case 10010828: {
                    UserIdParser parser = new UserIdParser(jo);
                    parser.parse();
                    onLongEvent(parser.userId);
                    break;
                }
                case 10037000: {
                    GenericParser<GloryHotOneInfo> parser = new GenericParser<GloryHotOneInfo>(jo) {
                    };
                    parser.parseObject();
                    onGloryHot(parser.data);
                    break;
                }
                case 10037001: {
                    GenericParser<RunWayNewInfo> parser = new GenericParser<RunWayNewInfo>(jo) {
                    };
                    parser.parseObject();
                    onRunWay(parser.data);
                    break;
                }
                case 10037002: {
                    GenericParser<GoldTalentRank> parser = new GenericParser<GoldTalentRank>(jo) {
                    };
                    parser.parseObject();
                    onGoldTalentRank(parser.data);
                    result = true;
                    break;
                }
                case 10040114: {
                    // The content string goes to the hook unchanged. Without content nothing is
                    // reported, but the result is still true.
                    if (jo.has("content")) {
                        onErrorMessage(jo.getString("content"));
                    }
                    result = true;
                    break;
                }
                case 20020120:
                    onSessionStart();
                    result = true;
                    break;

                case 50010102: {
                    // Like the chat history parser, this one also needs the application instance.
                    FlyWayMsgParser parserUserList = new FlyWayMsgParser(LibApplication.getSyncInstance(), jo);
                    parserUserList.parseMessages();
                    ArrayList<MarqueeItem> flyList = parserUserList.getMessages();
                    // Any item with a valueType above 0 is cast to MarqueeMessageItem. An item of
                    // another type throws, and the outer catch turns the whole message into false.
                    for (int i = 0; i < flyList.size(); i++) {
                        MarqueeItem item = flyList.get(i);
                        if (item.valueType > 0) {
                            onRoomEntry((MarqueeMessageItem) item);
                        }
                    }
                    // onRankList gets the whole list, including the items already passed one by
                    // one to onRoomEntry above.
                    onRankList(flyList);
                    // A null or empty notice list skips the loop. Each notice is cast to
                    // SocketMessage and sent with the flag true. A notice of another type throws,
                    // so the result becomes false.
                    if (parserUserList.getNotices() != null && parserUserList.getNotices().size() > 0) {
                        for (int i = 0; i < parserUserList.getNotices().size(); i++) {
                            onUserListUpdated((SocketMessage) parserUserList.getNotices().get(i), true);
                        }
                    }
                    result = true;
                    break;
                }
                case 50010201: {
                    RoomParkListParser parserPark = new RoomParkListParser(jo);
                    parserPark.parse();
                    onNoticeList(parserPark.getParks());
                    result = true;
                    break;
                }
                case 50010202:
                    // Passes the tag with a fixed -1 as the second argument.
                    onProgress(msgTag, -1);
                    result = true;
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Only the tag and the exception message are logged, with no stack trace. The catch
            // covers runtime failures such as bad casts as well as JSONException.
            DebugLogger.info(TAG, "functionTag: " + msgTag + " ==> " + e.getMessage());
            result = false;
        }

        return result;
    }

    /**
     * The response arrives with only its header parsed.
     */
    public abstract void onRoomActionParsed(MemberListResponse memberListResponse);

    /**
     * Called unless url is empty and giftId is 0 at the same time.
     */
    public abstract void onGiftLink(String url, int giftId);

    /**
     * Receives one of the tags 5, 8, 9, 10 or 11.
     */
    public abstract void onSimpleEvent(int msgTag);

    /**
     * Called once per notice from tag 50010102, always with addToIn3DRoom true.
     */
    public abstract void onUserListUpdated(SocketMessage msg, boolean addToIn3DRoom);

    public abstract void onGoldTalentRank(GoldTalentRank rank);

    public abstract void onTopOne(TopOneInfo info);

    public abstract void onPraise(PraiseInfo info);

    public abstract void onMagicLampDraw(MagicLampDrawInfo info);

    public abstract void onMagicLampGameEnd(MagicLampGameEndInfo info);

    public abstract void onMagicLampGameStart(MagicLampGameInfo info);

    /**
     * duration receives the parser's interval value, for tag 10010223 only.
     */
    public abstract void onMemberInteraction(RoomMember sender, RoomMember receiver, String content, int duration);

    public abstract void onMemberInteractionPlain(RoomMember sender, RoomMember receiver, String content);

    /**
     * Receives the tag and the unparsed body for the 18 tags of the raw group.
     */
    public abstract void onRawMessage(int msgTag, JSONObject jo);

    /**
     * The default does nothing; tag 50010201 still calls it and counts as handled, so an override
     * takes effect.
     */
    @Deprecated
    public void onNoticeList(ArrayList<RoomPark> parks) {
    }

    public abstract void onPasterList(ArrayList<PasterInfo> pasters);

    public abstract void onChatHistory(ArrayList<ChatBubbleStyle> chatItems);

    public abstract void onDetailReceived(CarDetail bean);

    /**
     * Dispatch passes, in order, the old nickname, the new nickname and the parsed user id.
     */
    public abstract void onTimedNotice(String userId, String nickName, long timeWindowMs);

    /**
     * The packet is built field by field from tag 10010274, and fields whose keys were absent keep
     * their defaults.
     */
    public abstract void onRedPacketGift(RedPacket packet);

    /**
     * Gets the details parser's packet list and portrait before that parser is cleared.
     */
    public abstract void onRedPacketList(ArrayList<RedPacket> packets, String portrait);

    /**
     * The default does nothing; it receives the parsed gift entries from tag 10010273.
     */
    @Deprecated
    public void onRoomTagList(ArrayList<ListEntry> entries) {
    }

    public abstract void onRedPacketBatch(ArrayList<RedPacket> packets);

    /**
     * Final with an empty body, so subclasses cannot react to this RoomListener callback.
     */
    @Override
    public final void onLegacyEvent(RoomOwnerParser jo) {
    }

    public abstract void onRedPacketDetail(RedPacket packet);

    public abstract void onLuckyEvent(MemberActionParser jo);

    public abstract void onNoticeWithLink(String msg, String link);

    /**
     * gameInfo is null for tag 10010368. The call is skipped entirely when the user's city is in
     * the post's city list.
     */
    public abstract void onRoomPostList(int updateType, String picUrl, ArrayList<RoomPost> lists, MessageInfo gameInfo);

    /**
     * The default does nothing; it receives the seats parsed for tag 10010239.
     */
    @Deprecated
    public void onHistoryList(ArrayList<RoomSeat> roomSeats) {
    }

    public abstract void onEventX(ChatMessageParser chatListParser);

    /**
     * The default does nothing; tag 20020120 still counts as handled.
     */
    @Deprecated
    public void onSessionStart() {
    }

    public abstract void onSuperPopularState(RoomSuperPopularStateV2 info);

    public abstract void onCodeResult(int errorCode);

    /**
     * Empty by default but not deprecated; tag may be null.
     */
    public void onStringTag(String tag) {
    }

    /**
     * Gets either the formatted error-code text or the raw content string from tag 10040114.
     */
    public abstract void onErrorMessage(String msg);

    /**
     * Reached only when a 10010704 body has userId and no code.
     */
    public abstract void onUserIdEvent(long userId);

    public abstract void onSimpleNotify();

    /**
     * Called only for a 10010705 body without code.
     */
    public abstract void onWheelResult(WheelPanResult result);

    public abstract void onRefresh();

    /**
     * Runs after the wheel status setting has been set to 1.
     */
    public abstract void onWheelStatus(WheelPanStatus status);

    /**
     * Called for each marquee item whose valueType is above 0, before onRankList gets the full
     * list.
     */
    public abstract void onRoomEntry(MarqueeMessageItem entry);

    public abstract void onVersionEvent(ItemParser parser);

    public abstract void onHostEvent(ProgRoomChangeParser parser);

    /**
     * The default does nothing; it runs for tag 10010219 after the optional read of key c.
     */
    @Deprecated
    public void onDeprecatedVoid() {
    }

    public abstract void onLongEvent(long userId);

    public abstract void onVoidEvent();

    public abstract void onSpecialCode();

    public abstract void onGloryHot(GloryHotOneInfo data);

    public abstract void onStringTriple(String text1, String text2, String text3);

    /**
     * Receives every parsed marquee item from tag 50010102, whatever its valueType.
     */
    public abstract void onRankList(ArrayList<MarqueeItem> list);

    public abstract void onRunWay(RunWayNewInfo data);

    public abstract void onRoomStateEvent(FansListParser parser);

    public abstract void onRoomEvent(RoomStateParser parser);

    public abstract void onGiftEvent(RoomMemberListParser parser);

    public abstract void onGiftEventAlt(RoomMemberListParser parser);

    /**
     * The default does nothing; tags 10010216 to 10010218 still call it after parsing their songs.
     */
    @Deprecated
    public void onMemberEvent(SongListResponse listParser) {
    }

}
