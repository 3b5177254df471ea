/*
 * Requests per-user data from the task URL builder and parses it into CheckInParser, with caching
 * on and no callback supplied. It also names error codes to ignore, and equality combines the
 * superclass result with userId.
 */
package app.http.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.CheckInParser;
import app.http.request.ApiUrls;

public class ListIdsTask extends HttpTaskWithErrorToast<CheckInParser> {

    public long userId;

    public ListIdsTask(Context mContext, long userId) {
        super(mContext);
        this.userId = userId;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The exact-class test runs before super.equals, so an object of another type is rejected
        // without calling the parent.
        if (ListIdsTask.class != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        final ListIdsTask other = (ListIdsTask) obj;
        if (userId != other.userId) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Same fold as Long.hashCode: the high word XOR the low word.
        result = prime * result + (int) (userId ^ (userId >>> 32));
        return result;
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildTaskUrl(userId);
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // A fresh array is returned on every call; the list includes 0 alongside three longer
        // codes.
        return new long[]{0L, 5101030202L, 5101030204L, 5101030304L};
    }

    @Override
    public int getRequestId() {
        return 51010302;
    }

    @Override
    public CheckInParser newResultInstance() {
        return new CheckInParser();
    }
    @Override
    public boolean isCacheable() {
        return true;
    }
}
