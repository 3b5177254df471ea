/*
 * Reads a login response. For TagCode 0 it stores the token, points and push ids, and hands the
 * same body to a UserProfileParser. It also writes phone number, username, password flags,
 * registration time and coupon count into the AppSetting and UserConfig singletons, and passes any
 * userMedal string to JsonParser.parseMedals. For a non-zero code it keeps userId and phone
 * number, and for two specific codes it builds a LoginBlackDesc from the lock fields. reset drops
 * the token, the profile parser and the parsed JSON.
 */
package app.json.parse;

import com.galmeto.kkcommon.struct.LoginBlackDesc;

import app.common.AppSetting;
import app.http.parser.AbstractParser;
import app.http.parser.JsonParser;
import app.statistics.StatLog;
import app.user.UserConfig;

import org.json.JSONObject;

public class LoginParser extends AbstractParser {
	
	public long userId;
	public String token;
	public int riCount;
	public int riGiftTotal;
	public String phoneNum;
	public LoginBlackDesc lockInfo;
	public UserProfileParser profileParser;
	public boolean pendingFlag;
	public String gtClientId;
	public String fcmToken;

	public LoginParser(){
		super();
	}
	@Override
	public long parse(String jsonString) {
		StatLog.logDebug("LoginParser","===051818 jsonStr received");
		long result = -1;
		
		try {

			json = new JSONObject(jsonString);

			if (json.has("TagCode")) {
				String tagString = json.getString("TagCode");
				// Parsed with Long.parseLong. A non-numeric value throws, and result stays at -1.
				result = tagString != null ? Long.parseLong(tagString) : -1;
				if (result == 0) {

					token = getString(KEY_TOKEN);
					riCount = getInt(KEY_CONSUMPTION_POINT);
					riGiftTotal = getInt(KEY_DONOTATION_POINTS);

					gtClientId = getString(KEY_GT_CLIENT_ID);
					fcmToken = getString(KEY_FCM_TOKEN);

					// The profile parser parses the full body on its own. It is kept in
					// profileParser so that reset can release it later.
					UserProfileParser profileParser2 = new UserProfileParser(true);
					profileParser = profileParser2;
					profileParser2.parse(jsonString);

					// These calls change app-wide singletons, so a successful parse has effects
					// beyond this object.
					AppSetting.getInstance().setPhoneNumber(getString(KEY_PHONE_NUM));
					UserConfig.getInstance().setUsername(getString("username"));
					// noPwd true means the account has no password, hence the negation. The
					// default-password flag is true only when defPwd equals 1.
					UserConfig.getInstance().setHasPassword(!getBoolean(KEY_NO_PWD));
					UserConfig.getInstance().setDefaultPwd(getInt(KEY_DEF_PWD) ==  1 ? true:false);
					UserConfig.getInstance().setRegisterTime(json.optLong(KEY_REGIST_TIME));
					
					json.has(KEY_AREA);
					if (json.has(KEY_USER_MEDAL)) {
						String roomModeString = json
								.getString(KEY_USER_MEDAL);
						if (roomModeString != null) {
							JsonParser
									.parseMedals(roomModeString);
						}
					}
					AppSetting.getInstance().setCouponCount(getInt(KEY_COUPON_COUNT));

				} else {
					// userId falls back to 0 when the field is absent.
					userId = getIntOr("userId", 0);
					phoneNum = getString(KEY_PHONE_NUM);
					// Only these two codes get lock details. Each field is copied only when
					// present, and lockRemainTime is read as a long.
					if (result == 1130108L || result == 1130104L) {
						lockInfo = new LoginBlackDesc();

						if (json.has("lockDesc")) {
							lockInfo.lockDesc = json.getString("lockDesc");
						}
						if (json.has("lockTip")) {
							lockInfo.lockTip = json.getString("lockTip");
						}
						if (json.has("violationNote")) {
							lockInfo.violationNote = json
									.getString("violationNote");
						}
						if (json.has("note")) {
							lockInfo.note = json.getString("note");
						}
						if (json.has("lockRemainTime")) {
							lockInfo.lockRemainTime = json
									.getLong("lockRemainTime");
						}
					}

				}
			}

		} catch (Exception e) {
			// Nothing is rolled back here. result keeps the parsed TagCode even if a later step
			// threw, and fields set before the failure remain.
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Releases the profile parser before dropping it, then clears the token and JSON. The other
	 * fields keep their values.
	 */
	public void reset(){
		token = null;
		if(profileParser != null){
		    profileParser.release();
		}
		profileParser = null;
		json = null;
	}

	public final String KEY_TOKEN = "token";
	public final String KEY_CONSUMPTION_POINT = "RICount";
	public final String KEY_DONOTATION_POINTS = "RIGiftTotal";

	public final String KEY_PHONE_NUM = "phoneNum";
	public final String KEY_NO_PWD = "noPwd";
	public final String KEY_AREA = "area";
	
	public final String KEY_DEF_PWD = "defPwd";

	public final String KEY_ROOM_MODE = "roomMode";

	public final String KEY_REGIST_TIME = "registerTime";
	
	public final String KEY_USER_MEDAL = "userMedal";
	public final String KEY_USER_MEDAL_LIST = "userMedalList";
	
	public final String KEY_COUPON_COUNT = "couponCount";
	
	public final String KEY_GT_CLIENT_ID = "gtClientId";
	public final String KEY_FCM_TOKEN = "fcmToken";
}
