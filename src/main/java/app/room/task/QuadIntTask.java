/*
 * Requests one page of an area anchor list by type id, sort mode, page number and page size, and
 * parses it with a RoomListParser. Every field is final, so the URL and the hash of an instance
 * stay the same after construction.
 */
package app.room.task;

import com.galmeto.kkcommon.sns.httpnew.HttpTask;

import app.http.parser.RoomListParser;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;

public class QuadIntTask extends HttpTask<RoomListParser> {

    public final int typeId;
    public final int pageSize;
    public final int pageNo;
    public final int sortMode;

    /**
     * The constructor takes sortMode second, the same position it has in getUrl. This order
     * differs from the order in which the fields are declared.
     */
    public QuadIntTask(int typeId, int sortMode, int pageNo, int pageSize, ResultCallback<RoomListParser> callback) {
        super(callback);

        this.typeId = typeId;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.sortMode = sortMode;
    }

    @Override
    public int getRequestId() {
        return 10002037;
    }

    @Override
    public String getUrl() {
        return ApiUrls.areaAnchorListUrl(typeId, sortMode, pageNo, pageSize);
    }

    @Override
    public RoomListParser newResultInstance() {
        return new RoomListParser();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class-literal check means a subclass instance never matches this class.
        if (o == null || QuadIntTask.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        QuadIntTask that = (QuadIntTask) o;

        if (typeId != that.typeId) return false;
        if (pageNo != that.pageNo) return false;
        if (pageSize != that.pageSize) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Worked example with a base of 0, typeId 3, pageNo 1 and pageSize 20: 0*31+3=3, then
        // 3*31+1=94, then 94*31+20=2934.
        result = 31 * result + typeId;
        result = 31 * result + pageNo;
        result = 31 * result + pageSize;
        return result;
    }
}
