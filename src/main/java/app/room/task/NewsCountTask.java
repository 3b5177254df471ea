/*
 * Defines a cacheable HTTP task whose URL comes from the two stored type values via
 * ApiUrls.followListUrl, and whose reply is read by a NewsTopicParser keyed on "newsCount".
 */
package app.room.task;

import app.http.parser.AbstractParser;
import app.http.request.ResultCallback;
import app.json.parse.NewsTopicParser;
import app.net.api.ApiUrls;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

public class NewsCountTask extends HttpTaskWithErrorToast {
    /**
     * Public and mutable; getUrl reads both values when it runs, so a change made before then
     * alters the request.
     */
    public int newsType;
    public int newsSubType;

    public NewsCountTask(ResultCallback<NewsTopicParser> resultCallback, int newsType, int newsSubType) {
        // Uses the base constructor that takes only a callback, so no Context is given here.
        super(resultCallback);
        this.newsType = newsType;
        this.newsSubType = newsSubType;
    }

    @Override
    public AbstractParser newResultInstance() {
        // This anonymous subclass changes only getCountKey, making this parser use "newsCount" in
        // place of NewsTopicParser's own key.
        return new NewsTopicParser() {
            @Override
            public String getCountKey() {
                return "newsCount";
            }
        };
    }

    @Override
    public String getUrl() {
        return ApiUrls.followListUrl(newsType, newsSubType);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public int getRequestId() {
        return 20000406;
    }


}
