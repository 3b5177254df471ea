/*
 * Converts JSON text from network responses into app structs: user medals, photos, room lists
 * (optionally with an embedded video-show entry) and user news. Every parser is a static method
 * that builds a fresh list, fills each struct field only when its key is present, logs each item,
 * and returns what it collected, so partial lists come back when parsing throws partway.
 * parseStreamResult reads a whole stream into one string and passes it to an AbstractParser. The
 * room parsers pass relative image paths through resolveUrl with a caller-supplied host.
 * parseRoomListWithVideo hands its nested video JSON to parseUserNews, which delegates to
 * NewsParser.
 */
package app.http.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.PhotoNode;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.struct.UserNews;

import app.util3.DebugLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser {
	/**
	 * Reads the stream to its end with the platform default charset and joins the lines with no
	 * separator between them, so multi-line JSON arrives as one line. It does not close the
	 * stream; the caller owns it.
	 */
	public static String readStream(InputStream is) throws Exception {
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
		StringBuffer result = new StringBuffer();
		String line;
		while ((line = bufferedReader.readLine()) != null) {
			result.append(line);
		}
		return result.toString();
	}

	public static String resolveUrl(String prefix, String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		return prefix + url;
	}

	/**
	 * Returns -1 when either argument is null. Returns 91 when nothing could be read. Otherwise it
	 * returns whatever the given parser's parse result is.
	 */
	public static long parseStreamResult(InputStream is, AbstractParser aparser) {
		if (null == is || null == aparser)
			return -1;

		String jsonStr = null;
		// A read failure is only printed, which leaves jsonStr null, so it falls into the
		// empty-result branch below instead of propagating.
		try {
			jsonStr = readStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DebugLogger.d("HtmlParser", "json->" + jsonStr);
		
		if (jsonStr == null || "".equals(jsonStr)) {
			return 91;
		}
		return aparser.parse(jsonStr);
	}

	/**
	 * A null input yields an empty list. Any exception stops the loop and keeps the medals added
	 * before it, so one malformed element drops itself and every later element.
	 */
	public static ArrayList<UserMedal> parseMedals(String str) {
		ArrayList<UserMedal> medals = new ArrayList<UserMedal>();
		if (str == null) {
			return medals;
		}

		try {
			JSONArray jsonListArr = new JSONArray(str);
			int jsonLen = jsonListArr.length();
			for (int i = 0; i < jsonLen; i++) {
				// The cast assumes each array element is an object; anything else throws
				// ClassCastException, which the outer catch absorbs.
				JSONObject jsonObj = (JSONObject) jsonListArr.get(i);
				UserMedal um = new UserMedal();
				if (jsonObj.has("medalId")) {
					um.setMedalId(jsonObj.getLong("medalId"));
				}
				if (jsonObj.has("medalTitle")) {
					um.setMedalTitle(jsonObj.getString("medalTitle"));
				}
				if (jsonObj.has("medalType")) {
					um.setMedalType(jsonObj.getInt("medalType"));
				}
				if (jsonObj.has("familyId")) {
					um.setFamilyId(jsonObj.getInt("familyId"));
				}
				if (jsonObj.has("leftTime")) {
					um.setLeftTime(jsonObj.getLong("leftTime"));
				}
				// This runs after the leftTime key, so when both keys exist the remaining time
				// computed here wins. Example: an expiry of 1,000,000 ms with the clock at 400,000
				// ms stores 600,000; an expiry already past stores a negative value.
				if (jsonObj.has("medalExpireTime")) {
					um.setLeftTime(jsonObj.getLong("medalExpireTime") - System.currentTimeMillis());
				}
				if (jsonObj.has("medalLevel")) {
					um.setMedalLevel(jsonObj.getInt("medalLevel"));
				}
				if (jsonObj.has("medalDesc")) {
					um.setMedalDesc(jsonObj.getString("medalDesc"));
				}
				if (jsonObj.has("isTop")) {
					um.setIsTop(jsonObj.getInt("isTop"));
				}
				// The single bright value fills both isBright and lightState.
				if (jsonObj.has("bright")) {
					um.setIsBright(jsonObj.getInt("bright"));
					um.setLightState(jsonObj.getInt("bright"));
				}
				// The URL field holds a JSON object encoded as a string, so it is parsed a second
				// time to pull out the small and large image paths.
				if (jsonObj.has("medalMedalUrl")) {
					JSONObject jsonPhotoPathObj = new JSONObject(jsonObj.getString("medalMedalUrl"));
					if (jsonPhotoPathObj.has("phone_small")) {
						um.setMedalUrlSmall(jsonPhotoPathObj.getString("phone_small"));
					}
					if (jsonPhotoPathObj.has("phone_large")) {
						um.setMedalUrlLarge(jsonPhotoPathObj.getString("phone_large"));
					}
				}
				DebugLogger.d("HtmlParser", "add photo->" + um);
				medals.add(um);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return medals;
	}
	/**
	 * Reads a different medal shape from parseMedals. Each element is wrapped in its own try, so a
	 * bad element is skipped and later ones are still parsed. A non-array or null input is caught
	 * by the outer try and returns an empty list.
	 */
	public static ArrayList<UserMedal> parseMedalsLenient(String str ){
		ArrayList<UserMedal> medals = new ArrayList<UserMedal>();
		try {
			JSONArray jsonListArr = new JSONArray(str);
			int jsonLen = jsonListArr.length();
			for (int i = 0; i < jsonLen; i++) {
				try {
					JSONObject jsonObj = (JSONObject) jsonListArr.get(i);
					UserMedal um = new UserMedal();
					if (jsonObj.has("medalId")) {
						um.setMedalId(jsonObj.getLong("medalId"));
					}
					if (jsonObj.has("medalTitle")) {
						um.setMedalTitle(jsonObj.getString("medalTitle"));
					}
					if (jsonObj.has("medalType")) {
						um.setMedalType(jsonObj.getInt("medalType"));
					}
					// Remaining time is derived from endTime minus the current clock, in the same
					// way parseMedals uses medalExpireTime.
					if (jsonObj.has("endTime")) {
						um.setLeftTime(jsonObj.getLong("endTime") - System.currentTimeMillis());
					}
					if (jsonObj.has("medalDesc")) {
						um.setMedalDesc(jsonObj.getString("medalDesc"));
					}
					// Every medal from this parser is marked bright regardless of input.
					um.setIsBright(1);
					// First stores the raw icon string as both URLs, so a plain URL value is kept
					// even if the JSON attempt below fails.
					if(jsonObj.has("medalIcon") ){
						um.setMedalUrlSmall(jsonObj.getString("medalIcon"));
						um.setMedalUrlLarge(jsonObj.getString("medalIcon"));
					}if (jsonObj.has("medalIcon")) {
						try {
							// If the icon string is itself a JSON object, its phone_small and
							// phone_large entries replace the raw value set above. If it is not
							// JSON, the catch resets both URLs to the raw string and the medal is
							// still added.
							JSONObject jsonPhotoPathObj = new JSONObject(jsonObj.getString("medalIcon"));
							if (jsonPhotoPathObj.has("phone_small")) {
								um.setMedalUrlSmall(jsonPhotoPathObj.getString("phone_small"));
							}
							if (jsonPhotoPathObj.has("phone_large")) {
								um.setMedalUrlLarge(jsonPhotoPathObj.getString("phone_large"));
							}
						} catch (Exception e) {
							um.setMedalUrlSmall(jsonObj.optString("medalIcon"));
							um.setMedalUrlLarge(jsonObj.optString("medalIcon"));
						}
					}
					// A missing or non-numeric medalRefId becomes 0 through optInt.
					um.setMedalRefId(jsonObj.optInt("medalRefId"));
					if(jsonObj.has("lightState")){
						um.setLightState(jsonObj.getInt("lightState"));
					}
					
					
					DebugLogger.d("HtmlParser", "add photo->" + um);
					medals.add(um);
				}catch (Exception e) {
					e.printStackTrace();
					continue;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return medals;
	}

	/**
	 * Maps each element's id, 1280 path and 128 path into a PhotoNode. The paths are stored as
	 * given, without resolveUrl. Any exception ends the loop and returns the photos added so far.
	 */
	public static ArrayList<PhotoNode> parsePhotos(String str) {
		ArrayList<PhotoNode> photoNodes = new ArrayList<PhotoNode>();
		try {
			JSONArray jsonListArr = new JSONArray(str);
			int jsonLen = jsonListArr.length();
			for (int i = 0; i < jsonLen; i++) {
				JSONObject jsonObj = (JSONObject) jsonListArr.get(i);
				PhotoNode pn = new PhotoNode();
				if (jsonObj.has("photoId")) {
					pn.photoId = jsonObj.getInt("photoId");
				}
				if (jsonObj.has("photo_path_1280")) {
					pn.photoUrl = jsonObj.getString("photo_path_1280");
				}
				if (jsonObj.has("photo_path_128")) {
					pn.thumbUrl = jsonObj.getString("photo_path_128");
				}
				DebugLogger.d("HtmlParser", "add photo->" + pn);
				photoNodes.add(pn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return photoNodes;
	}

	/**
	 * Builds one RoomNode per non-null array element. A null host is treated as an empty prefix,
	 * so relative paths are kept as they are. Any exception, such as a wrong value type or a bad
	 * nested validId string, abandons the remaining elements and returns the rooms built so far.
	 */
	public static ArrayList<RoomNode> parseRoomList(String str, String host) {
		if (host == null) {
			host = "";
		}
		ArrayList<RoomNode> list = new ArrayList<RoomNode>();
		try {
			JSONArray jsonListArr = new JSONArray(str);
			int jsonLen = jsonListArr.length();
			for (int i = 0; i < jsonLen; i++) {
				// JSON null elements come back as an object whose toString is "null", so that
				// check skips them before the cast below.
				if((jsonListArr.get(i) == null) || jsonListArr.get(i).toString().equals("null")){
					continue;
				}
				
				JSONObject jsonObj = (JSONObject) jsonListArr.get(i);
				RoomNode obj = new RoomNode();
				// optLong gives 0 when roomId is absent, and a present userId then stands in as
				// the room id.
				obj.roomId = jsonObj.optLong("roomId");
				if (jsonObj.has("userId")) {
					obj.userId = jsonObj.getLong("userId");
					if(0 == obj.roomId){
						obj.roomId = obj.userId;
					}
				}
				if (jsonObj.has("specialId")) {
					obj.specialId = jsonObj.getLong("specialId");
				}
				if (jsonObj.has("validId")) {
					// validId is a JSON object encoded as a string. An empty string skips it;
					// otherwise it is parsed again to fill the luck-id and icon fields.
					String validIdStr = jsonObj.getString("validId");
					if ( !TextUtils.isEmpty(validIdStr)) {
						JSONObject validIdObj = new JSONObject(validIdStr);
						if (validIdObj.has("id")) {
							obj.luckId = validIdObj.getInt("id");
						}
						if(validIdObj.has("idType")){
							obj.luckIdType = validIdObj.getInt("idType");
						}
						if(validIdObj.has("newIdType")){
							obj.luckNewIdType = validIdObj.getInt("newIdType");
						}
						if(validIdObj.has("isLight")){
							obj.luckIdIsLight = validIdObj.getInt("isLight");
						}
						
						if(validIdObj.has("backIcon")){
							obj.backIcon = validIdObj.getString("backIcon");
						}
						if (validIdObj.has("iconType")) {
							obj.iconType = validIdObj.optInt("iconType", 0);
						}
					}
				}

				if (jsonObj.has("actorLevel")) {
					obj.actorLevel = jsonObj.getInt("actorLevel");
				}

				// The small avatar prefers the 128 path, then 256, then the plain portrait.
				// avatarBig below checks the same sizes in the reverse order.
				if (jsonObj.has("portrait_path_128")) {
					obj.avatar = resolveUrl(host, jsonObj.getString("portrait_path_128"));
				} else if (jsonObj.has("portrait_path_256")) {
					obj.avatar = resolveUrl(host, jsonObj.getString("portrait_path_256"));
				} else if (jsonObj.has("portrait")) {
					obj.avatar = resolveUrl(host, jsonObj.getString("portrait"));
				}

				if (jsonObj.has("portrait_path_256")) {
					obj.avatarBig = resolveUrl(host, jsonObj.getString("portrait_path_256"));
				} else if (jsonObj.has("portrait_path_128")) {
					obj.avatarBig = resolveUrl(host, jsonObj.getString("portrait_path_128"));
				}

				if (jsonObj.has("roomSource")) {
					obj.roomSource = jsonObj.getInt("roomSource");
				}

				if (jsonObj.has("onlineCount")) {
					obj.curMembers = jsonObj.getInt("onlineCount");
				}

				// Each thumbnail slot takes the first key present in its list, so the order of the
				// else-if chain is the priority order.
				if (jsonObj.has("poster_path_1280")) {
					obj.roomThumb_big = resolveUrl(host, jsonObj.getString("poster_path_1280"));
				} else if (jsonObj.has("portrait_path_1280")) {
					obj.roomThumb_big = resolveUrl(host, jsonObj.getString("portrait_path_1280"));
				} else if (jsonObj.has("portrait_path_756")) {
					obj.roomThumb_big = resolveUrl(host, jsonObj.getString("portrait_path_756"));
				}

				if (jsonObj.has("poster_path_300x400")) {
					obj.roomThumb_3x4 = resolveUrl(host, jsonObj.getString("poster_path_300x400"));
				}

				if (jsonObj.has("poster_path_360")) {
					obj.roomThumb_small = resolveUrl(host, jsonObj.getString("poster_path_360"));
				} else if (jsonObj.has("poster_path_256")) {
					obj.roomThumb_small = resolveUrl(host, jsonObj.getString("poster_path_256"));
				} else if (jsonObj.has("poster_path_272")) {
					obj.roomThumb_small = resolveUrl(host, jsonObj.getString("poster_path_272"));
				} else if (jsonObj.has("portrait_path_360")) {
					obj.roomThumb_small = resolveUrl(host, jsonObj.getString("portrait_path_360"));
				} else if (jsonObj.has("portrait_path_256")) {
					obj.roomThumb_small = resolveUrl(host, jsonObj.getString("portrait_path_256"));
				} else if (jsonObj.has("portrait_path_272")) {
					obj.roomThumb_small = resolveUrl(host, jsonObj.getString("portrait_path_272"));
				}

				if (jsonObj.has("gif")) {
					obj.room_gif = resolveUrl(host, jsonObj.getString("gif"));
				}

				if (jsonObj.has("gifFrame")) {
					obj.room_gif_static = resolveUrl(host, jsonObj.getString("gifFrame"));
				}

				if (jsonObj.has("max")) {
					obj.maxMembers = jsonObj.getInt("max");
				}

				if (jsonObj.has("playtime")) {
					obj.playTime = jsonObj.getLong("playtime");
				}

				if (jsonObj.has("richLevel")) {
					obj.richLevel = jsonObj.getInt("richLevel");
				}

				if (jsonObj.has("nickname")) {
					obj.roomName = jsonObj.getString("nickname").trim();
				}

				if (jsonObj.has("city")) {
					obj.cityName = jsonObj.getString("city").trim();
				}
				// roomGender takes precedence; otherwise gender is used, and -1 is stored when
				// neither key is present.
				if (jsonObj.has("roomGender") ) {
					obj.sex = jsonObj.getInt("roomGender");
				}else{
					obj.sex = jsonObj.optInt("gender", -1);
				}
				if (jsonObj.has("cityId")) {
					obj.cityId = jsonObj.getInt("cityId");
				}

				if (jsonObj.has("contribution")) {
					obj.contribution = jsonObj.getLong("contribution");
				}
				if (jsonObj.has("livestarttime")) {
					obj.livestarttime = jsonObj.getLong("livestarttime");
				}
				if (jsonObj.has("liveendtime")) {
					obj.liveendtime = jsonObj.getLong("liveendtime");
				}

				if (jsonObj.has("signature")) {
					obj.signature = jsonObj.getString("signature");
				}

				// actorTag is first derived from whether liveType exists (1 or 0). An explicit
				// actorTag key further down overrides it, so that later assignment must stay after
				// this one.
				if (jsonObj.has("liveType")) {
					obj.playState = jsonObj.getInt("liveType");
					obj.actorTag = 1;
				} else {
					obj.actorTag = 0;
				}
				if (jsonObj.has("isRookie")) {
					obj.isNewBeauty = jsonObj.getInt("isRookie");
				} 
				if (jsonObj.has("isWeekly")) {
					obj.isWeekStar = jsonObj.getInt("isWeekly");
				}
				if (jsonObj.has("sideLabelContent")) {
					obj.sideLabelContent = jsonObj.getString("sideLabelContent");
				}
				if (jsonObj.has("sideLabelColor")) {
					obj.sideLabelColor = jsonObj.optInt("sideLabelColor",1);
				}
				if (jsonObj.has("modeLabelPath")) {
					obj.modeLabelPath = jsonObj.getString("modeLabelPath");
				}
				if (jsonObj.has("sideLabelIcon")) {
					obj.sideLabelIcon = jsonObj.getString("sideLabelIcon");
				}
				if (jsonObj.has("secondSideLabelIcon")) {
					obj.secondStarSideLabelIcon = jsonObj.getString("secondSideLabelIcon");
				}
				if (jsonObj.has("weeklyIconUrl")) {
					obj.weeklyIconUrl = jsonObj.getString("weeklyIconUrl");
				}
				if (jsonObj.has("actorLabelUrl")) {
					obj.actorLabelUrl = jsonObj.getString("actorLabelUrl");
				}
				if (jsonObj.has("roomMode")) {
					obj.roomMode = jsonObj.getInt("roomMode");
				}
				if (jsonObj.has("icon")) {
					obj.roomIcon = jsonObj.getInt("icon");
				}
				if (jsonObj.has("amount")) {
					obj.amount = jsonObj.getLong("amount");
				}
				if (jsonObj.has("portrait_path_48")) {
					obj.avator48 = resolveUrl(host, jsonObj.getString("portrait_path_48"));
				}

				if (jsonObj.has("roomTheme")) {
					obj.roomTheme = jsonObj.getString("roomTheme");
				}
				// screenType defaults to 2 when absent.
				obj.streamType =  jsonObj.optInt("screenType", 2);
				if (jsonObj.has("bLevel")) {
					String bLevelStr = jsonObj.getString("bLevel");
					if (!TextUtils.isEmpty(bLevelStr)) {
						// The level node is only available after parse has run on the same
						// LevelParser instance.
						LevelParser levelParser = new LevelParser();
						levelParser.parse(bLevelStr);
						obj.levelNode = levelParser.getLevelNode();
					}
				}
				if (jsonObj.has("isOpenGuardCar")) {
					obj.isOpenGuardCar = jsonObj.getBoolean("isOpenGuardCar");
				}
				if (jsonObj.has("actorTag")) {
					obj.actorTag = jsonObj.getInt("actorTag");
				}
				if (jsonObj.has("isFollowed")) {
					obj.isFollowed = jsonObj.getInt("isFollowed");
				}
				if (jsonObj.has("isFriend")) {
					obj.isFriend = jsonObj.getInt("isFriend");
				}

				DebugLogger.d("HtmlParser", "roomlist add->" + obj);
				list.add(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Reads the same room fields as parseRoomList, plus video-show, side-label timing and title
	 * fields. The avatar here falls back only from 128 to 256, without the plain portrait key.
	 * discoveryStr is only read for rooms that carry videoShowInfo.
	 */
	public static ArrayList<RoomNode> parseRoomListWithVideo(String discoveryStr, String str, String host) {
		ArrayList<RoomNode> list = new ArrayList<RoomNode>();
		if (host == null) { host = ""; }
		try {
			JSONArray jsonListArr = new JSONArray(str);
			int jsonLen = jsonListArr.length();
			for (int i = 0; i < jsonLen; i++) {
				// Skips JSON null elements, as in parseRoomList.
				if((jsonListArr.get(i) == null) || jsonListArr.get(i).toString().equals("null")){
					continue;
				}
				
				JSONObject jsonObj = (JSONObject) jsonListArr.get(i);
				RoomNode obj = new RoomNode();
				// A missing or zero roomId is replaced by userId when userId is present.
				obj.roomId = jsonObj.optLong("roomId");
				if (jsonObj.has("userId")) {
					obj.userId = jsonObj.getLong("userId");
					if(0 == obj.roomId){
						obj.roomId = obj.userId;
					}
				}
				if (jsonObj.has("specialId")) {
					obj.specialId = jsonObj.getLong("specialId");
				}
				// The nested validId string is parsed as its own JSON object; an empty value is
				// ignored.
				if (jsonObj.has("validId")) {
					String validIdStr = jsonObj.getString("validId");
					if ( !TextUtils.isEmpty(validIdStr)) {
						JSONObject validIdObj = new JSONObject(validIdStr);
						if (validIdObj.has("id")) {
							obj.luckId = validIdObj.getInt("id");
						}
						if(validIdObj.has("idType")){
							obj.luckIdType = validIdObj.getInt("idType");
						}
						if(validIdObj.has("newIdType")){
							obj.luckNewIdType = validIdObj.getInt("newIdType");
						}
						if(validIdObj.has("isLight")){
							obj.luckIdIsLight = validIdObj.getInt("isLight");
						}
						
						if(validIdObj.has("backIcon")){
							obj.backIcon = validIdObj.getString("backIcon");
						}
						if (validIdObj.has("iconType")) {
							obj.iconType = validIdObj.optInt("iconType", 0);
						}
					}
				}

				if (jsonObj.has("actorLevel")) {
					obj.actorLevel = jsonObj.getInt("actorLevel");
				}

				// Avatar chooses the 128 path first and avatarBig the 256 path first, each falling
				// back to the other.
				if (jsonObj.has("portrait_path_128")) {
					obj.avatar = resolveUrl(host, jsonObj.getString("portrait_path_128"));
				} else if (jsonObj.has("portrait_path_256")) {
					obj.avatar = resolveUrl(host, jsonObj.getString("portrait_path_256"));
				}

				if (jsonObj.has("portrait_path_256")) {
					obj.avatarBig = resolveUrl(host, jsonObj.getString("portrait_path_256"));
				} else if (jsonObj.has("portrait_path_128")) {
					obj.avatarBig = resolveUrl(host, jsonObj.getString("portrait_path_128"));
				}

				if (jsonObj.has("roomSource")) {
					obj.roomSource = jsonObj.getInt("roomSource");
				}

				if (jsonObj.has("onlineCount")) {
					obj.curMembers = jsonObj.getInt("onlineCount");
				}

				if (jsonObj.has("poster_path_1280")) {
					obj.roomThumb_big = resolveUrl(host, jsonObj.getString("poster_path_1280"));
				} else if (jsonObj.has("portrait_path_1280")) {
					obj.roomThumb_big = resolveUrl(host, jsonObj.getString("portrait_path_1280"));
				} else if (jsonObj.has("portrait_path_756")) {
					obj.roomThumb_big = resolveUrl(host, jsonObj.getString("portrait_path_756"));
				}

				if (jsonObj.has("poster_path_300x400")) {
					obj.roomThumb_3x4 = resolveUrl(host, jsonObj.getString("poster_path_300x400"));
				}

				// First present key wins for the small thumbnail, with poster paths ahead of
				// portrait paths.
				if (jsonObj.has("poster_path_360")) {
					obj.roomThumb_small = resolveUrl(host, jsonObj.getString("poster_path_360"));
				} else if (jsonObj.has("poster_path_256")) {
					obj.roomThumb_small = resolveUrl(host, jsonObj.getString("poster_path_256"));
				} else if (jsonObj.has("poster_path_272")) {
					obj.roomThumb_small = resolveUrl(host, jsonObj.getString("poster_path_272"));
				} else if (jsonObj.has("portrait_path_360")) {
					obj.roomThumb_small = resolveUrl(host, jsonObj.getString("portrait_path_360"));
				} else if (jsonObj.has("portrait_path_256")) {
					obj.roomThumb_small = resolveUrl(host, jsonObj.getString("portrait_path_256"));
				} else if (jsonObj.has("portrait_path_272")) {
					obj.roomThumb_small = resolveUrl(host, jsonObj.getString("portrait_path_272"));
				}

				if (jsonObj.has("gif")) {
					obj.room_gif = resolveUrl(host, jsonObj.getString("gif"));
				}

				if (jsonObj.has("gifFrame")) {
					obj.room_gif_static = resolveUrl(host, jsonObj.getString("gifFrame"));
				}

				if (jsonObj.has("max")) {
					obj.maxMembers = jsonObj.getInt("max");
				}

				if (jsonObj.has("playtime")) {
					obj.playTime = jsonObj.getLong("playtime");
				}

				if (jsonObj.has("richLevel")) {
					obj.richLevel = jsonObj.getInt("richLevel");
				}

				if (jsonObj.has("nickname")) {
					obj.roomName = jsonObj.getString("nickname").trim();
				}

				if (jsonObj.has("city")) {
					obj.cityName = jsonObj.getString("city").trim();
				}
				// sex comes from roomGender, else gender, else -1.
				if (jsonObj.has("roomGender") ) {
					obj.sex = jsonObj.getInt("roomGender");
				}else{
					obj.sex = jsonObj.optInt("gender", -1);
				}
				if (jsonObj.has("cityId")) {
					obj.cityId = jsonObj.getInt("cityId");
				}

				if (jsonObj.has("contribution")) {
					obj.contribution = jsonObj.getLong("contribution");
				}

				if (jsonObj.has("livestarttime")) {
					obj.livestarttime = jsonObj.getLong("livestarttime");
				}

				if (jsonObj.has("liveendtime")) {
					obj.liveendtime = jsonObj.getLong("liveendtime");
				}

				if (jsonObj.has("signature")) {
					obj.signature = jsonObj.getString("signature");
				}

				// A later actorTag key overrides the 1 or 0 set here.
				if (jsonObj.has("liveType")) {
					obj.playState = jsonObj.getInt("liveType");
					obj.actorTag = 1;
				} else {
					obj.actorTag = 0;
				}


				if (jsonObj.has("isRookie")) {
					obj.isNewBeauty = jsonObj.getInt("isRookie");
				}
				if (jsonObj.has("isWeekly")) {
					obj.isWeekStar = jsonObj.getInt("isWeekly");
				}
				if (jsonObj.has("sideLabelContent")) {
					obj.sideLabelContent = jsonObj.getString("sideLabelContent");
				}
				if (jsonObj.has("sideLabelColor")) {
					obj.sideLabelColor = jsonObj.optInt("sideLabelColor",1);
				}
				if (jsonObj.has("modeLabelPath")) {
					obj.modeLabelPath = jsonObj.getString("modeLabelPath");
				}
				if (jsonObj.has("sideLabelIcon")) {
					obj.sideLabelIcon = jsonObj.getString("sideLabelIcon");
				}
				if (jsonObj.has("secondSideLabelIcon")) {
					obj.secondStarSideLabelIcon = jsonObj.getString("secondSideLabelIcon");
				}
				if (jsonObj.has("weeklyIconUrl")) {
					obj.weeklyIconUrl = jsonObj.getString("weeklyIconUrl");
				}
				if (jsonObj.has("actorLabelUrl")) {
					obj.actorLabelUrl = jsonObj.getString("actorLabelUrl");
				}
				if (jsonObj.has("roomMode")) {
					obj.roomMode = jsonObj.getInt("roomMode");
				}
				if (jsonObj.has("icon")) {
					obj.roomIcon = jsonObj.getInt("icon");
				}
				if (jsonObj.has("amount")) {
					obj.amount = jsonObj.getLong("amount");
				}
				if (jsonObj.has("portrait_path_48")) {
					obj.avator48 = resolveUrl(host, jsonObj.getString("portrait_path_48"));
				}

				if (jsonObj.has("roomTheme")) {
					obj.roomTheme = jsonObj.getString("roomTheme");
				}
				// streamType is 2 unless screenType says otherwise.
				obj.streamType =  jsonObj.optInt("screenType", 2);
				if (jsonObj.has("bLevel")) {
					String bLevelStr = jsonObj.getString("bLevel");
					if (!TextUtils.isEmpty(bLevelStr)) {
						LevelParser levelParser = new LevelParser();
						levelParser.parse(bLevelStr);
						obj.levelNode = levelParser.getLevelNode();
					}
				}
				if (jsonObj.has("isOpenGuardCar")) {
					obj.isOpenGuardCar = jsonObj.getBoolean("isOpenGuardCar");
				}
				if (jsonObj.has("actorTag")) {
					obj.actorTag = jsonObj.getInt("actorTag");
				}
				if (jsonObj.has("isFollowed")) {
					obj.isFollowed = jsonObj.getInt("isFollowed");
				}
				if (jsonObj.has("isFriend")) {
					obj.isFriend = jsonObj.getInt("isFriend");
				}

				// discoveryStr is reparsed for every room that has this key. Each of the three
				// path prefixes defaults to an empty string when missing, and an unparseable
				// discoveryStr throws and ends the whole loop.
				if (jsonObj.has("videoShowInfo")) {
					JSONObject dJsonObj = new JSONObject(discoveryStr);
					String mediaPathPrefix = "", pathPrefix = "", videoPathPrefix = "";
					if (dJsonObj.has("mediaPathPrefix")) {
						mediaPathPrefix = dJsonObj.optString("mediaPathPrefix");
					}
					if (dJsonObj.has("pathPrefix")) {
						pathPrefix = dJsonObj.optString("pathPrefix");
					}
					if (dJsonObj.has("videoPathPrefix")) {
						videoPathPrefix = dJsonObj.optString("videoPathPrefix");
					}
					String userNewsStr = jsonObj.getString("videoShowInfo");
					// An empty video string leaves videoShowInfo unset.
					if (!TextUtils.isEmpty(userNewsStr)) {
						UserNews userNews = parseUserNews(userNewsStr, mediaPathPrefix, pathPrefix, videoPathPrefix);
						// The news item borrows the avatar, name and gender already parsed above,
						// so this block has to run after those fields are set. A null result from
						// parseUserNews is still stored.
						if (userNews != null) {
							userNews.portrait_path = obj.avatar;
							userNews.nickname = obj.roomName;
							userNews.gender = obj.sex;
						}
						obj.videoShowInfo = userNews;
					}
				}
                // The genie-lamp and red-packet start, end and icon values are copied straight
                // from their keys with no conversion.
                if (jsonObj.has("genieLampSideLabelStartTime")) {
                    obj.genieLampStartTime = jsonObj.getLong("genieLampSideLabelStartTime");
                }
                if (jsonObj.has("genieLampSideLabelEndTime")) {
                    obj.genieLampEndTime = jsonObj.getLong("genieLampSideLabelEndTime");
                }
				if (jsonObj.has("genieLampSideLabelIcon")) {
					obj.genieLampIcon = jsonObj.getString("genieLampSideLabelIcon");
				}
                if (jsonObj.has("redPacketSideLabelStartTime")) {
					obj.redPacketStartTime = jsonObj.getLong("redPacketSideLabelStartTime");
				}
                if (jsonObj.has("redPacketSideLabelEndTime")) {
					obj.redPacketEndTime = jsonObj.getLong("redPacketSideLabelEndTime");
				}
                if (jsonObj.has("redPacketSideLabelIcon")) {
					obj.redPacketIcon = jsonObj.getString("redPacketSideLabelIcon");
				}
				// hasVideoShow uses optInt, so a non-numeric value becomes 0 instead of aborting
				// the list.
				if (jsonObj.has("hasVideoShow")) {
					obj.hasVideoShow = jsonObj.optInt("hasVideoShow");
				}

				if (jsonObj.has("roomTitle")) {
					obj.roomTitle = jsonObj.getString("roomTitle");
				}
				if (jsonObj.has("multiInteractRoomLabel")) {
					obj.multiInteractRoomLabel = jsonObj.getString("multiInteractRoomLabel");
				}

				DebugLogger.d("HtmlParser", "roomlist add->" + obj);
				list.add(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Returns null when the string is not a JSON object. Otherwise it returns what
	 * NewsParser.parseNews builds from the object and the three prefixes.
	 */
	public static UserNews parseUserNews(String userNewsStr, String mediaPathPrefix, String pathPrefix, String videoPath) {
		UserNews userNews = null;
		try {
			JSONObject jsonObj = new JSONObject(userNewsStr);
			userNews = NewsParser.parseNews(jsonObj, mediaPathPrefix, pathPrefix, videoPath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userNews;
	}
}
