/*
 * Turns a response into a list of ActivityBanner entries, but only after reading a TagCode of 0.
 */
package app.json.parse;

import java.util.ArrayList;

import app.http.parser.AbstractParser;
import app.room.model.ActivityBanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityParser extends AbstractParser {

	/**
	 * Stays null unless a zero TagCode comes with a non-empty "activities" array. Each such parse
	 * assigns a new list, replacing any earlier one.
	 */
	public ArrayList<ActivityBanner> activities;

	@Override
	public long parse(String jsonString) {

		long result = -1;
		try {
			json = new JSONObject(jsonString);

			if (json.has("TagCode")) {
				String tagString = json.getString("TagCode");
				// A non-numeric TagCode throws NumberFormatException, which is caught below, so
				// the method returns -1.
				result = tagString != null ? Integer.parseInt(tagString) : -1;

				if (result != 0)
					return result;

				if (json.has("activities")) {
					String activityListJsString = json.optString("activities");
					JSONArray jSonImgArray = new JSONArray(activityListJsString);
					int size = jSonImgArray.length();
					if (size > 0) {
						activities = new ArrayList<ActivityBanner>();
						for (int i = 0; i < size; i++) {
							// Each element must be a JSON object. Any other element throws
							// ClassCastException, which ends the loop and makes the result -1,
							// while banners added before it stay in activities.
							JSONObject activitieObj = (JSONObject) jSonImgArray
									.get(i);
							ActivityBanner activity = new ActivityBanner();
							// Fields are filled from differently named keys, for example picUrl
							// into nickname and display into gender. Missing keys give empty
							// strings or 0.
							activity.nickname = activitieObj
									.optString("picUrl");
							activity.avatarUrl = activitieObj
									.optString("pageUrl");
							activity.roomId = activitieObj
									.optString("linkTo");
							activity.gender = activitieObj.optInt("display");
							activity.userLevel = activitieObj.optInt("action");
							activities.add(activity);
						}

					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}

		return result;
	}
}
