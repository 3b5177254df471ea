/*
 * Defines a cacheable task keyed by one user id, whose callback is wrapped so a parsed NewsParser
 * is adjusted before the caller sees it. equals and hashCode add userId to the base identity, so
 * two tasks for the same user match.
 */
package app.room.task;

import android.content.Context;

import app.http.parser.AbstractParser;
import app.http.parser.NewsParser;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.struct.UserNews;

/**
 * Fetches ApiUrls.newsInfoUrl for userId and parses it with NewsParser. The caller receives it
 * through the wrapper below.
 */
public class NewsInfoTask extends HttpTaskWithErrorToast {
    public long userId;

    public NewsInfoTask(Context context, long userId, final ResultCallback<NewsParser> callback) {
        // The wrapper stands between the base class and the caller's callback, so every result
        // passes through it first.
        super(context, new ResultCallback() {
            @Override
            public void onResult(AbstractParser result) throws Exception {
                // Only successful NewsParser results are changed; anything else is forwarded as it
                // came.
                if (result.isSuccess() && result instanceof NewsParser) {
                    UserNews news = ((NewsParser) result).news;
                    if (news != null) {
                        // Clears specialTopicList, so the caller never receives that list from
                        // this task.
                        news.specialTopicList = null;
                    }
                }

                callback.onResult((NewsParser) result);
            }
        });
        this.userId = userId;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // Compares against NewsInfoTask.class itself, so only exact NewsInfoTask instances can
        // be equal.
        if (object == null || NewsInfoTask.class != object.getClass()) return false;
        // Base identity must also match; userId alone does not make tasks equal.
        if (!super.equals(object)) return false;

        NewsInfoTask that = (NewsInfoTask) object;

        return userId == that.userId;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit id into 32 bits by XORing its halves, e.g. userId 4294967301 (2^32+5)
        // gives 1 ^ 5 = 4.
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        return result;
    }

    @Override
    public AbstractParser newResultInstance() {
        return new NewsParser();
    }

    @Override
    public String getUrl() {
        return ApiUrls.newsInfoUrl(userId);
    }

    @Override
    public int getRequestId() {
        return 20006012;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
