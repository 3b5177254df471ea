/*
 * Parses a topic list response into NewsTopic objects when TagCode is 0, completing image URLs
 * with the response's pathPrefix. parseTopic is public so other parsers can build one topic from
 * an object. getCountKey names the field read for each topic's count. A missing TagCode gives -1,
 * any exception gives 103, and topics only grows.
 */
package app.json.parse;

import com.galmeto.meshow.struct.NewsTopic;

import app.http.parser.AbstractParser;
import app.util3.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsTopicParser extends AbstractParser {

	/**
	 * 话题列表
	 */
	public ArrayList<NewsTopic> topics = new ArrayList<NewsTopic>();

	public NewsTopic parseTopic(JSONObject jo, String pathPrefix) {
		NewsTopic topic = new NewsTopic();
		try {
			topic.topicId = jo.optLong("topicId");
			// A missing "content" throws inside the try, so the topic is still returned, with only
			// topicId set. The method never returns null.
			topic.content = jo.getString("content");
			topic.introduction = jo.optString("introduction");

			// The key comes from getCountKey, which returns "countTotal" here. A subclass that
			// overrides it changes which field fills num.
			topic.num = jo.optInt(getCountKey());

			// imageUrl is set only when the key is present; otherwise it keeps NewsTopic's
			// default.
			if (jo.has("imageUrl")) {
				topic.imageUrl = Util.prependPrefix(pathPrefix,
						jo.getString("imageUrl"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return topic;

	}

	@Override
	public long parse(String jsonString) {

		long result = 0;

		try {

			json = new JSONObject(jsonString);

			String mediaPathPrefix = "";
			if (json.has(KEY_MEDIA_PATH_PREFIX)) {
				mediaPathPrefix = json.getString(KEY_MEDIA_PATH_PREFIX);
			}

			// An absent prefix stays an empty string and is still passed to prependPrefix.
			String pathPrefix = "";
			if (json.has(KEY_PATH_PREFIX)) {
				pathPrefix = json.getString(KEY_PATH_PREFIX);
			}

			String videoPathPrefix = "";
			if (json.has(KEY_VIDEO_PATH_PREFIX)) {
				videoPathPrefix = json.getString(KEY_VIDEO_PATH_PREFIX);
			}

			if (json.has("TagCode")) {
				String tagString = json.getString("TagCode");
				result = tagString != null ? Integer.parseInt(tagString) : -1;
				if (result == 0) {

					JSONArray jsArray = json.optJSONArray(KEY_TOPIC_LIST);
					if (jsArray != null) {
						for (int i = 0; i < jsArray.length(); i++) {
							JSONObject topicObj = jsArray.getJSONObject(i);
							NewsTopic _topic = parseTopic(topicObj, pathPrefix);
							if (_topic != null) {
								topics.add(_topic);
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

	public ArrayList<NewsTopic> getTopics() {
		return topics;
	}

	/**
	 * Overridable hook that chooses the per-topic count field used by parseTopic.
	 */
	public String getCountKey() {
		return "countTotal";
	}

	public final String KEY_TOPIC_LIST = "topicList";

	public final String KEY_PATH_PREFIX = "pathPrefix";
	public final String KEY_MEDIA_PATH_PREFIX = "mediaPathPrefix";
	public final String KEY_VIDEO_PATH_PREFIX = "videoPathPrefix";

}
