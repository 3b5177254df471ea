/*
 * Turns one page of a news feed into UserNews objects. The three path prefixes are read first and
 * passed to NewsParser.parseNews for each entry of newsList, while the paging counters and the
 * last-page flag are copied into fields. It returns a nonzero TagCode at once, -1 when TagCode is
 * absent, 0 on success and 103 when any exception is thrown.
 */
package app.json.parse;

import com.galmeto.kkcommon.struct.UserNews;

import app.http.parser.NewsParser;
import app.http.parser.AbstractParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsPageParser extends AbstractParser {

    public final String pageTotalKey = "pageTotal";
    public final String countTotalKey = "countTotal";
    public final String newsListKey = "newsList";
    public final String pathPrefixKey = "pathPrefix";
    public final String videoPathPrefixKey = "videoPathPrefix";
    public final String isLastPageKey = "isLastPage";
    public final String mediaPathPrefixKey = "mediaPathPrefix";
    public int pageTotal = 0;
    public int countTotal = 0;
    /**
     * Never replaced, only appended to, so a second parse on the same instance adds to the entries
     * from the first.
     */
    public ArrayList<UserNews> newsList = new ArrayList<UserNews>();
    public boolean isLastPage;

    public ArrayList<UserNews> getNewsList() {
        return newsList;
    }

    @Override
    public long parse(String jsonStr) {
        long ret = -1;
        try {
            json = new JSONObject(jsonStr);
            // optString gives an empty string for a missing prefix, so parseNews receives non-null
            // prefixes.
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
                isLastPage = json.optBoolean(isLastPageKey);

                JSONArray array = json.optJSONArray(newsListKey);
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonNews = array.getJSONObject(i);

                        UserNews news = NewsParser.parseNews(jsonNews, mediaPathPrefix, pathPrefix, videoPathPrefix);

                        // Entries for which parseNews returns null are dropped, so newsList can be
                        // shorter than the array.
                        if (news != null) {
                            newsList.add(news);
                        }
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
