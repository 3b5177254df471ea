/*
 * Turns the reply's "emoticonList" into Flutter objects and appends them to emoticons, which
 * getEmoticons returns. Parsing stops with -1 when TagCode is missing or the outer parse throws,
 * and returns a non-zero TagCode unchanged. The list arrives as text through the inherited
 * getString and is parsed again as a JSONArray. Each entry's emoticonURL is a further JSON array
 * of strings. parse never empties the list, so repeated calls append.
 */
package app.json.parse;

import android.text.TextUtils;

import com.galmeto.meshow.struct.Flutter;

import app.http.parser.AbstractParser;
import app.util3.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmoticonParser extends AbstractParser {
	public final String tag = EmoticonParser.class.getSimpleName();
	public ArrayList<Flutter> emoticons;

	public EmoticonParser() {
		this.emoticons = new ArrayList();
	}

	@Override
	public long parse(String jsonStr) {
		try {
			json = new JSONObject(jsonStr);

			long code = -1;
			String s = null;

			if (!json.has("TagCode")) {
				return code;
			}

			s = json.getString("TagCode");
			code = (s != null) ? Integer.parseInt(s) : -1;

			if (code != 0) {
				return code;
			}

			String list = getString("emoticonList");
			if (!TextUtils.isEmpty(list)) {
				// A failure inside this block stops the loop, but entries added so far stay in the
				// list and the method still returns 0.
				try {
					JSONArray emoticonList = new JSONArray(list);

					for (int i = 0; i < emoticonList.length(); i++) {
						JSONObject emoticonJson = (JSONObject) emoticonList.get(i);
						Flutter flutter = new Flutter();
						flutter.desc = emoticonJson.optString("desc");
						flutter.keyword = emoticonJson.optString("keyword");
						flutter.startTime = emoticonJson.optLong("startTime");
						flutter.endTime = emoticonJson.optLong("endTime");

						String url = emoticonJson.optString("emoticonURL");
						// optString gives "" for a missing emoticonURL, so emojiUrls is not
						// assigned for such entries.
						if (!TextUtils.isEmpty(url)) {
							flutter.emojiUrls = new ArrayList<String>();
							JSONArray urlList = new JSONArray(url);
							for (int j = 0; j < urlList.length(); j++) {
								flutter.emojiUrls.add(urlList.getString(j));
							}
						}

						emoticons.add(flutter);
					}
				} catch (Exception e) {
					DebugLogger.info(tag, "get flutter failed");
					e.printStackTrace();
				}
			} else {
				DebugLogger.info(tag, "flutter List null");
			}

			return code;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public List<Flutter> getEmoticons() {
		return this.emoticons;
	}
}
