/*
 * Cacheable, context-free HTTP task that requests myFansUrl for a start and end value and parses
 * the reply with a NewsPageParser. Equality and hash use both bounds on top of the base class's
 * checks.
 */
package app.room.task;

import app.http.parser.AbstractParser;
import app.http.request.ResultCallback;
import app.json.parse.NewsPageParser;
import app.net.api.ApiUrls;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

public class RangeTask extends HttpTaskWithErrorToast {
    public int rangeEnd;
    public int rangeStart;

    public RangeTask(int rangeStart, int rangeEnd, ResultCallback<NewsPageParser> resultCallback) {
        super(resultCallback);
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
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
        // Start is passed before end, so swapping the constructor arguments changes the request.
        return ApiUrls.myFansUrl(rangeStart, rangeEnd);
    }

    @Override
    public int getRequestId() {
        return 20000403;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || RangeTask.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        RangeTask rangeTask = (RangeTask) o;

        if (rangeStart != rangeTask.rangeStart) return false;
        return rangeEnd == rangeTask.rangeEnd;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + rangeStart;
        // Order matters. With base hash h, bounds 1 and 2 give 31*(31*h+1)+2 = 961h+33, while 2
        // and 1 give 961h+63.
        result = 31 * result + rangeEnd;
        return result;
    }
}
