/*
 * Shared base that maps a task array onto PriorityItem objects, reusing their generic fields.
 * taskId, status, the description and the reward go to the id, priority, label and tag, and the
 * coin, version and two times values go to the size and offset fields.
 */
package app.http.parser;

import app.resource.PriorityItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class TaskListParser extends AbstractParser {

	public ArrayList<PriorityItem> tasks;

	public void parseTasks(final JSONArray array) {
		// A null or empty array leaves any earlier tasks list in place.
		if (array == null || array.length() <= 0)
			return;

		try {
			tasks = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				if (json == null)
					continue;

				PriorityItem item = new PriorityItem();
				item.uniqueId = json.optLong("taskId");
				item.priority = json.optInt("status");
				item.label = json.optString("taskdesc");
				item.tag = json.optString("taskReward");

				item.width = json.optInt("getGoldCoin");
				item.height = json.optInt("versionCode");
				item.offsetX = json.optInt("finishTimes");
				item.offsetY = json.optInt("times");

				tasks.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
