/*
 * Cacheable HTTP task that runs a paged search and parses the results with a NewsPageParser. It
 * builds the URL from type, keyword, page and page size. equals uses getClass, so an object
 * matches only one of exactly the same runtime class. It then compares page, size and keyword on
 * top of the base class's checks.
 */
package app.room.task;

import android.content.Context;

import app.http.parser.AbstractParser;
import app.http.request.ResultCallback;
import app.json.parse.NewsPageParser;
import app.net.api.ApiUrls;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

public class ProfileSearchTask extends HttpTaskWithErrorToast {
    public String keyword;
    public int page;
    public int size;
    public int type;

    public ProfileSearchTask(Context context, int type, String keyword, int page, int size, ResultCallback<NewsPageParser> callback) {
        super(context, callback);
        this.keyword = keyword;
        this.page = page;
        this.size = size;
        this.type = type;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public AbstractParser newResultInstance() {
        return new NewsPageParser();
    }

    @Override
    public String getUrl() {
        return ApiUrls.newsSearchUrl(type, keyword, page, size);
    }

    @Override
    public int getRequestId() {
        return 20006024;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ProfileSearchTask that = (ProfileSearchTask) o;

        if (page != that.page) return false;
        if (size != that.size) return false;
        // A null keyword equals only another null keyword; a non-null keyword is compared with
        // String.equals.
        return keyword != null ? keyword.equals(that.keyword) : that.keyword == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null keyword adds 0, which keeps the hash consistent with the null case in equals.
        result = 31 * result + (keyword != null ? keyword.hashCode() : 0);
        result = 31 * result + page;
        result = 31 * result + size;
        return result;
    }
}
