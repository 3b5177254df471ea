/*
 * Parses a user's page: profile values at the top level plus that user's news list. After a
 * TagCode of 0 the profile fields are stored. Each newsList entry is then built by
 * NewsParser.parseNews with the three path prefixes and stamped with those profile values. Every
 * news item thus carries the page owner's nickname, levels, tag, portrait and follow state.
 * Results are a nonzero TagCode, -1 without TagCode, 0 on success and 103 on any exception.
 */
package app.json.parse;

import com.galmeto.kkcommon.struct.UserNews;

import app.http.parser.NewsParser;
import app.http.parser.AbstractParser;
import app.util3.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserPageParser extends AbstractParser {

    public int pageTotal = 0;
    public int countTotal = 0;
    /**
     * Appended to on each parse and never cleared.
     */
    public ArrayList<UserNews> newsList = new ArrayList<UserNews>();
    public final String pageTotalKey = "pageTotal";
    public final String nicknameKey = "nickname";
    public final String genderKey = "gender";
    public final String actorLevelKey = "actorLevel";
	public final String richLevelKey = "richLevel";
    public final String actorTagKey = "actorTag";
    public final String portrait48Key = "portrait_path_48";
    public final String portrait128Key = "portrait_path_128";
    public final String isFollowedKey = "isFollowed";
    public final String countTotalKey = "countTotal";
    public final String pathPrefixKey = "pathPrefix";
    public final String mediaPathPrefixKey = "mediaPathPrefix";
    public final String videoPathPrefixKey = "videoPathPrefix";
    public final String newsListKey = "newsList";
    public final String isLiveKey = "isLive";

    public int getCountTotal() {
        return countTotal;
    }

    public ArrayList<UserNews> getNewsList() {
        return newsList;
    }

    /**
     * Defaults used until a successful parse. optString and optInt then replace them, with an
     * empty string or 0 when a key is missing.
     */
    public String nickname = "";
    public int startIndex = -1;
    public int gender = 0;
    public int actorLevel = 0;
	public int richLevel = 0;
    public int actorTag = 0;
    public String portrait48 = "";
    public String portrait128 = "";
    public int isFollowed = 0;
    /**
     * Set only when isLive exists in the response, so otherwise it keeps its previous value.
     */
    public int isLive;

    @Override
    public long parse(String jsonStr) {
        long ret = -1;
        try {
            json = new JSONObject(jsonStr);
            // Prefixes are read before the TagCode check. optString gives an empty string for any
            // that is missing.
            String mediaPathPrefix = json.optString(mediaPathPrefixKey);
            String pathPrefix = json.optString(pathPrefixKey);
            String videoPathPrefix = json.optString(videoPathPrefixKey);
            if (json.has("TagCode")) {
                String tagCodeString = json.getString("TagCode");
                if (tagCodeString != null) {
                    ret = Integer.parseInt(tagCodeString);
                }
                if (ret != 0) {
                    return ret;
                }

                pageTotal = json.optInt(pageTotalKey);
                countTotal = json.optInt(countTotalKey);
                nickname = json.optString(nicknameKey);
                gender = json.optInt(genderKey);
                actorLevel = json.optInt(actorLevelKey);
				richLevel = json.optInt(richLevelKey);
                actorTag = json.optInt(actorTagKey);
                portrait48 = json.optString(portrait48Key);
                portrait128 = json.optString(portrait128Key);
                isFollowed = json.optInt(isFollowedKey);
				if(json.has(isLiveKey)){
					isLive = json.optInt(isLiveKey);
				}

                JSONArray array = json.optJSONArray(newsListKey);
                if(array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonNews = array.getJSONObject(i);
                        UserNews news = NewsParser.parseNews(jsonNews, mediaPathPrefix, pathPrefix, videoPathPrefix);
                        // These author fields are taken from the page owner's profile, not from
                        // the entry.
                        news.nickname = nickname;
                        news.gender = gender;
                        news.actorLevel = actorLevel;
						news.richLevel = richLevel;
                        news.actorTag = actorTag;
                        // Only the 128 portrait is used, joined to pathPrefix. portrait48 is
                        // stored on the parser but not copied.
                        news.portrait_path = Util.prependPrefix(pathPrefix, portrait128);

                        news.isFollowed = isFollowed;
						// The isLive key check repeats here so news items keep their own isLive
						// value when the response lacks it.
						if(json.has(isLiveKey)){
							news.isLive = isLive;
						}
                        newsList.add(news);
                    }
                }
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 103;
    }

}
