/*
 * Turns a poster list response into ResourceItem entries when TagCode is 0, moving any poster with
 * state 4 to the front. posterCount shows what was found: 0 when posterList is absent, the array
 * length when it was read, and -1 otherwise. Only JSON and number format errors are caught, and
 * the result keeps the TagCode value even after such an error.
 */
package app.json.parse;

import android.text.TextUtils;

import app.http.parser.AbstractParser;
import app.room.model.ResourceItem;
import app.util3.DebugLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostersParser extends AbstractParser {

	public final String parserTag = "PostersParser";

	public ArrayList<ResourceItem> posters = new ArrayList<ResourceItem>();
	public int posterCount = -1;

	@Override
	public long parse(String jsonString) {
		DebugLogger.debug(parserTag, "json--> " + jsonString);
		long result = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagString = json.getString("TagCode");
				result = tagString != null ? Integer.parseInt(tagString) : -1;

				if (result != 0)
					return result;

				if (json.has("posterList")) {
					String posterListString = getString("posterList");
					// An empty posterList string skips the loop and leaves posterCount at -1.
					if (!TextUtils.isEmpty(posterListString)) {
						JSONArray jSonImgArray = new JSONArray(
								posterListString);
						// Set before the loop, so it equals the array length even if a later
						// element fails.
						posterCount = jSonImgArray.length();
						for (int i = 0; i < posterCount; i++) {
							JSONObject temp = jSonImgArray.getJSONObject(i);
							ResourceItem poster = new ResourceItem();
							poster.title = temp.optString("reason");
							poster.timestamp = temp.optLong("resId");
							poster.level = temp.optInt("state");

							// The cover prefers the 300x400 variant and falls back to posterPath.
							// url always takes posterPath.
							if (temp.has("posterPath_300x400")) {
								poster.coverUrl = temp
										.optString("posterPath_300x400");
							} else {
								poster.coverUrl = temp.optString("posterPath");
							}
							poster.url = temp.optString("posterPath");
							poster.description = temp
									.optString("posterPath_256");
							poster.extra = temp.optString("posterPath_128");

							// Each state-4 poster is inserted at index 0, so several of them end
							// up reversed. For example, A and then B gives B, A at the front.
							if (poster.level == 4) {
								posters.add(0, poster);
							} else {
								posters.add(poster);
							}

						}
					}
				} else {
					posterCount = 0;
					DebugLogger.info(parserTag, "no value userPosterList");
				}
			}
		} catch (JSONException e) {
			DebugLogger.info(parserTag, "get posters failed");
			e.printStackTrace();
		} catch (NumberFormatException e) {
			DebugLogger.info(parserTag, "get posters failed");
			e.printStackTrace();
		}

		return result;
	}
}
