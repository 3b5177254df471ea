/*
 * Builds a UserNews from a news detail reply. parse collects three URL prefixes from the top level
 * and checks TagCode. It then passes the same object to the static parseNews, which fills media,
 * picture, topic, praise and author fields and returns a partly filled record if an error occurs.
 * joinPrefix attaches a prefix to each relative path.
 */
package app.http.parser;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galmeto.kkcommon.struct.NewsMediaSource;
import com.galmeto.kkcommon.struct.NewsPicInfo;
import com.galmeto.kkcommon.struct.PraiseUserList;
import com.galmeto.kkcommon.struct.SpecialTopicList;
import com.galmeto.kkcommon.struct.TopicData;
import com.galmeto.kkcommon.struct.UserNews;

import app.util3.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsParser extends AbstractParser {

    public UserNews news;

    public static String joinPrefix(String strPrefix, String str) {
        if (strPrefix == null || strPrefix.length() == 0) {
            return str;
        }
        if (str.startsWith(strPrefix)) {
            return str;
        }
        return strPrefix + str;
    }

    /**
     * Fills one record from json and joins the prefixes to every image, media and portrait path.
     * Any exception is printed and the record is returned with the fields set so far. So if userId
     * or publishedTime is missing, getLong throws and every field after it keeps its default.
     */
    public static UserNews parseNews(final JSONObject json, String mediaPathPrfix, String imgPathPrfix, String videoPathPrfix) {

        UserNews news = new UserNews();
        try {
            if (json.has("state"))
                news.state = json.optInt("state");
            // A mediaSource entry takes precedence over picArray. mediaType becomes 3 for media
            // and 1 for pictures, and keeps its default when neither key is present.
            if (json.has("mediaSource")) {
                news.mediaSource = new NewsMediaSource();
                String mediaSourceJson = json.optString("mediaSource");
                final JSONObject jsonObject = new JSONObject(mediaSourceJson);
                // A missing or zero width or height falls back to 400, so a 0 x 720 source is
                // stored as 400 x 720.
                int mediaWidth = jsonObject.optInt("mediaWidth", 400);
                int mediaHeight = jsonObject.optInt("mediaHeight", 400);
                news.mediaSource.mediaWidth = mediaWidth == 0 ? 400 : mediaWidth;
                news.mediaSource.mediaHeight = mediaHeight == 0 ? 400 : mediaHeight;
                news.mediaSource.mediaFrom = jsonObject.optInt("mediaFrom");

                // mediaFrom 2 switches both the media and image paths to the video prefix; any
                // other value uses the regular prefixes.
                if (news.mediaSource.mediaFrom == 2) {
                    news.mediaPathPrfix = videoPathPrfix;
                    news.imgPathPrfix = videoPathPrfix;
                } else {
                    news.mediaPathPrfix = mediaPathPrfix;
                    news.imgPathPrfix = imgPathPrfix;
                }

                if (jsonObject.has("imageUrl"))
                    news.mediaSource.imageUrl = joinPrefix(news.imgPathPrfix, jsonObject.optString("imageUrl"));

                if (jsonObject.has("imageUrl_128"))
                    news.mediaSource.imageUrl_128 = joinPrefix(news.imgPathPrfix, jsonObject.optString("imageUrl_128"));

                if (jsonObject.has("imageUrl_300"))
                    news.mediaSource.imageUrl_300 = joinPrefix(news.imgPathPrfix, jsonObject.optString("imageUrl_300"));

                if (jsonObject.has("imageUrl_272"))
                    news.mediaSource.imageUrl_272 = joinPrefix(news.imgPathPrfix, jsonObject.optString("imageUrl_272"));

                if (jsonObject.has("imageUrl_400"))
                    news.mediaSource.imageUrl_400 = joinPrefix(news.imgPathPrfix, jsonObject.optString("imageUrl_400"));

                if (jsonObject.has("imageUrl_720"))
                    news.mediaSource.imageUrl_720 = joinPrefix(news.imgPathPrfix, jsonObject.optString("imageUrl_720"));

                if (jsonObject.has("imageUrl_1280"))
                    news.mediaSource.imageUrl_1280 = joinPrefix(news.imgPathPrfix, jsonObject.optString("imageUrl_1280"));

                if (jsonObject.has("mediaUrl"))
                    news.mediaSource.mediaUrl = joinPrefix(news.mediaPathPrfix, jsonObject.optString("mediaUrl"));

                news.mediaSource.mediaDur = jsonObject.optInt("mediaDur");

                news.mediaType = 3;
            } else if (json.has("picArray")) {
                news.imgPathPrfix = imgPathPrfix;
                // picArray is taken as text and parsed again into a JSONArray, so a value that is
                // not an array throws and ends the record.
                news.picArray = new ArrayList<NewsPicInfo>();
                String picArray = json.optString("picArray");
                JSONArray tmpArray = new JSONArray(picArray);

                for (int i = 0; i < tmpArray.length(); i++) {
                    // Each element must be an object. Any other value throws ClassCastException,
                    // which ends parsing and leaves the remaining fields unset.
                    final JSONObject jsonObject = (JSONObject) tmpArray.get(i);
                    NewsPicInfo npi = new NewsPicInfo();

                    if (jsonObject.has("imageUrl_128"))
                        npi.imageUrl_128 = joinPrefix(news.imgPathPrfix, jsonObject.optString("imageUrl_128"));

                    if (jsonObject.has("imageUrl_272"))
                        npi.imageUrl_272 = joinPrefix(news.imgPathPrfix, jsonObject.optString("imageUrl_272"));

                    if (jsonObject.has("imageUrl_400"))
                        npi.imageUrl_400 = joinPrefix(news.imgPathPrfix, jsonObject.optString("imageUrl_400"));

                    if (jsonObject.has("imageUrl_720"))
                        npi.imageUrl_720 = joinPrefix(news.imgPathPrfix, jsonObject.optString("imageUrl_720"));

                    if (jsonObject.has("imageUrl_1280"))
                        npi.imageUrl_1280 = joinPrefix(news.imgPathPrfix, jsonObject.optString("imageUrl_1280"));

                    if (jsonObject.has("width"))
                        npi.width = jsonObject.optInt("width");
                    if (jsonObject.has("height"))
                        npi.height = jsonObject.optInt("height");

                    news.picArray.add(npi);
                }

                news.mediaType = 1;
            }

            if (json.has("topicList")) {
                String tempData = json.optString("topicList");
                if (!TextUtils.isEmpty(tempData)) {
                    // The anonymous TypeToken subclass keeps the generic List element type for
                    // Gson, which a plain List.class could not carry.
                    news.topicList = JsonUtil.fromJsonType(tempData, new TypeToken<List<TopicData>>() {
                    }.getType());
                }
            }

            if (json.has("praiseUserList")) {
                String tempData = json.optString("praiseUserList");
                if (!TextUtils.isEmpty(tempData)) {
                    news.praiseUserList = JsonUtil.fromJsonType(tempData, new TypeToken<List<PraiseUserList>>() {
                    }.getType());
                }
            }

            if (json.has("specialTopicList")) {
                String tempData = json.optString("specialTopicList");
                if (!TextUtils.isEmpty(tempData)) {
                    news.specialTopicList = JsonUtil.fromJsonType(tempData, new TypeToken<List<SpecialTopicList>>() {
                    }.getType());
                }
            }

            news.cityId = json.optInt("city");
            news.praiseCount = json.optInt("newsPraiseCount");
            news.commentCount = json.optInt("commentCount");
            // isPraise is true only for the value 1; 0, 2 or a missing key give false.
            news.isPraise = json.optInt("isPraise") == 1;
            news.userId = json.getLong("userId");
            news.nickname = json.optString("nickname");
            news.siteAdmin = json.optInt("siteAdmin");
            news.introduce = json.optString("introduce");
            news.gender = json.optInt("gender");
            news.actorLevel = json.optInt("actorLevel");
            news.richLevel = json.optInt("richLevel");
            news.isLive = json.optInt("isLive");

            news.newsId = json.optLong("newsId");
            news.content = json.optString("content");
            news.topic = json.optString("topic");
            news.topicId = json.optLong("topicId");
            news.publishedTime = json.getLong("publishedTime");
            news.newsType = json.optInt("newsType");
            news.isTop = json.optInt("isTop");

            // The 128 portrait is preferred over the 256 one. Both use the imgPathPrfix argument,
            // not the video prefix chosen for media.
            if (json.has("portrait_path_128")) {
                news.portrait_path = joinPrefix(imgPathPrfix, json.optString("portrait_path_128"));
            } else if (json.has("portrait_path_256")) {
                news.portrait_path = joinPrefix(imgPathPrfix, json.optString("portrait_path_256"));
            }

            news.isFollowed = json.optInt("isFollowed");
            news.actorTag = json.optInt("actorTag");
            news.roomSource = json.optInt("roomSource");
            // The reply's screenType key fills streamType.
            news.streamType = json.optInt("screenType");
            news.startTime = json.optLong("startTime");
            news.endTime = json.optLong("endTime");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return news;
    }

    /**
     * Returns -1 when TagCode is absent, a nonzero TagCode unchanged, and 0 after parseNews fills
     * news. Returns 103 when the body or TagCode cannot be parsed; parseNews catches its own
     * errors, so they never lead to 103.
     */
    @Override
    public long parse(String jsonStr) {
        try {
            json = new JSONObject(jsonStr);
            // Each prefix stays empty when its key is absent, and joinPrefix then leaves paths
            // unchanged.
            String mediaPathPrfix = "";
            if (json.has("mediaPathPrefix"))
                mediaPathPrfix = json.optString("mediaPathPrefix");

            String pathPrfix = "";
            //imgPathPrefix 是图片的前缀
            if (json.has("pathPrefix"))
                pathPrfix = json.optString("pathPrefix");

            String videoPathPrfix = "";
            if (json.has("videoPathPrefix"))
                videoPathPrfix = json.optString("videoPathPrefix");


            long result = -1;
            if (json.has("TagCode")) {
                String code = json.optString("TagCode");
                if (code != null)
                    result = Integer.parseInt(code);
                if (result != 0)
                    return result;

                // The whole reply object is passed in, so the news fields sit at the top level
                // beside TagCode and the prefixes.
                news = parseNews(json, mediaPathPrfix, pathPrfix, videoPathPrfix);

                return 0;
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return 103;
        }
    }

}
