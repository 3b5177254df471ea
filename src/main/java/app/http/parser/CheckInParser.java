package app.http.parser;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckInParser extends CheckInParser2 {

	public long goldCoin;

	@Override
	public long parse(final String jsonStr) {
		long result = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String code = json.getString("TagCode");
				if (code != null)
					result = Long.parseLong(code);

				String userTaskList = getString("userTaskList");
				if (!TextUtils.isEmpty(userTaskList)) {
					parseTasks(new JSONArray(userTaskList));
				}

				userTaskList = getString("checkIn_10000027_info");
				if (!TextUtils.isEmpty(userTaskList)) {
					// The id passed matches the number in the key name, and each key fills its own
					// field.
					checkInInfo = parseCheckIn(new JSONObject(userTaskList), 10000027L);
				}

				userTaskList = getString("checkIn_10000028_info");
				if (!TextUtils.isEmpty(userTaskList)) {
					lastCheckInInfo = parseCheckIn(new JSONObject(userTaskList), 10000028L);
				}

				goldCoin = getLong("goldCoin");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
