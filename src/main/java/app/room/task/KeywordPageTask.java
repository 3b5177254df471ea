/*
 * Requests one page of user-search results for a keyword and parses them with a RoomListParser. It
 * is reported as cacheable. It does not override equals, so equality comes from HttpTask.
 */
package app.room.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTask;

import app.http.parser.AbstractParser;
import app.http.parser.RoomListParser;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;

public class KeywordPageTask extends HttpTask {

    public String keyword;
    public int pageSize;
    public int pageNo;

    @Override
    public int getRequestId() {
        return 10002008;
    }

    @Override
    public String getUrl() {
        // The arguments go in the order keyword, pageNo, pageSize, which matches the constructor's
        // order. The fields, by contrast, are declared pageSize first.
        return ApiUrls.searchUserUrl(keyword, pageNo, pageSize);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public AbstractParser newResultInstance() {
        return new RoomListParser();
    }

    public KeywordPageTask(Context context, ResultCallback<RoomListParser> callback, String keyword, int pageNo, int pageSize) {
        super(context, callback);
        this.keyword = keyword;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }
}
