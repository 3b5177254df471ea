/*
 * Feeds NewsParser.parse JSON strings and checks the returned code and the UserNews left in
 * parser.news: a video post, a picture post, a server error code, and input that is broken or
 * lacks TagCode. The nested mediaSource, topicList and picArray values arrive as JSON strings
 * inside the JSON, hence the double escaping. The static parseNews is also called directly, to
 * show what a partly read object holds when a required field is missing.
 */
package app.http.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galmeto.kkcommon.struct.UserNews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feed's post detail: the server's news JSON becomes a UserNews. */
@RunWith(RobolectricTestRunner.class)
public class NewsParserTest {

    @Test
    public void videoPostGetsPrefixedMediaAndTopics() {
        NewsParser parser = new NewsParser();
        long code = parser.parse("{\"TagCode\":\"0\",\"mediaPathPrefix\":\"http://m/\",\"pathPrefix\":\"http://i/\","
                + "\"newsId\":7,\"userId\":42,\"publishedTime\":1000,\"content\":\" hi \",\"isLive\":1,\"isPraise\":1,"
                + "\"portrait_path_128\":\"p.jpg\",\"mediaSource\":\"{\\\"mediaUrl\\\":\\\"v.mp4\\\",\\\"imageUrl\\\":\\\"c.jpg\\\",\\\"mediaWidth\\\":0}\","
                + "\"topicList\":\"[{\\\"topicId\\\":3,\\\"topic\\\":\\\"music\\\"}]\"}");

        assertEquals(0, code);
        UserNews news = parser.news;
        assertEquals(7, news.newsId);
        assertEquals(42, news.userId);
        assertTrue(news.isVideo());
        // isLive 1 is read as online, and isPraise 1 as true.
        assertTrue(news.isOnline());
        assertTrue(news.isPraise);
        assertEquals("http://m/v.mp4", news.mediaSource.mediaUrl);
        assertEquals("http://i/c.jpg", news.getFullImageUrl());
        // a width of 0 falls back to 400
        assertEquals("400*400", news.getImageSize());
        assertEquals("http://i/p.jpg", news.portrait_path);
        // The content " hi " comes back trimmed as "hi".
        assertEquals("hi", news.getFormatContent());
        assertEquals(1, news.topicList.size());
        // the post's own topic is empty, so the first listed topic stands for it
        assertEquals("", news.topic);
        assertEquals(3, news.topicList.get(0).topicId);
    }

    @Test
    public void pictureListAndServerErrorAndBrokenJson() {
        NewsParser pictures = new NewsParser();
        assertEquals(0, pictures.parse("{\"TagCode\":\"0\",\"pathPrefix\":\"http://i/\",\"userId\":1,\"publishedTime\":1,"
                + "\"picArray\":\"[{\\\"imageUrl_400\\\":\\\"a.jpg\\\",\\\"width\\\":3}]\"}"));
        // With picArray and no mediaSource the post is a picture post; its entries get pathPrefix,
        // yet getFullImageUrl is expected to be null.
        assertEquals(UserNews.MEDIA_PICTURE, pictures.news.mediaType);
        assertEquals("http://i/a.jpg", pictures.news.picArray.get(0).imageUrl_400);
        assertNull(pictures.news.getFullImageUrl());

        NewsParser refused = new NewsParser();
        // A non-zero TagCode is returned as the result, and no UserNews is built.
        assertEquals(20001006, refused.parse("{\"TagCode\":\"20001006\"}"));
        assertNull(refused.news);

        // userId is required: parsing stops there, the fields read before it stay
        UserNews partial = NewsParser.parseNews(new org.json.JSONObject(java.util.Collections.singletonMap("newsPraiseCount", 5)), "", "", "");
        assertNotNull(partial);
        assertEquals(5, partial.praiseCount);
        // The JSON holds only newsPraiseCount, so praiseCount is 5 and newsId keeps its default of
        // 0.
        assertEquals(0, partial.newsId);

        // Text that is not JSON gives 103, while valid JSON without a TagCode gives -1.
        assertEquals(103, new NewsParser().parse("not json"));
        assertEquals(-1, new NewsParser().parse("{}"));
    }
}
