/*
 * Requests data for one user id through the cancel-follow URL builder and parses it into a
 * FollowCountParser that is given the same id. equals and hashCode combine the superclass result
 * with userId only.
 */
package app.http.task;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.FollowCountParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;

public class GetUserTask extends HttpTaskWithErrorToast<FollowCountParser> {
    public long userId;

    /**
     * Creates a task without a callback; only the Context is passed up.
     */
    public GetUserTask(Context context,long userId) {
        super(context);
        this.userId = userId;
    }

    public GetUserTask(Context mContext, ResultCallback<FollowCountParser> mCallback, long userId) {
        super(mContext, mCallback);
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
        if (GetUserTask.class != obj.getClass()) {
            return false;
        }
        GetUserTask other = (GetUserTask) obj;
        if (userId != other.userId) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // For userId 5 the folded value is 5, giving 31 * super.hashCode() + 5.
        result = prime * result + (int) (userId ^ (userId >>> 32));
        return result;
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildCancelFollowUrl(userId);
    }

    @Override
    public int getRequestId() {
        return 10003002;
    }

    @Override
    public FollowCountParser newResultInstance() {
        // A new parser is built on each call and seeded with the task's current userId.
        return new FollowCountParser(userId);
    }
    @Override
    public boolean isCacheable() {
        return true;
    }
}
