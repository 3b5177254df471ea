/*
 * Parses a check-in reply that carries a task list and two check-in records. When TagCode is
 * present, parse reads it as a long and, whatever its value, fills tasks through the inherited
 * parseTasks. It then builds checkInInfo and lastCheckInInfo with parseCheckIn from objects
 * embedded as text under two keys, and reads goldCoin. One catch covers the whole method, so each
 * step runs only if the steps before it did not throw.
 */
package app.http.parser;

import android.text.TextUtils;

import app.resource.IdListRecord;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckInParser extends TaskListParser {

    public IdListRecord checkInInfo;
    public IdListRecord lastCheckInInfo;

    /**
     * Builds a fresh IdListRecord from one check-in object, or returns null for a null object.
     * primaryIds come from checkinReward, secondaryIds from signInDays, count and maxCount from
     * checkedDays and indexDay, and sessionId takes the curTime argument. If an exception occurs,
     * it is printed and the record is returned with only the fields filled before it.
     */
    public IdListRecord parseCheckIn(JSONObject obj, long curTime) {
        if (obj != null) {
            IdListRecord checkInInfo = new IdListRecord();

            try {
                String assetsRewardList = obj.optString("checkinReward");
                if (!TextUtils.isEmpty(assetsRewardList)) {
                    JSONArray assetsRewardArray = new JSONArray(assetsRewardList);
                    if (assetsRewardArray.length() > 0) {
                        JSONObject obj1;
                        ArrayList<Integer> primaryIds = new ArrayList<>();
                        for (int i = 0; i < assetsRewardArray.length(); i++) {
                            obj1 = assetsRewardArray.getJSONObject(i);
                            if (obj1 != null) {
                                Iterator<?> iterator = obj1.keys();
                                if (iterator != null) {
                                    String key = null;
                                    while (iterator.hasNext()) {
                                        key = (String) iterator.next();
                                        // Keys are 1-based day numbers. Key 0 or below gives a
                                        // negative index and is skipped. A non-numeric key throws,
                                        // which ends the whole record.
                                        int keyValue = Integer.valueOf(key) - 1;
                                        if (keyValue > -1) {
                                            // An index inside the current list inserts the value
                                            // and shifts later entries; any other index appends.
                                            // So order follows the keys as seen: key "2" then key
                                            // "1" gives [v2] and then [v1, v2].
                                            if (keyValue < primaryIds.size()) {
                                                primaryIds.add(keyValue, obj1.optInt(key));
                                            } else {
                                                primaryIds.add(obj1.optInt(key));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        checkInInfo.primaryIds = primaryIds;
                    }
                }

                String secondAssetsList = obj.optString("signInDays");
                if (!TextUtils.isEmpty(secondAssetsList)) {
                    JSONArray secondAssetsArray = new JSONArray(secondAssetsList);
                    if (secondAssetsArray.length() > 0) {
                        ArrayList<Integer> secondaryIds = new ArrayList<>();
                        for (int i = 0; i < secondAssetsArray.length(); i++) {
                            secondaryIds.add(secondAssetsArray.optInt(i));
                        }
                        checkInInfo.secondaryIds = secondaryIds;
                    }
                }
                checkInInfo.count = obj.optInt("checkedDays");
                checkInInfo.maxCount = obj.optInt("indexDay");
                checkInInfo.sessionId = curTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return checkInInfo;
        }

        return null;
    }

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

				// The number inside each key name is passed as curTime, so it ends up in that
				// record's sessionId.
				userTaskList = getString("checkIn_10000027_info");
				if (!TextUtils.isEmpty(userTaskList)) {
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
