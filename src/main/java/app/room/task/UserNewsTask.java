/*
 * Builds publishNewsUrl from a whole UserNews object and parses the reply with an AddNewsParser.
 * It is reported as cacheable. equals and hashCode hand off to the UserNews object's own equals
 * and hashCode on top of the base state.
 */
package app.room.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.struct.UserNews;

import app.http.parser.AbstractParser;
import app.http.request.ResultCallback;
import app.json.parse.AddNewsParser;
import app.net.api.ApiUrls;

public class UserNewsTask extends HttpTaskWithErrorToast {

    public UserNews newsInfo;

    @Override
    public int getRequestId() {
        return 20006002;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getUrl() {
        // The field holds the same object that was passed in. Changes made to that UserNews after
        // construction appear in URLs built later.
        return ApiUrls.publishNewsUrl(newsInfo);
    }

    @Override
    public AbstractParser newResultInstance() {
        return new AddNewsParser();
    }

    public UserNewsTask(Context context, UserNews newsInfo, ResultCallback<AddNewsParser> callback) {
        super(context, callback);
        this.newsInfo = newsInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || UserNewsTask.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        UserNewsTask that = (UserNewsTask) o;

        // This comparison is null-safe: two null news objects match, and a null one never matches
        // a non-null one. Otherwise the result rests on UserNews.equals.
        if (newsInfo != null ? !newsInfo.equals(that.newsInfo) : that.newsInfo != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null newsInfo adds 0. Otherwise UserNews.hashCode is mixed in, and it needs to agree
        // with UserNews.equals for matching tasks to hash equally.
        result = 31 * result + (newsInfo != null ? newsInfo.hashCode() : 0);
        return result;
    }
}
