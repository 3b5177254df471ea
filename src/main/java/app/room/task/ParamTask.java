/*
 * Cacheable, context-free HTTP task that fetches a news page for a kind, level and index, and
 * parses it with a HotNewsParser. The static factory reads kind from the mutable static
 * defaultType. Changing that field therefore affects every task that create builds afterwards, but
 * not tasks already built.
 */
package app.room.task;

import app.http.parser.AbstractParser;
import app.http.request.ResultCallback;
import app.json.parse.HotNewsParser;
import app.net.api.ApiUrls;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

public class ParamTask extends HttpTaskWithErrorToast {
    /**
     * Shared across all instances built through create; it starts at 1.
     */
    public static int defaultType = 1;
    public int index;
    public int level;
    public final int kind;

    public static ParamTask create(int level, int index, ResultCallback<HotNewsParser> callback) {
        return new ParamTask(defaultType, level, index, callback);
    }

    public ParamTask(int kind, int level, int index, ResultCallback<HotNewsParser> resultCallback) {
        super(resultCallback);
        this.kind = kind;
        this.level = level;
        this.index = index;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }


    @Override
    public AbstractParser newResultInstance() {
        return new HotNewsParser();
    }

    @Override
    public String getUrl() {
        // The URL takes level, index and kind, which differs from the constructor's kind, level,
        // index order.
        return ApiUrls.newsListUrl(level, index, kind);
    }

    @Override
    public int getRequestId() {
        return 20006022;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ParamTask.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ParamTask paramTask = (ParamTask) o;

        if (kind != paramTask.kind) return false;
        if (level != paramTask.level) return false;
        return index == paramTask.index;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Kind, level and index enter the hash in the same order that equals compares them.
        result = 31 * result + kind;
        result = 31 * result + level;
        result = 31 * result + index;
        return result;
    }
}
