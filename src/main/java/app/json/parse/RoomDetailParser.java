/*
 * Parses a room detail response into room-level fields and a list of RoomActInfo, one per object
 * in roomActList. After the TagCode gate, each entry is built from its own keys plus some
 * top-level data: the lucky-id block under validId, userMedalList, and the presence checks for the
 * medal keys. A nested getUserFollowedIdsResult string is parsed as a second response with its own
 * TagCode. The key-name fields are shared by the per-entry reads. Any exception ends parsing with
 * -1, and entries already added stay in roomActList.
 */
package app.json.parse;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.meshow.room.struct.RoomActInfo;

import app.http.parser.AbstractParser;
import app.http.parser.JsonParser;
import app.util3.DebugLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomDetailParser extends AbstractParser{
	
	/**
	 * Tag for the DebugLogger calls. The whole raw response is logged at the start of parse.
	 */
	public final String logTag = RoomDetailParser.class.getSimpleName();
    // 账户余额
    public final String moneyKey = "money";
    // 用户Id
    public final String userIdKey = "userId";
    // 用户幸运Id(靓号Id)
    public final String idKey = "id";
    // 用户幸运值
    public final String validIdKey = "validId";
    //新幸运值
    public final String idTypeKey = "idType";
    public final String newIdTypeKey = "newIdType";
    public final String isLightKey = "isLight";
    public final String backIconKey = "backIcon";
    public final String iconTypeKey = "iconType";
    // 用户昵称
    public final String nicknameKey = "nickname";
    // 认证标记
    public final String actorTagKey = "actorTag";
    //用户签名
    public final String signatureKey = "signature";
    //用户头像
    public final String portrait128Key = "portrait_path_128";
    public final String portrait1280Key = "portrait_path_1280";
    // 性别
    public final String genderKey = "gender";
    // 城市
    public final String cityKey = "city";
	//主播等级
    public final String actorLevelKey = "actorLevel";
	public final String actorMinKey = "actorMin";
	public final String actorMaxKey = "actorMax";
    //累计收入
    public final String earnTotalKey = "earnTotal";
	//富豪等级
	public final String richLevelKey = "richLevel";
	public final String richMinKey = "richMin";
	public final String richMaxKey = "richMax";
    //累计消费
    public final String consumeTotalKey = "consumeTotal";
    //被关注者的ids
    public final String followedIdsKey = "followedIds";
    //主播粉丝数
    public final String fansCountKey = "fansCount";
    //主播关注数
    public final String followCountKey = "followCount";
    // 照片列表
    public final String photoListKey = "photoList";
    // 累计打赏
    public final String rewardCountKey = "rewardCount";
	//下次直播时间
    public final String nextStartTimeKey = "nextstarttime";
    //直播开始时间
    public final String liveStartTimeKey = "livestarttime";
    //直播结束时间
    public final String liveEndTimeKey = "liveendtime";
    //直播类型
    public final String liveTypeKey = "liveType";
    //道具卡
    public final String propsKey = "props";
    public final String propIdKey = "propId";
    //直播视频信息
    public final String liveVideoQualityKey = "livevideoquality";
    //最新动态
    public final String latestNewsKey = "latestNews";
    public final String newsIdKey = "newsId";
    public final String contentKey = "content";
    public final String publishedTimeKey = "publishedTime";
    public final String resourceUrlKey = "resourceUrl";
    public final String path128Key = "path_128";
    public final String mediaTypeKey = "mediaType";
    public final String mediaUrlKey = "mediaUrl";
    public final String mediaDurKey = "mediaDur";
    public final String imageUrl128Key = "imageUrl_128";
    public final String imageUrl272Key = "imageUrl_272";
    public final String mediaSourceKey = "mediaSource";
    public final String pathPrefixKey = "pathPrefix";
    public final String mediaPathPrefixKey = "mediaPathPrefix";
    public final String videoPathPrefixKey = "videoPathPrefix";
    public final String commentCountKey = "commentCount";
    public final String picCountKey = "picCount";
    public final String topicKey = "topic";
    public final String topicIdKey = "topicId";
    //用户勋章
    public final String userMedalKey = "userMedal";
    public final String userMedalListKey = "userMedalList";
    public final String noWearMedalListKey = "noWearMedalList";

    // 直播来源
    public final String roomSourceKey = "roomSource";
    // 直播模式
    public final String roomModeKey = "roomMode";
    // 直播主题
    public final String roomThemeKey = "roomTheme";
    public final String poster128Key = "poster_path_128";
    public final String poster272Key = "poster_path_272";
    public final String poster290Key = "poster_path_290";
    public final String poster1280Key = "poster_path_1280";
    public final String mysTypeKey = "mysType";
    public final String mysExpireTimeKey = "mysExpireTime";
    public final String identifyPhoneKey = "identifyPhone";
    public final String identityStatusKey = "identityStatus";
    public final String introduceKey = "introduce";
    /**
     * Filled from the top-level roomId after a TagCode of 0. It is 0 when the key is missing.
     */
    public long roomId;

    /**
     * Image URLs are stored exactly as the response gives them, with no path prefix added. An
     * absent key leaves an empty string.
     */
    public String baseImageUrl;
    public String baseMoreImageUrl;
    public String actListImageUrl;
    public String roomImageUrl;
    public long systemTime;
    public String followButtonImageUrl;

	/**
	 * Filled by parse and never cleared, so repeated calls on one instance append more entries.
	 */
	public ArrayList<RoomActInfo> roomActList = new ArrayList<RoomActInfo>();
	
    @Override
	public long parse(String jsonStr) {
		DebugLogger.debug(logTag, "jsonStr->" + jsonStr);
        try {
            json = new JSONObject(jsonStr);
            // Without TagCode nothing is read, and the method falls through to return -1.
            if (json.has("TagCode")) {
                String tagCodeString = json.getString("TagCode");
                long ret = -1;
                if (tagCodeString != null) {
                    // A TagCode of "0" continues, while "12" returns 12 before any field is set. A
                    // non-numeric code makes parseInt throw; the outer catch handles it and the
                    // method returns -1.
                    ret = Integer.parseInt(tagCodeString);
                }
                if (ret != 0) {
                    return ret;
                }

                // build object
                roomId = json.optLong("roomId");
                systemTime = json.optLong("systemTime");
                baseImageUrl = json.optString("baseImageUrl");
                baseMoreImageUrl = json.optString("baseMoreImageUrl");
                actListImageUrl = json.optString("actListImageUrl");
                roomImageUrl = json.optString("roomImageUrl");
                followButtonImageUrl = json.optString("followButtonImageUrl");
				// The array arrives as text through the inherited getString and is parsed again.
				// When that text is empty, no entries are built.
				String jsonArray = getString("roomActList");
				if (!TextUtils.isEmpty(jsonArray)) {

					JSONArray array = new JSONArray(jsonArray);
					for (int i = 0, len = array.length(); i < len; i++) {
						// The cast throws ClassCastException if an element is not an object, which
						// the outer catch turns into -1 for the whole parse.
						JSONObject roomActJsonObj = (JSONObject) array.get(i);
						if (roomActJsonObj != null) {
							RoomActInfo roomActInfoObj = new RoomActInfo();
							// Fields of the act itself (actor id, start and end time, status,
							// level) come straight from the entry. Missing keys give 0 or an empty
							// string.
							roomActInfoObj.actorId = roomActJsonObj.optLong("actorId");
							roomActInfoObj.actStartTime = roomActJsonObj.optLong("startTime");
							roomActInfoObj.actEndTime = roomActJsonObj.optLong("endTime");
							roomActInfoObj.setNickName(roomActJsonObj.optString(nicknameKey));
							roomActInfoObj.status = roomActJsonObj.optInt("status");
							roomActInfoObj.actorLevel = roomActJsonObj.optInt(actorLevelKey);
							roomActInfoObj.setUserId(roomActJsonObj.optLong(userIdKey));
							roomActInfoObj.setNickName(roomActJsonObj.optString(nicknameKey));
							roomActInfoObj.setIntroduce(roomActJsonObj.optString("introduce"));
							roomActInfoObj.setActorTag(roomActJsonObj.optInt(actorTagKey));
							roomActInfoObj.setPortraitUrl(roomActJsonObj.optString(portrait128Key));
							roomActInfoObj.setPortrait1280Url(roomActJsonObj.optString(portrait1280Key));
							roomActInfoObj.setRoomMode(roomActJsonObj.optInt(roomModeKey));
							roomActInfoObj.setSignature(roomActJsonObj.optString(signatureKey));
							roomActInfoObj.setRoomSource(roomActJsonObj.optInt(roomSourceKey));
							roomActInfoObj.setStreamType(roomActJsonObj.optInt("screenType"));
							roomActInfoObj.setSignature(roomActJsonObj.optString(signatureKey));
							roomActInfoObj.setRoomTheme(roomActJsonObj.optString(roomThemeKey));

							// Gender arrives as text. A missing or non-numeric value makes
							// parseInt throw. That is caught here, so setSex is skipped and the
							// entry is still built.
							String sex = roomActJsonObj.optString(genderKey);
							try {
								roomActInfoObj.setSex(Integer.parseInt(sex));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							
							// The entry's own validId only acts as a switch. When it is non-empty,
							// the lucky-id values are read from the top-level validId string,
							// parsed as a JSON object, so every such entry gets the same values.
							if (!TextUtils.isEmpty(roomActJsonObj.optString(validIdKey))) {
								if (json.has(validIdKey)) {
									String validIdString = json.optString(validIdKey);
									if (!TextUtils.isEmpty(validIdString)) {
										JSONObject roomActListLuckIdJsonObj = new JSONObject(validIdString);
										// Each lucky-id setter runs only when its key exists,
										// otherwise keeping the RoomActInfo default. backIcon and
										// iconType go through the inherited getStringFrom and
										// getIntFrom with no presence check.
										if (roomActListLuckIdJsonObj.has(idKey)) {
											roomActInfoObj.setLuckId(roomActListLuckIdJsonObj.optInt(idKey));
										}
										if (roomActListLuckIdJsonObj.has(idTypeKey)) {
											roomActInfoObj.setLuckidType(roomActListLuckIdJsonObj.optInt(idTypeKey));
										}

										if(roomActListLuckIdJsonObj.has(newIdTypeKey)) {
											roomActInfoObj.setLuckNewIdType(roomActListLuckIdJsonObj.optInt(newIdTypeKey));
										}

										if(roomActListLuckIdJsonObj.has(isLightKey)) {
											roomActInfoObj.setLuckidIslight(roomActListLuckIdJsonObj.optInt(isLightKey));
										}

										roomActInfoObj.setBackIcon(getStringFrom(roomActListLuckIdJsonObj, backIconKey));
										roomActInfoObj.setIconType(getIntFrom(roomActListLuckIdJsonObj, iconTypeKey));
									}
								}
							}
							
							roomActInfoObj.actorLevel = roomActJsonObj.optInt(actorLevelKey);
							roomActInfoObj.setRicheLv(roomActJsonObj.optInt(richLevelKey));
							// Money is read as a long and the counts as int. optLong and optInt
							// give 0 when a key is missing.
							roomActInfoObj.setMoney((roomActJsonObj.optLong(moneyKey)));
							roomActInfoObj.setFansCount(roomActJsonObj.optInt(fansCountKey));
							roomActInfoObj.setFollowsCount(roomActJsonObj.optInt(followCountKey));
							
							roomActInfoObj.setLiveVideoQuality(roomActJsonObj.optInt(liveVideoQualityKey));


							// getUserFollowedIdsResult holds a complete response as a string, so
							// it is parsed separately and checked against its own TagCode.
							String getUserFollowedIdsResult = roomActJsonObj.optString("getUserFollowedIdsResult");

							if (!TextUtils.isEmpty(getUserFollowedIdsResult)) {
								DebugLogger.debug(logTag, "followIdsString->" + getUserFollowedIdsResult);
								JSONObject getIdsRcJsonObj = new JSONObject(getUserFollowedIdsResult);

								if (getIdsRcJsonObj.has("TagCode")) {
									String getIdsRcString = getIdsRcJsonObj.optString("TagCode");
									// Starts at -1 so that an unparsable code, caught just below,
									// counts as a failure and is only logged.
									int getIdsRcInt = -1;

									try {
										getIdsRcInt = Integer.parseInt(getIdsRcString);
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}

									// Only a code of 0 sets the follow ids, and then only if
									// followedIds exists. The ids are kept as the raw string.
									if (getIdsRcInt == 0) {
										if (getIdsRcJsonObj.has(followedIdsKey)) {
											String followIdsStr = getIdsRcJsonObj.optString(followedIdsKey);

											DebugLogger.debug(logTag, "followIdsStr->" + followIdsStr);
											roomActInfoObj.setFollowIds(followIdsStr);
										}
									} else {
										DebugLogger.info(logTag, "getIdsRcString->" + getIdsRcString);
									}
								} else {
									DebugLogger.info(logTag, " no TagCode in " + getIdsRcJsonObj.toString());
								}
							}

							//用户勋章
							ArrayList<UserMedal> userMedalList = null;
							// Medals are merged from two places. One is the entry's userMedal
							// string, read only when the top-level object has that key. The other
							// is the top-level userMedalList, which is appended to it or used
							// alone.
							if (json.has(userMedalKey)) {
								String userMedalString = roomActJsonObj.optString(userMedalKey);
								if (userMedalString != null) {
									userMedalList = JsonParser.parseMedals(userMedalString);
								}
							}

							if (json.has(userMedalListKey)) {
								String userMedalListString = json.optString(userMedalListKey);
								if(userMedalList == null) {
									userMedalList = JsonParser.parseMedals(userMedalListString);
								} else {
									userMedalList.addAll(JsonParser.parseMedals(userMedalListString));
								}
							}

							// setMedalList is skipped when neither source produced a list, leaving
							// the entry's default.
							if(userMedalList != null) {
								roomActInfoObj.setMedalList(userMedalList);
							}

							// 未佩戴的勋章列表
							ArrayList<UserMedal> noWearUserMedalList = null;
							// As with userMedal, presence is tested on the top-level object but
							// the text is read from the entry. This list goes through
							// parseMedalsLenient instead of parseMedals.
							if (json.has(noWearMedalListKey)) {
								String noWearMedalListString = roomActJsonObj.optString(noWearMedalListKey);
								if(noWearMedalListString != null) {
									noWearUserMedalList = JsonParser.parseMedalsLenient(noWearMedalListString);
								}
							}

							if(noWearUserMedalList != null) {
								roomActInfoObj.setNoWearMedalList(noWearUserMedalList);
							}

							// The entry is added only after all its fields are set, so an
							// exception part way through leaves it out.
							roomActList.add(roomActInfoObj);
						}
					}
				}
                // ret is 0 here, since any other code returned earlier.
                return ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when TagCode is missing or an exception was caught.
        return -1;
	}

}
