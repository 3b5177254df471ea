/*
 * Cacheable, context-free HTTP task that fetches a room list from myFollowListUrl for a given
 * index and mode, and parses it with a RecommendRoomParser.
 */
package app.room.task;

import app.http.parser.RecommendRoomParser;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

public class IndexedTask extends HttpTaskWithErrorToast<RecommendRoomParser> {
    public int index;
    public int mode;

    public IndexedTask(ResultCallback<RecommendRoomParser> resultCallback, int index, int mode) {
        super(resultCallback);
        this.index = index;
        this.mode = mode;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getUrl() {
        return ApiUrls.myFollowListUrl(index, mode);
    }

    @Override
    public RecommendRoomParser newResultInstance() {
        return new RecommendRoomParser();
    }

    /**
     * The id is fixed for the class, so every IndexedTask reports the same value whatever its
     * index or mode.
     */
    @Override
    public int getRequestId() {
        return 55000001;
    }
}
