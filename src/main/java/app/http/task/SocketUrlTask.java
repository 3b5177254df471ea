/*
 * Requests user info for one id, logs the built URL under the "socket" tag and parses the reply
 * into SocketRoomParser; it reports itself as not cacheable. Equality and hashing combine the
 * superclass result with userId.
 */
package app.http.task;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import app.http.parser.SocketRoomParser;
import app.http.request.ApiUrls;
import app.http.request.ResultCallback;
import app.util3.DebugLogger;

public class SocketUrlTask extends HttpTaskWithErrorToast<SocketRoomParser> {

    public long userId;

    /**
     * No Context is passed up; only the callback.
     */
    public SocketUrlTask(long userId, ResultCallback<SocketRoomParser> mCallback) {
        super(mCallback);
        this.userId = userId;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (super.equals(obj) == false) {
            return false;
        }
        // Exact-class test, so subclasses never match.
        if (SocketUrlTask.class != obj.getClass()) {
            return false;
        }
        SocketUrlTask other = (SocketUrlTask) obj;
        if (userId != other.userId) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // For userId 5 this gives 31 * super.hashCode() + 5.
        result = prime * result + (int) (userId ^ (userId >>> 32));
        return result;
    }

    @Override
    public String getUrl() {
        String url = ApiUrls.buildUserInfoUrl(userId);
        // Unlike its siblings, this task builds the URL once, and the same string is both logged
        // and returned.
        DebugLogger.verbose("socket", "request socket url" + url);
        return url;
    }

    @Override
    public int getRequestId() {
        return 123;
    }

    @Override
    public SocketRoomParser newResultInstance() {
        return new SocketRoomParser();
    }
    @Override
    public boolean isCacheable() {
        return false;
    }
}
