/*
 * Requests one page of a column room list for a type id and CDN state, and parses it with a
 * RoomListParser. The constructor stores four inputs that feed getUrl. equals and hashCode cover
 * those same four fields on top of the base state.
 */
package app.room.task;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.struct.ColumnItem;

import app.http.parser.RoomListParser;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;

public class CdnStateTypedTask extends HttpTaskWithErrorToast<RoomListParser> {

    public int typeId;
    public ColumnItem.cdnState cdnState;
    public int pageNo;
    public int pageSize;

    public CdnStateTypedTask(ResultCallback<RoomListParser > callback, int typeId, ColumnItem.cdnState cdnState, int pageNo, int pageSize) {
        super(callback);

        this.typeId = typeId;
        this.cdnState = cdnState;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public int getRequestId() {
        return 20010302;
    }

    @Override
    public String getUrl() {
        // The last argument is fixed at true, so no caller of this task can vary it.
        return ApiUrls.columnListUrl(typeId, pageNo, pageSize, cdnState, true);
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
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing against the class literal means a subclass instance is never equal to this
        // class.
        if (o == null || CdnStateTypedTask.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        CdnStateTypedTask that = (CdnStateTypedTask) o;

        if (pageNo != that.pageNo) return false;
        if (pageSize != that.pageSize) return false;
        if (typeId != that.typeId) return false;
        if (cdnState != that.cdnState) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The hash folds in every field that equals compares, so two equal tasks always produce
        // the same hash.
        result = 31 * result + pageNo;
        result = 31 * result + pageSize;
        result = 31 * result + typeId;
        result = 31 * result + (cdnState != null ? cdnState.hashCode() : 0);
        return result;
    }
}
