/*
 * Parses a news-feed reply into four lists: recommended news, hot news, hot comments and hot
 * topics. The three path prefixes are read first, defaulting to "". They are then handed to
 * NewsParser.parseNews, NewsCommentParser.parseComment and parseTopic so those can prepend them to
 * paths. A missing TagCode returns -1, and a non-zero one is returned before any list is read. An
 * exception returns 103 instead. The lists are never cleared, so a second parse appends to the
 * results of the first.
 */
package app.json.parse;

import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.meshow.struct.NewsTopic;

import app.http.parser.AbstractParser;
import app.http.parser.NewsParser;
import app.util3.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListParser extends AbstractParser {
	public final String hotTopicKey = "hotTopicList";
	public final String recommendNewsKey = "recommendNewsList";
	public final String hotCommentKey = "hotCommentList";
	public final String hotNewsKey = "hotNewsList";
	public final String pathPrefixKey = "pathPrefix";
	public final String mediaPathPrefixKey = "mediaPathPrefix";
	public final String videoPathPrefixKey = "videoPathPrefix";


	public ArrayList<UserNews> recommendNews = new ArrayList();
	public ArrayList<UserNews> hotNews = new ArrayList();
	public ArrayList<NewsComment> hotComments = new ArrayList();
	public ArrayList<NewsTopic> hotTopics = new ArrayList();

	@Override
	public long parse(String jsonStr) {
		try {
			json = new JSONObject(jsonStr);

			// The prefixes are read before the TagCode check, so a failure here leads to 103
			// rather than -1.
			String mediaPathPre = json.has(mediaPathPrefixKey) ? json.getString(mediaPathPrefixKey)
					: "";
			String pathPre = json.has(pathPrefixKey) ? json.getString(pathPrefixKey) : "";
			String videoPathPre = json.has(videoPathPrefixKey) ? json.getString(videoPathPrefixKey)
					: "";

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
			// optJSONArray returns null for an absent or non-array key, so that section is
			// skipped. getJSONObject throws on a non-object entry, which ends parsing with 103 and
			// keeps the entries already added.
			JSONArray jsonArray = json.optJSONArray(recommendNewsKey);
			if (null != jsonArray) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					UserNews news = NewsParser.parseNews(jsonObject, mediaPathPre, pathPre,
							videoPathPre);
					if (news != null) {
						recommendNews.add(news);
					}
				}
			}

			jsonArray = json.optJSONArray(hotNewsKey);
			if (null != jsonArray) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					UserNews news = NewsParser.parseNews(jsonObject, mediaPathPre, pathPre,
							videoPathPre);
					if (news != null) {
						hotNews.add(news);
					}
				}
			}

			jsonArray = json.optJSONArray(hotCommentKey);
			if (null != jsonArray) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					NewsComment comment = NewsCommentParser.parseComment(jsonObject, pathPre);
					if (comment != null) {
						hotComments.add(comment);
					}
				}
			}

			jsonArray = json.optJSONArray(hotTopicKey);
			if (null != jsonArray) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					NewsTopic topic = parseTopic(jsonObject, pathPre);
					if (topic != null) {
						hotTopics.add(topic);
					}
				}
			}

			return code;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any exception yields 103, unlike the -1 returned for a missing TagCode; lists may hold
		// partial results.
		return 103;
	}

	public ArrayList<NewsComment> getHotComments() {
		return hotComments;
	}

	public ArrayList<UserNews> getHotNews() {
		return hotNews;
	}

	public ArrayList<NewsTopic> getHotTopics() {
		return hotTopics;
	}

	public ArrayList<UserNews> getRecommendNews() {
		return recommendNews;
	}

	/**
	 * Builds one topic and always returns it, never null. content is read with getString, so a
	 * missing content throws, and the catch returns the topic with only topicId set.
	 */
	public final NewsTopic parseTopic(JSONObject json, String pahtPrefire) {
		NewsTopic topic = new NewsTopic();
		try {
			topic.topicId = json.optLong("topicId");
			topic.content = json.getString("content");
			topic.introduction = json.optString("introduction");
			if (json.has("imageUrl")) {
				String imageUrl = json.getString("imageUrl");
				// The image path is combined with the path prefix through Util.prependPrefix;
				// without imageUrl the field is left unset.
				topic.imageUrl = Util.prependPrefix(pahtPrefire, imageUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return topic;
	}
}
