/*
 * Cacheable, context-free HTTP task with no parameters that fetches the fixed myFollowUrl and
 * parses it with a NewsListParser. The parser is returned as a raw AbstractParser because the
 * class extends raw HttpTask.
 */
package app.room.task;

import app.http.parser.AbstractParser;
import app.http.request.ResultCallback;
import app.json.parse.NewsListParser;
import app.net.api.ApiUrls;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;

public class SimpleTask extends HttpTask{
    public SimpleTask(ResultCallback<NewsListParser> callback) {
        super(callback);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public AbstractParser newResultInstance() {
        return new NewsListParser();
    }

    @Override
    public String getUrl() {
        return ApiUrls.myFollowUrl();
    }

    @Override
    public int getRequestId() {
        return 20000402;
    }
}
