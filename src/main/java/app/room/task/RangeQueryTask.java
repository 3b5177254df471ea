/*
 * Defines a cacheable task that sends four stored values to ApiUrls.newsCommentListUrl and parses
 * the reply into a new RoomListParser.
 */
package app.room.task;

import android.content.Context;

import app.http.parser.RoomListParser;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

public class RangeQueryTask extends HttpTaskWithErrorToast<RoomListParser> {
    public long startId;
    public long endId;
    public int startIndex;
    public int pageSize;

    /**
     * The four numbers are kept exactly as passed; no check of sign, order or size happens here,
     * so any limits rest with the URL builder or server.
     */
    public RangeQueryTask(Context context, ResultCallback<RoomListParser> resultCallback,
                          long startId, long endId, int startIndex, int pageSize) {
        super(context, resultCallback);
        this.startId = startId;
        this.endId = endId;
        this.startIndex = startIndex;
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        // Values are passed in constructor order; reordering the arguments here would change the
        // request without any compile error, since both pairs share types.
        return ApiUrls.newsCommentListUrl(startId, endId, startIndex, pageSize);
    }

    @Override
    public RoomListParser newResultInstance() {
        return new RoomListParser();
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public int getRequestId() {
        return 20000408;
    }
}
