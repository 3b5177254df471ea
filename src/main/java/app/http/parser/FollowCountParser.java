/*
 * Handles the reply to unfollowing the id given to the constructor.
 */
package app.http.parser;

import app.common.AppSetting;

import org.json.JSONObject;

public class FollowCountParser extends AbstractParser {

	public long followId;
	public long userFollowCount;
	public long followFansCount;
	public long followFriendsCount;

	public FollowCountParser(long followId) {
		this.followId = followId;
	}

	@Override
	public long parse(String jsonStr) {
		long result = -1;
		try {
			JSONObject json = new JSONObject(jsonStr);

			if (json.has("TagCode")) {
				String code = json.getString("TagCode");
				if (code != null)
					result = Integer.parseInt(code);
			}

			// Only a TagCode of 0 changes local state. The publish refresh flag is set, the id is
			// dropped from the follow set, and the stored follows count goes down by one (for
			// example 5 to 4). Only then are the three counters read from the reply.
			if (result == 0) {
				AppSetting.getInstance().setPublishRefresh(true);
				AppSetting.getInstance().cancelFollow(followId);
				int followsCount = AppSetting.getInstance().getFollowsCount();
				AppSetting.getInstance().setFollowsCount(--followsCount);
				if (json.has("userFollowCount"))
					userFollowCount = json.getLong("userFollowCount");
				if (json.has("followFansCount"))
					followFansCount = json.getLong("followFansCount");
				if (json.has("followFriendsCount"))
					followFriendsCount = json.getLong("followFriendsCount");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public long getUserId() {
		return followId;
	}

}
