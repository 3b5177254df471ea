/*
 * Defines a cacheable task identified by a target id plus two type codes, with equals and hashCode
 * adding those three fields to the base identity. Replies with the error codes listed in
 * getIgnoredErrorCodes are reported to the base class as ignorable.
 */
package app.room.task;

import android.content.Context;

import app.http.parser.AbstractParser;
import app.http.request.ResultCallback;
import app.json.parse.NewsCommentParser;
import app.net.api.ApiUrls;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

/**
 * Requests ApiUrls.newsPagedListUrl for the three fields and parses the reply with
 * NewsCommentParser. Results may be cached.
 */
public class RoomIdentityTask extends HttpTaskWithErrorToast {
    public long targetId;
    public int typeCode;
    public int subType;

    public RoomIdentityTask(Context context, long targetId, int typeCode, int subType,
                            ResultCallback<NewsCommentParser> resultCallback) {
        // The typed callback goes to the raw base class, so results reach it through the base's
        // unchecked handling.
        super(context, resultCallback);
        this.targetId = targetId;
        this.typeCode = typeCode;
        this.subType = subType;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // Uses getClass rather than a fixed class, so a subclass instance matches only another
        // instance of that same subclass.
        if (object == null || getClass() != object.getClass()) return false;
        if (!super.equals(object)) return false;

        RoomIdentityTask that = (RoomIdentityTask) object;

        // The three fields are compared one at a time, returning false at the first difference.
        if (targetId != that.targetId) {
            return false;
        }
        if (typeCode != that.typeCode) {
            return false;
        }
        return subType == that.subType;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Long targetId is folded by XORing its halves; the two int codes are then mixed in with
        // the usual factor of 31, matching the fields equals compares.
        result = 31 * result + (int) (targetId ^ (targetId >>> 32));
        result = 31 * result + typeCode;
        result = 31 * result + subType;
        return result;
    }

    @Override
    public AbstractParser newResultInstance() {
        return new NewsCommentParser();
    }

    @Override
    public String getUrl() {
        return ApiUrls.newsPagedListUrl(targetId, typeCode, subType);
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // A new array is built on each call, so changing a returned array does not affect later
        // calls.
        return new long[]{0, 6070005};
    }

    @Override
    public int getRequestId() {
        return 20006007;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }


}
