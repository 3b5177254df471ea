/*
 * Builds a followed-URL request from roomId, userId and content and parses the reply into
 * FollowFansParser. The three constructors fill different sets of fields: one leaves content null,
 * one leaves userId at 0, and one omits the callback. Equality and hashing combine the superclass
 * result with roomId alone, so tasks for the same room compare equal whatever their userId or
 * content.
 */
package app.http.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.FollowFansParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;

public class QueryTask extends HttpTaskWithErrorToast<FollowFansParser> {
    public long roomId;
    public long userId;
    public String content;

    public QueryTask(Context mContext, long roomId, long userId, ResultCallback<FollowFansParser> mCallback) {
        super(mContext, mCallback);
        this.roomId = roomId;
        this.userId = userId;
    }
    /**
     * userId stays 0 here, and that 0 still reaches the URL builder.
     */
    public QueryTask(Context mContext, long roomId, String content, ResultCallback<FollowFansParser> mCallback) {
        super(mContext, mCallback);
        this.roomId = roomId;
        this.content = content;
    }
    public QueryTask(Context mContext,  long roomId,long userId) {
        super(mContext);
        this.roomId = roomId;
        this.userId = userId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (super.equals(obj) == false) {
            return false;
        }
        if (QueryTask.class != obj.getClass()) {
            return false;
        }
        QueryTask other = (QueryTask) obj;
        if (roomId != other.roomId) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // For roomId 9 the result is 31 * super.hashCode() + 9.
        result = prime * result + (int) (roomId ^ (roomId >>> 32));
        return result;
    }

    @Override
    public String getUrl() {
        // Every field is passed, even when a constructor left it at its default.
        return ApiUrls.buildFollowedUrl(roomId, userId, content);
    }

    @Override
    public int getRequestId() {
        return 10003001;
    }

    @Override
    public FollowFansParser newResultInstance() {
        return new FollowFansParser();
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
