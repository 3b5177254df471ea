/*
 * Defines a cacheable task that builds ApiUrls.myFriendsUrl from two int ids and parses the reply
 * into a new NewsPageParser.
 */
package app.room.task;

import android.content.Context;

import app.http.request.ResultCallback;
import app.json.parse.NewsPageParser;
import app.net.api.ApiUrls;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

public class PairQueryTask extends HttpTaskWithErrorToast<NewsPageParser> {
    public int firstId;
    public int secondId;
    /**
     * Both ids are stored as given, with no range check; getUrl reads them later.
     */
    public PairQueryTask(Context context, int firstId, int secondId, ResultCallback<NewsPageParser> resultCallback) {
        super(context, resultCallback);
        this.firstId = firstId;
        this.secondId = secondId;
    }

    @Override
    public String getUrl() {
        // Argument order matters: firstId goes first and secondId second, so swapping them
        // produces a different URL.
        return ApiUrls.myFriendsUrl(firstId, secondId);
    }

    @Override
    public NewsPageParser newResultInstance() {
        return new NewsPageParser();
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public int getRequestId() {
        return 20000407;
    }

}
