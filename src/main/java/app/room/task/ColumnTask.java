/*
 * Cacheable, context-free HTTP task that requests one page of a room list for a mode and parses
 * the reply with a RoomListParser. It passes the page size, page index and a CDN state into the
 * URL.
 */
package app.room.task;

import app.http.parser.RoomListParser;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.struct.ColumnItem;

public class ColumnTask extends HttpTaskWithErrorToast<RoomListParser> {
    public int mode;
    public int count;
    public int index;
    public ColumnItem.cdnState cdnState;

    /**
     * pAuto becomes cdnState, pageCount becomes count and pageIndex becomes index. hotTypeListUrl
     * takes these in a different order from this parameter list.
     */
    public ColumnTask(ResultCallback<RoomListParser> resultCallback, int mode, ColumnItem.cdnState pAuto, int pageCount, int pageIndex) {

        super(resultCallback);
        this.mode = mode;
        this.count = pageCount;
        this.index = pageIndex;
        this.cdnState = pAuto;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getUrl() {
        return ApiUrls.hotTypeListUrl(mode, count, index, cdnState);
    }

    @Override
    public RoomListParser newResultInstance() {
        return new RoomListParser();
    }

    @Override
    public int getRequestId() {
        return 55000003;
    }
}
