/*
 * Requests a page of rooms for a type id through roomListUrl, together with two extra integer
 * fields, and parses the result with a RoomListParser.
 */
package app.room.task;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.RoomListParser;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;

public class PairIntTask extends HttpTaskWithErrorToast<RoomListParser> {

    public int typeId;
    public int pageNo;
    /**
     * The constructor does not set extraCount or extraFlag. They stay 0 unless a caller assigns
     * them before getUrl runs.
     */
    public int extraCount;
    public int extraFlag;

    public PairIntTask(ResultCallback<RoomListParser> callback, int typeId, int pageNo) {
        super(callback);
        this.typeId = typeId;
        this.pageNo = pageNo;
    }

    @Override
    public int getRequestId() {
        return 55000002;
    }

    @Override
    public String getUrl() {
        // The flag comes before the count in the argument order, which is the reverse of how the
        // fields are declared.
        return ApiUrls.roomListUrl(typeId, pageNo, extraFlag, extraCount);
    }

    @Override
    public RoomListParser newResultInstance() {
        return new RoomListParser();
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
