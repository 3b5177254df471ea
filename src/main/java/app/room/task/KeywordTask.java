/*
 * Looks up a news status for a keyword and parses it with a NewsStateParser, and is reported as
 * cacheable. equals and hashCode add the keyword to the base state, so two tasks for the same
 * keyword match.
 */
package app.room.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.request.ResultCallback;
import app.json.parse.NewsStateParser;
import app.net.api.ApiUrls;

public class KeywordTask extends HttpTaskWithErrorToast<NewsStateParser> {

    public String keyword;

    @Override
    public int getRequestId() {
        return 20006025;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getUrl() {
        // The keyword is read at each call and passed on unchanged. Any change to the public field
        // shows up in the next URL.
        return ApiUrls.newsStatusUrl(keyword);
    }

    @Override
    public NewsStateParser newResultInstance() {
        return new NewsStateParser();
    }

    public KeywordTask(Context context, String keyword, ResultCallback<NewsStateParser> callback) {
        super(context, callback);
        this.keyword = keyword;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || KeywordTask.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        KeywordTask that = (KeywordTask) o;

        // This comparison is null-safe: two null keywords match, and a null keyword never matches
        // a non-null one.
        if (keyword != null ? !keyword.equals(that.keyword) : that.keyword != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null keyword adds 0. For a base hash of 5 the result is then 5*31+0=155.
        result = 31 * result + (keyword != null ? keyword.hashCode() : 0);
        return result;
    }
}
