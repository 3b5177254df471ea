/*
 * Reads a list of newsId and state pairs into NewsState objects when TagCode is 0. A missing
 * TagCode gives -1, any exception gives 103, and states only grows across parses.
 */
package app.json.parse;

import com.galmeto.meshow.struct.NewsState;

import app.http.parser.AbstractParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsStateParser extends AbstractParser {

	public ArrayList<NewsState> states = new ArrayList<NewsState>();
	public int riCount = 0;
	public int riTotal = 0;

	@Override
	public long parse(String jsonString) {

		long result = 0;

		try {

			json = new JSONObject(jsonString);

			if (json.has("TagCode")) {
				String tagString = json.getString("TagCode");
				result = tagString != null ? Integer.parseInt(tagString) : -1;
				if (result == 0) {

					// An absent stateArray leaves states unchanged. Missing keys inside an element
					// give 0.
					JSONArray jsArray = json.optJSONArray(KEY_STATE_ARRAY);
					NewsState news = null;
					if (jsArray != null) {
						for (int i = 0; i < jsArray.length(); i++) {
							// A non-object element throws here, so the result is 103 and the
							// states added before it are kept.
							JSONObject newsObj = jsArray.getJSONObject(i);
							news = new NewsState();

							news.newsId = newsObj.optLong(KEY_NEWS_ID);
							news.state = newsObj.optInt(KEY_STATE);

							states.add(news);
						}
					}

				}

			} else
				result = -1;
		} catch (Exception e) {
			e.printStackTrace();
			result = 103;

		}

		return result;

	}

	public final String KEY_STATE_ARRAY = "stateArray";

	public final String KEY_NEWS_ID = "newsId";

	public final String KEY_STATE = "state";
}
