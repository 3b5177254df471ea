/*
 * Requests one page of topic news for a type id and user id, and parses it with a TopicNewsParser.
 * It also supplies a list of two error codes through getIgnoredErrorCodes. equals and hashCode
 * cover all four fields on top of the base state.
 */
package app.room.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.AbstractParser;
import app.http.request.ResultCallback;
import app.json.parse.TopicNewsParser;
import app.net.api.ApiUrls;

public class TypedLongPageTask extends HttpTaskWithErrorToast {

    public int typeId;
    public long userId;
    public int pageNo;
    public int pageSize;

    @Override
    public int getRequestId() {
        return 20006023;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public AbstractParser newResultInstance() {
        return new TopicNewsParser();
    }

    @Override
    public String getUrl() {
        return ApiUrls.topicNewsUrl(typeId, userId, pageNo, pageSize);
    }

    /**
     * A new array is built on each call, so a caller that changes the returned array cannot affect
     * later calls. The list holds 0 plus one other code.
     */
    @Override
    public long[] getIgnoredErrorCodes() {
        return new long[]{0, 6230002L};
    }

    public TypedLongPageTask(Context context, int typeId, long userId, int pageNo, int pageSize, ResultCallback<TopicNewsParser> callback) {
        super(context, callback);
        this.typeId = typeId;
        this.userId = userId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This check uses getClass rather than a class literal, so it follows the runtime class.
        // Two instances of the same subclass can match, but an instance of a subclass and an
        // instance of this class cannot.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        TypedLongPageTask that = (TypedLongPageTask) o;

        if (typeId != that.typeId) return false;
        if (userId != that.userId) return false;
        if (pageNo != that.pageNo) return false;
        if (pageSize != that.pageSize) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + typeId;
        // Worked example with a base of 0, typeId 2 and userId 7: 0*31+2=2, then 2*31+7=69, after
        // which the page fields are folded in.
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        result = 31 * result + pageNo;
        result = 31 * result + pageSize;
        return result;
    }
}
