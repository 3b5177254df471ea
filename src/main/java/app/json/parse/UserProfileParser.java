/*
 * Turns a user-profile JSON response into the NameCardInfo held in nameCardInfo, which callers
 * read after parse returns. parse first checks the top-level TagCode. It then copies flat fields
 * with the inherited getters, and nested objects (validId, nobleInfo, sectInfo, latestNews, props,
 * medals, lastHandUser) with the opt helpers below or with direct org.json calls. Two embedded
 * results, followed IDs and the photo list, arrive as JSON text with their own TagCode and are
 * parsed separately. Along the way parse also writes the viewer's city to UserConfig and a phone
 * number to AppSetting, and release drops the parsed state.
 */
package app.json.parse;

import android.text.TextUtils;

import com.galmeto.commonbase.respnose.SectInfo;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.struct.UserProfile;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import app.common.AppSetting;
import app.http.parser.AbstractParser;
import app.http.parser.JsonParser;
import app.user.UserConfig;
import app.util2.GsonUtils;
import app.util3.DebugLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class UserProfileParser extends AbstractParser {
	public final String logTag = "UserProfileParser";
	/**
	 * Output of parse, created once and filled in place. Fields that are set only under a has()
	 * check keep whatever an earlier parse stored when their key is missing from a later payload.
	 */
	public NameCardInfo nameCardInfo = new NameCardInfo();
	/**
	 * Fixed by the constructor; when true, parse also copies the city value into ipCityId.
	 */
	public boolean ipCityEnabled;
	/**
	 * The key constants name the JSON fields parse reads; TagCode, screenType and the two embedded
	 * result keys are written inline instead, and userIdKey is also reused inside nobleInfo.
	 */
	public final String moneyKey = "money";
	public final String userIdKey = "userId";
	public final String specialIdKey = "specialId";
	public final String idKey = "id";
	public final String kbiKey = "kbi";
	public final String validIdKey = "validId";
	public final String idTypeKey = "idType";
	public final String newIdTypeKey = "newIdType";
	public final String isLightKey = "isLight";
	public final String backIconKey ="backIcon";
	public final String iconTypeKey = "iconType";
	public final String nicknameKey = "nickname";
	public final String actorTagKey = "actorTag";
	public final String signatureKey = "signature";
	public final String nobleInfoKey = "nobleInfo";
	public final String sectInfoKey = "sectInfo";

	public final String portrait128Key = "portrait_path_128";
	public final String portrait1280Key = "portrait_path_1280";

	public final String portraitKey = "portrait";
	public final String genderKey = "gender";
	public final String cityKey = "city";

	public final String actorLevelKey = "actorLevel";
	public final String actorMinKey = "actorMin";
	public final String actorMaxKey = "actorMax";

	public final String earnTotalKey = "earnTotal";
	public final String richLevelKey = "richLevel";

	public final String richMinKey = "richMin";
	public final String richMaxKey = "richMax";

	public final String consumeTotalKey = "consumeTotal";
	public final String followedIdsKey = "followedIds";

	public final String fansCountKey = "fansCount";
	public final String followCountKey = "followCount";

	public final String photoListKey = "photoList";
	public final String rewardCountKey = "rewardCount";
	public final String nextStartTimeKey = "nextstarttime";
	public final String liveStartTimeKey = "livestarttime";


	public final String liveEndTimeKey = "liveendtime";
	public final String liveTypeKey = "liveType";
	public final String propsKey = "props";
	public final String propIdKey = "propId";
	public final String liveVideoQualityKey ="livevideoquality";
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

	public final String userMedalKey = "userMedal";

	public final String userMedalListKey = "userMedalList";
	public final String noWearMedalListKey = "noWearMedalList";

	public final String roomSourceKey = "roomSource";
	public final String roomModeKey = "roomMode";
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

	public final String loginSmsSwitchKey = "loginSmsSwitch";
	public final String phoneNumKey = "phoneNum";
	public final String siteAdminKey = "siteAdmin";

	public final String signTalentStateKey = "signTalentState";
	public final String friendsCountKey = "friendsCount";

	public final String videoShowStateKey = "videoShowState";
	public final String hasPkAdvanceNoticeKey = "hasPkAdvanceNotice";

	public final String avatarBorderTypeKey = "avatarBorderType";
	public final String largeAvatarBorderKey = "largeAvatarBorder";
	public final String smallAvatarBorderKey = "smallAvatarBorder";
	public final String realCityIdKey = "realCityId";
	public final String propBonusKey = "propBonus";

	public UserProfileParser(boolean ipCityEnabled) {
		this.ipCityEnabled = ipCityEnabled;
	}

	/**
	 * Returns the TagCode when it is non-zero, 0 when it is 0 or absent, and -1 when any exception
	 * escapes. An absent TagCode leaves nameCardInfo untouched. Example: TagCode "0" fills
	 * nameCardInfo and returns 0; "7" returns 7 with nothing copied; "abc" returns -1.
	 */
	@Override
	public long parse(String payload) {
		DebugLogger.debug(logTag, payload);
		try {
			// Malformed payload text throws here, so parse returns -1 before anything is copied.
			json = new JSONObject(payload);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				long rc = -1;
				if (tagCode != null) {
					rc = Integer.parseInt(tagCode);
				}
				if (rc != 0) {
					return rc;
				}

				// From here on, an exception still returns -1 but leaves nameCardInfo partly
				// filled; fields already set are not rolled back, and neither are the UserConfig
				// and AppSetting writes below.
				nameCardInfo.setPlayState(this.getInt(liveTypeKey));
				nameCardInfo.setNextStartTime(this.getLong(nextStartTimeKey));
				nameCardInfo.setLiveEndTime(this.getLong(liveEndTimeKey));
				nameCardInfo.setStartTime(this.getLong(liveStartTimeKey));
				nameCardInfo.setUserId(this.getLong(userIdKey));
				nameCardInfo.setSpecialId(this.getLong(specialIdKey));
				nameCardInfo.setNickName(this.getString(nicknameKey));
				nameCardInfo.setIntroduce(this.getString(introduceKey));
				nameCardInfo.setActorTag(this.getInt(actorTagKey));
				nameCardInfo.setPortraitUrl(this.getString(portrait128Key));
				nameCardInfo.setPortrait1280Url(this.getString(portrait1280Key));

				nameCardInfo.setRoomMode(this.getInt(roomModeKey));
				nameCardInfo.setSignature(this.getString(signatureKey));
				nameCardInfo.setRoomSource(this.getInt(roomSourceKey));

				nameCardInfo.setStreamType(this.getInt("screenType"));
				nameCardInfo.setSignature(this.getString(signatureKey));
				nameCardInfo.setRoomTheme(this.getString(roomThemeKey));


				nameCardInfo.setKbi(this.getLong(kbiKey));
				nameCardInfo.setSiteAdmin(this.getInt(siteAdminKey));

				String genderStr = this.getString(genderKey);
				// A gender that is not numeric, or is null, is caught here, so sex keeps its
				// previous value and parsing continues.
				try {
					nameCardInfo.setSex(Integer.parseInt(genderStr));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// validId is read as text and parsed again as a JSON object, so its value must
				// render as object text. id, idType, newIdType and isLight are set only when
				// present; otherwise they keep earlier values.
				if (!TextUtils.isEmpty(getString(validIdKey)) && json.has(validIdKey)) {
					String validId = json.getString(validIdKey);
					if (!TextUtils.isEmpty(validId)) {
						JSONObject validIdObj = new JSONObject(validId);
						if (validIdObj.has(idKey)) {
							nameCardInfo.setLuckId(validIdObj.getInt(idKey));
						}
						if (validIdObj.has(idTypeKey)) {
							nameCardInfo.setLuckidType(validIdObj.getInt(idTypeKey));
						}
						if (validIdObj.has(newIdTypeKey)) {
							nameCardInfo.setLuckNewIdType(validIdObj.getInt(newIdTypeKey));
						}
						if (validIdObj.has(isLightKey)) {
							nameCardInfo.setLuckidIslight(validIdObj.getInt(isLightKey));
						}
						nameCardInfo.setBackIcon(getStringFrom(validIdObj, backIconKey));
						nameCardInfo.setIconType(getIntFrom(validIdObj, iconTypeKey));
					}
				}
				// nobleInfo is always replaced, with an empty NobleInfo when the key is absent. Same
				// key-to-setter mapping as UserInParser and MessageParser.
				UserProfile.NobleInfo profileInfo = new UserProfile.NobleInfo();
				if (json.has(nobleInfoKey)) {
					// nobleInfo must be a JSON object; any other value throws into the outer
					// catch.
					JSONObject nobleObj = json.getJSONObject(nobleInfoKey);
					profileInfo.setTitle(optString(nobleObj, "fontDesc"));
					profileInfo.setSortOrder(optInt(nobleObj, "fontType"));
					profileInfo.setName(optString(nobleObj, "portraitUrl"));
					profileInfo.setIcon(optString(nobleObj, "showUrl"));
					profileInfo.setExpireDays(optInt(nobleObj, "type"));
					profileInfo.setLevel(optInt(nobleObj, "level"));
					profileInfo.setDesc(optString(nobleObj, "name"));
					profileInfo.setExpireTime(optLong(nobleObj, userIdKey));
					profileInfo.setMonths(optInt(nobleObj, "id"));
				}
				nameCardInfo.setNobleInfo(profileInfo);
				// sectInfo is serialized back to text and mapped by Gson onto SectInfo; when the
				// key is absent the previous sectInfo stays.
				if (json.has(sectInfoKey)){
					JSONObject sectInfoJsonObj = json.getJSONObject(sectInfoKey);
					String sectInfoJson = NBSJSONObjectInstrumentation.toString(sectInfoJsonObj);
					SectInfo sectInfo = GsonUtils.fromJson(sectInfoJson, SectInfo.class);
					nameCardInfo.sectInfo = sectInfo;
				}
				if (json.has(latestNewsKey)) {
					JSONObject latestNews = json.getJSONObject(latestNewsKey);
					// Every latestNews field goes through the opt helpers, so a missing or
					// mistyped entry becomes 0 or "" instead of failing the parse.
					nameCardInfo.setNewsId(this.optInt(latestNews, newsIdKey));
					nameCardInfo.setContent(this.optString(latestNews, contentKey));
					nameCardInfo.setRewardcount(optInt(latestNews, rewardCountKey));
					nameCardInfo.setPublishedTime((optLong(latestNews, publishedTimeKey)));
					nameCardInfo.setCommentCount(optInt(latestNews, commentCountKey));
					nameCardInfo.setTopic(optString(latestNews, topicKey));
					nameCardInfo.setTopicId(optLong(latestNews, topicIdKey));
					// media_source
					if (latestNews.has(mediaSourceKey)) {
						JSONObject mediaSource = latestNews.getJSONObject(mediaSourceKey);

						//单图或视频
						nameCardInfo.setMediaType(optInt(mediaSource, mediaTypeKey));
						// The URL prefixes come from the top-level json, not from latestNews. With
						// mediaType 3, all three URLs use videoPathPrefix. Otherwise picCount is
						// read, the two images use pathPrefix and the media URL uses
						// mediaPathPrefix. Example: pathPrefix "P/" and imageUrl_128 "a.jpg" give
						// "P/a.jpg"; a missing prefix yields just "a.jpg".
						if(optInt(mediaSource, mediaTypeKey) == 3){
							nameCardInfo.setImageUrlPath128(optString(json, videoPathPrefixKey) + optString(mediaSource, imageUrl128Key));
							nameCardInfo.setImageUrlPath272(optString(json, videoPathPrefixKey) + optString(mediaSource, imageUrl272Key));
							nameCardInfo.setMediaPath(optString(json, videoPathPrefixKey) + optString(mediaSource, mediaUrlKey));
						}else {
							nameCardInfo.setPicCount(optInt(mediaSource, picCountKey));
							nameCardInfo.setImageUrlPath128(optString(json, pathPrefixKey) + optString(mediaSource, imageUrl128Key));
							nameCardInfo.setImageUrlPath272(optString(json, pathPrefixKey) + optString(mediaSource, imageUrl272Key));
							nameCardInfo.setMediaPath(optString(json, mediaPathPrefixKey) + optString(mediaSource, mediaUrlKey));
						}
					}
					// resourceUrl may be object text or a plain string. Text starting with "{" is
					// parsed, and its path_128 is prefixed with the top-level pathPrefix; any
					// other text is stored as img128 unchanged.
					if (latestNews.has(resourceUrlKey)) {
						String resourceObj = latestNews.getString(resourceUrlKey);
						if (resourceObj.startsWith("{")) {
							resourceObj = latestNews.getString(resourceUrlKey);
							if (resourceObj != null && !resourceObj.equalsIgnoreCase("")) {
								JSONObject resousrceUrlObj = new JSONObject(resourceObj);
								nameCardInfo.setImg128(optString(json, pathPrefixKey) + optString(resousrceUrlObj, path128Key));
							}
						} else {
							nameCardInfo.setImg128(optString(latestNews, resourceUrlKey));
						}
					}
				}
				nameCardInfo.setCityId(this.getInt(cityKey));
				// When the profile belongs to the logged-in user, its city, 0 included, is written
				// to the shared UserConfig, so viewing one's own card updates the stored city.
				if (nameCardInfo.getUserId() == UserConfig.getInstance().getUserId()) {
					if (nameCardInfo.getCityId() != 0) {
						UserConfig.getInstance().setCityId(nameCardInfo.getCityId());
					} else {
						UserConfig.getInstance().setCityId(0);
					}
				}
				// The same city value also feeds ipCityId, but only for parsers built with
				// ipCityEnabled.
				if (ipCityEnabled) {
					nameCardInfo.setIpCityId(getInt(cityKey));
				}

				// Each level comes with bounds and a running total: actorMin/actorMax with
				// earnTotal, and richMin/richMax with consumeTotal.
				nameCardInfo.actorLevel = getInt(actorLevelKey);
				nameCardInfo.setActorLevelStart(getLong(actorMinKey));
				nameCardInfo.setActorLevelEnd(getLong(actorMaxKey));
				nameCardInfo.setActorLevelCurrent(getLong(earnTotalKey));

				nameCardInfo.setRicheLv(getInt(richLevelKey));
				nameCardInfo.setRicheLvStart(getLong(richMinKey));
				nameCardInfo.setRicheLvEnd(getLong(richMaxKey));
				nameCardInfo.setRicheLvCurrent(getLong(consumeTotalKey));

				nameCardInfo.setMoney(getLong(moneyKey));
				nameCardInfo.setFansCount(getInt(fansCountKey));
				nameCardInfo.setFollowsCount(getInt(followCountKey));
				nameCardInfo.setLiveVideoQuality(getInt(liveVideoQualityKey));

				if (json.has(mysTypeKey)) {
					nameCardInfo.setMysType(getInt(mysTypeKey));
				}

				if (json.has(mysExpireTimeKey)) {
					// Stores time remaining, not the expiry instant. Example: an expiry 60000 ms
					// after the current clock gives 60000; a past expiry gives a negative value.
					nameCardInfo.setMysLeftTime(getLong(mysExpireTimeKey ) - System.currentTimeMillis());
				}
				if (json.has(identifyPhoneKey)) {
					nameCardInfo.setIdentifyPhone(getString(identifyPhoneKey));
				}
				if (json.has(identityStatusKey)) {
					nameCardInfo.setIdentifyStatus(getInt(identityStatusKey));
				}
				int smsSwitch = getInt(loginSmsSwitchKey);
				nameCardInfo.setSmsSwitchState(smsSwitch);
				if (json.has(phoneNumKey)) {
					// A side effect outside nameCardInfo: the phone number is written to the
					// shared AppSetting whenever the key is present.
					AppSetting.getInstance().setPhoneNumber(getString(phoneNumKey));
				}
				// An empty or missing value is only logged. Otherwise the value is object text
				// with its own TagCode, and followedIds is stored as raw text only when that
				// TagCode parses to 0.
				String followIdsString = getString("getUserFollowedIdsResult");
				if (followIdsString == null || followIdsString.equalsIgnoreCase("")) {
					DebugLogger.info(logTag, "no key getUserFollowedIdsResult");
				} else {
					DebugLogger.debug(logTag, "followIdsString->" +followIdsString);
					JSONObject followIdsObj = new JSONObject(followIdsString);
					if (followIdsObj.has("TagCode")) {
						String idsRc = followIdsObj.getString("TagCode");
						// Stays -1 when the nested TagCode is not numeric, which routes to the log
						// branch instead of failing parse.
						int rc2 = -1;
						try {
							rc2 = Integer.parseInt(idsRc);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

						if (rc2
								== 0) {
							if (followIdsObj.has(followedIdsKey)) {
								String idsStr = followIdsObj.getString(followedIdsKey);
								DebugLogger.debug(logTag, "followIdsStr->"+idsStr);
								nameCardInfo.setFollowIds(idsStr);
							}
						}else{
							DebugLogger.info(logTag, "getIdsRcString->"+idsRc);
						}
					}else{
						DebugLogger.info(logTag, " no TagCode in "+ NBSJSONObjectInstrumentation.toString(followIdsObj));
					}
				}
				// The photo list follows the same nested pattern as the followed IDs.
				String photoListResultSting = getString("getPhotoListResult");
				if (photoListResultSting == null || photoListResultSting.equalsIgnoreCase("")) {
					DebugLogger.info(logTag, "getPhotoListResult null");
				} else {
					JSONObject photoListResultObj = new JSONObject(photoListResultSting);
					if (photoListResultObj.has("TagCode")) {
						String photoRc = photoListResultObj.getString("TagCode");
						// Unlike the followed-IDs block, a non-numeric TagCode here is not caught
						// locally; it reaches the outer catch, and parse returns -1 with earlier
						// fields already set.
						int rc2 = Integer.parseInt(photoRc);
						if (rc2 == 0) {
							if (photoListResultObj.has(photoListKey)) {
								String photoListString = photoListResultObj.getString(photoListKey);
								if (photoListString!=null){
									DebugLogger.debug(logTag, "photoListString->" +photoListString);
									nameCardInfo.setPhotos(JsonParser.parsePhotos(photoListString));
									DebugLogger.debug(logTag, "get getPhotos size->"+nameCardInfo.getPhotos().size());
								}


							} else {
								DebugLogger.info(logTag, "no key->" +photoListKey);
							}
						} else {
							DebugLogger.info(logTag, "get photo rc ->" + photoRc);
						}
					} else {
						DebugLogger.info(logTag, "photo no rc");
					}
				}

				if (json.has(propsKey)) {
					String props = json.getString(propsKey);
					if (props != null && !props.equalsIgnoreCase("")) {
						JSONArray array = new JSONArray(props);
						int vip = 0;
						// Stops at the first propId equal to 100004; otherwise vip ends as the
						// last element's propId, and an empty array leaves 0. Example: propIds [5,
						// 100004, 7] give 100004; [5, 7] give 7. Every element must be an object
						// with propId, or the cast or getInt throws into the outer catch.
						for (int i = 0; i < array.length(); i++) {
							Object obj = array.get(i);
							vip = ((JSONObject) obj).getInt(propIdKey);
							if (vip == 100004) {
								break;
							}
						}
						nameCardInfo.setVip(vip);
					}
				}

				// Medals from userMedal come first, and entries from userMedalList are appended
				// after them. The list is set only when at least one of the two keys exists, so
				// with neither key the earlier medal list stays.
				ArrayList<UserMedal> medals = null;
				if (json.has(userMedalKey)) {
					String medalString = json.getString(userMedalKey);
					if (medalString != null) {
						medals = JsonParser.parseMedals(medalString);
					}
				}
				if (json.has(userMedalListKey)) {
					String medalString = json.getString(userMedalListKey);
					if (medals == null) {
						medals = JsonParser.parseMedals(medalString);
					} else {
						medals.addAll(JsonParser.parseMedals(medalString));
					}
				}
				if (medals != null) {
					nameCardInfo.setMedalList(medals);
				}

				ArrayList<UserMedal> noWearMedals = null;
				if (json.has(noWearMedalListKey)) {
					String noWearMedalString = json.getString(noWearMedalListKey);
					if (noWearMedalString != null) {
						// Not-worn medals use the lenient parser and, like the worn list, replace
						// the earlier value only when their key is present.
						noWearMedals = JsonParser.parseMedalsLenient(noWearMedalString);
					}
				}

				if (noWearMedals != null) {
					nameCardInfo.setNoWearMedalList(noWearMedals);
				}

				// lastHandUser must be a JSON object; otherwise optJSONObject yields null, the
				// next call throws, and parse returns -1. Each present value builds a fresh
				// UserProfile whose missing fields default to empty or 0.
				if (json.has("lastHandUser")) {
					JSONObject lastHandUserJson = json.optJSONObject("lastHandUser");
					nameCardInfo.lastHandUser = new UserProfile();
					nameCardInfo.lastHandUser.setNickName(lastHandUserJson.optString("nickname"));
					nameCardInfo.lastHandUser.setSex(lastHandUserJson.optInt("gender"));
					nameCardInfo.lastHandUser.setPortraitUrl(lastHandUserJson.optString("portrait"));
					nameCardInfo.lastHandUser.setUserId(lastHandUserJson.optLong("userId"));
				}
				// These trailing fields use org.json getters directly, so a present value that
				// cannot convert to the requested type throws into the outer catch.
				if (json.has(signTalentStateKey)) {
					nameCardInfo.setSignStatus(json.getInt(signTalentStateKey));
				}
				if (json.has(friendsCountKey)) {
					nameCardInfo.setFriendsCount(json.getLong(friendsCountKey));
				}
				if (json.has(videoShowStateKey)) {
					nameCardInfo.setVideoShowState(json.getInt(videoShowStateKey));
				}
				if (json.has(hasPkAdvanceNoticeKey)) {
					nameCardInfo.setHasPkAdvanceNotice(json.getInt(hasPkAdvanceNoticeKey));
				}
				if (json.has(avatarBorderTypeKey)) {
					nameCardInfo.setAvatarBorderType(json.getInt(avatarBorderTypeKey));
				}
				if (json.has(largeAvatarBorderKey)) {
					nameCardInfo.setLargeAvatarBorder(json.getString(largeAvatarBorderKey));
				}
				if (json.has(smallAvatarBorderKey)) {
					nameCardInfo.setSmallAvatarBorder(json.getString(smallAvatarBorderKey));
				}
				if (json.has(realCityIdKey)) {
					nameCardInfo.setRealCityId(json.getInt(realCityIdKey));
				}
				if (json.has(propBonusKey)) {
					nameCardInfo.setPropBonus(json.getInt(propBonusKey));
				}
			}
			// Reached both after a full fill and when the payload has no TagCode at all.
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Gives 0 when the key is absent or the value cannot convert; org.json converts numeric text.
	 * Example: {"n":"12"} gives 12, {"n":"x"} gives 0.
	 */
	public final int optInt(JSONObject parent, String key) {
		int value = 0;
		try {
			if (parent.has(key)) {
				value = parent.getInt(key);
			}
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Same defaulting as optInt, but for long values such as timestamps and topic IDs.
	 */
	public final long optLong(JSONObject parent, String key) {
		long value = 0;
		try {
			if (parent.has(key)) {
				value = parent.getLong(key);
			}
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Gives "" rather than null, so prefix concatenations in parse never produce the text "null"
	 * for a missing part.
	 */
	public final String optString(JSONObject parent, String key) {
		String value = "";
		try {
			if (parent.has(key)) {
				value = parent.getString(key);
			}
		} catch (Exception e) {
		}

		return value;
	}


	/**
	 * Call only after the results are read. Once nameCardInfo is null, a later parse with TagCode
	 * 0 fails on its first setter and returns -1.
	 */
	public void release() {
		nameCardInfo = null;
		json = null;
	}
}
