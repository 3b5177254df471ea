/*
 * Requests one page of a nearby-user list for a named stream and CDN state, and parses it with a
 * NearbyRoomParser sized to that page. The constructor stores the four inputs, and getUrl and
 * newResultInstance read them when the base task runs. equals and hashCode let two tasks built
 * from the same inputs match each other.
 */
package app.room.task;

import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.room.struct.ColumnItem;

import app.http.parser.NearbyRoomParser;
import app.http.request.ResultCallback;
import app.net.api.ApiUrls;

public class CdnStateStreamTask extends HttpTask<NearbyRoomParser> {

    /**
     * The fields are public and not final. Changing one after the task is stored in a hashed
     * collection changes its hashCode under the collection.
     */
    public String streamName;
    public ColumnItem.cdnState cdnState;
    public int pageNo;
    public int pageSize;

    public CdnStateStreamTask(ResultCallback<NearbyRoomParser> callback, String streamName, ColumnItem.cdnState cdnState, int pageNo, int pageSize) {
        super(callback);

        this.cdnState = cdnState;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.streamName = streamName;
    }

    @Override
    public int getRequestId() {
        return 20010302;
    }

    @Override
    public String getUrl() {
        return ApiUrls.nearbyUserListUrl(streamName, pageNo, pageSize, cdnState);
    }

    @Override
    public NearbyRoomParser newResultInstance() {
        // The parser receives the same pageSize that goes into the URL, so the request and the
        // parsing agree on the page length.
        return new NearbyRoomParser(pageSize);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    /**
     * Equality covers the base state, streamName, both page fields and cdnState.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means an instance of a subclass never equals an instance of this
        // class.
        if (o == null || CdnStateStreamTask.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        CdnStateStreamTask that = (CdnStateStreamTask) o;

        if (pageNo != that.pageNo) return false;
        if (pageSize != that.pageSize) return false;
        if (cdnState != that.cdnState) return false;
        // This check is null-safe: two null stream names match, and a null name never matches a
        // non-null one.
        if (streamName != null ? !streamName.equals(that.streamName) : that.streamName != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each step multiplies by 31 and adds the next field. With a base of 7, pageNo 1 and
        // pageSize 20: 7*31+1=218, then 218*31+20=6778, after which cdnState and streamName are
        // folded in the same way.
        result = 31 * result + pageNo;
        result = 31 * result + pageSize;
        result = 31 * result + (cdnState != null ? cdnState.hashCode() : 0);
        result = 31 * result + (streamName != null ? streamName.hashCode() : 0);
        return result;
    }
}
