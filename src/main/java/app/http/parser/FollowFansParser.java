/*
 * Handles a follow reply. Each entry of followFansList adds its followId to the stored follow set
 * when that id is new. The counters and friend flag are copied from each entry in turn, so
 * followId and these values end up holding the last entry's data.
 */
package app.http.parser;

import app.common.AppSetting;
import app.message.CustomEvent;
import app.message.EventBus;
import app.user.UserConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowFansParser extends AbstractParser {

	public long followId;
	public long followFansCount;
	public long followFriendsCount;
	public int isFriend;

	@Override
	public long parse(final String jsonStr) {
		long result = -1;
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String code = json.getString("TagCode");
				if (code != null)
					result = Integer.parseInt(code);
			}

			if (json.has("followFansList")) {
				JSONArray array = json.getJSONArray("followFansList");
				// An empty list returns the TagCode without changing any state; the list is read
				// whatever the TagCode value is.
				if (array == null || array.length() <= 0)
					return result;

				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = (JSONObject) array.get(i);
					followId = jsonObject.getLong("followId");

					// Only an id not already followed changes state, so a repeated id does not
					// raise the count twice or post a second event. Ids of 0 or below are still
					// added, but no event is posted for them.
					if (!AppSetting.getInstance().hasInFollows(followId)) {
						AppSetting.getInstance().addFollowId(followId);
						UserConfig.getInstance().setGuideShownFor(followId);
						int followsCount = AppSetting.getInstance().getFollowsCount();
						AppSetting.getInstance().setFollowsCount(++followsCount);
						if (followId > 0L) {
							EventBus.postCustom(new CustomEvent<>(-65399));
						}
					}

					if (jsonObject.has("followFansCount"))
						followFansCount = jsonObject.getLong("followFansCount");
					if (jsonObject.has("followFriendsCount"))
						followFriendsCount = jsonObject.getLong("followFriendsCount");
					if (jsonObject.has("isFriend"))
						isFriend = jsonObject.getInt("isFriend");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public long getFollowId() {
		return followId;
	}

}
