/*
 * Turns a comment list response into NewsComment objects when TagCode is 0, completing each
 * portrait path with the response's pathPrefix. A missing TagCode gives -1 and any exception gives
 * 103. comments only grows, so repeated parses on one instance accumulate entries.
 */
package app.json.parse;

import com.galmeto.kkcommon.struct.NewsComment;

import app.http.parser.AbstractParser;
import app.util3.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsCommentParser extends AbstractParser {

	/**
	 * 动弹评论
	 */
	public List<NewsComment> comments = new ArrayList<NewsComment>();

	public String pathPrefix; // 图片的路径前缀

	/**
	 * Static, so one comment object can be parsed without a parser instance. Missing keys become 0
	 * or "".
	 */
	public static NewsComment parseComment(JSONObject jo, String pathPrefix) {
		NewsComment comment = new NewsComment();
		try {

			comment.newsId = jo.optLong("newsId");
			comment.praiseNum = jo.optInt("praiseNum");
			comment.isPraise = jo.optInt("isPraise");
			comment.commentId = jo.optLong("commentId");
			comment.content = jo.optString("content");
			comment.nickname = jo.optString("nickName");

			String uri = jo.optString("portrait_path");
			// The portrait is left empty when the raw value is the text "null" or the prefix is
			// empty. pathPrefix must not be null: equals would throw, and the catch would return
			// the comment without userId and commentTime.
			if (!uri.equals("null") && !pathPrefix.equals("")) {
				comment.portrait_path = Util.prependPrefix(pathPrefix, uri);
			} else
				comment.portrait_path = "";

			comment.userId = jo.optLong("userId");
			comment.commentTime = jo.optLong("commentTime");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return comment;

	}

	@Override
	public long parse(String jsonString) {
		long result = 0;

		try {

			json = new JSONObject(jsonString);

			if (json.has("TagCode")) {

				// A non-numeric TagCode throws NumberFormatException, which is turned into 103.
				String tagString = json.optString("TagCode");
				result = tagString != null ? Integer.parseInt(tagString) : -1;

				if (result == 0) {

					pathPrefix = getString(KEY_PATH_PREFIX);

					JSONArray jsArray = json.optJSONArray(KEY_COMMENT_LIST);
					if (jsArray != null) {
						for (int i = 0; i < jsArray.length(); i++) {
							JSONObject newsObj = jsArray.getJSONObject(i);
							comments.add(parseComment(newsObj, pathPrefix));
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

	public final String KEY_COMMENT_LIST = "commentList";
	public final String KEY_PATH_PREFIX = "pathPrefix";

}
