/*
 * Parses a hot feed response into topics and news items when TagCode is 0. The three path prefixes
 * are read first so that each item's relative paths can be completed. Topics go through
 * NewsTopicParser plus a position field, and news items through NewsParser.parseNews, with null
 * results skipped. Any exception yields 103 rather than -1. Both lists are only appended to, so
 * repeated parses on one instance accumulate items.
 */
package app.json.parse;

import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.meshow.struct.NewsTopic;

import app.http.parser.AbstractParser;
import app.http.parser.NewsParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotNewsParser extends AbstractParser {

	public ArrayList<UserNews> userNewsList = new ArrayList<UserNews>();

	/**
	 * 话题列表
	 */
	public ArrayList<NewsTopic> hotTopics = new ArrayList<NewsTopic>();
	public int pageTotal = 0;
	public int countTotal = 0;
	@Override
	public long parse(String jsonString) {
		// Starts at 0, but is overwritten by the TagCode, or set to -1 when TagCode is missing.
		long result = 0;

		try {

			JSONObject jsonObject = new JSONObject(jsonString);
			json = jsonObject;

			// optString gives an empty string for an absent prefix, so the item parsers receive ""
			// rather than null.
			String mediaPathPrefix = jsonObject.optString(KEY_MEDIA_PATH_PREFIX);

			String pathPrefix = jsonObject.optString(KEY_PATH_PREFIX);

			String videoPathPrefix = jsonObject.optString(KEY_VIDEO_PATH_PREFIX);

			if (jsonObject.has("TagCode")) {

				String tagString = jsonObject.getString("TagCode");
				// A non-numeric TagCode throws NumberFormatException, which the catch below turns
				// into 103.
				result = tagString != null ? Integer.parseInt(tagString) : -1;

				if (result == 0) {
					// 解析动弹
					pageTotal = jsonObject.optInt(KEY_PAGE_TOTAL);
					countTotal = jsonObject.optInt(KEY_COUNT_TOTAL);

					// A missing list key yields null and skips the loop. A non-object element
					// throws and leads to 103, keeping the items already added.
					JSONArray jsArray = jsonObject.optJSONArray(KEY_HOTTOPIC_LIST);
					if (jsArray != null) {
						for (int i = 0; i < jsArray.length(); i++) {
							JSONObject topicObj = jsArray.getJSONObject(i);
							NewsTopic _topic = parseTopic(topicObj, pathPrefix);
							if (_topic != null) {
								hotTopics.add(_topic);
							}
						}
					}

					jsArray = jsonObject.optJSONArray(KEY_HOTNEWS_LIST);

					if (jsArray != null) {
						for (int i = 0; i < jsArray.length(); i++) {
							JSONObject newsObj = jsArray.getJSONObject(i);
							UserNews _news = NewsParser.parseNews(newsObj, mediaPathPrefix, pathPrefix, videoPathPrefix);
							if (_news != null) {
								userNewsList.add(_news);
							}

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

	public ArrayList<UserNews> getUserNewsList() {
		return userNewsList;
	}

	public ArrayList<NewsTopic> getTopicList() {
		return hotTopics;
	}

	/**
	 * Uses a fresh NewsTopicParser for each topic, then adds the entry's "position", which is 0
	 * when absent.
	 */
	public final NewsTopic parseTopic(JSONObject jo, String pathPrefix) {
		NewsTopicParser topicParser = new NewsTopicParser();
		NewsTopic topic = topicParser.parseTopic(jo, pathPrefix);
		topic.position = jo.optInt("position");
		return topic;
	}

	public final String KEY_PAGE_TOTAL = "pageTotal";
	public final String KEY_COUNT_TOTAL = "countTotal";
	public final String KEY_HOTTOPIC_LIST = "hotTopicList";
	
	public final String KEY_HOTNEWS_LIST = "hotNewsList";
	
	public final String KEY_PATH_PREFIX = "pathPrefix";
	public final String KEY_MEDIA_PATH_PREFIX = "mediaPathPrefix";
	public final String KEY_VIDEO_PATH_PREFIX = "videoPathPrefix";
	
	
}
