/*
 * Decodes each incoming socket message as JSON and routes it by its numeric tag to a parser and a
 * RoomListener callback. doTask drops a message in three cases: connectState is CLOSED, the text
 * is not a JSON object, or JsonModel.isBannedCountry reports true. Registered MessageInterceptors
 * then see the message in order, and any one of them can consume it. Most tags build a parser, run
 * its parse step, hand the parser or its data to the listener, and call the parser's clean-up
 * method only after that. Tags without a case go to listener.handleJsonCommand, and all of this
 * runs on whichever thread calls dispatch.
 */
package app.socket.message;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.okhttp.bean.DelayRedEnvelopeInfo;
import com.galmeto.kkcommon.okhttp.bean.PinTopRankList;
import com.galmeto.kkcommon.sns.socket.SocketMsgInOut;
import com.galmeto.kkcommon.struct.ActorDailyTaskInfoBean;
import com.galmeto.kkcommon.struct.CashBagDetailBean;
import com.galmeto.kkcommon.struct.RecordBreakingBean;
import com.galmeto.kkcommon.struct.RoomMember;

import app.common.AppSetting;
import app.config2.ServerSettings;
import app.gift.cache.GiftStore;
import app.resource.Emoticon;
import app.room.parser.AlertParser;
import app.room.parser.BalanceParser;
import app.room.parser.ActorLevelParser;
import app.room.parser.ChatMsgParser;
import app.room.parser.ContentParser;
import app.room.parser.EmoticonListParser;
import app.room.parser.GenericParser;
import app.room.parser.GiftCatalogParser;
import app.room.parser.GiftConfigMessage;
import app.room.parser.GiftListParser;
import app.room.parser.GiftMessageParser;
import app.room.parser.GiftSendParser;
import app.room.parser.GiftStockParser;
import app.room.parser.ImperialEdictParser;
import app.room.parser.RoomUserParser;
import app.room.parser.JsonModel;
import app.room.parser.LeftMoneyParser;
import app.room.parser.LightGiftMessage;
import app.room.parser.LocalizedContentParser;
import app.room.parser.LoginBanParser;
import app.room.parser.MessageParser;
import app.room.parser.PmcParser;
import app.room.parser.RedPacketParser;
import app.room.parser.RoomCountParser;
import app.room.parser.RoomMemberParser;
import app.room.parser.RoomOwnerParser;
import app.room.parser.UserInParser;
import app.room.parser.StockGiftListMessage;
import app.room.parser.StockGiftParser;
import app.room.parser.StockGiftUpdate;
import app.room.parser.SunshineInfoParser;
import app.room.parser.SunshineRuleParser;
import app.room.parser.UserCardInfo;
import app.room.parser.UserEffectParser;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息处理线程
 * 
 */
public class MessageInThread extends MessageThread {

	/**
	 * May be null; each callback below checks it first, so with no listener most messages are
	 * still parsed but reach no callback.
	 */
	public RoomListener listener;
	public Context context;

	/**
	 * Null until addMessageFilter is first called; consulted in insertion order before the tag
	 * switch.
	 */
	public List<MessageInterceptor>messageFilters;

	/**
	 * Starts as CONNECTED; once it is set to CLOSED, doTask discards every message until it is set
	 * to another state.
	 */
	public SocketMsgInOut.CONNECT_STATE connectState = SocketMsgInOut.CONNECT_STATE.CONNECTED;

	/**
	 * The constructor requires a CompositeRoomListener but stores it in the wider RoomListener
	 * field.
	 */
	public MessageInThread(Context context, CompositeRoomListener listener) {
		threadName = "MessageInThread";

		this.context = context;
		
		this.listener = listener;
	}
	
	@Override
	public void doTask(String msg) {
		DebugLogger.debug(threadName,"doTask->"+msg);
		if (connectState == SocketMsgInOut.CONNECT_STATE.CLOSED) {
			// when socket thread close, we must stop any other message to be process
			return;
		}
		// The one-argument setThreadPriority changes the calling thread, so this lowers the
		// priority of whichever thread called dispatch, not necessarily this Thread object.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		
		JSONObject obj = null;
		try {
			// A malformed message leaves obj null, so it is logged and dropped below and no
			// callback is made.
			obj = new JSONObject(msg);
		} catch (JSONException e1) {
			DebugLogger.info(threadName,"JSONObject format error:"+ e1.getMessage());
			e1.printStackTrace();
		}
		if (obj == null) {
			DebugLogger.info(threadName,"what msg ?!! ->" + msg);
			return;
		}
		
		// Banned-country messages are dropped before any interceptor or listener sees them.
		if(JsonModel.isBannedCountry(obj))
			return;
		
		int msgTag = JsonModel.parseMsgTag(obj);
		DebugLogger.debug(threadName,"msgTag->" + msgTag);
		
		// The first interceptor whose onMessage returns true consumes the message, and later
		// interceptors and the switch are skipped.
		if( messageFilters != null ) {
			for( MessageInterceptor filter : messageFilters ) {
				if( filter.onMessage( msgTag, obj ) ) {
					return;
				}
			}
		}

		// Every case ends in return, so a message reaches at most one branch; tags with no case
		// fall through to default.
		switch (msgTag) {
			// The three chat tags 60000001, 60000002 and 10010209 are handled identically.
			case 60000001 : {
				ChatMsgParser parser = new ChatMsgParser(obj);
				parser.parseMsgList();
				if (listener != null) {
					listener.onPlayerEvent(parser);
				}
				return;
			}
			case 60000002 : {
				ChatMsgParser parser = new ChatMsgParser(obj);
				parser.parseMsgList();
				if (listener != null) {
					listener.onPlayerEvent(parser);
				}
				return;
			}
			case 10010209 : {
				ChatMsgParser parser = new ChatMsgParser(obj);
				parser.parseMsgList();
				if (listener != null) {
					listener.onPlayerEvent(parser);
				}
				return;
			}
			case 10010204 : {
				RoomOwnerParser roomOwnerParser = new RoomOwnerParser(obj);
				roomOwnerParser.parseRoomOwner();
				if (listener != null) {
					listener.onLegacyEvent(roomOwnerParser);
				}
				return;
			}
			case 10010201 : {
				LeftMoneyParser leftMoneyParser = new LeftMoneyParser(obj);
				leftMoneyParser.parseFields();
				if (listener != null) {
					listener.onUserRoleChanged(leftMoneyParser);
				}
				// afterParse runs only after the callback returns, so the listener reads the
				// parsed fields before this clean-up; the same order is kept for clear, reset and
				// release in the other cases.
				leftMoneyParser.afterParse();
				return;
			}
			// These tags carry no parsed body, so the listener receives only the tag itself.
			case 5 :
			case 8 :
			case 9 :
			case 10 :
			case 11 :
				if (listener != null) {
					listener.onLevelChanged(msgTag);
				}
				return;
			case 21 : {
				MessageParser parser = new MessageParser(obj);
				parser.parseMessage();
				if (listener != null) {
					listener.onUserEnter(parser);
				}
				parser.clear();
				return;
			}
			case 40000001 : {
				RoomCountParser parser = new RoomCountParser(obj);
				parser.parse();
				if (listener != null) {
					listener.onChatMessage(parser);
				}
				return;
			}
			// This group is forwarded with no body as onProgress(tag, -1); for example 20020109
			// becomes onProgress(20020109, -1).
			case 20020101 :
			case 20020103 :
			case 20020104 :
			case 20020105 :
			case 20020106 :
			case 20020107 :
			case 20020109 :
			case 20020110 :
			case 20020111 :
			case 20020114 :
			case 20020115 :
			case 20020118 :
			case 20020130 :
			case 20020131 :
			case 20020133 :
            case 50010202 :
				if (listener != null) {
					listener.onProgress(msgTag, -1);
				}
				return;
			case 40000003: {
				RoomCountParser parser = new RoomCountParser(obj);
				parser.parse();
				if(listener != null) {
					listener.onChatRetract(parser);
				}
				return; 
			}
			// No body is read: the callback gets a null user and 28, whereas 10010393 passes a
			// parsed user and 0.
			case 28: {
				if(listener != null) {
					listener.onBannerShow(null, 28);
				}
				return; 
			}
			case 10010238 : {
				GiftMessageParser parser = new GiftMessageParser(obj);
				parser.parse();
				if (listener != null) {
					listener.onRedPacket(parser);
				}
				parser.reset();
				return;
			}
			case 10010710 : {
				// The callback fires only when the key exists, and its first argument is always 0.
				if(obj.has("total") && listener != null) {
                    long total = obj.optLong("total", 0);
		            listener.onTimeSync(0, total);
                }
				return;
			}
			case 10010800 :
			case 10010898 : {
				RedPacketParser rp = new RedPacketParser(obj);
				rp.logAndParse();
				CashBagDetailBean data = rp.getCashBagDetail();
				// Both red-packet tags share one parser, so the tag is stamped into the bean; a
				// 10010898 message yields data.funTag == 10010898.
				data.funTag = msgTag;
				if (listener != null) {
					listener.onCashBagDetail(data);
				}
				rp.release();
				return;
			}

			case 10010376 : {
				// 10010376, 10010377 and 10010378 all use ActorLevelParser and differ only in
				// which callback receives it.
				ActorLevelParser parser = new ActorLevelParser(obj);
				parser.parse();
				if (listener != null) {
					listener.onGiftAnimation(parser);
				}
				parser.clear();
				return; 
			}
			case 10010387 : {
				// Handled only when ServerSettings.serverGroup is 1; otherwise the message is
				// dropped unparsed and does not reach the default branch.
				if (ServerSettings.serverGroup != 1) {
					return;
				}
				// The parsed message is not passed on, because onStop2 takes no arguments; the
				// same holds for the callbacks of 10010385, 10010384 and 10010266.
				LightGiftMessage lightMsg = new LightGiftMessage(obj, context);
				lightMsg.parseFields();
				if (listener != null) {
					listener.onStop2();
				}
				return;
			}
			case 10010407 :
			case 10010409 : {
				// The parsed catalog is not handed to the listener, because onPause4 takes no
				// arguments.
				GiftCatalogParser catalogParser = new GiftCatalogParser(obj);
				catalogParser.parseCatalogs();
				if (listener != null) {
					listener.onPause4();
				}
				return;
			}
			case 10010373 : {
				// The field is read once into a local that shadows it, so the null check and the
				// call use the same reference.
				RoomListener listener = this.listener;
				if (listener != null) {
					listener.onJsonMessage( obj );
				}
				return;
			}
			case 10010804 : {
				// onRoomClosed is called before the stock is parsed and onPause4 after it;
				// 10010382 uses the same bracket around the gift list.
				if (listener != null) {
					listener.onRoomClosed();
				}
				new GiftStockParser(obj).parseGiftStock();
				if (listener != null) {
					listener.onPause4();
				}
				return;
			}
			case 10010382 : {
				if (listener != null) {
					listener.onRoomClosed();
				}
				new GiftListParser(obj).parseGiftList();
				if (listener != null) {
					listener.onPause4();
				}
				return;
			}
			// These tags are consumed here, so they never reach handleJsonCommand in the default
			// branch.
			case 10010370 :
			case 40000002 :
				return;
			case 20020132 : {
				SocketMessage parser = new SocketMessage(obj);
				parser.parseMessage();
				if (listener != null) {
					listener.onRoomInfoUpdate(parser);
				}
				parser.clearNames();
				return;
			}
			case 10010300 : {
				LoginBanParser parser = new LoginBanParser(obj);
				parser.parse();
				if (listener != null) {
					listener.onSystemNotice(parser);
				}
				parser.reset();
				return;
			}
			case 50010101 : {
				ImperialEdictParser parser = new ImperialEdictParser(obj);
				parser.parse();
				if (listener != null) {
					listener.onPanelEvent(parser);
				}
				return;
			}
			// A paid danmaku (imperial edict) sent in the room: who sent it, from which room, and its text.
			case 50010103 : {
				RoomUserParser parser = new RoomUserParser(obj);
				parser.parse();
				if (listener != null) {
					listener.onRoomStateUpdate(parser);
				}
				return;
			}

			case 10010208 : {
				BalanceParser parser = new BalanceParser(obj);
				parser.parseFields();
				if (listener != null) {
					listener.onAnnouncement(parser);
				}
				parser.afterParse();
				return;
			}

			case 10010383 : {
				PmcParser parser = new PmcParser(obj);
				parser.parse();
				if (listener != null) {
					listener.onGiftRank(parser);
				}
				return;
			}
			case 10010320 : {
				UserInParser parser = new UserInParser(obj);
				parser.parseFields();
				if (listener != null) {
					listener.onSeatChanged(parser);
				}
				parser.afterParse();
				return;
			}
			case 30000003 : {
				// The parser is built only when a listener exists, so without one this message is
				// not parsed at all.
				if (listener != null) {
					AlertParser parser = new AlertParser(obj);
					parser.parseFields();
					if (listener != null) {
						listener.onTaskEvent(parser);
					}
					parser.afterParse();
				}
				return;
			}
			case 10010701 : {
				// The trailing {} creates an anonymous subclass, whose generic superclass records
				// the type argument.
				GenericParser<ActorDailyTaskInfoBean> parser = new GenericParser<ActorDailyTaskInfoBean>(obj){};
				parser.parseObject();
				// The GenericParser cases skip their callback when parseObject leaves data null.
				if (listener != null && parser.data != null) {
					listener.onDailyTaskUpdate(parser.data);
				}
				return;
			}
			case 10040111 : {
				GenericParser<ActorDailyTaskInfoBean> parser = new GenericParser<ActorDailyTaskInfoBean>(obj){};
				parser.parseObject();
				if (listener != null && parser.data != null) {
					listener.onDailyTaskProgress(parser.data);
				}
				parser.afterParse();
				return;
			}
			case 10040112 : {
				GenericParser<RecordBreakingBean> parser = new GenericParser<RecordBreakingBean>(obj){};
				parser.parseObject();
				if (listener != null && parser.data != null) {
					listener.onRecordBreaking(parser.data);
				}
				return;
			}
			case 10040113 : {
				GenericParser<RecordBreakingBean> parser = new GenericParser<RecordBreakingBean>(obj){};
				parser.parseObject();
				if (listener != null && parser.data != null) {
					listener.onRecordAchieved(parser.data);
				}
				return;
			}
			case 10040003 : {
				GenericParser<DelayRedEnvelopeInfo> parser = new GenericParser<DelayRedEnvelopeInfo>(obj){};
				parser.parseObject();
				DelayRedEnvelopeInfo info = parser.data;
				if (listener != null && info != null) {
					listener.onDelayRedEnvelope(info);
				}
				parser.afterParse();
				return;
			}
			case 10040117 : {
				if (obj.has("requestKey") && listener != null) {
					listener.onTextMessage(obj.optString("requestKey"));
				}
				return;
			}
			case 10010305 :
			case 10010391 : {
				SunshineInfoParser parser = new SunshineInfoParser(obj);
				parser.parseSunshineInfo();
				if (listener != null) {
					// Both tags share this parser: 10010305 passes the sunshine info and 10010391
					// passes only the actor id.
					if (msgTag == 10010305) {
						listener.onSunshineUpdate(parser.getSunshineInfo());
					} else {
						listener.onFansChanged(parser.getActorId());
					}
				}
				parser.clearSunshineInfo();
				return;
			}
			case 10037006 : {
				GenericParser<PinTopRankList> parser = new GenericParser<PinTopRankList>(obj){};
				parser.parseObject();

				// Unlike the other GenericParser cases, this callback runs even when parser.data
				// is null.
				if (listener != null) {
					listener.onPinTopRank(parser.data);
				}
				return;				
			}
			case 30000001 : {
				LocalizedContentParser parser = new LocalizedContentParser(obj);
				parser.parse();
				DebugLogger.verbose("hsw","addSystem msg get " + parser.getLocalizedContent() + (listener != null));
                // TextUtils.isEmpty is true for both null and an empty string, so a blank system
                // message is logged but not forwarded.
                if (listener != null && !TextUtils.isEmpty(parser.getLocalizedContent())) {
                    listener.onRankUpdate(parser);
                }
				return;
			}
            case 10037003 : {
				UserEffectParser parser = new UserEffectParser(obj);
				parser.parse();
				if (listener != null) {
					listener.onBroadcastMessage(parser);
				}
				return;
			}
            // 10037004 / 10037005 (activity message and state) have no parser or callback of
            // their own: the JSON goes to handleJsonCommand like any tag without a case.
            case 10037004 :
            case 10037005 : {
				if (listener != null) {
					listener.handleJsonCommand(msgTag, obj);
				}
				return;
			}
			case 20020112 : {
				ContentParser parser = new ContentParser(obj);
				parser.parse();
				if (listener != null) {
					listener.onPrivilegeChanged(parser);
				}
				return;
			}
			// 20020113 and 20020123 are handled the same way.
			case 20020113 : {
				GiftSendParser parser = new GiftSendParser(obj);
				parser.parseFields();

				if (listener != null) {
					listener.onSendGiftResult(parser);
				}
				parser.clear();
				return;
			}
			case 20020123 : {
				GiftSendParser parser = new GiftSendParser(obj);
				parser.parseFields();

				if (listener != null) {
					listener.onSendGiftResult(parser);
				}
				parser.clear();
				return;
			}
			case 20020122 : {
				ContentParser parser = new ContentParser(obj);
				parser.parse();
				if (listener != null) {
					listener.onPrivilegeUpdate(parser);
				}
                return;
			}
			// Consumed without handling, like 10010370 and 40000002.
			case 10010207 :
				return;
			case 10010353 : {
				// Missing keys give chance -1 and leftTime 0; a message holding only leftTime 30
				// yields onCountChanged(-1, 30).
				int chance = obj.optInt("chance", -1);
				int leftTime = obj.optInt("leftTime");
				if (listener != null) {
					listener.onCountChanged(chance, leftTime);
				}
				return;
			}
			case 10010354 : {
				Gift gift = new Gift();
				// When a key is missing, optInt returns 0 and optString returns an empty string,
				// so an incomplete message still produces a Gift.
				gift.setId(obj.optInt("giftId"));
				String giftName = obj.optString("giftName");
				// name from the gift store when it has the gift, else the one in the message
				EmptyUtil.ifEmptyElse(GiftStore.getInstance().getGift(gift.getId()),
						storedGift -> gift.setName(storedGift.getName()),
						() -> gift.setName(giftName));
				gift.setUnit(obj.optString("unit"));
				int count = obj.optInt("count");
				if (listener != null) {
					listener.onGiftReceived(gift, count);
				}
				return;
			}
			case 10010375 : {
				EmoticonListParser parser = new EmoticonListParser(obj);
				parser.logAndParse();
				ArrayList<Emoticon> emotions = parser.getEmoticons();
				// The global setting is replaced only with a non-null list, but the listener is
				// called even when the list is null.
				if (emotions != null) {
					AppSetting.getInstance().setGiftAnimations(emotions);
				}
				if (listener != null) {
	                listener.onUserListUpdate(emotions);
		        }
				return;
			}
			case 10010393 : {
				UserCardInfo cardInfo = new UserCardInfo(obj);
				cardInfo.parseFields();
				if (listener != null) {
	                // Passes the parsed user with 0, where tag 28 passes null and 28.
	                listener.onBannerShow(cardInfo.getUser(), 0);
		        }
				cardInfo.afterParse();
				return;
			}
			case 10010377 : {
				ActorLevelParser levelparser = new ActorLevelParser(obj);
				levelparser.parse();
				if (listener != null) {
	                listener.onGiftBroadcast(levelparser);
		        }
				levelparser.clear();
				return;
			}
			case 10010378 : {
				ActorLevelParser levelparser = new ActorLevelParser(obj);
				levelparser.parse();
				if (listener != null) {
	                listener.onGiftCombo(levelparser);
		        }
				levelparser.clear();
				return;
			}
			case 10010265 : {
				RoomMemberParser parser2 = new RoomMemberParser(obj);
				parser2.parse();
				if (listener != null) {
					listener.onKickNotice(parser2);
				}
				return;
			}
			case 10010266 : {
                StockGiftListMessage stockMsg = new StockGiftListMessage(obj, context);
                stockMsg.parseFields();
                if (listener != null) {
                	listener.onEnd();
		        }
                return;
            }
			case 10010267 : {
                // 10010267 and 10010268 use the same parser and differ only in whether onMicOn or
                // onMicOff receives it.
                StockGiftUpdate stockUpdate = new StockGiftUpdate(obj, context);
                stockUpdate.parseFields();
                if (listener != null) {
                    listener.onMicOn(stockUpdate);
		        }
                return;
			}
			case 10010268 : {
                StockGiftUpdate valueUpdate = new StockGiftUpdate(obj, context);
                valueUpdate.parseFields();
                if (listener != null) {
                    listener.onMicOff(valueUpdate);
		        }
                return;
			}
			case 10010385 : {
				if (ServerSettings.serverGroup != 1) {
					return;
				}
				GiftConfigMessage configMsg = new GiftConfigMessage(obj, context);
                configMsg.parseFields();
                if (listener != null) {
                	listener.onRoomEnter();
		        }
				return;
			}
			case 10010384 : {
                if (ServerSettings.serverGroup != 1) {
                    return;
                }
                StockGiftParser stockParser = new StockGiftParser(obj, context);
                stockParser.parse();
                if (listener != null) {
                	listener.onReconnecting();
		        }
                return;
            }
			case 10010389 : {
				SunshineRuleParser sunshineRuleParser = new SunshineRuleParser(obj);
				sunshineRuleParser.logAndParse();
				if (listener != null) {
		            // All three values are read before release() runs below.
		            listener.onSunshineRules(sunshineRuleParser.getRules(), sunshineRuleParser.getStarLevel(), sunshineRuleParser.getRichLevel());
		        }
		        sunshineRuleParser.release();
				return;
			}
			default:
				// Any tag without a case, including unknown ones, is handed over raw along with
				// its tag; with no listener it is only logged.
				RoomListener listener = this.listener;
				if (listener != null) {
					listener.handleJsonCommand( msgTag, obj );
				} else {
					DebugLogger.info(threadName,"uncache msgtag->" + msgTag);
				}
		}
		
	}

	/**
	 * The list is created on first use and filters run in the order they were added; adding the
	 * same filter twice makes it run twice.
	 */
	public void addMessageFilter( MessageInterceptor filter ) {
		if( this.messageFilters == null ) {
			this.messageFilters = new ArrayList<MessageInterceptor>();
		}
		
		messageFilters.add( filter );
	}

	/**
	 * Setting CLOSED makes later doTask calls return at once; a message already past that check
	 * finishes normally.
	 */
	public void setConnectState(SocketMsgInOut.CONNECT_STATE connectState) {
		this.connectState = connectState;
	}
}
