/*
 * Parses a topic page. After a TagCode of 0 it copies the topic's image, counts, texts and
 * discussion flag, and hands the same raw string to a new NewsPageParser for the news entries. It
 * then turns topInfoList into TopicTopInfoList objects through Gson. Each optional field is set
 * only when its key exists, so earlier values survive otherwise. Results are a nonzero TagCode, -1
 * without TagCode, 0 on success and 103 on any exception.
 */
package app.json.parse;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.meshow.struct.TopicTopInfoList;

import app.http.parser.AbstractParser;
import app.util3.JsonUtil;
import app.util3.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TopicNewsParser extends AbstractParser {

    public int countTotal = 0;
    /**
     * Null until a response with newsList is parsed. It then refers to the list of the inner
     * NewsPageParser.
     */
    public ArrayList<UserNews> newsList;
    public String imageUrl;
    public String introduction;
    public String topic;
    public List<TopicTopInfoList> topInfoList;
    public int visitCount; //话题访问量
    public boolean canDiscuss; // 是否可评论


    public final String countTotalKey = "countTotal";
    public final String newsListKey = "newsList";
    public final String pathPrefixKey = "pathPrefix";
    public final String imageUrlKey = "imageUrl";
    public final String introductionKey = "introduction";
    public final String canDiscussKey = "canDiscuss";
    public final String topicKey = "topic";
    public final String topInfoListKey = "topInfoList"; // 话题列表
    public final String visitCountKey = "visitCount";


    @Override
    public long parse(String jsonStr) {
        long ret = -1;

        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tagCodeString = json.getString("TagCode");
                if (tagCodeString != null) {
                    ret = Integer.parseInt(tagCodeString);
                }
                if (ret != 0) {
                    return ret;
                }

                String pathPrefix = json.optString(pathPrefixKey);
                if (json.has(imageUrlKey)) {
                    // The image path is joined to pathPrefix with Util.prependPrefix, which
                    // receives an empty prefix when pathPrefix is absent.
                    imageUrl = Util.prependPrefix(pathPrefix, json.optString(imageUrlKey));
                }

                if (json.has(countTotalKey)) {
                    countTotal = json.optInt(countTotalKey);
                }

                if (json.has(introductionKey)) {
                    introduction = json.optString(introductionKey);
                }

                if (json.has(topicKey)) {
                    topic = json.optString(topicKey);
                }

                if (json.has(newsListKey)) {
                    // The whole response is parsed a second time by NewsPageParser, which runs its
                    // own TagCode check. Its return value is ignored, so a failure there only
                    // shows as fewer or no entries.
                    NewsPageParser newsListParser = new NewsPageParser();
                    newsListParser.parse(jsonStr);
                    newsList = newsListParser.getNewsList();
                }

                if (json.has(topInfoListKey)) {
                    String arrJson = json.optString(topInfoListKey);
                    if (!TextUtils.isEmpty(arrJson)) {
                        Type type = new TypeToken<List<TopicTopInfoList>>() {
                        }.getType();
                        // The anonymous TypeToken subclass keeps the generic element type, which
                        // fromJsonType needs to produce TopicTopInfoList items.
                        topInfoList = (List) JsonUtil.fromJsonType(arrJson, type);

                    }
                }

                if (json.has(visitCountKey)) {
                    // getInt throws if visitCount cannot be read as an int. That ends parsing with
                    // 103 after the earlier fields were already set.
                    visitCount = json.getInt(visitCountKey);
                }

                // canDiscuss defaults to true when the key is absent.
                canDiscuss = json.optBoolean(canDiscussKey, true);
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 103;
    }

    public ArrayList<UserNews> getNewsList() {
        return newsList;
    }
}
