/*
 * Decodes the mic-line and PK messages of a room and turns each tag into a call on one of many
 * abstract callbacks that a subclass implements. Every message is first logged with its tag, the
 * micState value and its JSON text, and then offered to the forwarding base class. Only if the
 * base class returns false does the switch handle the message. Most cases wrap the JSON in a
 * parser, parse it, call the callback with the parsed fields, and then call afterParse or reset,
 * so the callback runs between parsing and that cleanup. Other cases read fields straight from the
 * JSON or deserialize it with Gson, and any tag without a case returns false.
 */
package app.room.message.dispatch;

import com.google.gson.Gson;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.PKMatchSeasonResult;
import com.galmeto.meshow.api.response.PkEndBean;
import com.galmeto.meshow.api.response.PkInfoResultBean;
import com.galmeto.meshow.room.struct.MicLineListInfo;
import com.galmeto.meshow.room.struct.MicMember;
import com.galmeto.meshow.room.struct.MicNewInQueueInfo;
import com.galmeto.meshow.struct.PKCryState;
import com.galmeto.meshow.struct.WipeCryResult;
import com.galmeto.meshow.struct.WipeCrySuccessInfo;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.util2.Analytics;
import app.socket.message.RoomListener;
import app.room.parser.PkInfo;
import app.room.parser.PkPropList;
import app.room.parser.InviteInfo;
import app.room.parser.PunishmentMessage;
import app.room.parser.PunishmentIdList;
import app.room.parser.PkScoreMessage;
import app.room.parser.PkSeasonResultParser;
import app.room.parser.ActorIdParser;
import app.room.parser.InviteParser;
import app.room.parser.UserInfoParser;
import app.room.parser.PkStatParser;
import app.room.parser.PkFansParser;
import app.room.parser.PropUseParser;
import app.room.parser.PunishmentParser;
import app.room.parser.InviteUserParser;
import app.room.parser.VideoStateParser;
import app.room.parser.GenericParser;
import app.room.parser.MatchParser;
import app.room.parser.PropListParser;
import app.room.parser.PropPairParser;
import app.room.parser.PkInfoParser;
import app.room.parser.RemainTimeParser;
import app.resource.IdRecord;
import app.resource.TaskState;
import app.resource.ItemDetail;
import app.resource.StatRecord;
import app.resource.ListGroup;
import app.util3.DebugLogger;
import app.socket.message.ForwardingListener;
import app.room.parser2.AudioStateParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public abstract class MicPkMessageListener extends ForwardingListener {
    /**
     * In this class it is read only by the two log lines at the top of handleJsonCommand, where it
     * appears as Rs. No case in the switch depends on it.
     */
    public int micState = 0;
    public MicPkMessageListener(RoomListener listener, int micState) {
        super(listener);
        this.micState = micState;
    }

    @Override
    public boolean handleJsonCommand(int tag, JSONObject json) {
        // The message goes to both the debug log and analytics before any handling, so tags that
        // no case handles are still recorded.
        DebugLogger.debug("hsw", "mic msg tag="+ tag +",Rs=" + micState +",json="+ (json instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(json) : json.toString()));
        Analytics.INSTANCE.log("mic msg tag="+ tag +",Rs=" + micState +",json="+ (json instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(json) : json.toString()));
        // Only tags the base class does not consume reach the switch below. A true result from the
        // base class ends handling at once.
        if (super.handleJsonCommand(tag, json)) {
            return true;
        }

        switch (tag) {
            case 35: {
                onRoomClosed2();
                return true;
            }
            // Tags 35 and 38 need no parser. For tag 38, optString yields an empty string when
            // channelId is missing, and that empty string is passed on.
            case 38:
                onChannelChanged(json.optString("channelId"));
                return true;
            case 10010399: {
                PkInfoParser parser = new PkInfoParser(json);
                parser.parsePkInfo();
                onPkMatchStart(parser.taskState);
                parser.afterParse();
                return true;
            }
            case 10010400: {
                PkFansParser parser = new PkFansParser(json);
                parser.parse();
                onPkStartNotice(parser.pkId, parser.pkUserId, parser.fansInfo);
                parser.reset();
                return true;
            }
            case 10010401: {
                // The JSON is turned back into text and deserialized into a PkEndBean with a new
                // Gson instance. The callback gets the bean's pkId as a separate argument as well
                // as the whole bean.
                PkEndBean parser = NBSGsonInstrumentation.fromJson(new Gson() ,json instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(json) : json.toString(), PkEndBean.class);
                onPkEnd(parser.getPkId(), parser);
                return true;
            }
            case 10010405: {
                PkStatParser parser = new PkStatParser(json);
                parser.parse();
                onPkStartCountdown(parser.pkId, parser.userId, parser.pkTotal);
                parser.reset();
                return true;
            }
            case 10010406: {
                // This uses the same approach as tag 10010401. The callback gets pkId and actorId
                // taken from the bean, plus the bean itself.
                PkInfoResultBean parser = NBSGsonInstrumentation.fromJson(new Gson(), json instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(json) : json.toString(), PkInfoResultBean.class);
                onPkInfoResult(parser.getPkId(), parser.getActorId(), parser);
                return true;
            }
            case 10010411: {
                // The arguments are code, inviteId, userId, nickname and portrait, in that order.
                // They match the five parameters of onPkRoomInfoUpdated by position only, not by
                // name. The portrait is passed unchanged here.
                InviteUserParser parser1 = new InviteUserParser(json);
                parser1.parse();
                onPkRoomInfoUpdated(parser1.code, parser1.inviteId, parser1.userId, parser1.nickname, parser1.portrait);
                parser1.reset();
                return true;
            }
            case 10010413: {
                // Tags 10010413 and 10010414 decode the same InviteInfo fields and differ only in
                // the callback. Each passes inviteId first and code second.
                InviteInfo parser = new InviteInfo(json);
                parser.parseFields();
                onPkRoomStatus(parser.inviteId, parser.code);
                parser.afterParse();
                return true;
            }
            case 10010414: {
                InviteInfo parser = new InviteInfo(json);
                parser.parseFields();
                onPkTimeUpdate(parser.inviteId, parser.code);
                parser.afterParse();
                return true;
            }
            case 10010415: {
                // matchTime becomes the third argument of onPkMemberUpdate, after actorId and
                // code.
                MatchParser parser = new MatchParser(json);
                parser.parseFields();
                onPkMemberUpdate(parser.actorId, parser.code, parser.matchTime);
                parser.afterParse();
                return true;
            }
            case 10010416: {
                ActorIdParser parser1 = new ActorIdParser(json);
                parser1.parse();
                onPkUserEnter(parser1.actorId);
                parser1.reset();
                return true;
            }
            case 10010417: {
                PkInfo parser = new PkInfo(json);
                parser.parseFields();
                onPkStatusChanged(parser.pkId);
                parser.afterParse();
                return true;
            }
            case 10010427: {
                onPkRoomStop();
                return true;
            }
            // These two cases have no braces, so their locals share the scope of the whole switch
            // block. That is why they use the distinct names parser2 and parser3; reusing a name
            // here would not compile.
            case 10010428:
                PropListParser parser2 = new PropListParser(json);
                parser2.parseFields();
                onWipeCryMembers(parser2.items);
                parser2.afterParse();
                return true;
            case 10010429:
                PkPropList parser3 = new PkPropList(json);
                parser3.parseFields();
                onWipeCryListChanged(parser3.propList);
                parser3.afterParse();
                return true;
            case 10010431: {
                // The four arguments are userId, nickname, propId and actorId, in that order. The
                // callback's parameter names differ from these, so match them by position.
                PropUseParser parser4 = new PropUseParser(json);
                parser4.parse();
                onMicUserJoined(parser4.userId, parser4.nickname, parser4.propId, parser4.actorId);
                parser4.reset();
                return true;
            }
            case 10010432: {
                UserInfoParser parser1 = new UserInfoParser(json);
                parser1.parse();
                onPkRoomInfo(parser1.userId, parser1.nickname);
                parser1.reset();
                return true;
            }
            case 10010433:{
                PunishmentIdList parser0 = new PunishmentIdList(json);
                parser0.parseFields();
                onMicStatesChanged(parser0.punishmentIds);
                parser0.afterParse();
                return true;
            }
            case 10010434:{
                PunishmentParser parser0 = new PunishmentParser(json);
                parser0.parse();
                // punishmentId is passed as the third argument, which onMicUserLeft declares as an
                // int.
                onMicUserLeft(parser0.userId,  parser0.nickname, parser0.punishmentId);
                parser0.reset();
                return true;
            }
            case 10010435: {
                PunishmentMessage parser0 = new PunishmentMessage(json);
                parser0.parseFields();
                onRoomNotice(parser0.actorId,  parser0.nickname, parser0.punishmentContent);
                parser0.afterParse();
                return true;
            }
            case 10010436:{
                PropPairParser parser0 = new PropPairParser(json);
                parser0.parseFields();
                // sourceGroup becomes the first argument of onMicUserStatusUpdate and targetGroup
                // the second.
                onMicUserStatusUpdate(parser0.sourceGroup,  parser0.targetGroup);
                parser0.afterParse();
                return true;
            }
            case 10010519: {
                PkScoreMessage parser0 = new PkScoreMessage(json);
                parser0.parseFields();
                onMicPrivilegeChanged(parser0.pkScore);
                parser0.afterParse();
                return true;
            }
            case 10010530: {
                InviteUserParser parser1 = new InviteUserParser(json);
                parser1.parse();
                // Tags 10010530 and 10010534 both use InviteUserParser and turn the raw portrait
                // value into a full URL by prefixing a fixed image host. The parsed code is not
                // passed on, unlike tag 10010411, which passes code and the bare portrait.
                onMicAvatarUpdate(parser1.inviteId, parser1.userId, parser1.nickname, "https://images.example" + parser1.portrait);
                parser1.reset();
                return true;
            }
            case 10010531: {
                // Tags 10010531 and 10010536 decode the same inviteId and userId pair and differ
                // only in which callback receives it.
                InviteParser parser0 = new InviteParser(json);
                parser0.parse();
                onPkRoomUpdate(parser0.inviteId, parser0.userId);
                parser0.reset();
                return true;
            }
            case 10010532: {
                // optLong yields 0 when inviteId is missing, so the callback then receives 0.
                onInviteCancelled(json.optLong("inviteId"));
                return true;
            }
            case 10010534: {
                InviteUserParser parser1 = new InviteUserParser(json);
                parser1.parse();
                onMicSpeakerUpdate(parser1.userId, parser1.nickname, "https://images.example" + parser1.portrait);
                parser1.reset();
                return true;
            }
            case 10010536: {
                InviteParser parser0 = new InviteParser(json);
                parser0.parse();
                onMicBanned(parser0.inviteId, parser0.userId);
                parser0.reset();
                return true;
            }
            case 10010538:
                // A missing pkId or state arrives at the callback as 0.
                onPkStateChanged(json.optLong("pkId"), json.optInt("state"));
                return true;
            case 10010706: {
                onPkTimesUpdated(json.optInt("times"));
                return true;
            }
            case 10010711: {
                // Each GenericParser is created as an empty anonymous subclass, so its type
                // argument is recorded in that class's generic superclass and can be read by
                // reflection at run time. The callback gets the parsed data field, and these cases
                // make no cleanup call afterwards.
                GenericParser<PKCryState> parser7 = new GenericParser<PKCryState>(json) {};
                parser7.parseObject();
                onPkCryStateChanged(parser7.data);
                return true;
            }
            case 10010712: {
                GenericParser<WipeCryResult> parser7 = new GenericParser<WipeCryResult>(json) {};
                parser7.parseObject();
                onWipeCryResult(parser7.data);
                return true;
            }
            case 61000022: {
                VideoStateParser parser7 = new VideoStateParser(json);
                parser7.parseFields();
                // Only videoState 0 maps to true, and every other value maps to false. No
                // afterParse call follows in this case.
                onMicUserVisible(parser7.userId, parser7.videoState == 0);
                return true;
            }
            case 10010751:
                // A missing countdown arrives as 0.
                onCountdown(json.optInt("countdown"));
                return true;

            case 10010752:
                onCountdownEnd();
                return true;

            case 10037007: {
                onPkRoomReset();
                return true;
            }
            case 10037008: {
                RemainTimeParser parser = new RemainTimeParser(json);
                parser.parseFields();
                onRemainTimeUpdated(parser.remainTime);
                parser.afterParse();
                return true;
            }
            case 10040115: {
                PkSeasonResultParser parser1 = new PkSeasonResultParser(json);
                parser1.parse();
                onPkSeasonResult(parser1.seasonResult);
                parser1.reset();
                return true;
            }
            case 10040116: {
                // The callback fires only when goldPool is present, yet the tag is reported as
                // handled either way. A message without goldPool is therefore consumed with no
                // callback.
                if (json != null && json.has("goldPool")) {
                    onGoldPoolChanged(json.optLong("goldPool"));
                }
                return true;
            }
            case 10040118: {
                GenericParser<WipeCrySuccessInfo> parser5 = new GenericParser<WipeCrySuccessInfo>(json) {};
                parser5.parseObject();
                onWipeCrySuccess(parser5.data);
                return true;
            }
            case 10040124: {
                if (json != null) {
                    // Each field falls back to 0 when it is absent. A null json skips the
                    // callback, but the case still returns true.
                    long pkId = json.has("pkId") ? json.optLong("pkId") : 0;
                    long actorId = json.has("actorId") ? json.optLong("actorId") : 0;
                    int mute = json.has("mute") ? json.optInt("mute") : 0;
                    onPkMute(pkId, actorId, mute);
                }
                return true;
            }
            case 20020102: {
                onMicSwitch();
                return true;
            }
            case 61000000: {
                onRoomStart();
                return true;
            }
            case 61000003: {
                // Only roomLiveMode 2 gives true. A missing key defaults to 0, which gives false.
                int roomLiveMode = json.optInt("roomLiveMode", 0);
                onLiveModeChanged(roomLiveMode == 2);
                return true;
            }
            case 61000004: {
                // The callback receives the live list held inside the parsed MicLineListInfo, not
                // the wrapper object.
                GenericParser<MicLineListInfo> parser6 = new GenericParser<MicLineListInfo>(json) {};
                parser6.parseObject();
                onMicListUpdated(parser6.data.getLiveList());
                return true;
            }
            case 61000007: {
                onChannelSelected(json.optString("channelId"));
                return true;
            }
            // Tags 61000010 and 61000012 share one handler, and both deliver the liveUser of a
            // MicNewInQueueInfo.
            case 61000010:
            case 61000012: {
                GenericParser<MicNewInQueueInfo> parser6 = new GenericParser<MicNewInQueueInfo>(json) {};
                parser6.parseObject();
                onMicUserUpdate(parser6.data.getLiveUser());
                return true;
            }
            case 61000011: {
                // resetReady on the shared sync instance runs after onMicReason returns. It runs
                // on every such message, whatever the reason value is.
                onMicReason(json.optInt("reason"));
                LibApplication.getSyncInstance().resetReady();
                return true;
            }
            case 61000013: {
                // A missing userId or reason arrives as 0.
                onMicUserKicked(json.optLong("userId"), json.optInt("reason"));
                return true;
            }
            case 61000015: {
                int templateId = json.optInt("templateId", 0);
                onTemplateChanged(templateId);
                return true;
            }
            case 61000018: {
                // positions and hide are optional arrays, and an absent one leaves its list empty.
                // fullScreen defaults to 0 when it is missing.
                JSONArray positionsError = json.optJSONArray("positions");
                JSONArray hidePositionsError = json.optJSONArray("hide");
                long fullPositionsError = json.optLong("fullScreen", 0);
                ArrayList<Long> positions = new ArrayList<>();
                ArrayList<Long> hidePositions = new ArrayList<>();
                if (positionsError != null) {
                    // If getLong cannot convert an entry, it throws, the empty catch swallows the
                    // exception, and the loop stops there. The list then keeps only the entries
                    // before that point, so [3, "a", 5] yields [3], and the callback still runs
                    // with that partial list.
                    try {
                        for (int i = 0; i < positionsError.length(); i++) {
                            positions.add(positionsError.getLong(i));
                        }
                    } catch (Exception e) {

                    }

                }

                // The hide array is read the same way but on its own, so a bad entry in one array
                // does not shorten the other list.
                if (hidePositionsError != null) {
                    try {
                        for (int i = 0; i < hidePositionsError.length(); i++) {
                            hidePositions.add(hidePositionsError.getLong(i));
                        }
                    } catch (Exception e) {

                    }

                }
                onPositionsUpdated(positions, hidePositions, fullPositionsError);
                return true;
            }
            case 61000021: {
                // type 0 becomes true and any other value becomes false. A missing type reads as 0
                // and so also gives true.
                onMicUserMute(json.optLong("userId"), json.optInt("type") == 0);
                return true;
            }
            case 61100012:{
                AudioStateParser parser8 = new AudioStateParser(json);
                parser8.parseAudioState();
                // An audioState of 0 becomes true, and every other value becomes false.
                onUserMicStateChanged(parser8.getUserId(), parser8.getAudioState() == 0);
                return true;
            }
        }

        // This is reached for every tag without a case, and it reports that the message was not
        // handled here.
        return false;
    }

    /**
     * This changes only the value shown in the log lines, since no case in the switch reads
     * micState.
     */
    public void setMicState(int micState) {
       this.micState = micState;
    }

    public abstract void onPkRoomStop();

    public abstract void onPkRoomUpdate(long userId, long actorId);

    public abstract void onRoomNotice(long senderUserId, String senderUserAvatar, String inviteIds);

    public abstract void onPkRoomInfo(long userId, String nickname);

    public abstract void onPkMatchStart(TaskState taskState);

    /**
     * This is called for tag 10010405 with pkId, userId and pkTotal. The third value is pkTotal,
     * whatever the parameter is named.
     */
    public abstract void onPkStartCountdown(int pkId, long actorId, long timestamp);

    public abstract void onPkUserEnter(long actorId);

    public abstract void onPkStateChanged(long pkId, int state);

    public abstract void onPkStatusChanged(int state);

    public abstract void onPkTimeUpdate(int state, int time);

    public abstract void onPkRoomStatus(int state, int time);

    public abstract void onPkEnd(int pkId, PkEndBean scoreBean);

    public abstract void onRemainTimeUpdated(long remainTime);

    public abstract void onPkRoomReset();

    /**
     * This receives pkId, pkUserId and fansInfo from tag 10010400, in that order.
     */
    public abstract void onPkStartNotice(int result, long inviteId, IdRecord idRecord);

    public abstract void onPkSeasonResult(PKMatchSeasonResult result);

    public abstract void onMicUserKicked(long userId, int reason);

    public abstract void onMicUserUpdate(MicMember liveUser);

    public abstract void onTemplateChanged(int template);

    public abstract void onMicUserJoined(long liveId, String name, long userId, long expire);

    /**
     * This receives inviteId, userId, nickname and the portrait with the image host prefixed, in
     * that order.
     */
    public abstract void onMicAvatarUpdate(long userId, long anchorId, String nickname, String portraitUrl);

    public abstract void onMicSpeakerUpdate(long anchorId, String nickname, String portraitUrl);

    public abstract void onMicListUpdated(List<MicMember> microphoneArray);

    public abstract void onMicBanned(long userId, long actorId);

    public abstract void onMicUserLeft(long userId,String inviteId,int code);

    public abstract void onMicStatesChanged(ArrayList<Integer> states);

    public abstract void onMicPrivilegeChanged(StatRecord stat);

    /**
     * This receives actorId, code and matchTime from tag 10010415.
     */
    public abstract void onPkMemberUpdate(long inviteId, int role, long state);

    public abstract void onCountdown(int countdown);

    public abstract void onCountdownEnd();

    public abstract void onMicUserStatusUpdate(ListGroup ownerUpdate, ListGroup guestUpdate);

    public abstract void onUserMicStateChanged(long audioUserId, boolean audioStatus);

    public abstract void onMicUserVisible(long userId, boolean state);

    public abstract void onChannelChanged(String channelId);

    public abstract void onChannelSelected(String channelId);

    public abstract void onLiveModeChanged(boolean isTvLiveMode);

    public abstract void onMicReason(int reason);

    public abstract void onWipeCryListChanged(ArrayList<ItemDetail> items);

    public abstract void onWipeCryMembers(ArrayList<ItemDetail> members);

    public abstract void onWipeCrySuccess(WipeCrySuccessInfo wipeCrySuccessInfo);

    public abstract void onGoldPoolChanged(long goldPool);

    public abstract void onRoomClosed2();

    public abstract void onRoomStart();

    public abstract void onInviteCancelled(long inviteId);

    public abstract void onMicSwitch();

    public abstract void onPkInfoResult(int pkId, long actorId, PkInfoResultBean bean);

    /**
     * As called from this class, both lists are non-null, though either one may be empty or cut
     * short by a bad entry.
     */
    public abstract void onPositionsUpdated(List<Long> positions, ArrayList<Long> hide, long fullscreenId);

    /**
     * As called from this class, each argument is 0 when its key is missing from the message.
     */
    public abstract void onPkMute(long pkId, long actorId, int mute);

    public abstract void onPkCryStateChanged(PKCryState state);

    public abstract void onWipeCryResult(WipeCryResult result);

    public abstract void onPkTimesUpdated(int times);

    public abstract void onPkRoomInfoUpdated(int inviteId, int userId, long anchorId, String nickname, String portrait);

    public abstract void onMicUserMute(long userId, boolean value);
}
