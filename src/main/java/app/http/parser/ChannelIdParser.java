/*
 * Reads a channel credentials reply. The numeric TagCode becomes the return value. appId and
 * channelId are put back in order by swapCharPositions, and they are stored with the token in
 * public fields that the getters return.
 */
package app.http.parser;

import android.text.TextUtils;

import app.util3.DebugLogger;

import org.json.JSONObject;

public class ChannelIdParser extends AbstractParser {
	public final String logTag = "ChannelIdParser";

	public String channelId;
	public String appId;
	public String token;

	@Override
	public long parse(final String jsonStr) {
		// the body carries a token, so it is not logged
		DebugLogger.debug(logTag, "jsonStr received");
		long result = -1;
		try {
			json = new JSONObject(jsonStr);

			if (json.has("TagCode")) {
				String code = json.getString("TagCode");
				if (code != null)
					result = Integer.parseInt(code);
			}

			String appIdTmp = json.optString("appId");
			String channelIdTmp = json.optString("channelId");

			// the ids arrive with a few character positions swapped
			appId = swapCharPositions(appIdTmp);
			channelId = swapCharPositions(channelIdTmp);

			token = json.optString("token");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Exchanges index 3 with index 9 and index 4 with index 7, then returns a new string. Since
	 * each pair is only swapped, running it twice gives back the input. For example, "abcdefghij"
	 * becomes "abcjhfgeid".
	 */
	public final String swapCharPositions(String str) {
		// At least ten characters are needed so that index 9 exists; null, empty or shorter input
		// returns an empty string.
		if (TextUtils.isEmpty(str) || str.length() < 10) {
			return "";
		}

		char[] temp = str.toCharArray();
		System.out.println(temp);

		// index 3, 4, 7, 9分别是3-9, 4-7调换位置
		char index4 = temp[4];
		char index7 = temp[7];
		char index3 = temp[3];
		char index9 = temp[9];

		temp[4] = index7;
		temp[7] = index4;

		temp[3] = index9;
		temp[9] = index3;

		return String.copyValueOf(temp);
	}

	public String getAppId() {
		return appId;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getToken() {
		return token;
	}

}
